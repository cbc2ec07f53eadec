/*
 * Runs the command-line tool. It parses the arguments, lets the Validator choose an ICommand,
 * copies each parsed option into that command's matching argument, runs the command, and turns the
 * outcome into the exit code. The exit code is 0 only when Run returns true, and 1 after a
 * validation failure or an exception.
 */
package com.valdetro.opkey.cli;

import com.valdetro.opkey.module.IArgument;
import com.valdetro.opkey.module.ICommand;
import com.valdetro.opkey.parser.CommandLine;
import com.valdetro.opkey.parser.Parser;
import com.valdetro.opkey.parser.Usage;
import com.valdetro.opkey.parser.Validator;
import com.valdetro.opkey.util.OpKeyInvalidOperationException;
import com.sun.jersey.api.client.ClientHandlerException;

public class Entry {
	
	public static void main(String[] args) throws Exception {
		
		boolean returnValue = false;
		Parser parser = new Parser();
		
		CommandLine cmdLine = parser.Parse(args);
		
		// Parsing runs before this check, so even an empty array goes through Parser.Parse. With
		// no arguments, usage is printed and main returns without calling System.exit.
		if(args.length == 0) {
			Usage.showUsage(true, false);
			return;
		}
				
		ICommand command = null;
		
		 // A validation failure prints only the exception's message and leaves command null, so
		 // nothing runs.
		 try {
			command = new Validator().validate(cmdLine);
		} catch (OpKeyInvalidOperationException e) {
			System.out.println(e.getMessage());
		}		
		 
		if (command != null) {
			//Load Input Options
			Object[] keys = cmdLine.CommandArguments.keySet().toArray();
			// keys[i] is paired with values[i], which relies on keySet and values listing the
			// map's entries in the same order.
			Object[] values = cmdLine.CommandArguments.values().toArray();
			for(int i = 0;i<=cmdLine.CommandArguments.size()-1;i++){
				String key = keys[i].toString();
				String value = values[i].toString();
				for(IArgument arg : command.getArguments()) {
					// Matching ignores case and accepts either the long name or the switch; the
					// first match takes the value and unmatched keys are dropped. For example, key
					// "A" sets the argument whose switch is "a".
					if(arg.getName().toLowerCase().equals(key.toLowerCase()) || arg.getSwitch().toLowerCase().equals(key.toLowerCase())) {
						arg.setValue(value);
						break;
					}
				}
			}
			
			try {
				 returnValue = command.Run();
			} catch(Exception e) {
				// Known network failures become one-line messages, and messages mentioning "enum"
				// print as they are. Any other exception prints a stack trace; on every path
				// returnValue stays false.
				if(e instanceof ClientHandlerException && e.getCause().toString().contains("UnknownHostException") ) {
					System.out.println(e.getMessage()+" not found, please check given hostname and try again.");
				} else if(e instanceof ClientHandlerException && e.getCause().toString().contains("ConnectException")){
					System.out.println("Connection refused from Server");
				} else if(e.getMessage() != null && e.getMessage().toLowerCase().contains("enum")) {
					System.out.print(e.getMessage());
				} else {
					e.printStackTrace();
				}
			}
		}
		if(returnValue) {
			System.exit(0);
		} else {
			System.exit(1);
		}			
	}
}
