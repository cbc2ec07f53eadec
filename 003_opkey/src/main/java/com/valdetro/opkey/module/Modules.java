/*
 * Collects the six CLI modules into one fixed array, built fresh for each Modules instance.
 */
package com.valdetro.opkey.module;

import com.valdetro.opkey.cli.modules.GlobalVariableModule;
import com.valdetro.opkey.cli.modules.JobPortalJobModule;
import com.valdetro.opkey.cli.modules.ProjectModule;
import com.valdetro.opkey.cli.modules.ResultModule;
import com.valdetro.opkey.cli.modules.SuiteModule;
import com.valdetro.opkey.cli.modules.SurgeJobModule;

public class Modules {
    private IModule[] _modules =
		{
            new ProjectModule(),
            new SuiteModule(),
            new GlobalVariableModule(),
            new ResultModule(),
            new SurgeJobModule(),
            new JobPortalJobModule()
    };

    /**
     * Hands back the internal array itself, so element changes by a caller show up in later calls.
     */
    public IModule[] getModules()
    {
        return _modules;
    }
}
