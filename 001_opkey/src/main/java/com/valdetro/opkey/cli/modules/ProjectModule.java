/*
 * Groups the project commands under the name "project": ListProjects, ListAgents and
 * ListAgentPlugins, each built once with this module as parent. getCommands returns the array
 * itself, so callers share these command instances and their state.
 */
package com.valdetro.opkey.cli.modules;

import com.valdetro.opkey.cli.modules.project.ListAgentPlugins;
import com.valdetro.opkey.cli.modules.project.ListAgents;
import com.valdetro.opkey.cli.modules.project.ListProjects;
import com.valdetro.opkey.module.ICommand;
import com.valdetro.opkey.module.IModule;

public class ProjectModule implements IModule {

	private ICommand[] _commands = { new ListProjects(this),new ListAgents(this), new ListAgentPlugins(this) };

	@Override
	public String getName() {
		
		return "project";
	}
	
	@Override
	public String getDescription() {
		
		return "Provides mechanism to perform project level operation.";
	}
	
	@Override
	public ICommand[] getCommands() {
		
		return _commands;
	}
}
