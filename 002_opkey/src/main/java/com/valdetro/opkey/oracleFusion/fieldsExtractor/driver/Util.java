package com.valdetro.opkey.oracleFusion.fieldsExtractor.driver;

import com.crestech.opkey.plugin.tableAdapter.TableAdpater;
import com.crestech.opkey.plugin.webdriver.Log;
import com.crestech.opkey.plugin.webdriver.exceptionhandlers.ObjectNotFoundException;
import com.valdetro.impactanalysis.objectmapper.Fields;
import com.valdetro.impactanalysis.objectmapper.ObjectParent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

/**
 * Utility methods for fields extraction.
 */
public class Util {

	/**
	 * Gets the all labels.
	 *
	 * @param driver the driver
	 * @param popup the popup, or null
	 * @return the all labels
	 */
	public static List<WebElement> getAllLabels(WebDriver driver, WebElement popup) {

		List<WebElement> labels = new ArrayList<WebElement>();

		if (popup != null) {
			// translate lowercases the class so that both 'label' and 'Label' match; XPath 1.0 has
			// no lower-case().
			labels.addAll(popup.findElements(By.xpath(
					".//label[contains(translate(@class,'ABCDEFGHIJKLMNOPQRSTUVWXYZ','abcdefghijklmnopqrstuvwxyz'),'label')]")));
		} else {
			labels.addAll(driver.findElements(By.xpath(
					"//label[contains(translate(@class,'ABCDEFGHIJKLMNOPQRSTUVWXYZ','abcdefghijklmnopqrstuvwxyz'),'label')]")));
		}

		return labels;
	}

	/**
	 * Checks if is mandatory element.
	 *
	 * @param label the label
	 * @return true, if is mandatory element
	 */
	public static boolean isMandatoryElement(WebElement label) {

		// A required mark is a preceding sibling span with title Required, or a span directly
		// inside such a sibling.
		List<WebElement> mandatory = label.findElements(By.xpath(
				"(./preceding-sibling::span[@title=\"Required\"] | ./preceding-sibling::span/span[@title=\"Required\"])"));

		if (!mandatory.isEmpty()) {
			return true;
		}
		return false;
	}

	/**
	 * Gets the guid.
	 *
	 * @return the guid
	 */
	public static UUID getGuid() {

		return UUID.randomUUID();
	}

	/**
	 * Gets the place holder.
	 *
	 * @param label the label
	 * @return the place holder
	 */
	public static String getPlaceHolder(WebElement label) {

		List<WebElement> placeHolders = label.findElements(By.xpath(
				"./parent::td/following-sibling::td//input | ./parent::td/following-sibling::td//textarea"));
		// Uses the first enabled input or textarea in a later cell of the label's row. Returns
		// null if none is enabled.
		for (WebElement webElement : placeHolders) {
			if (webElement.isEnabled()) {
				return webElement.getAttribute("placeholder");
			}
		}
		return null;
	}

	/**
	 * Gets the data type.
	 *
	 * @param label the label
	 * @return the data type
	 */
	public static String getDataType(WebElement label) {

		// Checks the same cells as the placeholder search, plus select; returns the type attribute
		// of the first enabled one.
		List<WebElement> elements = label.findElements(By.xpath(
				"./parent::td/following-sibling::td//input | ./parent::td/following-sibling::td//textarea | ./parent::td//following-sibling::td//select"));
		for (WebElement element : elements) {
			if (element.isEnabled()) {
				return element.getAttribute("type");
			}
		}
		return null;
	}

	/**
	 * Gets the all tables.
	 *
	 * @param driver the driver
	 * @param popup the popup, or null
	 * @return the all tables
	 */
	public static List<WebElement> getAllTables(WebDriver driver, WebElement popup) {

		List<WebElement> tables = new ArrayList<WebElement>();
		if (popup != null) {
			tables.addAll(popup.findElements(By.xpath("(.//table//tr/th//ancestor::div[@_leafcolclientids])")));
		} else {
			tables.addAll(driver.findElements(By.xpath("(//table//tr/th//ancestor::div[@_leafcolclientids])")));
		}

		return tables;
	}

	/**
	 * Gets the table group header.
	 *
	 * @param table the table
	 * @return the table group header
	 */
	public static String getTableGroupHeader(WebElement table) {

		List<WebElement> groupHeaders = table.findElements(By.xpath(
				"((./preceding::div[@title]/h1[not(starts-with(@class,'xnh'))]) | (./preceding::div[@title]/h2[not(starts-with(@class,'xnh'))]))[last()]"));
		if (groupHeaders.size() > 0) {
			// [last()] leaves at most one match: the nearest group header before the table.
			return groupHeaders.get(groupHeaders.size() - 1).getText().trim();
		}
		return null;
	}

	/*
	 * Table Fields
	 */

	/**
	 * Update table header fields.
	 *
	 * @param table the table to retrieve headers from
	 * @param fields the list that gets a field for each header
	 * @return list of table headers.
	 * @throws ObjectNotFoundException
	 */
	public static List<String> UpdateTableHeaderFields(WebElement table, List<Fields> fields) throws ObjectNotFoundException {

		TableAdpater tableAdpater = new TableAdpater(table, true);
		int headerMaxIndex = tableAdpater.getHeaderMaxIndex();
		Element[][] tableElement = tableAdpater.getTable();
		// Must run before getRequiredFields, because it rebuilds the static map that
		// getRequiredFields returns.
		List<String> headers = getHeaders(tableElement, headerMaxIndex);
		Map<String, Boolean> isRequired = Util.getRequiredFields();
		for (String header : headers) {

			Fields field = new Fields();
			field.setLabel(header);
			// A header counts as required when one of its joined rows is a required cell's text.
			if (Arrays.stream(header.split("\\|")).anyMatch(isRequired::containsKey)) {
				field.setMandatory(true);
			} else {
				field.setMandatory(false);
			}
			field.setId(getGuid());
			field.setObjectParent(ObjectParent.Table);
			fields.add(field);

		}

		return headers;
	}

	private static Map<String, Boolean> isRequired;

	private static List<String> getHeaders(Element[][] tableElement, int headerMaxIndex) {

		List<String> headers = new ArrayList<>();
		// The shared static map is reset on every call, so only the latest table's flags remain.
		isRequired = new HashMap<>();
		System.out.println(headerMaxIndex + " this.headerCount");

		// Reads rows 0..headerMaxIndex inclusive. Each row is scanned until its first null cell,
		// up to 1000 columns.
		for (int i = 0; i <= headerMaxIndex; i++) {

			for (int j = 0; j < 1000; j++) {

				Element cell = tableElement[i][j];
				if (cell == null) {
					break;
				}

				String cellText = "";
				boolean required = false;
				Elements elements = cell.getAllElements();
				for (Element element : elements) {

					if (element.attr("class").contains("column_label-text")) {
						cellText += element.text();
					}

					if (element.attr("title").contains("Required")) {
						required = true;
					}
				}
				if (cellText.isEmpty() || cellText == "") {
					// Falls back to the whole cell text when no column_label-text element is
					// present.
					cellText = cell.text();
				}
				if (required) {
					// The key is the cell's label text, wherever the mark stands in the cell.
					isRequired.put(cellText, true);
				}
				Log.print("Cell Text :: " + cellText);

				// join header rows per column
				if (headers.size() <= j) {
					headers.add(cellText);
				} else {
					// Row 0 'Amount' and row 1 'USD' in the same column give 'Amount|USD'.
					headers.set(j, headers.get(j) + "|" + cellText);
				}
			}

		}

		return headers;
	}

	private static Map<String, Boolean> getRequiredFields() {

		return isRequired;
	}
}
