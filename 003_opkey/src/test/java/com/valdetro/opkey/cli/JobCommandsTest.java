/*
 * Runs the surgejob and jobportaljob list and run commands through Cli in a child process and
 * checks the exit code and printed lines. -j is also set by withTokens for the project, so these
 * commands pass -j a second time for the job or job type.
 */
package com.valdetro.opkey.cli;

import static com.valdetro.opkey.cli.Cli.run;
import static com.valdetro.opkey.cli.Cli.withTokens;
import static com.valdetro.opkey.cli.CommandLineTest.assertPrints;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

/**
 * The surgejob and jobportaljob modules against the stand-in server and its sample data; their
 * stoprun is in CommandLineTest.
 */
class JobCommandsTest {

	@Test
	void listSurgeJobs() throws Exception {
		// Both surge jobs print as "Name : … , Path: …".
		assertPrints(run(withTokens("--module", "surgejob", "--command", "list-surge-jobs")), 0,
				"Name : Surge Smoke , Path: Home/Surge/Surge Smoke", "Name : Surge Soak , Path: Home/Surge/Surge Soak");
	}

	@Test
	void runSurgeJob() throws Exception {
		assertPrints(run(withTokens("--module", "surgejob", "--command", "runsurgejob", "-j", "Home/Surge/Surge Smoke", "-a",
				"agent-1", "-p", "Desktop", "-g", "region=eu")), 0, "Suite: Home/Surge/Surge Smoke", "Plugin: Desktop",
				"Global variables: region=eu", "Session status is  Pass");
	}

	@Test
	void listJobPortalJobsByType() throws Exception {
		// With no -j the list is the same as with "surge"; "Saas" lists only Invoice Flow, and
		// "All" lists the Saas job first, then the others.
		String[] list = { "--module", "jobportaljob", "--command", "list-job-portal-jobs" };
		Cli.Result accelerator = run(withTokens(list));
		assertPrints(accelerator, 0, "\nOrder To Cash\nMonth End\n");
		// Checked separately because the default list must leave out Saas jobs.
		assertFalse(accelerator.output.contains("Invoice Flow"), accelerator.toString());
		assertPrints(run(withTokens(CommandLineTest.append(list, "-j", "surge"))), 0, "\nOrder To Cash\nMonth End\n");
		Cli.Result saas = run(withTokens(CommandLineTest.append(list, "-j", "Saas")));
		assertPrints(saas, 0, "\nInvoice Flow\n");
		assertFalse(saas.output.contains("Order To Cash"), saas.toString());
		assertPrints(run(withTokens(CommandLineTest.append(list, "-j", "All"))), 0, "\nInvoice Flow\nOrder To Cash\nMonth End\n");
	}

	@Test
	void runJobPortalJobOfAType() throws Exception {
		// -t Saas picks the job type under which Invoice Flow is found, and the run reports the
		// job's path as its suite.
		assertPrints(run(withTokens("--module", "jobportaljob", "--command", "runjobportaljob", "-j", "Invoice Flow", "-a",
				"agent-1", "-p", "Web", "-t", "Saas")), 0, "Suite: Portal/Invoice Flow", "Session status is  Pass");
	}
}
