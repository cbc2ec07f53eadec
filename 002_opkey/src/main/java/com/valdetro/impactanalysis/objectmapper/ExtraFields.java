package com.valdetro.impactanalysis.objectmapper;

/**
 * One more input of a field made of several, such as a phone number: its position, type and XPath.
 */
public class ExtraFields {

	private int index;
	private String dataType;
	private String xpath;

	public void setIndex(int index) {
		this.index = index;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public void setXpath(String xpath) {
		this.xpath = xpath;
	}
}
