/*
 * API answer holding a list of movies under Data, plus Status and Message.
 */
package com.norlevo.model;

import java.util.ArrayList;

public class MListMovieData extends MStatusObject {

	public ArrayList<MMovieObj> Data;
}
