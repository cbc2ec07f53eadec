/*
 * Plain data holder for a suite's name, UUID and path; name and ID have setters, while the path
 * field is only read through its getter.
 */
package com.valdetro.opkey.model;

import java.util.UUID;

public class OpKeySuiteView {

	private String SuiteName;
	private UUID SuiteId;
	private String SuitePath;

	public String getSuiteName() {
		return SuiteName;
	}

	public void setSuiteName(String SuiteName) {
		this.SuiteName = SuiteName;
	}

	public String getSuitePath() {
		return SuitePath;
	}

	public UUID getSuiteId() {
		return SuiteId;
	}

	public void setSuiteId(UUID SuiteId) {
		this.SuiteId = SuiteId;
	}

}
