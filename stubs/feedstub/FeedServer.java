/*
 * Stand-in for the app's feed and thumbnail servers (videolist.example, catalog.example and
 * img.youtube.com), which can't be had here. JDK only. The app reaches it unchanged through the
 * JVM's HTTP proxy setting, so requests arrive with absolute URIs and are routed by path:
 *   /movies.php              every movie of stubs/catalogue.txt
 *   /songs.php?movieid=N     the songs of movie N
 *   /vi/<video id>/1.jpg     stubs/thumbs/<video id>.jpg, 404 when there is none
 */
package feedstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FeedServer {

	private static final Path DIR = Paths.get("stubs");
	/** movie id to its movie line and song lines, each split at tabs, in catalogue order */
	private static final Map<String, List<String[]>> catalogue = new LinkedHashMap<>();
	private static int port;

	/** Starts the server once on a free loopback port and points the JVM's HTTP proxy at it. */
	public static synchronized void start() throws IOException {
		if (port == 0) {
			List<String[]> movie = null;
			for (String line : Files.readAllLines(DIR.resolve("catalogue.txt"))) {
				String[] f = line.split("\t");
				if (f[0].equals("movie"))
					catalogue.put(f[1], movie = new ArrayList<>());
				if (!line.startsWith("#"))
					movie.add(f);
			}
			HttpServer server = HttpServer.create(
					new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			server.createContext("/", FeedServer::handle);
			server.start();
			port = server.getAddress().getPort();
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getQuery();
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
		byte[] body = null;
		if (path.equals("/movies.php")) {
			xml.append("<movies>");
			for (List<String[]> movie : catalogue.values()) {
				String[] m = movie.get(0);
				xml.append("<movie>").append(element("movieid", m[1]))
						.append(element("moviename", m[2])).append(element("movieyear", m[3]))
						.append("</movie>");
			}
			body = xml.append("</movies>").toString().getBytes(StandardCharsets.ISO_8859_1);
		} else if (path.equals("/songs.php")) {
			xml.append("<songs>");
			String id = query != null && query.startsWith("movieid=") ? query.substring(8) : "";
			List<String[]> movie = catalogue.get(id);
			for (int i = 1; movie != null && i < movie.size(); i++) {
				String[] s = movie.get(i);
				xml.append("<song>").append(element("songtitle", s[1]))
						.append(element("rtspurl", s[2]))
						.append(element("youtubeurl", "http://www.youtube.com/watch?v=" + s[3]))
						.append("</song>");
			}
			body = xml.append("</songs>").toString().getBytes(StandardCharsets.ISO_8859_1);
		} else if (path.matches("/vi/\\w+/1\\.jpg")) {
			Path image = DIR.resolve("thumbs").resolve(path.split("/")[2] + ".jpg");
			if (Files.exists(image))
				body = Files.readAllBytes(image);
		}
		exchange.getResponseHeaders().set("Content-Type",
				path.endsWith(".jpg") ? "image/jpeg" : "text/xml; charset=ISO-8859-1");
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			if (body != null)
				out.write(body);
		}
	}

	private static String element(String name, String text) {
		text = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		return "<" + name + ">" + text + "</" + name + ">";
	}
}
