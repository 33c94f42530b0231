package com.norlevo.model;

/**
 * One playable link; width (e.g. "720") may be empty, then quality names it.
 */
public class QualityObject {

	public String url;
	/**
	 * Text, so compare as a number when ordering: "720" sorts after "1080" as text.
	 */
	public String width;
	public String quality;
}
