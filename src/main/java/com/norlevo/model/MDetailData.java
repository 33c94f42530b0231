/*
 * API answer holding one movie's details under Data, plus Status and Message.
 */
package com.norlevo.model;

public class MDetailData extends MStatusObject {

	public Detail Data;
}
