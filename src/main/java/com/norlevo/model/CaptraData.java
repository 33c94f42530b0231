/*
 * Extends MStatusObject with a Data field that holds one CaptraObj.
 */
package com.norlevo.model;

public class CaptraData extends MStatusObject{

	public CaptraObj Data;
}
