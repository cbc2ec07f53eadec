/*
 * A command that prints the name of every project on the server, one per line. Its needsProject
 * returns false, so no project name is required, and Run makes a single connector call.
 * setConnector must be called before Run. A REST error prints its message and makes Run return
 * false.
 */
package com.valdetro.opkey.cli.modules.project;

import com.valdetro.opkey.main.OpKeyConnector;
import com.valdetro.opkey.model.OpKeyProjectView;
import com.valdetro.opkey.module.IArgument;
import com.valdetro.opkey.module.ICommand;
import com.valdetro.opkey.module.IModule;
import com.valdetro.opkey.util.OpKeyRestException;

import java.util.ArrayList;
import java.util.List;

public class ListProjects implements ICommand {

	private final IModule _parentModule;

	private final List<IArgument> _arguments = new ArrayList<IArgument>();

	private OpKeyConnector _connector;

	public String _projectName = null;

	public ListProjects(IModule module) {		
		_parentModule = module;
	}

	@Override
	public String getName() {
		return "list-projects";
	}

	@Override
	public String Description() {
		return "Get list of projects";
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
			// The only server call here; an empty list prints nothing and Run still returns true.
			List<OpKeyProjectView> projectList = _connector.GetALLProjects();
			for(OpKeyProjectView project: projectList){
				System.out.println(project.getProjectName());
				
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
		// Run depends on this having been called; otherwise _connector is null.
		_connector = new OpKeyConnector(host, user, pass);
		
	}
	@Override
	public Boolean needsProject() {
		// Returns false because Run works across all projects rather than inside one.
		return false;
	}

	@Override
	public void setProjectName(String projectName) {
		_projectName = projectName;
		
	}

}
