package com.mironex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mironex.HIQConstant;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * The endpoints the app calls while it starts: the session (user info), the version check, the
 * referral registration, the home sections, the shortlist sync, the nearest destination, and the
 * placeholder images the seed data links to.
 */
final class StartApi {

	private StartApi() {
	}

	static void register(MiroNexServer server) {
		server.route("GET", HIQConstant.USER_INFO_DETAILS_URL, StartApi::session);
		server.route("GET", HIQConstant.VERSION_CHECK_URL, (call, store) ->
				Reply.json(Json.obj("_embedded", Json.obj("api_details", store.table("appVersions")))));
		server.route("GET", HIQConstant.CYVERIA_URL, StartApi::referral);
		server.route("GET", HIQConstant.HOME_URL, StartApi::home);
		server.route("GET", HIQConstant.SHORTLIST_SYNC, StartApi::shortlistSync);
		server.route("GET", HIQConstant.GET_MAPSEARCH_DESTINATION, StartApi::nearestDestinations);
		server.route("GET", "/img", StartApi::image);
	}

	/** Records the device's details and answers with the app's session settings. */
	private static Reply session(Call call, Store store) {
		String deviceId = call.param("sc_deviceid", "");
		JsonObject device = store.find("devices", "sc_deviceid", deviceId);
		if (device == null) {
			device = store.insert("devices", new JsonObject());
		}
		for (Map.Entry<String, String> param : call.query.entrySet()) {
			device.addProperty(param.getKey(), param.getValue());
		}
		JsonObject settings = store.table("settings").get(0);
		JsonObject dwell = settings.getAsJsonObject("dwell");
		Calendar day = Calendar.getInstance();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		day.add(Calendar.DAY_OF_YEAR, 1);
		String from = format.format(day.getTime());
		day.add(Calendar.DAY_OF_YEAR, 1);
		String to = format.format(day.getTime());
		Map<String, Object> reply = Json.obj("statusCode", 200,
				"showIntro", settings.get("showIntro").getAsBoolean(),
				"homeReactEnable", settings.get("homeReactEnable").getAsBoolean(),
				"demoVideoUrlId", settings.get("demoVideoUrlId").getAsString(),
				"defaultBookingFromDate", from, "defaultBookingToDate", to,
				"enable_cloudinary", settings.get("enableCloudinary").getAsInt(),
				"lastDbDelta", String.valueOf(lastDbChange(store)));
		for (Map.Entry<String, JsonElement> entry : dwell.entrySet()) {
			reply.put(entry.getKey(), entry.getValue().getAsInt());
		}
		Map<String, Object> notifications = Json.obj();
		for (Map.Entry<String, JsonElement> entry : settings.getAsJsonObject("geoTexts").entrySet()) {
			JsonObject texts = entry.getValue().getAsJsonObject();
			notifications.put(entry.getKey(), Json.obj("entryGeoStringTitle", texts.get("title").getAsString(),
					"entryGeoStringContent", texts.get("content").getAsString(),
					"entryGeoStringDeepLink", texts.get("link").getAsString()));
		}
		reply.put("notifications", notifications);
		JsonObject bundle = BackgroundApi.releasedBundle(store);
		if (bundle != null) {
			reply.put("reactBundle", bundle.get("name").getAsString());
		}
		return Reply.json(reply);
	}

	/** The time (seconds) of the newest change to the places the in-app database copies. */
	static long lastDbChange(Store store) {
		long newest = BackgroundApi.FIRST_SYNC;
		for (String table : new String[] {"destinations", "hotels", "attractions"}) {
			for (JsonObject row : store.table(table)) {
				if (row.has("changedAt")) {
					newest = Math.max(newest, row.get("changedAt").getAsLong());
				}
			}
		}
		return newest;
	}

	/** Registers the referral user (or, with update=true, stores the claimed mobile number). */
	private static Reply referral(Call call, Store store) {
		String userKey = call.param("userkey", "");
		JsonObject row = store.find("referralUsers", "userkey", userKey);
		if (row == null) {
			row = store.insert("referralUsers", new JsonObject());
		}
		for (Map.Entry<String, String> param : call.query.entrySet()) {
			row.addProperty(param.getKey(), param.getValue());
		}
		return Reply.status(1, "true".equals(call.param("update")) ? "Mobile number saved" : "Registered");
	}

	/** The home sections, made from the seed's destinations, hotels, sightseeing, packages and blogs. */
	private static Reply home(Call call, Store store) {
		List<Object> sections = new ArrayList<Object>();
		sections.add(section("Popular Destinations", "DESTINATION", "partialCarousel", store.table("destinations"),
				"displayName", "coverPhotoUrl"));
		sections.add(section("Top Hotels", "HOTEL", "partialCarousel", store.table("hotels"), "name", "bestPhotoUrl"));
		sections.add(section("Things to Do", "ATTRACTION", "partialCarousel", store.table("attractions"), "name", "photoUrl"));
		sections.add(section("Holiday Packages", "HOLIDAYS", "partialCarousel90", store.table("packages"), "title", "coverPhotoUrl"));
		sections.add(section("Travel Stories", "BLOG", "partialCarousel", store.table("blogs"), "title", "coverPhotoUrl"));
		return Reply.json(Json.obj("home", sections, "swipeEnabled", true, "feedOffset", 1));
	}

	private static Map<String, Object> section(String title, String type, String viewType, List<JsonObject> rows,
			String titleField, String photoField) {
		List<Object> objects = new ArrayList<Object>();
		for (JsonObject row : rows) {
			String id = row.get("id").getAsString();
			objects.add(Json.obj("id", row.get("id").getAsInt(), "title", row.get(titleField).getAsString(),
					"link", "mironex://mironex/" + type.toLowerCase(Locale.US) + "/" + id, "sid", id,
					"coverPhotoUrl", row.get(photoField).getAsString()));
		}
		return Json.obj("objects", objects, "objectTitle", title, "objectType", type, "allEnabled", true,
				"viewType", viewType, "objectTitleShown", true, "objectItemTitleShown", true);
	}

	/** The signed-in user's shortlist. */
	private static Reply shortlistSync(Call call, Store store) {
		if (call.userId == null) {
			return Reply.error(401, "Please sign in");
		}
		List<Object> rows = new ArrayList<Object>();
		for (JsonObject row : store.where("shortlists", "userId", call.userId)) {
			rows.add(Json.obj("objectId", row.get("objectId").getAsInt(), "objectType", row.get("objectType").getAsString(),
					"userNotes", row.has("userNotes") ? row.get("userNotes").getAsString() : ""));
		}
		return Reply.json(Json.obj("shortlists", rows));
	}

	/** The destinations nearest to latitude/longitude (all, by rank, without them), up to limit. */
	private static Reply nearestDestinations(Call call, Store store) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject row : store.table("destinations")) {
			if (!row.get("isState").getAsBoolean()) {
				rows.add(row);
			}
		}
		final String lat = call.param("latitude");
		final String lon = call.param("longitude");
		if (lat != null && lon != null) {
			final double la = Double.parseDouble(lat);
			final double lo = Double.parseDouble(lon);
			Collections.sort(rows, new Comparator<JsonObject>() {
				@Override
				public int compare(JsonObject a, JsonObject b) {
					return Double.compare(distance(a, la, lo), distance(b, la, lo));
				}
			});
		}
		JsonArray result = new JsonArray();
		for (JsonObject row : rows.subList(0, Math.min(rows.size(), call.intParam("limit", rows.size())))) {
			JsonObject item = new JsonObject();
			item.addProperty("id", row.get("id").getAsString());
			item.addProperty("name", row.get("displayName").getAsString());
			item.addProperty("cityDestinationid", row.get("id").getAsString());
			item.addProperty("cityName", row.get("displayName").getAsString());
			result.add(item);
		}
		return Reply.json(result);
	}

	static double distance(JsonObject row, double lat, double lon) {
		double dLat = Math.toRadians(row.get("latitude").getAsDouble() - lat);
		double dLon = Math.toRadians(row.get("longitude").getAsDouble() - lon);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
				* Math.cos(Math.toRadians(row.get("latitude").getAsDouble())) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** A small solid PNG whose colour follows the image's name (placeholder art). */
	private static Reply image(Call call, Store store) {
		int hash = call.rest.hashCode();
		int r = 80 + (hash & 0x7f), g = 80 + ((hash >> 8) & 0x7f), b = 80 + ((hash >> 16) & 0x7f);
		int width = 64, height = 48;
		byte[] raw = new byte[height * (width * 3 + 1)];
		for (int y = 0, i = 0; y < height; y++) {
			raw[i++] = 0;
			for (int x = 0; x < width; x++) {
				raw[i++] = (byte) r;
				raw[i++] = (byte) g;
				raw[i++] = (byte) b;
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		while (!deflater.finished()) {
			data.write(buffer, 0, deflater.deflate(buffer));
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
		chunk(png, "IHDR", new byte[] {0, 0, 0, (byte) width, 0, 0, 0, (byte) height, 8, 2, 0, 0, 0});
		chunk(png, "IDAT", data.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return Reply.bytes(png.toByteArray(), "image/png");
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] name = type.getBytes();
		writeInt(out, data.length);
		out.write(name, 0, 4);
		out.write(data, 0, data.length);
		CRC32 crc = new CRC32();
		crc.update(name);
		crc.update(data);
		writeInt(out, (int) crc.getValue());
	}

	private static void writeInt(ByteArrayOutputStream out, int value) {
		out.write(value >>> 24);
		out.write(value >>> 16);
		out.write(value >>> 8);
		out.write(value);
	}
}
