/*
 * Implements the exportreport command, which downloads a session's report and saves it as a text
 * file. The caller sets the connector and the project name first. Run then resolves the project
 * id, checks the build and session arguments, maps the report-type text to a ReportTypes value,
 * asks the connector for the report content and writes it as UTF-8 to a file in the working
 * directory. Failures from the REST layer, from argument checks or from writing the file are
 * printed and turn into a false result.
 */
package com.valdetro.opkey.cli.modules.result;

import com.valdetro.opkey.main.OpKeyConnector;
import com.valdetro.opkey.module.Argument;
import com.valdetro.opkey.module.IArgument;
import com.valdetro.opkey.module.ICommand;
import com.valdetro.opkey.module.IModule;
import com.valdetro.opkey.util.OpKeyInvalidOperationException;
import com.valdetro.opkey.util.OpKeyRestException;
import com.valdetro.opkey.util.ReportTypes;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ReportExport implements ICommand
{
	private final IModule _parentModule;
	/**
	 * Holds the arguments in the order they are registered (build name, session name, report
	 * type), and getArguments returns them as an array in that order.
	 */
	private final List<IArgument> _arguments = new ArrayList<IArgument>();
	/**
	 * Created by setConnector, and Run dereferences it, so setConnector must be called before Run.
	 */
	private OpKeyConnector _connector;
	public String _projectName = null;
	private Argument<String> _session_name;
	private Argument<String> _build_name;
	private Argument<String> _reportType;

	public ReportExport(IModule module)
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
		
		this._reportType = new Argument<String>();
		this._reportType.Name = "report-type";
		this._reportType.description = "Type of Report [Summary or Detailed] which you want to export.";
		// Report type has no switch, and Run falls back to this Summary value when the argument is
		// left empty.
		this._reportType.defaultValue = ReportTypes.Summary.toString();
		this._arguments.add(this._reportType);
	}

	@Override
	public String getName()
	{
		return "exportreport";
	}

	@Override
	public String Description()
	{

		return "Export Report";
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
			// Resolves the project named through setProjectName; a REST failure here ends Run with
			// false before any argument is checked.
			UUID projectId = this._connector.GetProjectByName(_projectName).getProjectId();

			String buildName = this._build_name.get_Value();
			// Blank or whitespace-only values count as missing, the same as null.
			if (buildName == null || buildName.trim().equals(""))
			{
				throw new OpKeyInvalidOperationException("BuildName not available");
			}

			String sessionName = this._session_name.get_Value();
			if (sessionName == null || sessionName.trim().equals(""))
			{
				throw new OpKeyInvalidOperationException("SessionName not available");
			}

			String reportType = this._reportType.get_Value();
			if (reportType == null || reportType.trim().equals(""))
			{
				reportType = this._reportType.getDefaultValue();
			}
			ReportTypes report = null;
			// Matching ignores case, so "detailed" or "DETAILED" both select Detailed; with no
			// match, report stays null and the check below rejects it.
			for (ReportTypes itm : ReportTypes.values())
			{
				if (itm.toString().toLowerCase().equals(reportType.toLowerCase()))
				{
					report = itm;
				}
			}
			// Only the two exportable types are accepted.
			if (report != ReportTypes.Summary && report != ReportTypes.Detailed)
			{
				throw new OpKeyInvalidOperationException("ReportType " + reportType + " is invalid");
			}

			// The build name is trimmed before the call, while the session name is passed
			// unchanged.
			String content = this._connector.ExportReport(projectId, sessionName, buildName.trim(), report);
			// The file name comes from the untrimmed session name, an underscore, the report's
			// string form and ".txt", resolved against the current working directory; for example,
			// session Nightly with Summary yields Nightly_ plus that string form plus .txt.
			Path file = Paths.get(sessionName + "_" + report + ".txt").toAbsolutePath();
			// With no open options, Files.write creates the file or truncates an existing one, so
			// exporting the same session and type again overwrites the earlier file.
			Files.write(file, content.getBytes(StandardCharsets.UTF_8));
			System.out.println("Report exported to " + file);
		}
		catch (OpKeyRestException e)
		{
			// Only these three exception types are caught and turned into false; any other
			// exception propagates out of Run.
			System.out.println(e.getMessage());
			return false;
		}
		catch (OpKeyInvalidOperationException e)
		{
			System.out.println(e.getMessage());
			return false;
		}
		catch (IOException e)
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
