/*
 * Gson target for one page of search results: the region code, the next-page token and the
 * SearchObject items.
 */
package com.norlevo.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchData {
	@SerializedName("regionCode")
	public String regionCode;
	@SerializedName("nextPageToken")
	public String nextPageToken;
	@SerializedName("items")
	public List<SearchObject> items;
}
