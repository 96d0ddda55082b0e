/*
 * STAND-IN for the SDK's account server, a game's server that is not rebuilt here. A plain HTTP
 * server on the loopback address: it reverses NetworkDataProtection on the request body, binds
 * each (type, uid) to an account id (the same pair gets the same account each time, a new pair a
 * new one) and answers code "0" with it under "r2uid". A body it can't read, or one without a
 * uid, gets a non-zero code and a message. Point the SDK at url() with the application's
 * meta-data R2_SERVER_URL.
 */
package com.evrania.standin;

import com.evrania.sdk.sec.NetworkDataProtection;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class AccountServerStandIn {
	private final HttpServer server;
	private final Map<String, String> accounts = new HashMap<>();

	private AccountServerStandIn(HttpServer server) {
		this.server = server;
	}

	public static AccountServerStandIn start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		AccountServerStandIn standIn = new AccountServerStandIn(server);
		server.createContext("/login/thirdparty", standIn::handle);
		server.start();
		return standIn;
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String answer;
		try {
			answer = login(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		} catch (Exception e) {
			answer = "{\"code\":\"1001\",\"message\":\"unreadable request\"}";
		}
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private synchronized String login(String body) throws Exception {
		JSONObject request = new JSONObject(NetworkDataProtection.getInstance().decrypt_base64(body));
		String uid = request.optString("uid");
		if (uid.isEmpty()) {
			return new JSONObject().put("code", "1002").put("message", "no third party uid").toString();
		}
		String key = request.optString("type") + ":" + uid;
		String account = accounts.get(key);
		if (account == null) {
			account = String.valueOf(100001 + accounts.size());
			accounts.put(key, account);
		}
		return new JSONObject().put("code", "0").put("message", "OK").put("r2uid", account).toString();
	}
}
