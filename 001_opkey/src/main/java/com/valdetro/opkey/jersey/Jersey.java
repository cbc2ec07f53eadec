package com.valdetro.opkey.jersey;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valdetro.opkey.model.GlobalVariableDTO;
import com.valdetro.opkey.model.OpKeyAgentPluginView;
import com.valdetro.opkey.model.OpKeyAgentView;
import com.valdetro.opkey.model.OpKeyLocalExecution;
import com.valdetro.opkey.model.OpKeyProjectView;
import com.valdetro.opkey.model.OpKeySessionStatus;
import com.valdetro.opkey.model.OpKeyStopSession;
import com.valdetro.opkey.model.OpKeySuiteView;
import com.valdetro.opkey.util.OpKeyRestException;

import java.net.URI;
import java.util.List;
import java.util.UUID;

import javax.ws.rs.core.UriBuilder;

/**
 * REST client for the server at _url. Every call goes through JerseyHelper, so each request
 * carries Basic auth and any reply other than 200 throws OpKeyRestException.
 */
public class Jersey extends JerseyHelper {

	private final String _url;
	private final Gson gson;
	private final String _username;
	private final String _password;

	/**
	 * url is the base that each "restapi/..." path is appended to. username and password are
	 * passed up to JerseyHelper to build the Authorization header.
	 */
	public Jersey(String url, String username, String password) {
		super(username, password);
		_url = url;
		_username = username;
		_password = password;
		gson = new Gson();
	}
	public Boolean IsResultAvailable(UUID projectId,UUID sessionId,String buildName) throws OpKeyRestException {
		return null;
	}
	
	
	/**
	 * The body must be a JSON array. The anonymous TypeToken keeps the element type that erasure
	 * would drop, so Gson builds OpKeyProjectView objects rather than maps.
	 */
	public List<OpKeyProjectView> GetProjects() throws OpKeyRestException {
		URI uri = UriBuilder.fromPath(_url).path("restapi/projects").build();
		String response = GET(uri);
		List<OpKeyProjectView> projects = gson.fromJson(response,
				new TypeToken<List<OpKeyProjectView>>() {
				}.getType());
		return projects;
	}

	/**
	 * The whole project list is fetched on every call. Names are trimmed and lowercased on both
	 * sides, so " Demo " matches "demo". The first match wins, and no match throws
	 * OpKeyRestException.
	 */
	public OpKeyProjectView GetProjectByName(String projectName)
			throws OpKeyRestException {
		OpKeyProjectView project = null;
		List<OpKeyProjectView> projects = GetProjects();

		for (OpKeyProjectView opkeyProject : projects) {
			if (opkeyProject.getProjectName().toLowerCase().trim()
					.equals(projectName.toLowerCase().trim())) {
				project = opkeyProject;
				break;
			}
		}
		if (project == null) {
			throw new OpKeyRestException("Project with name '" + projectName
					+ "' not found. Please check project name.");
		}
		return project;
	}

	public List<GlobalVariableDTO> GetGlobalVariables(UUID projectId)
			throws OpKeyRestException {
		// queryParam sends the UUID in its toString form.
		URI uri = UriBuilder.fromPath(_url).path("restapi/globalvariables")
				.queryParam("projectId", projectId).build();
		String response = GET(uri);
		List<GlobalVariableDTO> globalvariables = gson.fromJson(response,
				new TypeToken<List<GlobalVariableDTO>>() {
				}.getType());
		return globalvariables;
	}

	public List<OpKeySuiteView> GetSuites(UUID projectId)
			throws OpKeyRestException {
		URI uri = UriBuilder.fromPath(_url).path("restapi/suites")
				.queryParam("projectId", projectId).build();
		String response = GET(uri);
		List<OpKeySuiteView> suites = gson.fromJson(response,
				new TypeToken<List<OpKeySuiteView>>() {
				}.getType());
		return suites;
	}

	/**
	 * This uses the same trim-and-lowercase matching as GetProjectByName, applied to the suite
	 * path within one project. The first match wins and no match throws.
	 */
	public OpKeySuiteView GetSuiteByPath(UUID projectId, String suitePath)
			throws OpKeyRestException {
		OpKeySuiteView opkSuite = null;
		List<OpKeySuiteView> suites = GetSuites(projectId);
		for (OpKeySuiteView suite : suites) {
			if (suite.getSuitePath().trim().toLowerCase()
					.equals(suitePath.trim().toLowerCase())) {
				opkSuite = suite;
				break;
			}
		}

		if (opkSuite == null) {
			throw new OpKeyRestException("Suite with path '" + suitePath
					+ "' not found.Plesae check suite path");
		}

		return opkSuite;
	}

	public List<OpKeyAgentView> GetAgents(UUID projectId)
			throws OpKeyRestException {
		URI uri = UriBuilder.fromPath(_url).path("restapi/agents")
				.queryParam("projectId", projectId).build();
		String response = GET(uri);
		List<OpKeyAgentView> agents = gson.fromJson(response,
				new TypeToken<List<OpKeyAgentView>>() {
				}.getType());
		return agents;
	}

	/**
	 * The agent is looked up by name among this project's agents only. The first match wins and no
	 * match throws.
	 */
	public OpKeyAgentView GetAgentByName(UUID projectId, String agentName)
			throws OpKeyRestException {
		OpKeyAgentView agent = null;
		List<OpKeyAgentView> agents = GetAgents(projectId);
		for (OpKeyAgentView opkAgent : agents) {
			if (opkAgent.getAgentName().toLowerCase().trim()
					.equals(agentName.trim().toLowerCase())) {
				agent = opkAgent;
				break;
			}
		}
		if (agent == null)
			throw new OpKeyRestException("OpKey Agent not found with name '"
					+ agentName + "'. Please check agent name");

		return agent;
	}

	public List<OpKeyAgentPluginView> GetPlugins(UUID projectId, UUID agentId)
			throws OpKeyRestException {
		URI uri = UriBuilder.fromPath(_url).path("restapi/agentplugins")
				.queryParam("projectId", projectId)
				.queryParam("agentId", agentId).build();
		String response = GET(uri);
		List<OpKeyAgentPluginView> agentPlugins = gson.fromJson(response,
				new TypeToken<List<OpKeyAgentPluginView>>() {
				}.getType());
		return agentPlugins;
	}

	/**
	 * Plugins are listed per agent, so the same plugin name can resolve differently for another
	 * agentId.
	 */
	public OpKeyAgentPluginView GetPluginByName(UUID projectId, UUID agentId,
			String pluginName) throws OpKeyRestException {
		OpKeyAgentPluginView agentPlugin = null;
		List<OpKeyAgentPluginView> agentPlugins = GetPlugins(projectId, agentId);

		for (OpKeyAgentPluginView plugin : agentPlugins) {
			if (plugin.getPluginName().trim().toLowerCase()
					.equals(pluginName.trim().toLowerCase())) {
				agentPlugin = plugin;
				break;
			}
		}

		if (agentPlugin == null)
			throw new OpKeyRestException("Plugin with name '" + pluginName
					+ "' not found. Please check plugin name");
		return agentPlugin;
	}

	public List<String> GetBuilds(UUID projectId) throws OpKeyRestException {
		URI uri = UriBuilder.fromPath(_url).path("restapi/builds")
				.queryParam("projectId", projectId).build();
		String response = GET(uri);
		List<String> builds = gson.fromJson(response,
				new TypeToken<List<String>>() {
				}.getType());
		return builds;
	}

	/**
	 * JAX-RS queryParam rejects null values, so projectId, sessionId and buildName must all be
	 * set.
	 */
	public OpKeySessionStatus GetSessionStatus(UUID projectId, UUID sessionId,
			String buildName) throws OpKeyRestException {

		URI uri = UriBuilder.fromPath(_url).path("restapi/getSessionStatus")
				.queryParam("projectId", projectId)
				.queryParam("sessionId", sessionId)
				.queryParam("buildName", buildName).build();
		String response = GET(uri);
		OpKeySessionStatus opkSessionStatus = gson.fromJson(response,
				OpKeySessionStatus.class);

		return opkSessionStatus;
	}
	
	
	public OpKeySessionStatus GetSessionStatusByName(UUID projectId, String sessionName,
			String buildName) throws OpKeyRestException {

		URI uri = UriBuilder.fromPath(_url).path("restapi/getSessionStatusByName")
				.queryParam("projectId", projectId)
				.queryParam("sessionName", sessionName)
				.queryParam("buildName", buildName).build();
		String response = GET(uri);
		OpKeySessionStatus opkSessionStatus = gson.fromJson(response,
				OpKeySessionStatus.class);

		return opkSessionStatus;
	}	

	/**
	 * The execution model is posted as JSON. The reply must be a JSON string in UUID form, and
	 * that id is what the status and log calls take as sessionId.
	 */
	public UUID PostSession(OpKeyLocalExecution localExecution)
			throws OpKeyRestException {

		URI uri = UriBuilder.fromPath(_url).path("restapi/runSuite").build();
		String postData = gson.toJson(localExecution);
		String response = POST(uri, postData);
		UUID sessionId = gson.fromJson(response, UUID.class);
		return sessionId;
	}

	/**
	 * The reply body must be a JSON boolean.
	 */
	public Boolean PostStopSession(OpKeyStopSession StopSession)
			throws OpKeyRestException {

		URI uri = UriBuilder.fromPath(_url).path("restapi/stopRun").build();
		String postData = gson.toJson(StopSession);
		String response = POST(uri, postData);
		Boolean res = gson.fromJson(response, Boolean.class);

		return res;
	}

	/**
	 * The server returns the log as a JSON string. Parsing it with Gson removes the quotes and
	 * unescapes sequences such as \n.
	 */
	public String GetSessionLogByName(UUID projectId, UUID sessionId,
			String buildName) throws OpKeyRestException {

		URI uri = UriBuilder.fromPath(_url).path("restapi/getExecutionLog")
				.queryParam("projectId", projectId)
				.queryParam("buildName", buildName)
				.queryParam("sessionId", sessionId).build();

		String response = GET (uri);

		String logs = gson.fromJson(response, String.class);

		return logs;

	}

}
