package com.valdetro.opkey.parser;

import java.util.HashMap;
import java.util.List;

public class CommandLineArguments {

	private HashMap<String, String> _Parameters = null;
	public CommandLineArguments(List<String> args)
	{
		_Parameters = new HashMap<String, String>();
		String key  =  "";
		String value = "";
		String spliter = "^-{1,2}|^/";
		
		String[] parts = null;
		
		for(String arg: args)
		{
		    // A leading "-", "--" or "/" marks a key: "--host" splits into two parts, and a plain
		    // value stays as one.
		    parts = arg.split(spliter);
		    switch(parts.length){
		    	case 1:
		    		// A value only counts right after a key; "-u admin" yields u=admin, and a
		    		// later duplicate key overwrites it.
		    		if(key != null && !key.isEmpty())
		    		{
		    			value = parts[0];
		    			_Parameters.put(key, value);
		    			key = "";// now it's safe to set it empty
		    		}
		    		break;
		    	case 2:
		    		// a key still waiting for its value is a flag
		    		if(!key.isEmpty())
		    			_Parameters.put(key, "true");
		    		key = parts[1];
		    		break;
		    	case 3:
		    		//if key is not empty then add the key with a value of true
		    		// this is because before this key a value was not found
		    		if(!key.isEmpty())
		    			_Parameters.put(key, "true");
		    		
		    		key = "";
		    		break;
		    }
		}
		if(!key.isEmpty())
			_Parameters.put(key, "true");
	}
	
	public HashMap<String, String> getArguments()
	{
		return _Parameters;
	}
	
	
}
