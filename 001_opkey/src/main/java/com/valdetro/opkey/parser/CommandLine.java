package com.valdetro.opkey.parser;

import java.util.HashMap;

/**
 * Result of Parser: the help flag, the connection options, and the chosen module, command and
 * command options.
 */
public class CommandLine {
	public Boolean NeedHelp;
	public HashMap<String, String> AccessTokens;
	public String ModuleName;
	public String CommandName;
	public HashMap<String, String> CommandArguments;
	
}
