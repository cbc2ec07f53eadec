/*
 * Plain data holder pairing a project's name with its UUID; both stay null until the setters are
 * called.
 */
package com.valdetro.opkey.model;

import java.util.UUID;

public class OpKeyProjectView {

	private String ProjectName;
	private UUID ProjectId;

	public String getProjectName() {
		return ProjectName;
	}

	public void setProjectName(String ProjectName) {
		this.ProjectName = ProjectName;
	}

	public UUID getProjectId() {
		return ProjectId;
	}

	public void setProjectId(UUID ProjectId) {
		this.ProjectId = ProjectId;
	}

}
