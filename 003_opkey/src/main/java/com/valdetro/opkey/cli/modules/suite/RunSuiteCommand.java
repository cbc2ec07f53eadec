/*
 * Runs an existing suite on a chosen agent and plugin, then waits for its session result. The
 * constructor registers thirteen string arguments in a fixed order, and getArguments hands them
 * back for parsing. The caller then supplies credentials via setConnector and the project via
 * setProjectName before calling Run. Run resolves the project, suite, agent and plugin ids through
 * the connector, validates the remaining options or falls back to their defaults, and converts the
 * global-variable argument into DTOs with gvSpiliter. It then starts the execution and reports
 * success only when the returned session status is pass.
 */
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
import com.valdetro.opkey.util.JobType;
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
 * This class responsible to execute Opkey Test
 */
public class RunSuiteCommand implements ICommand {

    private final IModule _parentModule;
    /**
     * Holds the arguments in registration order; getArguments copies them into an array for the
     * caller.
     */
    private final List<IArgument> _arguments = new ArrayList<IArgument>();
    /**
     * Created by setConnector and null before that call, so Run must come after it.
     */
    private OpKeyConnector _connector;

    public RunSuiteCommand(IModule module) {
        _parentModule = module;
        ///add suite path
        _SuitePath = new Argument<String>();
        _SuitePath.Switch = "u";
        _SuitePath.Name = "suite-path";
        _SuitePath.description = "Complete path to the suite which needs to be executed. If path contains the space, wrap the path in double quotes. Ex: --suite-path \"Project WorkSpace/Existing Files/CrestShop Sample Suite\"";
        _arguments.add(_SuitePath);

        //add agent name
        _agentName = new Argument<String>();
        _agentName.Switch = "a";
        _agentName.Name = "agent-name";
        _agentName.description = "Name of the agent to run test on";
        _arguments.add(_agentName);

        //add plugin name
        _pluginName = new Argument<String>();
        _pluginName.Switch = "p";
        _pluginName.Name = "plugin";
        _pluginName.description = "Name of the plugin with which test is to be run";
        _arguments.add(_pluginName);

        //add build name
        _build_name = new Argument<String>();
        _build_name.Switch = "b";
        _build_name.Name = "build-name";
        _build_name.description = "Name of the build";
        // Defaults are plain strings; for most options Run falls back to them when the given value
        // is null or blank.
        _build_name.defaultValue = "CLI Build";
        _arguments.add(_build_name);

        //add session name
        _session_name = new Argument<String>();
        _session_name.Switch = "s";
        _session_name.Name = "session-name";
        _session_name.description = "Name of the session";
        _session_name.defaultValue = "CLI Session";
        _arguments.add(_session_name);

        //add snapshot_frequency
        _snapshot_frequency = new Argument<String>();
        _snapshot_frequency.Switch = "f";
        _snapshot_frequency.Name = "snapshot-frequency";
        _snapshot_frequency.description = "AllSteps, FailedSteps, NoStep";
        // Enum-backed defaults are stored through toString so that Run can match them back
        // case-insensitively against the enum values.
        _snapshot_frequency.defaultValue = SnapFrequency.FailedSteps.toString();
        _arguments.add(_snapshot_frequency);

        //add snapshot_quality
        _snapshot_quality = new Argument<String>();
        _snapshot_quality.Switch = "q";
        _snapshot_quality.Name = "snapshot-quality";
        _snapshot_quality.description = "High, Medium, Low";
        _snapshot_quality.defaultValue = SnapQuality.Medium.toString();
        _arguments.add(_snapshot_quality);

        //add step_timeout
        _step_timeout = new Argument<String>();
        _step_timeout.Switch = "t";
        _step_timeout.Name = "step-timeout";
        _step_timeout.description = "Step timeout in seconds";
        // The default of 90 seconds lies inside the inclusive 5 to 300 range that Run enforces.
        _step_timeout.defaultValue = "90";
        _arguments.add(_step_timeout);

        //add mail_report
        _reportType = new Argument<String>();
        _reportType.Switch = "m";
        _reportType.Name = "mail-report";
        _reportType.description = "DontSend, Summary, Detailed, Failed, OutlineReport, IntegratedDataReport";
        _reportType.defaultValue = ReportTypes.DontSend.toString();
        _arguments.add(_reportType);

        //add globalVariables
        _globalVariables = new Argument<String>();
        _globalVariables.Switch = "g";
        _globalVariables.Name = "global-variable";
        _globalVariables.description = "Externally updatables global variable run in suite execution. If global variable values contain space wrap the value with double quotes. Example: 'Default_Browser=Chrome,environment=stg,password=\"$ecret P@ssw0rd\"'";
        _globalVariables.defaultValue = "gv=chrome";
        _arguments.add(_globalVariables);

        //add tmtupdate
        _TMTUpdate = new Argument<String>();
        _TMTUpdate.Switch = "e";
        _TMTUpdate .Name = "tmt-update";
        _TMTUpdate.description = "Update external test management tools.";
        _TMTUpdate.defaultValue = Boolean.toString(false);
        _arguments.add(_TMTUpdate);

        //add applyskipValidation
        _applySkipValidation = new Argument<String>();
        _applySkipValidation.Switch = "k";
        _applySkipValidation .Name = "skip-empty-steps";
        _applySkipValidation.description = "Skip empty data steps.";
        _applySkipValidation.defaultValue = Boolean.toString(false);
        _arguments.add(_applySkipValidation);

        //add continueonerrorsettings
        _continue_on_error_setting = new Argument<String>();
        _continue_on_error_setting.Switch = "c";
        _continue_on_error_setting .Name = "continue-on-error-settings";
        _continue_on_error_setting.description = "Default Setting, Select All, Deselect All ";
        // This default must match one of the three phrases Run compares against after lowercasing;
        // here it maps to the DEFAULT setting.
        _continue_on_error_setting.defaultValue = "Default Setting";
        _arguments.add(_continue_on_error_setting);
    }


    @Override
    public String getName() {
        return "run";
    }

    @Override
    public String Description() {
        return "Execute an existng test-suite or business-flow-suite.";
    }

    @Override
    public IArgument[] getArguments() {
        return _arguments.toArray(new IArgument[_arguments.size()]);
    }

    @Override
    public IModule getModule() {
        return _parentModule;
    }

    /**
     * It runs opkey suite execution command
     */
    @Override
    public Boolean Run() {
      
    	OpKeySessionStatus opkeySessionStatus=null;
        try {
        	// Lookups run in this order because the suite and agent lookups need the project id,
        	// and the plugin lookup also needs the agent id. A missing switch stops the chain with
        	// an error before any later lookup runs.
        	UUID projectId = _connector.GetProjectByName(_projectName).getProjectId();
        	if(_SuitePath.get_Value()== null)
        	{
        		throw new OpKeyInvalidOperationException("Suite path not found");
        	} String suitename= _SuitePath.get_Value().replace("/", File.separator);
            UUID suiteId =_connector.GetSuiteByPath(projectId, suitename.trim()).getSuiteId();
            if (_agentName.get_Value() == null) {
                throw new OpKeyInvalidOperationException("Agent name not found");
            }
            UUID agentId = _connector.GetAgentByName(projectId, _agentName.get_Value().trim()).getAgentId();
            if (_pluginName.get_Value() == null) {
                throw new OpKeyInvalidOperationException("Plugin name not found");
            }
            UUID pluginId = _connector.GetPluginByName(projectId, agentId, _pluginName.get_Value().trim()).getPluginId();
             String  buildName = _build_name.get_Value();
            // A blank or missing build name or session name falls back to its default, CLI Build
            // or CLI Session.
            if (buildName == null || buildName.trim().equals( "")) {

                buildName = _build_name.getDefaultValue();
            }
            String sessionName = _session_name.get_Value();
            if(sessionName==null || sessionName.trim().equals(""))
            {
                sessionName=_session_name.getDefaultValue();
            }
            String snapFreq = _snapshot_frequency.get_Value();
            if(snapFreq==null||snapFreq.trim().equals(""))
            {
                snapFreq=_snapshot_frequency.getDefaultValue();
            }
            SnapFrequency snap=null;
            // Matching is case-insensitive on the enum's toString, so failedsteps selects
            // FailedSteps. An unmatched value leaves snap null and raises an error; the same
            // scheme is used for quality and report type below.
            for(SnapFrequency itm:SnapFrequency.values())
            {
                if(itm.toString().toLowerCase().equals(snapFreq.toLowerCase()))
                {
                    snap=itm;
                }
            }
            if(snap==null)
            {
                throw new OpKeyInvalidOperationException("SnapFrequency" + snapFreq + "is invalid");

            }
            String snapQual=_snapshot_quality.get_Value();
            if(snapQual==null||snapQual.trim().equals(""))
            {
                snapQual=_snapshot_quality.getDefaultValue();
            }
            SnapQuality snapquality=null;
            for(SnapQuality itm:SnapQuality.values())
            {
                if(itm.toString().toLowerCase().equals(snapQual.toLowerCase()))
                {
                    snapquality=itm;
                }
            }
            if(snapquality==null)
            {
                throw new OpKeyInvalidOperationException("SnapQuality " + snapQual + " is invalid");

            }
            String reportType=_reportType.get_Value();
            if(reportType==null||reportType.trim().equals(""))
            {
               reportType=_reportType.getDefaultValue();
            }
            ReportTypes  report=null;
            for(ReportTypes itm:ReportTypes.values())
            {
                if(itm.toString().toLowerCase().equals(reportType.toLowerCase()))
                {
                    report=itm;
                }
            }
            if (report == null) {
                throw new OpKeyInvalidOperationException("ReportType " + reportType + " is invalid");
            }
            String tmtUpdate=_TMTUpdate.get_Value();
            if(tmtUpdate==null||tmtUpdate.trim().equals(""))
            {
                tmtUpdate=_TMTUpdate.getDefaultValue();
            }
            String skipEmptyDataSteps=_applySkipValidation.get_Value();
            if(skipEmptyDataSteps==null||skipEmptyDataSteps.trim().equals(""))
            {
                skipEmptyDataSteps=_applySkipValidation.getDefaultValue();
            }
            // Only a null timeout takes the default; a value that is given but blank is rejected
            // outright instead of being defaulted.
            String stepTimeOut=_step_timeout.get_Value();
            if(stepTimeOut==null)
            {
                stepTimeOut=_step_timeout.getDefaultValue();
            }
            if(stepTimeOut.trim().equals(""))
            {
                throw new OpKeyInvalidOperationException("Timeout not in valid range. Must be in between 5 to 300");

            }
            int stepTimeOutinSec=0;
            try{
                // The string is parsed untrimmed, so a value such as " 90" fails here and is
                // reported as not a number.
                stepTimeOutinSec=Integer.parseInt(stepTimeOut);
            }
            catch (NumberFormatException e)
            {
                throw new OpKeyInvalidOperationException(stepTimeOut+ " is not a number");
            }
            // Bounds are inclusive: 5 and 300 pass, while 4 and 301 are rejected.
            if(stepTimeOutinSec<5 || stepTimeOutinSec>300)
            {
                throw new OpKeyInvalidOperationException("Timeout not in valid range. Must be in between 5 to 300");
            }
            String errorSettings=_continue_on_error_setting.get_Value();
            if(errorSettings==null||errorSettings.trim().equals(""))
            {
                errorSettings=_continue_on_error_setting.getDefaultValue();
            }
            ContinueOnErrorSettings continueOnErrorSettings=null;
            // The setting is compared after lowercasing but without trimming. Select All maps to
            // ALL, Deselect All to NONE and Default Setting to DEFAULT; anything else is rejected.
            if(errorSettings.toLowerCase().equals("select all")){
                continueOnErrorSettings=ContinueOnErrorSettings.ALL;
            }
            else if(errorSettings.toLowerCase().equals("deselect all"))
                continueOnErrorSettings=ContinueOnErrorSettings.NONE;
            else if(errorSettings.toLowerCase().equals("default setting"))
                continueOnErrorSettings=ContinueOnErrorSettings.DEFAULT;
            else
                throw new OpKeyInvalidOperationException("ContinueOnErrorSettings"+ errorSettings + "is invalid");

            // Boolean.valueOf yields true only for the text true in any letter case, so any other
            // tmt-update or skip-empty-steps value becomes false. The call waits for the session
            // and may throw InterruptedException, which is handled below.
            opkeySessionStatus =_connector.RunExecutionAndWait(projectId, suiteId, agentId,pluginId,buildName,sessionName,snap,snapquality,report,stepTimeOutinSec,gvSpiliter(),Boolean.valueOf(tmtUpdate),Boolean.valueOf(skipEmptyDataSteps),continueOnErrorSettings, JobType.Opkey);
        } catch (OpKeyRestException e) {
            System.out.println(e.getMessage());
            return false;
        }
        catch (OpKeyInvalidOperationException e) {
            System.out.println(e.getMessage());
            return false;
        } catch (InterruptedException e) {
            System.out.println(e.getMessage());
            return false;
        }
        // The run passes only when the status, trimmed and lowercased, equals pass. Any other
        // status returns false, and so does a null result.
        if(opkeySessionStatus!=null) {
            System.out.println("Session status is  " + opkeySessionStatus.getSessionStatus());
            if(opkeySessionStatus.getSessionStatus().trim().toLowerCase().equals("pass"))
                return true;
            return false;
        }
        System.out.println("Unble to get Session Status.");
        return false;
    }

    @Override
    public Boolean needsAuthentication() {
        return true;
    }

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
     * Set by setProjectName and read by Run to resolve the project id.
     */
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


    /**
     * Turns the global-variable argument into DTOs by splitting on commas and then on equals
     * signs, trimming each name and value. Pairs without a value are skipped:
     * Default_Browser=Chrome,x= yields one DTO, because x= splits to a single element. Only the
     * text between the first and second equals sign becomes the value, so a=b=c yields value b. A
     * null argument returns an empty list.
     */
    public List<GlobalVariableDTO> gvSpiliter ()
    {
        List<GlobalVariableDTO> TotalGvs=new ArrayList<>();
        if(_globalVariables.get_Value()==null)
            return TotalGvs;

         List<String> gvPairs=Arrays.asList(_globalVariables.get_Value().split(","));
        for (String gv:gvPairs
             ) {
            String[] tempList=gv.split("=");
            if(tempList.length>1)
            {
                GlobalVariableDTO globalVariableDTO= HelperMethods.getGlobalVariableDTO(tempList[0].trim(), tempList[1].trim());
                TotalGvs.add(globalVariableDTO);
            }
         }
        return TotalGvs;
    }
}
