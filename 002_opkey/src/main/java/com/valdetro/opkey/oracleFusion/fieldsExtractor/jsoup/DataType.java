package com.valdetro.opkey.oracleFusion.fieldsExtractor.jsoup;

/**
 * The input a label belongs to: its type, its DOM id, and whether it stands before the input.
 */
public class DataType {

	private final boolean isBefore;
	public String type;
	public String id;

	public DataType(boolean isBefore, String type, String id) {
		this.isBefore = isBefore;
		this.type = type;
		this.id = id;
	}

	public boolean isBefore() {
		return isBefore;
	}
}
