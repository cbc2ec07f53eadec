/*
 * Eagerly created singleton whose public fields share session and spec state across threads.
 * threads starts null, and upload threads remove themselves from it by thread name.
 */
package com.valdetro.opkey.plugin.rtb.utils;

import java.io.File;
import java.util.Map;

public class RTB_Context {

	public static RTB_Context instance = new RTB_Context();

	private RTB_Context() {
	}

	public static RTB_Context get() {
		return instance;
	}
	
	public boolean sessionCreated = false;
	public File objectRectangleFile;
	public File specFile;
	public String specFileName;
	public String platform;
	public String currentPageSnapshot;
	public Map<String, Thread> threads;
}
