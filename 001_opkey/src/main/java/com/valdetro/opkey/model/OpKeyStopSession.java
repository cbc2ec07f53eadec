/*
 * Plain data holder that names a session by its project UUID, build name and session name; all
 * three fields stay null until their setters run.
 */
package com.valdetro.opkey.model;

import java.util.UUID;

public class OpKeyStopSession {
	private UUID ProjectId;
	private String BuildName;
	private String SessionName;
	
	public UUID getProjectId() {
		return ProjectId;
	}
	public void setProjectId(UUID projectId) {
		this.ProjectId = projectId;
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
}
