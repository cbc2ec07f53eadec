/*
 * Tests Request against an RtbServer stub that is started once with port 0 and reached through
 * server.url(). The stub records the sessions it is asked to create and every file it receives.
 * Each test uses its own session ID, and receivedUnder filters the stored files by the spec ID the
 * server returned. A spec upload with no spec ID and no JSON part returns a new spec ID. An image
 * plus page JSON uploaded under that ID returns "true", and under an ID the server never issued
 * returns "false".
 */
package com.valdetro.opkey.plugin.rtb.restClient;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.RtbServer;

class RequestTest {

	/**
	 * The server is static and shared by all tests, so sessions and files accumulate across them.
	 * Assertions therefore look only at their own session or spec ID.
	 */
	private static RtbServer server;
	private final Request request = new Request();

	@BeforeAll
	static void startServer() throws Exception {
		server = new RtbServer(0);
	}

	@AfterAll
	static void stopServer() {
		server.stop();
	}

	private String createSession(String sessionID) {
		// The arguments are positional. The test relies on "B-7" arriving as batch_Id and
		// "1280x720" as Resolution.
		return request.createSession("jdoe", "T0K", "Login flow", sessionID, "Nightly", "B-7", "true", "1280x720", "Linux",
				"chromium", server.url(), "S-0");
	}

	private static List<String> receivedUnder(String specId) {
		List<String> names = new ArrayList<>();
		// The loop iterates over a copy of the server's file list.
		for (RtbServer.Received file : new ArrayList<>(server.files)) {
			if (file.specId.equals(specId)) {
				names.add(file.fileName);
			}
		}
		return names;
	}

	@Test
	void createAndCloseSession() {
		JsonObject created = JsonParser.parseString(createSession("S-7")).getAsJsonObject();
		assertEquals("S-7", created.get("sessionID").getAsString());
		assertEquals("B-7", server.sessions.get("S-7").get("batch_Id"));
		assertEquals("1280x720", server.sessions.get("S-7").get("Resolution"));

		JsonObject closed = JsonParser.parseString(request.closeSession("T0K", "B-7", "S-7")).getAsJsonObject();
		assertEquals("true", closed.get("closed").getAsString());
		// An unknown session is reported in the returned text rather than by an exception.
		String refused = request.closeSession("T0K", "B-7", "S-unknown");
		assertTrue(refused.contains("Session S-unknown of batch B-7 not found"), refused);
	}

	@Test
	void uploadFileWithoutAndWithTheJsonPart(@TempDir Path folder) throws Exception {
		createSession("S-8");
		File spec = Files.writeString(folder.resolve("Home.spec"), "Home page").toFile();
		// With a null spec ID and no JSON part, the call uploads the spec and returns the ID the
		// server assigns to it.
		String specId = request.uploadFile("/api/data/UploadSpecFile", "T0K", "S-8", "B-7", null, spec, null);
		assertEquals(List.of("Home.spec"), receivedUnder(specId));

		File image = Files.write(folder.resolve("screen_.png"), new byte[] { (byte) 0x89, 'P', 'N', 'G', 0, (byte) 0xff }).toFile();
		File json = Files.writeString(folder.resolve("page_.json"), "{}").toFile();
		// The image and the page JSON are stored under the same spec ID, after the spec, in that
		// order.
		assertEquals("true", request.uploadFile("/api/data/UploadImage", "T0K", "S-8", "B-7", specId, image, json));
		assertEquals(List.of("Home.spec", "screen_.png", "page_.json"), receivedUnder(specId));
		RtbServer.Received png = server.files.stream().filter(f -> f.fileName.equals("screen_.png")).findFirst().get();
		// The bytes include 0 and 0xff, so this shows the image arrives unchanged as binary.
		assertArrayEquals(Files.readAllBytes(image.toPath()), png.content);

		// An image is kept only under a spec ID the server issued.
		assertEquals("false", request.uploadFile("/api/data/UploadImage", "T0K", "S-8", "B-7", "no-such-spec", image, json));
		assertEquals(List.of(), receivedUnder("no-such-spec"));
	}

	@Test
	void uploadSpecFile(@TempDir Path folder) throws Exception {
		createSession("S-9");
		File spec = Files.writeString(folder.resolve("Cart.spec"), "Cart page\n").toFile();
		// uploadSpecFile takes the batch ID before the session ID, unlike closeSession, which
		// takes the batch first and then the session as well.
		String specId = request.uploadSpecFile("B-7", "S-9", spec);
		assertEquals(List.of("Cart.spec"), receivedUnder(specId));
		RtbServer.Received received = server.files.stream().filter(f -> f.specId.equals(specId)).findFirst().get();
		// The trailing newline must survive the upload.
		assertEquals("Cart page\n", new String(received.content));
	}
}
