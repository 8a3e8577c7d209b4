package com.mironex.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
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
 * The server replacement's background work and referral endpoints: the in-app database delta,
 * crash and draft reports, the React bundles, link invites, booking data, and the referral SDK's
 * service (/referral/...).
 */
final class BackgroundApi {

	/** The first sync of an empty in-app database asks for the changes since this time. */
	static final long FIRST_SYNC = 1470392470L;

	private BackgroundApi() {
	}

	static void register(MiroNexServer server) {
		server.route("GET", HIQConstant.GET_APP_DB_DELTA, BackgroundApi::dbDelta);
		server.route("POST", HIQConstant.REPORT_CRASH, (call, store) -> keep(call, store, "crashReports", "report"));
		server.route("POST", HIQConstant.APP_LOG_DRAFT_DATA, (call, store) -> keep(call, store, "draftLogs", "payload"));
		server.route("POST", HIQConstant.UPLOAD_INVITE_URL, (call, store) -> keep(call, store, "invites", "invite_code"));
		server.route("POST", HIQConstant.CT_DATA_DUMP_API, BackgroundApi::bookingData);
		server.route("GET", HIQConstant.REACT_BUNDLE_URL, BackgroundApi::reactBundle);
		server.route("GET", HIQConstant.GET_CAMPAIGN_BUNDLE, BackgroundApi::campaignBundle);
		server.route("GET", "/referral/ri", BackgroundApi::referralCheck);
		server.route("POST", "/referral/register", BackgroundApi::referralRegister);
		server.route("POST", "/referral/deviceinfo", BackgroundApi::referralDevice);
		server.route("POST", "/referral/confirmreferrer", BackgroundApi::referralConfirm);
		server.route("POST", "/referral/setreferrer", BackgroundApi::referralConfirm);
		server.route("POST", "/referral/campaigns", BackgroundApi::referralCampaigns);
		server.route("POST", "/referral/conversion", BackgroundApi::referralConversion);
		server.route("POST", "/referral/impressions", (call, store) ->
				Reply.json(Json.obj("statsId", referralEvent(call, store).get("id").getAsString())));
		for (String path : new String[] {"userstats", "devprofile", "debugregister", "updateuser", "socialactions",
				"productshares", "customcode"}) {
			server.route("POST", "/referral/" + path, (call, store) -> {
				referralEvent(call, store);
				return Reply.json(Json.obj("success", true));
			});
		}
	}

	/**
	 * The destinations, hotels and sightseeing places changed since the given time (seconds; a
	 * place without "changedAt" dates from the first sync), for the in-app database.
	 */
	private static Reply dbDelta(Call call, Store store) {
		long since;
		try {
			since = Long.parseLong(call.param("since", "").trim());
		} catch (NumberFormatException e) {
			return Reply.error(422, "since must be a time in seconds");
		}
		return Reply.json(Json.obj("destination_payload", delta(store, "destinations", "displayName", since),
				"resort_payload", delta(store, "hotels", "name", since),
				"attraction_payload", delta(store, "attractions", "name", since)));
	}

	private static List<Object> delta(Store store, String table, String nameField, long since) {
		List<Object> records = new ArrayList<Object>();
		for (JsonObject row : store.table(table)) {
			long changed = row.has("changedAt") ? row.get("changedAt").getAsLong() : FIRST_SYNC;
			if (changed >= since) {
				records.add(Json.obj("id", row.get("id").getAsString(), "name", row.get(nameField).getAsString(),
						"latitude", row.get("latitude").getAsString(), "longitude", row.get("longitude").getAsString(),
						"destinationId", row.has("destinationId") ? row.get("destinationId").getAsString() : row.get("id").getAsString(),
						"isactive", row.has("closed") && row.get("closed").getAsBoolean() ? "0" : "1"));
			}
		}
		return records;
	}

	/** Keeps a report the app posts (multipart or JSON) with the device and user it came from. */
	private static Reply keep(Call call, Store store, String table, String field) {
		String value = call.param(field);
		if (value == null || value.isEmpty()) {
			return Reply.error(422, field + " is required");
		}
		JsonObject row = new JsonObject();
		row.addProperty(field, value);
		for (Map.Entry<String, String> part : call.form.entrySet()) {
			row.addProperty(part.getKey(), part.getValue());
		}
		for (Map.Entry<String, JsonElement> entry : call.json().entrySet()) {
			row.add(entry.getKey(), entry.getValue());
		}
		row.addProperty("userId", call.userId);
		row.addProperty("receivedAt", System.currentTimeMillis());
		store.insert(table, row);
		return Reply.status(1, "Saved");
	}

	/** Keeps a booking the app forwards from a partner page; "201" confirms it. */
	private static Reply bookingData(Call call, Store store) {
		JsonObject booking = call.json();
		if (booking.size() == 0) {
			return Reply.json(Json.obj("status", "422", "detail", "No booking data"));
		}
		store.insert("bookings", booking);
		return Reply.json(Json.obj("status", "201", "bookingId", booking.get("id").getAsInt()));
	}

	/** The newest released React bundle (seed table reactBundles), which the session names, or null. */
	static JsonObject releasedBundle(Store store) {
		JsonObject newest = null;
		for (JsonObject bundle : store.table("reactBundles")) {
			if (bundle.get("released").getAsBoolean()) {
				newest = bundle;
			}
		}
		return newest;
	}

	/** The released React bundle as the zip the app unpacks into files/react. */
	private static Reply reactBundle(Call call, Store store) throws IOException {
		JsonObject bundle = releasedBundle(store);
		if (bundle == null) {
			return Reply.error(404, "No React bundle");
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		for (Map.Entry<String, JsonElement> file : bundle.getAsJsonObject("files").entrySet()) {
			zip.putNextEntry(new ZipEntry(file.getKey()));
			zip.write(file.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		}
		zip.close();
		return Reply.bytes(bytes.toByteArray(), "application/zip");
	}

	/** The script of a dynamic campaign screen: {"data": "..."}. */
	private static Reply campaignBundle(Call call, Store store) {
		JsonObject campaign = store.byId("campaignBundles", call.id(""));
		return campaign == null ? Reply.error(404, "No such campaign") : Reply.json(Json.obj("data", campaign.get("data").getAsString()));
	}

	// ---- the referral SDK's service ----

	/** Whether the app (by its SDK key) runs a campaign; the version header goes back on every POST. */
	private static Reply referralCheck(Call call, Store store) {
		boolean known = store.find("referralApps", "apiKey", call.id("")) != null;
		return Reply.json(Json.obj("success", known && !store.table("referralCampaigns").isEmpty()))
				.header("x-version-av1.1", "1.1");
	}

	/** Registers the SDK user under the key it made; a known referrer code makes it a referred user. */
	private static Reply referralRegister(Call call, Store store) {
		JsonObject body = call.json();
		String userKey = call.param("userkey", "");
		if (userKey.isEmpty() || store.find("referralApps", "apiKey", call.header("avsdk-clientkey")) == null) {
			return Reply.error(401, "Unknown app or user key");
		}
		JsonObject user = store.find("referralSdkUsers", "userKey", userKey);
		boolean existing = user != null;
		if (user == null) {
			user = store.insert("referralSdkUsers", new JsonObject());
			user.addProperty("userKey", userKey);
			user.addProperty("code", "MNX" + userKey.substring(0, Math.min(5, userKey.length())).toUpperCase(Locale.US));
		}
		for (Map.Entry<String, JsonElement> entry : body.entrySet()) {
			user.add(entry.getKey(), entry.getValue());
		}
		JsonObject referrer = referrer(store, call.param("ReferrerCode", call.param("ReferrerKey", "")));
		referred(user, referrer);
		Map<String, Object> reply = referrerFields(store, referrer);
		reply.put("userKey", userKey);
		reply.put("isReferrerConfirmed", false);
		reply.put("isExistingUser", existing);
		return Reply.json(reply);
	}

	/** Attribution before registration: the device's referrer (by its click key), if any. */
	private static Reply referralDevice(Call call, Store store) {
		Map<String, Object> reply = referrerFields(store, referrer(store, call.param("ReferrerKey", "")));
		reply.put("success", true);
		reply.put("isExistingUser", false);
		reply.put("isReferrerConfirmed", false);
		return Reply.json(reply);
	}

	/** Confirms (or sets) the referrer of the SDK user; the first one found stays the user's referrer. */
	private static Reply referralConfirm(Call call, Store store) {
		JsonObject referrer = referrer(store, call.param("ReferrerCode", call.param("ReferrerKey", "")));
		referred(store.find("referralSdkUsers", "userKey", call.param("userkey", "")), referrer);
		Map<String, Object> reply = referrerFields(store, referrer);
		reply.put("success", referrer != null);
		reply.put("isReferrerConfirmed", referrer != null);
		return Reply.json(reply);
	}

	/** The app's campaigns, each with the user's own referral code and short code. */
	private static Reply referralCampaigns(Call call, Store store) {
		JsonObject user = store.find("referralSdkUsers", "userKey", call.param("userkey", ""));
		if (user == null) {
			return Reply.error(401, "Unknown user key");
		}
		List<Object> current = new ArrayList<Object>();
		List<Object> data = new ArrayList<Object>();
		for (JsonObject campaign : store.table("referralCampaigns")) {
			JsonObject item = Store.copy(campaign);
			item.addProperty("referralCode", user.get("code").getAsString());
			item.addProperty("shortCode", user.get("code").getAsString().toLowerCase(Locale.US));
			current.add(Json.obj("campaignId", item.get("campaignId").getAsString(),
					"growthHackType", item.get("growthHackType").getAsString()));
			item.remove("growthHackType");
			data.add(item);
		}
		return Reply.json(Json.obj("currentCampaigns", current, "campaignData", data, "whiteLabel", "False"));
	}

	/**
	 * A conversion event. A new user (not flagged isExistingUser by the app) who joined through a
	 * referrer's code earns the friend reward on the first event of the friend offer's kind (Signup),
	 * and the referrer the user reward; both are kept in referralRewards. A user not referred, or
	 * rewarded already, earns none.
	 */
	private static Reply referralConversion(Call call, Store store) {
		referralEvent(call, store);
		String userKey = call.param("userkey", "");
		JsonObject user = store.find("referralSdkUsers", "userKey", userKey);
		JsonObject settings = store.table("referralApps").get(0);
		JsonObject offer = settings.getAsJsonObject("friendOffer");
		List<Object> conversions = new ArrayList<Object>();
		if (user != null && user.has("referrerCode") && !(user.has("isExistingUser") && user.get("isExistingUser").getAsBoolean())
				&& call.param("eventName", "").equalsIgnoreCase(offer.get("friendRewardEvent").getAsString())
				&& store.find("referralRewards", "friendKey", userKey) == null) {
			conversions.add(Json.obj("friend", reward(store, userKey, userKey, offer.get("friendReward").getAsString(),
					offer.get("friendRewardUnit").getAsString()), "user", reward(store, userKey, user.get("referrerCode").getAsString(),
					settings.get("userReward").getAsString(), settings.get("userRewardUnit").getAsString())));
		}
		return Reply.json(Json.obj("success", true, "conversions", conversions));
	}

	/** Keeps a reward for the conversion of friendKey, to the receiver (a user key or a referral code). */
	private static Map<String, Object> reward(Store store, String friendKey, String receiver, String amount, String unit) {
		JsonObject row = new JsonObject();
		row.addProperty("friendKey", friendKey);
		row.addProperty("receiver", receiver);
		row.addProperty("reward", amount);
		row.addProperty("rewardUnit", unit);
		store.insert("referralRewards", row);
		return Json.obj("rewarddtlid", row.get("id").getAsInt(), "reward", amount, "rewardUnit", unit);
	}

	/** Keeps the referrer's code on the SDK user, unless the user has one already. */
	private static void referred(JsonObject user, JsonObject referrer) {
		if (user != null && referrer != null && !user.has("referrerCode")) {
			user.addProperty("referrerCode", referrer.get("code").getAsString());
		}
	}

	private static JsonObject referralEvent(Call call, Store store) {
		JsonObject event = call.json();
		event.addProperty("endpoint", call.path);
		return store.insert("referralEvents", event);
	}

	/** The registered user or seed referrer whose referral code this is, or null. */
	private static JsonObject referrer(Store store, String code) {
		if (code.isEmpty()) {
			return null;
		}
		JsonObject referrer = store.find("referralSdkUsers", "code", code);
		return referrer != null ? referrer : store.find("referralCodes", "code", code);
	}

	/** The referrer fields of the SDK's replies (hasReferrer false and no texts without one). */
	private static Map<String, Object> referrerFields(Store store, JsonObject referrer) {
		JsonObject settings = store.table("referralApps").get(0);
		Map<String, Object> fields = Json.obj("hasReferrer", referrer != null,
				"attributionSetting", settings.get("attributionSetting").getAsString(),
				"referrerCode", referrer == null ? "" : referrer.get("code").getAsString());
		if (referrer != null) {
			String name = referrer.has("name") ? referrer.get("name").getAsString() : "A friend";
			for (Map.Entry<String, JsonElement> offer : settings.getAsJsonObject("friendOffer").entrySet()) {
				fields.put(offer.getKey(), offer.getValue().getAsString().replace("%s", name));
			}
			fields.put("referrerName", name);
		}
		return fields;
	}
}
