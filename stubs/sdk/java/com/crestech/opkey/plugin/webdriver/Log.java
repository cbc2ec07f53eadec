// Stand-in for the plugin SDK that loads the field extractor (not served by any registry):
// only the members the project calls.
package com.crestech.opkey.plugin.webdriver;

/**
 * The plugin's log; here it is standard output.
 */
public class Log {

	public static void print(String message) {
		System.out.println(message);
	}
}
