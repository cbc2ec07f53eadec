package com.valdetro.opkey.util;

/**
 * SnapQuality enum
 * = High, Medium, Low
 */
public enum SnapQuality {
	/**
	 * Declared highest first, so a lower ordinal means higher quality.
	 */
	High, Medium, Low
}
