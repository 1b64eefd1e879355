/*
 * Stands in for the app's own server, which can't be had here: a single-file JDK program,
 * `java stubs/server/AppServer.java`, on 127.0.0.1 port 80, answering from data.txt and images/
 * beside it. It also answers GET /, the app's reachability check, once the JVM's hosts file
 * (stubs/hosts) points m.google.com here.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppServer {

	static final List<String[]> categories = new ArrayList<>();
	static final List<String[]> news = new ArrayList<>();
	static final Map<String, String> devices = new LinkedHashMap<>();
	static Path dir;

	public static void main(String[] args) throws IOException {
		dir = Path.of(args.length > 0 ? args[0] : "stubs/server");
		for (String line : Files.readAllLines(dir.resolve("data.txt"))) {
			String[] f = line.split("\t");
			if (f[0].equals("category"))
				categories.add(f);
			else if (f[0].equals("news"))
				news.add(f);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", AppServer::handle);
		server.start();
		System.out.println("AppServer on 127.0.0.1:80: " + categories.size() + " categories, " + news.size() + " news");
	}

	static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> query = form(ex.getRequestURI().getRawQuery());
		Map<String, String> body = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		String action = query.get("action");
		if (path.startsWith("/images/")) {
			Path file = dir.resolve("images").resolve(Path.of(path).getFileName().toString());
			if (Files.isRegularFile(file))
				send(ex, 200, Files.readAllBytes(file));
			else
				send(ex, 404, new byte[0]);
		} else if (path.equals("/mail")) {
			System.out.println("complaint received: " + body);
			boolean full = true;
			for (String field : new String[] { "name", "email", "phone", "body" })
				full &= !body.getOrDefault(field, "").isEmpty();
			send(ex, full ? "1" : "0");
		} else if (!path.equals("/parser")) {
			send(ex, "OK");
		} else if (action == null) {
			send(ex, newsAfter(-1));
		} else if (action.equals("categories")) {
			StringBuilder xml = new StringBuilder("<data>");
			for (String[] c : categories)
				xml.append("<categories>").append(tag("id", c[1])).append(tag("name", c[2]))
						.append(tag("order", c[3])).append(tag("date", c[4])).append("</categories>");
			send(ex, xml.append("</data>").toString());
		} else if (action.equals("updateNews")) {
			String nid = query.getOrDefault("nid", "null");
			String xml = newsAfter(nid.equals("null") ? -1 : Long.parseLong(nid));
			send(ex, xml.contains("<news>") ? xml : "0");
		} else if (action.equals("register")) {
			devices.put(body.get("regId"), body.get("devId"));
			System.out.println("registered devices: " + devices);
			send(ex, "1");
		} else if (action.equals("unregister")) {
			devices.remove(body.get("regId"));
			System.out.println("registered devices: " + devices);
			send(ex, "1");
		} else {
			send(ex, "-1");
		}
	}

	static String newsAfter(long id) {
		StringBuilder xml = new StringBuilder("<data>");
		for (String[] n : news)
			if (Long.parseLong(n[1]) > id)
				xml.append("<news>").append(tag("id", n[1])).append(tag("title", n[2]))
						.append(tag("description", n[3])).append(tag("category", n[4]))
						.append(tag("image", n[6])).append(tag("date", n[5])).append("</news>");
		return xml.append("</data>").toString();
	}

	static String tag(String name, String value) {
		return "<" + name + ">" + value.replace("&", "&amp;").replace("<", "&lt;") + "</" + name + ">";
	}

	static Map<String, String> form(String text) {
		Map<String, String> map = new LinkedHashMap<>();
		if (text != null && !text.isEmpty())
			for (String pair : text.split("&")) {
				String[] kv = pair.split("=", 2);
				map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
						kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		return map;
	}

	static void send(HttpExchange ex, String text) throws IOException {
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		send(ex, 200, text.getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange ex, int status, byte[] data) throws IOException {
		ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data);
		}
	}
}
