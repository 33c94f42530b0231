package com.norlevo.model;

import com.orm.SugarRecord;

/**
 * A movie of the lists; also the favourites table. Introdution holds the year.
 */
public class MMovieObj extends SugarRecord {

	public String IdMovies;
	public String Title;
	public String SmallThumb;
	public String LargeThumb;
	public String Country;
	/**
	 * Field names double as JSON keys and table columns, so renaming breaks both.
	 */
	public String Introdution;
	public String Cast;
	public int TotalEp;
	public int CurrentEp;

	public MMovieObj() {
	}
}
