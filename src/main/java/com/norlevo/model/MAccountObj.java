/*
 * Account record that Gson fills by matching these field names to JSON keys.
 */
package com.norlevo.model;

public class MAccountObj {

	public int UserID;
	public String UserKey;
	public int View;
	public String Email;
}
