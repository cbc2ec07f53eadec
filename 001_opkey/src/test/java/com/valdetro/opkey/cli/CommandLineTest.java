/*
 * Drives the CLI end to end. Each test builds arguments, mostly through withTokens, runs Entry in
 * a child process via Cli, and checks the exit code and substrings of the plain output with
 * assertPrints. startSession calls OpKeyConnector in-process to schedule a run without waiting, so
 * a later command can stop, query or export a session that already exists. All tests share one
 * server, so each test picks its own build and session names to keep its sessions apart from the
 * others.
 */
package com.valdetro.opkey.cli;

import static com.valdetro.opkey.cli.Cli.run;
import static com.valdetro.opkey.cli.Cli.runIn;
import static com.valdetro.opkey.cli.Cli.withTokens;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdetro.opkey.main.OpKeyConnector;
import com.valdetro.opkey.util.ContinueOnErrorSettings;
import com.valdetro.opkey.util.JobType;
import com.valdetro.opkey.util.ReportTypes;
import com.valdetro.opkey.util.SnapFrequency;
import com.valdetro.opkey.util.SnapQuality;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The commands of the project, suite, globalvariable and result modules against the stand-in
 * server and its sample data.
 */
class CommandLineTest {

	/**
	 * The exit code is checked first and every message carries the full result. Each expected line
	 * only has to be a substring, so a line wrapped in "\n" on both sides has to fill a whole
	 * output line.
	 */
	static void assertPrints(Cli.Result result, int exit, String... lines) {
		assertEquals(exit, result.exit, result.toString());
		for (String line : lines) {
			assertTrue(result.output.contains(line), "'" + line + "' missing from " + result);
		}
	}

	/** Schedules a suite of the project Demo through the connector, without waiting. */
	static UUID startSession(String suitePath, String build, String session) throws Exception {
		// Resolves names to ids in dependency order: the project first, then the agent within the
		// project, then the suite and the plugin, which need both ids. RunExecution returns the
		// new session's id.
		OpKeyConnector connector = new OpKeyConnector(Cli.url(), "admin", "secret");
		UUID projectId = connector.GetProjectByName("Demo").getProjectId();
		UUID agentId = connector.GetAgentByName(projectId, "agent-1").getAgentId();
		return connector.RunExecution(projectId, connector.GetSuiteByPath(projectId, suitePath).getSuiteId(), agentId,
				connector.GetPluginByName(projectId, agentId, "Web").getPluginId(), build, session,
				SnapFrequency.NoStep, SnapQuality.Low, ReportTypes.DontSend, 90, new ArrayList<>(), false, false,
				ContinueOnErrorSettings.DEFAULT, JobType.Opkey);
	}

	@Test
	void listProjects() throws Exception {
		// The newlines on both sides stop a longer project name that merely contains "Demo" from
		// passing.
		assertPrints(run(withTokens("--module", "project", "--command", "list-projects")), 0, "\nDemo\n", "\nPayroll\n");
	}

	@Test
	void listAgents() throws Exception {
		assertPrints(run(withTokens("--module", "project", "--command", "list-agents")), 0, "\nagent-1\n", "\nagent-offline\n");
	}

	@Test
	void listAgentPlugins() throws Exception {
		// A single substring, so Web has to be printed directly before Desktop.
		assertPrints(run(withTokens("--module", "project", "--command", "list-agent-plugins", "-a", "agent-1")), 0,
				"\nWeb\nDesktop\n");
	}

	@Test
	void listSuiteFiles() throws Exception {
		assertPrints(run(withTokens("--module", "suite", "--command", "list-files")), 0,
				"Name : Smoke , Path: Home/Regression/Smoke", "Name : Nightly , Path: Home/Nightly");
	}

	@Test
	void runSuiteWithEveryOption() throws Exception {
		// Passes every run option at once; the -g value has spaces around its second "=", and the
		// expected output shows it trimmed to "env=prod".
		Cli.Result result = run(withTokens("--module", "suite", "--command", "run", "-u", "Home/Regression/Smoke", "-a",
				"agent-1", "-p", "Web", "-b", "Build 7", "-s", "Session 7", "-f", "AllSteps", "-q", "High", "-t", "30",
				"-m", "Summary", "-g", "Default_Browser=Firefox, env = prod", "-e", "true", "-k", "true", "-c",
				"Select All"));
		// The two spaces in "Session status is  Pass" match the output exactly and have to be
		// kept.
		assertPrints(result, 0, "Session 'Session 7' of build 'Build 7'", "Suite: Home/Regression/Smoke", "Agent: agent-1",
				"Plugin: Web", "Global variables: Default_Browser=Firefox, env=prod", "Result: Pass",
				"Session status is  Pass");
	}

	@Test
	void runExitsOneUnlessThePassAndRefusesBadOptions() throws Exception {
		// The Checkout suite finishes as Fail, and a failed result alone makes the exit code 1.
		String[] run = { "--module", "suite", "--command", "run", "-u", "Home/Regression/Checkout", "-a", "agent-1", "-p", "Web" };
		assertPrints(run(withTokens(run)), 1, "Result: Fail", "Session status is  Fail");
		// The enum constant name DEFAULT is refused on the command line while "Select All" above
		// is accepted. The expected message has no spaces around the value because that is how it
		// is printed.
		assertPrints(run(withTokens(append(run, "-c", "DEFAULT"))), 1, "ContinueOnErrorSettingsDEFAULTis invalid");
		// A non-numeric -t is rejected before any run starts, with the value quoted in the
		// message.
		assertPrints(run(withTokens(append(run, "-t", "ten"))), 1, "ten is not a number");
		assertPrints(run(withTokens(append(run, "-m", "Weekly"))), 1, "ReportType Weekly is invalid");
	}

	@Test
	void stoprunStopsTheRunningSessionInEachModule() throws Exception {
		// Each module's stoprun is tried against a session of its own, named for example build
		// "Stop suite" with session "Long".
		for (String module : new String[] { "suite", "surgejob", "jobportaljob" }) {
			// No wait here, so the session is still running when stoprun arrives.
			startSession("Home/Nightly", "Stop " + module, "Long");
			assertPrints(run(withTokens("--module", module, "--command", "stoprun", "-b", "Stop " + module, "-s", "Long")), 0,
					"Run stopped");
			OpKeyConnector connector = new OpKeyConnector(Cli.url(), "admin", "secret");
			UUID projectId = connector.GetProjectByName("Demo").getProjectId();
			// The server-side status is checked through the connector, not only the printed text.
			assertEquals("Stopped", connector.GetSessionResultByName(projectId, "Long", "Stop " + module).getSessionStatus());
			// Nothing runs any more under that name: the server answers false, which is printed.
			assertPrints(run(withTokens("--module", module, "--command", "stoprun", "-b", "Stop " + module, "-s", "Long")), 0,
					"Run not stop due to some error");
		}
	}

	@Test
	void listGlobalVariables() throws Exception {
		assertPrints(run(withTokens("--module", "globalvariable", "--command", "list-global-variables")), 0,
				"Default_Browser = Chrome", "environment = stg");
	}

	@Test
	void sessionStatus() throws Exception {
		startSession("Home/Nightly", "Status build", "Status session");
		assertPrints(run(withTokens("--module", "result", "--command", "session-status", "-b", "Status build", "-s",
				"Status session")), 0, "Given session state is : Running", "Given session status is : InProgress");
	}

	@Test
	void exportReportWritesSummaryOrDetailedFile(@TempDir Path directory) throws Exception {
		OpKeyConnector connector = new OpKeyConnector(Cli.url(), "admin", "secret");
		UUID projectId = connector.GetProjectByName("Demo").getProjectId();
		// Waits for the result by polling every 200 ms, because exportreport on a session with no
		// result yet would test something else.
		UUID sessionId = startSession("Home/Regression/Smoke", "Report build", "Report");
		while (!connector.IsResultAvailable(projectId, sessionId, "Report build")) {
			Thread.sleep(200);
		}
		String[] export = withTokens("--module", "result", "--command", "exportreport", "-b", "Report build", "-s", "Report");

		// Compared as an absolute path because the command prints the absolute path of the file it
		// wrote into its working directory.
		Path summary = directory.resolve("Report_Summary.txt").toAbsolutePath();
		assertPrints(runIn(directory, export), 0, "Report exported to " + summary);
		String text = Files.readString(summary);
		assertTrue(text.contains("Status: Pass"), text);
		// Without --report-type the summary file is written, and it has no Suite line.
		assertFalse(text.contains("Suite:"), text);

		// The detailed file is written next to the summary, and it adds the suite path.
		assertPrints(runIn(directory, append(export, "--report-type", "detailed")), 0, "Report_Detailed.txt");
		text = Files.readString(directory.resolve("Report_Detailed.txt"));
		assertTrue(text.contains("Status: Pass") && text.contains("Suite: Home/Regression/Smoke"), text);

		// An unknown report type exits 1 even though the same session exported fine twice above.
		assertPrints(runIn(directory, append(export, "--report-type", "Failed")), 1, "ReportType Failed is invalid");
	}

	@Test
	void inputChecksAndServerRefusalsPrintTheirMessageAndExitOne() throws Exception {
		String url = Cli.url();
		// Each row holds the expected message first and the raw arguments after it; these are run
		// without withTokens so each row controls which access tokens are present. For example,
		// "localhost" with no scheme gives "Hostname is not valid".
		String[][] cases = {
				{ "Module not found in command", "-h", url, "--command", "list-files" },
				{ "Module not found. Available modules are", "-h", url, "--module", "bogus", "--command", "x" },
				{ "Command not found in Arguments", "-h", url, "--module", "suite" },
				{ "Command not found. Available commands are", "-h", url, "--module", "suite", "--command", "fly" },
				{ "Mandatory Argument is not provided: suite-path", "-h", url, "--module", "suite", "--command", "run", "-a", "agent-1" },
				{ "Unrecognized argument in given command z", "-h", url, "--module", "suite", "--command", "list-files", "-z", "1" },
				// A switch with no value, last or before another switch, is kept as a flag.
				{ "Unrecognized argument in given command verbose", "-h", url, "--module", "suite", "--command", "list-files", "--verbose" },
				{ "Unrecognized argument in given command verbose", "-h", url, "--module", "suite", "--command", "run", "-u", "Home/Nightly", "--verbose", "-a", "agent-1", "-p", "Web" },
				{ "None of the access-tokens are specified.", "--module", "suite", "--command", "list-files" },
				{ "Username not specified", "-h", url, "-x", "secret", "-j", "Demo", "--module", "suite", "--command", "list-files" },
				{ "Password not specified", "-h", url, "-u", "admin", "-j", "Demo", "--module", "suite", "--command", "list-files" },
				{ "Hostname not specified", "-u", "admin", "-x", "secret", "-j", "Demo", "--module", "suite", "--command", "list-files" },
				{ "Hostname is not valid", "-h", "localhost", "-u", "admin", "-x", "secret", "--module", "suite", "--command", "list-files" },
				{ "ProjectName not specified", "-h", url, "-u", "admin", "-x", "secret", "--module", "suite", "--command", "list-files" },
				{ "Invalid user name or password.", "-h", url, "-u", "admin", "-x", "wrong", "--module", "project", "--command", "list-projects" },
				{ "Project with name 'Nope' not found.", "-h", url, "-u", "admin", "-x", "secret", "-j", "Nope", "--module", "suite", "--command", "list-files" }, };
		// copyOfRange drops the message, leaving only the arguments.
		for (String[] check : cases) {
			assertPrints(run(Arrays.copyOfRange(check, 1, check.length)), 1, check[0]);
		}
		// These rows pass every input check and are refused by the server, so they go through
		// withTokens.
		String[][] refusals = {
				{ "OpKey Agent not found with name 'nobody'", "--module", "project", "--command", "list-agent-plugins", "-a", "nobody" },
				{ "Agent is not online", "--module", "project", "--command", "list-agent-plugins", "-a", "agent-offline" },
				{ "Plugin with name 'Nope' not found.", "--module", "suite", "--command", "run", "-u", "Home/Nightly", "-a", "agent-1", "-p", "Nope" },
				{ "Suite with path 'Home/Nope' not found.", "--module", "suite", "--command", "run", "-u", "Home/Nope", "-a", "agent-1", "-p", "Web" },
				{ "Surge Job with path 'Home/Nope' not found.", "--module", "surgejob", "--command", "runsurgejob", "-j", "Home/Nope", "-a", "agent-1", "-p", "Web" },
				{ "Job 'Nope' not found.", "--module", "jobportaljob", "--command", "runjobportaljob", "-j", "Nope", "-a", "agent-1", "-p", "Web" }, };
		for (String[] check : refusals) {
			assertPrints(run(withTokens(Arrays.copyOfRange(check, 1, check.length))), 1, check[0]);
		}
	}

	/**
	 * Concatenates two arrays, for example {"a"} and "b","c" into {"a","b","c"}; the first array
	 * is left unchanged.
	 */
	static String[] append(String[] first, String... more) {
		String[] all = Arrays.copyOf(first, first.length + more.length);
		System.arraycopy(more, 0, all, first.length, more.length);
		return all;
	}
}
