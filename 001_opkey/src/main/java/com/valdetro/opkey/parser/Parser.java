/*
 * Splits raw program arguments into a CommandLine. Words before --module become connection
 * options, the next word is the module name, the word after --command is the command name, and the
 * words after that are the command's options. CommandLineArguments then turns each option group
 * into a key-value map.
 */
package com.valdetro.opkey.parser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Parser {

	private final String MODULE_MARKER = "--module";
	private final String COMMAND_MARKER = "--command";


	public CommandLine Parse(String[] args) {

		CommandLine commandLine = new CommandLine();
		commandLine.AccessTokens = new HashMap<String, String>();
		commandLine.CommandArguments = new HashMap<String, String>();

		if(args.length == 0)
		{
			commandLine.NeedHelp = true;
		}
		String lastArgs = "";
		if(args.length >0) {
			lastArgs = args[args.length-1];
		}
		
		// Help is requested when the last argument contains "help" or "?" in any case; otherwise
		// NeedHelp stays null unless there were no arguments at all.
		if (lastArgs.toLowerCase().trim().contains("help") || lastArgs.toLowerCase().trim().contains("?")) {
			commandLine.NeedHelp = true;
		}

		List<String> tokenArgs = new ArrayList<String>();
		List<String> commandArgs = new ArrayList<String>();

		Boolean moduleMarkerFound = false;
		Boolean commandMarkerFound = false;
		Boolean moduleNameTook = false;
		Boolean commandNameTook = false;

		for (int i = 0; i < args.length; i++) {
			String arg = args[i].trim();
			
					
			if (arg.toLowerCase().equals(MODULE_MARKER))
			{
				moduleMarkerFound = true;
			}
			else 
				if(!moduleMarkerFound)
				{
					tokenArgs.add(args[i]);// Add to AccessToken arguments
				} 
			else
				if (moduleMarkerFound && !moduleNameTook)
				{
					commandLine.ModuleName = arg;
					moduleNameTook = true;
				} 
			else
				if (arg.toLowerCase().equals(COMMAND_MARKER) && !commandMarkerFound)
				{
					commandMarkerFound = true;
				} 
			else
				if (commandMarkerFound && !commandNameTook)
				{
					commandLine.CommandName = arg;
					commandNameTook = true;
				} 
			else
				if (commandNameTook && moduleNameTook){
					commandArgs.add(arg);// Add to CommandArguments
				}

		}
		

		commandLine.AccessTokens = new CommandLineArguments(tokenArgs)
				.getArguments();
		commandLine.CommandArguments = new CommandLineArguments(commandArgs)
				.getArguments();

		return commandLine;
	}
}
