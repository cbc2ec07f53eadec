/*
 * Each method starts a fresh RestAssured request, adds headers and query parameters, sends it, and
 * returns the raw response for the caller to read. Paths are relative to the static
 * RestAssured.baseURI set elsewhere.
 */
package com.valdetro.opkey.plugin.rtb.restClient;

import io.restassured.RestAssured;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class Response {

	public io.restassured.response.Response POST(String URL, HashMap<String, String> headers,
			HashMap<String, String> queryParameters) {
		return RestAssured.given().headers(headers).queryParams(queryParameters).when().post(URL);
	}

	/**
	 * The token always goes in a header. specFile must not be null, since its path is logged
	 * before sending.
	 */
	public io.restassured.response.Response UploadFile(String URL, String token, Map<String, String> queryParameter,
			 File specFile, File jsonFile) {
		
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("token", token);
		// A non-null jsonFile is sent as a second multipart part in the same POST, after specFile.
		if (jsonFile == null) {
			System.out.println("Uploding File :: "+specFile.getAbsolutePath());
			return RestAssured.given().headers(headers).queryParams(queryParameter).multiPart(specFile).when().post(URL);
		}else {
			System.out.println("Uploding File ::1 "+specFile.getAbsolutePath()+" 2" + jsonFile.getAbsolutePath());
			return RestAssured.given().headers(headers).queryParams(queryParameter).multiPart(specFile).multiPart(jsonFile).when()
					.post(URL);
		}
	}

	public io.restassured.response.Response GET(String URL, HashMap<String, String> headers,
			HashMap<String, String> queryParameters) {
		return RestAssured.given().headers(headers).queryParams(queryParameters).when().get(URL);
	}

}
