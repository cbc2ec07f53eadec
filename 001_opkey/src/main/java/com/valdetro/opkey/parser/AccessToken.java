/*
 * Holds the connection options (host, user, password, project) that come before --module on the
 * command line. Validator builds one, finds each option's text by long name or switch, and
 * converts it using the type argument of the public field named with an underscore plus that name.
 * These fields must therefore stay public and keep that naming. It also implements ICommand, so
 * its options can be listed the way a command's are.
 */
package com.valdetro.opkey.parser;

import com.valdetro.opkey.module.Argument;
import com.valdetro.opkey.module.IArgument;
import com.valdetro.opkey.module.ICommand;
import com.valdetro.opkey.module.IModule;

import java.util.ArrayList;

public class AccessToken implements ICommand {

	
	public Argument<String> _hostname = null;
	public Argument<String> _username = null;
	public Argument<String> _password= null;
	public Argument<String> _project= null;

	/**
	 * Registers the four options in a fixed order with the switches h, u, x and j. _arguments
	 * already exists at this point, because field initialisers run before the constructor body
	 * wherever the field is declared. None of the options has a default, so all of them count as
	 * mandatory.
	 */
	AccessToken(){
		_hostname = new Argument<String>();
		_hostname.Switch = "h";
		_hostname.Name = "hostname";
		_hostname.description = "IP address or hostname where OpKey Database is running.";
		_arguments.add(_hostname);

		_username = new Argument<String>();
		_username.Switch = "u";
		_username.Name = "username";
		_username.description = "Username to be used for login.";
		_arguments.add(_username);

		_password = new Argument<String>();
		_password.Switch = "x";
		_password.Name = "password";
		_password.description = "Password of given user.";
		_arguments.add(_password);

		_project = new Argument<String>();
		_project.Switch = "j";
		_project.Name = "project";
		_project.description = "Name of the project which needs to be loaded.";
		_arguments.add(_project);

	}
	public String _projectName = null;

	public Argument<String> Username() {
		return _username;
	}

	public Argument<String> Password() {
		return _password;
	}

	public Argument<String> Hostname(){
		return _hostname;
	}

	public Argument<String> Project(){
		return _project;
	}

	private ArrayList<IArgument> _arguments = new ArrayList<IArgument>();

	public String getName() {
		return "ACCESS-TOKEN";
	}

	public String Description() {
		return "An access token is a set of arguments which specify the OpKey server and credentials for connection.";
	}

	public IArgument[] getArguments() {
		return _arguments.toArray(new IArgument[0]);
	}

	public IModule getModule() {
		return null;
	}

	public Boolean Run() {
		return true;
	}

	public Boolean needsAuthentication() {
		return false;
	}

	public void setConnector(String hostname, String user, String pass)
	{
	}

	public Boolean needsProject() {
		return false;
	}

	public void setProjectName(String projectName) {
		_projectName = projectName;

	}

}
