/*
 * Groups the suite commands under the name "suite": ListSuites, RunSuiteCommand and
 * StopSessionCommand, each created once with this module as parent. getCommands returns the array
 * itself, so every caller sees the same command objects.
 */
package com.valdetro.opkey.cli.modules;

import com.valdetro.opkey.cli.modules.suite.ListSuites;
import com.valdetro.opkey.cli.modules.suite.RunSuiteCommand;
import com.valdetro.opkey.cli.modules.suite.StopSessionCommand;
import com.valdetro.opkey.module.ICommand;
import com.valdetro.opkey.module.IModule;

public class SuiteModule implements IModule {

	private ICommand[] _commands = { new ListSuites(this), new RunSuiteCommand(this) , new StopSessionCommand(this)};

	@Override
	public String getName() {
		return "suite";
	}
	
	@Override
	public String getDescription() {
		
		return "Operations on Test-Suite, depending on the license installed.";
	}

	@Override
	public ICommand[] getCommands() {
		
		return _commands;
	}

}
