package com.valdetro.opkey.oracleFusion.fieldsExtractor;

import java.util.ArrayList;
import java.util.List;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

/**
 * A class responsible to check for new page and page header details.
 */
public class NewPageLocator {

	/** The driver. */
	private WebDriver driver;

	/** The last label. */
	private static String lastLabel = "";

	/** The popup. */
	private WebElement popup;

	/**
	 * Instantiates a new new page locator.
	 *
	 * @param driver the driver
	 */
	public NewPageLocator(WebDriver driver) {
		this.driver = driver;
		// The popup is looked up once here, so later header checks search only inside this popup,
		// not the whole page.
		this.popup = Util.checkForAnyPopup(driver);
	}

	/**
	 * Check for new page.
	 *
	 * @return true, if successful
	 */
	public boolean checkForNewPage() {
		return checkForPageHeaderChange();
	}

	/**
	 * Gets the popup.
	 *
	 * @return the popup
	 */
	public WebElement getPopup() {
		return this.popup;
	}

	/**
	 * Gets the popup parent.
	 *
	 * @return the popup parent
	 */
	public WebElement getPopupParent() {
		return this.driver.findElement(By.xpath("//body"));
	}

	/**
	 * Gets the page header.
	 *
	 * @return the page header
	 */
	public String getPageHeader() {
		// lastLabel is static, so this is the header last recorded by any locator instance.
		return lastLabel;
	}

	/**
	 * Check if there is a new page available by matching label.
	 *
	 * @return true, based on new page availability.
	 */
	private boolean checkForPageHeaderChange() {

		List<WebElement> pageHeaders = new ArrayList<>();
		if (this.popup != null) {
			pageHeaders = this.popup.findElements(By.xpath(".//h1"));
		} else {
			pageHeaders = this.driver.findElements(By.xpath("//h1"));
		}
		// Only the first h1 counts. When its trimmed text differs from the last one seen, it is
		// recorded and true is returned; with no h1 the old header is kept and false is returned.
		if (pageHeaders.size() > 0 && !lastLabel.equals(pageHeaders.get(0).getText().trim())) {
			lastLabel = pageHeaders.get(0).getText().trim();
			return true;
		}

		return false;
	}
}
