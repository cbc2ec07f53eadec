/*
 * Reads form metadata around label elements: which labels count as field labels, whether one is
 * marked required, and the placeholder and a guessed type of the controls after it. A passed modal
 * limits the label search to that modal.
 */
package com.valdetro.opkey.salesforce.fieldsExtractor.driver;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

public class Util {
	public static List<WebElement> getAllLabels(WebDriver driver, WebElement popup) {
		List<WebElement> labels = new ArrayList<WebElement>();
		// Both queries keep classed labels not marked assistive, hidden or checkbox, plus spans
		// whose class contains "label " with its trailing space.
		if (popup !=null) {
			// Only labels inside the popup.
			labels.addAll(popup.findElements(By.xpath(".//label[@class and not(contains(@class,'assistive-text') or contains(@class,'hidden') or contains(@class,'slds-checkbox') )] | .//span[contains(@class,'label ') and not(contains(@class,'bBody'))]")));			
		} else {
			labels.addAll(driver.findElements(By.xpath("//label[@class and not(contains(@class,'assistive-text') or contains(@class,'hidden') or contains(@class,'slds-checkbox') )] | //span[contains(@class,'label ') and not(contains(@class,'bBody'))]")));
		}
		return labels;
	}

	public static boolean isMandatoryElement(WebElement label) {
		// XPath contains is case-sensitive, so both spellings of the required marker are checked
		// on direct child spans.
		List<WebElement> mandatory = label.findElements(By.xpath("(./span[contains(@class,\"Required\")] | ./span[contains(@class,\"required\")])"));
		if (!mandatory.isEmpty()) return true;
		return false;
	}
	
	public static UUID getGuid() {
		return UUID.randomUUID();
	}
	
	// Once any following input or textarea is enabled, the first one's placeholder is returned.
	public static String getPlaceHolder(WebElement label) {
		List<WebElement> placeHolders = label.findElements(By.xpath("./following-sibling::input | ./following-sibling::textarea"));
		for (WebElement webElement : placeHolders) {
			if (webElement.isEnabled()) {
				return placeHolders.get(0).getAttribute("placeholder");
			}
		}
		return null;
	}

	public static String getDataType(WebElement label) {
		List<WebElement> elements = label.findElements(By.xpath("./following-sibling::*"));
		String type = "";
		// Each pass takes the type attribute of the first sibling, then falls back to its role,
		// then its class; a "uiMenu" value becomes "select" when the current sibling holds a link
		// whose class contains "select".
		for (WebElement webElement : elements) {
			if (webElement.isEnabled()) {
				type = elements.get(0).getAttribute("type");
			}
			
			if (type == null || type.isEmpty()) {
				type = elements.get(0).getAttribute("role");
			}
			
			if (type == null || type.isEmpty()) {
				type = elements.get(0).getAttribute("class");
			}
			
			if (type.equalsIgnoreCase("uiMenu")) {
				List<WebElement> link = webElement.findElements(By.xpath(".//a[contains(@class,'select')]"));
				if (link.size()>0) type = "select";
			}
		}
		// Null when the label has no following sibling; otherwise the value left by the last pass.
		return elements.isEmpty() ? null : type;
	}

}
