package com.valdetro.opkey;

/**
 * A Tag to identify process mode.
 */
public enum RunningMode {
	/**
	 * Only two modes; each matches a fieldsExtractor subpackage of the same name.
	 */
	Driver, Jsoup
}
