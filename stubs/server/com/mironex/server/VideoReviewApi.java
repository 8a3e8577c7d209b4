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
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The video review endpoints of the review area (registered by ReviewApi): places near the
 * traveller, segment uploads ("skeletons") and the join ({meta_data}) that makes a video review of them, promo
 * codes, partners and miles, the video lists, similar videos and like/view/share counts.
 * A video review is a row of "videoReviews" {id, reviewId, objectType, objectId, userId, title,
 * rating, skels[{fileId, duration, rating, type}], videoUrl, thumbnailUrl} plus its row of
 * "reviews" (with videoReviewId), so the review lists and one-review links show it too.
 */
final class VideoReviewApi {

	private static final String VIDEO_FILES = "/v1/video-files";

	private VideoReviewApi() {
	}

	static void register(MiroNexServer server) {
		server.route("GET", HIQConstant.NEARBY_PLACES_URL, VideoReviewApi::nearby);
		server.route("POST", HIQConstant.UPLOAD_SKELS, VideoReviewApi::skeleton);
		server.route("POST", HIQConstant.VIDEO_JOIN_URL, VideoReviewApi::join);
		server.route("POST", HIQConstant.CLOUDINARY_CALL_JOIN, VideoReviewApi::join);
		server.route("GET", HIQConstant.VALIDATE_PROMO_CODE, VideoReviewApi::validatePromo);
		server.route("GET", HIQConstant.ADD_PROMO_CODE, VideoReviewApi::applyPromo);
		server.route("POST", HIQConstant.GET_REVIEW_PARTNER_URL, (call, store) ->
				Reply.json(Json.obj("partners", store.table("partners"))));
		server.route("POST", HIQConstant.VALIDATE_PARTNER, VideoReviewApi::validatePartner);
		server.route("GET", HIQConstant.GET_JPMILES, VideoReviewApi::miles);
		server.route("GET", HIQConstant.HOTEL_VIDEO_REVIEWS_LIST, VideoReviewApi::videos);
		server.route("POST", HIQConstant.SIMILAR_VIDEO_URL, VideoReviewApi::similar);
		server.route("GET", HIQConstant.REVIEW_ACTIVITIES, VideoReviewApi::activity);
		server.route("GET", VIDEO_FILES, VideoReviewApi::file);
	}

	/** Hotels, sightseeing and destinations near the location (or matching the query), nearest first. */
	private static Reply nearby(Call call, Store store) {
		String query = call.param("query", "").toLowerCase(Locale.US);
		String lat = call.param("latitude");
		String lon = call.param("longitude");
		List<Object[]> places = new ArrayList<Object[]>();
		String[][] kinds = {{"hotels", "RESORT"}, {"attractions", "SIGHTSEE"}, {"destinations", "DESTINATION"}};
		for (String[] kind : kinds) {
			for (JsonObject row : store.table(kind[0])) {
				String name = ReviewApi.name(row);
				if (!name.toLowerCase(Locale.US).contains(query) || (row.has("isState") && row.get("isState").getAsBoolean())) {
					continue;
				}
				double km = lat == null || lon == null ? 0
						: StartApi.distance(row, Double.parseDouble(lat), Double.parseDouble(lon)) / 1000;
				if (query.isEmpty() && km > 50) {
					continue;
				}
				places.add(new Object[] {km, Json.obj("id", row.get("id").getAsString(), "name", name,
						"distance", String.format(Locale.US, "%.2f", km), "placeType", kind[1])});
			}
		}
		places.sort((a, b) -> Double.compare((Double) a[0], (Double) b[0]));
		List<Object> items = new ArrayList<Object>();
		for (Object[] place : places) {
			items.add(place[1]);
		}
		return Reply.json(Json.obj("_embedded", Json.obj("nearby-places", items)));
	}

	/** Stores one recorded segment (multipart "data") and answers its {fileId}. */
	private static Reply skeleton(Call call, Store store) {
		if (call.userId == null) {
			return Reply.error(401, "Please sign in");
		}
		byte[] data = call.files.get("data");
		if (data == null || data.length == 0) {
			return Reply.error(422, "No video in data");
		}
		JsonObject row = new JsonObject();
		row.addProperty("userId", call.userId);
		row.addProperty("fileName", call.form.get("data"));
		row.addProperty("data", Base64.getEncoder().encodeToString(data));
		store.insert("videoFiles", row);
		return Reply.json(Json.obj("fileId", row.get("id").getAsString()));
	}

	/** Makes a video review of the traveller's uploaded segments and answers its {reviewId}. */
	private static Reply join(Call call, Store store) {
		if (call.userId == null) {
			return Reply.error(401, "Please sign in");
		}
		JsonObject json = call.json();
		JsonObject body = json.has("meta_data") ? json.getAsJsonObject("meta_data") : json;
		// R: a hotel ("resort"), A: a sightseeing place
		String objectType = SocialApi.text(body, "type", "").equals("A") ? "attraction" : "hotel";
		JsonObject place = ReviewApi.place(store, objectType, SocialApi.text(body, "type_id", ""));
		JsonArray skels = body.has("skels") && body.get("skels").isJsonArray() ? body.getAsJsonArray("skels") : new JsonArray();
		boolean added = "-1".equals(SocialApi.text(body, "type_id", "")) && !SocialApi.text(body, "type_name", "").isEmpty();
		if ((place == null && !added) || skels.size() == 0) {
			return Reply.error(422, "A known place and at least one segment are required");
		}
		JsonArray parts = new JsonArray();
		JsonArray ratings = new JsonArray();
		for (JsonElement element : skels) {
			JsonObject skel = element.getAsJsonObject();
			JsonObject file = store.byId("videoFiles", SocialApi.text(skel, "videoID", ""));
			if (file == null || !file.get("userId").getAsString().equals(call.userId)) {
				return Reply.error(422, "Unknown segment " + SocialApi.text(skel, "videoID", ""));
			}
			parts.add(skel);
			if (skel.has("rating") && skel.get("rating").getAsInt() > 0) {
				ratings.add(skel.get("rating").getAsInt());
			}
		}
		int overall = body.has("video_overall_rating") ? body.get("video_overall_rating").getAsInt() : 0;
		JsonObject video = new JsonObject();
		video.addProperty("objectType", objectType);
		video.addProperty("objectId", added ? -1 : place.get("id").getAsInt());
		video.addProperty("userId", Integer.parseInt(call.userId));
		video.addProperty("masterId", SocialApi.text(body, "master_id", ""));
		video.add("skels", parts);
		store.insert("videoReviews", video);
		String first = parts.get(0).getAsJsonObject().get("videoID").getAsString();
		video.addProperty("videoUrl", "{server}" + VIDEO_FILES + "/" + first);
		video.addProperty("thumbnailUrl", "{server}/img/video-" + video.get("id").getAsString() + ".png");
		JsonObject review = new JsonObject();
		review.addProperty("objectType", objectType);
		review.addProperty("objectId", added ? -1 : place.get("id").getAsInt());
		review.addProperty("userId", Integer.parseInt(call.userId));
		review.addProperty("title", SocialApi.text(body, "title", SocialApi.text(body, "type_name", "")));
		review.addProperty("review", "");
		review.addProperty("reviewDate", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
		JsonArray overallRating = new JsonArray();
		overallRating.add(overall);
		review.add("ratings", overall > 0 ? overallRating : ratings);
		review.add("photos", new JsonArray());
		review.addProperty("videoReviewId", video.get("id").getAsInt());
		if (added) {
			review.addProperty("newPlaceName", SocialApi.text(body, "type_name", ""));
		}
		store.insert("reviews", review);
		video.addProperty("reviewId", review.get("id").getAsInt());
		return Reply.json(Json.obj("reviewId", review.get("id").getAsString(), "status", "submitted"));
	}

	/** {status: 201} for an offer's code, else {status: 400, message}. */
	private static Reply validatePromo(Call call, Store store) {
		JsonObject offer = offer(store, call.param("code", ""));
		return Reply.json(offer != null ? Json.obj("status", 201, "message", offer.get("message").getAsString())
				: Json.obj("status", 400, "message", "This code is not valid for this review"));
	}

	/**
	 * The offer a code names: the app sends the chosen offer's prefix, a dash and the number the
	 * offer pays to (MBK-9876543210); the number must have that offer's form. Null when it does not.
	 */
	private static JsonObject offer(Store store, String code) {
		int dash = code.indexOf('-');
		JsonObject offer = dash < 0 ? null : store.find("promoCodes", "prefix", code.substring(0, dash).toUpperCase(Locale.US));
		return offer != null && code.substring(dash + 1).matches(offer.get("numberPattern").getAsString()) ? offer : null;
	}

	/** Records a promo code against an uploaded review. */
	private static Reply applyPromo(Call call, Store store) {
		JsonObject review = store.byId("reviews", call.param("review_id", ""));
		if (review == null || offer(store, call.param("code", "")) == null) {
			return Reply.error(422, "Unknown review or code");
		}
		review.addProperty("promoCode", call.param("code").toUpperCase(Locale.US));
		return Reply.status(1, "Applied");
	}

	/** A partner's membership number: its prefix and length are the partner's rule. */
	private static Reply validatePartner(Call call, Store store) {
		JsonObject partner = store.find("partners", "partnerId", call.param("partnerid", ""));
		String uid = call.param("uidpartner", "");
		boolean valid = partner != null && uid.matches(partner.get("uidPattern").getAsString());
		return Reply.json(Json.obj("validation", valid, "message", valid ? "" : "Please enter a valid membership number"));
	}

	/** The traveller's saved frequent-flyer numbers. */
	private static Reply miles(Call call, Store store) {
		List<Object> numbers = new ArrayList<Object>();
		for (JsonObject row : store.where("milesAccounts", "userId", call.param("user_id", ""))) {
			numbers.add(row.get("number").getAsString());
		}
		return Reply.json(Json.obj("count", String.valueOf(numbers.size()), "jp_miles", numbers));
	}

	/** The video reviews of a hotel, a sightseeing place or (all places of) a destination, newest first. */
	private static Reply videos(Call call, Store store) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject video : store.table("videoReviews")) {
			JsonObject place = ReviewApi.place(store, video.get("objectType").getAsString(), video.get("objectId").getAsString());
			if (place == null) {
				continue;
			}
			boolean match = call.query.containsKey("hotel_id") ? video.get("objectType").getAsString().equals("hotel")
					&& video.get("objectId").getAsString().equals(call.param("hotel_id"))
					: call.query.containsKey("attraction_id") ? video.get("objectType").getAsString().equals("attraction")
					&& video.get("objectId").getAsString().equals(call.param("attraction_id"))
					: ReviewApi.destinationId(place).equals(call.param("destination_id", ""));
			if (match && video.has("reviewId")) {
				rows.add(video);
			}
		}
		Collections.reverse(rows);
		List<Object> items = new ArrayList<Object>();
		for (JsonObject video : rows) {
			items.add(videoJson(call, store, video));
		}
		return Reply.json(Json.page(call, "videos", items, 5));
	}

	/** A video review as the lists read it (VideoData / SimilarVideoData). */
	static Map<String, Object> videoJson(Call call, Store store, JsonObject video) {
		JsonObject review = store.byId("reviews", video.get("reviewId").getAsString());
		Map<String, Object> json = ReviewApi.reviewJson(call, store, review);
		JsonObject place = ReviewApi.place(store, video.get("objectType").getAsString(), video.get("objectId").getAsString());
		String type = video.get("objectType").getAsString();
		json.put("id", review.get("id").getAsLong());
		json.put("objectId", place.get("id").getAsInt());
		json.put("objectName", ReviewApi.name(place));
		json.put("objectType", type.equals("attraction") ? "sightseeing" : type);
		json.put("parentName", json.get("destinationName"));
		json.put("videoThumbId", video.get("thumbnailUrl").getAsString());
		json.put("thumbnailUrl", video.get("thumbnailUrl").getAsString());
		json.put("overallRating", json.get("overAllRating"));
		List<Object> parts = new ArrayList<Object>();
		for (JsonElement element : video.getAsJsonArray("skels")) {
			JsonObject skel = element.getAsJsonObject();
			String typeId = SocialApi.text(skel, "typeId", "");
			parts.add(Json.obj("videoTypeId", typeId.matches("\\d+") ? Integer.parseInt(typeId) : 0,
					"videoTypeString", SocialApi.text(skel, "type", ""), "rating", skel.has("rating") ? skel.get("rating").getAsFloat() : 0,
					"videoUrl", "{server}" + VIDEO_FILES + "/" + skel.get("videoID").getAsString(),
					"thumbnailUrl", video.get("thumbnailUrl").getAsString()));
		}
		json.put("subVideos", parts);
		return json;
	}

	/** Other video reviews (not the one played nor those played before), newest first. */
	private static Reply similar(Call call, Store store) {
		List<String> played = new ArrayList<String>();
		played.add(call.param("id", ""));
		for (Map.Entry<String, String> field : call.form.entrySet()) {
			if (field.getKey().startsWith("played_ids")) {
				played.add(field.getValue());
			}
		}
		List<Object> items = new ArrayList<Object>();
		List<JsonObject> rows = new ArrayList<JsonObject>(store.table("videoReviews"));
		Collections.reverse(rows);
		for (JsonObject video : rows) {
			if (video.has("reviewId") && !played.contains(video.get("reviewId").getAsString())
					&& ReviewApi.place(store, video.get("objectType").getAsString(), video.get("objectId").getAsString()) != null) {
				items.add(videoJson(call, store, video));
			}
		}
		return Reply.json(Json.obj("videos", items));
	}

	/** Adds a video review's like, view or share (object_id, object_type, like|view|share=n). */
	private static Reply activity(Call call, Store store) {
		JsonObject review = store.byId("reviews", call.param("object_id", ""));
		if (review == null) {
			return Reply.error(404, "No such review");
		}
		for (String attribute : new String[] {"like", "view", "share"}) {
			if (call.query.containsKey(attribute)) {
				String field = attribute + "sCount";
				int count = review.has(field) ? review.get(field).getAsInt() : 0;
				review.addProperty(field, Math.max(0, count + call.intParam(attribute, 0)));
			}
		}
		return Reply.status(1, "Counted");
	}

	/** The bytes of an uploaded segment. */
	private static Reply file(Call call, Store store) {
		JsonObject row = store.byId("videoFiles", call.id(""));
		if (row == null) {
			return Reply.error(404, "No such video");
		}
		return Reply.bytes(Base64.getDecoder().decode(row.get("data").getAsString()), "video/mp4");
	}
}
