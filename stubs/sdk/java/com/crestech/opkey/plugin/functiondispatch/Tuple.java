// Stand-in for the plugin SDK that loads the field extractor (not served by any registry):
// only the members the project calls.
package com.crestech.opkey.plugin.functiondispatch;

/**
 * A pair of values.
 */
public class Tuple<X, Y> {

	public final X x;
	public final Y y;

	public Tuple(X x, Y y) {
		this.x = x;
		this.y = y;
	}
}
