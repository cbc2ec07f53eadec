package com.valdetro.opkey.util;

/**
 * SnapFrequency enum
 * = AllSteps: screenshot for each step
 * = FailedSteps: screenshot only for failed steps
 * = NoStep: no screenshot
 */
public enum SnapFrequency {
	/**
	 * Renaming a constant breaks any lookup by name through valueOf.
	 */
	AllSteps, FailedSteps, NoStep
}
