/*
 * A command that prints the plugin names of one agent in the chosen project, one per line. Run
 * chains three connector calls: project name to project id, agent name to agent id within that
 * project, then that agent's plugins. The agent name comes from the argument with switch "a",
 * which Entry fills in before Run. setConnector and setProjectName must also be called first. A
 * REST error at any step prints its message and returns false.
 */
package com.valdetro.opkey.cli.modules.project;

import com.valdetro.opkey.main.OpKeyConnector;
import com.valdetro.opkey.model.OpKeyAgentPluginView;
import com.valdetro.opkey.module.Argument;
import com.valdetro.opkey.module.IArgument;
import com.valdetro.opkey.module.ICommand;
import com.valdetro.opkey.module.IModule;
import com.valdetro.opkey.util.OpKeyRestException;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ListAgentPlugins implements ICommand {

	private final IModule _parentModule;

	private final List<IArgument> _arguments = new ArrayList<IArgument>();

	private OpKeyConnector _connector;

	public String _projectName = null;
	private Argument<String> _agentname;

	public ListAgentPlugins(IModule module) {
		
		_parentModule = module;
		// The only argument this command takes; Entry matches a parsed key to it by "agent-name"
		// or "a", ignoring case.
		_agentname = new Argument<String>();
		_agentname.Switch = "a";
		_agentname.Name = "agent-name";
		_agentname.description = "Load Agent capabilities.";
		_arguments.add(_agentname);
	}

	@Override
	public String getName() {
		return "list-agent-plugins";
	}

	@Override
	public String Description() {
		return "Retrives all the Plugins of an Agent registered with an OpKey server.";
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
		UUID agentId = null;
		try {
			projectId = _connector.GetProjectByName(_projectName).getProjectId();
			String agentname = _agentname.get_Value();
			// Falls back to the argument's default when no value was given; this constructor
			// assigns none.
			if(agentname == null) {
				agentname = _agentname.getDefaultValue();
			}
			// The agent is looked up inside the project, so the project id has to be resolved
			// first. Each failing lookup stops the chain at the catch below.
			agentId = _connector.GetAgentByName(projectId, agentname).getAgentId();
			List<OpKeyAgentPluginView> agentpluginlist = _connector.GetALLPlugins(projectId,agentId);
			
			// An agent with no plugins prints nothing and Run still returns true.
			for(OpKeyAgentPluginView plugin: agentpluginlist)
			{
				System.out.println(plugin.getPluginName());	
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
		// Each call makes a fresh connector; Run fails with a null _connector if this was never
		// called.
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
