package com.mironex.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mironex.HIQConstant;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * The server replacement's holiday package, enquiry and weekend endpoints: themes and holiday
 * destinations, the package list with its filters and sorts, package details and itineraries,
 * enquiries (leads) with the mobile check by SMS code, weekend getaways and package reviews.
 * Packages and themes come from base.json; package-only facts (itineraries, vendors, categories,
 * offers, weekend data) from seed/packages.json.
 */
final class PackageApi {

	/** Price and night bands of the filter screen: title, min, max. */
	private static final Object[][] PRICES = {{"Below Rs.15,000", 0, 15000}, {"Rs.15,000 to 30,000", 15000, 30000},
			{"Rs.30,000 to 60,000", 30000, 60000}, {"Above Rs.60,000", 60000, 1000000}};
	private static final Object[][] NIGHTS = {{"Day trip", 0, 0}, {"1 to 3 Nights", 1, 3}, {"4 to 6 Nights", 4, 6},
			{"7 Nights and more", 7, 30}};
	private static final Random RANDOM = new Random();

	private PackageApi() {
	}

	static void register(MiroNexServer server) {
		server.route("GET", HIQConstant.GET_HOLIDAYS_TAGS, PackageApi::themes);
		server.route("GET", HIQConstant.GET_PACKAGES_LIST_, (call, store) -> holidayDestinations(call, store, true));
		server.route("GET", HIQConstant.GET_INTERNATIONAL_PACKAGES_LIST, (call, store) -> holidayDestinations(call, store, false));
		server.route("GET", HIQConstant.PKG_LIST_URL, PackageApi::packages);
		server.route("GET", HIQConstant.GET_PKG_FILTER, PackageApi::filters);
		server.route("GET", HIQConstant.GET_ITINERARY, PackageApi::itinerary);
		server.route("GET", HIQConstant.PACKAGE_LEAD_URL, PackageApi::categories);
		server.route("GET", HIQConstant.PACKAGE_OFFER_URL, PackageApi::offers);
		server.route("GET", HIQConstant.PAKAGE_SEARCH_CITY, PackageApi::cities);
		server.route("GET", HIQConstant.VERIFY_USER_URL, PackageApi::verify);
		server.route("POST", HIQConstant.SMS_VALIDATION_API, PackageApi::checkCode);
		server.route("POST", HIQConstant.PACKAGE_LEAD_SUBMIT_URL, (call, store) -> lead(call, store, true));
		server.route("POST", HIQConstant.DESTINATION_LEAD, (call, store) -> lead(call, store, false));
		server.route("POST", HIQConstant.IVR_PHONE_CALL, PackageApi::ivr);
		server.route("GET", HIQConstant.WEEKEND_GETAWAY_DATE, PackageApi::weekendDates);
		server.route("GET", HIQConstant.WEEKEND_LIST, (call, store) -> weekend(call, store, false));
		server.route("GET", HIQConstant.WEEKEND_LIST_TAGS, (call, store) -> weekend(call, store, true));
		server.route("GET", HIQConstant.PACKAGE_WRITE_REVIEW, PackageApi::reviews);
		server.route("POST", HIQConstant.PACKAGE_WRITE_REVIEW, PackageApi::postReview);
	}

	// ---- landing ----

	/** The holiday themes with their numbers of packages and destinations. */
	private static Reply themes(Call call, Store store) {
		List<Object> rows = new ArrayList<Object>();
		for (JsonObject theme : store.table("themes")) {
			List<JsonObject> packages = having(store.table("packages"), "themeIds", theme.get("id").getAsString());
			List<String> destinations = new ArrayList<String>();
			for (JsonObject pkg : packages) {
				for (JsonElement id : pkg.getAsJsonArray("destinationIds")) {
					if (!destinations.contains(id.getAsString())) {
						destinations.add(id.getAsString());
					}
				}
			}
			rows.add(Json.obj("id", theme.get("id").getAsString(), "title", text(theme, "title"), "iconUrl", text(theme, "iconUrl"),
					"bestPhotoUrl", packages.isEmpty() ? text(theme, "iconUrl") : text(packages.get(0), "coverPhotoUrl"),
					"numOfDestinations", destinations.size(), "numOfPackages", packages.size()));
		}
		return Reply.json(Json.page(call, "discover", rows, 10));
	}

	/** Domestic or international destinations with the number of packages to each. */
	private static Reply holidayDestinations(Call call, Store store, boolean domestic) {
		List<Object> rows = new ArrayList<Object>();
		for (JsonObject dest : store.table("destinations")) {
			if (dest.get("isDomestic").getAsBoolean() == domestic) {
				rows.add(Json.obj("id", dest.get("id").getAsInt(), "name", text(dest, "name"), "displayName", text(dest, "displayName"),
						"stateName", text(dest, "stateName"), "countryName", text(dest, "countryName"),
						"bestPhotoUrl", text(dest, "coverPhotoUrl"), "bestPhoto", text(dest, "coverPhotoUrl"),
						"noOfPackages", inFlow(store, "destination", dest.get("id").getAsString()).size()));
			}
		}
		return Reply.json(Json.page(call, "destinations", rows, 10));
	}

	// ---- package list, filters, details, itinerary ----

	/** GET /packages: the list of a flow, filtered and sorted; GET /packages/{id}: one package. */
	@SuppressWarnings("unchecked")
	private static Reply packages(Call call, Store store) {
		if (!call.rest.isEmpty()) {
			return details(call, store);
		}
		String flow = call.param("flow", "");
		String flowId = call.param("flow_object_id", "");
		List<JsonObject> packages = filtered(call, store, inFlow(store, flow, flowId));
		sort(packages, call.param("sort_by", "default"));
		List<Object> items = new ArrayList<Object>();
		for (JsonObject pkg : packages) {
			List<Object> tags = new ArrayList<Object>();
			for (JsonElement tag : pkg.getAsJsonArray("tags")) {
				JsonObject row = store.find("packageTags", "tagName", tag.getAsString());
				tags.add(Json.obj("tagId", row == null ? "" : row.get("tagId").getAsString(), "tagName", tag.getAsString()));
			}
			List<Object> destinations = new ArrayList<Object>();
			for (JsonElement id : pkg.getAsJsonArray("destinationIds")) {
				destinations.add(Json.obj("destinationId", id.getAsString(),
						"destinationName", text(store.byId("destinations", id.getAsString()), "displayName")));
			}
			items.add(Json.obj("id", pkg.get("id").getAsInt(), "title", text(pkg, "title"), "coverPhotoUrl", text(pkg, "coverPhotoUrl"),
					"currencyCode", text(pkg, "currencyCode"), "lowestPrice", pkg.get("lowestPrice").getAsLong(),
					"durationString", text(pkg, "durationString"), "productTypeName", text(pkg, "productTypeName"),
					"tags", tags, "destinations", destinations, "isShortListed", shortlisted(call, store, "holiday", pkg)));
		}
		Map<String, Object> page = Json.page(call, "package_listing", items, 10);
		Map<String, Object> embedded = (Map<String, Object>) page.get("_embedded");
		embedded.put("duration", Json.list(Json.obj("id", 1, "text", "1 to 3 Nights"), Json.obj("id", 2, "text", "4 to 6 Nights"),
				Json.obj("id", 3, "text", "7 Nights and more")));
		embedded.put("budget", Json.list(Json.obj("id", 5, "text", "Luxury (5 stars)"), Json.obj("id", 4, "text", "Premium (4 stars)"),
				Json.obj("id", 3, "text", "Mid range (3 stars)"), Json.obj("id", 2, "text", "Budget (upto 2 stars)")));
		embedded.put("isDestinationLeadAvailable", (flow.equals("destination") || flow.equals("state"))
				&& store.byId("destinations", flowId) != null);
		return Reply.json(page);
	}

	/** The packages of a flow: a theme ("tag"), a destination or state, or all of them. */
	private static List<JsonObject> inFlow(Store store, String flow, String id) {
		if (flow.equals("tag")) {
			return having(store.table("packages"), "themeIds", id);
		}
		if (!flow.equals("destination") && !flow.equals("state")) {
			return new ArrayList<JsonObject>(store.table("packages"));
		}
		List<JsonObject> packages = new ArrayList<JsonObject>();
		for (String destination : places(store, id)) {
			for (JsonObject pkg : having(store.table("packages"), "destinationIds", destination)) {
				if (!packages.contains(pkg)) {
					packages.add(pkg);
				}
			}
		}
		return packages;
	}

	/** The destination itself and, for a state, the destinations in it. */
	private static List<String> places(Store store, String id) {
		List<String> ids = new ArrayList<String>(Collections.singletonList(id));
		JsonObject dest = store.byId("destinations", id);
		if (dest != null && dest.get("isState").getAsBoolean()) {
			for (JsonObject row : store.where("destinations", "stateName", text(dest, "stateName"))) {
				ids.add(row.get("id").getAsString());
			}
		}
		return ids;
	}

	/** Applies filter_min/max_price, filter_min/max_nights, filter_tags/destinations/themes and type. */
	private static List<JsonObject> filtered(Call call, Store store, List<JsonObject> packages) {
		List<JsonObject> result = new ArrayList<JsonObject>();
		for (JsonObject pkg : packages) {
			long price = pkg.get("lowestPrice").getAsLong();
			int nights = pkg.get("numOfNights").getAsInt();
			boolean ok = price >= call.intParam("filter_min_price", 0)
					&& price <= call.intParam("filter_max_price", Integer.MAX_VALUE)
					&& nights >= call.intParam("filter_min_nights", 0)
					&& nights <= call.intParam("filter_max_nights", Integer.MAX_VALUE)
					&& anyOf(pkg, "themeIds", call.param("filter_themes"))
					&& anyOf(pkg, "destinationIds", call.param("filter_destinations"))
					&& (!call.query.containsKey("type") || call.param("type").equals(text(pkg, "type", "package")));
			String tags = call.param("filter_tags");
			if (ok && tags != null && !tags.isEmpty()) {
				ok = false;
				for (String tagId : tags.split(",")) {
					JsonObject tag = store.find("packageTags", "tagId", tagId);
					ok |= tag != null && contains(pkg.getAsJsonArray("tags"), text(tag, "tagName"));
				}
			}
			if (ok) {
				result.add(pkg);
			}
		}
		return result;
	}

	private static void sort(List<JsonObject> packages, String sortBy) {
		final String field = sortBy.startsWith("price") ? "lowestPrice" : sortBy.startsWith("duration") ? "numOfNights" : null;
		if (field == null) {
			return;
		}
		final int direction = sortBy.endsWith("dsc") ? -1 : 1;
		Collections.sort(packages, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return direction * Long.compare(a.get(field).getAsLong(), b.get(field).getAsLong());
			}
		});
	}

	/** The filter options that the packages of the flow offer. */
	private static Reply filters(Call call, Store store) {
		List<JsonObject> packages = filtered(call, store, inFlow(store, call.param("flow", ""), call.param("flow_object_id", "")));
		List<Object> themes = new ArrayList<Object>();
		for (JsonObject theme : store.table("themes")) {
			if (!having(packages, "themeIds", theme.get("id").getAsString()).isEmpty()) {
				themes.add(Json.obj("id", theme.get("id").getAsString(), "title", text(theme, "title")));
			}
		}
		List<Object> tags = new ArrayList<Object>();
		for (JsonObject tag : store.table("packageTags")) {
			for (JsonObject pkg : packages) {
				if (contains(pkg.getAsJsonArray("tags"), text(tag, "tagName"))) {
					tags.add(Json.obj("tagId", tag.get("tagId").getAsString(), "tagName", text(tag, "tagName")));
					break;
				}
			}
		}
		List<Object> destinations = new ArrayList<Object>();
		for (JsonObject dest : store.table("destinations")) {
			if (!having(packages, "destinationIds", dest.get("id").getAsString()).isEmpty()) {
				destinations.add(Json.obj("destinationId", dest.get("id").getAsString(), "destinationName", text(dest, "displayName")));
			}
		}
		return Reply.json(Json.obj("themes", themes, "tags", tags, "prices", bands(packages, PRICES, "lowestPrice", "Price"),
				"nights", bands(packages, NIGHTS, "numOfNights", "Nights"), "destinations", destinations));
	}

	private static List<Object> bands(List<JsonObject> packages, Object[][] bands, String field, String key) {
		List<Object> result = new ArrayList<Object>();
		for (Object[] band : bands) {
			for (JsonObject pkg : packages) {
				long value = pkg.get(field).getAsLong();
				if (value >= (Integer) band[1] && value <= (Integer) band[2]) {
					result.add(Json.obj("title", band[0], "min" + key, band[1], "max" + key, band[2]));
					break;
				}
			}
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	private static Reply details(Call call, Store store) {
		JsonObject pkg = store.byId("packages", call.id(""));
		if (pkg == null) {
			return Reply.error(404, "No such package");
		}
		JsonObject facts = facts(store, pkg);
		List<Object> destinations = new ArrayList<Object>();
		Map<String, Object> current = null;
		int day = 1;
		for (JsonElement element : facts.getAsJsonArray("days")) {
			JsonObject row = element.getAsJsonObject();
			String destId = row.get("destinationId").getAsString();
			if (current == null || !current.get("destinationId").equals(destId)) {
				JsonObject dest = store.byId("destinations", destId);
				current = Json.obj("destinationId", destId, "destinationName", text(dest, "displayName"),
						"coverPhotoUrl", text(dest, "coverPhotoUrl"), "itinerary", new ArrayList<Object>());
				destinations.add(current);
			}
			((List<Object>) current.get("itinerary")).add(Json.obj("durationTitle", "Day " + day++, "durationText", text(row, "title")));
			int days = ((List<?>) current.get("itinerary")).size();
			current.put("durationString", days == 1 ? "1 Day" : days + " Days");
		}
		boolean hotels = false;
		for (JsonElement id : pkg.getAsJsonArray("destinationIds")) {
			hotels |= !store.where("hotels", "destinationId", id.getAsString()).isEmpty();
		}
		Map<String, Object> reply = header(store, pkg);
		reply.putAll(Json.obj("highlights", text(pkg, "highlights"), "isGroupTour", facts.get("isGroupTour").getAsBoolean(),
				"isReviewsAvailable", !store.where("packageReviews", "packageId", pkg.get("id").getAsString()).isEmpty(),
				"productTypeName", text(pkg, "productTypeName"), "coverPhotoUrl", text(pkg, "coverPhotoUrl"),
				"photos", facts.get("photos"), "attributes", facts.get("attributes"), "destinations", destinations,
				"hasListableHotels", String.valueOf(hotels), "isShortList", shortlisted(call, store, "holiday", pkg)));
		return Reply.json(reply);
	}

	/** The fields the details, the itinerary and the enquiry share: title, prices, duration, vendor. */
	private static Map<String, Object> header(Store store, JsonObject pkg) {
		JsonObject facts = facts(store, pkg);
		Map<String, Object> vendor = Json.obj("vendorName", text(pkg, "vendor"), "vendorDetails", text(facts, "vendorDetails"),
				"vendorImage", text(facts, "vendorImage"), "vendorIvr", text(facts, "vendorIvr"),
				"isPopupEnabled", facts.get("isPopupEnabled").getAsBoolean(), "ivrAvailable", facts.get("ivrAvailable").getAsBoolean(),
				"phone", text(pkg, "vendorPhone"), "phoneAvailable", !text(pkg, "vendorPhone").isEmpty());
		return Json.obj("id", pkg.get("id").getAsInt(), "title", text(pkg, "title"), "lowestPrice", pkg.get("lowestPrice").getAsLong(),
				"currencyCode", text(pkg, "currencyCode"), "durationString", text(pkg, "durationString"),
				"priceTypeName", text(pkg, "priceTypeName"), "numOfDays", text(pkg, "numOfDays"),
				"numOfNights", text(pkg, "numOfNights"), "vendor", vendor);
	}

	private static JsonObject facts(Store store, JsonObject pkg) {
		JsonObject facts = store.find("packageFacts", "packageId", pkg.get("id").getAsString());
		return facts != null ? facts : store.find("packageFacts", "packageId", "7001");
	}

	/** The day-by-day plan: pictures and reviews of the sights of each day, and the package's terms. */
	private static Reply itinerary(Call call, Store store) {
		JsonObject pkg = store.byId("packages", call.id(""));
		if (pkg == null) {
			return Reply.error(404, "No such package");
		}
		JsonObject facts = facts(store, pkg);
		List<Object> days = new ArrayList<Object>();
		for (JsonElement element : facts.getAsJsonArray("days")) {
			JsonObject row = element.getAsJsonObject();
			JsonObject sight = row.has("attractionId") ? store.byId("attractions", row.get("attractionId").getAsString()) : null;
			List<Object> blocks = new ArrayList<Object>();
			if (sight != null) {
				blocks.add(Json.obj("type", "images", "blockImages", Json.list(Json.obj("title", text(sight, "name"), "url", text(sight, "photoUrl")))));
			}
			blocks.add(Json.obj("type", "text", "blockText", text(row, "text")));
			if (sight != null && row.has("reviewTitle")) {
				blocks.add(Json.obj("type", "title", "blockTitle", "What travellers say about " + text(sight, "name")));
				blocks.add(Json.obj("type", "review", "reviewTitle", text(row, "reviewTitle"), "reviewText", text(row, "reviewText"),
						"details", Json.obj("entityName", text(sight, "name"), "entityType", "attraction",
								"entityRatingString", sight.get("rating").getAsString() + "/7",
								"entityRating", Math.round(sight.get("rating").getAsFloat()), "timeString", text(sight, "lengthOfVisit"))));
			}
			int number = days.size() + 1;
			days.add(Json.obj("title", text(row, "title"), "dayNum", number, "dayString", "Day " + number, "objects", blocks));
		}
		Map<String, Object> reply = header(store, pkg);
		reply.put("packageInformation", facts.get("information"));
		reply.put("days", days);
		return Reply.json(reply);
	}

	/** The package's price categories with the hotels of each (the enquiry's tabs). */
	private static Reply categories(Call call, Store store) {
		JsonObject pkg = store.byId("packages", call.id(""));
		if (pkg == null) {
			return Reply.error(404, "No such package");
		}
		List<Object> categories = new ArrayList<Object>();
		for (JsonElement element : facts(store, pkg).getAsJsonArray("categories")) {
			JsonObject row = element.getAsJsonObject();
			List<Object> hotels = new ArrayList<Object>();
			for (JsonElement id : row.getAsJsonArray("hotelIds")) {
				JsonObject hotel = store.byId("hotels", id.getAsString());
				hotels.add(Json.obj("hotelName", text(hotel, "name"), "totalRating", hotel.get("rating").getAsFloat(),
						"totalRatingString", hotel.get("rating").getAsString() + "/7"));
			}
			categories.add(Json.obj("categoryId", row.get("categoryId").getAsInt(), "categoryName", text(row, "categoryName"),
					"categoryPrice", row.get("categoryPrice").getAsLong(), "priceTypeName", text(pkg, "priceTypeName"),
					"currencyCode", text(pkg, "currencyCode"), "minNumOfPassengers", row.get("minNumOfPassengers").getAsInt(),
					"maxNumOfPassengers", row.get("maxNumOfPassengers").getAsInt(),
					"destinations", Json.list(Json.obj("destinationName", text(store.byId("destinations",
							pkg.getAsJsonArray("destinationIds").get(0).getAsString()), "displayName"), "hotels", hotels))));
		}
		Map<String, Object> header = header(store, pkg);
		return Reply.json(Json.obj("title", header.get("title"), "durationString", header.get("durationString"),
				"phone", text(pkg, "vendorPhone"), "phoneAvailable", !text(pkg, "vendorPhone").isEmpty(),
				"vendor", header.get("vendor"), "packageCategories", categories));
	}

	// ---- enquiries ----

	/** The offer banners running for a destination ("0": none). */
	private static Reply offers(Call call, Store store) {
		List<Object> banners = new ArrayList<Object>();
		for (JsonObject offer : store.where("packageOffers", "destinationId", call.param("destination_id", "0"))) {
			banners.add(Json.obj("app_right_side_text1", text(offer, "text1"), "app_right_side_text2", text(offer, "text2"),
					"isOfferActive", text(offer, "active")));
		}
		return Reply.json(Json.obj("bannersOffer", banners));
	}

	/** Source cities whose name contains the typed text. */
	private static Reply cities(Call call, Store store) {
		String q = call.param("q", "").trim().toLowerCase(Locale.US);
		List<Object> results = new ArrayList<Object>();
		for (JsonObject city : store.table("leadCities")) {
			if (text(city, "title").toLowerCase(Locale.US).contains(q)) {
				results.add(Json.obj("title", text(city, "title"), "cityId", text(city, "cityId")));
			}
		}
		return Reply.json(Json.obj("results", results));
	}

	/**
	 * Sends a verification code by SMS to country_code + mobile. The replacement can't send an SMS:
	 * it keeps the code and the text it would send (table smsOutbox) for the device to receive.
	 * statusCode "3": the number is verified already; "4": three codes went out in the last hour.
	 */
	private static Reply verify(Call call, Store store) {
		String mobile = call.param("mobile", "");
		String country = call.param("country_code", "");
		if (!mobile.matches("\\d{10}") || !country.matches("\\d{1,3}")) {
			return Reply.json(422, Json.obj("statusCode", "422", "statusMessage", "A 10-digit mobile number and its country code are needed"));
		}
		String number = country + mobile;
		if (store.find("verifiedNumbers", "number", number) != null) {
			return Reply.json(Json.obj("statusCode", "3", "statusMessage", "Mobile number already verified"));
		}
		int recent = 0;
		for (JsonObject sent : store.where("smsCodes", "number", number)) {
			recent += System.currentTimeMillis() - sent.get("sentAt").getAsLong() < 3600000L ? 1 : 0;
		}
		if (recent >= 3) {
			return Reply.json(Json.obj("statusCode", "4", "statusMessage", "Message limit reached"));
		}
		String code = String.valueOf(1000 + RANDOM.nextInt(9000));
		JsonObject row = new JsonObject();
		row.addProperty("number", number);
		row.addProperty("code", code);
		row.addProperty("email", call.param("email", ""));
		row.addProperty("sentAt", System.currentTimeMillis());
		store.insert("smsCodes", row);
		JsonObject sms = new JsonObject();
		sms.addProperty("to", "+" + number);
		sms.addProperty("text", "Your MiroNex verification code is " + code + ". It is valid for 15 minutes.");
		store.insert("smsOutbox", sms);
		return Reply.json(Json.obj("statusCode", "1", "statusMessage", "Verification code sent"));
	}

	/** Checks a typed code: {"status":"200","code":...} when it is the last one sent to phoneNumber. */
	private static Reply checkCode(Call call, Store store) {
		String code = call.param("verificationCode", "");
		if (code.equals(lastCode(store, call.param("phoneNumber", "")))) {
			return Reply.json(Json.obj("status", "200", "code", code));
		}
		return Reply.json(Json.obj("status", "400", "message", "Verification code is wrong"));
	}

	private static String lastCode(Store store, String number) {
		List<JsonObject> sent = store.where("smsCodes", "number", number);
		return sent.isEmpty() ? null : text(sent.get(sent.size() - 1), "code");
	}

	/**
	 * Stores a package lead (PACKAGE_LEAD_SUBMIT_URL) or a destination lead (DESTINATION_LEAD). The
	 * code must be the last one sent to the number ("-1": the number was verified before; "0" or
	 * "-999": an unverified lead); a wrong code gives statusCode "400", a missing field "422".
	 */
	private static Reply lead(Call call, Store store, boolean forPackage) {
		JsonObject body = call.json();
		String mobile = text(body, forPackage ? "mobile" : "phone", "");
		String code = text(body, forPackage ? "verification_code" : "otp", "");
		String date = text(body, forPackage ? "departure_date" : "journeyStartDate", "");
		String object = text(body, forPackage ? "package_id" : "destinationId", "");
		String missing = text(body, "name", "").trim().isEmpty() ? "name" : !text(body, "email", "").contains("@") ? "email"
				: !mobile.matches("\\d{10}") ? "mobile number" : store.byId(forPackage ? "packages" : "destinations", object) == null
				? (forPackage ? "package" : "destination") : !isFutureDate(date) ? "travel date" : null;
		if (missing != null) {
			return Reply.json(Json.obj("statusCode", "422", "error", "Please give a valid " + missing));
		}
		String number = text(body, "country_code", "") + mobile;
		boolean verified;
		if (code.equals("0") || code.equals("-999")) {
			verified = false;
		} else if (code.equals("-1") ? store.find("verifiedNumbers", "number", number) != null : code.equals(lastCode(store, number))) {
			verified = true;
		} else {
			return Reply.json(Json.obj("statusCode", "400", "statusMessage", "Verification code is wrong, sending your enquiry unverified"));
		}
		if (verified && store.find("verifiedNumbers", "number", number) == null) {
			JsonObject row = new JsonObject();
			row.addProperty("number", number);
			store.insert("verifiedNumbers", row);
		}
		JsonObject lead = body.deepCopy();
		lead.addProperty("kind", forPackage ? "package" : "destination");
		lead.addProperty("verified", verified);
		store.insert("leads", lead);
		JsonObject pkg = forPackage ? store.byId("packages", object) : null;
		return Reply.json(201, Json.obj("statusCode", "201", "statusMessage", "Thank you! " + (pkg != null ? text(pkg, "vendor")
				: "Our travel experts") + " will call you shortly.", "leadId", lead.get("id").getAsInt()));
	}

	/** A travel date (dd/MM/yyyy or yyyy-MM-dd) today or later. */
	private static boolean isFutureDate(String date) {
		for (String pattern : new String[] {"dd/MM/yyyy", "yyyy-MM-dd"}) {
			SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
			format.setLenient(false);
			try {
				Calendar today = Calendar.getInstance();
				today.set(Calendar.HOUR_OF_DAY, 0);
				today.set(Calendar.MINUTE, 0);
				today.set(Calendar.SECOND, 0);
				today.set(Calendar.MILLISECOND, 0);
				return !format.parse(date).before(today.getTime());
			} catch (ParseException e) {
				// try the other form
			}
		}
		return false;
	}

	/** Asks the vendor's IVR for a call key: the app dials the IVR number, a pause, then the key. */
	private static Reply ivr(Call call, Store store) {
		JsonObject pkg = store.byId("packages", call.param("package_id", ""));
		if (pkg == null || !facts(store, pkg).get("ivrAvailable").getAsBoolean()) {
			return Reply.error(404, "No IVR line for this package");
		}
		JsonObject row = new JsonObject();
		row.addProperty("packageId", pkg.get("id").getAsInt());
		row.addProperty("key", String.valueOf(100000 + RANDOM.nextInt(900000)));
		store.insert("ivrCalls", row);
		return Reply.json(Json.obj("data", Json.obj("key", text(row, "key"))));
	}

	// ---- weekend getaways ----

	/** The next four weekends (Friday to Sunday), each labelled with a public holiday it touches. */
	private static Reply weekendDates(Call call, Store store) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		SimpleDateFormat monthDay = new SimpleDateFormat("MM-dd", Locale.US);
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_YEAR, 1);
		while (day.get(Calendar.DAY_OF_WEEK) != Calendar.FRIDAY) {
			day.add(Calendar.DAY_OF_YEAR, 1);
		}
		List<Object> dates = new ArrayList<Object>();
		for (int i = 0; i < 4; i++) {
			String checkIn = format.format(day.getTime());
			String label = "";
			Calendar probe = (Calendar) day.clone();
			for (int d = 0; d < 4 && label.isEmpty(); d++, probe.add(Calendar.DAY_OF_YEAR, 1)) {
				JsonObject holiday = store.find("publicHolidays", "monthDay", monthDay.format(probe.getTime()));
				label = holiday == null ? "" : "Long weekend: " + text(holiday, "label");
			}
			day.add(Calendar.DAY_OF_YEAR, 2);
			dates.add(Json.obj("checkInDate", checkIn, "checkOutDate", format.format(day.getTime()), "label", label));
			day.add(Calendar.DAY_OF_YEAR, 5);
		}
		return Reply.json(Json.obj("weekend-getaway-dates", dates));
	}

	/**
	 * The domestic places nearest to a destination (destination_id or city_id), optionally of some
	 * destination_type_ids, with hotels free between check_in_date and check_out_date; or (tags) the
	 * types of those places.
	 */
	private static Reply weekend(Call call, Store store, boolean tags) {
		final JsonObject from = store.byId("destinations", call.param("destination_id", call.param("city_id", "")));
		if (from == null) {
			return Reply.error(404, "No such destination");
		}
		List<JsonObject> places = new ArrayList<JsonObject>();
		for (JsonObject dest : store.table("destinations")) {
			if (dest != from && dest.get("isDomestic").getAsBoolean() && !dest.get("isState").getAsBoolean()) {
				places.add(dest);
			}
		}
		Collections.sort(places, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Double.compare(distance(a, from), distance(b, from));
			}
		});
		if (tags) {
			Map<Integer, Object> types = new LinkedHashMap<Integer, Object>();
			for (JsonObject place : places) {
				for (int typeId : typeIds(store, place)) {
					types.put(typeId, Json.obj("id", typeId, "name", text(store.byId("destinationTypes", typeId), "name")));
				}
			}
			return Reply.json(Json.obj("tags", new ArrayList<Object>(types.values())));
		}
		String wanted = call.param("destination_type_ids");
		List<Object> rows = new ArrayList<Object>();
		for (JsonObject place : places) {
			List<Integer> typeIds = typeIds(store, place);
			boolean ok = wanted == null || wanted.isEmpty();
			for (String id : ok ? new String[0] : wanted.split(",")) {
				ok |= typeIds.contains(Integer.valueOf(id.trim()));
			}
			if (ok) {
				rows.add(weekendRow(call, store, place, from, typeIds));
			}
		}
		return Reply.json(Json.page(call, "weekend-destinations", rows, 10));
	}

	private static Map<String, Object> weekendRow(Call call, Store store, JsonObject place, JsonObject from, List<Integer> typeIds) {
		String id = place.get("id").getAsString();
		List<String> typeNames = new ArrayList<String>();
		for (int typeId : typeIds) {
			typeNames.add(text(store.byId("destinationTypes", typeId), "name"));
		}
		List<JsonObject> hotels = store.where("hotels", "destinationId", id);
		int bookable = 0;
		long hotelPrice = 0;
		for (JsonObject hotel : hotels) {
			bookable += hotel.get("onlineBookable").getAsBoolean() ? 1 : 0;
			hotelPrice = hotelPrice == 0 ? hotel.get("price").getAsLong() : Math.min(hotelPrice, hotel.get("price").getAsLong());
		}
		long minPackage = 0; // the cheapest day trip there
		for (JsonObject pkg : inFlow(store, "destination", id)) {
			if (!text(pkg, "type", "package").equals("daytrip")) {
				continue;
			}
			minPackage = minPackage == 0 ? pkg.get("lowestPrice").getAsLong() : Math.min(minPackage, pkg.get("lowestPrice").getAsLong());
		}
		JsonObject facts = store.find("weekendFacts", "destinationId", id);
		return Json.obj("id", Integer.parseInt(id), "displayName", text(place, "displayName"), "stateName", text(place, "stateName"),
				"coverPhotoUrl", text(place, "coverPhotoUrl"), "rating", place.get("rating").getAsFloat(),
				"destinationTypeName", typeNames, "weather", Json.obj("icon", facts == null ? "" : text(facts, "weatherIcon"),
						"weather", text(place, "weather")),
				"timeOfTravel", (int) Math.ceil(distance(place, from) / 50000) + " hrs",
				"usersCount", store.where("beenHere", "objectId", id).size(),
				"isShortListed", shortlisted(call, store, "destination", place), "beenHere", BlogApi.marked(store, "beenHere", call.userId, "destination", id),
				"hasPackage", minPackage > 0, "minPackage", minPackage, "hasHotel", !hotels.isEmpty(),
				"hotelText", "Hotels from", "hotelPrice", hotelPrice,
				"availableHotelsString", bookable == 0 ? "" : bookable + (bookable == 1 ? " hotel" : " hotels"),
				"totalHotelsCount", hotels.size());
	}

	private static List<Integer> typeIds(Store store, JsonObject place) {
		List<Integer> ids = new ArrayList<Integer>();
		JsonObject facts = store.find("weekendFacts", "destinationId", place.get("id").getAsString());
		if (facts != null) {
			for (JsonElement id : facts.getAsJsonArray("typeIds")) {
				ids.add(id.getAsInt());
			}
		}
		return ids;
	}

	private static double distance(JsonObject a, JsonObject b) {
		return StartApi.distance(a, b.get("latitude").getAsDouble(), b.get("longitude").getAsDouble());
	}

	// ---- package reviews ----

	/** The reviews of package_id, newest first, a page at a time. */
	private static Reply reviews(Call call, Store store) {
		List<Object> rows = new ArrayList<Object>();
		List<JsonObject> reviews = store.where("packageReviews", "packageId", call.param("package_id", ""));
		for (int i = reviews.size() - 1; i >= 0; i--) {
			JsonObject review = reviews.get(i);
			JsonObject ratings = review.getAsJsonObject("ratings");
			JsonObject user = store.byId("users", review.get("userId").getAsString());
			rows.add(Json.obj("id", review.get("id").getAsInt(), "title", text(review, "title"), "fullComment", text(review, "review"),
					"reviewDate", text(review, "reviewDate"), "overAllRating", ratings.get("overall_rating").getAsFloat(),
					"reviewType", "package", "votesCount", 0,
					"averageRatings", Json.list(Json.obj("name", "Booking process", "rate", ratings.get("booking_process").getAsFloat()),
							Json.obj("name", "Vacation guidance", "rate", ratings.get("vacation_guidance").getAsFloat())),
					"reviewer", Json.obj("id", user.get("id").getAsInt(), "displayName", text(user, "displayName"),
							"city", text(user, "city"), "profilePhotoUrl", text(user, "profilePhotoUrl"),
							"reviewsCount", store.where("packageReviews", "userId", user.get("id").getAsString()).size(),
							"levelString", "", "award", "", "isFollowing", false),
					"photos", new ArrayList<Object>()));
		}
		return Reply.json(Json.page(call, "package_reviews", rows, 10));
	}

	/** Stores the signed-in traveller's review of a package (at least 250 characters, 3 ratings of 1-7). */
	private static Reply postReview(Call call, Store store) {
		if (call.userId == null) {
			return Reply.error(401, "Please sign in");
		}
		JsonObject body = call.json();
		JsonObject ratings = body.has("ratings") ? body.getAsJsonObject("ratings") : new JsonObject();
		boolean rated = true;
		for (String name : Arrays.asList("vacation_guidance", "booking_process", "overall_rating")) {
			rated &= ratings.has(name) && ratings.get(name).getAsInt() >= 1 && ratings.get(name).getAsInt() <= 7;
		}
		if (store.byId("packages", text(body, "package_id", "")) == null || text(body, "title", "").trim().isEmpty()
				|| text(body, "review", "").trim().length() < 250 || !rated || !text(body, "travel_date", "").matches("\\d{4}-\\d{2}-00")) {
			return Reply.error(422, "A package, a title, a review of 250 characters, three ratings and a travel month are needed");
		}
		JsonObject review = new JsonObject();
		review.addProperty("packageId", body.get("package_id").getAsInt());
		review.addProperty("userId", Integer.parseInt(call.userId));
		review.addProperty("title", text(body, "title", ""));
		review.addProperty("review", text(body, "review", ""));
		review.add("ratings", ratings);
		review.addProperty("travelDate", text(body, "travel_date", ""));
		review.addProperty("reviewDate", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new java.util.Date()));
		review.add("photos", body.has("photos") ? body.get("photos") : new com.google.gson.JsonArray());
		review.addProperty("channel", text(body, "channel", ""));
		store.insert("packageReviews", review);
		return Reply.json(Json.obj("statusCode", 1, "statusMessage", "Created", "id", review.get("id").getAsInt()));
	}

	// ---- helpers ----

	private static boolean shortlisted(Call call, Store store, String type, JsonObject row) {
		return BlogApi.marked(store, "shortlists", call.userId, type, row.get("id").getAsString());
	}

	/** The rows whose array field holds the value. */
	private static List<JsonObject> having(List<JsonObject> rows, String field, String value) {
		List<JsonObject> result = new ArrayList<JsonObject>();
		for (JsonObject row : rows) {
			if (row.has(field) && contains(row.getAsJsonArray(field), value)) {
				result.add(row);
			}
		}
		return result;
	}

	/** True when ids (comma-separated) is empty or the array field holds one of them. */
	private static boolean anyOf(JsonObject row, String field, String ids) {
		if (ids == null || ids.isEmpty()) {
			return true;
		}
		for (String id : ids.split(",")) {
			if (contains(row.getAsJsonArray(field), id.trim())) {
				return true;
			}
		}
		return false;
	}

	private static boolean contains(com.google.gson.JsonArray array, String value) {
		for (JsonElement element : array) {
			if (element.getAsString().equals(value)) {
				return true;
			}
		}
		return false;
	}

	private static String text(JsonObject row, String field) {
		return text(row, field, "");
	}

	private static String text(JsonObject row, String field, String def) {
		return row == null ? def : SocialApi.text(row, field, def);
	}
}
