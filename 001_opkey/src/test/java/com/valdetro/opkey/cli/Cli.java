/*
 * Gives the CLI tests a running TestManagementServer and a way to launch Entry as a separate java
 * process. url() lazily starts one server per JVM from the JSON fixture, withTokens prepends the
 * connection flags that point at it, and runIn starts the child with this JVM's java binary and
 * classpath. runIn then returns the child's exit code and its merged stdout/stderr with colour
 * escapes removed.
 */
package com.valdetro.opkey.cli;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.TestManagementServer;

/**
 * Runs Entry in a child JVM against the stand-in server, started once with the sample data.
 */
public class Cli {

	/**
	 * Shared by every test in the JVM and never stopped here; url() creates it on first use.
	 */
	private static TestManagementServer server;

	/**
	 * synchronized so concurrent callers start only one server; port 0 lets the OS choose a free
	 * port, which port() then reports.
	 */
	public static synchronized String url() throws IOException {
		if (server == null) {
			// A relative path, resolved against the working directory, so tests must run from the
			// directory that holds stubs/.
			server = TestManagementServer.start(0, Paths.get("stubs/servers/test-management.json"));
		}
		return "http://localhost:" + server.port() + "/";
	}

	/** The access tokens of the sample data's user and its project Demo, then the given arguments. */
	public static String[] withTokens(String... args) throws IOException {
		// Connection flags come first and the caller's arguments after them, so a module-specific
		// flag can reuse a letter already used here, such as -j.
		List<String> all = new ArrayList<>(Arrays.asList("-h", url(), "-u", "admin", "-x", "secret", "-j", "Demo"));
		all.addAll(Arrays.asList(args));
		return all.toArray(new String[0]);
	}

	public static Result run(String... args) throws Exception {
		return runIn(Paths.get("."), args);
	}

	public static Result runIn(Path directory, String... args) throws Exception {
		List<String> command = new ArrayList<>(Arrays.asList(
				Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), Entry.class.getName()));
		command.addAll(Arrays.asList(args));
		// Redirecting stderr into stdout leaves a single pipe to drain, so error messages also end
		// up in Result.output.
		Process process = new ProcessBuilder(command).directory(directory.toFile()).redirectErrorStream(true).start();
		// Reads to end of stream before waiting, so the child cannot block on a full pipe buffer;
		// the read returns once the child closes its output, normally when it exits.
		String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		if (!process.waitFor(60, TimeUnit.SECONDS)) {
			process.destroyForcibly();
			throw new AssertionError("Entry did not end:\n" + output);
		}
		return new Result(process.exitValue(), output.replaceAll("\u001B\\[[0-9;]*m", ""));
	}

	public static class Result {
		public final int exit;
		public final String output;

		Result(int exit, String output) {
			this.exit = exit;
			this.output = output;
		}

		@Override
		public String toString() {
			return "exit " + exit + ":\n" + output;
		}
	}
}
