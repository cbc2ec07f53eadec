/*
 * Loads the Salesforce fixture in a browser of its own, quit in finally, and locates the popup and
 * its header. For each label in the popup it joins the text, mandatory flag, placeholder and data
 * type with "|" and compares the list in page order.
 */
package com.valdetro.opkey.salesforce.fieldsExtractor;

import static com.valdetro.opkey.salesforce.fieldsExtractor.driver.Util.getAllLabels;
import static com.valdetro.opkey.salesforce.fieldsExtractor.driver.Util.getDataType;
import static com.valdetro.opkey.salesforce.fieldsExtractor.driver.Util.getPlaceHolder;
import static com.valdetro.opkey.salesforce.fieldsExtractor.driver.Util.isMandatoryElement;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdetro.opkey.HeadlessChromium;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

class SalesforceExtractorTest {

	@Test
	void popupHeaderAndLabelsWithTheirInputs() {
		WebDriver browser = HeadlessChromium.start();
		try {
			browser.get(HeadlessChromium.page("salesforce-page.html"));
			NewPageLocator locator = new NewPageLocator(browser);
			locator.checkForNewPage();
			assertEquals("New Contact", locator.getPageHeader());
			// The popup is recognised by an element whose class includes slds-modal.
			assertTrue(Util.checkForAnyPopup(browser).getAttribute("class").contains("slds-modal"));

			List<String> found = new ArrayList<>();
			for (WebElement label : getAllLabels(browser, locator.getPopup())) {
				// String concatenation prints a missing placeholder as "null", as expected for
				// Lead Source.
				found.add(label.getText() + "|" + isMandatoryElement(label) + "|"
						+ getPlaceHolder(label) + "|" + getDataType(label));
			}
			// The assistive-text label is left out; a uiMenu with a select link is a select.
			assertEquals(Arrays.asList("*Last Name|true|Last name|text", "Email|false|you@example.com|email",
					"Description|false|Notes|textarea", "Lead Source|false|null|select"), found);
		} finally {
			browser.quit();
		}
	}
}
