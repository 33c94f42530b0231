/*
 * API answer holding the playable links as an array, one per quality.
 */
package com.norlevo.model;

public class MQualityData extends MStatusObject {

	public QualityObject[] Data;
}
