package com.mironex.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

/** One reply of the server replacement: status, body and headers. */
public class Reply {

	static final Gson GSON = new GsonBuilder().serializeNulls().create();

	final int status;
	final String body;
	/** a binary body (images, zip files), sent as is */
	byte[] bytes;
	String contentType = "application/octet-stream";
	final Map<String, String> headers = new LinkedHashMap<String, String>();

	public Reply(int status, String body) {
		this.status = status;
		this.body = body == null ? "" : body;
	}

	/** 200 with the object (Map, List, JsonElement, String ...) as JSON. */
	public static Reply json(Object value) {
		return json(200, value);
	}

	public static Reply json(int status, Object value) {
		return new Reply(status, value instanceof String ? (String) value : GSON.toJson(value));
	}

	/** An error in the app's convention: {"statusCode":N,"detail":"..."} with that HTTP status. */
	public static Reply error(int status, String detail) {
		return json(status, Json.obj("statusCode", status, "detail", detail));
	}

	/** The app's status reply: {"statusCode":1,"statusMessage":"..."} (BeenHereShortList). */
	public static Reply status(int code, String message) {
		return json(Json.obj("statusCode", code, "statusMessage", message));
	}

	public static Reply bytes(byte[] data, String contentType) {
		Reply reply = new Reply(200, "");
		reply.bytes = data;
		return reply.type(contentType);
	}

	public Reply header(String name, String value) {
		headers.put(name, value);
		return this;
	}

	public Reply type(String contentType) {
		this.contentType = contentType;
		return this;
	}
}
