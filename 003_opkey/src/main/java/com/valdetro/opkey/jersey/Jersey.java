/*
 * Wraps an OpKey server's REST API as typed Java calls. Each fetch method builds a URI from the
 * base URL plus a fixed "restapi/..." segment and query parameters, sends it through the inherited
 * GET, and parses the JSON reply with one shared Gson instance. Each ...ByName or ...ByPath method
 * first loads the whole list from its matching fetch method, then searches it on the client side.
 * The two post methods serialize a model object to JSON and send it through the inherited POST. No
 * call depends on another having been made first.
 */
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
 * GET and POST come from JerseyHelper; every method here hands them a finished URI and parses only
 * the response text they return.
 */
public class Jersey extends JerseyHelper {

    /**
     * Base address that every endpoint segment is appended to. UriBuilder.path joins the two with
     * a slash, so a base of "/opkey" and "restapi/projects" give "/opkey/restapi/projects".
     */
    private final String _url;
    /**
     * A single Gson instance parses every response and serializes every request body for this
     * client.
     */
    private final Gson gson;
    private final String _username;
    private final String _password;

    /**
     * The credentials go to the superclass, which receives them before any request is made, and
     * are also kept in this class's own fields.
     */
    public Jersey(String url, String username, String password){
        super(username, password);
        _url = url;
        _username = username;
        _password = password;
        gson = new Gson();
    }

    /**
     * Asks the server whether a session in the given build has results ready. The three arguments
     * become query parameters, and the reply body is read as a JSON boolean.
     */
    public Boolean IsResultAvailable(final UUID projectId, final UUID sessionId, final String buildName) throws OpKeyRestException {
        URI uri = UriBuilder.fromPath(_url).path("restapi/isResultAvailable")
                                                .queryParam("projectId", projectId)
                                                .queryParam("sessionId", sessionId)
                                                .queryParam("buildName", buildName)
                                                .build();
        String response = this.GET(uri);
        Boolean available = gson.fromJson(response, Boolean.class);
        return available;
    }

    /**
     * Lists every project visible to these credentials. The anonymous TypeToken subclass is needed
     * because List's element type is erased at runtime; with List.class alone, Gson would fill the
     * list with generic maps instead of OpKeyProjectView objects.
     */
    public List<OpKeyProjectView> GetProjects() throws OpKeyRestException {
        URI uri = UriBuilder.fromPath(_url).path("restapi/projects").build();
        String response = this.GET(uri);
        List<OpKeyProjectView> projects = gson.fromJson(response, new TypeToken<List<OpKeyProjectView>>(){}.getType());
        return projects;
    }

    /**
     * Makes one full project-list request and compares names after trimming and lowercasing both
     * sides. For example, "  Billing " matches a project named "billing". The first match in
     * server order wins, so a duplicate name later in the list is never returned.
     */
    public OpKeyProjectView GetProjectByName(final String projectName) throws OpKeyRestException {
        OpKeyProjectView project = null;
        List<OpKeyProjectView> projects = this.GetProjects();
        for(OpKeyProjectView opkeyProject : projects){
            if (opkeyProject.getProjectName().toLowerCase().trim().equals(projectName.toLowerCase().trim())){
                project = opkeyProject;
                break;
            }
        }
        // Reaching here means no element matched, or the list was empty. The caller gets an
        // OpKeyRestException rather than a null project.
        if (project == null){
            throw new OpKeyRestException("Project with name '" + projectName + "' not found. Please check project name.");
        }
        return project;
    }

    /**
     * Global variables belong to one project, so the project id is sent as the only query
     * parameter.
     */
    public List<GlobalVariableDTO> GetGlobalVariables(UUID projectId) throws OpKeyRestException {
        URI uri = UriBuilder.fromPath(_url).path("restapi/globalvariables").queryParam("projectId", projectId).build();
        String response = this.GET(uri);
        List<GlobalVariableDTO> globalvariables = gson.fromJson(response, new TypeToken<List<GlobalVariableDTO>>(){}.getType());
        return globalvariables;
    }

    /**
     * Suites are fetched per project. GetSuiteByPath builds on this list.
     */
    public List<OpKeySuiteView> GetSuites(UUID projectId) throws OpKeyRestException {
        URI uri = UriBuilder.fromPath(_url).path("restapi/suites").queryParam("projectId", projectId).build();
        String response = this.GET(uri);
        List<OpKeySuiteView> suites = gson.fromJson(response, new TypeToken<List<OpKeySuiteView>>(){}.getType());
        return suites;
    }
    
    
    /**
     * Reads from the SurgeJobs endpoint but parses into the same OpKeySuiteView type used for
     * suites, so callers handle both kinds alike.
     */
    public List<OpKeySuiteView> GetSurgeJobs(UUID projectId) throws OpKeyRestException {
        URI uri = UriBuilder.fromPath(_url).path("restapi/SurgeJobs").queryParam("projectId", projectId).build();
        String response = this.GET(uri);
        List<OpKeySuiteView> suites = gson.fromJson(response, new TypeToken<List<OpKeySuiteView>>(){}.getType());
        return suites;
    }
    
    /**
     * Matches on suite path rather than name, using the same trim and lowercase comparison as the
     * other lookups. The first match is returned, and an OpKeyRestException is thrown when none
     * matches.
     */
    public OpKeySuiteView GetSurgeJobByPath(UUID projectId, String jobPath) throws OpKeyRestException{
        OpKeySuiteView opkSuite = null;
        List<OpKeySuiteView> suites = this.GetSurgeJobs(projectId);
        for(OpKeySuiteView suite : suites){
            if (suite.getSuitePath().trim().toLowerCase().equals(jobPath.trim().toLowerCase())){
                opkSuite = suite;
                break;
            }
        }
        if(opkSuite == null){
            throw new OpKeyRestException("Surge Job with path '" + jobPath + "' not found.Plesae check Job path");
        }
        return opkSuite;
    }
    
    /**
     * jobType is passed to the server unchanged as a query parameter, so filtering by type happens
     * on the server and not here.
     */
    public List<OpKeySuiteView> GetJobPortalJobs(UUID projectId,String jobType) throws OpKeyRestException {
        URI uri = UriBuilder.fromPath(_url).path("restapi/JobPortalJobs").queryParam("projectId", projectId).queryParam("jobType", jobType).build();
        String response = this.GET(uri);
        List<OpKeySuiteView> suites = gson.fromJson(response, new TypeToken<List<OpKeySuiteView>>(){}.getType());
        return suites;
    }

      /**
       * Unlike the path lookups, this compares getSuiteName. The list being searched is already
       * narrowed to jobType by GetJobPortalJobs.
       */
      public OpKeySuiteView GetJobPortalJobsByName(UUID projectId,String jobName,String jobType) throws OpKeyRestException {
        OpKeySuiteView opkSuite = null;
        List<OpKeySuiteView> suites = this.GetJobPortalJobs(projectId,jobType);
        for(OpKeySuiteView suite : suites){
            if (suite.getSuiteName().trim().toLowerCase().equals(jobName.trim().toLowerCase())){
                opkSuite = suite;
                break;
            }
        }
        if(opkSuite == null){
            throw new OpKeyRestException("Job '" + jobName + "' not found.Plesae check job name.");
        }
        return opkSuite;
    }
    
   
    /**
     * Searches the project's suites for a path equal to suitePath after trimming and lowercasing.
     * For example, "Regression/Smoke " matches "regression/smoke".
     */
    public OpKeySuiteView GetSuiteByPath(UUID projectId, String suitePath) throws OpKeyRestException {
        OpKeySuiteView opkSuite = null;
        List<OpKeySuiteView> suites = this.GetSuites(projectId);
        for(OpKeySuiteView suite : suites){
            if (suite.getSuitePath().trim().toLowerCase().equals(suitePath.trim().toLowerCase())){
                opkSuite = suite;
                break;
            }
        }
        if(opkSuite == null){
            throw new OpKeyRestException("Suite with path '" + suitePath + "' not found.Plesae check suite path");
        }
        return opkSuite;
    }

    /**
     * Returns the project's agents. The OpKeyConnector online check reads agent ids and online
     * flags from this list.
     */
    public List<OpKeyAgentView> GetAgents(UUID projectId) throws OpKeyRestException {
        URI uri = UriBuilder.fromPath(_url).path("restapi/agents").queryParam("projectId", projectId).build();
        String response = this.GET(uri);
        List<OpKeyAgentView> agents = gson.fromJson(response, new TypeToken<List<OpKeyAgentView>>(){}.getType());
        return agents;
    }

    /**
     * Finds an agent by its name, trimmed and case-insensitive, within one project. The first
     * match wins, and an exception is raised when none matches.
     */
    public OpKeyAgentView GetAgentByName(UUID projectId, String agentName) throws OpKeyRestException {
        OpKeyAgentView agent = null;
        List<OpKeyAgentView> agents = this.GetAgents(projectId);
        for(OpKeyAgentView opkAgent : agents){
            if (opkAgent.getAgentName().toLowerCase().trim().equals(agentName.trim().toLowerCase())){
                agent = opkAgent;
                break;
            }
        }
        if (agent == null){
            throw new OpKeyRestException("OpKey Agent not found with name '" + agentName + "'. Please check agent name");
        }
        return agent;
    }

    /**
     * Plugins are scoped to both a project and an agent, so both ids are sent as query parameters.
     */
    public List<OpKeyAgentPluginView> GetPlugins(UUID projectId, UUID agentId) throws OpKeyRestException {
        URI uri = UriBuilder.fromPath(_url).path("restapi/agentplugins").queryParam("projectId", projectId).queryParam("agentId", agentId).build();
        String response = this.GET(uri);
        List<OpKeyAgentPluginView> agentPlugins = gson.fromJson(response, new TypeToken<List<OpKeyAgentPluginView>>(){}.getType());
        return agentPlugins;
    }

    /**
     * Loads all plugins for the agent and returns the first one whose trimmed, lowercased name
     * equals the requested one. It throws if none does.
     */
    public OpKeyAgentPluginView GetPluginByName(UUID projectId, UUID agentId, String pluginName) throws OpKeyRestException {
        OpKeyAgentPluginView agentPlugin = null;
        List<OpKeyAgentPluginView> agentPlugins = this.GetPlugins(projectId, agentId);
        for(OpKeyAgentPluginView plugin : agentPlugins){
            if (plugin.getPluginName().trim().toLowerCase().equals(pluginName.trim().toLowerCase())){
                agentPlugin = plugin;
                break;
            }
        }
        if (agentPlugin == null){
            throw new OpKeyRestException("Plugin with name '" + pluginName + "' not found. Please check plugin name");
        }
        return agentPlugin;
    }

    /**
     * Build names come back as a plain JSON array of strings.
     */
    public List<String> GetBuilds(UUID projectId) throws OpKeyRestException {
        URI uri = UriBuilder.fromPath(_url).path("restapi/builds").queryParam("projectId", projectId).build();
        String response = this.GET(uri);
        List<String> builds = gson.fromJson(response, new TypeToken<List<String>>(){}.getType());
        return builds;
    }

    /**
     * Queries status by session id. The reply is parsed into OpKeySessionStatus, whose state field
     * is what OpKeyConnector polls until the session closes.
     */
    public OpKeySessionStatus GetSessionStatus(UUID projectId, UUID sessionId, String buildName) throws OpKeyRestException {
        URI uri = UriBuilder.fromPath(_url).path("restapi/getSessionStatus")
                                                .queryParam("projectId", projectId)
                                                .queryParam("sessionId", sessionId)
                                                .queryParam("buildName", buildName)
                                                .build();
        String response = this.GET(uri);
        OpKeySessionStatus opkSessionStatus = gson.fromJson(response, OpKeySessionStatus.class);
        return opkSessionStatus;
    }

   /**
    * Same endpoint family as GetSessionStatus, but identifies the session by its name instead of
    * its id.
    */
   public OpKeySessionStatus GetSessionStatusByName(UUID projectId, String sessionName, String buildName) throws OpKeyRestException {
        URI uri = UriBuilder.fromPath(_url).path("restapi/getSessionStatusByName")
                                                .queryParam("projectId", projectId)
                                                .queryParam("sessionName", sessionName)
                                                .queryParam("buildName", buildName)
                                                .build();
        String response = this.GET(uri);
        OpKeySessionStatus opkSessionStatus = gson.fromJson(response, OpKeySessionStatus.class);
        return opkSessionStatus;
    }

    /**
     * Despite its name, this identifies the session by id. The log text arrives as a JSON string
     * and is unwrapped into plain text by Gson.
     */
    public String GetSessionLogByName(UUID projectId, UUID sessionId, String buildName) throws OpKeyRestException {
        URI uri = UriBuilder.fromPath(_url).path("restapi/getExecutionLog")
                                                .queryParam("projectId", projectId)
                                                .queryParam("buildName", buildName)
                                                .queryParam("sessionId", sessionId)
                                                .build();
        String response = this.GET(uri);
        String logs = gson.fromJson(response, String.class);
        return logs;
    }

    /**
     * The server answers the report text as a JSON string.
     */
    public String ExportReport(UUID projectId, String sessionName, String buildName, String reportType) throws OpKeyRestException {
        // reportType is sent as text. OpKeyConnector supplies it from the ReportTypes enum's
        // toString.
        URI uri = UriBuilder.fromPath(_url).path("restapi/exportReport")
                                                .queryParam("projectId", projectId)
                                                .queryParam("sessionName", sessionName)
                                                .queryParam("buildName", buildName)
                                                .queryParam("reportType", reportType)
                                                .build();
        String response = this.GET(uri);
        String report = gson.fromJson(response, String.class);
        return report;
    }

    /**
     * Starts a run. The execution model is serialized to JSON and posted to runSuite. The reply is
     * a JSON string that Gson's built-in UUID adapter turns into the new session's id.
     */
    public UUID PostSession(OpKeyLocalExecution localExecution) throws OpKeyRestException {
        URI uri = UriBuilder.fromPath(_url).path("restapi/runSuite").build();
        String postData = gson.toJson(localExecution);
        String response = this.POST(uri, postData);
        UUID sessionId = gson.fromJson(response, UUID.class);
        return sessionId;
    }
    
    /**
     * Posts a stop request. The server replies with a JSON boolean, which is returned as is.
     */
    public Boolean PostStopSession(OpKeyStopSession StopSession) throws OpKeyRestException {
        URI uri = UriBuilder.fromPath(_url).path("restapi/stopRun").build();
        String postData = gson.toJson(StopSession);
        String response = this.POST(uri, postData);
       Boolean res = gson.fromJson(response, Boolean.class);
        return res;
    }
}
