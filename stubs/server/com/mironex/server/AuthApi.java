package com.mironex.server;

import com.google.gson.JsonObject;
import com.mironex.HIQConstant;

import java.util.Locale;
import java.util.Map;

/** The server replacement's sign-in, sign-up, sign-out, account and settings endpoints. */
final class AuthApi {

	private AuthApi() {
	}

	static void register(MiroNexServer server) {
		server.route("POST", HIQConstant.LOGIN, AuthApi::login);
		server.route("GET", HIQConstant.LOGOUT, AuthApi::logout);
	}

	/** E-mail and password sign-in: the user's profile and a session cookie, or 422. */
	private static Reply login(Call call, Store store) {
		JsonObject user = userByEmail(store, call.param("email", ""));
		if (user == null || !user.get("password").getAsString().equals(call.param("password", ""))) {
			return Reply.error(422, "Invalid Email Id or Password");
		}
		return signedIn(store, user, null);
	}

	/** Closes the caller's session (its cookie is expired too). */
	private static Reply logout(Call call, Store store) {
		store.closeSession(call.cookie(Store.SESSION_COOKIE));
		return Reply.status(1, "Logged out").header("Set-Cookie", Store.SESSION_COOKIE + "=; Path=/; Max-Age=0");
	}

	static JsonObject userByEmail(Store store, String email) {
		for (JsonObject user : store.table("users")) {
			if (user.get("email").getAsString().equalsIgnoreCase(email.trim())) {
				return user;
			}
		}
		return null;
	}

	/** Opens a session for the user and answers with the profile the app keeps (AuthResponse). */
	static Reply signedIn(Store store, JsonObject user, Map<String, Object> extra) {
		String id = user.get("id").getAsString();
		Map<String, Object> profile = Json.obj("id", id, "displayName", text(user, "displayName"),
				"profilePhotoUrl", text(user, "profilePhotoUrl"), "city", text(user, "city"),
				"reviewsCount", count(store, id, "review"), "photosCount", count(store, id, "photo"),
				"videosCount", count(store, id, "video"), "email", text(user, "email"),
				"firstname", text(user, "firstname"), "lastname", text(user, "lastname"),
				"aboutMe", text(user, "aboutMe"), "dateOfBirth", text(user, "dateOfBirth"), "gender", text(user, "gender"));
		if (extra != null) {
			profile.putAll(extra);
		}
		return Reply.json(profile).header("Set-Cookie", Store.SESSION_COOKIE + "=" + store.openSession(id) + "; Path=/");
	}

	/** The user's contributions of one kind, from the "contributions" table (kind, userId). */
	private static String count(Store store, String userId, String kind) {
		int n = 0;
		for (JsonObject row : store.where("contributions", "userId", userId)) {
			if (row.get("kind").getAsString().toLowerCase(Locale.US).equals(kind)) {
				n++;
			}
		}
		return String.valueOf(n);
	}

	static String text(JsonObject row, String field) {
		return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
	}
}
