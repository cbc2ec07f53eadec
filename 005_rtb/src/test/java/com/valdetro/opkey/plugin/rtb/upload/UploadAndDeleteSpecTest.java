/*
 * Runs UploadAndDeleteSpec on its own thread against an RtbServer stub, with RTB_Context's shared
 * thread map reset before the tests. The caller registers the thread in that map under its name
 * before starting it, and the run must remove the entry by the time it ends. For Login.spec, the
 * runnable uploads the spec and then Login/objects/screen_.png and page_.json under the returned
 * spec ID. It deletes the spec file and the Login folder after a successful upload, and keeps both
 * when the upload is refused.
 */
package com.valdetro.opkey.plugin.rtb.upload;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.valdetro.opkey.plugin.rtb.restClient.Request;
import com.valdetro.opkey.plugin.rtb.utils.RTB_Context;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.RtbServer;

class UploadAndDeleteSpecTest {

	private static RtbServer server;

	@BeforeAll
	static void startServer() throws Exception {
		server = new RtbServer(0);
		// The map must exist before any upload thread is registered or removes its entry.
		RTB_Context.get().threads = new ConcurrentHashMap<>();
	}

	@AfterAll
	static void stopServer() {
		server.stop();
	}

	/**
	 * Writes Login.spec with Login/objects/screen_.png and page_.json, runs the upload on its thread,
	 * and checks the files are deleted or kept.
	 */
	private static void uploadOnThread(Path folder, String sessionID, boolean deleted) throws Exception {
		File spec = Files.writeString(folder.resolve("Login.spec"), "Login page").toFile();
		Path objects = Files.createDirectories(folder.resolve("Login/objects"));
		Files.write(objects.resolve("screen_.png"), new byte[] { 1, 2, 3 });
		Files.writeString(objects.resolve("page_.json"), "{\"title\":\"Login\"}");
		Thread thread = new Thread(new UploadAndDeleteSpec(spec, "T0K", sessionID, "B-1"), "upload-" + sessionID);
		// The key is the thread's name; the assertion below expects the runnable to remove exactly
		// this entry.
		RTB_Context.get().threads.put(thread.getName(), thread);
		thread.start();
		// The wait is at most 30 seconds; if the thread is still running, the checks below fail
		// instead of hanging.
		thread.join(30000);
		assertFalse(RTB_Context.get().threads.containsKey(thread.getName()));
		assertEquals(!deleted, spec.exists());
		assertEquals(!deleted, folder.resolve("Login").toFile().exists());
	}

	private static List<String> received() {
		List<String> files = new ArrayList<>();
		for (RtbServer.Received file : new ArrayList<>(server.files)) {
			files.add(file.fileName + "@" + file.specId);
		}
		return files;
	}

	@Test
	void uploadsSpecThenImageAndPageUnderItsIdAndDeletesThem(@TempDir Path folder) throws Exception {
		new Request().createSession("jdoe", "T0K", "Login flow", "S-1", "Nightly", "B-1", "false", "1920x1080", "Linux",
				"chromium", server.url(), "S-0");
		// Files from earlier tests stay on the server, so this count marks where this test's
		// uploads begin.
		int before = server.files.size();
		uploadOnThread(folder, "S-1", true);
		List<String> files = received().subList(before, server.files.size());
		// The spec file is uploaded first, so its entry holds the spec ID shared by all three
		// files.
		String specId = server.files.get(before).specId;
		assertEquals(List.of("Login.spec@" + specId, "screen_.png@" + specId, "page_.json@" + specId), files);
	}

	@Test
	void imageUnderAnUnknownSpecIdIsRefusedAndTheFilesAreKept(@TempDir Path folder) throws Exception {
		Request request = new Request();
		request.createSession("jdoe", "T0K", "Closed flow", "S-2", "Nightly", "B-1", "false", "1920x1080", "Linux", "chromium",
				server.url(), "S-0");
		request.closeSession("T0K", "B-1", "S-2");
		int before = server.files.size();
		// The closed session gets no spec ID, so the image goes under the refusal text and is refused.
		uploadOnThread(folder, "S-2", false);
		// Nothing new is stored, not even the spec, and the files stay on disk.
		assertEquals(before, server.files.size());
	}
}
