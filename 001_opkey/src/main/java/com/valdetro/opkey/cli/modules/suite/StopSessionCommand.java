/*
 * Implements the stoprun command, which asks the server to stop a running session in a given
 * build. Run resolves the project id from the name given to setProjectName, reads the build and
 * session arguments, calls the connector's stopRun and prints whether the run was stopped. REST
 * and argument errors are printed and make Run return false.
 */
package com.valdetro.opkey.cli.modules.suite;

import com.valdetro.opkey.main.OpKeyConnector;
import com.valdetro.opkey.module.Argument;
import com.valdetro.opkey.module.IArgument;
import com.valdetro.opkey.module.ICommand;
import com.valdetro.opkey.module.IModule;
import com.valdetro.opkey.util.OpKeyInvalidOperationException;
import com.valdetro.opkey.util.OpKeyRestException;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class StopSessionCommand implements ICommand
{
	private final IModule _parentModule;
	private final List<IArgument> _arguments = new ArrayList<IArgument>();
	/**
	 * Assigned only in setConnector, which must run before Run because Run calls through this
	 * field first.
	 */
	private OpKeyConnector _connector;
	public String _projectName = null;
	private Argument<String> _session_name;
	private Argument<String> _build_name;

	public StopSessionCommand(IModule module)
	{
		this._parentModule = module;
		this._build_name = new Argument<String>();
		this._build_name.Switch = "b";
		this._build_name.Name = "build-name";
		this._build_name.description = "Name of the build containing session is to be stopped.";
		this._arguments.add(this._build_name);

		this._session_name = new Argument<String>();
		this._session_name.Switch = "s";
		this._session_name.Name = "session-name";
		this._session_name.description = "Name of the session which is to be stopped.";
		this._arguments.add(this._session_name);

	}

	@Override
	public String getName()
	{
		return "stoprun";
	}

	@Override
	public String Description()
	{
		return "Stops a running session.";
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

		try
		{
			UUID projectId = this._connector.GetProjectByName(_projectName).getProjectId();

			String buildName = this._build_name.get_Value();
			// Only null counts as missing here; an empty or blank name passes through to the
			// connector untouched.
			if (buildName == null)
			{
				throw new OpKeyInvalidOperationException("Build name not found");
			}

			String sessionName = this._session_name.get_Value();
			if (sessionName == null)
			{
				throw new OpKeyInvalidOperationException("Session name not found");
			}
			// Arguments go in project, build, session order, unlike the session-then-build order
			// of the result commands, and neither name is trimmed.
			Boolean result = this._connector.stopRun(projectId, buildName, sessionName);
			// A false result is only printed; Run still returns true, so callers see failure only
			// through the caught exceptions.
			if (result)
			{
				System.out.println("Run stopped");
			}
			else
			{
				System.out.println("Run not stop due to some error");
			}
		}
		catch (OpKeyRestException e)
		{
			System.out.println(e.getMessage());
			return false;
		}
		catch (OpKeyInvalidOperationException e)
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
		// Each call replaces the connector, and Run uses whichever one was set last.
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
