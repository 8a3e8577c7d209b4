package com.mironex.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * The server replacement: a small working stand-in for the app's backend (which can't be had
 * here). It binds to loopback, answers only the endpoints the app calls, from the seed data in
 * {@link Store} and the state that requests change, and points the app at itself through the
 * system property {@code mironex.server} that HIQConstant reads at start.
 * Every reply is sent as application/octet-stream: the app reads replies with async-http's
 * BinaryHttpResponseHandler, which refuses other types.
 */
public class MiroNexServer {

	/** A handler computes the reply of one endpoint from the call and the store. */
	public interface Handler {
		Reply handle(Call call, Store store) throws Exception;
	}

	private static MiroNexServer sInstance;

	private final HttpServer mServer;
	private final Store mStore = new Store();
	private final Map<String, Handler> mRoutes = new ConcurrentHashMap<String, Handler>();
	private final List<Call> mCalls = Collections.synchronizedList(new ArrayList<Call>());

	private MiroNexServer(int port) throws IOException {
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		mServer.createContext("/", this::serve);
		mServer.setExecutor(Executors.newFixedThreadPool(4));
	}

	/** Starts the server once per JVM on a free port (or the given one) and points the app at it. */
	public static synchronized MiroNexServer start(int port) throws IOException {
		if (sInstance == null) {
			sInstance = new MiroNexServer(port);
			sInstance.mServer.start();
			System.setProperty("mironex.server", sInstance.baseUrl());
			Api.registerAll(sInstance);
		}
		return sInstance;
	}

	public static MiroNexServer get() {
		return sInstance;
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort();
	}

	public Store store() {
		return mStore;
	}

	/**
	 * Registers a handler for METHOD and the path of an endpoint URL (host and query are dropped);
	 * returns the handler it replaces, or null.
	 */
	public Handler route(String method, String endpointUrl, Handler handler) {
		return mRoutes.put(method + " " + pathOf(endpointUrl), handler);
	}

	public static String pathOf(String url) {
		// a format's first %s and a query end the fixed part of the path
		int cut = url.indexOf("%s");
		url = cut >= 0 ? url.substring(0, cut) : url;
		cut = url.indexOf('?');
		url = cut >= 0 ? url.substring(0, cut) : url;
		String path = URI.create(url.replace(" ", "%20")).getRawPath();
		return path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
	}

	/** The calls received so far, oldest first (what the app sent). */
	public List<Call> calls() {
		synchronized (mCalls) {
			return new ArrayList<Call>(mCalls);
		}
	}

	/** The last call to the path of an endpoint URL, or null. */
	public Call lastCall(String endpointUrl) {
		String path = pathOf(endpointUrl);
		List<Call> calls = calls();
		for (int i = calls.size() - 1; i >= 0; i--) {
			if (calls.get(i).matches(path)) {
				return calls.get(i);
			}
		}
		return null;
	}

	private Handler find(Call call) {
		Handler handler = mRoutes.get(call.method + " " + call.path);
		if (handler != null) {
			return handler;
		}
		// longest registered prefix: ids and other values follow the endpoint's path
		String best = null;
		for (String key : mRoutes.keySet()) {
			String prefix = key.substring(key.indexOf(' ') + 1);
			boolean under = call.path.startsWith(prefix) && (call.path.length() == prefix.length()
					|| call.path.charAt(prefix.length()) == '/' || prefix.endsWith("/"));
			if (key.startsWith(call.method + " ") && under && (best == null || key.length() > best.length())) {
				best = key;
			}
		}
		if (best != null) {
			call.rest = call.path.substring(best.length() - best.indexOf(' ') - 1);
			if (call.rest.startsWith("/")) {
				call.rest = call.rest.substring(1);
			}
			return mRoutes.get(best);
		}
		return null;
	}

	private void serve(HttpExchange exchange) throws IOException {
		Reply reply;
		try {
			Call call = Call.read(exchange, mStore);
			Handler handler = find(call);
			if (handler == null) {
				System.err.println("server replacement: no endpoint for " + call + " " + call.form + " " + call.text());
				reply = Reply.error(404, "No endpoint " + call.method + " " + call.path);
			} else {
				synchronized (mStore) {
					reply = handler.handle(call, mStore);
				}
			}
			// recorded once handled, so a test that sees the call also sees what it stored
			mCalls.add(call);
		} catch (Exception e) {
			e.printStackTrace();
			reply = Reply.error(500, String.valueOf(e));
		}
		// seed values name the server's own address as {server}
		byte[] body = reply.bytes != null ? reply.bytes : reply.body.replace("{server}", baseUrl()).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", reply.contentType);
		for (Map.Entry<String, String> header : reply.headers.entrySet()) {
			exchange.getResponseHeaders().add(header.getKey(), header.getValue());
		}
		exchange.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
		exchange.close();
	}

	/** Runs the server alone: java ... com.mironex.server.MiroNexServer [port] */
	public static void main(String[] args) throws IOException {
		MiroNexServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("server replacement at " + server.baseUrl());
	}
}
