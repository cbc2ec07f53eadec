// Stand-in for the recording driver that the Swing recorder (004_opkey CatchJavaProperties) sends
// its steps to; that driver is not rebuilt here. It listens on localhost:9999 (or the port given)
// at /_s_/dyn/Driver_setMobileSteps and prints each step it receives, decoded, one JSON a line.
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class RecorderDriver {

	/** The steps received so far, decoded. */
	public final BlockingQueue<String> steps = new LinkedBlockingQueue<>();
	private final HttpServer server;

	/** java stubs.RecorderDriver [PORT] */
	public static void main(String[] args) throws IOException {
		RecorderDriver driver = new RecorderDriver(args.length > 0 ? Integer.parseInt(args[0]) : 9999);
		System.out.println("Recording driver stand-in at http://localhost:" + driver.server.getAddress().getPort() + "/");
	}

	public RecorderDriver(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/_s_/dyn/Driver_setMobileSteps", exchange -> {
			String query = exchange.getRequestURI().getRawQuery();
			String step = URLDecoder.decode(query.substring(query.indexOf("step=") + "step=".length()), StandardCharsets.UTF_8);
			System.out.println(step);
			steps.add(step);
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
	}
}
