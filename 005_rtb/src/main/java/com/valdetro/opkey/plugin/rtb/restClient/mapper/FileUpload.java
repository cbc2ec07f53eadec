package com.valdetro.opkey.plugin.rtb.restClient.mapper;

import io.restassured.response.Response;

/**
 * The RTB server's answer to an upload, a JSON object whose "message" carries the result.
 */
public class FileUpload {

	private final String message;

	public FileUpload(Response response) {
		this.message = response.jsonPath().getString("message");
	}

	public String getMessage() {
		return message;
	}
}
