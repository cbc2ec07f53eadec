/*
 * Holds the settings for one local execution request: project, suite, agent and plugin ids, build
 * and session names, snapshot and report options, step timeout, flags, error-continuation
 * settings, a job type string and a list of global variables. Callers fill it through setters, as
 * HelperMethods.getLocalExecutionModel does. Every setter replaces its field except setGVs, which
 * appends to a list that starts empty.
 */
package com.valdetro.opkey.model;

import com.valdetro.opkey.util.ContinueOnErrorSettings;
import com.valdetro.opkey.util.ReportTypes;
import com.valdetro.opkey.util.SnapFrequency;
import com.valdetro.opkey.util.SnapQuality;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class OpKeyLocalExecution {
    private UUID ProjectId;
    private UUID SutieId;
    private UUID AgentId;
    private UUID PluginId;
    private String BuildName;
    private String SessionName;
    private SnapFrequency SnapFreq;
    private SnapQuality SnapQual;
    private ReportTypes ReportType;
    /**
     * A primitive, so an unset timeout reads as 0 rather than null.
     */
    private int StepTimeOut;
    /**
     * Boxed Boolean, so this and applySkipEmptyDataStep can stay null when never set, and
     * auto-unboxing such a null throws NullPointerException.
     */
    private Boolean TMTUpdate;
    private Boolean applySkipEmptyDataStep;
    private ContinueOnErrorSettings ContinueOnErrorSettings;
    /**
     * Kept as a String, not an enum; HelperMethods stores a JobType constant's name here, for
     * example "Opkey".
     */
    private String jobType;
    /**
     * Created empty with the object, so getGVs returns a non-null list even if setGVs is never
     * called.
     */
    private List<GlobalVariableDTO> GVs = new ArrayList<GlobalVariableDTO>();

    public UUID getProjectId() {
        return ProjectId;
    }
    public void setProjectId(UUID projectId) {
        ProjectId = projectId;
    }
    public UUID getSutieId() {
        return SutieId;
    }
    public void setSutieId(UUID suiteId) {
        SutieId = suiteId;
    }
    public UUID getAgentId() {
        return AgentId;
    }
    public void setAgentId(UUID agentId) {
        AgentId = agentId;
    }
    public UUID getPluginId() {
        return PluginId;
    }
    public void setPluginId(UUID pluginId) {
        PluginId = pluginId;
    }
    public String getBuildName() {
        return BuildName;
    }
    public void setBuildName(String buildName) {
        BuildName = buildName;
    }
    public String getSessionName() {
        return SessionName;
    }
    public void setSessionName(String sessionName) {
        SessionName = sessionName;
    }
    public SnapFrequency getSnapFreq() {
        return SnapFreq;
    }
    public void setSnapFreq(SnapFrequency snapFreq) {
        SnapFreq = snapFreq;
    }
    public SnapQuality getSnapQual() {
        return SnapQual;
    }
    public void setSnapQual(SnapQuality snapQual) {
        SnapQual = snapQual;
    }
    public ReportTypes getReportType() {
        return ReportType;
    }
    public void setReportType(ReportTypes reportType) {
        ReportType = reportType;
    }
    public int getStepTimeOut() {
        return StepTimeOut;
    }
    public void setStepTimeOut(int stepTimeOut) {
        StepTimeOut = stepTimeOut;
    }
    /**
     * Returns the live list, not a copy, so callers that add or remove items change this model.
     */
    public List<GlobalVariableDTO> getGVs() {
        return GVs;
    }
    /**
     * Adds to the existing entries rather than replacing them: calling it twice with two-item
     * lists leaves four items. Passing null throws NullPointerException from ArrayList.addAll.
     */
    public void setGVs(List<GlobalVariableDTO> gVs) {
        this.GVs.addAll(gVs);
    }
    public Boolean getTMTUpdate(){return TMTUpdate;}
    public void setTMTUpdate(Boolean TMTUpdate){this.TMTUpdate = TMTUpdate;}
    public Boolean getApplySkipEmptyDataStep(){return applySkipEmptyDataStep;}
    public void setApplySkipEmptyDataStep(Boolean applySkipEmptyDataStep){this.applySkipEmptyDataStep = applySkipEmptyDataStep;}
    public ContinueOnErrorSettings getContinueOnErrorSettings() {
        return ContinueOnErrorSettings;
    }
    public void setContinueOnErrorSettings(ContinueOnErrorSettings continueOnErrorSettings) {
        ContinueOnErrorSettings = continueOnErrorSettings;
    }
    public String getJobType() {
        return jobType;
    }
    public void setJobType(String jobType) {
        this.jobType = jobType;
    }
}
