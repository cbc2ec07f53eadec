/*
 * Gives callers a session-level OpKey API built on the Jersey REST client. Most methods pass
 * straight through. The exceptions are the plugin lookups and execution scheduling, which first
 * confirm that the target agent exists and is online, and RunExecutionAndWait, which schedules a
 * run and then polls its status and logs until the session reaches Closing or Closed. A single
 * Jersey instance, created in the constructor, carries every request.
 */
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
import com.valdetro.opkey.util.JobType;
import com.valdetro.opkey.util.OpKeyRestException;
import com.valdetro.opkey.util.ReportTypes;
import com.valdetro.opkey.util.SessionState;
import com.valdetro.opkey.util.SnapFrequency;
import com.valdetro.opkey.util.SnapQuality;

import java.util.List;
import java.util.UUID;

public class OpKeyConnector {

    /**
     * Created once from the trimmed connection settings and used by every call on this connector.
     */
    private final Jersey restMaster;

    /**
     * URL, username and password are trimmed before use, so stray spaces from configuration input
     * don't reach the URI or credentials.
     */
    public OpKeyConnector(String url, String username, String password){
        restMaster = new Jersey(url.trim(), username.trim(), password.trim());
    }

    public List<OpKeyProjectView> GetALLProjects() throws OpKeyRestException {
        return restMaster.GetProjects();
    }

    public OpKeyProjectView GetProjectByName(final String projectName) throws OpKeyRestException {
        return restMaster.GetProjectByName(projectName);
    }

    public List<GlobalVariableDTO> GetALLGlobalvariables(final UUID projectId) throws OpKeyRestException{
        return restMaster.GetGlobalVariables(projectId);
    }

    public List<OpKeySuiteView> GetALLSuites(UUID projectId) throws OpKeyRestException{
        return restMaster.GetSuites(projectId);

    }
    
    public List<OpKeySuiteView> GetALLSurgeJobs(UUID projectId) throws OpKeyRestException{
        return restMaster.GetSurgeJobs(projectId);

    }

    
      public List<OpKeySuiteView> GetALLJobPortalJobs(UUID projectId,String jobType) throws OpKeyRestException{
        return restMaster.GetJobPortalJobs(projectId,jobType);

    }
    
    public OpKeySuiteView GetSuiteByPath(final UUID projectId, final String suitePath) throws OpKeyRestException {
        return restMaster.GetSuiteByPath(projectId, suitePath);
    }
    
    public OpKeySuiteView GetSurgeJobByPath(final UUID projectId, final String jobPath) throws OpKeyRestException{
        return restMaster.GetSurgeJobByPath(projectId, jobPath);
        
    }
    
       public OpKeySuiteView GetJobPortalJobsByName(final UUID projectId, final String jobName, final String jobType) throws OpKeyRestException{
        return restMaster.GetJobPortalJobsByName(projectId, jobName,jobType);
        
    }
    
    

    public List<OpKeyAgentView> GetAllAgents(UUID projectId) throws OpKeyRestException{
        return restMaster.GetAgents(projectId);
    }

    public OpKeyAgentView GetAgentByName(UUID projectId, String agentName) throws OpKeyRestException{
        return restMaster.GetAgentByName(projectId, agentName);
    }

    /**
     * Looks the agent up by id among the project's agents rather than by name. It throws one
     * message when no agent has that id and a different one when the agent is found but offline.
     * Callers use the agent this returns, so no plugin lookup or run is attempted against an
     * offline agent.
     */
    private OpKeyAgentView checkAgentOnline(UUID projectId, UUID agentId) throws OpKeyRestException{
        OpKeyAgentView agent = null;
        for (OpKeyAgentView agentView : this.GetAllAgents(projectId)){
            if (agentView.getAgentId().equals(agentId)){
                agent = agentView;
                break;
            }
        }
        if (agent == null){
            throw new OpKeyRestException("Agent not found might be deleted");
        }
        else if (!agent.isOnLine()){
            throw new OpKeyRestException("Agent is not online");
        }
        return agent;
    }

    /**
     * The online check runs first, so an offline or missing agent fails here before any plugin
     * request is sent.
     */
    public List<OpKeyAgentPluginView> GetALLPlugins(UUID projectId, UUID agentId) throws OpKeyRestException{
        OpKeyAgentView agent = checkAgentOnline(projectId, agentId);
        return restMaster.GetPlugins(projectId, agent.getAgentId());
    }

    /**
     * Applies the same agent check before the name lookup, so an offline agent produces an
     * exception about the agent rather than about the plugin.
     */
    public OpKeyAgentPluginView GetPluginByName(UUID projectId, UUID agentId, String pluginName) throws OpKeyRestException{
        OpKeyAgentView agent = checkAgentOnline(projectId, agentId);
         return restMaster.GetPluginByName(projectId, agent.getAgentId(), pluginName);
    }

    public List<String> GetALLBuilds(UUID projectId) throws OpKeyRestException{
        return restMaster.GetBuilds(projectId);
    }

    /**
     * Checks the agent, lets HelperMethods assemble the execution model from all the run options,
     * and posts it. The session id the server returns becomes the result.
     */
    private UUID scheduleExecution (UUID projectId, UUID suiteId, UUID agentId, UUID pluginId, String buildName, String sessionName, SnapFrequency snapFreq, SnapQuality snapQual, ReportTypes reportType, int stepTimeOut, List<GlobalVariableDTO> GVs, Boolean tmtUpdate, Boolean applySkipEmptyData, ContinueOnErrorSettings continueOnErrorSettings,JobType jobType) throws OpKeyRestException{
        OpKeyAgentView agentView = checkAgentOnline(projectId, agentId);
        OpKeyLocalExecution localExecutionModel = HelperMethods.getLocalExecutionModel(projectId, suiteId, agentView.getAgentId(), pluginId, buildName, sessionName, snapFreq, snapQual, reportType, stepTimeOut, GVs, tmtUpdate, applySkipEmptyData, continueOnErrorSettings, jobType);
        return restMaster.PostSession(localExecutionModel);
    }

    /**
     * Starts a run and returns right away with the new session id. Callers can then pass it to
     * GetSessionResult or IsResultAvailable.
     */
    public UUID RunExecution(UUID projectId, UUID suiteId, UUID agentId, UUID pluginId, String buildName, String sessionName, SnapFrequency snapFreq, SnapQuality snapQual, ReportTypes reportType, int stepTimeOut, List<GlobalVariableDTO> GVs, Boolean TMTUpdate, Boolean applySkipEmptyData, ContinueOnErrorSettings continueonerrorSettings,JobType jobType) throws OpKeyRestException{
        UUID sessionId = scheduleExecution(projectId, suiteId, agentId, pluginId, buildName, sessionName, snapFreq, snapQual, reportType, stepTimeOut, GVs, TMTUpdate, applySkipEmptyData, continueonerrorSettings,jobType);
        return sessionId;
    }

   /**
    * The stop request names the session by build and session name instead of by id. HelperMethods
    * builds the request body from those three values.
    */
   public Boolean stopRun(UUID projectId,String buildName, String sessionName) throws OpKeyRestException {
        
        OpKeyStopSession StopSessionDTO=HelperMethods.getStopExecutionDTO(projectId,buildName,sessionName);
       
        return restMaster.PostStopSession(StopSessionDTO);
    }
    
    
    /**
     * Returns one status snapshot for the session and does not wait for it to finish.
     */
    public OpKeySessionStatus GetSessionResult(UUID projectId, UUID sessionId, String buildName) throws OpKeyRestException {
      
        OpKeySessionStatus sessionStatus = restMaster.GetSessionStatus(projectId,sessionId,buildName);


        return sessionStatus;
    }

        /**
         * Fetches status by session name instead of id, through the server's by-name endpoint.
         */
        public OpKeySessionStatus GetSessionResultByName(UUID projectId, String sessionName, String buildName) throws OpKeyRestException{
        OpKeySessionStatus sessionStatus = restMaster.GetSessionStatusByName(projectId,sessionName,buildName);
        return sessionStatus;
    }
    
        public boolean IsResultAvailable(UUID projectId, UUID sessionId, String buildName) throws OpKeyRestException{
            return restMaster.IsResultAvailable(projectId, sessionId, buildName);
        }

    /**
     * Schedules a run, then blocks the calling thread until the server reports the session as
     * Closing or Closed. Each pass fetches status and logs, then sleeps two seconds before
     * checking the state. A session that first shows Closed on the fourth poll (about 6 seconds
     * in) therefore returns after roughly 8 seconds.
     */
    public OpKeySessionStatus RunExecutionAndWait(UUID projectId, UUID suiteId, UUID agentId, UUID pluginId, String buildName, String sessionName, SnapFrequency snapFreq, SnapQuality snapQual, ReportTypes reportType, int stepTimeOut, List<GlobalVariableDTO> GVs, Boolean TMTUpdate, Boolean applySkipEmptyDataSteps, ContinueOnErrorSettings continueonerrorSettings,JobType jobtype) throws OpKeyRestException, InterruptedException{

        UUID sessionId = scheduleExecution(projectId, suiteId, agentId, pluginId, buildName, sessionName, snapFreq, snapQual, reportType, stepTimeOut, GVs, TMTUpdate, applySkipEmptyDataSteps, continueonerrorSettings,jobtype);
        OpKeySessionStatus opkSessionStatus=null;
        String logs=null;
        System.out.println("Waiting for session logs...");
        // The state is compared after trimming, against the names of the SessionState enum
        // constants.
        do{ 
             opkSessionStatus = GetSessionResult(projectId, sessionId, buildName);
                logs= GetSessionLogsByName(projectId, sessionId, buildName);
            Thread.sleep(2000);
        }while (! opkSessionStatus.getSessionState().trim().equals(SessionState.Closing.toString()) && ! opkSessionStatus.getSessionState().trim().equals(SessionState.Closed.toString()));
         // Status is read once more after the loop, so a session last seen as Closing can be
         // reported in its later state.
         opkSessionStatus = GetSessionResult(projectId, sessionId, buildName);

        // Guards the final status read. The loop's own reads are dereferenced directly in its
        // condition.
        if(opkSessionStatus == null)
        {
            throw new OpKeyRestException("Some problem occured while getting Session Status");

        }
        
        // Prints the logs from the last poll inside the loop, which can lag slightly behind the
        // final status read above.
        System.out.println(logs);
        return opkSessionStatus;
    }
    /**
     * Converts the ReportTypes value to its string form for the REST layer and returns the report
     * text the server sends back.
     */
    public String ExportReport(UUID projectId, String sessionName, String buildName, ReportTypes reportType) throws OpKeyRestException {
        return restMaster.ExportReport(projectId, sessionName, buildName, reportType.toString());
    }

    /**
     * Fetches the session's log text by session id and build name in a single request.
     */
    public String GetSessionLogsByName(UUID projectId, UUID sessionID, String buildName) throws OpKeyRestException {
       
        String logs = restMaster.GetSessionLogByName(projectId, sessionID, buildName);
        return logs;
    }
    
}
