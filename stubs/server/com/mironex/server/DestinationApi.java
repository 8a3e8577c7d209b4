package com.mironex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mironex.HIQConstant;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The server replacement's destination overview, sightseeing, search and offline endpoints,
 * computed from the shared places of base.json and the facts of seed/destinations.json
 * (destinationFacts, attractionFacts keyed by the place's id).
 */
final class DestinationApi {

	/** Where a destination's offline guide (a zip built from the seed) is served. */
	static final String OFFLINE_GUIDES = "/v1/offline-guides";
	private static final String[] BEST_TIMES = {"", "Sunrise", "Daytime", "Sunset", "Night"};
	private static final String[] VISIT_LENGTHS = {"", "Under 1 hour", "1-2 hours", "2-3 hours", "Over 3 hours"};

	private DestinationApi() {
	}

	static void register(MiroNexServer server) {
		server.route("GET", HIQConstant.SEARCH, DestinationApi::search);
		server.route("GET", HIQConstant.GLOBAL_SEARCH_URL, DestinationApi::globalSearch);
		server.route("GET", HIQConstant.CITY_SEARCH_URL, DestinationApi::citySearch);
		server.route("GET", HIQConstant.DESTINATION_OVERVIEW_NEW, (call, store) -> {
			JsonObject destination = store.byId("destinations", call.id(""));
			return destination == null ? Reply.error(404, "No such destination")
					: Reply.json(overview(call, store, destination));
		});
		server.route("GET", HIQConstant.DESTINATION_REVIEWS_VIDEO_PHOTO, DestinationApi::media);
		server.route("GET", HIQConstant.GET_SIGHT_SEEING_LIST, DestinationApi::attractions);
		server.route("GET", HIQConstant.GET_SIGHTSEEING_TYPES, (call, store) ->
				Reply.json(Json.obj("_embedded", Json.obj("attraction_types", types(store, call.param("destination_id", ""))))));
		server.route("GET", OFFLINE_GUIDES, DestinationApi::guideZip);
	}

	// ---- search ----

	/** SEARCH: places whose name (or destination's name) holds q, by the kinds requiredData asks for. */
	private static Reply search(Call call, Store store) {
		String q = call.param("q", "").toLowerCase(Locale.US);
		JsonObject required = call.param("requiredData") == null ? null
				: JsonParser.parseString(call.param("requiredData")).getAsJsonObject();
		List<Object> results = new ArrayList<Object>();
		String[][] kinds = {{"destination", "destinations", "DESTINATION"}, {"resort", "hotels", "RESORT"},
				{"sightsee", "attractions", "SIGHTSEE"}};
		for (String[] kind : kinds) {
			if (required != null && !required.has(kind[0])) {
				continue;
			}
			JsonObject ask = required == null ? new JsonObject() : required.getAsJsonObject(kind[0]);
			int limit = ask.has("limit") ? ask.get("limit").getAsInt() : 10;
			String within = ask.has("destinationId") ? ask.get("destinationId").getAsString() : null;
			for (JsonObject row : matches(store, kind[1], q, within)) {
				if (limit-- <= 0) {
					break;
				}
				Map<String, Object> item = item(store, kind[1], row);
				item.put("group", kind[2]);
				results.add(item);
			}
		}
		return Reply.json(Json.obj("results", results));
	}

	/** GLOBAL_SEARCH_URL: every kind (or the context's or filter's one), with listing and filter rows. */
	private static Reply globalSearch(Call call, Store store) {
		String q = call.param("q", "").toLowerCase(Locale.US);
		String context = call.param("filter", call.param("context", ""));
		List<Object> results = new ArrayList<Object>();
		List<Object> places = new ArrayList<Object>();
		String[][] kinds = {{"destinations", "destinations"}, {"international-destinations", "destinations"},
				{"hotels", "hotels"}, {"attractions", "attractions"}, {"blogs", "blogs"}, {"holidays", "packages"}};
		for (String[] kind : kinds) {
			if (!context.isEmpty() && !context.equals(kind[0])) {
				continue;
			}
			int found = 0;
			for (JsonObject row : matches(store, kind[1], q, null)) {
				boolean international = row.has("isDomestic") && !row.get("isDomestic").getAsBoolean();
				if (kind[1].equals("destinations") && international != kind[0].startsWith("international")) {
					continue;
				}
				places.add(item(store, kind[1], row));
				found++;
				if (kind[1].equals("destinations") && context.isEmpty() && !row.get("isState").getAsBoolean()) {
					results.add(Json.obj("type", "hotel_listing", "titleOrder", 1, "title1", text(row, "displayName"),
							"title2", "hotels in", "name", text(row, "displayName"), "flowObjectId", text(row, "id")));
				}
			}
			if (found > 0 && context.isEmpty()) {
				results.add(Json.obj("type", "filter", "titleOrder", 0, "title1", call.param("q", ""),
						"title2", "in " + kind[0].replace('-', ' '), "filterName", kind[0]));
			}
		}
		results.addAll(places);
		return Reply.json(Json.obj("results", results));
	}

	/** CITY_SEARCH_URL: domestic cities (destinations that are not states) whose name holds q. */
	private static Reply citySearch(Call call, Store store) {
		String q = call.param("q", "").toLowerCase(Locale.US);
		List<Object> results = new ArrayList<Object>();
		for (JsonObject row : matches(store, "destinations", q, null)) {
			if (row.get("isDomestic").getAsBoolean() && !row.get("isState").getAsBoolean()) {
				results.add(item(store, "destinations", row));
			}
		}
		return Reply.json(Json.obj("results", results));
	}

	private static List<JsonObject> matches(Store store, String table, String q, String destinationId) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject row : store.table(table)) {
			JsonObject parent = parent(store, row);
			String name = text(row, "displayName", text(row, "name", text(row, "title", ""))).toLowerCase(Locale.US);
			boolean hit = name.contains(q) || (parent != null && text(parent, "displayName").toLowerCase(Locale.US).contains(q));
			if (hit && (destinationId == null || (parent != null && text(parent, "id").equals(destinationId)))) {
				rows.add(row);
			}
		}
		return rows;
	}

	/** One search result for a row of a shared table, in the fields SearchData reads. */
	private static Map<String, Object> item(Store store, String table, JsonObject row) {
		String type = table.equals("destinations") ? "destination" : table.equals("hotels") ? "hotel"
				: table.equals("attractions") ? "sightseeing" : table.equals("blogs") ? "blog" : "holiday";
		String name = text(row, "displayName", text(row, "name", text(row, "title", "")));
		JsonObject parent = parent(store, row);
		String where = type.equals("destination") ? text(row, "stateName")
				: parent == null ? null : text(parent, "displayName");
		Map<String, Object> item = Json.obj("type", type, "objectId", text(row, "id"), "id", text(row, "id"),
				"name", name, "title", name, "title1", name, "title2", "", "titleOrder", 2, "destination", where,
				"value", where == null ? name : name + ", " + where, "label", name,
				"isState", String.valueOf(row.has("isState") && row.get("isState").getAsBoolean()));
		if (type.equals("holiday")) {
			item.put("flow", "package");
			item.put("flowObjectId", text(row, "id"));
		}
		return item;
	}

	/** The destination a hotel, sightseeing place or blog belongs to (a package's first), or null. */
	private static JsonObject parent(Store store, JsonObject row) {
		if (row.has("destinationId")) {
			return store.byId("destinations", row.get("destinationId").getAsString());
		}
		if (row.has("destinationIds") && row.getAsJsonArray("destinationIds").size() > 0) {
			return store.byId("destinations", row.getAsJsonArray("destinationIds").get(0).getAsString());
		}
		return null;
	}

	// ---- destinations ----

	/** DESTINATION_OVERVIEW_NEW: the destination with its counts, facts, offline guide and popular places. */
	static Map<String, Object> overview(Call call, Store store, JsonObject destination) {
		String id = text(destination, "id");
		JsonObject facts = store.find("destinationFacts", "destinationId", id);
		boolean state = destination.get("isState").getAsBoolean();
		List<Object> preferredBy = new ArrayList<Object>();
		for (JsonElement name : destination.getAsJsonArray("preferredBy")) {
			preferredBy.add(Json.obj("categoryName", name.getAsString()));
		}
		List<Object> popular = new ArrayList<Object>();
		int sameState = 0;
		for (JsonObject other : store.table("destinations")) {
			if (!other.get("isState").getAsBoolean() && text(other, "stateName").equals(text(destination, "stateName"))) {
				sameState++;
				if (state) {
					popular.add(Json.obj("id", other.get("id").getAsInt(), "rank", sameState, "name", text(other, "displayName"),
							"stateName", text(other, "stateName"), "bestPhoto", text(other, "coverPhotoUrl"),
							"rating", text(other, "rating"), "bestTimeToVisit", text(other, "bestTimeToVisit"),
							"weather", text(other, "weather")));
				}
			}
		}
		int hotels = store.where("hotels", "destinationId", id).size();
		int attractions = store.where("attractions", "destinationId", id).size();
		int reviews = reviews(call, store, "destination", id).size();
		int[] rank = stateRank(store, destination);
		Map<String, Object> reply = Json.obj("id", destination.get("id").getAsInt(), "displayName", text(destination, "displayName"),
				"latitude", text(destination, "latitude"), "longitude", text(destination, "longitude"),
				"stateName", text(destination, "stateName"), "countryName", text(destination, "countryName"),
				"stateRank", rank[0], "destinationCount", String.valueOf(rank[1]),
				"rating", destination.get("rating").getAsFloat(), "ratingsCount", reviews,
				"reviewsCount", reviews, "destinationReviewsCount", reviews,
				"hotelsCount", hotels, "attractionsCount", attractions, "isState", state ? 1 : 0,
				"isDomestic", destination.get("isDomestic").getAsBoolean(),
				"coverPhotoUrl", text(destination, "coverPhotoUrl"), "bestPhotoUrl", text(destination, "coverPhotoUrl"),
				"shortDescription", text(destination, "shortDescription"),
				"longDescription", facts == null ? "" : text(facts, "longDescription"),
				"bestTimeToVisit", text(destination, "bestTimeToVisit"), "weather", text(destination, "weather"),
				"preferredBy", preferredBy, "bestKnown", facts == null ? new JsonArray() : facts.get("bestKnown"),
				"howToReach", facts == null || !facts.has("howToReach") ? null : facts.get("howToReach"),
				"popularDestinations", popular, "isShortListed", BlogApi.marked(store, "shortlists", call.userId, state ? "state" : "destination", id));
		reply.putAll(offlineGuide(call, store, destination));
		return reply;
	}

	/** {rank, count}: the destination's rank by rating among the destinations of its state (0 for a state), and their count. */
	static int[] stateRank(Store store, JsonObject destination) {
		int better = 0;
		int count = 0;
		for (JsonObject other : store.table("destinations")) {
			if (!other.get("isState").getAsBoolean() && text(other, "stateName").equals(text(destination, "stateName"))) {
				count++;
				better += other.get("rating").getAsDouble() > destination.get("rating").getAsDouble() ? 1 : 0;
			}
		}
		return new int[] {destination.get("isState").getAsBoolean() ? 0 : better + 1, count};
	}

	/**
	 * What a destination's reply says of its offline guide (also for GET_DESTINATION_LIST/id, which
	 * the download reads and keeps as the offline overview): whether there is one, its URL and
	 * size, and the facts the offline overview and the about page show.
	 */
	static Map<String, Object> offlineGuide(Call call, Store store, JsonObject destination) {
		String id = text(destination, "id");
		JsonObject facts = store.find("destinationFacts", "destinationId", id);
		boolean offline = facts != null && facts.get("offlineDownloadable").getAsBoolean();
		Map<String, Object> guide = Json.obj("isOfflineDownloadable", offline ? 1 : 0,
				"isDomestic", destination.get("isDomestic").getAsBoolean(),
				"bestTimeToVisit", text(destination, "bestTimeToVisit"), "weather", text(destination, "weather"),
				"longDescription", text(facts, "longDescription", text(destination, "shortDescription")));
		if (offline) {
			guide.put("offlineDownloadUrl", "{server}" + OFFLINE_GUIDES + "/" + id + "/" + guideName(destination) + ".zip");
			guide.put("offlineDownloadFilesize", guide(call, store, destination).length);
		}
		return guide;
	}

	/** DESTINATION_REVIEWS_VIDEO_PHOTO: photos and video reviews of the destination and its places, its reviews and blogs. */
	private static Reply media(Call call, Store store) {
		String id = call.id("");
		JsonObject destination = store.byId("destinations", id);
		if (destination == null) {
			return Reply.error(404, "No such destination");
		}
		List<Object> photos = new ArrayList<Object>();
		for (JsonObject row : ReviewApi.placePhotos(store, "destination", id, null)) {
			photos.add(Json.obj("url", text(row, "url")));
		}
		List<Object> blogs = new ArrayList<Object>();
		for (JsonObject row : store.where("blogs", "destinationId", id)) {
			blogs.add(Json.obj("id", row.get("id").getAsInt(), "title", text(row, "title"),
					"publishedDate", text(row, "publishedDate"), "coverPhoto", Json.obj("url", text(row, "coverPhotoUrl"))));
		}
		List<Object> videos = new ArrayList<Object>();
		for (JsonObject video : store.table("videoReviews")) {
			JsonObject place = ReviewApi.place(store, text(video, "objectType"), text(video, "objectId"));
			if (video.has("reviewId") && place != null && ReviewApi.destinationId(place).equals(id)) {
				videos.add(0, VideoReviewApi.videoJson(call, store, video));
			}
		}
		return Reply.json(Json.obj("photos", Json.obj("data", photos, "totalCount", photos.size()),
				"videos", Json.obj("exploreVideo", Json.obj("visible", false, "text", "", "deepLink", ""), "data", videos),
				"reviews", reviews(call, store, "destination", id), "blogs", blogs));
	}

	/** The reviews of a place (hotel, attraction, destination), newest first, as ReviewApi writes them. */
	static List<Object> reviews(Call call, Store store, String type, String id) {
		List<Object> reviews = new ArrayList<Object>();
		for (JsonObject row : store.table("reviews")) {
			if (ReviewApi.type(row).equals(type) && ReviewApi.objectId(row).equals(id)) {
				reviews.add(0, ReviewApi.reviewJson(call, store, row));
			}
		}
		return reviews;
	}

	// ---- sightseeing ----

	/** The video reviews of a sightseeing place, newest first, as VideoReviewApi writes them. */
	private static List<Object> videos(Call call, Store store, String attractionId) {
		List<Object> videos = new ArrayList<Object>();
		for (JsonObject video : store.where("videoReviews", "objectId", attractionId)) {
			if (text(video, "objectType").equals("attraction") && video.has("reviewId")) {
				videos.add(0, VideoReviewApi.videoJson(call, store, video));
			}
		}
		return videos;
	}

	/** GET_SIGHT_SEEING_LIST (?destination_id=.. + filters, 10 a page) or GET_SIGHTSEEING_DETAILS (/id). */
	private static Reply attractions(Call call, Store store) {
		if (!call.rest.isEmpty()) {
			JsonObject row = store.byId("attractions", call.id(""));
			return row == null ? Reply.error(404, "No such sightseeing place") : Reply.json(attractionDetail(call, store, row));
		}
		List<Object> items = new ArrayList<Object>();
		for (JsonObject row : store.where("attractions", "destinationId", call.param("destination_id", ""))) {
			JsonObject facts = store.find("attractionFacts", "attractionId", text(row, "id"));
			if (among(call.param("attraction_type_id"), text(row, "typeId"))
					&& among(call.param("best_time_to_visit"), text(facts, "bestTime"))
					&& among(call.param("length_of_visit"), text(facts, "lengthOfVisit"))) {
				items.add(attraction(call, store, row));
			}
		}
		return Reply.json(Json.page(call, "attractions", items, 10));
	}

	private static boolean among(String commaList, String value) {
		if (commaList == null || commaList.isEmpty()) {
			return true;
		}
		for (String part : commaList.split(",")) {
			if (part.trim().equals(value)) {
				return true;
			}
		}
		return false;
	}

	/** One sightseeing place as the list shows it (SightAttractions). */
	static Map<String, Object> attraction(Call call, Store store, JsonObject row) {
		String id = text(row, "id");
		JsonObject destination = parent(store, row);
		JsonObject facts = store.find("attractionFacts", "attractionId", id);
		int best = facts == null ? 0 : facts.get("bestTime").getAsInt();
		int length = facts == null ? 0 : facts.get("lengthOfVisit").getAsInt();
		List<Object> reviews = reviews(call, store, "attraction", id);
		return Json.obj("id", id, "displayName", text(row, "name"), "latitude", text(row, "latitude"),
				"longitude", text(row, "longitude"), "destinationName", text(destination, "displayName"),
				"destinationId", text(row, "destinationId"), "type", text(row, "typeName"),
				"attractionTypeId", row.get("typeId").getAsInt(), "entry", text(row, "fee"),
				"lengthOfVisit", VISIT_LENGTHS[length], "bestTime", BEST_TIMES[best],
				"description", text(row, "description"), "rating", text(row, "rating"),
				"reviewsCount", String.valueOf(reviews.size()), "ratingsCount", "0",
				"photosCount", "1", "videoReviewsCount", String.valueOf(videos(call, store, id).size()), "isAwarded", "0", "rank", String.valueOf(rank(store, row)),
				"hotelsCount", String.valueOf(store.where("hotels", "destinationId", text(row, "destinationId")).size()),
				"totalAttractionInDestination", String.valueOf(store.where("attractions", "destinationId", text(row, "destinationId")).size()),
				"bestPhotoUrl", text(row, "photoUrl"), "isShortListed", BlogApi.marked(store, "shortlists", call.userId, "sightseeing", id),
				"latestReviews", reviews);
	}

	/** GET_SIGHTSEEING_DETAILS: the place with its timings, address, nearby hotels and reviews. */
	static Map<String, Object> attractionDetail(Call call, Store store, JsonObject row) {
		Map<String, Object> detail = attraction(call, store, row);
		JsonObject facts = store.find("attractionFacts", "attractionId", text(row, "id"));
		List<Object> hotels = new ArrayList<Object>();
		for (JsonObject hotel : store.where("hotels", "destinationId", text(row, "destinationId"))) {
			hotels.add(HotelApi.listItem(store, hotel, "", "", true));
		}
		detail.put("destination", detail.get("destinationName"));
		detail.put("address", text(facts, "address"));
		detail.put("timing", facts == null ? new JsonArray() : facts.get("timing"));
		detail.put("nearByHotels", hotels);
		detail.put("experienceScale", new JsonArray());
		detail.put("facilities", new JsonArray());
		detail.put("latestVideosReviews", videos(call, store, text(row, "id")));
		detail.put("webUrl", "{server}/sightseeing/" + text(row, "id"));
		return detail;
	}

	private static int rank(Store store, JsonObject row) {
		int rank = 1;
		for (JsonObject other : store.where("attractions", "destinationId", text(row, "destinationId"))) {
			if (other.get("rating").getAsDouble() > row.get("rating").getAsDouble()) {
				rank++;
			}
		}
		return rank;
	}

	/** GET_SIGHTSEEING_TYPES: the kinds of sightseeing of a destination with their counts. */
	private static List<Object> types(Store store, String destinationId) {
		Map<String, Object> byId = new java.util.LinkedHashMap<String, Object>();
		for (JsonObject row : store.where("attractions", "destinationId", destinationId)) {
			String typeId = text(row, "typeId");
			Map<String, Object> type = (Map<String, Object>) byId.get(typeId);
			if (type == null) {
				byId.put(typeId, Json.obj("id", typeId, "displayName", text(row, "typeName"), "attractionsCount", 1));
			} else {
				type.put("attractionsCount", (Integer) type.get("attractionsCount") + 1);
			}
		}
		return new ArrayList<Object>(byId.values());
	}

	// ---- offline guide ----

	static String guideName(JsonObject destination) {
		return text(destination, "name").replaceAll("[^a-z0-9]", "") + "_" + text(destination, "id");
	}

	/** The offline zip of a destination: /offline-guides/<id>/<name>.zip. */
	private static Reply guideZip(Call call, Store store) throws IOException {
		JsonObject destination = store.byId("destinations", call.id(""));
		JsonObject facts = destination == null ? null : store.find("destinationFacts", "destinationId", text(destination, "id"));
		if (facts == null || !facts.get("offlineDownloadable").getAsBoolean()) {
			return Reply.error(404, "No offline guide for this destination");
		}
		return Reply.bytes(guide(call, store, destination), "application/zip");
	}

	/**
	 * Builds the guide the way the app unpacks it: a folder named like the zip holding
	 * hotel_list.txt, hotel_types.txt, sightseeing_list.txt, sightseeing_types.txt,
	 * destination_reviews.txt, hotel_details/hotel_<id>/{hotel_overview,hotel_reviews}.txt and a
	 * photo, sightseeing_details/sightseeing_<id>/{ss_overview,ss_reviews}.txt.
	 */
	static byte[] guide(Call call, Store store, JsonObject destination) {
		String id = text(destination, "id");
		String root = guideName(destination) + "/";
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			List<Object> hotels = new ArrayList<Object>();
			for (JsonObject hotel : store.where("hotels", "destinationId", id)) {
				Map<String, Object> item = HotelApi.listItem(store, hotel, "", "", true);
				hotels.add(item);
				String dir = root + "hotel_details/hotel_" + text(hotel, "id") + "/";
				Map<String, Object> detail = HotelApi.details(call, store, hotel, new java.util.LinkedHashMap<String, Object>(item));
				detail.put("searchCompleted", "1");
				put(zip, dir + "hotel_overview.txt", Reply.GSON.toJson(detail));
				put(zip, dir + "hotel_reviews.txt", reviewPage("hotel_reviews", reviews(call, store, "hotel", text(hotel, "id"))));
			}
			put(zip, root + "hotel_list.txt", Reply.GSON.toJson(Json.obj("total_items", String.valueOf(hotels.size()),
					"searchCompleted", 1, "_embedded", Json.obj("hotels", hotels), "_links", Json.obj())));
			put(zip, root + "hotel_types.txt", Reply.GSON.toJson(Json.obj("_embedded", Json.obj("hotel_types", HotelApi.types(store, id)))));
			List<Object> attractions = new ArrayList<Object>();
			for (JsonObject row : store.where("attractions", "destinationId", id)) {
				attractions.add(attraction(call, store, row));
				String dir = root + "sightseeing_details/sightseeing_" + text(row, "id") + "/";
				put(zip, dir + "ss_overview.txt", Reply.GSON.toJson(attractionDetail(call, store, row)));
				put(zip, dir + "ss_reviews.txt", reviewPage("attraction_reviews", reviews(call, store, "attraction", text(row, "id"))));
			}
			put(zip, root + "sightseeing_list.txt", Reply.GSON.toJson(Json.obj("_embedded", Json.obj("attractions", attractions),
					"_links", Json.obj())));
			put(zip, root + "sightseeing_types.txt", Reply.GSON.toJson(Json.obj("_embedded", Json.obj("attraction_types", types(store, id)))));
			put(zip, root + "destination_reviews.txt", reviewPage("destination_reviews", reviews(call, store, "destination", id)));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return bytes.toByteArray();
	}

	private static String reviewPage(String name, List<Object> reviews) {
		return Reply.GSON.toJson(Json.obj("_embedded", Json.obj(name, reviews), "_links", Json.obj()));
	}

	private static void put(ZipOutputStream zip, String name, String text) throws IOException {
		zip.putNextEntry(new ZipEntry(name));
		zip.write(text.getBytes(StandardCharsets.UTF_8));
		zip.closeEntry();
	}

	static String text(JsonObject row, String field) {
		return text(row, field, "");
	}

	static String text(JsonObject row, String field, String def) {
		return row != null && row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : def;
	}
}
