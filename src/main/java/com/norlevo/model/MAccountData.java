/*
 * API answer wrapping one account object, plus the inherited Status and Message.
 */
package com.norlevo.model;

public class MAccountData extends MStatusObject {

	public MAccountObj Data;
}
