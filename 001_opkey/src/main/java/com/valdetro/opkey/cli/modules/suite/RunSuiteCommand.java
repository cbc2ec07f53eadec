package com.valdetro.opkey.cli.modules.suite;

import com.valdetro.opkey.main.OpKeyConnector;
import com.valdetro.opkey.model.GlobalVariableDTO;
import com.valdetro.opkey.model.OpKeySessionStatus;
import com.valdetro.opkey.module.Argument;
import com.valdetro.opkey.module.IArgument;
import com.valdetro.opkey.module.ICommand;
import com.valdetro.opkey.module.IModule;
import com.valdetro.opkey.util.ContinueOnErrorSettings;
import com.valdetro.opkey.util.HelperMethods;
import com.valdetro.opkey.util.OpKeyInvalidOperationException;
import com.valdetro.opkey.util.OpKeyRestException;
import com.valdetro.opkey.util.ReportTypes;
import com.valdetro.opkey.util.SnapFrequency;
import com.valdetro.opkey.util.SnapQuality;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Starts a suite on the chosen agent and plugin, then waits for it to finish. Run returns true
 * only when the final session status is "pass".
 */
public class RunSuiteCommand implements ICommand
{
	private final IModule _parentModule;
	private final List<IArgument> _arguments = new ArrayList<IArgument>();
	private OpKeyConnector _connector;
	public String _projectName = null;
	private Argument<String> _session_name;
	private Argument<String> _build_name;
	private Argument<String> _agentName;
	private Argument<String> _pluginName;
	private Argument<String> _SuitePath;
	private Argument<String> _snapshot_frequency;
	private Argument<String> _snapshot_quality;
	private Argument<String> _step_timeout;
	private Argument<String> _reportType;
	private Argument<String> _globalVariables;
	private Argument<String> _TMTUpdate;
	private Argument<String> _applySkipValidation;
	private Argument<String> _continue_on_error_setting;

	public RunSuiteCommand(IModule module)
	{
		this._parentModule = module;

		this._SuitePath = new Argument<String>();
		this._SuitePath.Switch = "u";
		this._SuitePath.Name = "suite-path";
		this._SuitePath.description = "Complete path to the suite which needs to be executed. If path contains the space, wrap the path in double quotes. Ex: --suite-path \"Project WorkSpace/Existing Files/CrestShop Sample Suite\"";
		this._arguments.add(this._SuitePath);

		this._agentName = new Argument<String>();
		this._agentName.Switch = "a";
		this._agentName.Name = "agent-name";
		this._agentName.description = "Name of the agent to run test on";
		this._arguments.add(this._agentName);

		this._pluginName = new Argument<String>();
		this._pluginName.Switch = "p";
		this._pluginName.Name = "plugin";
		this._pluginName.description = "Name of the plugin with which test is to be run";
		this._arguments.add(this._pluginName);

		this._build_name = new Argument<String>();
		this._build_name.Switch = "b";
		this._build_name.Name = "build-name";
		this._build_name.description = "Name of the build";
		// Used when build-name is missing or blank.
		this._build_name.defaultValue = "CLI Build";
		this._arguments.add(this._build_name);

		this._session_name = new Argument<String>();
		this._session_name.Switch = "s";
		this._session_name.Name = "session-name";
		this._session_name.description = "Name of the session";
		this._session_name.defaultValue = "CLI Session";

		this._arguments.add(this._session_name);

		this._snapshot_frequency = new Argument<String>();
		this._snapshot_frequency.Switch = "f";
		this._snapshot_frequency.Name = "snapshot-frequency";
		this._snapshot_frequency.description = "AllSteps, FailedSteps, NoStep";
		this._snapshot_frequency.defaultValue = SnapFrequency.FailedSteps.toString();
		this._arguments.add(this._snapshot_frequency);

		this._snapshot_quality = new Argument<String>();
		this._snapshot_quality.Switch = "q";
		this._snapshot_quality.Name = "snapshot-quality";
		this._snapshot_quality.description = "High, Medium, Low";
		this._snapshot_quality.defaultValue = SnapQuality.Medium.toString();
		this._arguments.add(this._snapshot_quality);

		this._step_timeout = new Argument<String>();
		this._step_timeout.Switch = "t";
		this._step_timeout.Name = "step-timeout";
		this._step_timeout.description = "Step timeout in seconds";
		// Seconds, held as text and parsed in Run.
		this._step_timeout.defaultValue = "90";
		this._arguments.add(this._step_timeout);

		this._reportType = new Argument<String>();
		this._reportType.Switch = "m";
		this._reportType.Name = "mail-report";
		this._reportType.description = "Type of reports";
		this._reportType.defaultValue = ReportTypes.DontSend.toString();
		this._arguments.add(this._reportType);

		this._globalVariables = new Argument<String>();
		this._globalVariables.Switch = "g";
		this._globalVariables.Name = "global-variable";
		this._globalVariables.description = "Externally updatables global variable run in suite execution. If global variable values contain space wrap the value with double quotes. Example: 'Default_Browser=Chrome,environment=stg,password=\"$ecret P@ssw0rd\"'";
		// gvSpiliter reads only get_Value and never falls back to this value on its own.
		this._globalVariables.defaultValue = "gv=chrome";
		this._arguments.add(this._globalVariables);

		this._TMTUpdate = new Argument<String>();
		this._TMTUpdate.Switch = "e";
		this._TMTUpdate.Name = "tmt-update";
		this._TMTUpdate.description = "Update external test management tools.";
		this._TMTUpdate.defaultValue = Boolean.toString(false);
		this._arguments.add(this._TMTUpdate);

		this._applySkipValidation = new Argument<String>();
		this._applySkipValidation.Switch = "k";
		this._applySkipValidation.Name = "skip-empty-steps";
		this._applySkipValidation.description = "Skip empty data steps.";
		this._applySkipValidation.defaultValue = Boolean.toString(false);
		this._arguments.add(this._applySkipValidation);

		this._continue_on_error_setting = new Argument<String>();
		this._continue_on_error_setting.Switch = "c";
		this._continue_on_error_setting.Name = "continue-on-error-settings";
		this._continue_on_error_setting.description = "Default Setting, Select All, Deselect All ";
		this._continue_on_error_setting.defaultValue = ContinueOnErrorSettings.DEFAULT.toString();
		this._arguments.add(this._continue_on_error_setting);
	}

	@Override
	public String getName()
	{
		return "run";
	}

	@Override
	public String Description()
	{
		return "Execute an existng test-suite or business-flow-suite.";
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

		OpKeySessionStatus opkeySessionStatus = null;
		try
		{
			UUID projectId = this._connector.GetProjectByName(_projectName).getProjectId();

			String suitename = null;
			if (this._SuitePath.get_Value() != null)
			{
				// Paths use "/" and are converted to the platform separator before the lookup, so
				// "A/B" becomes "A\B" on Windows. There is no default path, so a missing one is an
				// error.
				suitename = this._SuitePath.get_Value().replace("/", File.separator);
			}
			else
			{
				throw new OpKeyInvalidOperationException("Suite path not found");
			}

			// The lookups must run in this order: the plugin lookup needs agentId, and the agent
			// lookup needs projectId.
			UUID suiteId = this._connector.GetSuiteByPath(projectId, suitename.trim()).getSuiteId();

			// Agent and plugin are required. Only null is rejected, and the value is trimmed
			// before the lookup.
			if (this._agentName.get_Value() == null)
			{
				throw new OpKeyInvalidOperationException("Agent name not found");
			}
			UUID agentId = this._connector.GetAgentByName(projectId, this._agentName.get_Value().trim()).getAgentId();

			if (this._pluginName.get_Value() == null)
			{
				throw new OpKeyInvalidOperationException("Plugin name not found");
			}
			UUID pluginId = this._connector.GetPluginByName(projectId, agentId, this._pluginName.get_Value().trim()).getPluginId();

			String buildName = this._build_name.get_Value();
			if (buildName == null || buildName.trim().equals(""))
			{
				buildName = this._build_name.getDefaultValue();
			}

			String sessionName = this._session_name.get_Value();
			if (sessionName == null || sessionName.trim().equals(""))
			{
				sessionName = this._session_name.getDefaultValue();
			}

			String snapFreq = this._snapshot_frequency.get_Value();
			if (snapFreq == null || snapFreq.trim().equals(""))
			{
				snapFreq = this._snapshot_frequency.getDefaultValue();
			}
			// The input is compared to each enum's text without regard to case, but it is not
			// trimmed, so " High" matches nothing. An unmatched value fails the run.
			SnapFrequency snap = null;
			for (SnapFrequency itm : SnapFrequency.values())
			{
				if (itm.toString().toLowerCase().equals(snapFreq.toLowerCase()))
				{
					snap = itm;
				}
			}
			if (snap == null)
			{
				throw new OpKeyInvalidOperationException("SnapFrequency" + snapFreq + "is invalid");
			}

			String snapQual = this._snapshot_quality.get_Value();
			if (snapQual == null || snapQual.trim().equals(""))
			{
				snapQual = this._snapshot_quality.getDefaultValue();
			}
			SnapQuality snapquality = null;
			for (SnapQuality itm : SnapQuality.values())
			{
				if (itm.toString().toLowerCase().equals(snapQual.toLowerCase()))
				{
					snapquality = itm;
				}
			}
			if (snapquality == null)
			{
				throw new OpKeyInvalidOperationException("SnapQuality " + snapQual + " is invalid");
			}

			String reportType = this._reportType.get_Value();
			if (reportType == null || reportType.trim().equals(""))
			{
				reportType = this._reportType.getDefaultValue();
			}
			ReportTypes report = null;
			for (ReportTypes itm : ReportTypes.values())
			{
				if (itm.toString().toLowerCase().equals(reportType.toLowerCase()))
				{
					report = itm;
				}
			}
			if (report == null)
			{
				throw new OpKeyInvalidOperationException("ReportType " + reportType + " is invalid");
			}

			// This value is not validated. Boolean.valueOf later turns anything except "true" (in
			// any case) into false, so "yes" gives false.
			String tmtUpdate = this._TMTUpdate.get_Value();
			if (tmtUpdate == null || tmtUpdate.trim().equals(""))
			{
				tmtUpdate = this._TMTUpdate.getDefaultValue();
			}
			String skipEmptyDataSteps = this._applySkipValidation.get_Value();
			if (skipEmptyDataSteps == null || skipEmptyDataSteps.trim().equals(""))
			{
				skipEmptyDataSteps = this._applySkipValidation.getDefaultValue();
			}

			String stepTimeOut = this._step_timeout.get_Value();
			// Only null falls back to "90". A blank value is an error instead.
			if (stepTimeOut == null)
			{
				stepTimeOut = this._step_timeout.getDefaultValue();
			}
			if (stepTimeOut.trim().equals(""))
			{
				throw new OpKeyInvalidOperationException("Timeout not in valid range. Must be in between 5 to 300");
			}
			int stepTimeOutinSec = 0;
			try
			{
				// parseInt does not trim, so " 90" throws and is reported as not a number.
				stepTimeOutinSec = Integer.parseInt(stepTimeOut);
			}
			catch (NumberFormatException e)
			{
				throw new OpKeyInvalidOperationException(stepTimeOut + " is not a number");
			}

			String errorSettings = this._continue_on_error_setting.get_Value();
			if (errorSettings == null || errorSettings.trim().equals(""))
			{
				errorSettings = this._continue_on_error_setting.getDefaultValue();
			}
			ContinueOnErrorSettings continueOnErrorSettings = null;
			// The accepted phrases are "select all", "deselect all" and "default setting". They
			// are compared without regard to case and without trimming.
			if (errorSettings.toLowerCase().equals("select all"))
			{
				continueOnErrorSettings = ContinueOnErrorSettings.ALL;
			}
			else if (errorSettings.toLowerCase().equals("deselect all"))
			{
				continueOnErrorSettings = ContinueOnErrorSettings.NONE;
			}
			else if (errorSettings.toLowerCase().equals("default setting"))
			{
				continueOnErrorSettings = ContinueOnErrorSettings.DEFAULT;
			}
			else
			{
				throw new OpKeyInvalidOperationException("ContinueOnErrorSettings" + errorSettings + "is invalid");
			}
			// Blocks until the session ends. An interrupt is caught below and returns false.
			opkeySessionStatus = this._connector.RunExecutionAndWait(
					projectId,
					suiteId,
					agentId,
					pluginId,
					buildName,
					sessionName,
					snap,
					snapquality,
					report,
					stepTimeOutinSec,
					gvSpiliter(),
					Boolean.valueOf(tmtUpdate),
					Boolean.valueOf(skipEmptyDataSteps),
					continueOnErrorSettings
					);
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
		catch (InterruptedException e)
		{
			System.out.println(e.getMessage());
			return false;
		}
		if (opkeySessionStatus != null)
		{
			// The status is trimmed and lower-cased, so " PASS " counts as a pass. Any other
			// status returns false without printing it.
			if (opkeySessionStatus.getSessionStatus().trim().toLowerCase().equals("pass"))
			{
				System.out.println("Session status is " + opkeySessionStatus.getSessionStatus());
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}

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

	/**
	 * Turns "name=value,name=value" into DTOs and returns an empty list when the value is null. An
	 * entry without a value is skipped, so "x=" and "x" add nothing. For "a=b=c", only "b" is kept
	 * as the value. Quotes get no special handling, so a comma inside quotes still splits the
	 * entry.
	 */
	public List<GlobalVariableDTO> gvSpiliter()
	{

		List<GlobalVariableDTO> TotalGvs = new ArrayList<GlobalVariableDTO>();
		if (this._globalVariables.get_Value() == null)
		{
			return TotalGvs;
		}

		List<String> TotalGvs1 = Arrays.asList(this._globalVariables.get_Value().split(","));
		for (String gv : TotalGvs1)
		{
			String[] tempList = gv.split("=");
			if (tempList.length > 1)
			{
				GlobalVariableDTO globalVariableDTO = HelperMethods.getGlobalVariableDTO(tempList[0].trim(), tempList[1].trim());
				TotalGvs.add(globalVariableDTO);
			}
		}
		return TotalGvs;
	}
}
