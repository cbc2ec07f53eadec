/*
 * Calls Entry.main in-process with no arguments, captures System.out, and checks that the usage
 * text names each of the six modules and the runjobportaljob command.
 */
package com.valdetro.opkey.cli;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class EntryUsageTest {

	@Test
	void noArgumentsPrintsUsageOfEveryModule() throws Exception {
		PrintStream original = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			Entry.main(new String[0]);
		} finally {
			// Restored in finally so later tests print to the real console even if main throws.
			System.setOut(original);
		}
		String usage = out.toString("UTF-8");
		for (String module : new String[] { "project", "suite", "globalvariable", "result", "surgejob", "jobportaljob" }) {
			assertTrue(usage.contains("Module: '" + module + "'"), module + " missing from:\n" + usage);
		}
		assertTrue(usage.contains("Command: 'runjobportaljob'"), usage);
	}
}
