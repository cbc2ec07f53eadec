package com.valdetro.opkey.oracleFusion.fieldsExtractor.driver;

import com.crestech.opkey.plugin.webdriver.exceptionhandlers.ObjectNotFoundException;
import com.valdetro.impactanalysis.objectmapper.Fields;
import com.valdetro.impactanalysis.objectmapper.ObjectParent;
import com.valdetro.opkey.oracleFusion.fieldsExtractor.NewPageLocator;

import java.util.ArrayList;
import java.util.List;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

/**
 * The Class CapturePageSnapshotUsingDriver.
 */
public class CapturePageSnapshotUsingDriver {

	/** The driver. */
	private WebDriver driver;

	/** The popup. */
	private WebElement popup;

	/**
	 * Instantiates a new capture page snapshot using driver.
	 *
	 * @param driver the driver
	 * @param newPageLocator the new page locator
	 */
	public CapturePageSnapshotUsingDriver(WebDriver driver, NewPageLocator newPageLocator) {
		this.driver = driver;
		// The popup comes from the locator, so fields are read from the same popup it detected.
		this.popup = newPageLocator.getPopup();
	}

	/**
	 * Capture page snapshot.
	 *
	 * @return the captured fields
	 */
	public List<Fields> capturePageSnapshot() throws ObjectNotFoundException {
		return capturePageObjectSnapshot();
	}

	/**
	 * Capture page object snapshot.
	 *
	 * @return the list
	 * @throws ObjectNotFoundException
	 */
	private List<Fields> capturePageObjectSnapshot() throws ObjectNotFoundException {

		// Labels come first, then tables. Each entry gets a fresh random id, so ids differ on
		// every capture.
		List<Fields> fields = new ArrayList<>();
		List<WebElement> lables = Util.getAllLabels(this.driver, this.popup);
		for (WebElement label : lables) {
			Fields field = new Fields();
			field.setLabel(label.getText());
			field.setPlaceHolder(Util.getPlaceHolder(label));
			field.setId(Util.getGuid());
			field.setMandatory(Util.isMandatoryElement(label));

			field.setDataType(Util.getDataType(label));
			field.setObjectParent(ObjectParent.Form);

			fields.add(field);
		}

		List<WebElement> tables = Util.getAllTables(this.driver, this.popup);
		for (WebElement table : tables) {
			// Produces one entry per column header, with its label and mandatory flag.
			Util.UpdateTableHeaderFields(table, fields);
		}

		return fields;
	}
}
