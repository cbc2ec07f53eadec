package com.valdetro.opkey.module;

/**
 * A named, described group of commands that the user selects after --module.
 */
public interface IModule {

	String getName();

	String getDescription();

	ICommand[] getCommands();

}
