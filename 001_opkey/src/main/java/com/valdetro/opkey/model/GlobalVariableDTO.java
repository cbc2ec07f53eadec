package com.valdetro.opkey.model;

/**
 * Name and value of one global variable; both stay null until set.
 */
public class GlobalVariableDTO {

	private String Name;
	private String Value;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public String getValue() {
		return Value;
	}

	public void setValue(String value) {
		this.Value = value;
	}
}
