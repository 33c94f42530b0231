package com.norlevo.model;

import java.util.ArrayList;

/**
 * A movie's details: Trailer is a YouTube video id, Subscene a subtitle page link.
 */
public class Detail {

	public String Description;
	public String Trailer;
	public String Subscene;
	/**
	 * One entry per playback server; each url and sub must be decoded first.
	 */
	public ArrayList<MServerObj> Servers;
}
