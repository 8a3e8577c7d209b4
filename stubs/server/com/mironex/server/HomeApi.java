/*
 * Builds the signed-in user's feed by turning reviews, earned badges, been-here marks and blogs
 * into maps that share the fields set by item(). It keeps items by the authors the user follows
 * plus the user, or by every author when the user follows nobody. The items are sorted by their
 * stored date text, newest first, and paged five at a time. Likes are added or removed as rows
 * keyed by user, type and object id, and item() counts them together with the anonymousLikes
 * counts. Destinations are ordered by rating, ranked by their position, and given the number of
 * packages that list them.
 */
package com.mironex.server;

import com.google.gson.JsonObject;
import com.mironex.HIQConstant;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The server replacement's home feed, likes, likers and destination list endpoints. The feed is
 * made from the travellers' reviews (ReviewApi's table reviews), badges earned (BlogApi's
 * userBadges, dated by badgeDates), "been here" marks and blogs; likes are kept in the table likes as {userId, objectType, objectId}, and the likes of
 * signed-out visitors counted in anonymousLikes.
 */
final class HomeApi {

	private static final String[][] LIKE_KINDS = {
			{HIQConstant.SOCIAL_LIKE_DESTINATION_REVIEW, "DESTINATION_REVIEW"},
			{HIQConstant.SOCIAL_LIKE_HOTEL_REVIEW, "HOTEL_REVIEW"},
			{HIQConstant.SOCIAL_LIKE_ATTRACTION_REVIEW, "ATTRACTION_REVIEW"},
			{HIQConstant.SOCIAL_LIKE_JOURNEY_REVIEW, "JOURNEY_REVIEW"},
			{HIQConstant.SOCIAL_LIKE_BLOG, "BLOG_FEATURE"},
			{HIQConstant.SOCIAL_LIKES_BEEN, "BEEN_HERE"},
			{HIQConstant.SOCIAL_LIKE_BADGE, "BADGE"}};

	private HomeApi() {
	}

	static void register(MiroNexServer server) {
		server.route("GET", HIQConstant.HOME_FEED_URL, HomeApi::feed);
		for (final String[] kind : LIKE_KINDS) {
			server.route("GET", kind[0], (call, store) -> like(call, store, kind[1], true));
			server.route("DELETE", kind[0], (call, store) -> like(call, store, kind[1], false));
		}
		server.route("GET", HIQConstant.SOCIAL_LIKERS_LIST, HomeApi::likers);
		server.route("GET", HIQConstant.GET_DESTINATION_LIST, (call, store) -> destinations(call, store, true));
		server.route("GET", HIQConstant.GET_INTERNATIONAL_DESTINATION_LIST, (call, store) -> destinations(call, store, false));
	}

	/** The signed-in user's feed: what the travellers they follow did (everyone's when they follow nobody), newest first. */
	private static Reply feed(Call call, Store store) {
		if (call.userId == null) {
			return Reply.error(401, "Please sign in");
		}
		List<String> authors = new ArrayList<String>();
		for (JsonObject row : store.where("follows", "follower", call.userId)) {
			authors.add(row.get("followed").getAsString());
		}
		boolean everyone = authors.isEmpty();
		authors.add(call.userId);
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (JsonObject review : store.table("reviews")) {
			Map<String, Object> item = review(store, call.userId, review);
			if (item != null && (everyone || authors.contains(review.get("userId").getAsString()))) {
				items.add(item);
			}
		}
		for (JsonObject earned : store.table("userBadges")) {
			String userId = earned.get("userId").getAsString();
			JsonObject badge = store.byId("badges", earned.get("badgeId").getAsString());
			if (badge != null && (everyone || authors.contains(userId))) {
				// a badge earned is known by user and badge: its feed id is userId * 1000 + badgeId
				String date = today();
				for (JsonObject when : store.where("badgeDates", "userId", userId)) {
					date = when.get("badgeId").getAsInt() == badge.get("id").getAsInt() ? when.get("date").getAsString() : date;
				}
				Map<String, Object> item = item(store, call.userId, userId, "BADGE",
						Integer.parseInt(userId) * 1000 + badge.get("id").getAsInt(), date, "earned the");
				item.put("badgeName", badge.get("name").getAsString());
				item.put("badgeDescription", badge.get("description").getAsString());
				item.put("imageUrl", badge.get("image").getAsString());
				item.put("parentObjectId", badge.get("id").getAsInt());
				items.add(item);
			}
		}
		for (JsonObject mark : store.table("beenHere")) {
			JsonObject place = SocialApi.item(store, mark.get("objectType").getAsString(), mark.get("objectId").getAsString());
			if (place != null && (everyone || authors.contains(mark.get("userId").getAsString()))) {
				Map<String, Object> item = item(store, call.userId, mark.get("userId").getAsString(), "BEEN_HERE",
						mark.get("id").getAsInt(), SocialApi.text(mark, "date", today()), "has been to");
				String kind = mark.get("objectType").getAsString().toUpperCase(Locale.US);
				parent(store, item, kind.equals("SIGHTSEEING") ? "ATTRACTION" : kind, place);
				items.add(item);
			}
		}
		for (JsonObject blog : store.table("blogs")) {
			if (everyone || authors.contains(blog.get("author").getAsString())) {
				Map<String, Object> item = item(store, call.userId, blog.get("author").getAsString(), "BLOG_FEATURE",
						blog.get("id").getAsInt(), blog.get("publishedDate").getAsString(), "wrote a blog");
				item.put("parentType", "BLOG");
				item.put("parentObjectId", blog.get("id").getAsInt());
				item.put("blogTitle", blog.get("title").getAsString());
				item.put("blogFeaturedText", blog.get("shortDescription").getAsString());
				cover(item, blog.get("coverPhotoUrl").getAsString());
				items.add(item);
			}
		}
		Collections.sort(items, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return ((String) b.get("date")).compareTo((String) a.get("date"));
			}
		});
		return Reply.json(Json.page(call, "wall_feed", items, 5));
	}

	/** A review (ReviewApi's table reviews) as a feed item. */
	private static Map<String, Object> review(Store store, String me, JsonObject review) {
		String kind = review.get("objectType").getAsString().toUpperCase(Locale.US);
		JsonObject place = SocialApi.item(store, kind.equals("ATTRACTION") ? "sightseeing" : kind, review.get("objectId").getAsString());
		if (place == null) {
			return null;
		}
		Map<String, Object> item = item(store, me, review.get("userId").getAsString(), kind + "_REVIEW",
				review.get("id").getAsInt(), review.get("reviewDate").getAsString(), "wrote a review of");
		parent(store, item, kind, place);
		float rating = ReviewApi.overall(review);
		item.put("overAllRating", rating);
		item.put("overAllRatingString", rating + "/7");
		item.put("fullComment", review.get("review").getAsString());
		item.put("reviewMedium", review.has("videoReviewId") ? "VIDEO" : "TEXT");
		if (review.getAsJsonArray("photos").size() > 0) {
			JsonObject photo = store.byId("photos", review.getAsJsonArray("photos").get(0).getAsString());
			if (photo != null) {
				cover(item, photo.get("url").getAsString());
			}
		}
		return item;
	}

	/** The parts every feed item has: who, what, when, and the likes with the viewer's own. */
	private static Map<String, Object> item(Store store, String me, String userId, String type, int id, String date, String title) {
		JsonObject user = store.byId("users", userId);
		boolean following = BlogApi.following(store, me, userId);
		String when = date;
		try {
			when = new SimpleDateFormat("d MMM yyyy", Locale.US).format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
		} catch (ParseException e) {
			// shown as stored
		}
		List<Object> others = new ArrayList<Object>();
		boolean liked = false;
		List<JsonObject> likers = likersOf(store, type, String.valueOf(id));
		for (JsonObject liker : likers) {
			if (liker.get("id").getAsString().equals(me)) {
				liked = true;
			} else {
				others.add(Json.obj("userId", liker.get("id").getAsInt(), "displayName", liker.get("displayName").getAsString()));
			}
		}
		int anonymous = 0;
		for (JsonObject row : store.where("anonymousLikes", "objectType", type)) {
			anonymous += row.get("objectId").getAsInt() == id ? row.get("count").getAsInt() : 0;
		}
		return Json.obj("feedType", "feed", "objectType", type, "objectId", id, "date", date, "dateString", when,
				"titleString", title, "objectSource", "POST", "hasLikes", likers.size() + anonymous > 0,
				"likes", Json.obj("likesCount", likers.size() + anonymous, "identifiableLikesCount", likers.size(),
						"anonymousLikesCount", anonymous, "hasUserLiked", liked, "likedByUsers", others),
				"user", Json.obj("userId", user.get("id").getAsInt(), "displayName", user.get("displayName").getAsString(),
						"profilePhotoUrl", user.get("profilePhotoUrl").getAsString(), "isFollowing", following),
				"sourceDetails", Json.obj("timeString", when, "actorUser", Json.obj()));
	}

	private static void parent(Store store, Map<String, Object> item, String parentType, JsonObject place) {
		boolean state = place.has("isState") && place.get("isState").getAsBoolean();
		item.put("parentType", state ? "STATE" : parentType);
		item.put("parentObjectId", place.get("id").getAsInt());
		item.put("parentObjectName", SocialApi.text(place, "displayName", SocialApi.text(place, "name", "")));
		JsonObject destination = place.has("destinationId") ? store.byId("destinations", place.get("destinationId").getAsString()) : place;
		item.put("parentObjectLocationString", place == destination ? destination.get("stateName").getAsString()
				: destination.get("displayName").getAsString() + ", " + destination.get("stateName").getAsString());
	}

	private static void cover(Map<String, Object> item, String url) {
		item.put("coverPhotoUrl", url);
		item.put("hasCoverPhoto", true);
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new java.util.Date());
	}

	/** The users who liked the object, in the order they liked it. */
	private static List<JsonObject> likersOf(Store store, String type, String id) {
		List<JsonObject> users = new ArrayList<JsonObject>();
		for (JsonObject like : store.where("likes", "objectType", type)) {
			if (like.get("objectId").getAsString().equals(id)) {
				users.add(store.byId("users", like.get("userId").getAsString()));
			}
		}
		return users;
	}

	/** Likes (GET) or unlikes (DELETE) the feed object whose id follows the kind's path. */
	private static Reply like(Call call, Store store, String type, boolean like) {
		if (call.userId == null) {
			return Reply.error(401, "Please sign in");
		}
		String id = call.id(null);
		if (id == null) {
			return Reply.error(422, "object id is required");
		}
		JsonObject existing = null;
		for (JsonObject row : store.where("likes", "userId", call.userId)) {
			if (row.get("objectType").getAsString().equals(type) && row.get("objectId").getAsString().equals(id)) {
				existing = row;
			}
		}
		if (like && existing == null) {
			JsonObject row = new JsonObject();
			row.addProperty("userId", Integer.parseInt(call.userId));
			row.addProperty("objectType", type);
			row.addProperty("objectId", Integer.parseInt(id));
			store.table("likes").add(row);
		} else if (!like) {
			store.table("likes").remove(existing);
		}
		return Reply.status(1, like ? "Liked" : "Unliked");
	}

	/** The travellers who liked object_type/object_id, a page at a time. */
	private static Reply likers(Call call, Store store) {
		String me = call.userId == null ? "" : call.userId;
		List<Object> likes = new ArrayList<Object>();
		for (JsonObject user : likersOf(store, call.param("object_type", ""), call.param("object_id", ""))) {
			String id = user.get("id").getAsString();
			int reviews = store.where("reviews", "userId", id).size();
			boolean following = BlogApi.following(store, me, id);
			likes.add(Json.obj("id", user.get("id").getAsInt(), "displayName", user.get("displayName").getAsString(),
					"profilePhotoUrl", user.get("profilePhotoUrl").getAsString(), "city", user.get("city").getAsString(),
					"gender", user.get("gender").getAsString(), "firstname", user.get("firstname").getAsString(),
					"aboutMe", user.get("aboutMe").getAsString(), "totalReviews", reviews,
					"totalFollowers", store.where("follows", "followed", id).size(), "isFollowing", following));
		}
		return Reply.json(Json.page(call, "likes", likes, 10));
	}

	/** The domestic (or international) destinations by rating, a page at a time; with an id, that one destination. */
	private static Reply destinations(Call call, Store store, boolean domestic) {
		String id = call.id(null);
		if (id != null) {
			JsonObject destination = store.byId("destinations", id);
			return destination == null || !domestic ? Reply.error(404, "No such destination") : Reply.json(destination(call, store, destination));
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject row : store.table("destinations")) {
			if (row.get("isDomestic").getAsBoolean() == domestic) {
				rows.add(row);
			}
		}
		Collections.sort(rows, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Double.compare(b.get("rating").getAsDouble(), a.get("rating").getAsDouble());
			}
		});
		List<Object> items = new ArrayList<Object>();
		for (int i = 0; i < rows.size(); i++) {
			JsonObject row = rows.get(i);
			List<Object> preferred = new ArrayList<Object>();
			for (com.google.gson.JsonElement category : row.getAsJsonArray("preferredBy")) {
				preferred.add(Json.obj("categoryName", category.getAsString()));
			}
			String photo = row.get("coverPhotoUrl").getAsString();
			items.add(Json.obj("id", row.get("id").getAsInt(), "name", row.get("displayName").getAsString(),
					"displayName", row.get("displayName").getAsString(),
					"stateName", domestic ? row.get("stateName").getAsString() : "", "countryName", row.get("countryName").getAsString(),
					"isState", row.get("isState").getAsBoolean() ? 1 : 0, "rating", row.get("rating").getAsString(),
					"rank", i + 1, "destinationCount", String.valueOf(rows.size()), "bestPhoto", photo, "bestPhotoUrl", photo,
					"coverPhotoUrl", photo, "bestTimeToVisit", row.get("bestTimeToVisit").getAsString(),
					"weather", row.get("weather").getAsString(), "preferredBy", preferred,
					"holidaysCount", packagesOf(store, row.get("id").getAsInt())));
		}
		return Reply.json(Json.page(call, "destinations", items, 3));
	}

	/** One destination as the landing page reads it (Destinations). */
	static Map<String, Object> destination(Call call, Store store, JsonObject row) {
		String id = row.get("id").getAsString();
		int[] rank = DestinationApi.stateRank(store, row);
		Map<String, Object> reply = Json.obj("id", id, "displayName", row.get("displayName").getAsString(), "stateName", row.get("stateName").getAsString(),
				"countryName", row.get("countryName").getAsString(), "shortDescription", row.get("shortDescription").getAsString(),
				"latitude", row.get("latitude").getAsString(),
				"longitude", row.get("longitude").getAsString(), "rating", row.get("rating").getAsString(),
				"reviewsCount", row.get("reviewsCount").getAsString(), "ratingsCount", row.get("reviewsCount").getAsString(),
				"hotelsCount", String.valueOf(store.where("hotels", "destinationId", id).size()),
				"attractionsCount", String.valueOf(store.where("attractions", "destinationId", id).size()),
				"photosCount", "0", "isAwarded", "0", "bestPhotoUrl", row.get("coverPhotoUrl").getAsString(),
				"coverPhotoUrl", row.get("coverPhotoUrl").getAsString(), "isState", row.get("isState").getAsBoolean() ? "1" : "0",
				"holidaysCount", packagesOf(store, row.get("id").getAsInt()),
				"stateRank", String.valueOf(rank[0]), "destinationCount", String.valueOf(rank[1]));
		// the offline guide DestinationApi serves (isOfflineDownloadable, its URL and size), with what
		// the offline overview and the about page show (longDescription, bestTimeToVisit, weather)
		reply.putAll(DestinationApi.offlineGuide(call, store, row));
		return reply;
	}

	private static int packagesOf(Store store, int destinationId) {
		int count = 0;
		for (JsonObject row : store.table("packages")) {
			for (com.google.gson.JsonElement id : row.getAsJsonArray("destinationIds")) {
				count += id.getAsInt() == destinationId ? 1 : 0;
			}
		}
		return count;
	}
}
