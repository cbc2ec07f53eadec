/*
 * Builds a list of Fields from the current Selenium page, or from the popup the page locator
 * supplies, by parsing its outerHTML once with jsoup and walking the parsed tree. Labels become
 * form fields, and tables found by Util become column fields; each is tied to the nearest group
 * header before it in document order. For each parsed element, an XPath with a 1-based position is
 * also built so the same element can be found again in the live page, with a popup prefix whenever
 * a popup is present. The object name is taken from the form tag first, then the popup parent,
 * then the labels, then the tables, and is written into the caller's FusionImpactAnalysisData.
 */
package com.valdetro.opkey.oracleFusion.fieldsExtractor.jsoup;

import com.crestech.opkey.plugin.functiondispatch.Tuple;
import com.crestech.opkey.plugin.webdriver.exceptionhandlers.ObjectNotFoundException;
import com.valdetro.impactanalysis.objectmapper.Fields;
import com.valdetro.impactanalysis.objectmapper.FusionImpactAnalysisData;
import com.valdetro.impactanalysis.objectmapper.ObjectParent;
import com.valdetro.opkey.oracleFusion.fieldsExtractor.NewPageLocator;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

public class CapturePagesnapshotUsingJsoup {
	private WebDriver driver;

	/**
	 * When non-null, parsing and XPath building are limited to this popup instead of the page
	 * body.
	 */
	private WebElement popup;
	private WebElement popupParent;

	/**
	 * Matches table containers, which are divs with a _leafcolclientids attribute holding a header
	 * cell; getTableXpath adds a 1-based position so the i-th parsed table is addressed as the
	 * i-th match.
	 */
	private String tableXpath = "//table//tr/th//ancestor::div[@_leafcolclientids]";
	/**
	 * Picks the last element with data-afr-popupid and is used as a prefix so label and table
	 * searches stay inside it.
	 */
	private String popupXpath = "//*[@data-afr-popupid][last()]";
	private String labelXpath1 = "//label[contains(@class,'label') or contains(@class,'Label')]";
	private String labelXpath2 = "//input[@type='checkbox']/following-sibling::label[not(@id)]";
	private boolean isPopUp = false;

	public CapturePagesnapshotUsingJsoup(WebDriver driver, NewPageLocator newPageLocator) {
		this.driver = driver;
		this.popup = newPageLocator.getPopup();
		if (popup != null) {
			isPopUp = true;
			this.popupParent = newPageLocator.getPopupParent();
		}
	}

	public List<Fields> capturePageSnapshot(FusionImpactAnalysisData fusionImpactAnalysisData)
			throws ObjectNotFoundException {
		return capturePageObjectSnapshot(fusionImpactAnalysisData);
	}

	public static void main(String[] args) throws URISyntaxException {
		String url = "/hcmUI/faces/FndOverview?_adf.ctrl-state=1e8q39mpf_5&fnd=%3B%3B%3B%3Bfalse%3B256%3B%3B%3B&fndGlobalItemNodeId=itemNode_workforce_management_new_person";
		List<NameValuePair> params = URLEncodedUtils.parse(new URI(url), "UTF-8");
		for (NameValuePair param : params) {
			System.out.println(param.getName() + " : " + param.getValue());
		}
	}

	private List<Fields> capturePageObjectSnapshot(FusionImpactAnalysisData fusionImpactAnalysisData)
			throws ObjectNotFoundException {

		Document document = getPageSourceAsJsoupObject();

		String objectName = null;
		// Find Object Name by FORM tag
		objectName = Util.findObjectNameByFormTag(document);

		// Used only when the form tag search inside a popup fails; the parent document is null
		// when no popup parent was given.
		if (objectName == null && isPopUp) {
			Document parentDoc = getParentPageSourceAsJsoupObject();
			objectName = Util.findObjectNameByFormTag(parentDoc);
		}

		Elements allElements = document.getAllElements();
		Elements groupHeaders = document
				.select("div[title] > h1:not([class^='xnh']),div[title] > h2:not([class^='xnh'])");
		List<Fields> fields = new ArrayList<Fields>();

		// get all label element
		List<Element> lables = Util.getAllLabels(document);
		System.out.println("Found Labels: ");
		lables.stream().forEach(System.out::println);
		// Will Used in index calculation
		int labelIndex = -1;
		for (int i = 0; i < lables.size(); i++) {
			labelIndex++;
			Element label = lables.get(i);

			// Fetch Data type of label
			DataType tuple = Util.getDataType(label);
			System.out.println(tuple);
			// Labels with no type, type label or type hidden are dropped, and their increment is
			// undone so they do not shift the XPath position.
			if (tuple.type == null || tuple.type == "label" || (!tuple.type.isEmpty() && tuple.type.equals("hidden"))) {
				labelIndex--;
				continue;

			}

			String labelXpath = getLabelXpath(labelIndex + 1);

			if (objectName == null) {
				objectName = Util.findObjectName(label);
			}
			// Reads the inline style of the label's grandparent, and a display:none there skips
			// the field.
			String style = label.parent().parent().attr("style");

			if (style.contains("display:none")) {
				continue;
			}

			Fields field = new Fields();
			// Gives the header text and its index within groupHeaders.
			Tuple<String, Integer> groupHeaderNameAndIndex = Util.getLabelGroupHeader(allElements, groupHeaders, label);
			field.setGroupHeader(groupHeaderNameAndIndex.x);
			field.setHeaderIndex(groupHeaderNameAndIndex.y);
			field.setLabel(label.text());
			field.setExtraFields(Util.getExtraFields(label, labelXpath));
			field.setPlaceHolder(Util.getPlaceHolder(label));
			field.setId(Util.getGuid());
			field.setMandatory(Util.isMandatoryElement(label));
			field.setDataType(tuple.type);
			field.setDomId(tuple.id);
			System.out.println("tuple.isBefore(): " + tuple.isBefore());
			field.setBefore(tuple.isBefore());
			field.setObjectParent(ObjectParent.Form);
			fields.add(field);
		}

		// Capture Table Columns
		List<Element> tables = Util.getAllTables(document);
		for (int i = 0; i < tables.size(); i++) {
			Element table = tables.get(i);
			String xpath = getTableXpath(i + 1);
			String tableHeader = null;
			// Reset for each table; if no group header comes before the table, the header stays
			// null and the index stays -1.
			int finalFeaderNumber = -1;
			// The last group header found before the table in document order
			for (Element element : allElements) {
				// Counts the position within groupHeaders, so the index of the matching header is
				// stored 0-based.
				int headerNumber = -1;
				if (element.equals(table)) {
					break;
				}
				for (Element groupHeader : groupHeaders) {
					headerNumber++;
					if (element.equals(groupHeader)) {
						tableHeader = groupHeader.text();
						finalFeaderNumber = headerNumber;
						break;
					}
				}
			}

			Tuple<String, Integer> groupHeaderNameAndIndex = new Tuple<>(tableHeader, finalFeaderNumber);

			// Only the first table reached while the name is still unset can supply it.
			if (objectName == null) {
				objectName = Util.findObjectNameFromTable(table);
				System.out.println("ObjectName Is :: " + objectName);
			}

			fields.addAll(Util.UpdateTableHeaderFields(table, groupHeaderNameAndIndex, xpath));

		}

		// Set even when every lookup returned null.
		fusionImpactAnalysisData.setObjectName(objectName);
		return fields;

	}

	/**
	 * Return Page source (or popup source) as jsoup Document object
	 */
	private Document getPageSourceAsJsoupObject() {
		String source = null;
		// With a popup, only the popup's markup is parsed, so labels and tables outside it are not
		// seen.
		if (this.popup != null) {
			source = popup.getAttribute("outerHTML");
		} else {
			source = this.driver.findElement(By.xpath("//body")).getAttribute("outerHTML");
		}
		Document document = Jsoup.parse(source);
		return document;
	}

	/**
	 * Return popup parent source as jsoup Document object, or null if there is no
	 * popup parent
	 */
	private Document getParentPageSourceAsJsoupObject() {
		String source = null;
		if (this.popupParent != null) {
			source = this.popupParent.getAttribute("outerHTML");
		} else {
			return null;
		}
		Document document = Jsoup.parse(source);
		return document;
	}

	private String getTableXpath(int i) {
		String xpath = null;
		if (this.popup != null) {
			xpath = wrapInParenthesis(popupXpath + tableXpath) + wrapInSquareBracket(i);
		} else {
			xpath = wrapInParenthesis(tableXpath) + wrapInSquareBracket(i);
		}

		return xpath;
	}

	/**
	 * Create label XPATH based on popup and index label To use it in future search
	 * extra field
	 */
	private String getLabelXpath(int i) {
		String xpath = null;
		if (this.popup != null) {
			// This is a union of both label patterns, each with the popup prefix, and the position
			// counts over the union in document order.
			xpath = wrapInParenthesis(popupXpath + labelXpath1 + " | " + popupXpath + labelXpath2)
					+ wrapInSquareBracket(i);
		} else {
			xpath = wrapInParenthesis(labelXpath1 + " | " + labelXpath2) + wrapInSquareBracket(i);
		}

		return xpath;
	}

	private String wrapInSquareBracket(int i) {
		return "[" + i + "]";
	}

	private String wrapInParenthesis(String text) {
		return "(" + text + ")";
	}

}
