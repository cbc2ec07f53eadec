/*
 * Implements the session-status command, which looks up one session of a build and prints its
 * state and status. After setConnector and setProjectName have been called, Run resolves the
 * project id, requires non-blank build and session names, and queries the connector for that
 * session's result. REST and argument errors are printed and make Run return false; otherwise it
 * returns true.
 */
package com.valdetro.opkey.cli.modules.result;

import com.valdetro.opkey.main.OpKeyConnector;
import com.valdetro.opkey.model.OpKeySessionStatus;
import com.valdetro.opkey.module.Argument;
import com.valdetro.opkey.module.IArgument;
import com.valdetro.opkey.module.ICommand;
import com.valdetro.opkey.module.IModule;
import com.valdetro.opkey.util.OpKeyInvalidOperationException;
import com.valdetro.opkey.util.OpKeyRestException;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SessionResult implements ICommand
{
	private final IModule _parentModule;
	private final List<IArgument> _arguments = new ArrayList<IArgument>();
	/**
	 * Set only by setConnector, which builds a new connector on every call and replaces any
	 * earlier one.
	 */
	private OpKeyConnector _connector;
	public String _projectName = null;
	private Argument<String> _session_name;
	private Argument<String> _build_name;

	public SessionResult(IModule module)
	{
		this._parentModule = module;
		this._build_name = new Argument<String>();
		this._build_name.Switch = "b";
		this._build_name.Name = "build-name";
		this._build_name.description = "Name of the build which contain the session.";
		this._arguments.add(this._build_name);

		this._session_name = new Argument<String>();
		this._session_name.Switch = "s";
		this._session_name.Name = "session-name";
		this._session_name.description = "Name of the session for which session status are to be shown.";
		this._arguments.add(this._session_name);
	}

	@Override
	public String getName()
	{

		return "session-status";
	}

	@Override
	public String Description()
	{

		return "Export Session Status of a particular session.";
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

			// The project lookup runs before the argument checks, so a missing project is reported
			// even when the names are also missing.
			UUID projectId = this._connector.GetProjectByName(_projectName).getProjectId();

			String buildName = this._build_name.get_Value();
			// Trimming makes whitespace-only input fail the same way as null.
			if (buildName == null || buildName.trim().equals(""))
			{
				throw new OpKeyInvalidOperationException("BuildName not available");
			}

			String sessionName = this._session_name.get_Value();
			if (sessionName == null || sessionName.trim().equals(""))
			{
				throw new OpKeyInvalidOperationException("SessionName not available");
			}
			// Only the build name is trimmed here; the session name is passed exactly as entered,
			// so surrounding spaces reach the connector.
			OpKeySessionStatus status = this._connector.GetSessionResultByName(projectId, sessionName, buildName.trim());
			// State and status are two separate fields of the returned object and are printed on
			// separate lines.
			System.out.println("Given session state is : " + status.getSessionState());
			System.out.println("Given session status is : " + status.getSessionStatus());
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
		// Reached only when the lookup succeeded and both lines were printed.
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
