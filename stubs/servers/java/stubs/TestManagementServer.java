// Stand-in for the test-management server that the command-line client talks to; that server is
// not rebuilt here. It answers the client's restapi/ calls from a JSON data file (a sample is
// stubs/servers/test-management.json) and runs each session for the seconds its suite gives.
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class TestManagementServer {

	private final Gson gson = new Gson();
	private final JsonObject data;
	private final String authorization;
	private final List<Session> sessions = new ArrayList<>();
	private final HttpServer server;

	/** java stubs.TestManagementServer PORT DATA_FILE */
	public static void main(String[] args) throws IOException {
		TestManagementServer server = start(Integer.parseInt(args[0]), Paths.get(args[1]));
		System.out.println("Test-management stand-in at http://localhost:" + server.port() + "/");
	}

	public static TestManagementServer start(int port, Path dataFile) throws IOException {
		return new TestManagementServer(port, JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject());
	}

	private TestManagementServer(int port, JsonObject data) throws IOException {
		this.data = data;
		String credentials = data.get("user").getAsString() + ":" + data.get("password").getAsString();
		authorization = "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8));
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/restapi/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		String body;
		try {
			if (!authorization.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
				status = 401;
				body = "Invalid user name or password.";
			} else {
				String call = exchange.getRequestURI().getPath().substring("/restapi/".length());
				String posted = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				body = gson.toJson(answer(call, query(exchange.getRequestURI().getRawQuery()), posted));
			}
		} catch (NotFound e) {
			status = 404;
			body = e.getMessage();
		}
		reply(exchange, status, body);
	}

	static void reply(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private JsonElement answer(String call, Map<String, String> q, String posted) throws NotFound {
		switch (call) {
		case "projects":
			return data.getAsJsonArray("projects");
		case "globalvariables":
			return project(q.get("projectId")).getAsJsonArray("globalVariables");
		case "suites":
			return project(q.get("projectId")).getAsJsonArray("suites");
		case "SurgeJobs":
			return project(q.get("projectId")).getAsJsonArray("surgeJobs");
		case "JobPortalJobs":
			JsonArray jobs = new JsonArray();
			for (JsonElement job : project(q.get("projectId")).getAsJsonArray("jobPortalJobs")) {
				String type = job.getAsJsonObject().get("jobType").getAsString();
				if ("All".equalsIgnoreCase(q.get("jobType")) || type.equalsIgnoreCase(q.get("jobType"))) {
					jobs.add(job);
				}
			}
			return jobs;
		case "agents":
			return project(q.get("projectId")).getAsJsonArray("agents");
		case "agentplugins":
			return find(project(q.get("projectId")).getAsJsonArray("agents"), "AgentId", q.get("agentId"), "Agent")
					.getAsJsonArray("plugins");
		case "builds":
			JsonArray builds = new JsonArray();
			for (Session s : sessions) {
				if (s.projectId.equals(q.get("projectId")) && !builds.contains(new JsonPrimitive(s.build))) {
					builds.add(s.build);
				}
			}
			return builds;
		case "runSuite":
			return new JsonPrimitive(run(JsonParser.parseString(posted).getAsJsonObject()).id.toString());
		case "getSessionStatus":
		case "getSessionStatusByName":
			Session session = call.endsWith("ByName") ? byName(q) : byId(q);
			JsonObject status = new JsonObject();
			status.addProperty("SessionState", session.closed() ? "Closed" : "Running");
			status.addProperty("SessionStatus", session.status());
			return status;
		case "getExecutionLog":
			return new JsonPrimitive(byId(q).log());
		case "isResultAvailable":
			return new JsonPrimitive(byId(q).closed());
		case "exportReport":
			Session reported = byName(q);
			String summary = "Report of session '" + reported.name + "' of build '" + reported.build + "'\nState: "
					+ (reported.closed() ? "Closed" : "Running") + "\nStatus: " + reported.status() + "\n";
			if ("Detailed".equalsIgnoreCase(q.get("reportType"))) {
				summary += reported.log();
			}
			return new JsonPrimitive(summary);
		case "stopRun":
			JsonObject stop = JsonParser.parseString(posted).getAsJsonObject();
			for (Session s : sessions) {
				if (s.projectId.equals(text(stop, "ProjectId")) && s.build.equals(text(stop, "BuildName"))
						&& s.name.equals(text(stop, "SessionName")) && !s.closed()) {
					s.stopped = true;
					return new JsonPrimitive(true);
				}
			}
			return new JsonPrimitive(false);
		default:
			throw new NotFound("Unknown call " + call);
		}
	}

	/** Starts a session on the suite or job whose id the execution names. */
	private Session run(JsonObject execution) throws NotFound {
		JsonObject project = project(text(execution, "ProjectId"));
		JsonObject suite = null;
		for (String list : new String[] { "suites", "surgeJobs", "jobPortalJobs" }) {
			for (JsonElement candidate : project.getAsJsonArray(list)) {
				if (text(candidate.getAsJsonObject(), "SuiteId").equals(text(execution, "SutieId"))) {
					suite = candidate.getAsJsonObject();
				}
			}
		}
		if (suite == null) {
			throw new NotFound("Suite not found");
		}
		JsonObject agent = find(project.getAsJsonArray("agents"), "AgentId", text(execution, "AgentId"), "Agent");
		JsonObject plugin = find(agent.getAsJsonArray("plugins"), "PluginId", text(execution, "PluginId"), "Plugin");
		Session session = new Session();
		session.projectId = text(execution, "ProjectId");
		session.build = text(execution, "BuildName");
		session.name = text(execution, "SessionName");
		session.result = suite.has("result") ? text(suite, "result") : "Pass";
		long seconds = suite.has("seconds") ? suite.get("seconds").getAsLong() : 3;
		session.endsAt = System.currentTimeMillis() + seconds * 1000;
		List<String> variables = new ArrayList<>();
		for (JsonElement gv : execution.getAsJsonArray("GVs")) {
			variables.add(text(gv.getAsJsonObject(), "Name") + "=" + text(gv.getAsJsonObject(), "Value"));
		}
		session.start = "Suite: " + text(suite, "SuitePath") + "\nAgent: " + text(agent, "AgentName") + "\nPlugin: "
				+ text(plugin, "PluginName") + "\nGlobal variables: " + String.join(", ", variables) + "\n";
		sessions.add(session);
		return session;
	}

	private Session byId(Map<String, String> q) throws NotFound {
		for (Session s : sessions) {
			if (s.id.toString().equals(q.get("sessionId")) && s.projectId.equals(q.get("projectId"))) {
				return s;
			}
		}
		throw new NotFound("Session " + q.get("sessionId") + " not found");
	}

	/** The latest session of that name in that build. */
	private Session byName(Map<String, String> q) throws NotFound {
		Session found = null;
		for (Session s : sessions) {
			if (s.projectId.equals(q.get("projectId")) && s.build.equals(q.get("buildName"))
					&& s.name.equals(q.get("sessionName"))) {
				found = s;
			}
		}
		if (found == null) {
			throw new NotFound("Session '" + q.get("sessionName") + "' of build '" + q.get("buildName") + "' not found");
		}
		return found;
	}

	private JsonObject project(String projectId) throws NotFound {
		return find(data.getAsJsonArray("projects"), "ProjectId", projectId, "Project");
	}

	private static JsonObject find(JsonArray items, String key, String id, String what) throws NotFound {
		for (JsonElement item : items) {
			if (text(item.getAsJsonObject(), key).equals(id)) {
				return item.getAsJsonObject();
			}
		}
		throw new NotFound(what + " " + id + " not found");
	}

	private static String text(JsonObject object, String key) {
		return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
	}

	static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				String[] parts = pair.split("=", 2);
				q.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
						parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
			}
		}
		return q;
	}

	private static class Session {
		final UUID id = UUID.randomUUID();
		String projectId;
		String build;
		String name;
		String result;
		String start;
		long endsAt;
		boolean stopped;

		boolean closed() {
			return stopped || System.currentTimeMillis() >= endsAt;
		}

		String status() {
			return stopped ? "Stopped" : closed() ? result : "InProgress";
		}

		String log() {
			return "Session '" + name + "' of build '" + build + "'\n" + start
					+ (closed() ? "Result: " + status() : "Running...") + "\n";
		}
	}

	private static class NotFound extends Exception {
		private static final long serialVersionUID = 1L;

		NotFound(String message) {
			super(message);
		}
	}
}
