/*
 * Starts a surge job on a chosen agent and plugin and reports whether the resulting session
 * passed. The constructor registers thirteen options in a fixed order, and getArguments returns
 * them in that order. Before Run, the caller must set the connection with setConnector and the
 * project with setProjectName. Run first turns the job path, agent name and plugin name into ids
 * through the connector. It then defaults and validates each remaining option, parses the
 * global-variable string with gvSpiliter and passes everything to RunExecutionAndWait. Any lookup
 * or validation failure prints a message and makes Run return false.
 */
package com.valdetro.opkey.cli.modules.surge.job;

import com.valdetro.opkey.main.OpKeyConnector;
import com.valdetro.opkey.model.GlobalVariableDTO;
import com.valdetro.opkey.model.OpKeySessionStatus;
import com.valdetro.opkey.module.Argument;
import com.valdetro.opkey.module.IArgument;
import com.valdetro.opkey.module.ICommand;
import com.valdetro.opkey.module.IModule;
import com.valdetro.opkey.util.ContinueOnErrorSettings;
import com.valdetro.opkey.util.HelperMethods;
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

public class RunSurgeJobCommand implements ICommand {

    private final IModule _parentModule;
    /**
     * The order of the adds in the constructor fixes the order that getArguments returns, and each
     * option field is added exactly once.
     */
    private final List<IArgument> _arguments = new ArrayList<IArgument>();
    /**
     * Null until setConnector is called, and Run dereferences it first, so setConnector must run
     * before Run.
     */
    private OpKeyConnector _connector;
    public String _projectName = null;
    /**
     * Every option is held as a string, even the numeric and boolean ones, and Run converts and
     * checks each one itself.
     */
    private Argument<String> _session_name;
    private Argument<String> _build_name;
    private Argument<String> _agentName;
    private Argument<String> _pluginName;
    private Argument<String> _jobPath;
    private Argument<String> _snapshot_frequency;
    private Argument<String> _snapshot_quality;
    private Argument<String> _step_timeout;
    private Argument<String> _reportType;
    private Argument<String> _globalVariables;
    private Argument<String> _TMTUpdate;
    private Argument<String> _applySkipValidation;
    private Argument<String> _continue_on_error_setting;

    /**
     * Each option gets a one-letter Switch and a long Name. Options with a defaultValue fall back
     * to it in Run when left null or blank. Job path, agent and plugin have no default, and Run
     * rejects them when null.
     */
    public RunSurgeJobCommand(IModule module)
    {
        _parentModule = module;
        //Surge job path
         _jobPath = new Argument<String>();
        _jobPath.Switch = "j";
        _jobPath.Name = "surge-job-path";
        _jobPath.description = "Complete path to the Surge Job which needs to be executed. If path contains the space, wrap the path in double quotes. Ex: --surge-job-path \"Home/Existing Folder/Test Job\"";
        _arguments.add(_jobPath);
        
        //Agent name
        _agentName = new Argument<String>();
        _agentName.Switch = "a";
        _agentName.Name = "agent-name";
        _agentName.description = "Name of the agent to run test on";
        _arguments.add(_agentName);


        //Plugin name
        _pluginName = new Argument<String>();
        _pluginName.Switch = "p";
        _pluginName.Name = "plugin";
        _pluginName.description = "Name of the plugin with which test is to be run";
        _arguments.add(_pluginName);

        //Build name
        _build_name = new Argument<String>();
        _build_name.Switch = "b";
        _build_name.Name = "build-name";
        _build_name.description = "Name of the build";
        _build_name.defaultValue = "CLI Build";
        _arguments.add(_build_name);

        //session name
        _session_name = new Argument<String>();
        _session_name.Switch = "s";
        _session_name.Name = "session-name";
        _session_name.description = "Name of the session";
        _session_name.defaultValue = "CLI Session";
        _arguments.add(_session_name);

        //snapshot_frequency
        _snapshot_frequency = new Argument<String>();
        _snapshot_frequency.Switch = "f";
        _snapshot_frequency.Name = "snapshot-frequency";
        _snapshot_frequency.description = "AllSteps, FailedSteps, NoStep";
        // Defaults come from the enum constants' toString, so Run's case-insensitive match against
        // the same enums always accepts them.
        _snapshot_frequency.defaultValue = SnapFrequency.FailedSteps.toString();
        _arguments.add(_snapshot_frequency);

        //snapshot_quality
        _snapshot_quality = new Argument<String>();
        _snapshot_quality.Switch = "q";
        _snapshot_quality.Name = "snapshot-quality";
        _snapshot_quality.description = "High, Medium, Low";
        _snapshot_quality.defaultValue = SnapQuality.Medium.toString();
        _arguments.add(_snapshot_quality);

        //Step Timeout
        _step_timeout = new Argument<String>();
        _step_timeout.Switch = "t";
        _step_timeout.Name = "step-timeout";
        _step_timeout.description = "Step timeout in seconds";
        // The default of 90 seconds lies inside the inclusive 5 to 300 range that Run enforces.
        _step_timeout.defaultValue = "90";
        _arguments.add(_step_timeout);

        //report type
        _reportType = new Argument<String>();
        _reportType.Switch = "m";
        _reportType.Name = "mail-report";
        _reportType.description = "DontSend, Summary, Detailed, Failed, OutlineReport, IntegratedDataReport";
        _reportType.defaultValue = ReportTypes.DontSend.toString();
        _arguments.add(_reportType);


        //GlobalVariables
        _globalVariables = new Argument<String>();
        _globalVariables.Switch = "g";
        _globalVariables.Name = "global-variable";
        _globalVariables.description = "Externally updatables global variable run in suite execution. If global variable values contain space wrap the value with double quotes. Example: 'Default_Browser=Chrome,environment=stg,password=\"$ecret P@ssw0rd\"'";
        // gvSpiliter reads only get_Value and never getDefaultValue, so this default reaches the
        // run only through whatever get_Value returns.
        _globalVariables.defaultValue = "gv=chrome";
        _arguments.add(_globalVariables);

        //TMT Update
        _TMTUpdate = new Argument<String>();
        _TMTUpdate.Switch = "e";
        _TMTUpdate.Name = "tmt-update";
        _TMTUpdate.description = "Update external test management tools.";
        _TMTUpdate.defaultValue = Boolean.toString(false);
        _arguments.add(_TMTUpdate);

        //Skip empty data steps
        _applySkipValidation = new Argument<String>();
        _applySkipValidation.Switch = "k";
        _applySkipValidation.Name = "skip-empty-steps";
        _applySkipValidation.description = "Skip empty data steps.";
        _applySkipValidation.defaultValue = Boolean.toString(false);
        _arguments.add(_applySkipValidation);

        //Continue On Error Settings
        _continue_on_error_setting = new Argument<String>();
        _continue_on_error_setting.Switch = "c";
        _continue_on_error_setting.Name = "continue-on-error-settings";
        _continue_on_error_setting.description = "Default Setting, Select All, Deselect All ";
        // Run matches the value case-insensitively against three fixed phrases, so the wording and
        // single spaces here must match those comparisons.
        _continue_on_error_setting.defaultValue = "Default Setting";
        _arguments.add(_continue_on_error_setting);

    }


    public String getName() {
         return "runsurgejob";
    }

    public String Description() {
        return "Execute an existng surge-job";
    }

    public IArgument[] getArguments() {
        return _arguments.toArray(new IArgument[_arguments.size()]);
    }

    public IModule getModule() {
        return _parentModule;
    }

    public Boolean Run() {
        OpKeySessionStatus opkeySessionStatus = null;
        try {

            // The project comes first because the job, agent and plugin lookups all take its id.
            UUID projectId = _connector.GetProjectByName(_projectName).getProjectId();
            UUID suiteId;
            UUID agentId ;
            UUID pluginId ;
            // Required options have no default, so a null value stops the run before any later
            // lookup is made.
            if(_jobPath.get_Value() == null)
                throw new OpKeyInvalidOperationException("Job path not found");
            String jobPath = _jobPath.get_Value();
            suiteId = _connector.GetSurgeJobByPath(projectId, jobPath.trim()).getSuiteId();
            
            if(_agentName.get_Value() == null)
                throw new OpKeyInvalidOperationException("Agent name not found");

            // The trimmed names and path are what the connector searches for, so ' Agent1 ' is
            // looked up as 'Agent1'.
            agentId = _connector.GetAgentByName(projectId, _agentName.get_Value().trim()).getAgentId();

            if(_pluginName.get_Value() == null)
                throw new OpKeyInvalidOperationException("Plugin name not found");

            // The plugin lookup also takes the agent id, so the agent must be resolved before it.
            pluginId = _connector.GetPluginByName(projectId, agentId, _pluginName.get_Value().trim()).getPluginId();


            String buildName = _build_name.get_Value();
            // A null or whitespace-only value falls back to the default, so '  ' becomes 'CLI
            // Build'. Any other value is passed on untrimmed.
            if(buildName == null || buildName.trim().equals(""))
                buildName = _build_name.getDefaultValue();

            String sessionName = _session_name.get_Value();
            if(sessionName == null || sessionName.trim().equals(""))
                sessionName = _session_name.getDefaultValue();

            String snapFreq =_snapshot_frequency.get_Value();
            if(snapFreq == null || snapFreq.trim().equals(""))
                snapFreq = _snapshot_frequency.getDefaultValue();
            SnapFrequency snap = null;
            // Matches by lowercasing both sides, so 'failedsteps' selects FailedSteps. If nothing
            // matches, snap stays null and the run is rejected just below.
            for(SnapFrequency itm : SnapFrequency.values())
            {
                if(itm.toString().toLowerCase().equals(snapFreq.toLowerCase()))
                    snap  = itm;
            }

            if(snap == null)
                throw new OpKeyInvalidOperationException("SnapFrequency"  + snapFreq + "is invalid");

            String snapQual = _snapshot_quality.get_Value();
            if(snapQual == null || snapQual.trim().equals(""))
                snapQual = _snapshot_quality.getDefaultValue();
            SnapQuality snapquality = null;
            for(SnapQuality itm : SnapQuality.values())
            {
                if(itm.toString().toLowerCase().equals(snapQual.toLowerCase()))
                    snapquality = itm;
            }

            if(snapquality == null)
                throw new OpKeyInvalidOperationException("SnapQuality " + snapQual + " is invalid");

            String reportType = _reportType.get_Value();
            if(reportType == null || reportType.trim().equals(""))
                reportType = _reportType.getDefaultValue();
            ReportTypes report = null;
            for(ReportTypes itm : ReportTypes.values())
            {
                if(itm.toString().toLowerCase().equals(reportType.toLowerCase()))
                    report = itm;
            }

            if(report == null)
                throw new OpKeyInvalidOperationException("ReportType " + reportType + " is invalid");

            // Boolean.valueOf later turns any text other than 'true' (ignoring case) into false,
            // so 'yes' disables the option instead of raising an error.
            String tmtUpdate = _TMTUpdate.get_Value();
            if(tmtUpdate == null || tmtUpdate.trim().equals(""))
                tmtUpdate  = _TMTUpdate.getDefaultValue();

            String skipEmptyDataSteps = _applySkipValidation.get_Value();
            if(skipEmptyDataSteps == null || skipEmptyDataSteps.trim().equals(""))
                skipEmptyDataSteps = _applySkipValidation.getDefaultValue();

            // Step timeout in seconds
            String stepTimeOut =_step_timeout.get_Value();
            // Only null takes the default. An empty or blank value is rejected with the range
            // message instead.
            if(stepTimeOut==null)
                stepTimeOut =_step_timeout.getDefaultValue();
            if(stepTimeOut.trim().equals(""))
                throw new OpKeyInvalidOperationException("Timeout not in valid range. Must be in between 5 to 300");

            int stepTimeOutinSec = 0;
            try {
                // The raw string is parsed without trimming, so ' 90' is reported as not a number.
                stepTimeOutinSec = Integer.parseInt(stepTimeOut);
            }
            catch(NumberFormatException e){
                throw new OpKeyInvalidOperationException(stepTimeOut + " is not a number");
            }
            // Both bounds are inclusive: 5 and 300 pass, while 4 and 301 are rejected.
            if(stepTimeOutinSec < 5 || stepTimeOutinSec > 300)
                throw new OpKeyInvalidOperationException("Timeout not in valid range. Must be in between 5 to 300");

            String errorSettings = _continue_on_error_setting.get_Value();
            if(errorSettings == null || errorSettings.trim().equals(""))
                errorSettings = _continue_on_error_setting.getDefaultValue();

            ContinueOnErrorSettings continueOnErrorSettings = null;
            // The value is lowercased but not trimmed, so 'SELECT ALL' gives ALL while 'select all
            // ' falls through to the error.
            if(errorSettings.toLowerCase().equals("select all"))
                continueOnErrorSettings = ContinueOnErrorSettings.ALL;
            else if(errorSettings.toLowerCase().equals("deselect all"))
                continueOnErrorSettings = ContinueOnErrorSettings.NONE;
            else if(errorSettings.toLowerCase().equals("default setting"))
                continueOnErrorSettings = ContinueOnErrorSettings.DEFAULT;
            else
                throw new OpKeyInvalidOperationException("ContinueOnErrorSettings" + errorSettings +"is invalid");

      
            // gvSpiliter is called only here, after every other option has passed validation. The
            // job type is fixed to AcceleratorPortal for this command.
            opkeySessionStatus = _connector.RunExecutionAndWait(projectId, suiteId, agentId, pluginId, buildName,sessionName,snap,snapquality,report,stepTimeOutinSec,gvSpiliter(), Boolean.valueOf(tmtUpdate), Boolean.valueOf(skipEmptyDataSteps), continueOnErrorSettings,JobType.AcceleratorPortal);
        } catch (OpKeyRestException e) {
            System.out.println(e.getMessage());
            return false;
        }catch(OpKeyInvalidOperationException e)
        {
            System.out.println(e.getMessage());
            return false;
        } catch (InterruptedException e) {
            System.out.println(e.getMessage());
            return false;
        }
        // Success means the reported status, trimmed and lowercased, equals 'pass'. For example, '
        // PASS ' gives true and 'Fail' gives false.
        if(opkeySessionStatus!=null)
        {
            System.out.println("Session status is  " + opkeySessionStatus.getSessionStatus());
            return opkeySessionStatus.getSessionStatus().trim().toLowerCase().equals("pass")? true : false;

        }
        else {
            System.out.println("Unble to get Session Status.");
            return false;
        }

    }

    @Override
    public Boolean needsAuthentication() {
        return true;
    }

    public void setConnector(String host, String user, String pass)
    {
        _connector = new OpKeyConnector(host, user, pass);
    }

    @Override
    public Boolean needsProject() {
        return true;
    }

    @Override
    public void setProjectName(String projectName) {
        this._projectName = projectName;
    }
    
    /**
     * Splits the raw value on commas, then each piece on '=', and keeps only pieces that have both
     * a name and a non-empty value. For 'Default_Browser=Chrome,environment=stg,x,y=' it returns
     * two DTOs. 'x' has no '=', and 'y=' splits to one element because String.split drops trailing
     * empty strings. For 'a=b=c' only 'b' is kept as the value. Quotes around values are not
     * removed here.
     */
    public List<GlobalVariableDTO> gvSpiliter() {
        List<GlobalVariableDTO> TotalGvs=new ArrayList<GlobalVariableDTO>();
        // An unset option gives an empty list rather than null, so the run goes ahead with no
        // global variables.
        if(_globalVariables.get_Value()==null)
            return TotalGvs;
        List<String> gvPairs = Arrays.asList(_globalVariables.get_Value().split(","));
        for(String gv:gvPairs)
        {
           String[] tempList = gv.split("=");
           if(tempList.length >1)
           {
                GlobalVariableDTO globalVariableDTO = HelperMethods.getGlobalVariableDTO(tempList[0].trim(), tempList[1].trim());
                TotalGvs.add(globalVariableDTO);
           }
        }
        return TotalGvs;
    }
}
