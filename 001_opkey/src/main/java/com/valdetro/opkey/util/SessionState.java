/*
 * Defines the fixed set of states a session can take, without any transition logic.
 */
package com.valdetro.opkey.util;

public enum SessionState {
	New,Unconfirmed,Scheduled,Running,Paused,Finished,Closed,Closing
}
