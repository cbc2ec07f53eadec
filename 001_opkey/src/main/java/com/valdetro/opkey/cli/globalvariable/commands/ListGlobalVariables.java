/*
 * A command that prints every global variable of the chosen project as "name = value", one per
 * line. It takes no arguments of its own. setConnector and setProjectName must be called before
 * Run, which resolves the project by name through the connector and then fetches that project's
 * variables. A REST error prints its message and makes Run return false.
 */
package com.valdetro.opkey.cli.globalvariable.commands;

import com.valdetro.opkey.main.OpKeyConnector;
import com.valdetro.opkey.model.GlobalVariableDTO;
import com.valdetro.opkey.module.IArgument;
import com.valdetro.opkey.module.ICommand;
import com.valdetro.opkey.module.IModule;
import com.valdetro.opkey.util.OpKeyRestException;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ListGlobalVariables implements ICommand {

	private final IModule _parentModule;

	private final List<IArgument> _arguments = new ArrayList<IArgument>();

	private OpKeyConnector _connector;

	/**
	 * Stays null until setProjectName sets it; Run looks the project up by this name.
	 */
	public String _projectName = null;

	public ListGlobalVariables(IModule module) {		
		_parentModule = module;
	}

	@Override
	public String getName() {
		return "list-global-variables";
	}

	@Override
	public String Description() {
		return "Get list of Global Variables";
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
		try {
			// The name lookup comes first because the variable list is fetched by project id.
			// Exceptions other than OpKeyRestException leave Run uncaught.
			UUID projectId = _connector.GetProjectByName(_projectName).getProjectId();
			List<GlobalVariableDTO> gvList = _connector.GetALLGlobalvariables(projectId);
			// An empty list prints nothing and still counts as success.
			for(GlobalVariableDTO gv: gvList){
				System.out.println(gv.getName()+ " = "+ gv.getValue());
				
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
		// Each call builds a new connector, replacing any earlier one.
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
