/*
 * Detects a page change by comparing the trimmed text of the first h1 with the last heading seen.
 * The constructor looks for an open modal once, and headings are then searched only inside that
 * modal, or across the whole page when there was none.
 */
package com.valdetro.opkey.salesforce.fieldsExtractor;

import java.util.ArrayList;
import java.util.List;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

public class NewPageLocator {
	private WebDriver driver;
	/**
	 * Static, so every instance shares it: a new locator reports no change if the heading matches
	 * one recorded earlier.
	 */
	private static String lastLabel = "";
	private WebElement popup;

	public NewPageLocator(WebDriver driver) {
		this.driver=driver;
		popup = Util.checkForAnyPopup(driver);		
	}
		
	public boolean checkForNewPage() {
		return checkForPageHeaderChange();
	}
	
	public WebElement getPopup() {
		return popup;
	}
	
	public String getPageHeader() {
		return lastLabel;
	}
	
	private boolean checkForPageHeaderChange() {
		List<WebElement> pageHeaders = new ArrayList<WebElement>();
		if (popup != null) {
			pageHeaders = popup.findElements(By.xpath(".//h1"));
		} else {
			pageHeaders = driver.findElements(By.xpath("//h1"));
		}
		if (pageHeaders.size() > 0) {
			if (!lastLabel.equals(pageHeaders.get(0).getText().trim())) {
				lastLabel = pageHeaders.get(0).getText().trim();
				return true;
			}
		}
		return false;
	}
}
