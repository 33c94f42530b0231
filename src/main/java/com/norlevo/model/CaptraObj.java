/*
 * Gson maps the JSON keys k, p and mn onto the same-named string fields.
 */
package com.norlevo.model;

import com.google.gson.annotations.SerializedName;

public class CaptraObj {
	
	@SerializedName("k")
	public String k;
	@SerializedName("p")
	public String p;
	@SerializedName("mn")
	public String mn;
 
}
