/*
 * One search item, holding its etag, an Id with the videoId, and a Snippet.
 */
package com.norlevo.model;

import com.google.gson.annotations.SerializedName;

public class SearchObject {
	@SerializedName("etag")
	public String etag;
	@SerializedName("id")
	public Id id;
	@SerializedName("snippet")
	public Snippet snippet;
}
