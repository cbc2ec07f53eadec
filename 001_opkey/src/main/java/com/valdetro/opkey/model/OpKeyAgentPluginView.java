/*
 * Plain data holder pairing a plugin's display name with its UUID; both fields start null and are
 * filled through the setters.
 */
package com.valdetro.opkey.model;

import java.util.UUID;

public class OpKeyAgentPluginView {

	private String PluginName;
	private UUID PluginId;
	
	public String getPluginName() {
		return PluginName;
	}
	public void setPluginName(String pluginName) {
		this.PluginName = pluginName;
	}
	public UUID getPluginId() {
		return PluginId;
	}
	public void setPluginId(UUID pluginId) {
		this.PluginId = pluginId;
	}
}
