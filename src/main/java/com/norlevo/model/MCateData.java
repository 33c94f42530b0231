/*
 * API answer holding the category list, plus the inherited Status and Message.
 */
package com.norlevo.model;

import java.util.ArrayList;

public class MCateData extends MStatusObject {

	public ArrayList<MCateObj> Data;
}
