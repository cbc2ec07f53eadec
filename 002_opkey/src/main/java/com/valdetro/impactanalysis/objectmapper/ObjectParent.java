package com.valdetro.impactanalysis.objectmapper;

/**
 * Where a captured field stands on the page.
 */
public enum ObjectParent {
	Form, Table
}
