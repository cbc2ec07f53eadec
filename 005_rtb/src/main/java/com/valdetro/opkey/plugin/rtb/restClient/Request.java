/*
 * Builds the RTB server calls for creating and closing sessions and for spec and image uploads,
 * putting the token in a header and the rest in query parameters, and returns each reply as text.
 * Paths resolve against the static RestAssured.baseURI, which main sets from rtb.baseURI and
 * createSession replaces, so one of them must run before the other calls.
 */
package com.valdetro.opkey.plugin.rtb.restClient;

import com.valdetro.opkey.plugin.rtb.restClient.mapper.FileUpload;

import io.restassured.RestAssured;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class Request {

	/**
	 * Read once when the class loads; only main copies it into RestAssured.
	 */
	private static String baseURI = System.getProperty("rtb.baseURI", "http://172.17.20.56/");

	public static void main(String[] args) {

		RestAssured.baseURI = baseURI;

		String uri = "/api/data/UploadSpecFile";
		// The first argument, if given, picks the file; no SpecID and no JSON part are sent.
		String result = new Request().uploadFile(uri, "YOUR_TOKEN",
				"YOUR_SESSION_ID", "YOUR_BATCH_ID", null,
				new File(args.length > 0 ? args[0] : "C:\\Users\\jdoe\\Desktop\\RTB\\opkey.spec"), null);

		System.out.println(result);
	}

	/**
	 * SpecID is left out of the query when null, and a non-null jsonFile becomes a second
	 * multipart part. Only the FileUpload message of the reply is returned.
	 */
	public String uploadFile(String uri, String token, String sessionID, String batchID, String SpecID, File file,
			File jsonFile) {

		Map<String, String> queryParameter = new HashMap<>();
		queryParameter.put("SessionID", sessionID);
		queryParameter.put("BatchID", batchID);
		if (SpecID != null) {
			queryParameter.put("SpecID", SpecID);
		}
		System.out.println("@#@ Uploading File............");
		System.out.println("{token=****}" + "\t" + queryParameter);
		return new FileUpload(new Response().UploadFile(uri, token, queryParameter, file, jsonFile)).getMessage();
	}

	public String createSession(String userName, String token, String sessionName, String sessionID, String batchName,
			String batchID, String isBaseline, String resolution, String os, String browser, String RTBServerURL,
			String baselineSession) {
		// This is a process-wide setting, so every later request from any thread goes to this
		// server.
		RestAssured.baseURI = RTBServerURL;
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("token", token);

		HashMap<String, String> queryParameters = new HashMap<String, String>();
		queryParameters.put("sessionName", sessionName);
		queryParameters.put("sessionID", sessionID);
		queryParameters.put("batchName", batchName);
		// Keys are sent exactly as written, and their spelling differs by endpoint: batch_Id here,
		// batchID in closeSession, BatchID in uploadFile.
		queryParameters.put("batch_Id", batchID);
		queryParameters.put("userName", userName);
		queryParameters.put("isBaseline", isBaseline);
		queryParameters.put("Resolution", resolution);
		queryParameters.put("os", os);
		queryParameters.put("browser", browser);
		queryParameters.put("BaselineSession", baselineSession);

		System.out.println("@#@ Creating Session............");
		System.out.println("{token=****}" + "\t" + queryParameters);

		return new Response().POST("/api/data/CreateSession", headers, queryParameters).body().asString();
	}

	public String closeSession(String token, String batchID, String sessionID) {

		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("token", token);

		HashMap<String, String> queryParameters = new HashMap<String, String>();
		queryParameters.put("batchID", batchID);
		queryParameters.put("sessionID", sessionID);

		System.out.println("@#@ Closing Session............");
		System.out.println("{token=****}" + "\t" + queryParameters);

		return new Response().GET("/api/data/closeSession", headers, queryParameters).body().asString();
	}

	public String uploadSpecFile(String batchID, String sessionID, File specFile) {
		HashMap<String, String> queryParameters = new HashMap<String, String>();
		queryParameters.put("batchID", batchID);
		queryParameters.put("sessionID", sessionID);
		// Unlike uploadFile, this sends no token header and calls RestAssured directly instead of
		// going through Response.
		return new FileUpload(RestAssured.given().queryParams(queryParameters).multiPart(specFile).when()
				.post("/api/data/UploadSpecFile")).getMessage();
	}

}
