package com.valdetro.impactanalysis.objectmapper;

import com.google.gson.Gson;

import java.util.List;

/**
 * What the field extractor records of one page: title, URL, header, object name and fields.
 */
public class FusionImpactAnalysisData {

	private String pageTitle;
	private String pageURL;
	private String pageHeader;
	private String objectName;
	private List<Fields> fields;

	public void setPageTitle(String pageTitle) {
		this.pageTitle = pageTitle;
	}

	public void setPageURL(String pageURL) {
		this.pageURL = pageURL;
	}

	public void setPageHeader(String pageHeader) {
		this.pageHeader = pageHeader;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public void setFields(List<Fields> fields) {
		this.fields = fields;
	}

	/**
	 * The whole record as JSON; unset values are left out.
	 */
	public String getSerializedJsonObject() {
		return new Gson().toJson(this);
	}
}
