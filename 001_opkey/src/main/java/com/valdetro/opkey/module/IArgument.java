package com.valdetro.opkey.module;

/**
 * Read-only view of an option's metadata, plus a setter for its raw text value.
 */
public interface IArgument {

	String getName();

	String getSwitch();

	String getDescription();

	String getDefaultValue();

	Boolean isMandatory();

	public void setValue(String value);
}
