/*
 * Builds a FusionImpactAnalysisData record for the page open in the WebDriver. The title and URL
 * come from the driver, the header comes from the page locator at construction, and the object
 * name and field list come from CapturePagesnapshotUsingJsoup. The snapshot helper is created once
 * in the constructor, so the popup state it reads from the locator is fixed for this instance.
 */
package com.valdetro.opkey.oracleFusion.fieldsExtractor.jsoup;

import com.crestech.opkey.plugin.webdriver.exceptionhandlers.ObjectNotFoundException;
import com.valdetro.impactanalysis.objectmapper.Fields;
import com.valdetro.impactanalysis.objectmapper.FusionImpactAnalysisData;
import com.valdetro.opkey.oracleFusion.fieldsExtractor.NewPageLocator;

import java.util.List;

import org.openqa.selenium.WebDriver;

public class ExtractFieldUsingJsoup {

	private WebDriver driver;
	private String pageHeader;
	private CapturePagesnapshotUsingJsoup capturePagesnapshotUsingJsoup;

	public ExtractFieldUsingJsoup(WebDriver driver, NewPageLocator newPageLocator) {
		this.driver = driver;
		this.pageHeader = newPageLocator.getPageHeader();
		this.capturePagesnapshotUsingJsoup = new CapturePagesnapshotUsingJsoup(driver, newPageLocator);
	}


	public FusionImpactAnalysisData captureCurrentPageSnapshot() throws ObjectNotFoundException {
		return this.capturePageDetails();
	}

	private FusionImpactAnalysisData capturePageDetails() throws ObjectNotFoundException {
		FusionImpactAnalysisData fusionImpactAnalysisData = new FusionImpactAnalysisData();
		fusionImpactAnalysisData.setPageTitle(driver.getTitle());
		fusionImpactAnalysisData.setPageURL(driver.getCurrentUrl());
		fusionImpactAnalysisData.setPageHeader(this.pageHeader);
		// Get Page Object Name and Page Object Fields
		List<Fields> fields = getPageFields(fusionImpactAnalysisData);
		fusionImpactAnalysisData.setFields(fields);
		return fusionImpactAnalysisData;
	}

	private List<Fields> getPageFields(FusionImpactAnalysisData fusionImpactAnalysisData)
			throws ObjectNotFoundException {

		List<Fields> fields = capturePagesnapshotUsingJsoup.capturePageSnapshot(fusionImpactAnalysisData);

		return fields;
	}

}
