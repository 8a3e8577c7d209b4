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
		server.route("POST", HIQConstant.FORGOT_PWD, AuthApi::forgotPassword);
		server.route("POST", HIQConstant.SIGNUP_API, AuthApi::signUp);
		server.route("POST", HIQConstant.FB_SERVERLOGIN, AuthApi::facebook);
		server.route("GET", HIQConstant.ABOUT_API, (call, store) -> page(store, "about"));
		server.route("GET", HIQConstant.PRIVACYPOLICY_APIS, (call, store) -> page(store, "privacy"));
	}

	/** E-mail and password sign-in: the user's profile and a session cookie, or 422. */
	private static Reply login(Call call, Store store) {
		JsonObject user = userByEmail(store, call.param("email", ""));
		String password = call.param("password", "");
		if (user == null || password.isEmpty() || !text(user, "password").equals(password)) {
			return Reply.error(422, "Invalid Email Id or Password");
		}
		return signedIn(store, user, null);
	}

	/** Closes the caller's session (its cookie is expired too). */
	private static Reply logout(Call call, Store store) {
		store.closeSession(call.cookie(Store.SESSION_COOKIE));
		return Reply.status(1, "Logged out").header("Set-Cookie", Store.SESSION_COOKIE + "=; Path=/; Max-Age=0");
	}

	/** Records a reset link for a known e-mail and says where it went; 422 for an unknown one. */
	private static Reply forgotPassword(Call call, Store store) {
		JsonObject user = userByEmail(store, call.param("email", ""));
		if (user == null) {
			return Reply.error(422, "Invalid Email Id");
		}
		JsonObject reset = new JsonObject();
		reset.addProperty("userId", user.get("id").getAsString());
		reset.addProperty("token", java.util.UUID.randomUUID().toString());
		store.insert("passwordResets", reset);
		return Reply.json(Json.obj("message", "A link to reset your password has been sent to " + text(user, "email")));
	}

	/**
	 * Sign-up with a device e-mail and a first name (multipart gcmid, email, firstname, lastname):
	 * a new user, or the user who already has that e-mail, signed in; the push id is kept.
	 */
	private static Reply signUp(Call call, Store store) {
		String email = call.param("email", "").trim();
		String firstname = call.param("firstname", "").trim();
		if (email.isEmpty() || firstname.isEmpty()) {
			return Reply.error(422, "email and firstname are required");
		}
		JsonObject user = userByEmail(store, email);
		if (user == null) {
			user = newUser(store, email, firstname, call.param("lastname", "").trim());
		}
		user.addProperty("gcmid", call.param("gcmid", ""));
		return signedIn(store, user, Json.obj("isLoggedIn", true));
	}

	/**
	 * Facebook sign-in {access_token, device_id}. Facebook's Graph service, which tells whose token
	 * it is, can't be had: the seed table facebookAccounts stands for it. The account's e-mail
	 * finds the user, or a new user is made from the Facebook profile.
	 */
	private static Reply facebook(Call call, Store store) {
		JsonObject account = store.find("facebookAccounts", "accessToken", call.param("access_token", ""));
		if (account == null) {
			return Reply.error(401, "The Facebook session is not valid");
		}
		JsonObject user = userByEmail(store, text(account, "email"));
		if (user == null) {
			String[] name = text(account, "name").split(" ", 2);
			user = newUser(store, text(account, "email"), name[0], name.length > 1 ? name[1] : "");
		}
		user.addProperty("facebookId", text(account, "facebookId"));
		return signedIn(store, user, null);
	}

	private static JsonObject newUser(Store store, String email, String firstname, String lastname) {
		JsonObject user = new JsonObject();
		user.addProperty("email", email);
		user.addProperty("password", "");
		user.addProperty("firstname", firstname);
		user.addProperty("lastname", lastname);
		user.addProperty("displayName", (firstname + " " + lastname).trim());
		return store.insert("users", user);
	}

	/** A settings page (About, Privacy policy): {id: title HTML, value: text HTML}. */
	private static Reply page(Store store, String key) {
		JsonObject page = store.find("pages", "key", key);
		if (page == null) {
			return Reply.error(404, "No such page");
		}
		String html = text(page, "html").replace("{destinations}", String.valueOf(store.table("destinations").size()))
				.replace("{hotels}", String.valueOf(store.table("hotels").size()))
				.replace("{attractions}", String.valueOf(store.table("attractions").size()))
				.replace("{packages}", String.valueOf(store.table("packages").size()));
		return Reply.json(Json.obj("id", text(page, "title"), "value", html));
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
