package com.valdetro.opkey;

/**
 * Prints text in a colour through ANSI escapes, with no newline; callers add it.
 */
public class ColoredConsoleOutput {

	private static final String RESET = "\u001B[0m";

	private static void print(String colour, String text) {
		System.out.print(colour + text + RESET);
	}

	public static void printInRed(String text) {
		print("\u001B[31m", text);
	}

	public static void printInGreen(String text) {
		print("\u001B[32m", text);
	}

	public static void printInYellow(String text) {
		print("\u001B[33m", text);
	}

	public static void printInBlue(String text) {
		print("\u001B[34m", text);
	}
}
