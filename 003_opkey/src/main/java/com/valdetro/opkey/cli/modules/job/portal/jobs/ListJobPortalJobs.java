/*
 * Prints the name of every job-portal job of one type in the current project, one per line. The
 * caller must supply the connector and the project name through setConnector and setProjectName
 * before calling Run. Run then resolves the project id, normalizes the requested job type, and
 * fetches and prints the matching jobs.
 */
package com.valdetro.opkey.cli.modules.job.portal.jobs;

import com.valdetro.opkey.main.OpKeyConnector;
import com.valdetro.opkey.model.OpKeySuiteView;
import com.valdetro.opkey.module.Argument;
import com.valdetro.opkey.module.IArgument;
import com.valdetro.opkey.module.ICommand;
import com.valdetro.opkey.module.IModule;
import com.valdetro.opkey.util.JobPortalJobType;
import com.valdetro.opkey.util.OpKeyRestException;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ListJobPortalJobs implements ICommand {

    private final IModule _parentModule;
    private final List<IArgument> _arguments = new ArrayList<IArgument>();
    private OpKeyConnector _connector;

    /**
     * Registers the single job-type option under switch "j", defaulting to the Accelerator type's
     * text.
     */
    public ListJobPortalJobs(IModule module) {
        _parentModule = module;
        _jobType = new Argument<String>();
        _jobType.Switch = "j";
        _jobType.Name = "job-type";
        _jobType.description = "Default Surge, Saas, Surge ";
        _jobType.defaultValue = JobPortalJobType.Accelerator.toString();
        _arguments.add(_jobType);
    }

    @Override
    public String getName() {
        return "list-job-portal-jobs";
    }

    @Override
    public String Description() {
        return "Shows all job portal jobs available in current project.";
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
     * Set by setProjectName and resolved to a project id at the start of Run.
     */
    public String _projectName = null;
    private Argument<String> _jobType;

    @Override
    public Boolean Run() {
        UUID projectId = null;
        try {
            projectId = _connector.GetProjectByName(_projectName).getProjectId();
            String jobType = _jobType.get_Value();
            // A null or blank job type falls back to the default. "surge" in any case, even with
            // surrounding spaces, becomes Accelerator. Any other text, such as "Saas", is sent as
            // typed, spaces included.
            if (jobType == null || jobType.trim().equals("")) {
                jobType = _jobType.getDefaultValue();
            } else if (jobType.trim().toLowerCase().equals("surge")) {
                jobType = JobPortalJobType.Accelerator.toString();
            }
            List<OpKeySuiteView> suites = _connector.GetALLJobPortalJobs(projectId, jobType);
            for (OpKeySuiteView st : suites)
                System.out.println(st.getSuiteName());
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
