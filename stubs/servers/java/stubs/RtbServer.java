// Stand-in for the RTB server that the 005_rtb plugin code creates sessions on and uploads spec
// files to; that server is not rebuilt here. It keeps sessions and uploaded files in memory and
// prints a line for each request.
package stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RtbServer {

	/** A file received in an upload, under the spec ID it belongs to. */
	public static class Received {
		public final String specId;
		public final String fileName;
		public final byte[] content;

		Received(String specId, String fileName, byte[] content) {
			this.specId = specId;
			this.fileName = fileName;
			this.content = content;
		}
	}

	/** Sessions by sessionID: the query parameters they were created with, and whether closed. */
	public final Map<String, Map<String, String>> sessions = Collections.synchronizedMap(new LinkedHashMap<>());
	public final List<Received> files = Collections.synchronizedList(new ArrayList<>());
	private final List<String> specIds = Collections.synchronizedList(new ArrayList<>());
	private final Gson gson = new Gson();
	private final HttpServer server;

	/** java stubs.RtbServer PORT */
	public static void main(String[] args) throws IOException {
		RtbServer server = new RtbServer(Integer.parseInt(args[0]));
		System.out.println("RTB stand-in at " + server.url());
	}

	public RtbServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/api/data/", this::handle);
		server.start();
	}

	public String url() {
		return "http://localhost:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String call = exchange.getRequestURI().getPath().substring("/api/data/".length());
		Map<String, String> q = TestManagementServer.query(exchange.getRequestURI().getRawQuery());
		int status = 200;
		Object answer;
		if (call.equals("CreateSession") && exchange.getRequestMethod().equals("POST")) {
			q.put("closed", "false");
			sessions.put(q.get("sessionID"), q);
			answer = q;
		} else if (call.equals("closeSession")) {
			Map<String, String> session = sessions.get(q.get("sessionID"));
			if (session == null || !session.get("batch_Id").equals(q.get("batchID"))) {
				status = 404;
				answer = message("Session " + q.get("sessionID") + " of batch " + q.get("batchID") + " not found");
			} else {
				session.put("closed", "true");
				answer = session;
			}
		} else if (call.equals("UploadSpecFile") || call.equals("UploadImage")) {
			answer = message(upload(call, q, exchange));
		} else {
			status = 404;
			answer = message("Unknown call " + call);
		}
		String body = gson.toJson(answer);
		System.out.println(exchange.getRequestMethod() + " " + call + " " + q + " -> " + status + " " + body);
		TestManagementServer.reply(exchange, status, body);
	}

	/**
	 * A spec file gets a new spec ID; an image and page JSON are kept under the spec ID they name,
	 * which must be one issued here. A session closed here takes no uploads.
	 */
	private String upload(String call, Map<String, String> q, HttpExchange exchange) throws IOException {
		Map<String, String> session = sessions.get(q.get("SessionID"));
		if (session != null && session.get("closed").equals("true")) {
			return "Session " + q.get("SessionID") + " is closed";
		}
		String specId;
		if (call.equals("UploadSpecFile")) {
			specId = UUID.randomUUID().toString();
			specIds.add(specId);
		} else if (specIds.contains(q.get("SpecID"))) {
			specId = q.get("SpecID");
		} else {
			return "false";
		}
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length()).split(";")[0];
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		Pattern fileName = Pattern.compile("filename=\"([^\"]*)\"");
		for (String part : body.split(Pattern.quote(boundary))) {
			int start = part.indexOf("\r\n\r\n");
			Matcher name = fileName.matcher(part);
			if (start >= 0 && name.find()) {
				String content = part.substring(start + 4, part.length() - 2);
				files.add(new Received(specId, name.group(1), content.getBytes(StandardCharsets.ISO_8859_1)));
				System.out.println("  received " + name.group(1) + " (" + content.length() + " bytes) under spec " + specId);
			}
		}
		return call.equals("UploadSpecFile") ? specId : "true";
	}

	private static Map<String, String> message(String text) {
		Map<String, String> message = new LinkedHashMap<>();
		message.put("message", text);
		return message;
	}
}
