/*
 * Tests OpKeyConnector against the server at Cli.url(), logged in as admin. The first test turns
 * project, agent, suite and plugin names into IDs and starts an execution. It expects RunExecution
 * to return while the session is still "Running" with no result, then polls until the session is
 * "Closed" with status "Pass" and its log shows the global variable. The second test expects an
 * offline agent to be refused before any build is recorded, and a session ID the server never
 * issued to fail with a "not found" message.
 */
package com.valdetro.opkey.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdetro.opkey.cli.Cli;
import com.valdetro.opkey.model.OpKeySessionStatus;
import com.valdetro.opkey.util.ContinueOnErrorSettings;
import com.valdetro.opkey.util.HelperMethods;
import com.valdetro.opkey.util.JobType;
import com.valdetro.opkey.util.OpKeyRestException;
import com.valdetro.opkey.util.ReportTypes;
import com.valdetro.opkey.util.SnapFrequency;
import com.valdetro.opkey.util.SnapQuality;

import java.util.Arrays;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class OpKeyConnectorTest {

	@Test
	void runExecutionReturnsAtOnceAndTheResultBecomesAvailable() throws Exception {
		OpKeyConnector connector = new OpKeyConnector(Cli.url(), "admin", "secret");
		UUID projectId = connector.GetProjectByName("Demo").getProjectId();
		UUID agentId = connector.GetAgentByName(projectId, "agent-1").getAgentId();
		// The returned session ID and the build name "Connector build" together identify the run
		// in every later query, so the name must be the same in each call.
		UUID sessionId = connector.RunExecution(projectId, connector.GetSuiteByPath(projectId, "Home/Regression/Smoke").getSuiteId(),
				agentId, connector.GetPluginByName(projectId, agentId, "Web").getPluginId(), "Connector build", "Connector session",
				SnapFrequency.FailedSteps, SnapQuality.Medium, ReportTypes.DontSend, 90,
				Arrays.asList(HelperMethods.getGlobalVariableDTO("user", "jdoe")), false, false, ContinueOnErrorSettings.ALL,
				JobType.Opkey);

		// This is checked as soon as RunExecution returns, so that call must not wait for the run
		// to finish; if it blocked, the state would already be "Closed".
		assertEquals("Running", connector.GetSessionResult(projectId, sessionId, "Connector build").getSessionState());
		assertFalse(connector.IsResultAvailable(projectId, sessionId, "Connector build"));
		assertTrue(connector.GetALLBuilds(projectId).contains("Connector build"));
		// The loop has no bound of its own. If the result never becomes available, it keeps
		// polling every 200 ms.
		while (!connector.IsResultAvailable(projectId, sessionId, "Connector build")) {
			Thread.sleep(200);
		}
		OpKeySessionStatus status = connector.GetSessionResult(projectId, sessionId, "Connector build");
		assertEquals("Closed", status.getSessionState());
		assertEquals("Pass", status.getSessionStatus());
		String log = connector.GetSessionLogsByName(projectId, sessionId, "Connector build");
		assertTrue(log.contains("Global variables: user=jdoe") && log.contains("Result: Pass"), log);
	}

	@Test
	void offlineAgentIsRefusedBeforeAnySessionAndUnknownSessionIsAnError() throws Exception {
		OpKeyConnector connector = new OpKeyConnector(Cli.url(), "admin", "secret");
		UUID projectId = connector.GetProjectByName("Demo").getProjectId();
		UUID offline = connector.GetAgentByName(projectId, "agent-offline").getAgentId();
		// The plugin ID is a random UUID, yet the expected message is about the agent. The agent
		// check therefore has to happen before the plugin is looked at.
		OpKeyRestException refused = assertThrows(OpKeyRestException.class, () -> connector.RunExecution(projectId,
				connector.GetSuiteByPath(projectId, "Home/Regression/Smoke").getSuiteId(), offline, UUID.randomUUID(),
				"Offline build", "Offline", SnapFrequency.NoStep, SnapQuality.Low, ReportTypes.DontSend, 90,
				Arrays.asList(), false, false, ContinueOnErrorSettings.NONE, JobType.Opkey));
		assertEquals("Agent is not online", refused.getMessage());
		// No build appears for the refused run, which shows the refusal happens before a session
		// or build is created.
		assertFalse(connector.GetALLBuilds(projectId).contains("Offline build"));

		// A freshly generated UUID stands for a session ID the server never issued.
		OpKeyRestException unknown = assertThrows(OpKeyRestException.class,
				() -> connector.GetSessionResult(projectId, UUID.randomUUID(), "Connector build"));
		assertTrue(unknown.getMessage().contains("not found"), unknown.getMessage());
	}
}
