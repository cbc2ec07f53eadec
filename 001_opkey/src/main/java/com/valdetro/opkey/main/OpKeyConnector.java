package com.valdetro.opkey.main;

import com.valdetro.opkey.jersey.Jersey;
import com.valdetro.opkey.model.GlobalVariableDTO;
import com.valdetro.opkey.model.OpKeyAgentPluginView;
import com.valdetro.opkey.model.OpKeyAgentView;
import com.valdetro.opkey.model.OpKeyLocalExecution;
import com.valdetro.opkey.model.OpKeyProjectView;
import com.valdetro.opkey.model.OpKeySessionStatus;
import com.valdetro.opkey.model.OpKeyStopSession;
import com.valdetro.opkey.model.OpKeySuiteView;
import com.valdetro.opkey.util.ContinueOnErrorSettings;
import com.valdetro.opkey.util.HelperMethods;
import com.valdetro.opkey.util.OpKeyRestException;
import com.valdetro.opkey.util.ReportTypes;
import com.valdetro.opkey.util.SessionState;
import com.valdetro.opkey.util.SnapFrequency;
import com.valdetro.opkey.util.SnapQuality;

import java.util.List;
import java.util.UUID;

/**
 * Public entry point. It resolves names to ids and checks agent state before delegating to Jersey.
 */
public class OpKeyConnector {

	private final Jersey restMaster;

	/**
	 * All three arguments are trimmed, so a password with leading or trailing spaces is sent
	 * without them. A null argument throws NullPointerException.
	 */
	public OpKeyConnector(String url, String username, String password) {
		restMaster = new Jersey(url.trim(), username.trim(), password.trim());
	}

	public List<OpKeyProjectView> GetALLProjects() throws OpKeyRestException {
		return restMaster.GetProjects();
	}

	public OpKeyProjectView GetProjectByName(String projectName)
			throws OpKeyRestException {
		return restMaster.GetProjectByName(projectName);
	}

	public List<GlobalVariableDTO> GetALLGlobalvariables(UUID projectId)
			throws OpKeyRestException {
		return restMaster.GetGlobalVariables(projectId);
	}

	public List<OpKeySuiteView> GetALLSuites(UUID projectId)
			throws OpKeyRestException {
		return restMaster.GetSuites(projectId);
	}

	public OpKeySuiteView GetSuiteByPath(UUID projectId, String suitePath)
			throws OpKeyRestException {
		return restMaster.GetSuiteByPath(projectId, suitePath);
	}

	public List<OpKeyAgentView> GetAllAgents(UUID projectId)
			throws OpKeyRestException {
		return restMaster.GetAgents(projectId);
	}

	public OpKeyAgentView GetAgentByName(UUID projectId, String agentName)
			throws OpKeyRestException {
		return restMaster.GetAgentByName(projectId, agentName);
	}

	/**
	 * The agent list is re-read on every call so the online flag reflects the server at that
	 * moment. A missing agent and an offline agent give different messages.
	 */
	private OpKeyAgentView checkAgentOnline(UUID projectId, UUID agentId)
			throws OpKeyRestException {
		OpKeyAgentView agent = null;
		for (OpKeyAgentView agentView : GetAllAgents(projectId)) {
			if (agentView.getAgentId().equals(agentId)) {
				agent = agentView;
				break;
			}
		}
		if (agent == null)
			throw new OpKeyRestException("Agent not found might be deleted");
		if (agent.isOnLine() != true)
			throw new OpKeyRestException("Agent is not online");
		return agent;
	}

	public List<OpKeyAgentPluginView> GetALLPlugins(UUID projectId,
			UUID agentId) throws OpKeyRestException {

		// An absent or offline agent throws here, before any plugin request is made.
		OpKeyAgentView agent = checkAgentOnline(projectId, agentId);
		return restMaster.GetPlugins(projectId, agent.getAgentId());
	}

	public OpKeyAgentPluginView GetPluginByName(UUID projectId, UUID agentId,
			String pluginName) throws OpKeyRestException {
		OpKeyAgentView agent = checkAgentOnline(projectId, agentId);
		return restMaster.GetPluginByName(projectId, agent.getAgentId(),
				pluginName);
	}

	public List<String> GetALLBuilds(UUID projectId) throws OpKeyRestException {
		return restMaster.GetBuilds(projectId);
	}

	private UUID scheduleExecution(UUID projectId, UUID suiteId, UUID agentId,
			UUID pluginId, String buildName, String sessionName,
			SnapFrequency snapFreq, SnapQuality snapQual,
			ReportTypes reportType, int stepTimeOut,
			List<GlobalVariableDTO> GVs, Boolean tmtUpdate,
			Boolean applySkipEmptyData,
			ContinueOnErrorSettings continueOnErrorSettings)
			throws OpKeyRestException {

		// Checking the agent first means an offline agent fails before any session is created on
		// the server.
		OpKeyAgentView agentView = checkAgentOnline(projectId, agentId);

		OpKeyLocalExecution localExecutionModel = HelperMethods
				.getLocalExecutionModel(projectId, suiteId,
						agentView.getAgentId(), pluginId, buildName,
						sessionName, snapFreq, snapQual, reportType,
						stepTimeOut, GVs, tmtUpdate, applySkipEmptyData,
						continueOnErrorSettings);

		return restMaster.PostSession(localExecutionModel);

	}

	// @return session Id
	public UUID RunExecution(UUID projectId, UUID suiteId, UUID agentId,
			UUID pluginId, String buildName, String sessionName,
			SnapFrequency snapFreq, SnapQuality snapQual,
			ReportTypes reportType, int stepTimeOut,
			List<GlobalVariableDTO> GVs, Boolean TMTUpdate,
			Boolean applySkipEmptyData,
			ContinueOnErrorSettings continueonerrorSettings)
			throws OpKeyRestException {
		UUID sessionId = scheduleExecution(projectId, suiteId, agentId,
				pluginId, buildName, sessionName, snapFreq, snapQual,
				reportType, stepTimeOut, GVs, TMTUpdate, applySkipEmptyData,
				continueonerrorSettings);

		return sessionId;
	}

	/**
	 * This stops a run by session name and build, not by session id.
	 */
	public Boolean stopRun(UUID projectId, String buildName, String sessionName)
			throws OpKeyRestException {

		OpKeyStopSession StopSessionDTO = HelperMethods.getStopExecutionDTO(
				projectId, buildName, sessionName);
		return restMaster.PostStopSession(StopSessionDTO);
	}

	public OpKeySessionStatus GetSessionResult(UUID projectId, UUID sessionId,
			String buildName) throws OpKeyRestException {

		OpKeySessionStatus sessionStatus = restMaster.GetSessionStatus(
				projectId, sessionId, buildName);

		return sessionStatus;

	}
	
	public OpKeySessionStatus GetSessionResultByName(UUID projectId, String sessionName,
			String buildName) throws OpKeyRestException {

		OpKeySessionStatus sessionStatus = restMaster.GetSessionStatusByName(
				projectId, sessionName, buildName);

		return sessionStatus;

	}

	public boolean IsResultAvailable(UUID projectId, UUID sessionId,
			String buildName) throws OpKeyRestException {
		return restMaster.IsResultAvailable(projectId, sessionId, buildName);
	}

	/**
	 * Starts the suite and blocks until the session state reads Closing or Closed. Closing alone
	 * is enough to end the wait.
	 */
	public OpKeySessionStatus RunExecutionAndWait(UUID projectId, UUID suiteId,
			UUID agentId, UUID pluginId, String buildName, String sessionName,
			SnapFrequency snapFreq, SnapQuality snapQual,
			ReportTypes reportType, int stepTimeOut,
			List<GlobalVariableDTO> GVs, Boolean TMTUpdate,
			Boolean applySkipEmptyDataSteps,
			ContinueOnErrorSettings continueonerrorSettings) throws OpKeyRestException,
			InterruptedException {
		UUID sessionId = scheduleExecution(projectId, suiteId, agentId,
				pluginId, buildName, sessionName, snapFreq, snapQual,
				reportType, stepTimeOut, GVs, TMTUpdate,
				applySkipEmptyDataSteps, continueonerrorSettings);

		OpKeySessionStatus opkSessionStatus = null;
		String logs=null;

		System.out.println("Waiting for session logs...");
		// Poll every two seconds until the session is closing or closed
		do {

			opkSessionStatus = GetSessionResult(projectId, sessionId, buildName);

			// Logs are fetched on every pass, but only the last copy is kept and printed.
			logs = GetSessionLogsByName(projectId, sessionId, buildName);
			
			// The sleep follows each poll. So the first status request goes out right after
			// scheduling, and every further pass adds at least 2 seconds.
			Thread.sleep(2000);

		}
		// The state is trimmed, then compared case-sensitively with the string form of the
		// SessionState constants.
		while (!opkSessionStatus.getSessionState().trim().equals(SessionState.Closing.toString())
				&& !opkSessionStatus.getSessionState().trim().equals(SessionState.Closed.toString()));
		
		// The status is read once more after the loop, so a session that ended the wait at Closing
		// returns whatever state the server reports now.
		opkSessionStatus = GetSessionResult(projectId, sessionId, buildName);

		if (opkSessionStatus == null)
			throw new OpKeyRestException(
					"Some problem occured while getting Session Status");
		
		// Logs go to standard output only; they are not part of the returned status.
		System.out.println(logs);
		
		return opkSessionStatus;

	}
	
	
	public String GetSessionLogsByName(UUID projectId, UUID sessionID,
			String buildName) throws OpKeyRestException {

		String sessionStatus = restMaster.GetSessionLogByName(
				projectId, sessionID, buildName);

		return sessionStatus;
	}		
	

}
