package com.norlevo.model;

/**
 * Common part of every API answer: Status 1 on success, 0 with a Message otherwise.
 */
public class MStatusObject {

	/**
	 * Check this before reading Data; Gson leaves it 0, meaning failure, when absent.
	 */
	public int Status;
	public String Message;
}
