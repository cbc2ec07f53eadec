/*
 * Mutable record of one captured field, filled through setters and read back only by serialising
 * the enclosing FusionImpactAnalysisData with Gson. Gson leaves out object fields that are still
 * null, while the two booleans always appear.
 */
package com.valdetro.impactanalysis.objectmapper;

import java.util.List;
import java.util.UUID;

/**
 * One field captured from a page: a form label with its input, or a table column.
 */
public class Fields {

	private UUID id;
	private String label;
	private String groupHeader;
	/**
	 * Boxed so it can stay unset; the tests expect "2" for a table column and "-1" for a form
	 * field read without a popup.
	 */
	private Integer headerIndex;
	private String placeHolder;
	private boolean mandatory;
	private String dataType;
	private String domId;
	/**
	 * true when the label stands before its input, as reported by DataType.isBefore.
	 */
	private boolean before;
	/**
	 * Serialised under the key "xPath", the Java field name.
	 */
	private String xPath;
	private ObjectParent objectParent;
	private List<ExtraFields> extraFields;

	public void setId(UUID id) {
		this.id = id;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setGroupHeader(String groupHeader) {
		this.groupHeader = groupHeader;
	}

	public void setHeaderIndex(Integer headerIndex) {
		this.headerIndex = headerIndex;
	}

	public void setPlaceHolder(String placeHolder) {
		this.placeHolder = placeHolder;
	}

	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public void setDomId(String domId) {
		this.domId = domId;
	}

	public void setBefore(boolean before) {
		this.before = before;
	}

	public void setxPath(String xPath) {
		this.xPath = xPath;
	}

	public void setObjectParent(ObjectParent objectParent) {
		this.objectParent = objectParent;
	}

	public void setExtraFields(List<ExtraFields> extraFields) {
		this.extraFields = extraFields;
	}
}
