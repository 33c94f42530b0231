package com.norlevo.model;

import java.util.HashMap;

/**
 * Config entries asked for, by name.
 */
public class MConfigData extends MStatusObject {

	/**
	 * Keyed by config name, such as hd.link.update for the store link.
	 */
	public HashMap<String, String> Data;
}
