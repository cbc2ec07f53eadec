/*
 * Returns the first open modal dialog, matched by its class, or null when none is open, so callers
 * then search the whole page.
 */
package com.valdetro.opkey.salesforce.fieldsExtractor;

import java.util.List;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

public class Util {

	public static WebElement checkForAnyPopup(WebDriver driver) {
		List<WebElement> popups = driver.findElements(By.xpath("//div[contains(@class,'panel slds-modal slds-fade-in-open')]"));
		if (!popups.isEmpty()) return popups.get(0);
		return null;
	}
}
