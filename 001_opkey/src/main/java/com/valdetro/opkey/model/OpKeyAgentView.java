/*
 * Plain data holder for an agent's name, UUID and online flag; the flag starts false and the name
 * and ID start null until their setters run.
 */
package com.valdetro.opkey.model;

import java.util.UUID;

public class OpKeyAgentView {
	
	private String AgentName;
	private UUID AgentId;
	private boolean isOnLine;

	public String getAgentName() {
		return AgentName;
	}
	public void setAgentName(String agentName) {
		this.AgentName = agentName;
	}
	public UUID getAgentId() {
		return AgentId;
	}
	public void setAgentId(UUID agentId) {
		this.AgentId = agentId;
	}
	public boolean isOnLine() {
		return isOnLine;
	}
	public void setOnLine(boolean isOnLine) {
		this.isOnLine = isOnLine;
	}
	
}
