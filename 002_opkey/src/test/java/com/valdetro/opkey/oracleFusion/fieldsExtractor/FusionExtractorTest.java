/*
 * Checks the Fusion field extractors in one shared headless browser, opened before all tests and
 * quit after them. The fixture page is reloaded before each test, so DOM edits made with
 * executeScript do not leak into the next one. Each test calls NewPageLocator.checkForNewPage
 * first, then runs the driver-based or the jsoup-based extractor. Its result goes through JSON and
 * is compared using the values and field helpers. printed captures stdout for the tests that call
 * main methods.
 */
package com.valdetro.opkey.oracleFusion.fieldsExtractor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valdetro.impactanalysis.objectmapper.FusionImpactAnalysisData;
import com.valdetro.opkey.HeadlessChromium;
import com.valdetro.opkey.oracleFusion.fieldsExtractor.driver.ExtractFieldUsingDriver;
import com.valdetro.opkey.oracleFusion.fieldsExtractor.jsoup.CapturePagesnapshotUsingJsoup;
import com.valdetro.opkey.oracleFusion.fieldsExtractor.jsoup.ExtractFieldUsingJsoup;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.WebDriver;

class FusionExtractorTest {

	private static WebDriver driver;

	@BeforeAll
	static void startBrowser() {
		driver = HeadlessChromium.start();
	}

	@AfterAll
	static void quitBrowser() {
		driver.quit();
	}

	@BeforeEach
	void openPage() {
		// Reloading resets whatever DOM changes an earlier test made.
		driver.get(HeadlessChromium.page("fusion-page.html"));
	}

	private static JsonObject json(FusionImpactAnalysisData data) {
		// Goes through the serialised string, so assertions see exactly the keys Gson writes, with
		// unset values absent.
		return JsonParser.parseString(data.getSerializedJsonObject()).getAsJsonObject();
	}

	private static List<String> values(JsonArray fields, String key) {
		List<String> values = new ArrayList<>();
		for (JsonElement field : fields) {
			JsonElement value = field.getAsJsonObject().get(key);
			// A missing key gives null; getAsString turns JSON booleans and numbers into text,
			// hence "true" and "2" in the expectations.
			values.add(value == null ? null : value.getAsString());
		}
		return values;
	}

	private static JsonObject field(JsonArray fields, String label) {
		for (JsonElement field : fields) {
			// Expects every field to have a label key; the first exact match wins.
			if (label.equals(field.getAsJsonObject().get("label").getAsString())) {
				return field.getAsJsonObject();
			}
		}
		throw new AssertionError(label + " not in " + fields);
	}

	interface Action {
		void run() throws Exception;
	}

	/**
	 * Swaps System.out for a UTF-8 buffer and restores it in finally, even when the action throws.
	 */
	private static String printed(Action action) throws Exception {
		PrintStream original = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			action.run();
		} finally {
			System.setOut(original);
		}
		return out.toString("UTF-8");
	}

	@Test
	void newPageLocatorFindsThePopupAndItsHeader() {
		NewPageLocator locator = new NewPageLocator(driver);
		// Has to run before the getters, which report what this call found.
		locator.checkForNewPage();
		assertEquals("Create Person", locator.getPageHeader());
		assertEquals("pt1:createPerson", locator.getPopup().getAttribute("data-afr-popupid"));
		assertEquals("body", locator.getPopupParent().getTagName());
	}

	@Test
	void fieldsThroughTheDriver() throws Exception {
		NewPageLocator locator = new NewPageLocator(driver);
		locator.checkForNewPage();
		JsonObject page = json(new ExtractFieldUsingDriver(driver, locator).captureCurrentPageSnapshot());
		assertEquals("Persons - Oracle Applications", page.get("pageTitle").getAsString());
		assertTrue(page.get("pageURL").getAsString().endsWith("fusion-page.html"));
		assertEquals("Create Person", page.get("pageHeader").getAsString());
		JsonArray fields = page.getAsJsonArray("fields");
		// The hidden Person Number label is found too; its text is empty in the browser. Comments,
		// after the popup, is not. Each table column is a field of its own.
		assertEquals(List.of("First Name", "Hire Date", "Gender", "", "Phone", "Position|Code", "Position|Title", "Salary|Salary"),
				values(fields, "label"));
		assertEquals(List.of("true", "false", "false", "false", "false", "false", "false", "true"), values(fields, "mandatory"));
		// Only the first five are checked; from the sixth entry on the fields are table columns.
		assertEquals(List.of("text", "date", "select-one", "text", "tel"), values(fields, "dataType").subList(0, 5));
		assertEquals("Given name", field(fields, "First Name").get("placeHolder").getAsString());
		assertEquals("Country", field(fields, "Phone").get("placeHolder").getAsString());
		assertNull(field(fields, "Gender").get("placeHolder"));
		assertEquals("Table", field(fields, "Salary|Salary").get("objectParent").getAsString());
	}

	@Test
	void fieldsThroughJsoup() throws Exception {
		NewPageLocator locator = new NewPageLocator(driver);
		locator.checkForNewPage();
		JsonObject page = json(new ExtractFieldUsingJsoup(driver, locator).captureCurrentPageSnapshot());
		assertEquals("Create Person", page.get("pageHeader").getAsString());
		assertEquals("itemNode_workforce_management_new_person", page.get("objectName").getAsString());
		assertJsoupFields(page.getAsJsonArray("fields"));
	}

	private static void assertJsoupFields(JsonArray fields) {
		// The jsoup extractor differs from the driver one: it joins with "@#@", names the Active
		// checkbox, and reports "dropdown" where the driver reports "select-one".
		assertEquals(List.of("First Name", "Hire Date", "Gender", "Active", "Phone", "Position@#@Code", "Position@#@Title", "Salary"),
				values(fields, "label"));
		assertEquals(List.of("Basic Details", "Basic Details", "Basic Details", "Basic Details", "Contact", "Assignments",
				"Assignments", "Assignments"), values(fields, "groupHeader"));
		assertEquals(List.of("true", "false", "false", "false", "false", "false", "false", "true"), values(fields, "mandatory"));
		assertEquals(List.of("text", "date", "dropdown", "checkbox", "tel", "table", "table", "table"), values(fields, "dataType"));
		assertEquals(List.of("pt1:fn", "pt1:hd", "pt1:g", "pt1:act", "pt1:cc", "pt1:asg", "pt1:asg", "pt1:asg"),
				values(fields, "domId"));
		assertEquals("true", field(fields, "Active").get("before").getAsString());
		assertEquals("false", field(fields, "First Name").get("before").getAsString());
		assertEquals("Given name", field(fields, "First Name").get("placeHolder").getAsString());
		assertEquals("Number", field(fields, "Phone").get("placeHolder").getAsString());
		JsonArray extra = field(fields, "Phone").getAsJsonArray("extraFields");
		// Phone's extra inputs sit at positions 2 and 3.
		assertEquals(List.of("2", "3"), values(extra, "index"));
		assertEquals(List.of("tel", "text"), values(extra, "dataType"));
		assertEquals("2", field(fields, "Salary").get("headerIndex").getAsString());
	}

	@Test
	void testJsoupPrintsTheFieldsOfASavedPage() throws Exception {
		String output = printed(() -> TestJsoup.main(new String[] { "002_opkey/src/test/resources/fusion-page.html" }));
		// The JSON is everything printed after the marker, trimmed.
		String json = output.substring(output.indexOf("PRINTING -.-.-.->>>") + "PRINTING -.-.-.->>>".length()).trim();
		JsonObject page = JsonParser.parseString(json).getAsJsonObject();
		assertEquals("itemNode_workforce_management_new_person", page.get("objectName").getAsString());
		assertJsoupFields(page.getAsJsonArray("fields"));
	}

	@Test
	void capturePagesnapshotUsingJsoupPrintsTheQueryOfItsSampleUrl() throws Exception {
		String output = printed(() -> CapturePagesnapshotUsingJsoup.main(new String[0]));
		// Each query parameter of the built-in URL is printed as "key : value" on its own line.
		assertTrue(output.contains("_adf.ctrl-state : 1e8q39mpf_5\n"), output);
		assertTrue(output.contains("fnd : ;;;;false;256;;;\n"), output);
		assertTrue(output.contains("fndGlobalItemNodeId : itemNode_workforce_management_new_person\n"), output);
	}

	@Test
	void hiddenAndEmptyLabelsAreSkipped() {
		// The first label is inside a display:none ancestor three levels up and the last label is
		// empty, so only "Shown" remains; its class x-Label also matches despite the different
		// case.
		List<Element> labels = com.valdetro.opkey.oracleFusion.fieldsExtractor.jsoup.Util.getAllLabels(Jsoup.parse(
				"<div style='display:none'><div><span><label class='x-label'>Hidden</label></span></div></div>"
						+ "<div style='display: block'><label class='x-Label'>Shown</label><label class='x-label'></label></div>"));
		assertEquals(1, labels.size());
		assertEquals("Shown", labels.get(0).text());
	}

	@Test
	void withoutAPopupTheWholePageIsRead() throws Exception {
		((JavascriptExecutor) driver).executeScript(
				"document.querySelector('[data-afr-popupid]').removeAttribute('data-afr-popupid')");
		NewPageLocator locator = new NewPageLocator(driver);
		locator.checkForNewPage();
		assertNull(locator.getPopup());
		assertEquals("Persons", locator.getPageHeader());
		JsonArray fields = json(new ExtractFieldUsingJsoup(driver, locator).captureCurrentPageSnapshot()).getAsJsonArray("fields");
		assertEquals("Fields", field(fields, "Search Name").get("groupHeader").getAsString());
		// A form field outside any popup gets headerIndex -1 and takes its group header from the
		// page.
		assertEquals("-1", field(fields, "Search Name").get("headerIndex").getAsString());
		JsonArray driverFields = json(new ExtractFieldUsingDriver(driver, locator).captureCurrentPageSnapshot())
				.getAsJsonArray("fields");
		assertEquals("Search Name", driverFields.get(0).getAsJsonObject().get("label").getAsString());
	}

	@Test
	void aNewPageIsReportedOnlyWhenTheHeaderChanges() {
		// The first locator records the current header; a second locator that sees the same header
		// reports no new page.
		new NewPageLocator(driver).checkForNewPage();
		NewPageLocator same = new NewPageLocator(driver);
		assertFalse(same.checkForNewPage());
		((JavascriptExecutor) driver).executeScript("document.querySelector('[data-afr-popupid] h1').textContent = 'Edit Person'");
		NewPageLocator changed = new NewPageLocator(driver);
		assertTrue(changed.checkForNewPage());
		assertEquals("Edit Person", changed.getPageHeader());
		((JavascriptExecutor) driver).executeScript("document.querySelectorAll('h1').forEach(h => h.remove())");
		// With no h1 on the page, no new page is reported, and the earlier locator keeps the
		// header it read.
		assertFalse(new NewPageLocator(driver).checkForNewPage());
		assertEquals("Edit Person", changed.getPageHeader());
	}
}
