/*
 * Runs one named job-portal job on a chosen agent and plugin and reduces the final session status
 * to true or false. The constructor registers each option as an Argument. Run reads each value
 * back, falls back to the argument's default where it is null or blank, validates it, and turns
 * names into ids through the connector. setConnector and setProjectName must be called before Run,
 * since _connector and _projectName are only assigned there. Global variables are parsed by
 * gvSpiliter while the execution call is being built, and every failure is printed and reported as
 * false.
 */
package com.valdetro.opkey.cli.modules.job.portal.jobs;

import com.valdetro.opkey.main.OpKeyConnector;
import com.valdetro.opkey.model.GlobalVariableDTO;
import com.valdetro.opkey.model.OpKeySessionStatus;
import com.valdetro.opkey.module.Argument;
import com.valdetro.opkey.module.IArgument;
import com.valdetro.opkey.module.ICommand;
import com.valdetro.opkey.module.IModule;
import com.valdetro.opkey.util.ContinueOnErrorSettings;
import com.valdetro.opkey.util.HelperMethods;
import com.valdetro.opkey.util.JobPortalJobType;
import com.valdetro.opkey.util.JobType;
import com.valdetro.opkey.util.OpKeyInvalidOperationException;
import com.valdetro.opkey.util.OpKeyRestException;
import com.valdetro.opkey.util.ReportTypes;
import com.valdetro.opkey.util.SnapFrequency;
import com.valdetro.opkey.util.SnapQuality;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class RunJobPortalJobCommand implements ICommand {

    private final IModule _parentModule;
    private final List<IArgument> _arguments = new ArrayList<IArgument>();
    private OpKeyConnector _connector;

    /**
     * Agent, plugin and job name have no default, so Run stops with an error when any of them is
     * null. Most other options carry a default that Run applies when the value is null or blank.
     */
    public RunJobPortalJobCommand(IModule module) {
        _parentModule = module;
        _jobName = new Argument<>();
        _jobName.Switch = "j";
        _jobName.Name = "job-portal-job";
        _jobName.description = "Name to the Job which needs to be executed.";
        _arguments.add(_jobName);
        // step-timeout shares the switch "t"; Entry gives a value to the first argument that
        // matches, so job-type is registered first to take "-t".
        _jobType = new Argument<String>();
        _jobType.Switch = "t";
        _jobType.Name = "job-type";
        _jobType.description = "Default Surge, Saas, Surge";
        _jobType.defaultValue = JobPortalJobType.Accelerator.toString();
        _arguments.add(_jobType);

        _agentName = new Argument<String>();
        _agentName.Switch = "a";
        _agentName.Name = "agent-name";
        _agentName.description = "Name of the agent to run test on";
        _arguments.add(_agentName);
        _pluginName = new Argument<String>();
        _pluginName.Switch = "p";
        _pluginName.Name = "plugin";
        _pluginName.description = "Name of the plugin with which test is to be run";
        _arguments.add(_pluginName);
        _build_name = new Argument<String>();
        _build_name.Switch = "b";
        _build_name.Name = "build-name";
        _build_name.description = "Name of the build";
        // Build and session names fall back to these defaults when left null or blank.
        _build_name.defaultValue = "CLI Build";
        _arguments.add(_build_name);
        _session_name = new Argument<String>();
        _session_name.Switch = "s";
        _session_name.Name = "session-name";
        _session_name.description = "Name of the session";
        _session_name.defaultValue = "CLI Session";
        _arguments.add(_session_name);
        // Frequency, quality and report defaults come from the enum constants' toString, so Run's
        // case-insensitive match always finds them.
        _snapshot_frequency = new Argument<String>();
        _snapshot_frequency.Switch = "f";
        _snapshot_frequency.Name = "snapshot-frequency";
        _snapshot_frequency.description = "AllSteps, FailedSteps, NoStep";
        _snapshot_frequency.defaultValue = SnapFrequency.FailedSteps.toString();
        _arguments.add(_snapshot_frequency);
        _snapshot_quality = new Argument<String>();
        _snapshot_quality.Switch = "q";
        _snapshot_quality.Name = "snapshot-quality";
        _snapshot_quality.description = "High, Medium, Low";
        _snapshot_quality.defaultValue = SnapQuality.Medium.toString();
        _arguments.add(_snapshot_quality);
        // Kept as text; Run parses it and accepts only whole numbers from 5 to 300 inclusive.
        _step_timeout = new Argument<String>();
        _step_timeout.Switch = "t";
        _step_timeout.Name = "step-timeout";
        _step_timeout.description = "Step timeout in seconds";
        _step_timeout.defaultValue = "90";
        _arguments.add(_step_timeout);
        _reportType = new Argument<String>();
        _reportType.Switch = "m";
        _reportType.Name = "mail-report";
        _reportType.description = "DontSend, Summary, Detailed, Failed, OutlineReport, IntegratedDataReport";
        _reportType.defaultValue = ReportTypes.DontSend.toString();
        _arguments.add(_reportType);
        _globalVariables = new Argument<String>();
        _globalVariables.Switch = "g";
        _globalVariables.Name = "global-variable";
        _globalVariables.description = "Externally updatables global variable run in suite execution. If global variable values contain space wrap the value with double quotes. Example: 'Default_Browser=Chrome,environment=stg,password=\"$ecret P@ssw0rd\"'";
        // gvSpiliter reads only get_Value, so this default is not consulted there. A null value
        // sends an empty list of global variables.
        _globalVariables.defaultValue = "gv=chrome";
        _arguments.add(_globalVariables);

        _TMTUpdate = new Argument<String>();
        _TMTUpdate.Switch = "e";
        _TMTUpdate.Name = "tmt-update";
        _TMTUpdate.description = "Update external test management tools.";
        _TMTUpdate.defaultValue = Boolean.toString(false);
        _arguments.add(_TMTUpdate);

        _applySkipValidation = new Argument<String>();
        _applySkipValidation.Switch = "k";
        _applySkipValidation.Name = "skip-empty-steps";
        _applySkipValidation.description = "Skip empty data steps.";
        _applySkipValidation.defaultValue = Boolean.toString(false);
        _arguments.add(_applySkipValidation);


        // Run compares the value case-insensitively against three phrases, so this default text
        // must remain one of them.
        _continue_on_error_setting = new Argument<String>();
        _continue_on_error_setting.Switch = "c";
        _continue_on_error_setting.Name = "continue-on-error-settings";
        _continue_on_error_setting.description = "Default Setting, Select All, Deselect All ";
        _continue_on_error_setting.defaultValue = "Default Setting";
        _arguments.add(_continue_on_error_setting);

    }


    @Override
    public String getName() {
        return "runjobportaljob";
    }

    @Override
    public String Description() {
        return "Execute an existng jobportal-job";
    }

    /**
     * Returns a fresh array in registration order on each call.
     */
    @Override
    public IArgument[] getArguments() {
        return _arguments.toArray(new IArgument[_arguments.size()]);
    }

    @Override
    public IModule getModule() {
        return _parentModule;
    }

    //Arguments
    private Argument<String> _session_name;
    /**
     * Each field is both kept here for Run and added to _arguments in the constructor, so a new
     * option needs both.
     */
    private Argument<String> _build_name;
    private Argument<String> _agentName;
    private Argument<String> _pluginName;
    private Argument<String> _jobName;
    private Argument<String> _snapshot_frequency;
    private Argument<String> _snapshot_quality;
    private Argument<String> _step_timeout;
    private Argument<String> _reportType;
    private Argument<String> _globalVariables;

    private Argument<String> _TMTUpdate;
    private Argument<String> _applySkipValidation;
    private Argument<String> _continue_on_error_setting;
    private Argument<String> _jobType;

    /**
     * Set by setProjectName. Run resolves it to a project id first, and every later lookup is made
     * within that project.
     */
    public String _projectName = null;

    @Override
    public Boolean Run() {
        OpKeySessionStatus opkeySessionStatus = null;
        try {
            UUID projectId = _connector.GetProjectByName(_projectName).getProjectId();
            // Required names are checked one at a time, just before their lookups, so only the
            // first missing one is reported.
            if (_jobName.get_Value() == null)
                throw new OpKeyInvalidOperationException("Job Name not found");
            String jobName = _jobName.get_Value();
            String jobType = _jobType.get_Value();
            // Same normalization as the list command: blank falls back to the Accelerator default,
            // "surge" in any case becomes Accelerator, and anything else, such as "Saas", is
            // passed to the lookup as typed.
            if (jobType == null || jobType.trim().equals("")) {
                jobType = _jobType.getDefaultValue();
            } else if (jobType.trim().toLowerCase().equals("surge")) {
                jobType = JobPortalJobType.Accelerator.toString();
            }
            // The job name is trimmed before the lookup; the resulting suite id identifies what
            // gets executed.
            UUID suiteId = _connector.GetJobPortalJobsByName(projectId, jobName.trim(), jobType).getSuiteId();
            if (_agentName.get_Value() == null)
                throw new OpKeyInvalidOperationException("Agent name not found");
            UUID agentId = _connector.GetAgentByName(projectId, _agentName.get_Value().trim()).getAgentId();
            if (_pluginName.get_Value() == null)
                throw new OpKeyInvalidOperationException("Plugin name not found");
            // The plugin lookup takes agentId, so the agent has to be resolved first; both names
            // are trimmed.
            UUID pluginId = _connector.GetPluginByName(projectId, agentId, _pluginName.get_Value().trim()).getPluginId();
            String buildName = _build_name.get_Value();
            // Build and session names are used as given, untrimmed, whenever they are not blank.
            if (buildName == null || buildName.trim().equals(""))
                buildName = _build_name.getDefaultValue();
            String sessionName = _session_name.get_Value();
            if (sessionName == null || sessionName.trim().equals(""))
                sessionName = _session_name.getDefaultValue();
            String snapFreq = _snapshot_frequency.get_Value();
            if (snapFreq == null || snapFreq.trim().equals(""))
                snapFreq = _snapshot_frequency.getDefaultValue();
            SnapFrequency snap = null;
            // The option is matched case-insensitively against every constant's toString, without
            // trimming, so input with a leading space matches nothing. The loop does not stop on a
            // match, so the last matching constant wins.
            for (SnapFrequency itm : SnapFrequency.values()) {
                if (itm.toString().toLowerCase().equals(snapFreq.toLowerCase()))
                    snap = itm;
            }
            // An unknown value stops the run with an error naming the rejected text.
            if (snap == null)
                throw new OpKeyInvalidOperationException("SnapFrequency" + snapFreq + "is invalid");
            String snapQual = _snapshot_quality.get_Value();
            if (snapQual == null || snapQual.trim().equals(""))
                snapQual = _snapshot_quality.getDefaultValue();
            SnapQuality snapquality = null;
            for (SnapQuality itm : SnapQuality.values()) {
                if (itm.toString().toLowerCase().equals(snapQual.toLowerCase()))
                    snapquality = itm;
            }
            if (snapquality == null)
                throw new OpKeyInvalidOperationException("SnapQuality " + snapQual + " is invalid");
            String reportType = _reportType.get_Value();
            if (reportType == null || reportType.trim().equals(""))
                reportType = _reportType.getDefaultValue();
            ReportTypes report = null;
            for (ReportTypes itm : ReportTypes.values()) {
                if (itm.toString().toLowerCase().equals(reportType.toLowerCase()))
                    report = itm;
            }
            if (report == null)
                throw new OpKeyInvalidOperationException("ReportType " + reportType + " is invalid");
            // These two flags are later converted with Boolean.valueOf, so only "true" in any case
            // gives true. "yes" or "1" become false without an error.
            String tmtUpdate = _TMTUpdate.get_Value();
            if (tmtUpdate == null || tmtUpdate.trim().equals("")) {
                tmtUpdate = _TMTUpdate.getDefaultValue();
            }
            String skipEmptyDataSteps = _applySkipValidation.get_Value();
            if (skipEmptyDataSteps == null || skipEmptyDataSteps.trim().equals("")) {
                skipEmptyDataSteps = _applySkipValidation.getDefaultValue();
            }

            String stepTimeOut = _step_timeout.get_Value();
            // The default applies only when the value is null. A blank value is rejected, and the
            // text is not trimmed, so " 30" fails parsing and is reported as not a number.
            if (stepTimeOut == null)
                stepTimeOut = _step_timeout.getDefaultValue();

            if (stepTimeOut.trim().equals(""))
                throw new OpKeyInvalidOperationException("Timeout not in valid range. Must be in between 5 to 300");

            int stepTimeOutinSec = 0;
            try {
                stepTimeOutinSec = Integer.parseInt(stepTimeOut);
            } catch (NumberFormatException e) {
                throw new OpKeyInvalidOperationException(stepTimeOut + " is not a number");
            }
            // Bounds are inclusive: 5 and 300 are accepted, 4 and 301 are not.
            if (stepTimeOutinSec < 5 || stepTimeOutinSec > 300)
                throw new OpKeyInvalidOperationException("Timeout not in valid range. Must be in between 5 to 300");
            String errorSettings = _continue_on_error_setting.get_Value();
            if (errorSettings == null || errorSettings.trim().equals("")) {
                errorSettings = _continue_on_error_setting.getDefaultValue();
            }
            ContinueOnErrorSettings continueOnErrorSettings = null;
            // The three phrases are compared case-insensitively but untrimmed. "select all" maps
            // to ALL, while "Select All " with a trailing space is rejected.
            if (errorSettings.toLowerCase().equals("select all"))
                continueOnErrorSettings = ContinueOnErrorSettings.ALL;
            else if (errorSettings.toLowerCase().equals("deselect all"))
                continueOnErrorSettings = ContinueOnErrorSettings.NONE;
            else if (errorSettings.toLowerCase().equals("default setting"))
                continueOnErrorSettings = ContinueOnErrorSettings.DEFAULT;
            else
                throw new OpKeyInvalidOperationException("ContinueOnErrorSettings" + errorSettings + "is invalid");

            // The job type constant passed here is JobPortal, and global variables are parsed at
            // this point by gvSpiliter. Any REST error, invalid option or InterruptedException
            // prints its message and makes Run return false.
            opkeySessionStatus = _connector.RunExecutionAndWait(projectId, suiteId, agentId, pluginId, buildName, sessionName, snap, snapquality, report, stepTimeOutinSec, gvSpiliter(), Boolean.valueOf(tmtUpdate), Boolean.valueOf(skipEmptyDataSteps), continueOnErrorSettings, JobType.JobPortal);
        } catch (OpKeyRestException e) {
            System.out.println(e.getMessage());
            return false;
        } catch (OpKeyInvalidOperationException e) {
            System.out.println(e.getMessage());
            return false;
        } catch (InterruptedException e) {
            System.out.println(e.getMessage());
            return false;
        }
        // Success means a session status equal to "pass" after trimming, in any case. Any other
        // status is printed and returns false, as does a missing status object.
        if (opkeySessionStatus != null) {
            System.out.println("Session status is  " + opkeySessionStatus.getSessionStatus());
            if (opkeySessionStatus.getSessionStatus().trim().toLowerCase().equals("pass"))
                return true;
        } else {
            System.out.println("Unble to get Session Status.");
            return false;
        }
        return false;
    }

    @Override
    public Boolean needsAuthentication() {
        return true;
    }

    /**
     * Builds a new connector on each call, replacing any earlier one; every lookup and the
     * execution in Run go through it.
     */
    @Override
    public void setConnector(String host, String user, String pass) {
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

    /**
     * Splits the global-variable text on commas, then each piece on "=", trimming name and value.
     * For 'Default_Browser=Chrome, env=stg' this gives two entries, Default_Browser=Chrome and
     * env=stg.
     */
    public List<GlobalVariableDTO> gvSpiliter() {
        List<GlobalVariableDTO> TotalGvs = new ArrayList<>();
        if (_globalVariables.get_Value() == null)
            return TotalGvs;
        List<String> gvPairs = Arrays.asList(_globalVariables.get_Value().split(","));
        GlobalVariableDTO globalVariableDTO;
        for (String gv : gvPairs) {
            String[] tempList = gv.split("=");
            // Pieces without a value are dropped: "flag" and "k=" both split into one part, since
            // split discards trailing empty strings. Only the first two parts are used, so "a=b=c"
            // yields value "b", and commas split values even inside double quotes.
            if (tempList.length > 1) {
                globalVariableDTO = HelperMethods.getGlobalVariableDTO(tempList[0].trim(), tempList[1].trim());
                TotalGvs.add(globalVariableDTO);
            }
        }
        return TotalGvs;
    }
}
