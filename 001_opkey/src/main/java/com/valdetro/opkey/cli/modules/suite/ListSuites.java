package com.valdetro.opkey.cli.modules.suite;

import com.valdetro.opkey.main.OpKeyConnector;
import com.valdetro.opkey.model.OpKeySuiteView;
import com.valdetro.opkey.module.IArgument;
import com.valdetro.opkey.module.ICommand;
import com.valdetro.opkey.module.IModule;
import com.valdetro.opkey.util.OpKeyRestException;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Prints the name of every suite in the current project, one per line. No arguments are
 * registered, so getArguments returns an empty array.
 */
public class ListSuites implements ICommand
{
	private final IModule _parentModule;
	private final List<IArgument> _arguments = new ArrayList<IArgument>();
	private OpKeyConnector _connector;
	public String _projectName = null;

	public ListSuites(IModule module)
	{
		this._parentModule = module;

	}

	@Override
	public String getName()
	{
		return "list-files";
	}

	@Override
	public String Description()
	{
		return "Shows all Suites available in current project.";
	}

	@Override
	public IArgument[] getArguments()
	{
		return this._arguments.toArray(new IArgument[this._arguments.size()]);
	}

	@Override
	public IModule getModule()
	{
		return this._parentModule;
	}

	@Override
	public Boolean Run()
	{
		UUID projectId = null;
		try
		{
			// setConnector and setProjectName must already have been called. The project name is
			// resolved to its id on every run.
			projectId = this._connector.GetProjectByName(this._projectName).getProjectId();
			// An empty suite list prints nothing and still returns true.
			for (OpKeySuiteView st : this._connector.GetALLSuites(projectId))
			{
				System.out.println(st.getSuiteName());
			}
		}
		catch (OpKeyRestException e)
		{
			System.out.println(e.getMessage());
			return false;
		}
		return true;
	}

	@Override
	public Boolean needsAuthentication()
	{
		return true;
	}

	@Override
	public void setConnector(String host, String user, String pass)
	{
		this._connector = new OpKeyConnector(host, user, pass);

	}

	@Override
	public Boolean needsProject()
	{

		return true;
	}

	@Override
	public void setProjectName(String projectName)
	{
		this._projectName = projectName;
	}

}
