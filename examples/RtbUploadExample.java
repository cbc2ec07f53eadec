/*
 * Uses an RTB server whose URL is args[0], or localhost:9090 by default. It creates session S-1 in
 * batch B-1 and writes Checkout.spec with Checkout/objects/screen_.png and page_.json into a
 * temporary folder. It then runs UploadAndDeleteSpec on a named thread registered in RTB_Context's
 * thread map, and afterwards prints which threads remain and whether the spec file and folder
 * still exist. The session is closed only after the upload thread has finished, since an upload
 * into a closed session gets no spec ID.
 */
import com.valdetro.opkey.plugin.rtb.restClient.Request;
import com.valdetro.opkey.plugin.rtb.upload.UploadAndDeleteSpec;
import com.valdetro.opkey.plugin.rtb.utils.RTB_Context;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Against an RTB server (start stubs.RtbServer first): creates a session, uploads a spec file with
 * its screen image and page JSON on an upload thread, then closes the session.
 * RtbUploadExample [SERVER_URL]
 */
public class RtbUploadExample {

	public static void main(String[] args) throws Exception {
		String server = args.length > 0 ? args[0] : "http://localhost:9090";
		Request request = new Request();
		System.out.println("createSession: " + request.createSession("jdoe", "TOKEN", "Checkout flow", "S-1", "Nightly", "B-1",
				"false", "1920x1080", "Linux", "chromium", server, "S-0"));

		Path folder = Files.createTempDirectory("rtb");
		File spec = folder.resolve("Checkout.spec").toFile();
		Files.writeString(spec.toPath(), "Checkout page\n  button: 120 40 80 24\n");
		// The folder is named after the spec file without its extension, with an objects
		// subfolder.
		Path objects = Files.createDirectories(folder.resolve("Checkout").resolve("objects"));
		Files.write(objects.resolve("screen_.png"), new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		Files.writeString(objects.resolve("page_.json"), "{\"title\":\"Checkout\"}");

		// The map must exist before the thread is registered, and the runnable removes its own
		// entry.
		RTB_Context.get().threads = new ConcurrentHashMap<>();
		Thread upload = new Thread(new UploadAndDeleteSpec(spec, "TOKEN", "S-1", "B-1"), "upload-Checkout");
		RTB_Context.get().threads.put(upload.getName(), upload);
		upload.start();
		// join has no timeout, so the example waits as long as the upload takes.
		upload.join();
		System.out.println("Upload threads left: " + RTB_Context.get().threads.keySet() + ", spec file left: " + spec.exists()
				+ ", spec folder left: " + folder.resolve("Checkout").toFile().exists());

		System.out.println("closeSession: " + request.closeSession("TOKEN", "B-1", "S-1"));
	}
}
