/*
 * Stand-in for the news portal that the app reads, newsportal.example and www.newsportal.example
 * (stubs/hosts maps both to 127.0.0.1). /json_Sc.php answers the articles of clanci.json as a JSON
 * array: all of them, those of category cat= or those carrying tag tag=, newest first, at most 50.
 * Any other path is served as a file from this folder, 404 when there is none.
 */
package newsportal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsPortal {

	static final File FOLDER = new File("stubs/newsportal");

	public static HttpServer start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", NewsPortal::serve);
		server.start();
		return server;
	}

	static void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		int status = 200;
		try {
			body = path.equals("/json_Sc.php")
					? feed(exchange.getRequestURI().getQuery()).getBytes(StandardCharsets.UTF_8)
					: Files.readAllBytes(new File(FOLDER, path).toPath());
		} catch (NoSuchFileException e) {
			status = 404;
			body = new byte[0];
		} catch (JSONException e) {
			throw new IOException(e);
		}
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	static String feed(String query) throws IOException, JSONException {
		JSONArray all = new JSONArray(new String(
				Files.readAllBytes(new File(FOLDER, "clanci.json").toPath()), StandardCharsets.UTF_8));
		List<JSONObject> found = new ArrayList<>();
		for (int i = 0; i < all.length(); i++) {
			JSONObject article = all.getJSONObject(i);
			if (query == null || query.equals("cat=" + article.getString("cat"))
					|| query.startsWith("tag=") && Arrays.asList(article.getString("tags").split(" "))
							.contains(query.substring(4)))
				found.add(article);
		}
		found.sort(Comparator.comparing((JSONObject article) -> article.optString("datum")).reversed());
		return new JSONArray(found.subList(0, Math.min(50, found.size()))).toString();
	}
}
