/*
 * Checks a parsed CommandLine against the known modules and commands and turns it into a command
 * that is ready to run. validate matches the module and command by case-insensitive name and
 * checks the command's options. It then fills an AccessToken from the connection options and
 * passes the host, user, password and, when needed, the project name to the command. SetValue,
 * ConvertTo and getType convert each option by reading the generic type of the matching
 * AccessToken field.
 */
package com.valdetro.opkey.parser;

import com.valdetro.opkey.ColoredConsoleOutput;
import com.valdetro.opkey.module.Argument;
import com.valdetro.opkey.module.IArgument;
import com.valdetro.opkey.module.ICommand;
import com.valdetro.opkey.module.IModule;
import com.valdetro.opkey.module.Modules;
import com.valdetro.opkey.util.OpKeyInvalidOperationException;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Validator {

	public ICommand validate(CommandLine cmdLine)
			throws OpKeyInvalidOperationException {

		
		if (cmdLine.ModuleName == null) {
			Usage.showUsage(false, false);
			throw new OpKeyInvalidOperationException(
					"Module not found in command");
		}

		IModule[] avilableModules = new Modules().getModules();
		IModule modul = null;
		String totalModuls = "";
		for (IModule m : avilableModules) {
			// Names are prepended, so the error lists modules in reverse order; for example,
			// modules A then B give "B, A, ". The loop stops at the first match.
			totalModuls = m.getName() + ", " + totalModuls;
			if ( m.getName().toLowerCase().equals(cmdLine.ModuleName.toLowerCase())) {
				modul = m;
				break;
			}
		}

		if (modul == null) {
			throw new OpKeyInvalidOperationException(String.format("Module not found. Available modules are %s",totalModuls));
		}

		ICommand command;
		if (cmdLine.CommandName == null) {
			Usage.showModuleUsage(modul, true, false);
			throw new OpKeyInvalidOperationException("Command not found in Arguments");
		}

		ICommand[] moduleCommands = modul.getCommands();
		command = null;
		String totalCommands = "";
		
		for (ICommand moduleCommand : moduleCommands) {
			totalCommands = moduleCommand.getName() + ", " + totalCommands;
			if ( moduleCommand.getName().toLowerCase().equals( cmdLine.CommandName.toLowerCase())) {
				command = moduleCommand;
				break;
			}
		}

		if (command == null)
		throw new OpKeyInvalidOperationException(String.format("Command not found. Available commands are %s",totalCommands));
		
		IArgument[] totalArgs = command.getArguments();
		if (totalArgs != null) {
			List<IArgument> reqArgs = new ArrayList<IArgument>();
		
			List<String> totalArgName = new ArrayList<String>();
			List<String> totalArgSwitches = new ArrayList<String>();
		
		
		// The help block for the chosen command is printed whenever the command returns an
		// argument array, before any option is checked.
		ColoredConsoleOutput.printInGreen("======================= HELP ===============================");System.out.println();
			Usage.showCommandUsage(command,true);
			ColoredConsoleOutput.printInGreen("============================================================");System.out.println();
			for (IArgument arg : totalArgs) { 
				
				totalArgName.add(arg.getName()); 
				totalArgSwitches.add(arg.getSwitch());
				
				// An option with no default must appear in CommandArguments under either its long
				// name or its switch; validation stops at the first one that is missing.
				if(  arg.getDefaultValue() == null ||  arg.getDefaultValue()=="")
				{
					reqArgs.add(arg);
					if (!cmdLine.CommandArguments.containsKey(arg.getName())
							&& !cmdLine.CommandArguments.containsKey(arg.getSwitch())) {
						throw new OpKeyInvalidOperationException(
								"Mandatory Argument is not provided: "
										+ arg.getName());
					}
				}
			}
		// Every supplied key must equal some option's name or switch; otherwise validation fails
		// and names that key.
		Object[] keys = cmdLine.CommandArguments.keySet().toArray();
		for (int i = 0; i <= keys.length-1; i++) {
			if (!totalArgName.contains(keys[i]) 
					&& !totalArgSwitches.contains(keys[i]) ) {
						throw new OpKeyInvalidOperationException(String.format(
						"Unrecognized argument in given command %s",
						keys[i]));
			}
		}
	
		}
		
		// With no connection options at all, the method prints a message and returns null instead
		// of throwing, so callers must handle a null command.
		if(cmdLine.AccessTokens.size() == 0){
			System.out.print("None of the access-tokens are specified.");
			return null;
		}

		// Populate Arguments
		AccessToken token = new AccessToken();
		// Username and password are both read before either is checked; a blank or whitespace-only
		// value counts as missing.
		String uId = SetValue(token.Username(),cmdLine.AccessTokens);
		
		String pass =  SetValue(token.Password(),cmdLine.AccessTokens);
		if(uId == null || uId.trim().equals("")){
			throw new OpKeyInvalidOperationException("Username not specified");
		}
		if(pass == null || pass.trim().equals("")){
			throw new OpKeyInvalidOperationException("Password not specified");
		}
		
		String hostname = SetValue(token.Hostname(),cmdLine.AccessTokens);
		if(hostname == null || hostname.trim().equals("")){
			throw new OpKeyInvalidOperationException("Hostname not specified");
		}
		if(isValid(hostname) == false){
			throw new OpKeyInvalidOperationException("Hostname is not valid");
		}
		
		if(command.needsProject())
		{
			String projectName = SetValue(token.Project(),cmdLine.AccessTokens);
			if(projectName == null || projectName.trim().equals("")){
				throw new OpKeyInvalidOperationException("ProjectName not specified");
			}
			command.setProjectName(projectName);
		}
		
		command.setConnector(hostname, uId, pass);
		
		return command;
	}
	
	/**
	 * Searches the map for the option's long name or switch, and a match ends the loop. Each key
	 * that matches neither resets value to the default, while an empty map leaves value null. The
	 * text is then converted, stored in the Argument and returned.
	 */
	public <T> T SetValue(Argument<T> arg, HashMap<String, String> CommandArg){
		
		String value = null;
		for(String argument : CommandArg.keySet()){
			
			if(argument.equals(arg.Name)){
				 value = CommandArg.get(argument);
				break;
			}
			
			if(argument.equals(arg.Switch)){
				 value = CommandArg.get(argument);
				break;
			}
			
			
			value = arg.getDefaultValue();
		}
		
		// AccessToken fields are named after the argument with a leading underscore
		T converted = ConvertTo(value, "_"+arg.Name);
		arg.set_Value(converted);
		return converted;
	}
	
	
	
	/**
	 * Chooses the conversion by comparing the field type's text, such as "class java.lang.String".
	 * Integer, Double and Boolean values are parsed with valueOf, so non-numeric text for the
	 * number types throws NumberFormatException. Any other type yields null.
	 */
	@SuppressWarnings("unchecked")
	public <T> T ConvertTo(String data, String argName)
	{
		String returnType = null;
		try {
			returnType = getType(argName);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		
		if(returnType.equals(String.class.toString())){
			return (T) data;
		}
		
		if(returnType.equals(Integer.class.toString())){
			return (T) Integer.valueOf(data);
		}
		
		if(returnType.equals(Double.class.toString())){
			return (T) Double.valueOf(data);
		}
		
		if(returnType.equals(Boolean.class.toString())){
			return (T) Boolean.valueOf(data);
		}
		
		return null;
	}
	
	/**
	 * Finds a public AccessToken field by exact name and returns the text of its generic type
	 * argument; for example, Argument<String> gives "class java.lang.String". A non-generic field
	 * gives null, and an unknown name throws NoSuchFieldException.
	 */
	public String getType(String fieldName) throws NoSuchFieldException, SecurityException{
		
		Field field = AccessToken.class.getField(fieldName);
		String typeName = null;

		// Read the type argument of the generic Argument<T> field
		Type genericFieldType = field.getGenericType();

		if(genericFieldType instanceof ParameterizedType){
		    ParameterizedType aType = (ParameterizedType) genericFieldType;
		    Type[] fieldArgTypes = aType.getActualTypeArguments();
		    for(Type fieldArgType : fieldArgTypes){
		        Class fieldArgClass = (Class) fieldArgType;
		        typeName = fieldArgClass.toString();
		    }
		}
		
		return typeName;
		
	}
	
	/**
	 * Any exception from building the URL or converting it to a URI counts as invalid.
	 */
	public static boolean isValid(String url) 
    {
        /* Try creating a valid URL */
        try {
            new URL(url).toURI();
            return true;
        } 
          
        // If there was an Exception
        // while creating URL object 
        catch (Exception e) {
            return false;
        }
    }

}
