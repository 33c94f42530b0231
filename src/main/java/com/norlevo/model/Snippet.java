package com.norlevo.model;

import com.google.gson.annotations.SerializedName;

/**
 * Title and thumbnails of a search result item.
 */
public class Snippet {
	/**
	 * Explicit JSON names keep parsing working if these fields are renamed.
	 */
	@SerializedName("title")
	public String title;
	@SerializedName("thumbnails")
	public Thumbnails thumbnails;
}
