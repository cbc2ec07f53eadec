package com.valdetro.opkey.oracleFusion.fieldsExtractor;

import java.util.List;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

/**
 * Utility class
 */
public class Util {

	/**
	 * Check for any popup.
	 *
	 * @param driver the driver
	 * @return the web element
	 */
	public static WebElement checkForAnyPopup(WebDriver driver) {

		// The first popup in document order is used; null tells callers to search the whole page.
		List<WebElement> popups = driver.findElements(By.xpath("//*[@data-afr-popupid]"));
		if (!popups.isEmpty()) {
			return popups.get(0);
		}
		return null;
	}
}
