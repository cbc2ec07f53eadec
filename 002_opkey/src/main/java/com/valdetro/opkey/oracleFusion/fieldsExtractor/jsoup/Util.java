/*
 * Static helpers that scan a jsoup-parsed page for visible form labels and tables. For labels they
 * find the group header, the mandatory flag, the data type and id of the nearby input, the
 * placeholder, any extra inputs in a table, and an object name taken from colon-separated ids. For
 * tables, UpdateTableHeaderFields builds a grid with TableAdpater, and getHeaderInfo merges
 * multi-row header text. getHeaderInfo also refills the static isRequired map, which
 * UpdateTableHeaderFields then reads through getRequiredFields, so the map only ever holds the
 * marks of the latest table processed.
 */
package com.valdetro.opkey.oracleFusion.fieldsExtractor.jsoup;

import com.crestech.opkey.plugin.functiondispatch.Tuple;
import com.crestech.opkey.plugin.tableAdapter.TableAdpater;
import com.crestech.opkey.plugin.webdriver.exceptionhandlers.ObjectNotFoundException;
import com.valdetro.impactanalysis.objectmapper.ExtraFields;
import com.valdetro.impactanalysis.objectmapper.Fields;
import com.valdetro.impactanalysis.objectmapper.ObjectParent;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Util {

	/**
	 * Keys are header texts from th cells whose label-text element has a previous sibling titled
	 * Required (any case); the map is replaced on every getHeaderInfo call.
	 */
	private static Map<String, Boolean> isRequired;

	/**
	 * Keeps only labels with non-empty text and no display:none ancestor. The selector takes
	 * labels by class fragment, plus labels without an id that directly follow a checkbox.
	 */
	public static List<Element> getAllLabels(Document document) {
		List<Element> outputList = new ArrayList<>();
		Elements labels = document
				.select("label[class*=x3d],label[class*=label],label[class*=Label],input[type=checkbox]+label:not([id])");
		for (Element label : labels) {
			System.out.println(label);
			// a label is hidden if one of its first 30 ancestors has display:none
			boolean displayNone = false;
			int count = 0;
			Element tempLabel = label;
			while (tempLabel.hasParent()) {
				count++;
				
				// A plain substring test on the parent's style, so a style written as "display:
				// none" (with a space) is not treated as hidden.
				if (tempLabel.parent().attr("style").contains("display:none")) {
					displayNone = true;
					break;
				} else if (count == 30) {
					break;
				} else
					tempLabel = tempLabel.parent();
			}
			// Labels with no text are dropped even when they are visible.
			if (label.text().isEmpty())
				displayNone = true;
			if (!displayNone) {
				outputList.add(label);
			}
		}
		return outputList;
	}

	/**
	 * Walks allElements in order up to the label, and the last group header met before it wins,
	 * together with its position in groupHeaders. With headers A, B, C and order A, B, label, the
	 * result is ("B", 1). If no header precedes the label the result is ("Fields", -1), and if the
	 * label is missing from allElements the last header in the whole list is used.
	 */
	public static Tuple<String, Integer> getLabelGroupHeader(Elements allElements, Elements groupHeaders, Element label) {
		int finalHeaderNumber = -1;
		String labelHeader = null;
		for (Element element : allElements) {
			if (!element.equals(label)) {
				int headerNumber = -1;
				for (Element groupHeader : groupHeaders) {
					headerNumber++;
					if (element.equals(groupHeader)) {
						labelHeader = groupHeader.text();
						finalHeaderNumber = headerNumber;
						break;
					}
				}
			} else
				break;
		}
		if (labelHeader == null) {
			labelHeader = "Fields";
			finalHeaderNumber = -1;
		}
		Tuple<String, Integer> groupHeaderNameAndIndex = new Tuple<>(labelHeader, finalHeaderNumber);
		return groupHeaderNameAndIndex;
	}

	public static boolean isMandatoryElement(Element label) {

		// Only the immediately preceding element sibling counts, and its title must equal
		// "Required" exactly, unlike the case-insensitive check on table headers.
		Element mandatory = label.previousElementSibling();
		if (mandatory != null) {
			String title = mandatory.attr("title");
			if (title.equals("Required"))
				return true;
		}
		return false;
	}

	public static UUID getGuid() {
		return UUID.randomUUID();
	}

	/**
	 * Each input or textarea among the parent's siblings overwrites the result, so the last one
	 * wins. The result is null when none exists and empty when that last input has no placeholder.
	 */
	public static String getPlaceHolder(Element label) {
		String placeholder = null;
		Elements parents = label.parent().siblingElements();
		for (Element parent : parents) {
			Elements inputs = parent.select("input,textarea");
			for (Element input : inputs) {
				placeholder = input.attr("placeholder");
			}
		}
		return placeholder;

	}
	/**
	 * Method used for extracting the information from the field. As in, datatype
	 * and is that a before or after element
	 * 
	 * @param label
	 * @return
	 */
	public static DataType getDataType(Element label) {
		boolean isBefore = false;
		String type = null;
		String id = null;
		// The label must have a parent. When the parent has no siblings, its own children are
		// searched, passing over the label itself, and isBefore is set.
		Elements parentSiblings = label.parent().siblingElements();
		if (parentSiblings.isEmpty()) {
			isBefore = true;
			System.out.println("Setting isBefore: " + isBefore);
			parentSiblings = label.parent().children();
		}
		sibling: for (Element parentSibling : parentSiblings) {

			// Labels are candidates too, so a neighbouring label can decide the type; the identity
			// check skips the label being described.
			Elements inputs = parentSibling.select("input,textarea,select,label");
			for (Element input : inputs) {
				if (input == label) {
					continue;
				}
				// The id comes from the first candidate that has a non-empty id, even if that
				// candidate is later skipped as hidden.
				if (id == null || id.isEmpty()) {
					id = input.attr("id");
				}
				// A select sets "dropdown" but does not end the search, so a later non-hidden
				// input overrides it.
				if (input.tagName().equalsIgnoreCase("select")) {
					type = "dropdown";
				} else {
					// Priority is role, then type, then tag name; an input with type text and role
					// combobox gives "combobox". The first non-hidden result ends both loops.
					type = input.attr("role");
					if (type.isEmpty()) {
						type = input.attr("type");
					}
					if (type.isEmpty()) {
						type = input.tagName();
					}
					if (type.equals("hidden")) {
						continue;
					} else
						break sibling;
				}

			}
		}
		DataType tuple = new DataType(isBefore, type, id);
		return tuple;

	}

	/**
	 * This method is considering datatype as phone, as in the label is phone type
	 * and the input field associated is made of several text fields.
	 * 
	 * Its providing the list of extra fields along with the information of the
	 * field
	 * 
	 * @param label
	 * @param labelXpath
	 * @return
	 */
	public static List<ExtraFields> getExtraFields(Element label, String labelXpath) {

		// Looks through tables near the label; the first input of each table is skipped, and every
		// later input becomes an extra field with its own 1-based position.
		List<ExtraFields> extraFields = new ArrayList<ExtraFields>();
		Elements parentSiblings = label.parent().siblingElements();
		if (parentSiblings.isEmpty()) {
			parentSiblings = label.parent().children();
		}
		for (Element parentSibling : parentSiblings) {
			Elements inputs = parentSibling.select("table");
			for (Element input : inputs) {
				if (input.tagName().equals("table")) {
					Elements phoneFields = input.select("input");
					// With three inputs, i is 1 and 2, giving indices 2 and 3 and xpaths like
					// "(labelXpath//following::input)[2]".
					for (int i = 1; i < phoneFields.size(); i++) {
						String type = phoneFields.get(i).attr("role");
						if (type.isEmpty()) {
							type = phoneFields.get(i).attr("type");
						}
						if (type.isEmpty()) {
							type = phoneFields.get(i).tagName();
						}
						ExtraFields extraField = new ExtraFields();
						extraField.setIndex(i + 1);
						extraField.setDataType(type);
						extraField.setXpath("(" + labelXpath + "//following::input" + ")" + "[" + (i + 1) + "]");
						extraFields.add(extraField);

					}
				}
			}
		}
		return extraFields;

	}

	/**
	 * Method used for extracting the visible tables from the document.
	 * 
	 * @param document
	 * @return
	 */
	public static List<Element> getAllTables(Document document) {
		// Tables are divs carrying a _leafcolclientids attribute. Only the grandparent's style is
		// checked, and it must equal "display:none" exactly for the table to be dropped.
		List<Element> tables = new ArrayList<Element>();
		tables.addAll(document.select("div[_leafcolclientids]"));
		List<Element> returnTables = new ArrayList<Element>();
		for (Element table : tables) {
			if (!(table.parent().parent().attr("style").equals("display:none"))) {
				returnTables.add(table);
			}
		}
		return returnTables;

	}

	/**
	 * Method used for getting the header information for the table.
	 * 
	 * @param table
	 * @param allElements
	 * @param groupHeaders
	 * @return
	 */
	public static String getTableGroupHeader(Element table, Elements allElements, Elements groupHeaders) {
		// Follows the same walk as getLabelGroupHeader but returns only the last header text
		// before the table, or null when none precedes it.
		String tableHeader = null;
		for (Element element : allElements) {
			if (!element.equals(table)) {
				for (Element groupHeader : groupHeaders) {
					if (element.equals(groupHeader)) {
						tableHeader = groupHeader.text();
					}
				}
			} else
				break;
		}
		System.out.println("Table Header Is As:::: " + tableHeader);
		return tableHeader;
	}

	/**
	 * Method used for filling in the extracted information for a field
	 * 
	 * @param table
	 * @param groupHeaderNameAndIndex
	 * @param tableXpath
	 * @return
	 * @throws ObjectNotFoundException
	 */
	public static List<Fields> UpdateTableHeaderFields(Element table, Tuple<String, Integer> groupHeaderNameAndIndex, String tableXpath)
			throws ObjectNotFoundException {
		List<Fields> fields = new ArrayList<>();
		// The table is reparsed into its own document, so TableAdpater sees only this table.
		Document document = Jsoup.parse(table.toString());
		boolean runningUsingImpactAnalysis = true;
		TableAdpater tableAdpater = new TableAdpater(document, runningUsingImpactAnalysis);
		int headerMaxIndex = tableAdpater.getHeaderMaxIndexForImpactAnalysis();
		Element[][] tableElement = tableAdpater.getTable();
		List<String> headers = getHeaderInfo(tableElement, headerMaxIndex);
		// Valid only after getHeaderInfo above, which fills the map this returns.
		Map<String, Boolean> isRequired = getRequiredFields();
		System.out.println("headers.size() " + headers.size() + "isRequired " + isRequired);
		for (String header : headers) {
			System.out.println("Header "+header);

			Fields field = new Fields();
			field.setxPath(tableXpath);
			field.setObjectParent(ObjectParent.Table);
			field.setId(getGuid());
			field.setDomId(table.attr("id"));
			field.setGroupHeader(groupHeaderNameAndIndex.x);
			field.setHeaderIndex(groupHeaderNameAndIndex.y);
			field.setDataType(ObjectParent.Table.toString().toLowerCase());
			String mainHeader=null;
			// A leading "|" is dropped from the trimmed header.
			if(header.trim().startsWith("|")) {
				mainHeader = header.trim().substring(1, header.trim().length());
			}else {
				mainHeader=header.trim();
			}
			field.setLabel(mainHeader);
			// An empty header is skipped after its Fields object is built, so that object is
			// discarded.
			if (mainHeader.isEmpty()) {
				continue;
			}

			if (!mainHeader.trim().isEmpty() && !mainHeader.trim().equals("|")) {
				// Merged headers are joined by "@#@". "Amount@#@Currency" is mandatory if either
				// "Amount" or "Currency" is a key in isRequired.
				if (Arrays.stream(mainHeader.split("@#@")).anyMatch(isRequired::containsKey)) {
					field.setMandatory(true);
					System.out.println("header " + mainHeader + " IsMandatory " + true);
				} else {
					field.setMandatory(false);
					System.out.println("header " + mainHeader + " IsMandatory " + false);
				}
			}
			fields.add(field);
		}
		return fields;
	}

	/**
	 * Method used for printing the table
	 * 
	 * @param table
	 */
	public static void printTable(Element[][] table) {
		try {
			// Prints at most 100 rows. A null cell in column 0 ends its row, and other null cells
			// are skipped. A table with fewer rows ends printing through the outer catch.
			for (int i = 0; i < 100; i++) {
				for (int j = 0; j < table[i].length; j++) {
					try {
						Element element = table[i][j];
						System.out.print(element.text() + " " + getString(element.cssSelector()) + " " + "[" + j + "]"
								+ "" + "\t\t\t");
					} catch (NullPointerException e) {
						if (j == 0) {
							break;
						}
					}
				}
				System.out.println();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Simple method used in printing table
	 * 
	 * @param css
	 * @return
	 */
	static private String getString(String css) {
		// When the selector starts with html, the first 14 characters are cut, plus the third
		// segment and three more characters if that segment mentions table. A selector that starts
		// with a table segment loses that segment and three characters. Otherwise the selector is
		// returned unchanged.
		String[] str = css.split(">");
		String parCss = null;
		if (str[0].trim().equalsIgnoreCase("html")) {
			parCss = css.substring(14);
			if (str[2].trim().contains("table")) {
				parCss = css.substring(14 + str[2].trim().length() + 3);
			}
		}
		if (str[0].trim().contains("table")) {
			parCss = css.substring(str[0].trim().length() + 3);
		}
		if (parCss != null)
			return parCss;
		else
			return css;
	}

	/**
	 * Method used for getting the headers present in a table header.
	 * 
	 * @param tableElement
	 * @param headerMaxIndex
	 * @return
	 */
	private static List<String> getHeaderInfo(Element[][] tableElement, int headerMaxIndex) {
		isRequired = new HashMap<>();
		System.out.println(headerMaxIndex+" this.headerCount");
		// get header list
		List<List<String>> superList = new ArrayList<>();

		for (int i = 0; i <= headerMaxIndex; i++) {
			List<String> innerSuperList = new ArrayList<>();
			// The first null cell ends the scan of that row.
			for (int j = 0; j < tableElement[i].length; j++) {
				Element cell = tableElement[i][j];
				if (cell != null) {
					if (cell.tagName().equalsIgnoreCase("th")) {
						String cellText = "";
						Elements elements = cell.getAllElements();
						for (Element element: elements) {
							// Text from every label-text element in the cell is concatenated. The
							// Required key is the text gathered so far, so a second label in the
							// same cell is keyed by both texts together.
							if (element.attr("class").contains("column_label-text")) {
								cellText += element.text();
								Element mandatoryElement=element.previousElementSibling();
								if(mandatoryElement!=null && mandatoryElement.attr("title").equalsIgnoreCase("Required")) {
									isRequired.put(cellText, true);
								}
							}
						}
						// Falls back to the whole cell text when no label-text element is found.
						if(cellText.isEmpty() || cellText=="") {
							cellText=cell.text();
						}
						if (!cellText.isEmpty()) {
							innerSuperList.add(cellText);
						}
					}
				} else {
					System.out.println("i = " + i + " j = " + j);
					break;
				}
			}
			superList.add(innerSuperList);
		}

		// append the header values
		List<String> headers = new ArrayList<>();

		// Merges rows column by column using each row's own list positions, not colspans. Rows
		// [Name, Address] then [Name, City] give [Name, Address@#@City], because an equal text
		// leaves the column as it is.
		for (int i = 0; i < superList.size(); i++) {
			for (int j = 0; j < superList.get(i).size(); j++) {

				if (headers.size() - 1 < j) {

					headers.add(j, superList.get(i).get(j));

				} else if (!headers.get(j).equals(superList.get(i).get(j))) {

					// Inserting at j and then removing j + 1 replaces the entry in place.
					headers.add(j, headers.get(j) + "@#@" + superList.get(i).get(j));

					headers.remove(j + 1);

				}
			}

		}

		return headers;

	}

	private static Map<String, Boolean> getRequiredFields() {
		return isRequired;
	}

	/**
	 * This method is used for scraping the object name.
	 * 
	 * @param label
	 * @return
	 */
	public static String findObjectName(Element label) {
		// The object name is the fourth colon-separated part of id (or of for when id is empty)
		// minus its first five characters, so "p:q:r:abcdeName" gives "Name". Any failure gives
		// null, and then the parent and grandparent are tried in turn.
		String objectName = null;
		try {
			String attribute = label.attr("id");
			if (attribute.isEmpty()) {
				attribute = label.attr("for");
			}
			objectName = attribute.split(":")[3];
			System.out.println(objectName.startsWith("_FOSr"));
			objectName = objectName.substring(5);
		} catch (Exception e) {
			objectName = null;
		}

		if (objectName == null) {
			objectName = findParentObjectName(label.parent());
		}

		if (objectName == null) {
			objectName = findParentObjectName(label.parent().parent());
		}

		return objectName;
	}

	/**
	 * This method is used for scraping the object name from the action URL of the
	 * first form.
	 * 
	 */
	public static String findObjectNameByFormTag(Document document) {
		// Reads the fndGlobalItemNodeId query parameter from the first form's action URL; if it
		// repeats, the last value wins. The result is null when there is no form, no action or no
		// such parameter.
		String objectName = null;
		URI uri = null;
		try {
			Element form = document.select("form").first();
			String actionAttr;
			if (form != null) {
				actionAttr = form.attr("action");
			} else {
				return objectName;
			}
			if (actionAttr == null || actionAttr.isEmpty()) {
				return objectName;
			}

			try {
				uri = new URI(actionAttr);
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
			List<NameValuePair> params = URLEncodedUtils.parse(uri, "UTF-8");
			for (NameValuePair param : params) {
				if (param.getName().equals("fndGlobalItemNodeId")) {
					objectName = param.getValue();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return objectName;
	}

	/**
	 * Applies the same id/for rule as findObjectName to one element, with no fallback.
	 */
	private static String findParentObjectName(Element label) {
		String objectName = null;
		try {
			String attribute = label.attr("id");
			if (attribute.isEmpty()) {
				attribute = label.attr("for");
			}
			objectName = attribute.split(":")[3];
			System.out.println(objectName.startsWith("_FOSr"));
			objectName = objectName.substring(5);
		} catch (Exception e) {
			objectName = null;
		}

		return objectName;
	}

	/**
	 * Returns the name from the first element in document order, starting with the table itself,
	 * whose id or for yields one; otherwise null.
	 */
	protected static String findObjectNameFromTable(Element table) {
		String objectName = null;
		Elements allElements = table.getAllElements();
		for (Element element : allElements) {
			try {
				String attribute = element.attr("id");
				if (attribute.isEmpty()) {
					attribute = element.attr("for");
				}
				objectName = attribute.split(":")[3];
				System.out.println(objectName.startsWith("_FOSr"));
				objectName = objectName.substring(5);
			} catch (Exception e) {
				objectName = null;
			}
			if (objectName != null) {
				break;
			}
		}

		return objectName;
	}
}
