package com.valdetro.opkey.cli.modules;

import com.valdetro.opkey.cli.modules.result.ReportExport;
import com.valdetro.opkey.cli.modules.result.SessionResult;
import com.valdetro.opkey.module.ICommand;
import com.valdetro.opkey.module.IModule;

public class ResultModule implements IModule {
	
	/**
	 * Commands built once with this module as their parent; getCommands returns this array
	 * itself.
	 */
	private ICommand[] _commands = { new SessionResult(this), new ReportExport(this) };

	@Override
	public String getName() {
		return "result";
	}
	
	@Override
	public String getDescription() {
		
		return " View results status of tests executed in past or which are currently running.";
	}

	@Override
	public ICommand[] getCommands() {
		
		return _commands;
	}
}
