/*
 * A command that prints the name of every agent in the chosen project, one per line. It takes no
 * arguments. Run resolves the project name to an id through the connector and then lists that
 * project's agents. setConnector and setProjectName must be called before Run. A REST error prints
 * its message and returns false.
 */
package com.valdetro.opkey.cli.modules.project;

import com.valdetro.opkey.main.OpKeyConnector;
import com.valdetro.opkey.model.OpKeyAgentView;
import com.valdetro.opkey.module.IArgument;
import com.valdetro.opkey.module.ICommand;
import com.valdetro.opkey.module.IModule;
import com.valdetro.opkey.util.OpKeyRestException;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ListAgents implements ICommand {

	private final IModule _parentModule;

	private final List<IArgument> _arguments = new ArrayList<IArgument>();

	private OpKeyConnector _connector;

	/**
	 * Public and null until setProjectName runs; Run passes it to the project lookup.
	 */
	public String _projectName = null;

	public ListAgents(IModule module) {		
		_parentModule = module;
	}

	@Override
	public String getName() {
		return "list-agents";
	}

	@Override
	public String Description() {
		return "Retrives all the Agents registered with an OpKey server.";
	}

	@Override
	public IArgument[] getArguments() {
		return _arguments.toArray(new IArgument[_arguments.size()]);
	}

	@Override
	public IModule getModule() {
		return _parentModule;
	}

	@Override
	public Boolean Run() {
		UUID projectId = null;
		try {
			
			 // The agent list is fetched by project id, so the name is resolved first. Only
			 // OpKeyRestException is caught; any other exception leaves Run.
			 projectId = _connector.GetProjectByName(_projectName).getProjectId();
			 List<OpKeyAgentView> agentlist = _connector.GetAllAgents(projectId);
			
			// No agents means no output, and the result is still true.
			for(OpKeyAgentView agent: agentlist)
			{
				System.out.println(agent.getAgentName());
			}
		} catch (OpKeyRestException e) {
			System.out.println(e.getMessage());
			return false;
		}
		return true;
	}

	@Override
	public Boolean needsAuthentication() {
		return true;
	}

	@Override
	public void setConnector(String host, String user, String pass) {
		// Each call replaces any earlier connector with one built from these credentials.
		_connector = new OpKeyConnector(host, user, pass);
		
	}

	@Override
	public Boolean needsProject() {
		return true;
	}

	@Override
	public void setProjectName(String projectName) {
		_projectName = projectName;
		
	}
	

}
