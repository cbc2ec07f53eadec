/*
 * Reads a saved HTML page with Jsoup, turns each usable form label into a Fields entry, adds the
 * fields produced for each header-bearing table, and prints the result as serialized
 * FusionImpactAnalysisData. main parses the file and, when any element carries a popup id, narrows
 * the working document to the popup markup while keeping the page body in static state. testMethod
 * then resolves the object name, walks labels and tables, and gives each entry an XPath built by
 * the private string helpers. The static popup fields are only set in main, so testMethod relies
 * on main having run first.
 */
package com.valdetro.opkey.oracleFusion.fieldsExtractor;

import com.crestech.opkey.plugin.functiondispatch.Tuple;
import com.crestech.opkey.plugin.webdriver.exceptionhandlers.ObjectNotFoundException;
import com.valdetro.impactanalysis.objectmapper.Fields;
import com.valdetro.impactanalysis.objectmapper.FusionImpactAnalysisData;
import com.valdetro.impactanalysis.objectmapper.ObjectParent;
import com.valdetro.opkey.oracleFusion.fieldsExtractor.jsoup.DataType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class TestJsoup {

	private static String tableXpath = "//table//tr/th//ancestor::div[@_leafcolclientids]";

	/**
	 * Selects the last element with a popup id; placed in front of a label or table expression it
	 * limits that search to inside the popup.
	 */
	private static String popupXpath = "//*[@data-afr-popupid][last()]";

	private static String labelXpath1 = "//label[contains(@class,'label') or contains(@class,'Label')]";

	private static String labelXpath2 = "//input[@type='checkbox']/following-sibling::label[not(@id)]";

	/**
	 * Set in main when the page holds a popup; testMethod reads it to decide whether to retry the
	 * object name search on the page body.
	 */
	private static boolean isPopUp = false;

	private static Elements popupParent;

	public static void main(String[] args) throws IOException, ObjectNotFoundException {

		String pathname = args.length > 0 ? args[0] : "D:\\orBug\\Accounts - Accounts - Oracle Applications.html";

		File file = new File(pathname);
		Document document = Jsoup.parse(file, "UTF-8");
		// Selects every popup container; ele.html() below joins the inner markup of all of them
		// into one document.
		Elements ele = document.select("[data-afr-popupid]");
		if (!ele.isEmpty()) {
			isPopUp = true;
			popupParent = document.select("body");
		}
		// With a popup, only its markup is parsed as the working document; the body is kept so the
		// object name can be searched outside the popup. Without one, the whole page is read.
		Document latest = isPopUp ? Jsoup.parse(ele.html()) : document;
		testMethod(latest);

	}

	/**
	 * Reparses the saved body markup so the object name can be looked for outside the popup;
	 * returns null when main found no popup.
	 */
	private static Document getParentPageSourceAsJsoupObject() {

		String source = null;
		if (popupParent != null) {
			source = popupParent.html();

			Document document = Jsoup.parse(source);
			return document;
		}

		return null;

	}

	private static void testMethod(Document document) throws ObjectNotFoundException {

		boolean skip = false;
		if (skip) {
			return;
		}
		String objectName = null;

		// The form tag is tried first, then the page body when a popup was parsed, and if the name
		// is still null the first kept label supplies it inside the loop.
		objectName = com.valdetro.opkey.oracleFusion.fieldsExtractor.jsoup.Util.findObjectNameByFormTag(document);
		if (objectName == null && isPopUp) {
			Document parentDoc = getParentPageSourceAsJsoupObject();
			objectName = com.valdetro.opkey.oracleFusion.fieldsExtractor.jsoup.Util.findObjectNameByFormTag(parentDoc);

		}

		Elements allElements = document.getAllElements();

		// Below query gets all h1 and h2 elements whose parent div has a title
		// attribute, skipping classes starting with 'xnh'
		Elements groupHeaders = document
				.select("div[title] > h1:not([class^='xnh']),div[title] > h2:not([class^='xnh'])");

		List<Fields> fields = new ArrayList<Fields>();

		// Adding Label fields
		List<Element> lables = com.valdetro.opkey.oracleFusion.fieldsExtractor.jsoup.Util.getAllLabels(document);

		// Counts kept labels so XPath positions skip unusable ones. Example: labels A (text), B
		// (hidden), C (text) give A index 0, B raised to 1 and lowered back to 0, and C index 1,
		// so their XPaths end in [1] and [2].
		int labelIndex = -1;
		for (int i = 0; i < lables.size(); i++) {

			System.out.println("i==>>" + i + " " + lables.get(i));
			labelIndex++;
			Element label = lables.get(i);
			DataType tuple = com.valdetro.opkey.oracleFusion.fieldsExtractor.jsoup.Util.getDataType(label);
			System.out.println(tuple);
			if ((tuple.type == null || tuple.type == "label")
					|| (!tuple.type.isEmpty() && tuple.type.equals("hidden"))) {
				labelIndex--;
				continue;

			}
			String labelXpath = getLabelXpath(labelIndex + 1);

			if (objectName == null) {

				objectName = com.valdetro.opkey.oracleFusion.fieldsExtractor.jsoup.Util.findObjectName(label);
			}

			// This check runs after the index is counted, so a label hidden by its grandparent's
			// style still takes up an XPath position.
			String style = label.parent().parent().attr("style");
			if (style.contains("display:none"))
				continue;

			Fields field = new Fields();

			// // Setting groupHeader name and index
			Tuple<String, Integer> groupHeaderNameAndIndex = com.valdetro.opkey.oracleFusion.fieldsExtractor.jsoup.Util
					.getLabelGroupHeader(allElements, groupHeaders, label);
			field.setGroupHeader(groupHeaderNameAndIndex.x);

			// // Setting groupHeader index
			field.setHeaderIndex(groupHeaderNameAndIndex.y);

			// // Setting Label
			field.setLabel(label.text());

			// // Setting Extra Fields
			field.setExtraFields(com.valdetro.opkey.oracleFusion.fieldsExtractor.jsoup.Util.getExtraFields(label, labelXpath));

			// // Setting Placeholder
			field.setPlaceHolder(com.valdetro.opkey.oracleFusion.fieldsExtractor.jsoup.Util.getPlaceHolder(label));

			// // Setting Id
			field.setId(com.valdetro.opkey.oracleFusion.fieldsExtractor.jsoup.Util.getGuid());

			// // Setting Mandatory
			field.setMandatory(com.valdetro.opkey.oracleFusion.fieldsExtractor.jsoup.Util.isMandatoryElement(label));

			// // Setting Data Type
			field.setDataType(tuple.type);

			// // Setting DOM ID
			field.setDomId(tuple.id);

			System.out.println("tuple.isBefore(): " + tuple.isBefore());
			// // Setting before
			field.setBefore(tuple.isBefore());

			// // Setting Parent
			field.setObjectParent(ObjectParent.Form);

			fields.add(field);

		}

		List<Element> tables = com.valdetro.opkey.oracleFusion.fieldsExtractor.jsoup.Util.getAllTables(document);
		for (int i = 0; i < tables.size(); i++) {

			Element table = tables.get(i);
			String xpath = getTableXpath(i + 1);

			String tableHeader = null;
			int finalHeaderNumber = -1;
			// allElements is in document order and the inner break only ends the header scan, so
			// the last group header before the table wins. With headers H0 and H1 both before it,
			// the result is H1 with index 1; with none, null and -1.
			outerloop: for (Element element : allElements) {
				// stop once the table itself is reached
				if (element.equals(table)) {
					break outerloop;
				}
				int headerNumber = -1;
				for (Element groupHeader : groupHeaders) {
					headerNumber++;
					if (element.equals(groupHeader)) {
						tableHeader = groupHeader.text();
						finalHeaderNumber = headerNumber;
						break;
					}
				}

			}
			Tuple<String, Integer> groupHeaderNameAndIndex = new Tuple<String, Integer>(tableHeader, finalHeaderNumber);
			if (objectName == null)
				System.out.println("ObjectName Is :: " + objectName);

			fields.addAll(
					com.valdetro.opkey.oracleFusion.fieldsExtractor.jsoup.Util.UpdateTableHeaderFields(table, groupHeaderNameAndIndex, xpath));

		}

		FusionImpactAnalysisData fusionImpactAnalysisData = new FusionImpactAnalysisData();
		// Title, URL and page header are fixed strings here; only the object name and fields come
		// from the page.
		fusionImpactAnalysisData.setPageTitle("Title");
		fusionImpactAnalysisData.setPageURL("URL");
		fusionImpactAnalysisData.setPageHeader("PageHeader");
		fusionImpactAnalysisData.setObjectName(objectName);
		fusionImpactAnalysisData.setFields(fields);

		System.out.println("PRINTING -.-.-.->>>");
		System.out.println(fusionImpactAnalysisData.getSerializedJsonObject());
	}

	/**
	 * Example: i = 1 gives "(" + popupXpath + tableXpath + ")[1]", while i = 2 gives "(" +
	 * tableXpath + ")[3]" with no popup prefix.
	 */
	private static String getTableXpath(int i) {
		String xpath = null;
		if (i == 1) {
			xpath = wrapInParenthesis(popupXpath + tableXpath) + wrapInSquareBracket(i);
		} else {
			xpath = wrapInParenthesis(tableXpath) + wrapInSquareBracket(i + 1);
		}
		return xpath;
	}

	private static String getLabelXpath(int i) {
		String xpath = null;
		// Both label expressions are limited to the last popup and joined by an XPath union, so
		// position i counts across both kinds in document order.
		xpath = wrapInParenthesis(
				popupXpath + labelXpath1 + " | " + popupXpath + labelXpath2) + wrapInSquareBracket(i);
		return xpath;
	}

	private static String wrapInSquareBracket(int i) {

		return "[" + i + "]";

	}

	private static String wrapInParenthesis(String string) {

		return "(" + string + ")";
	}

}
