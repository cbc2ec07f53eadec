package com.valdetro.opkey.module;

/**
 * Contract for a runnable command: it lists its options, says whether it needs login or a project,
 * and accepts connection details and a project name.
 */
public interface ICommand {

	String getName();

	String Description();

	IArgument[] getArguments();

	IModule getModule();

	Boolean Run();

	Boolean needsAuthentication();

	void setConnector(String hostname, String user, String pass);

	Boolean needsProject();

	void setProjectName(String projectName);

}
