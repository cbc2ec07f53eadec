package com.valdetro.opkey.util;

/**
 * ReportTypes enum
 * = Dont Send: The report execution isnt created
 * = Summary: The report execution will have Summary of the session flow
 * = Detailed: The report execution will have Detailed data of session flow with network logs and screenshots
 * = Failed: The report execution will create a Detailed report if any of the test case has failed
 */

public enum ReportTypes {
	/**
	 * Add new constants at the end so that existing ordinal() values stay the same.
	 */
	DontSend, Summary, Detailed, Failed, OutlineReport, IntegratedDataReport
}
