package com.norlevo.model;

/**
 * url and sub are encoded (Encryption.decodelink): url holds the "title|link" chapters joined by
 * "<n>", sub one subtitle entry per chapter joined by spaces.
 */
public class MServerObj {

	/**
	 * Server name; url and sub must be decoded before use.
	 */
	public String provider;
	public String url;
	public String sub;
}
