package com.valdetro.opkey.oracleFusion.fieldsExtractor.driver;

import com.crestech.opkey.plugin.webdriver.exceptionhandlers.ObjectNotFoundException;
import com.valdetro.impactanalysis.objectmapper.Fields;
import com.valdetro.impactanalysis.objectmapper.FusionImpactAnalysisData;
import com.valdetro.opkey.oracleFusion.fieldsExtractor.NewPageLocator;

import java.util.List;

import org.openqa.selenium.WebDriver;

/**
 * The Class ExtractFieldUsingDriver.
 */
public class ExtractFieldUsingDriver {

	/** The driver. */
	private WebDriver driver;

	/** The page header. */
	private String pageHeader;

	private CapturePageSnapshotUsingDriver capturePageSnapshotUsingDriver;

	/**
	 * Instantiates a new extract field using driver.
	 *
	 * @param driver the driver
	 * @param newPageLocator the new page locator
	 */
	public ExtractFieldUsingDriver(WebDriver driver, NewPageLocator newPageLocator) {
		this.driver = driver;
		// The header is copied once here, so later checkForNewPage calls on the locator do not
		// change it.
		this.pageHeader = newPageLocator.getPageHeader();
		capturePageSnapshotUsingDriver = new CapturePageSnapshotUsingDriver(driver, newPageLocator);
	}

	/**
	 * Capture current page snapshot.
	 *
	 * @return the page
	 */
	public FusionImpactAnalysisData captureCurrentPageSnapshot() throws ObjectNotFoundException {
		return capturePageDetails();
	}

	/**
	 * Captures the page details.
	 * 
	 * @return the page data
	 * @throws ObjectNotFoundException
	 */
	private FusionImpactAnalysisData capturePageDetails() throws ObjectNotFoundException {
		FusionImpactAnalysisData fusionImpactAnalysisData = new FusionImpactAnalysisData();
		// Title and URL are read live at capture time, unlike the header.
		fusionImpactAnalysisData.setPageTitle(this.driver.getTitle());
		fusionImpactAnalysisData.setPageURL(this.driver.getCurrentUrl());
		fusionImpactAnalysisData.setPageHeader(pageHeader);
		// An ObjectNotFoundException from reading tables propagates, and no data is returned.
		fusionImpactAnalysisData.setFields(getPageFields());
		return fusionImpactAnalysisData;
	}

	/**
	 * Gets the page fields.
	 *
	 * @return the page fields
	 * @throws ObjectNotFoundException
	 */
	private List<Fields> getPageFields() throws ObjectNotFoundException {
		List<Fields> fields = capturePageSnapshotUsingDriver.capturePageSnapshot();
		return fields;
	}
}
