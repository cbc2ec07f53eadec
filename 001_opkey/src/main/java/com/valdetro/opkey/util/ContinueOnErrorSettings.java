package com.valdetro.opkey.util;

/**
 * Option to decide if the suite execution will continue for the errors
 */
public enum ContinueOnErrorSettings {
		/**
		 * Renaming a constant breaks any lookup by name through valueOf.
		 */
		DEFAULT, ALL, NONE
}
