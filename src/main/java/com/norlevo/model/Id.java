/*
 * Gson binds the videoId key inside a search item's id object.
 */
package com.norlevo.model;

import com.google.gson.annotations.SerializedName;

public class Id {
	@SerializedName("videoId")
	public String videoId;
}
