package com.mironex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mironex.HIQConstant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The server replacement's review, draft upload, photo and video review endpoints. Reviews, photos
 * and video reviews are rows of the tables "reviews", "photos" and "videoReviews" (seed:
 * seed/reviews.json); what the app posts is added to them and reads back.
 * A review row: {id, objectType: hotel|attraction|destination, objectId, userId, title, review,
 * reviewDate, ratings[], photos[photo ids], holidayType, travelledWith, month, attributes[]}.
 */
final class ReviewApi {

	/** The names of the hotel's eight ratings, in the order the app sends them. */
	static final String[] HOTEL_RATINGS = {"Destination", "Service", "Location", "Appearance", "Front Office", "Room",
			"Food & Beverages", "Activities"};

	private ReviewApi() {
	}

	static void register(MiroNexServer server) {
		server.route("GET", HIQConstant.GET_METADATA, ReviewApi::metadata);
		server.route("GET", HIQConstant.HOTEL_REVIEW_HINT, ReviewApi::hint);
		server.route("GET", HIQConstant.DEST_REVIEW_HINT, ReviewApi::hint);
		server.route("GET", HIQConstant.SIGHT_REVIEW_HINT, ReviewApi::hint);
		for (String type : new String[] {"hotel", "attraction", "destination"}) {
			server.route("GET", HIQConstant.WEBSERVICE_HOST + "/v1/" + type + "-reviews", (call, store) -> reviews(call, store, type));
			server.route("POST", HIQConstant.WEBSERVICE_HOST + "/v1/" + type + "-reviews/new", (call, store) -> post(call, store, type));
		}
		server.route("POST", HIQConstant.REVIEW_VOTE_COUNT, ReviewApi::vote);
		server.route("GET", HIQConstant.REVIEW_THANKYOUR_URL, ReviewApi::thankYou);
		server.route("POST", HIQConstant.REVIEW_PHOTO_UPLOAD, (call, store) -> upload(call, store, "data", null));
		server.route("POST", HIQConstant.PHOTO_UPLOAD_URL, (call, store) -> upload(call, store, "file", "traveller"));
		server.route("GET", HIQConstant.GET_SIGHT_PHOTO_DEEP_LINKING, ReviewApi::photos);
		server.route("GET", HIQConstant.GET_DESTINATION_PHOTO, (call, store) ->
				photoPage(call, store, "destination", call.id(""), null, "destination_photos"));
		server.route("GET", PHOTO_FILES, ReviewApi::photoFile);
		VideoReviewApi.register(server);
	}

	/** Where uploaded photo files are served from (the app shows their url). */
	static final String PHOTO_FILES = "/v1/photo-files";

	// ---------------------------------------------------------------------------------------------
	// places

	/** The place of a type (hotel, attraction/sightseeing, destination) and id, or null. */
	static JsonObject place(Store store, String type, String id) {
		String t = type.toLowerCase(Locale.US);
		return store.byId(t.startsWith("hotel") ? "hotels" : t.startsWith("dest") || t.equals("state") ? "destinations"
				: "attractions", id);
	}

	static String name(JsonObject place) {
		return SocialApi.text(place, "displayName", SocialApi.text(place, "name", ""));
	}

	static String destinationId(JsonObject place) {
		return place.has("destinationId") ? place.get("destinationId").getAsString() : place.get("id").getAsString();
	}

	/** {id, name, destinationName, destinationId, stateName} of the place the query names. */
	private static Reply metadata(Call call, Store store) {
		JsonObject place = place(store, call.param("type", "hotel"), call.id(""));
		if (place == null) {
			return Reply.error(404, "No such place");
		}
		JsonObject destination = store.byId("destinations", destinationId(place));
		return Reply.json(Json.obj("id", place.get("id").getAsString(), "name", name(place),
				"destinationName", name(destination), "destinationId", destinationId(place),
				"stateName", SocialApi.text(destination, "stateName", "")));
	}

	/** The writing tips of the review form of the hint's type (the last part of its path). */
	private static Reply hint(Call call, Store store) {
		String type = call.path.substring(call.path.lastIndexOf('/') + 1);
		List<Object> tips = new ArrayList<Object>();
		for (JsonObject row : store.where("reviewHints", "type", type)) {
			tips.add(Json.obj("content", row.get("content").getAsString()));
		}
		return Reply.json(Json.obj("_embedded", Json.obj("tooltip_contents", tips)));
	}

	// ---------------------------------------------------------------------------------------------
	// reviews

	/** A page of the reviews of a place (newest first), all reviews of a destination, or one review. */
	private static Reply reviews(Call call, Store store, String type) {
		if (!call.rest.isEmpty() && !call.rest.equals("all")) {
			JsonObject row = review(store, type, call.id(""));
			return row == null ? Reply.error(404, "No such review") : Reply.json(reviewJson(call, store, row));
		}
		String key = type.equals("attraction") ? "attraction_id" : type + "_id";
		String id = call.param(key, "");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject row : store.table("reviews")) {
			JsonObject place = place(store, type(row), objectId(row));
			boolean all = call.rest.equals("all") && place != null && destinationId(place).equals(id);
			if (all || (type(row).equals(type) && objectId(row).equals(id))) {
				rows.add(row);
			}
		}
		Collections.reverse(rows);
		List<Object> items = new ArrayList<Object>();
		for (JsonObject row : rows) {
			items.add(reviewJson(call, store, row));
		}
		return Reply.json(Json.page(call, type + "_reviews", items, 5));
	}

	static String type(JsonObject review) {
		return review.get("objectType").getAsString();
	}

	static String objectId(JsonObject review) {
		return review.get("objectId").getAsString();
	}

	/** A review's overall rating: the mean of its ratings to one decimal, 0 without ratings. */
	static float overall(JsonObject review) {
		JsonArray ratings = review.getAsJsonArray("ratings");
		float sum = 0;
		for (JsonElement value : ratings) {
			sum += value.getAsFloat();
		}
		return ratings.size() == 0 ? 0 : Math.round(sum / ratings.size() * 10) / 10f;
	}

	static JsonObject review(Store store, String type, String id) {
		JsonObject row = store.byId("reviews", id);
		return row != null && type(row).equals(type) ? row : null;
	}

	/** A review as the app reads it (LatestReviews). */
	static Map<String, Object> reviewJson(Call call, Store store, JsonObject row) {
		String type = type(row);
		JsonObject place = place(store, type, objectId(row));
		JsonObject destination = store.byId("destinations", destinationId(place));
		JsonArray ratings = row.getAsJsonArray("ratings");
		List<Object> averages = new ArrayList<Object>();
		for (int i = 0; i < ratings.size(); i++) {
			if (type.equals("hotel")) {
				averages.add(Json.obj("name", HOTEL_RATINGS[i], "rate", ratings.get(i).getAsFloat()));
			}
		}
		List<Object> photos = new ArrayList<Object>();
		for (JsonElement photoId : row.getAsJsonArray("photos")) {
			JsonObject photo = store.byId("photos", photoId.getAsString());
			photos.add(Json.obj("title", SocialApi.text(photo, "caption", ""), "url", SocialApi.text(photo, "url", "")));
		}
		String votes = String.valueOf(store.where("reviewVotes", "reviewId", row.get("id").getAsString()).size());
		boolean video = row.has("videoReviewId");
		Map<String, Object> json = Json.obj("id", row.get("id").getAsInt(), "title", row.get("title").getAsString(),
				"fullComment", row.get("review").getAsString(), "reviewDate", row.get("reviewDate").getAsString(),
				"overAllRating", overall(row),
				"votesCount", Integer.parseInt(votes), "reviewType", video ? "VIDEO" : "TEXT",
				"destinationId", destinationId(place), "destinationName", name(destination),
				"averageRatings", averages, "reviewer", reviewer(call, store, row.get("userId").getAsString()),
				"photos", photos, "webUrl", "{server}/" + type + "-reviews/" + row.get("id").getAsString(),
				"overviewUrl", "{server}/" + type + "s/" + place.get("id").getAsString());
		for (String count : new String[] {"likesCount", "viewsCount", "sharesCount"}) {
			json.put(count, row.has(count) ? row.get(count).getAsInt() : 0);
		}
		if (type.equals("hotel")) {
			json.put("hotelId", place.get("id").getAsInt());
			json.put("hotelName", name(place));
		} else if (type.equals("attraction")) {
			json.put("attractionId", place.get("id").getAsInt());
			json.put("attractionName", name(place));
		}
		if (video) {
			JsonObject videoRow = store.byId("videoReviews", row.get("videoReviewId").getAsString());
			json.put("videoUrl", SocialApi.text(videoRow, "videoUrl", ""));
			json.put("videoThumbUrl", SocialApi.text(videoRow, "thumbnailUrl", ""));
		}
		return json;
	}

	/** A traveller as the app reads it (Reviewer), following or not for the signed-in user. */
	static Map<String, Object> reviewer(Call call, Store store, String userId) {
		JsonObject user = store.byId("users", userId);
		int count = store.where("reviews", "userId", userId).size();
		boolean following = BlogApi.following(store, String.valueOf(call.userId), userId);
		return Json.obj("id", Integer.parseInt(userId), "displayName", SocialApi.text(user, "displayName", ""),
				"city", SocialApi.text(user, "city", ""), "reviewsCount", count,
				"levelString", count >= 3 ? "Senior Reviewer" : "Reviewer",
				"profilePhotoUrl", SocialApi.text(user, "profilePhotoUrl", ""), "award", null, "isFollowing", following);
	}

	/**
	 * Stores a posted review of the signed-in user: the place (or a new one by name), the ratings
	 * (a list, or an object keyed "1".."8"), title, text and the ids of photos posted before.
	 */
	private static Reply post(Call call, Store store, String type) {
		if (call.userId == null) {
			return Reply.error(401, "Please sign in");
		}
		JsonObject body = call.json();
		String idKey = type.equals("attraction") ? "attraction_id" : type + "_id";
		String objectId = SocialApi.text(body, idKey, "");
		// "-1" is a place the traveller added, known only by the name sent with it
		String newName = SocialApi.text(body, "new_" + (type.equals("attraction") ? "attraction" : type) + "_name", "");
		if (place(store, type, objectId) == null && !("-1".equals(objectId) && !newName.isEmpty())) {
			return Reply.error(422, "Unknown " + type + " " + objectId);
		}
		JsonArray ratings = new JsonArray();
		JsonElement rating = body.get("rating");
		if (rating != null && rating.isJsonObject()) {
			for (int i = 1; rating.getAsJsonObject().has(String.valueOf(i)); i++) {
				ratings.add(rating.getAsJsonObject().get(String.valueOf(i)).getAsInt());
			}
		} else if (rating != null && rating.isJsonArray()) {
			for (JsonElement value : rating.getAsJsonArray()) {
				ratings.add(value.getAsInt());
			}
		} else if (rating != null && !rating.isJsonNull() && !rating.getAsString().isEmpty()) {
			ratings.add(rating.getAsInt());
		}
		String title = SocialApi.text(body, "title", "").trim();
		String text = SocialApi.text(body, "review", "").trim();
		if (ratings.size() == 0 || title.isEmpty() || text.isEmpty()) {
			return Reply.error(422, "rating, title and review are required");
		}
		JsonObject row = new JsonObject();
		row.addProperty("objectType", type);
		row.addProperty("objectId", Integer.parseInt(objectId));
		row.addProperty("userId", Integer.parseInt(call.userId));
		row.addProperty("title", title);
		row.addProperty("review", text);
		row.addProperty("reviewDate", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
		row.add("ratings", ratings);
		JsonArray photos = body.has("photos") ? body.getAsJsonArray("photos") : new JsonArray();
		for (JsonElement photoId : photos) {
			JsonObject photo = store.byId("photos", photoId.getAsString());
			if (photo != null) {
				// the review's photos become the place's traveller photos
				photo.addProperty("objectType", type);
				photo.addProperty("objectId", Integer.parseInt(objectId));
				photo.addProperty("userId", Integer.parseInt(call.userId));
			}
		}
		row.add("photos", photos);
		for (String field : new String[] {"holiday_type", "travelled_with", "month_and_year_of_stay", "channel", "source"}) {
			if (body.has(field)) {
				row.add(field, body.get(field));
			}
		}
		if (body.has("attributes")) {
			row.add("attributes", body.get("attributes"));
		}
		if ("-1".equals(objectId)) {
			row.addProperty("newPlaceName", newName);
		}
		store.insert("reviews", row);
		return Reply.json(Json.obj("id", row.get("id").getAsInt(), "status", "submitted"));
	}

	/** Counts a traveller's vote for a review once. */
	private static Reply vote(Call call, Store store) {
		String reviewId = call.param("objectId", "");
		if (store.byId("reviews", reviewId) == null) {
			return Reply.error(404, "No such review");
		}
		String voter = call.userId != null ? call.userId : call.param("likedByUserId", "0");
		List<JsonObject> votes = store.where("reviewVotes", "reviewId", reviewId);
		for (JsonObject row : votes) {
			if (row.get("userId").getAsString().equals(voter)) {
				return Reply.json(Json.obj("detail", "You have already voted"));
			}
		}
		JsonObject row = new JsonObject();
		row.addProperty("reviewId", Integer.parseInt(reviewId));
		row.addProperty("userId", voter);
		store.insert("reviewVotes", row);
		return Reply.json(Json.obj("totalLikesCount", String.valueOf(votes.size() + 1)));
	}

	/** Places near the reviewed one (same destination) the user has not reviewed yet. */
	private static Reply thankYou(Call call, Store store) {
		String type = call.param("type", "hotel");
		JsonObject reviewed = place(store, type, call.param("id", ""));
		List<Object> objects = new ArrayList<Object>();
		if (reviewed != null) {
			String destinationId = destinationId(reviewed);
			JsonObject destination = store.byId("destinations", destinationId);
			Map<String, List<JsonObject>> candidates = new LinkedHashMap<String, List<JsonObject>>();
			candidates.put("hotel", store.where("hotels", "destinationId", destinationId));
			candidates.put("sightseeing", store.where("attractions", "destinationId", destinationId));
			candidates.put("destination", Collections.singletonList(destination));
			for (Map.Entry<String, List<JsonObject>> entry : candidates.entrySet()) {
				for (JsonObject place : entry.getValue()) {
					if (place != reviewed && !reviewedBy(store, call.userId, place)) {
						objects.add(Json.obj("id", place.get("id").getAsInt(), "name", name(place), "type", entry.getKey(),
								"parentName", name(destination), "coverPhoto", SocialApi.text(place, "bestPhotoUrl",
										SocialApi.text(place, "photoUrl", SocialApi.text(place, "coverPhotoUrl", "")))));
					}
				}
			}
		}
		return Reply.json(Json.obj("objects", objects.subList(0, Math.min(5, objects.size()))));
	}

	private static boolean reviewedBy(Store store, String userId, JsonObject place) {
		for (JsonObject row : store.where("reviews", "userId", String.valueOf(userId))) {
			if (place == place(store, type(row), objectId(row))) {
				return true;
			}
		}
		return false;
	}

	// ---------------------------------------------------------------------------------------------
	// photos

	/**
	 * Stores one posted photo file (multipart field fileField) and answers {fileId}. A review's
	 * photo joins its place when the review is posted; a place's photo (object_type, object_id)
	 * joins it now as a traveller photo.
	 */
	private static Reply upload(Call call, Store store, String fileField, String source) {
		if (call.userId == null) {
			return Reply.error(401, "Please sign in");
		}
		byte[] file = call.files.get(fileField);
		if (file == null || file.length == 0) {
			return Reply.error(422, "No file in " + fileField);
		}
		JsonObject row = new JsonObject();
		row.addProperty("id", store.nextId());
		row.addProperty("url", "{server}" + PHOTO_FILES + "/" + row.get("id").getAsString());
		row.addProperty("caption", call.param("photocaption", ""));
		row.addProperty("source", "traveller");
		row.addProperty("userId", Integer.parseInt(call.userId));
		row.addProperty("postedOn", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
		row.addProperty("fileName", call.form.get(fileField));
		row.addProperty("data", Base64.getEncoder().encodeToString(file));
		if (source != null) {
			String type = call.param("object_type", "").toLowerCase(Locale.US);
			JsonObject place = place(store, type, call.param("object_id", ""));
			if (place == null) {
				return Reply.error(422, "Unknown place");
			}
			row.addProperty("objectType", type.startsWith("sight") ? "attraction" : type);
			row.addProperty("objectId", place.get("id").getAsInt());
		}
		store.insert("photos", row);
		return Reply.json(Json.obj("fileId", row.get("id").getAsString(), "url", row.get("url").getAsString()));
	}

	/** The bytes of an uploaded photo. */
	private static Reply photoFile(Call call, Store store) {
		JsonObject row = store.byId("photos", call.id(""));
		if (row == null || !row.has("data")) {
			return Reply.error(404, "No such photo");
		}
		return Reply.bytes(Base64.getDecoder().decode(row.get("data").getAsString()), "image/jpeg");
	}

	/** /v1/photos?... : a place's photos (paged), a traveller's photos by place, or /v1/photos/id. */
	private static Reply photos(Call call, Store store) {
		if (!call.rest.isEmpty()) {
			JsonObject row = store.byId("photos", call.id(""));
			return row == null ? Reply.error(404, "No such photo") : Reply.json(photoJson(store, row));
		}
		if (call.query.containsKey("user_id")) {
			return travelPics(call, store);
		}
		if (call.query.containsKey("hotel_id")) {
			boolean admin = "admin".equals(call.param("source"));
			return photoPage(call, store, "hotel", call.param("hotel_id"), admin ? "admin" : "traveller",
					admin ? "hotel_admin_photos" : "hotel_ugc_photos");
		}
		if (call.query.containsKey("attraction_id")) {
			return photoPage(call, store, "attraction", call.param("attraction_id"), null, "attraction_photos");
		}
		return photoPage(call, store, "destination", call.param("destination_id", ""), null, "destination_photos");
	}

	private static Reply photoPage(Call call, Store store, String type, String id, String source, String name) {
		List<JsonObject> rows = placePhotos(store, type, id, source);
		List<Object> items = new ArrayList<Object>();
		for (JsonObject row : rows) {
			items.add(photoJson(store, row));
		}
		Map<String, Object> page = Json.page(call, name, items, 4);
		page.put("total_items", String.valueOf(items.size()));
		return Reply.json(page);
	}

	/** The place's photos, newest first (for a destination: also its hotels' and sights'). */
	static List<JsonObject> placePhotos(Store store, String type, String id, String source) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject row : store.table("photos")) {
			if (!row.has("objectType") || (source != null && !source.equals(row.get("source").getAsString()))) {
				continue;
			}
			JsonObject place = place(store, row.get("objectType").getAsString(), row.get("objectId").getAsString());
			boolean own = row.get("objectType").getAsString().equals(type) && row.get("objectId").getAsString().equals(id);
			if (own || (type.equals("destination") && place != null && destinationId(place).equals(id))) {
				rows.add(row);
			}
		}
		Collections.reverse(rows);
		return rows;
	}

	static Map<String, Object> photoJson(Store store, JsonObject row) {
		JsonObject place = place(store, row.get("objectType").getAsString(), row.get("objectId").getAsString());
		return Json.obj("id", row.get("id").getAsString(), "url", row.get("url").getAsString(),
				"caption", SocialApi.text(row, "caption", ""), "destinationId", destinationId(place),
				"_links", Json.obj("self", Json.obj("href", HIQConstant.GET_SIGHT_PHOTO_DEEP_LINKING + row.get("id").getAsString())));
	}

	/** A traveller's photos grouped by place (TravelPics), newest place first. */
	private static Reply travelPics(Call call, Store store) {
		Map<String, Map<String, Object>> groups = new LinkedHashMap<String, Map<String, Object>>();
		List<JsonObject> rows = new ArrayList<JsonObject>(store.where("photos", "userId", call.param("user_id")));
		Collections.reverse(rows);
		rows.sort((a, b) -> b.get("postedOn").getAsString().compareTo(a.get("postedOn").getAsString()));
		for (JsonObject row : rows) {
			if (!row.has("objectType")) {
				continue;
			}
			String key = row.get("objectType").getAsString() + row.get("objectId").getAsString();
			Map<String, Object> group = groups.get(key);
			if (group == null) {
				JsonObject place = place(store, row.get("objectType").getAsString(), row.get("objectId").getAsString());
				String type = row.get("objectType").getAsString();
				group = Json.obj("objectName", name(place), "objectId", row.get("objectId").getAsString(),
						"objectType", type.equals("attraction") ? "sightseeing" : type,
						"destinationId", destinationId(place),
						"destinationName", name(store.byId("destinations", destinationId(place))),
						"postedOn", row.get("postedOn").getAsString(), "imageCount", 0, "ImageUrls", new ArrayList<Object>());
				groups.put(key, group);
			}
			((List<Object>) group.get("ImageUrls")).add(Json.obj("fullImage", row.get("url").getAsString(),
					"thumbnail", row.get("url").getAsString()));
			group.put("imageCount", ((List<?>) group.get("ImageUrls")).size());
		}
		return Reply.json(new ArrayList<Object>(groups.values()));
	}
}
