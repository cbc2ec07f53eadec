/*
 * Prints colored help text at three levels: every module, one module with its commands, or one
 * command with each of its arguments. Each level calls the next one down, and the two flags decide
 * how deep the output goes.
 */
package com.valdetro.opkey.parser;

import com.valdetro.opkey.ColoredConsoleOutput;
import com.valdetro.opkey.module.IArgument;
import com.valdetro.opkey.module.ICommand;
import com.valdetro.opkey.module.IModule;
import com.valdetro.opkey.module.Modules;

public class Usage {
	public static void showUsage(Boolean includeCommands, Boolean includeCommandDetails)
	{
		for (IModule m : new Modules().getModules()) {
			showModuleUsage(m, includeCommands, includeCommandDetails);
		}
	}

	public static void showModuleUsage(IModule m, Boolean includeCommands, Boolean includeCommandDetails)
	{
		ColoredConsoleOutput.printInBlue("Module: '" + m.getName() + "' -> ");
		ColoredConsoleOutput.printInYellow(m.getDescription());
		System.out.println();
		if (!includeCommands) return;
		for (ICommand c : m.getCommands()) {
			showCommandUsage(c, includeCommandDetails);
			System.out.println();
		}
	}

	public static void showCommandUsage(ICommand c, Boolean includeCommandDetails)
	{
		ColoredConsoleOutput.printInRed("  Command: '" + c.getName() + "' -> ");

		ColoredConsoleOutput.printInYellow(c.Description());
		if (!includeCommandDetails) return;
		System.out.println();
		// Each argument prints as a tab, --name, a star if it is mandatory, then (-switch), an
		// arrow and its description, plus the default in brackets only when it is optional, for
		// example "--hostname* (-h) -> ...".
		for (IArgument arg : c.getArguments()) {
			ColoredConsoleOutput.printInYellow("\t --" + arg.getName());
			if (arg.isMandatory())
				ColoredConsoleOutput.printInYellow("*");
			ColoredConsoleOutput.printInYellow(" (-" + arg.getSwitch() + ")");

			ColoredConsoleOutput.printInRed(" -> ");

			ColoredConsoleOutput.printInGreen(arg.getDescription());

			if (!arg.isMandatory()) {
				ColoredConsoleOutput.printInBlue(" [" + arg.getDefaultValue() + "]");
			}

			System.out.println(); System.out.println();
		}
		System.out.println();
	}
}
