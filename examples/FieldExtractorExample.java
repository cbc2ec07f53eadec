/*
 * Opens a local HTML file in headless Chromium through ChromeDriver, using fixed binary paths, and
 * runs one of two field extractors on it. When args[0] is "salesforce", the salesforce
 * NewPageLocator and Util list each label in the page's popup with its mandatory flag, placeholder
 * and data type. Any other value uses the Oracle Fusion NewPageLocator and prints the snapshot
 * from both the driver-based and the Jsoup-based extractor. The driver is quit in a finally block,
 * so the browser ends even when extraction throws.
 */
import com.valdetro.opkey.oracleFusion.fieldsExtractor.NewPageLocator;
import com.valdetro.opkey.oracleFusion.fieldsExtractor.driver.ExtractFieldUsingDriver;
import com.valdetro.opkey.oracleFusion.fieldsExtractor.jsoup.ExtractFieldUsingJsoup;
import com.valdetro.opkey.salesforce.fieldsExtractor.driver.Util;

import java.io.File;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeDriverService;
import org.openqa.selenium.chrome.ChromeOptions;

/**
 * Runs the field extractor on a page file in headless Chromium, as the plugin that loads it would:
 * FieldExtractorExample fusion|salesforce PAGE.html
 */
public class FieldExtractorExample {

	public static void main(String[] args) throws Exception {
		ChromeOptions options = new ChromeOptions().setBinary("/usr/bin/chromium");
		options.addArguments("--headless=new", "--no-sandbox", "--disable-gpu", "--disable-dev-shm-usage", "--no-first-run",
				"--disable-background-networking", "--disable-component-update", "--disable-sync", "--disable-quic");
		// The driver executable is given explicitly rather than looked up.
		WebDriver driver = new ChromeDriver(
				new ChromeDriverService.Builder().usingDriverExecutable(new File("/usr/bin/chromedriver")).build(), options);
		try {
			// File.toURI makes the path absolute, so a relative path is resolved against the
			// working directory and loaded as a file: URI.
			driver.get(new File(args[1]).toURI().toString());
			// The comparison is exact and case-sensitive; anything other than "salesforce",
			// including "fusion", takes the Oracle Fusion branch.
			if (args[0].equals("salesforce")) {
				com.valdetro.opkey.salesforce.fieldsExtractor.NewPageLocator locator =
						new com.valdetro.opkey.salesforce.fieldsExtractor.NewPageLocator(driver);
				System.out.println("New page: " + locator.checkForNewPage() + ", header: " + locator.getPageHeader());
				// Only labels inside the popup found by the locator are listed.
				for (WebElement label : Util.getAllLabels(driver, locator.getPopup())) {
					System.out.println(label.getText() + " | mandatory " + Util.isMandatoryElement(label) + " | placeholder "
							+ Util.getPlaceHolder(label) + " | type " + Util.getDataType(label));
				}
			} else {
				NewPageLocator locator = new NewPageLocator(driver);
				System.out.println("New page: " + locator.checkForNewPage() + ", header: " + locator.getPageHeader());
				// Both extractors read the same loaded page through the same locator, so their
				// outputs can be compared side by side.
				System.out.println("Driver: " + new ExtractFieldUsingDriver(driver, locator).captureCurrentPageSnapshot()
						.getSerializedJsonObject());
				System.out.println("Jsoup: " + new ExtractFieldUsingJsoup(driver, locator).captureCurrentPageSnapshot()
						.getSerializedJsonObject());
			}
		} finally {
			driver.quit();
		}
	}
}
