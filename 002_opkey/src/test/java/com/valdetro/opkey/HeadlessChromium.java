/*
 * Starts a headless ChromeDriver from fixed install paths of the browser and its driver, and turns
 * resource file names into file URLs to load. Both paths have to exist on the machine running the
 * tests.
 */
package com.valdetro.opkey;

import java.io.File;
import java.nio.file.Paths;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeDriverService;
import org.openqa.selenium.chrome.ChromeOptions;

/**
 * The WebDriver the field extractor is handed: Debian's Chromium, headless, through its chromedriver.
 */
public class HeadlessChromium {

	public static WebDriver start() {
		ChromeOptions options = new ChromeOptions().setBinary("/usr/bin/chromium");
		options.addArguments("--headless=new", "--no-sandbox", "--disable-gpu", "--disable-dev-shm-usage", "--no-first-run",
				"--disable-background-networking", "--disable-component-update", "--disable-sync", "--disable-quic");
		return new ChromeDriver(
				new ChromeDriverService.Builder().usingDriverExecutable(new File("/usr/bin/chromedriver")).build(), options);
	}

	public static String page(String name) {
		// Resolved against the working directory, so tests have to run from the directory that
		// contains 002_opkey.
		return Paths.get("002_opkey/src/test/resources", name).toAbsolutePath().toUri().toString();
	}
}
