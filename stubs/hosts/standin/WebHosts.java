/* Stand-in for the app's web hosts: the app update server (updates.example), the gateway firmware server (update.example) and the vendor's site (www.vendor.example). */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Serves the three hosts on 127.0.0.1:80 (runs map their names there with -Djdk.net.hosts.file)
 * from a folder of releases: app builds "VERSION.apk" with their notes "VERSION-LOCALE.txt", and
 * gateway firmware "VVERSION.bin". It answers get3sApkVersion.php with the newest app version,
 * get3sApkUpdateInfo.php?locale= with that version's notes, getUniversalRom.php with
 * "VERSION#SIZE#URL" of the newest firmware, and any other path with the folder's file of that
 * name.
 */
public final class WebHosts implements HttpHandler {

	private final File mFolder;
	private final HttpServer mServer;

	/**
	 * Binds port 80, waiting up to two minutes while another run on this machine holds it.
	 */
	public WebHosts(File folder) throws IOException, InterruptedException {
		mFolder = folder;
		HttpServer server = null;
		for (long end = System.currentTimeMillis() + 120000; server == null;) {
			try {
				server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			} catch (BindException e) {
				if (System.currentTimeMillis() > end) {
					throw e;
				}
				Thread.sleep(500);
			}
		}
		mServer = server;
		mServer.createContext("/", this);
		mServer.start();
	}

	public void stop() {
		mServer.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getQuery();
		String apk = newest("", ".apk");
		String rom = newest("V", ".bin");
		byte[] body = null;
		if (path.endsWith("/get3sApkVersion.php") && apk != null) {
			body = apk.getBytes("UTF-8");
		} else if (path.endsWith("/get3sApkUpdateInfo.php") && apk != null) {
			body = read(apk + "-" + query.substring(query.indexOf('=') + 1) + ".txt");
		} else if (path.endsWith("/getUniversalRom.php") && rom != null) {
			File file = new File(mFolder, "V" + rom + ".bin");
			body = (rom + "#" + file.length() + "#http://update.example/" + file.getName())
					.getBytes("UTF-8");
		} else {
			body = read(path.substring(path.lastIndexOf('/') + 1));
		}
		exchange.sendResponseHeaders(body != null ? 200 : 404, body != null ? body.length : -1);
		OutputStream out = exchange.getResponseBody();
		if (body != null) {
			out.write(body);
		}
		out.close();
	}

	private byte[] read(String name) throws IOException {
		File file = new File(mFolder, name);
		return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
	}

	/**
	 * The highest dotted version among the folder's files named prefix + version + suffix.
	 */
	private String newest(String prefix, String suffix) {
		String best = null;
		for (String name : mFolder.list()) {
			if (name.startsWith(prefix) && name.endsWith(suffix)) {
				String version = name.substring(prefix.length(), name.length() - suffix.length());
				if (best == null || compare(version, best) > 0) {
					best = version;
				}
			}
		}
		return best;
	}

	private static int compare(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			int x = i < pa.length ? Integer.parseInt(pa[i]) : 0;
			int y = i < pb.length ? Integer.parseInt(pb[i]) : 0;
			if (x != y) {
				return x - y;
			}
		}
		return 0;
	}
}
