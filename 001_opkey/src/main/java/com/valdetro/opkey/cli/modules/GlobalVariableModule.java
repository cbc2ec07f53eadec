/*
 * Groups the global-variable commands under the name "globalvariable". Its one command,
 * ListGlobalVariables, is created once with this module as parent, and getCommands returns that
 * same array.
 */
package com.valdetro.opkey.cli.modules;

import com.valdetro.opkey.cli.globalvariable.commands.ListGlobalVariables;
import com.valdetro.opkey.module.ICommand;
import com.valdetro.opkey.module.IModule;

public class GlobalVariableModule implements IModule {

	private ICommand[] _commands = { new ListGlobalVariables(this) };

	@Override
	public String getName() {
		return "globalvariable";
	}
	
	@Override
	public String getDescription() {
		
		return "Provides mechanism to perform global variable level operation.";
	}

	@Override
	public ICommand[] getCommands() {
		
		return _commands;
	}

}
