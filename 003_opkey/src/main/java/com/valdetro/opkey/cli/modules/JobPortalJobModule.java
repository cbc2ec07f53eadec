/*
 * Groups commands to list job-portal jobs, run one and stop a session under the module name
 * "jobportaljob".
 */
package com.valdetro.opkey.cli.modules;

import com.valdetro.opkey.cli.modules.job.portal.jobs.ListJobPortalJobs;
import com.valdetro.opkey.cli.modules.job.portal.jobs.RunJobPortalJobCommand;
import com.valdetro.opkey.cli.modules.suite.StopSessionCommand;
import com.valdetro.opkey.module.ICommand;
import com.valdetro.opkey.module.IModule;

public class JobPortalJobModule implements IModule
{
    /**
     * Each command gets this module as its parent. The array is built once per instance, and
     * getCommands returns that same array.
     */
    private ICommand[] _commands = new ICommand[]
            {
                    new ListJobPortalJobs(this),
                    new RunJobPortalJobCommand(this),
                    new StopSessionCommand(this)
            };

    @Override
    public String getName() {
        return "jobportaljob";
    }

    @Override
    public String getDescription() {
        return "Operations on job-portal-Job, depending on the license installed.";
    }

    @Override
    public ICommand[] getCommands() {
        return _commands;
    }
}
