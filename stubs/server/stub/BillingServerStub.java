/*
 * Stand-in for the billing server: a small HTTP server on loopback, started inside the test or
 * start JVM and never packaged with the app. It answers each path under /billing/ with the reply
 * it was handed for that path (404 with a non-zero code when it has none), and keeps every request
 * body it receives, so a run can show what the app sent. start() points the JVM's HTTP proxy
 * settings at it, so the app's requests to BillingUrls.HOST arrive here.
 */
package stub;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

public class BillingServerStub {

	/** One request as received: its path below /billing/ and its body. */
	public static class Request {
		public final String path;
		public final String body;

		Request(String path, String body) {
			this.path = path;
			this.body = body;
		}

		@Override
		public String toString() {
			return "POST /billing/" + path + " " + body;
		}
	}

	private final HttpServer server;
	private final Map<String, String> replies = new ConcurrentHashMap<>();
	private final List<Request> requests = new CopyOnWriteArrayList<>();

	public BillingServerStub() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/billing/", exchange -> {
			String path = exchange.getRequestURI().getPath().substring("/billing/".length());
			requests.add(new Request(path, new String(exchange.getRequestBody().readAllBytes(),
					StandardCharsets.UTF_8)));
			String reply = replies.get(path);
			byte[] bytes = (reply != null ? reply
					: "{\"code\":404,\"message\":\"no reply for " + path + "\"}")
					.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(reply != null ? 200 : 404, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		reply("stat/upload", "{\"code\":0}");
	}

	/** Answers path (below /billing/) with json from now on. */
	public BillingServerStub reply(String path, String json) {
		replies.put(path, json);
		return this;
	}

	/** The code endpoints serve the app's own config assets, whose format is the reply format. */
	public BillingServerStub serveAppConfigs(Path assets) throws IOException {
		String[][] paths = { { "sms_codes", "china_telecom.json" },
				{ "chinamobile_paycodes", "china_mobile.json" },
				{ "chinaunicom_paycodes", "china_unicom.json" },
				{ "chinaunicom_wostore_paycodes", "china_unicom_wostore.json" },
				{ "chinatelecom_ewing_paycodes", "china_telecom_ewing.json" },
				{ "mokoupay_paycodes", "mokoupay.json" } };
		for (String[] p : paths) {
			reply("payment_method/" + p[0], Files.readString(assets.resolve(p[1])));
		}
		return this;
	}

	public void start() {
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	public void stop() {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	public List<Request> requests() {
		return requests;
	}

	public List<Request> requests(String path) {
		return requests.stream().filter(r -> r.path.equals(path)).collect(Collectors.toList());
	}
}
