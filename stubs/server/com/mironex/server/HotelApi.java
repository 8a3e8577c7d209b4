/*
 * The hotel list and the filter counts both go through matching(), which prices each hotel for the
 * stay with providers() and stayFactor() and then applies the tariff range and the chosen filter
 * categories. filters() runs matching() once per category with that category left out, so each
 * option's count reflects only the other selections. searchDone() stores each stay key in
 * priceSearches, so the first request for a key gets no partner prices and later requests get
 * them. details() starts from listItem() and replaces several of its text fields with typed
 * values. travelMap() groups a traveller's reviews and been-here marks into a tree of states,
 * destinations and places, and uses the single state or destination as the root when there is only
 * one.
 */
package com.mironex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mironex.HIQConstant;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The server replacement's hotel list, filter, detail, price, similar-hotel and travel-map
 * endpoints. Hotels come from base.json; hotels.json adds hotels, their type and traveller groups
 * (hotelFacts), the filter categories and the booking partners. Partner prices are computed for
 * the stay asked for (Friday and Saturday nights cost a fifth more); the first request for a stay
 * starts a "live search" and answers searchCompleted 0, later ones answer 1 with the prices.
 */
final class HotelApi {

	private static final int PAGE_SIZE = 25;

	private HotelApi() {
	}

	static void register(MiroNexServer server) {
		server.route("POST", HIQConstant.GET_HOTEL_LIST, HotelApi::list);
		server.route("GET", HIQConstant.GET_HOTEL_DETAILS, (call, store) ->
				call.id(null) == null ? list(call, store) : details(call, store));
		server.route("POST", HIQConstant.HOTEL_FILTER_URL, HotelApi::filters);
		server.route("GET", HIQConstant.GET_HOTEL_TYPES, HotelApi::types);
		server.route("GET", HIQConstant.SIMILAR_HOTELS, HotelApi::similar);
		server.route("GET", HIQConstant.GET_LOCATIONS, HotelApi::travelMap);
	}

	// ---------------------------------------------------------------- list and filters

	/** The destination's hotels, filtered, sorted and paged (25 a page). */
	private static Reply list(Call call, Store store) {
		JsonObject destination = destination(call, store);
		if (destination == null) {
			return Reply.error(404, "No such destination");
		}
		if (!validStay(call)) {
			return Reply.error(422, "check_in_date and check_out_date must be dates (yyyy-MM-dd)");
		}
		String in = call.param("check_in_date", "");
		String out = call.param("check_out_date", "");
		boolean done = searchDone(store, "list|" + destination.get("id").getAsString() + "|" + in + "|" + out, in);
		List<JsonObject> hotels = matching(call, store, destination, null);
		String lat = call.param("latitude");
		String lon = call.param("longitude");
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (JsonObject hotel : hotels) {
			Map<String, Object> item = listItem(store, hotel, in, out, done);
			if (lat != null && lon != null) {
				item.put("distanceFromGivenLatitudeLongitude", String.format(Locale.US, "%.1f",
						StartApi.distance(hotel, Double.parseDouble(lat), Double.parseDouble(lon)) / 1000));
			}
			items.add(item);
		}
		sort(items, call, store, hotels);
		Map<String, Object> reply = Json.page(call, "hotels", items, PAGE_SIZE);
		reply.put("total_items", String.valueOf(items.size()));
		reply.put("searchCompleted", done ? 1 : 0);
		return Reply.json(reply);
	}

	private static JsonObject destination(Call call, Store store) {
		String id = call.param("destination_id");
		if (id != null) {
			return store.byId("destinations", id);
		}
		String name = call.param("destination_name", "");
		for (JsonObject row : store.table("destinations")) {
			if (row.get("displayName").getAsString().equalsIgnoreCase(name.trim())) {
				return row;
			}
		}
		return null;
	}

	/**
	 * The destination's hotels that pass the request's filters: the "available" list (without
	 * get_all_hotel=1) keeps hotels some partner sells, the tariff range keeps hotels whose
	 * price for the stay lies in it, and each filter category of the body keeps hotels with one of its
	 * options. skipCategory (a category id, or null) is left out, for the filter counts.
	 */
	private static List<JsonObject> matching(Call call, Store store, JsonObject destination, Integer skipCategory) {
		boolean all = "1".equals(call.param("get_all_hotel"));
		int min = call.intParam("min_tariff", 0);
		int max = call.intParam("max_tariff", Integer.MAX_VALUE);
		Map<Integer, Set<Integer>> chosen = chosenFilters(call);
		List<JsonObject> hotels = new ArrayList<JsonObject>();
		String in = call.param("check_in_date", "");
		String out = call.param("check_out_date", "");
		for (JsonObject hotel : store.where("hotels", "destinationId", destination.get("id").getAsString())) {
			int price = price(store, hotel, in, out);
			if ((!all && hotel.getAsJsonArray("providers").size() == 0) || price < min || price > max) {
				continue;
			}
			boolean keep = true;
			for (Map.Entry<Integer, Set<Integer>> category : chosen.entrySet()) {
				if (!category.getKey().equals(skipCategory) && !hasAny(store, hotel, category.getKey(), category.getValue())) {
					keep = false;
				}
			}
			if (keep) {
				hotels.add(hotel);
			}
		}
		return hotels;
	}

	/** The body's {"filters":[{"category_id":11,"sub_categories":[3,4]}]} as category -> options. */
	private static Map<Integer, Set<Integer>> chosenFilters(Call call) {
		Map<Integer, Set<Integer>> chosen = new LinkedHashMap<Integer, Set<Integer>>();
		JsonObject body = call.json();
		if (body.has("filters") && body.get("filters").isJsonArray()) {
			for (JsonElement filter : body.getAsJsonArray("filters")) {
				Set<Integer> options = new HashSet<Integer>();
				for (JsonElement option : filter.getAsJsonObject().getAsJsonArray("sub_categories")) {
					options.add(option.getAsInt());
				}
				if (!options.isEmpty()) {
					chosen.put(filter.getAsJsonObject().get("category_id").getAsInt(), options);
				}
			}
		}
		return chosen;
	}

	private static boolean hasAny(Store store, JsonObject hotel, int categoryId, Set<Integer> options) {
		JsonObject category = store.byId("hotelFilterCategories", categoryId);
		if (category == null) {
			return true;
		}
		for (JsonElement option : category.getAsJsonArray("options")) {
			if (options.contains(option.getAsJsonObject().get("id").getAsInt())
					&& has(store, hotel, category.get("field").getAsString(), option.getAsJsonObject().get("value"))) {
				return true;
			}
		}
		return false;
	}

	/** Whether the hotel's field (on the hotel or its facts; a value or a list) holds the value. */
	private static boolean has(Store store, JsonObject hotel, String field, JsonElement value) {
		JsonObject row = hotel.has(field) ? hotel : facts(store, hotel);
		JsonElement held = row.get(field);
		if (held == null) {
			return false;
		}
		if (held.isJsonArray()) {
			return held.getAsJsonArray().contains(value);
		}
		return held.getAsString().equals(value.getAsString());
	}

	private static JsonObject facts(Store store, JsonObject hotel) {
		JsonObject facts = store.find("hotelFacts", "hotelId", hotel.get("id").getAsString());
		return facts == null ? new JsonObject() : facts;
	}

	/** rank (a), price (a/d, the price for the stay) or, given latitude/longitude, distance. */
	private static void sort(List<Map<String, Object>> items, final Call call, final Store store, List<JsonObject> hotels) {
		final String by = call.param("sort_by", "rank");
		final boolean down = "d".equals(call.param("sort_type", "a"));
		final Map<Object, JsonObject> rows = new LinkedHashMap<Object, JsonObject>();
		for (JsonObject hotel : hotels) {
			rows.put(hotel.get("id").getAsString(), hotel);
		}
		final String lat = call.param("latitude");
		final String lon = call.param("longitude");
		Collections.sort(items, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				if (lat != null && lon != null) {
					double la = Double.parseDouble(lat);
					double lo = Double.parseDouble(lon);
					return Double.compare(StartApi.distance(rows.get(a.get("id")), la, lo),
							StartApi.distance(rows.get(b.get("id")), la, lo));
				}
				String in = call.param("check_in_date", "");
				String out = call.param("check_out_date", "");
				int order = "price".equals(by)
						? Integer.compare(price(store, rows.get(a.get("id")), in, out), price(store, rows.get(b.get("id")), in, out))
						: Integer.compare(Integer.parseInt((String) a.get("rank")), Integer.parseInt((String) b.get("rank")));
				return down ? -order : order;
			}
		});
	}

	/** The filter categories of the destination's hotels, with how many hotels each option keeps. */
	private static Reply filters(Call call, Store store) {
		JsonObject destination = destination(call, store);
		if (destination == null) {
			return Reply.error(404, "No such destination");
		}
		if (!validStay(call)) {
			return Reply.error(422, "check_in_date and check_out_date must be dates (yyyy-MM-dd)");
		}
		List<Object> categories = new ArrayList<Object>();
		for (JsonObject category : store.table("hotelFilterCategories")) {
			int categoryId = category.get("id").getAsInt();
			List<JsonObject> hotels = matching(call, store, destination, categoryId);
			List<Object> options = new ArrayList<Object>();
			for (JsonElement element : category.getAsJsonArray("options")) {
				JsonObject option = element.getAsJsonObject();
				int total = 0;
				for (JsonObject hotel : hotels) {
					if (has(store, hotel, category.get("field").getAsString(), option.get("value"))) {
						total++;
					}
				}
				options.add(Json.obj("id", option.get("id").getAsString(), "name", option.get("name").getAsString(),
						"total", String.valueOf(total)));
			}
			categories.add(Json.obj("category_id", String.valueOf(categoryId), "category_name",
					category.get("name").getAsString(), "sub_categories", options));
		}
		int low = Integer.MAX_VALUE;
		int high = 0;
		List<JsonObject> all = store.where("hotels", "destinationId", destination.get("id").getAsString());
		String in = call.param("check_in_date", "");
		for (JsonObject hotel : all) {
			low = Math.min(low, price(store, hotel, in, call.param("check_out_date", "")));
			high = Math.max(high, price(store, hotel, in, call.param("check_out_date", "")));
		}
		return Reply.json(Json.obj("page_info", Json.obj("hiqmin", String.valueOf(all.isEmpty() ? 0 : low),
				"hiqmax", String.valueOf(high), "total_items", String.valueOf(matching(call, store, destination, null).size()),
				"dId", destination.get("id").getAsString(), "cin", in, "cout", call.param("check_out_date", "")),
				"searchCompleted", "1", "filters", categories));
	}

	/** The hotel types of a destination (destination_id) and how many hotels each has. */
	private static Reply types(Call call, Store store) {
		return Reply.json(Json.obj("_embedded", Json.obj("hotel_types", types(store, call.param("destination_id", "")))));
	}

	/** The kinds of hotel of a destination with their counts (also kept in the offline guides). */
	static List<Object> types(Store store, String destinationId) {
		Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		for (JsonObject hotel : store.where("hotels", "destinationId", destinationId)) {
			String type = SocialApi.text(facts(store, hotel), "hotelType", "Hotel");
			counts.put(type, counts.containsKey(type) ? counts.get(type) + 1 : 1);
		}
		List<Object> types = new ArrayList<Object>();
		for (Map.Entry<String, Integer> type : counts.entrySet()) {
			types.add(Json.obj("name", type.getKey(), "hotelsCount", type.getValue()));
		}
		return types;
	}

	// ---------------------------------------------------------------- one hotel

	/** A list row: the hotel, its rank in the destination and, once searched, its partner prices. */
	static Map<String, Object> listItem(Store store, JsonObject hotel, String in, String out, boolean searched) {
		JsonObject facts = facts(store, hotel);
		JsonObject destination = store.byId("destinations", hotel.get("destinationId").getAsString());
		List<Map<String, Object>> providers = searched ? providers(store, hotel, in, out) : new ArrayList<Map<String, Object>>();
		List<JsonObject> reviews = reviews(store, hotel);
		Map<String, Object> item = Json.obj("id", hotel.get("id").getAsString(), "name", hotel.get("name").getAsString(),
				"rank", String.valueOf(rank(store, hotel)), "rating", rating(hotel, reviews),
				"callHotel", hotel.get("callHotel").getAsString(),
				"destination", destination.get("displayName").getAsString(),
				"destinationId", destination.get("id").getAsString(),
				"reviewsCount", String.valueOf(reviews.size()), "ratingsCount", String.valueOf(reviews.size()),
				"latitude", hotel.get("latitude").getAsString(), "longitude", hotel.get("longitude").getAsString(),
				"bestPhotoUrl", hotel.get("bestPhotoUrl").getAsString(), "videoReviewsCount", 0,
				"isAwarded", facts.has("isAwarded") && facts.get("isAwarded").getAsBoolean() ? "1" : "0",
				"price", providers.isEmpty() ? hotel.get("price").getAsString() : (String) providers.get(0).get("price"),
				"priceLabel", "per night", "starRating", hotel.get("starRating").getAsString(),
				"hotelType", SocialApi.text(facts, "hotelType", "Hotel"),
				"onlineBookable", hotel.get("onlineBookable").getAsString(),
				"totalHotelsCountInDestination", String.valueOf(store.where("hotels", "destinationId",
						destination.get("id").getAsString()).size()),
				"searchCompleted", searched ? 1 : 0, "provider", providers);
		return item;
	}

	/** 1 + the number of the destination's hotels rated higher. */
	private static int rank(Store store, JsonObject hotel) {
		int rank = 1;
		double b = Double.parseDouble(rating(hotel, reviews(store, hotel)));
		for (JsonObject other : store.where("hotels", "destinationId", hotel.get("destinationId").getAsString())) {
			double a = Double.parseDouble(rating(other, reviews(store, other)));
			if (a > b || (a == b && other.get("id").getAsInt() < hotel.get("id").getAsInt())) {
				rank++;
			}
		}
		return rank;
	}

	/** The hotel's text reviews (the review area's "reviews" table), newest first. */
	private static List<JsonObject> reviews(Store store, JsonObject hotel) {
		List<JsonObject> reviews = new ArrayList<JsonObject>();
		for (JsonObject review : store.where("reviews", "objectId", hotel.get("id").getAsString())) {
			if ("hotel".equals(SocialApi.text(review, "objectType", ""))) {
				reviews.add(review);
			}
		}
		Collections.sort(reviews, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return SocialApi.text(b, "reviewDate", "").compareTo(SocialApi.text(a, "reviewDate", ""));
			}
		});
		return reviews;
	}

	/** The seed rating, or the mean of the reviews' ratings (1-7) when there are reviews. */
	private static String rating(JsonObject hotel, List<JsonObject> reviews) {
		double sum = 0;
		int n = 0;
		for (JsonObject review : reviews) {
			for (JsonElement value : review.getAsJsonArray("ratings")) {
				sum += value.getAsDouble();
				n++;
			}
		}
		return n == 0 ? hotel.get("rating").getAsString() : String.format(Locale.US, "%.1f", sum / n);
	}

	/**
	 * The partners' prices for the stay (a night's average; Friday and Saturday nights cost 20%
	 * more), cheapest first; none without a stay.
	 */
	static List<Map<String, Object>> providers(Store store, JsonObject hotel, String in, String out) {
		List<Map<String, Object>> providers = new ArrayList<Map<String, Object>>();
		double factor = stayFactor(in, out);
		if (factor <= 0) {
			return providers;
		}
		for (JsonElement element : hotel.getAsJsonArray("providers")) {
			JsonObject offer = element.getAsJsonObject();
			JsonObject partner = store.find("hotelProviders", "name", offer.get("name").getAsString());
			String price = String.valueOf(Math.round(offer.get("price").getAsInt() * factor));
			providers.add(Json.obj("name", offer.get("name").getAsString(),
					"providerLogo", partner == null ? "" : partner.get("logo").getAsString(),
					"redirectUrl", (partner == null ? "" : partner.get("site").getAsString()) + "?hotel=" + hotel.get("id").getAsString()
							+ "&check_in=" + in + "&check_out=" + out + "&price=" + price,
					"price", price, "taxExclusive", partner == null ? "0" : partner.get("taxExclusive").getAsString()));
		}
		Collections.sort(providers, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return Integer.compare(Integer.parseInt((String) a.get("price")), Integer.parseInt((String) b.get("price")));
			}
		});
		return providers;
	}

	/** A night's price for the stay: the cheapest partner's, or the hotel's own without one. */
	private static int price(Store store, JsonObject hotel, String in, String out) {
		List<Map<String, Object>> providers = providers(store, hotel, in, out);
		return providers.isEmpty() ? hotel.get("price").getAsInt() : Integer.parseInt((String) providers.get(0).get("price"));
	}

	/** Whether the stay's dates, when given, are whole yyyy-MM-dd dates. */
	private static boolean validStay(Call call) {
		for (String name : new String[] {"check_in_date", "check_out_date"}) {
			String value = call.param(name, "");
			if (!value.isEmpty() && !value.matches("\\d{4}-\\d{2}-\\d{2}")) {
				return false;
			}
		}
		return true;
	}

	/** The mean price factor of the stay's nights, or 0 when the stay is missing or empty. */
	private static double stayFactor(String in, String out) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		try {
			Calendar day = Calendar.getInstance();
			day.setTime(format.parse(in));
			Calendar end = Calendar.getInstance();
			end.setTime(format.parse(out));
			double sum = 0;
			int nights = 0;
			while (day.before(end)) {
				int weekday = day.get(Calendar.DAY_OF_WEEK);
				sum += weekday == Calendar.FRIDAY || weekday == Calendar.SATURDAY ? 1.2 : 1.0;
				nights++;
				day.add(Calendar.DAY_OF_MONTH, 1);
			}
			return nights == 0 ? 0 : sum / nights;
		} catch (ParseException e) {
			return 0;
		}
	}

	/**
	 * The live price search of a stay: the first ask starts it (false), later asks find it done.
	 * Without a stay there is nothing to search (true).
	 */
	private static boolean searchDone(Store store, String key, String in) {
		if (in.isEmpty()) {
			return true;
		}
		if (store.find("priceSearches", "key", key) != null) {
			return true;
		}
		JsonObject search = new JsonObject();
		search.addProperty("key", key);
		store.insert("priceSearches", search);
		return false;
	}

	/**
	 * A hotel's details (or, with only_price=1, its partner prices for the stay): rank, ratings
	 * and latest reviews from the reviews, amenities, traveller groups and similar hotels.
	 */
	private static Reply details(Call call, Store store) {
		JsonObject hotel = store.byId("hotels", call.id(""));
		if (hotel == null) {
			return Reply.error(404, "No such hotel");
		}
		String in = call.param("check_in_date", "");
		String out = call.param("check_out_date", "");
		boolean onlyPrice = "1".equals(call.param("only_price"));
		boolean done = searchDone(store, (onlyPrice ? "price|" : "hotel|") + hotel.get("id").getAsString() + "|" + in + "|" + out,
				onlyPrice ? in : "x");
		Map<String, Object> item = listItem(store, hotel, in, out, done);
		item.put("searchCompleted", done ? "1" : "0");
		if (onlyPrice) {
			return Reply.json(Json.obj("id", item.get("id"), "searchCompleted", item.get("searchCompleted"),
					"price", item.get("price"), "provider", item.get("provider")));
		}
		return Reply.json(details(call, store, hotel, item));
	}

	/** The full details of a hotel around its list row (also kept in the offline guides). */
	static Map<String, Object> details(Call call, Store store, JsonObject hotel, Map<String, Object> item) {
		JsonObject destination = store.byId("destinations", hotel.get("destinationId").getAsString());
		JsonObject facts = facts(store, hotel);
		List<JsonObject> reviews = reviews(store, hotel);
		item.put("id", hotel.get("id").getAsInt());
		item.put("rank", Integer.parseInt((String) item.get("rank")));
		item.put("destinationId", destination.get("id").getAsInt());
		item.put("reviewsCount", reviews.size());
		item.put("ratingsCount", reviews.size());
		item.put("starRating", hotel.get("starRating").getAsInt());
		item.put("isAwarded", facts.has("isAwarded") && facts.get("isAwarded").getAsBoolean());
		item.put("onlineBookable", hotel.get("onlineBookable").getAsBoolean());
		item.put("address", hotel.get("address").getAsString());
		item.put("state", destination.get("stateName").getAsString());
		item.put("country", destination.get("countryName").getAsString());
		item.put("quickSummary", hotel.get("quickSummary").getAsString());
		item.put("webUrl", "{server}/hotels/" + hotel.get("id").getAsString());
		List<Object> amenities = new ArrayList<Object>();
		for (JsonElement amenity : hotel.getAsJsonArray("amenities")) {
			amenities.add(Json.obj("name", amenity.getAsString(), "iconUrl",
					"{server}/img/amenity-" + amenity.getAsString().toLowerCase(Locale.US).replaceAll("[^a-z]", "") + ".png"));
		}
		item.put("amenities", amenities);
		item.put("averageRatings", averageRatings(reviews));
		item.put("experienceScale", experienceScale(reviews));
		List<Object> latest = new ArrayList<Object>();
		for (JsonObject review : reviews.subList(0, Math.min(3, reviews.size()))) {
			latest.add(ReviewApi.reviewJson(call, store, review));
		}
		item.put("latestReviews", latest);
		item.put("latestVideosReviews", new ArrayList<Object>());
		List<Object> groups = new ArrayList<Object>();
		if (facts.has("preferredBy")) {
			for (JsonElement group : facts.getAsJsonArray("preferredBy")) {
				groups.add(Json.obj("name", group.getAsString()));
			}
		}
		item.put("preferredByTravellerGroupCategories", groups);
		List<Object> similar = new ArrayList<Object>();
		for (JsonObject other : similarHotels(store, hotel)) {
			if (similar.size() < 4) {
				similar.add(listItem(store, other, "", "", true));
			}
		}
		item.put("similarHotels", similar);
		return item;
	}

	/** The mean of each of the eight rating parts over the reviews. */
	private static List<Object> averageRatings(List<JsonObject> reviews) {
		List<Object> averages = new ArrayList<Object>();
		if (reviews.isEmpty()) {
			return averages;
		}
		for (int part = 0; part < ReviewApi.HOTEL_RATINGS.length; part++) {
			double sum = 0;
			int n = 0;
			for (JsonObject review : reviews) {
				JsonArray ratings = review.getAsJsonArray("ratings");
				if (ratings.size() > part) {
					sum += ratings.get(part).getAsDouble();
					n++;
				}
			}
			if (n > 0) {
				averages.add(Json.obj("name", ReviewApi.HOTEL_RATINGS[part], "rate", Math.round(sum / n * 10) / 10.0));
			}
		}
		return averages;
	}

	/** How many reviews gave each overall score, 7 ("Excellent") down to 1 ("Terrible"). */
	private static List<Object> experienceScale(List<JsonObject> reviews) {
		String[] names = {"Terrible", "Poor", "Below Average", "Average", "Good", "Very Good", "Excellent"};
		long[] counts = new long[7];
		for (JsonObject review : reviews) {
			double sum = 0;
			JsonArray ratings = review.getAsJsonArray("ratings");
			for (JsonElement value : ratings) {
				sum += value.getAsDouble();
			}
			int overall = (int) Math.round(sum / Math.max(1, ratings.size()));
			counts[Math.max(1, Math.min(7, overall)) - 1]++;
		}
		List<Object> scale = new ArrayList<Object>();
		for (int i = 6; i >= 0; i--) {
			scale.add(Json.obj("name", names[i], "count", counts[i]));
		}
		return scale;
	}

	/**
	 * Up to four other hotels of the destination nearest in price that partners sell for the
	 * stay, with their prices once searched.
	 */
	private static Reply similar(Call call, Store store) {
		JsonObject hotel = store.byId("hotels", call.param("hotel_id", ""));
		if (hotel == null) {
			return Reply.error(404, "No such hotel");
		}
		String in = call.param("check_in_date", "");
		String out = call.param("check_out_date", "");
		boolean done = searchDone(store, "similar|" + hotel.get("id").getAsString() + "|" + in + "|" + out, in);
		List<Object> items = new ArrayList<Object>();
		for (JsonObject other : similarHotels(store, hotel)) {
			if (items.size() < 4 && !providers(store, other, in, out).isEmpty()) {
				items.add(listItem(store, other, in, out, done));
			}
		}
		return Reply.json(Json.obj("similarHotels", items, "searchCompleted", done ? 1 : 0));
	}

	/** The destination's other hotels, nearest in price first. */
	private static List<JsonObject> similarHotels(Store store, JsonObject hotel) {
		List<JsonObject> others = new ArrayList<JsonObject>();
		for (JsonObject other : store.where("hotels", "destinationId", hotel.get("destinationId").getAsString())) {
			if (!other.get("id").equals(hotel.get("id"))) {
				others.add(other);
			}
		}
		final int price = hotel.get("price").getAsInt();
		Collections.sort(others, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Integer.compare(Math.abs(a.get("price").getAsInt() - price), Math.abs(b.get("price").getAsInt() - price));
			}
		});
		return others;
	}

	// ---------------------------------------------------------------- travel map

	/**
	 * The places a traveller (id) reviewed or marked "been here" as a tree: states, their
	 * destinations, and the hotels and sightseeing of each destination (the leaves, with the
	 * review's rating). A destination visited itself is a leaf, or a child of itself when it has
	 * other places under it.
	 */
	@SuppressWarnings("unchecked")
	private static Reply travelMap(Call call, Store store) {
		JsonObject user = store.byId("users", call.param("id", ""));
		if (user == null) {
			return Reply.error(404, "No such traveller");
		}
		Map<String, Map<String, Object>> states = new LinkedHashMap<String, Map<String, Object>>();
		Map<String, Map<String, Object>> destinations = new LinkedHashMap<String, Map<String, Object>>();
		Map<String, Map<String, Object>> own = new LinkedHashMap<String, Map<String, Object>>();
		List<JsonObject> reviews = store.where("reviews", "userId", user.get("id").getAsString());
		Collections.sort(reviews, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return SocialApi.text(b, "reviewDate", "").compareTo(SocialApi.text(a, "reviewDate", ""));
			}
		});
		List<JsonObject> visits = new ArrayList<JsonObject>(reviews);
		visits.addAll(store.where("beenHere", "userId", user.get("id").getAsString()));
		Set<String> seen = new HashSet<String>();
		for (JsonObject visit : visits) {
			String type = SocialApi.text(visit, "objectType", "");
			String id = SocialApi.text(visit, "objectId", "");
			if (seen.add(type + id)) {
				visit(store, states, destinations, own, type, id, visit.has("ratings") ? visit : null,
						visit.has("ratings") ? "review" : "beenhere");
			}
		}
		for (Map.Entry<String, Map<String, Object>> destination : destinations.entrySet()) {
			List<Object> children = children(destination.getValue());
			Map<String, Object> itself = own.get(destination.getKey());
			if (children.isEmpty()) {
				destination.getValue().remove("objects");
				if (itself != null) {
					destination.getValue().putAll(itself);
				}
			} else if (itself != null) {
				children.add(0, itself);
			}
		}
		// the root is the one state, or its one destination, when the places lie there
		Map<String, Object> root = Json.obj("objectName", "India", "objectType", "country",
				"objects", new ArrayList<Object>(states.values()));
		double lat = 0;
		double lng = 0;
		for (Map<String, Object> state : states.values()) {
			lat += (Double) state.get("latitude") / states.size();
			lng += (Double) state.get("longitude") / states.size();
		}
		root.put("latitude", lat);
		root.put("longitude", lng);
		if (states.size() == 1) {
			root = states.values().iterator().next();
			List<Object> children = children(root);
			if (children.size() == 1 && children((Map<String, Object>) children.get(0)) != null) {
				root = (Map<String, Object>) children.get(0);
			}
		}
		return Reply.json(root);
	}

	@SuppressWarnings("unchecked")
	private static List<Object> children(Map<String, Object> node) {
		return (List<Object>) node.get("objects");
	}

	private static void visit(Store store, Map<String, Map<String, Object>> states,
			Map<String, Map<String, Object>> destinations, Map<String, Map<String, Object>> own, String type, String id,
			JsonObject review, String source) {
		String kind = type.equals("sightseeing") ? "attraction" : type;
		JsonObject row = SocialApi.item(store, kind.equals("attraction") ? "sightseeing" : kind, id);
		if (row == null) {
			return;
		}
		boolean place = kind.equals("destination") || kind.equals("state");
		JsonObject destination = place ? row : store.byId("destinations", row.get("destinationId").getAsString());
		String stateName = destination.get("stateName").getAsString();
		Map<String, Object> state = states.get(stateName);
		if (state == null) {
			JsonObject stateRow = null;
			for (JsonObject candidate : store.where("destinations", "displayName", stateName)) {
				stateRow = candidate.get("isState").getAsBoolean() ? candidate : stateRow;
			}
			state = pin(stateRow != null ? stateRow : destination, "state", null, source);
			state.put("objectName", stateName);
			state.put("objects", new ArrayList<Object>());
			states.put(stateName, state);
		}
		if (destination.get("isState").getAsBoolean()) {
			children(state).add(pin(row, place ? "state" : kind, review, source));
			return;
		}
		String destinationId = destination.get("id").getAsString();
		Map<String, Object> node = destinations.get(destinationId);
		if (node == null) {
			node = pin(destination, "destination", null, source);
			node.put("objects", new ArrayList<Object>());
			destinations.put(destinationId, node);
			children(state).add(node);
		}
		if (place) {
			own.put(destinationId, pin(destination, "destination", review, source));
		} else {
			children(node).add(pin(row, kind, review, source));
		}
	}

	private static Map<String, Object> pin(JsonObject row, String type, JsonObject review, String source) {
		Map<String, Object> pin = Json.obj("objectId", row.get("id").getAsInt(),
				"objectName", SocialApi.text(row, "displayName", SocialApi.text(row, "name", "")), "objectType", type,
				"objectParentName", "", "latitude", row.get("latitude").getAsDouble(),
				"longitude", row.get("longitude").getAsDouble(), "source", source, "type", "text");
		if (review != null) {
			float rating = ReviewApi.overall(review);
			pin.put("rating", rating);
			pin.put("ratingString", rating + "/7");
			pin.put("reviewId", review.get("id").getAsInt());
			pin.put("type", review.has("videoReviewId") ? "video" : "text");
		}
		return pin;
	}
}
