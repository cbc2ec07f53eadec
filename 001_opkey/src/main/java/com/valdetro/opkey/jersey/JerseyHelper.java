/*
 * Wraps one Jersey client in helpers that send JSON GET and POST requests with a Basic
 * Authorization header built once from the constructor's credentials. Any non-200 status becomes
 * an OpKeyRestException carrying the response body, and subclasses can pass returned JSON arrays
 * to the Gson deserializer for typed lists.
 */
package com.valdetro.opkey.jersey;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valdetro.opkey.util.OpKeyRestException;
import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.core.util.Base64;

import java.net.URI;
import java.util.List;

import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;

public class JerseyHelper {

	/**
	 * One client per helper, reused by every request method.
	 */
	private final Client _client = Client.create();
	private final String _authString;

	public JerseyHelper(String username, String password) {
		// Credentials are joined as "user:password" before encoding, so "a" and "b" become "a:b",
		// sent as "Basic YTpi".
		byte[] encodedString = Base64.encode(username + ":" + password);
		_authString = "Basic " + new String(encodedString);
	}

	protected String GET(URI uri) throws OpKeyRestException {
		WebResource resource = _client.resource(uri);
		ClientResponse response = resource.header(HttpHeaders.AUTHORIZATION,
				_authString).type(MediaType.APPLICATION_JSON)
				.accept(MediaType.APPLICATION_JSON).get(ClientResponse.class);
		int statusCode = response.getStatus();
		// The body is read before the status check so a failure can carry it in the exception.
		String jsonResult = response.getEntity(String.class);
		if (statusCode != 200)
			throw new OpKeyRestException(jsonResult);
		return jsonResult;

	}
	
	protected String GETWithoutAuthentication(URI uri) throws OpKeyRestException {
		WebResource resource = _client.resource(uri);
		ClientResponse response = resource.header(HttpHeaders.AUTHORIZATION,
				"NONE").type(MediaType.APPLICATION_JSON)
				.accept(MediaType.APPLICATION_JSON).get(ClientResponse.class);
		int statusCode = response.getStatus();
		String jsonResult = response.getEntity(String.class);
		if (statusCode != 200)
			throw new OpKeyRestException(jsonResult);
		return jsonResult;

	}
	protected String POST(URI uri, String postData) throws OpKeyRestException {

		WebResource resource = _client.resource(uri);
		ClientResponse response = resource.header(HttpHeaders.AUTHORIZATION,
				_authString).type(MediaType.APPLICATION_JSON)
				.accept(MediaType.APPLICATION_JSON)
				.post(ClientResponse.class, postData);
		int statusCode = response.getStatus();
		String jsonResult = response.getEntity(String.class);
		// Only 200 passes; 201 or 204 also throw.
		if (statusCode != 200)
			throw new OpKeyRestException(jsonResult);
		return jsonResult;
	}

	protected <T> List<T> DeserializeJsonArray(String jsonArray, Class<T> clazz) {
		Gson g = new Gson();
		// getParameterized keeps the element type at runtime; with raw List.class Gson would
		// return maps instead of T.
		return g.fromJson(jsonArray, TypeToken.getParameterized(List.class, clazz).getType());
	}

}
