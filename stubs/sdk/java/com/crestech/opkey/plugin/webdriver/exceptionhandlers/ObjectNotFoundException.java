// Stand-in for the plugin SDK that loads the field extractor (not served by any registry):
// only the members the project calls.
package com.crestech.opkey.plugin.webdriver.exceptionhandlers;

/**
 * Thrown when an element the plugin looks for is not there.
 */
public class ObjectNotFoundException extends Exception {

	private static final long serialVersionUID = 1L;

	public ObjectNotFoundException(String message) {
		super(message);
	}
}
