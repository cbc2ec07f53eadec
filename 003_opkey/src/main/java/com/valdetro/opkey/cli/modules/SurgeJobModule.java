/*
 * Groups commands to list Surge jobs, run one and stop a session under the module name "surgejob".
 */
package com.valdetro.opkey.cli.modules;

import com.valdetro.opkey.cli.modules.suite.StopSessionCommand;
import com.valdetro.opkey.cli.modules.surge.job.ListSurgeJobs;
import com.valdetro.opkey.cli.modules.surge.job.RunSurgeJobCommand;
import com.valdetro.opkey.module.ICommand;
import com.valdetro.opkey.module.IModule;

public class SurgeJobModule implements IModule {
    /**
     * The session-stopping command is the same class the job-portal module uses. Each command gets
     * this module as its parent, and getCommands returns this one array.
     */
    private ICommand[] _commands = new ICommand[]
            {
                    new ListSurgeJobs(this),
                    new RunSurgeJobCommand(this),
                    new StopSessionCommand(this)
            };

    @Override
    public String getName() {
        return "surgejob";
    }

    @Override
    public String getDescription() {
        return "Operations on Surge-Job, depending on the license installed.";
    }

    @Override
    public ICommand[] getCommands() {
        return _commands;
    }
}
