package com.valdetro.opkey.model;

import com.valdetro.opkey.util.ContinueOnErrorSettings;
import com.valdetro.opkey.util.ReportTypes;
import com.valdetro.opkey.util.SnapFrequency;
import com.valdetro.opkey.util.SnapQuality;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Settings for one local execution run. The Boolean fields are objects, so an unset option stays
 * null rather than false.
 */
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
	 * Primitive, so an unset timeout reads as 0.
	 */
	private int StepTimeOut;
	private Boolean TMTUpdate;
	private Boolean applySkipEmptyDataStep;
	private ContinueOnErrorSettings ContinueOnErrorSettings;
	
	/**
	 * Starts empty and is never replaced, so getGVs never returns null.
	 */
	private List<GlobalVariableDTO> GVs = new ArrayList<GlobalVariableDTO>();

	public UUID getProjectId() {
		return ProjectId;
	}

	public void setProjectId(UUID projectId) {
		this.ProjectId = projectId;
	}

	public UUID getSutieId() {
		return SutieId;
	}

	public void setSutieId(UUID suiteId) {
		this.SutieId = suiteId;
	}

	public UUID getAgentId() {
		return AgentId;
	}

	public void setAgentId(UUID agentId) {
		this.AgentId = agentId;
	}

	public UUID getPluginId() {
		return PluginId;
	}

	public void setPluginId(UUID pluginId) {
		this.PluginId = pluginId;
	}

	public String getBuildName() {
		return BuildName;
	}

	public void setBuildName(String buildName) {
		this.BuildName = buildName;
	}

	public String getSessionName() {
		return SessionName;
	}

	public void setSessionName(String sessionName) {
		this.SessionName = sessionName;
	}

	public SnapFrequency getSnapFreq() {
		return SnapFreq;
	}

	public void setSnapFreq(SnapFrequency snapFreq) {
		this.SnapFreq = snapFreq;
	}

	public SnapQuality getSnapQual() {
		return SnapQual;
	}

	public void setSnapQual(SnapQuality snapQual) {
		this.SnapQual = snapQual;
	}

	public ReportTypes getReportType() {
		return ReportType;
	}

	public void setReportType(ReportTypes reportType) {
		this.ReportType = reportType;
	}

	public int getStepTimeOut() {
		return StepTimeOut;
	}

	public void setStepTimeOut(int stepTimeOut) {
		this.StepTimeOut = stepTimeOut;
	}

	/**
	 * Returns the live list; changes the caller makes also change this object.
	 */
	public List<GlobalVariableDTO> getGVs() {
		return GVs;
	}
	

	/**
	 * Adds to the current list instead of replacing it, so two calls keep both sets; a null
	 * argument throws NullPointerException.
	 */
	public void setGVs(List<GlobalVariableDTO> gVs) {
		this.GVs.addAll(gVs);
	}

	public Boolean getTMTUpdate() {
		return TMTUpdate;
	}

	public void setTMTUpdate(Boolean tMTUpdate) {
		TMTUpdate = tMTUpdate;
	}

	public Boolean getApplySkipEmptyDataStep() {
		return applySkipEmptyDataStep;
	}

	public void setApplySkipEmptyDataStep(Boolean applySkipEmptyDataStep) {
		this.applySkipEmptyDataStep = applySkipEmptyDataStep;
	}

	public ContinueOnErrorSettings getContinueOnErrorSettings() {
		return ContinueOnErrorSettings;
	}

	public void setContinueOnErrorSettings(ContinueOnErrorSettings continueOnErrorSettings) {
		ContinueOnErrorSettings = continueOnErrorSettings;
	}

}
