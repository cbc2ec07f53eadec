/*
 * Plain data holder for two free-form strings describing a session, its state and its status, each
 * null until its setter runs.
 */
package com.valdetro.opkey.model;

public class OpKeySessionStatus {
	private String SessionState;
	private String SessionStatus;
	
	public String getSessionState() {
		return SessionState;
	}
	public void setSessionState(String sessionState) {
		SessionState = sessionState;
	}
	public String getSessionStatus() {
		return SessionStatus;
	}
	public void setSessionStatus(String sessionStatus) {
		SessionStatus = sessionStatus;
	}
}
