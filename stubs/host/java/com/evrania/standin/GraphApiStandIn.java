/*
 * STAND-IN for Facebook's Graph API servers, which can't be had here. A small HTTPS server on the
 * loopback address that answers from its own data (stubs/host/graph.json: the app's settings,
 * users with their tokens, friends, invitable friends and app requests), keeps what is posted
 * and deletes what is deleted. The SDK reaches it through its own setting
 * FacebookSdk.setFacebookDomain("localhost:" + port()); the JVM resolves graph.localhost and
 * trusts the certificate made at build time through surefire's argLine.
 */
package com.evrania.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class GraphApiStandIn {
	private final HttpsServer server;
	private final JSONObject data;
	private long lastId = 900000;

	private GraphApiStandIn(HttpsServer server, JSONObject data) {
		this.server = server;
		this.data = data;
	}

	/** Starts the server on a free loopback port with the data of stubs/host/graph.json. */
	public static GraphApiStandIn start() throws Exception {
		char[] password = "changeit".toCharArray();
		KeyStore keyStore = KeyStore.getInstance("JKS");
		try (InputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
			keyStore.load(in, password);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, password);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keys.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		GraphApiStandIn standIn = new GraphApiStandIn(server, new JSONObject(new String(
				Files.readAllBytes(Paths.get("stubs/host/graph.json")), StandardCharsets.UTF_8)));
		server.createContext("/", standIn::handle);
		server.start();
		return standIn;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized String tokenOf(String userId) throws Exception {
		return user("id", userId).getString("token");
	}

	/** Keeps a game request sent from the user to each recipient; returns its id. */
	public synchronized String addRequest(String fromId, List<String> to, String message,
			String requestData) throws Exception {
		String id = String.valueOf(++lastId);
		for (String toId : to) {
			data.getJSONArray("apprequests").put(new JSONObject().put("id", id).put("from", fromId)
					.put("to", toId).put("message", message).put("data", requestData));
		}
		return id;
	}

	public synchronized String newId() {
		return String.valueOf(++lastId);
	}

	private void handle(HttpExchange exchange) {
		int status = 200;
		JSONObject answer;
		try {
			Map<String, String> params = new HashMap<>();
			parseForm(exchange.getRequestURI().getRawQuery(), params);
			byte[] body = exchange.getRequestBody().readAllBytes();
			if (body.length > 0 && "gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
				body = new GZIPInputStream(new ByteArrayInputStream(body)).readAllBytes();
			}
			parseForm(new String(body, StandardCharsets.UTF_8), params);
			String method = params.containsKey("method") ? params.get("method").toUpperCase()
					: exchange.getRequestMethod();
			StringBuilder path = new StringBuilder();
			String[] segments = exchange.getRequestURI().getRawPath().split("/");
			for (String segment : segments) {
				// Version segments such as v2.12 are dropped, so every API version gets the same
				// answers, unlike the Graph API, whose behaviour differs by version.
				if (!segment.isEmpty() && !segment.matches("v\\d+\\.\\d+")) {
					path.append(path.length() > 0 ? "/" : "").append(URLDecoder.decode(segment, "UTF-8"));
				}
			}
			synchronized (this) {
				answer = answer(method, path.toString(), params);
			}
		} catch (Exception e) {
			answer = error(100, "Stand-in failed: " + e);
		}
		if (answer.has("error")) {
			status = 400;
		}
		try {
			byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
			exchange.sendResponseHeaders(status, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		} catch (Exception e) {
			exchange.close();
		}
	}

	/**
	 * Only the paths handled below are served, all from the graph.json data, and any fields
	 * parameter is ignored; the Graph API serves many more endpoints and returns just the fields
	 * asked for. Anything else gets an error with code 100.
	 */
	private JSONObject answer(String method, String path, Map<String, String> params) throws Exception {
		JSONObject app = data.getJSONObject("app");
		if ("GET".equals(method) && path.equals(app.getString("id"))) {
			return app;
		}
		JSONObject me = user("token", params.get("access_token"));
		if (me == null) {
			return error(190, "Invalid OAuth access token.");
		}
		String myId = me.getString("id");
		if ("GET".equals(method) && path.equals("me")) {
			return new JSONObject().put("id", myId).put("name", me.getString("name"));
		}
		if ("GET".equals(method) && path.equals("me/friends")) {
			JSONArray friends = new JSONArray();
			JSONArray ids = me.getJSONArray("friends");
			for (int i = 0; i < ids.length(); i++) {
				JSONObject friend = user("id", ids.getString(i));
				friends.put(new JSONObject().put("id", friend.get("id")).put("name", friend.get("name")));
			}
			return new JSONObject().put("data", friends);
		}
		if ("GET".equals(method) && path.equals("me/invitable_friends")) {
			return new JSONObject().put("data", me.getJSONArray("invitable_friends"));
		}
		JSONArray requests = data.getJSONArray("apprequests");
		if ("GET".equals(method) && path.equals("me/apprequests")) {
			JSONArray received = new JSONArray();
			for (int i = 0; i < requests.length(); i++) {
				JSONObject request = requests.getJSONObject(i);
				if (myId.equals(request.getString("to"))) {
					JSONObject from = user("id", request.getString("from"));
					received.put(new JSONObject().put("id", request.getString("id") + "_" + myId)
							.put("from", new JSONObject().put("id", from.get("id")).put("name", from.get("name")))
							.put("message", request.opt("message")).put("data", request.opt("data")));
				}
			}
			return new JSONObject().put("data", received);
		}
		if ("DELETE".equals(method)) {
			for (int i = 0; i < requests.length(); i++) {
				JSONObject request = requests.getJSONObject(i);
				String uniqueId = request.getString("id") + "_" + request.getString("to");
				if (uniqueId.equals(path) && myId.equals(request.getString("to"))) {
					requests.remove(i);
					return new JSONObject().put("success", true);
				}
			}
			return error(100, "Unsupported delete request: " + path);
		}
		if ("POST".equals(method) && path.startsWith("me/")) {
			// an Open Graph object or action, or a feed post: kept under the user, answered by id
			String id = newId();
			if (!data.has("posts")) {
				data.put("posts", new JSONArray());
			}
			data.getJSONArray("posts").put(new JSONObject(params).put("id", id).put("path", path));
			// The posted parameters are stored without any check and answered with a fresh id,
			// prefixed with the user id only for me/feed, whereas the Graph API validates what is
			// posted.
			return new JSONObject().put("id", path.equals("me/feed") ? myId + "_" + id : id);
		}
		return error(100, "Unsupported " + method + " request: " + path);
	}

	private JSONObject user(String key, String value) throws Exception {
		JSONArray users = data.getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			if (users.getJSONObject(i).getString(key).equals(value)) {
				return users.getJSONObject(i);
			}
		}
		return null;
	}

	private static JSONObject error(int code, String message) {
		try {
			return new JSONObject().put("error", new JSONObject().put("message", message)
					.put("type", code == 190 ? "OAuthException" : "GraphMethodException").put("code", code));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static void parseForm(String form, Map<String, String> params) throws Exception {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}
}
