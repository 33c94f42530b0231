package com.norlevo.model;

/**
 * A category; No is its sort position as text.
 */
public class MCateObj {

	public String Id;
	/**
	 * Text, so compare it as a number when ordering categories.
	 */
	public String No;
	public String ViName;
	public String EnName;
}
