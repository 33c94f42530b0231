/*
 * Three ThumbSize entries; the JSON key default maps to small because default is a Java keyword.
 */
package com.norlevo.model;

import com.google.gson.annotations.SerializedName;

public class Thumbnails {

	@SerializedName("medium")
	public ThumbSize medium;
	@SerializedName("high")
	public ThumbSize high;
	@SerializedName("default")
	public ThumbSize small;
}
