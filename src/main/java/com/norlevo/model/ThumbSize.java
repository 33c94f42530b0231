/*
 * One thumbnail size; Gson reads url from the JSON "url" key.
 */
package com.norlevo.model;

import com.google.gson.annotations.SerializedName;

public class ThumbSize {
	@SerializedName("url")
	public String url;
}
