package com.mironex.server;

import com.google.gson.JsonObject;
import com.mironex.HIQConstant;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The signed-in user's shortlist, "been here" marks and follows, shared by every kind of item
 * (hotels, destinations and states, sightseeing, blogs, holiday packages) and by users.
 */
final class SocialApi {

	private SocialApi() {
	}

	static void register(MiroNexServer server) {
		server.route("POST", HIQConstant.BLOG_ADDSHORTLIST_URL, (call, store) -> mark(call, store, "shortlists"));
		server.route("POST", HIQConstant.BLOG_BEENHERE_URL, (call, store) -> mark(call, store, "beenHere"));
		server.route("GET", HIQConstant.BLOG_GET_SHORTLIST_URL, SocialApi::shortlist);
		server.route("GET", HIQConstant.FOLLOW_API, (call, store) -> follow(call, store, true));
		server.route("DELETE", HIQConstant.FOLLOW_API, (call, store) -> follow(call, store, false));
	}

	/** Adds {object_id, object_type} to the user's table, or removes it with "delete":"1". */
	private static Reply mark(Call call, Store store, String table) {
		if (call.userId == null) {
			return Reply.error(401, "Please sign in");
		}
		String objectId = call.param("object_id");
		String objectType = call.param("object_type", "").toLowerCase(Locale.US);
		if (objectId == null || objectType.isEmpty()) {
			return Reply.error(422, "object_id and object_type are required");
		}
		JsonObject existing = null;
		for (JsonObject row : store.where(table, "userId", call.userId)) {
			if (row.get("objectId").getAsString().equals(objectId) && row.get("objectType").getAsString().equals(objectType)) {
				existing = row;
			}
		}
		if ("1".equals(call.param("delete"))) {
			store.table(table).remove(existing);
			return Reply.status(1, "Removed");
		}
		if (existing == null) {
			JsonObject row = new JsonObject();
			row.addProperty("userId", call.userId);
			row.addProperty("objectId", Integer.parseInt(objectId));
			row.addProperty("objectType", objectType);
			store.insert(table, row);
		}
		return Reply.status(1, "Created");
	}

	/** The user's shortlist with each item's name, picture and ratings, a page at a time (a guest's is empty). */
	private static Reply shortlist(Call call, Store store) {
		List<Object> results = new ArrayList<Object>();
		for (JsonObject row : store.where("shortlists", "userId", String.valueOf(call.userId))) {
			String type = row.get("objectType").getAsString();
			JsonObject item = item(store, type, row.get("objectId").getAsString());
			if (item == null) {
				continue;
			}
			boolean place = item.has("destinationId");
			JsonObject parent = place ? store.byId("destinations", item.get("destinationId").getAsString()) : null;
			results.add(Json.obj("objectId", row.get("objectId").getAsString(),
					"objectType", type,
					"objectName", text(item, "displayName", text(item, "name", text(item, "title", ""))),
					"iconUrl", text(item, "bestPhotoUrl", text(item, "photoUrl", text(item, "coverPhotoUrl", ""))),
					"overAllRating", text(item, "rating", "0"), "ratingsCount", text(item, "reviewsCount", "0"),
					"reviewsCount", text(item, "reviewsCount", "0"), "duration", text(item, "durationString", ""),
					"parentObjectName", parent == null ? "" : parent.get("displayName").getAsString()));
		}
		return Reply.json(Json.page(call, "results", results, 10));
	}

	static JsonObject item(Store store, String type, String id) {
		switch (type.toLowerCase(Locale.US)) {
			case "hotel":
				return store.byId("hotels", id);
			case "destination":
			case "state":
				return store.byId("destinations", id);
			case "sightseeing":
				return store.byId("attractions", id);
			case "blog":
				return store.byId("blogs", id);
			case "holiday":
				return store.byId("packages", id);
			default:
				return null;
		}
	}

	static String text(JsonObject row, String field, String def) {
		return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : def;
	}

	/** Follows (or unfollows) the user whose id follows the endpoint's path. */
	private static Reply follow(Call call, Store store, boolean follow) {
		if (call.userId == null) {
			return Reply.error(401, "Please sign in");
		}
		String followed = call.id(null);
		if (followed == null || store.byId("users", followed) == null) {
			return Reply.error(404, "No such traveller");
		}
		JsonObject existing = null;
		for (JsonObject row : store.where("follows", "follower", call.userId)) {
			if (row.get("followed").getAsString().equals(followed)) {
				existing = row;
			}
		}
		if (follow && existing == null) {
			JsonObject row = new JsonObject();
			row.addProperty("follower", call.userId);
			row.addProperty("followed", followed);
			store.insert("follows", row);
		} else if (!follow) {
			store.table("follows").remove(existing);
		}
		return Reply.status(1, follow ? "Following" : "Unfollowed");
	}
}
