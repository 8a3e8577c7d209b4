package com.mironex.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** One request as the server replacement read it: method, path, query, body, form parts, session. */
public class Call {

	public final String method;
	public final String path;
	public final String rawQuery;
	public final Map<String, String> query = new LinkedHashMap<String, String>();
	/** multipart or url-encoded fields; a file part's value is its file name */
	public final Map<String, String> form = new LinkedHashMap<String, String>();
	/** multipart file parts: field name -> bytes */
	public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
	public final Map<String, String> headers = new LinkedHashMap<String, String>();
	public final byte[] body;
	public final String host;
	/** the signed-in user's id from the session cookie, or null */
	public final String userId;
	/** the part of the path after the matched endpoint path (ids), set by the router */
	public String rest = "";
	/** the body as a JSON object, parsed on first use (see parsedJson) */
	private JsonObject parsed;

	private Call(HttpExchange exchange, byte[] body, Store store) {
		method = exchange.getRequestMethod();
		String rawPath = exchange.getRequestURI().getRawPath();
		path = rawPath.length() > 1 && rawPath.endsWith("/") ? rawPath.substring(0, rawPath.length() - 1) : rawPath;
		rawQuery = exchange.getRequestURI().getRawQuery();
		parseParams(rawQuery, query);
		for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
			headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
		}
		host = headers.containsKey("host") ? headers.get("host") : "127.0.0.1";
		this.body = body;
		String type = header("content-type");
		if (type.startsWith("multipart/form-data")) {
			parseMultipart(type);
		} else if (type.startsWith("application/x-www-form-urlencoded")) {
			parseParams(text(), form);
		}
		userId = store.userOfSession(cookie(Store.SESSION_COOKIE));
	}

	static Call read(HttpExchange exchange, Store store) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return new Call(exchange, out.toByteArray(), store);
	}

	public String header(String name) {
		String value = headers.get(name.toLowerCase());
		return value == null ? "" : value;
	}

	public String cookie(String name) {
		for (String part : header("cookie").split(";")) {
			String[] pair = part.trim().split("=", 2);
			if (pair.length == 2 && pair[0].equals(name)) {
				return pair[1];
			}
		}
		return null;
	}

	public String text() {
		return new String(body, StandardCharsets.UTF_8);
	}

	/** The body as a JSON object ({} when empty or not an object); each caller gets its own copy. */
	public JsonObject json() {
		return parsedJson().deepCopy();
	}

	/** The body parsed once per call; param reads it, json() hands out copies of it. */
	private JsonObject parsedJson() {
		if (parsed == null) {
			try {
				JsonElement element = JsonParser.parseString(text());
				parsed = element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
			} catch (RuntimeException e) {
				parsed = new JsonObject();
			}
		}
		return parsed;
	}

	/** A value from the query, the form or the JSON body, in that order; def when absent. */
	public String param(String name, String def) {
		if (query.containsKey(name)) {
			return query.get(name);
		}
		if (form.containsKey(name)) {
			return form.get(name);
		}
		JsonObject json = parsedJson();
		if (json.has(name) && !json.get(name).isJsonNull()) {
			JsonElement value = json.get(name);
			return value.isJsonPrimitive() ? value.getAsString() : value.toString();
		}
		return def;
	}

	public String param(String name) {
		return param(name, null);
	}

	public int intParam(String name, int def) {
		try {
			return Integer.parseInt(param(name, String.valueOf(def)).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** The first path segment after the endpoint's path (an id), or def. */
	public String id(String def) {
		String first = rest.split("/")[0];
		return first.isEmpty() ? def : first;
	}

	public boolean matches(String endpointPath) {
		return path.equals(endpointPath) || path.startsWith(endpointPath + "/");
	}

	/** This call's own URL with the query parameter page set to the given number, last. */
	public String urlWithPage(int page) {
		StringBuilder url = new StringBuilder("http://").append(host).append(path).append('?');
		for (Map.Entry<String, String> entry : query.entrySet()) {
			if (!entry.getKey().equals("page")) {
				url.append(encode(entry.getKey())).append('=').append(encode(entry.getValue())).append('&');
			}
		}
		return url.append("page=").append(page).toString();
	}

	private static String encode(String value) {
		try {
			return java.net.URLEncoder.encode(value, "UTF-8");
		} catch (IOException e) {
			return value;
		}
	}

	private static void parseParams(String raw, Map<String, String> into) {
		if (raw == null || raw.isEmpty()) {
			return;
		}
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			String[] kv = pair.split("=", 2);
			into.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
		}
	}

	private static String decode(String value) {
		try {
			// a query string and a url-encoded form read "+" as a space; a literal plus comes as %2B
			return URLDecoder.decode(value, "UTF-8");
		} catch (IOException | IllegalArgumentException e) {
			return value;
		}
	}

	private void parseMultipart(String type) {
		int at = type.indexOf("boundary=");
		if (at < 0) {
			return;
		}
		String boundary = "--" + type.substring(at + 9).replace("\"", "").split(";")[0].trim();
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) {
				continue;
			}
			String head = part.substring(0, split);
			String content = part.substring(split + 4);
			if (content.endsWith("\r\n")) {
				content = content.substring(0, content.length() - 2);
			}
			java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
			if (!name.find()) {
				continue;
			}
			java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
			byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			if (file.find()) {
				files.put(name.group(1), bytes);
				form.put(name.group(1), file.group(1));
			} else {
				form.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}

	@Override
	public String toString() {
		return method + " " + path + (rawQuery == null ? "" : "?" + rawQuery);
	}
}
