package com.mironex.server;

import com.google.gson.JsonObject;
import com.mironex.HIQConstant;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The server replacement's blog, profile, follower and featured traveller endpoints. */
final class BlogApi {

	private BlogApi() {
	}

	static void register(MiroNexServer server) {
		// BLOG_LIST and BLOG_OVERVIEW share a path: an id after it asks for one blog
		server.route("GET", HIQConstant.BLOG_LIST, (call, store) ->
				call.id(null) == null ? Reply.json(Json.page(call, "blogs", blogs(store, null), 2)) : blog(call, store));
		server.route("GET", HIQConstant.BLOG_SEARCH_URL, (call, store) ->
				Reply.json(Json.page(call, "blogs", blogs(store, call.param("q", "").trim().toLowerCase(Locale.US)), 2)));
		server.route("GET", HIQConstant.BLOG_RECOMMONDATIONURL, BlogApi::recommendations);
	}

	/** The blogs, newest first; with a term, those whose title, summary or blocks mention it. */
	private static List<Object> blogs(Store store, String term) {
		List<Object> blogs = new ArrayList<Object>();
		for (JsonObject row : store.table("blogs")) {
			StringBuilder text = new StringBuilder(row.get("title").getAsString()).append(' ')
					.append(row.get("shortDescription").getAsString());
			for (JsonObject block : store.where("blogBlocks", "blogId", row.get("id").getAsString())) {
				text.append(' ').append(block.get("title").getAsString()).append(' ').append(block.get("body").getAsString());
			}
			if (term == null || text.toString().toLowerCase(Locale.US).contains(term)) {
				blogs.add(summary(store, row));
			}
		}
		return blogs;
	}

	static Map<String, Object> summary(Store store, JsonObject blog) {
		String id = blog.get("id").getAsString();
		return Json.obj("id", blog.get("id").getAsInt(), "title", blog.get("title").getAsString(),
				"shortDescription", blog.get("shortDescription").getAsString(),
				"link", "{server}/blog/" + id, "shortLink", "{server}/b/" + id, "coverPhoto", cover(store, blog),
				"publishedDate", blog.get("publishedDate").getAsString());
	}

	private static Map<String, Object> cover(Store store, JsonObject blog) {
		JsonObject author = store.byId("users", blog.get("author").getAsString());
		JsonObject place = store.byId("destinations", blog.get("destinationId").getAsString());
		return Json.obj("url", blog.get("coverPhotoUrl").getAsString(),
				"attribution", "Photo: " + author.get("displayName").getAsString(),
				"caption", place == null ? "" : place.get("displayName").getAsString());
	}

	/** One blog with its blocks; a blog without blocks is not valid (the app opens its web page). */
	private static Reply blog(Call call, Store store) {
		JsonObject blog = store.byId("blogs", call.id(""));
		if (blog == null) {
			return Reply.error(404, "No such blog");
		}
		Map<String, Object> reply = summary(store, blog);
		reply.put("id", blog.get("id").getAsString());
		List<Object> blocks = new ArrayList<Object>();
		for (JsonObject block : store.where("blogBlocks", "blogId", blog.get("id").getAsString())) {
			blocks.add(block(call, store, block));
		}
		reply.put("isValid", !blocks.isEmpty());
		reply.put("blocks", blocks);
		return Reply.json(reply);
	}

	private static Map<String, Object> block(Call call, Store store, JsonObject block) {
		String type = block.get("objectType").getAsString();
		String objectId = block.get("objectId").getAsString();
		JsonObject item = SocialApi.item(store, type, objectId);
		String name = SocialApi.text(item, "displayName", SocialApi.text(item, "name", ""));
		JsonObject place = item.has("destinationId") ? store.byId("destinations", item.get("destinationId").getAsString()) : item;
		Map<String, Object> extras = Json.obj("destinationName", place.get("displayName").getAsString(),
				"destinationId", place.get("id").getAsString(), "objectType", place.get("isState").getAsBoolean() ? "state" : "destination");
		Map<String, Object> reply = Json.obj("id", block.get("id") == null ? objectId : block.get("id").getAsString(),
				"title", block.get("title").getAsString(), "body", block.get("body").getAsString(),
				"objectId", Integer.parseInt(objectId), "objectType", type, "objectName", name,
				"image", Json.obj("url", block.get("image").getAsString(), "attribution", SocialApi.text(block, "attribution", null)),
				"hotel", extras, "sightseeing", extras, "holidays", extras,
				"reviews", Json.obj("objectType", type, "objectId", Integer.parseInt(objectId), "objectName", name,
						"text", SocialApi.text(item, "reviewsCount", "0") + " reviews of " + name),
				"beenHere", call.userId != null && marked(store, "beenHere", call.userId, type, objectId),
				"shortlisted", call.userId != null && marked(store, "shortlists", call.userId, type, objectId));
		if (block.has("featuredTraveller")) {
			JsonObject user = store.byId("users", block.get("featuredTraveller").getAsString());
			reply.put("hasFeaturedTraveller", true);
			reply.put("featuredTravellers", Json.obj("travellerId", user.get("id").getAsInt(), "displayName", user.get("displayName").getAsString()));
		}
		return reply;
	}

	static boolean marked(Store store, String table, String userId, String type, String objectId) {
		for (JsonObject row : store.where(table, "userId", userId)) {
			if (row.get("objectType").getAsString().equalsIgnoreCase(type) && row.get("objectId").getAsString().equals(objectId)) {
				return true;
			}
		}
		return false;
	}

	/** Other blogs about the same destination first, then the rest. */
	private static Reply recommendations(Call call, Store store) {
		JsonObject blog = store.byId("blogs", call.id(""));
		if (blog == null) {
			return Reply.error(404, "No such blog");
		}
		List<Object> near = new ArrayList<Object>();
		List<Object> rest = new ArrayList<Object>();
		for (JsonObject row : store.table("blogs")) {
			if (row != blog) {
				(row.get("destinationId").equals(blog.get("destinationId")) ? near : rest).add(summary(store, row));
			}
		}
		near.addAll(rest);
		return Reply.json(Json.obj("blogs", near));
	}
}
