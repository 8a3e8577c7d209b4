package com.mironex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The server replacement's data: tables of JSON objects, seeded from seed/*.json (one file per
 * area, each an object of named arrays), changed in memory by the requests, plus the sessions.
 */
public class Store {

	public static final String SESSION_COOKIE = "MNSESSION";

	private static final String[] SEED_FILES = {"base", "auth", "home", "background", "hotels", "reviews", "destinations",
			"packages", "blogs"};

	private final Map<String, List<JsonObject>> mTables = new LinkedHashMap<String, List<JsonObject>>();
	private final Map<String, String> mSessions = new HashMap<String, String>();
	private int mNextId = 90000;

	Store() {
		for (String name : SEED_FILES) {
			InputStream in = Store.class.getResourceAsStream("/seed/" + name + ".json");
			if (in == null) {
				continue;
			}
			JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
			for (Map.Entry<String, JsonElement> table : seed.entrySet()) {
				for (JsonElement row : table.getValue().getAsJsonArray()) {
					table(table.getKey()).add(row.getAsJsonObject());
				}
			}
		}
	}

	/** The rows of a table (created empty when unknown); changes are kept. Synchronized with the requests
	 * (they hold the store), as a test may look a table up while a request creates it. */
	public synchronized List<JsonObject> table(String name) {
		List<JsonObject> rows = mTables.get(name);
		if (rows == null) {
			rows = new ArrayList<JsonObject>();
			mTables.put(name, rows);
		}
		return rows;
	}

	/** The row whose field equals the value (compared as text), or null. */
	public JsonObject find(String table, String field, Object value) {
		for (JsonObject row : table(table)) {
			if (row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equals(String.valueOf(value))) {
				return row;
			}
		}
		return null;
	}

	public JsonObject byId(String table, Object id) {
		return find(table, "id", id);
	}

	/** The rows whose field equals the value. */
	public List<JsonObject> where(String table, String field, Object value) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject row : table(table)) {
			if (row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equals(String.valueOf(value))) {
				rows.add(row);
			}
		}
		return rows;
	}

	/** Adds the row with a new numeric "id" (unless it has one) and returns it. */
	public JsonObject insert(String table, JsonObject row) {
		if (!row.has("id")) {
			row.addProperty("id", nextId());
		}
		table(table).add(row);
		return row;
	}

	public int nextId() {
		return mNextId++;
	}

	/** A copy of a row as a JSON tree the replies can change freely. */
	public static JsonObject copy(JsonObject row) {
		return row.deepCopy();
	}

	public static JsonArray array(List<JsonObject> rows) {
		JsonArray array = new JsonArray();
		for (JsonObject row : rows) {
			array.add(row);
		}
		return array;
	}

	/** Opens a session for the user and returns its cookie value. */
	public String openSession(String userId) {
		String token = UUID.randomUUID().toString();
		mSessions.put(token, userId);
		return token;
	}

	public void closeSession(String token) {
		mSessions.remove(token);
	}

	public String userOfSession(String token) {
		return token == null ? null : mSessions.get(token);
	}
}
