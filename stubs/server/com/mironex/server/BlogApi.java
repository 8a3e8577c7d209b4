package com.mironex.server;

import com.google.gson.JsonObject;
import com.mironex.HIQConstant;

import java.util.ArrayList;
import java.util.LinkedHashMap;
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
		server.route("GET", HIQConstant.GET_PROFILE_DATA, BlogApi::profile);
		server.route("PATCH", HIQConstant.GET_PROFILE_DATA, BlogApi::editProfile);
		server.route("GET", HIQConstant.FOLLOWER_API, (call, store) -> follows(call, store, "followed", "follower"));
		server.route("GET", HIQConstant.FOLLOWING_API, (call, store) -> follows(call, store, "follower", "followed"));
		server.route("GET", HIQConstant.FEATURED_TRAVELLERS, BlogApi::featuredTravellers);
		server.route("GET", HIQConstant.PROFILE_FEATURED_BLOG, (call, store) -> profileReviews(call, store, true));
		server.route("GET", HIQConstant.PROFILE_TRIPWALL_REVIEW, (call, store) -> profileReviews(call, store, false));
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
						"text", reviews(store, type, objectId) + " reviews of " + name),
				"beenHere", call.userId != null && marked(store, "beenHere", call.userId, type, objectId),
				"shortlisted", call.userId != null && marked(store, "shortlists", call.userId, type, objectId));
		if (block.has("featuredTraveller")) {
			JsonObject user = store.byId("users", block.get("featuredTraveller").getAsString());
			reply.put("hasFeaturedTraveller", true);
			reply.put("featuredTravellers", Json.obj("travellerId", user.get("id").getAsInt(), "displayName", user.get("displayName").getAsString()));
		}
		return reply;
	}

	/** How many reviews the place of a blog block has. */
	private static int reviews(Store store, String type, String id) {
		int count = 0;
		for (JsonObject review : store.where("reviews", "objectId", id)) {
			String reviewed = ReviewApi.type(review);
			count += reviewed.equals(type) || reviewed.equals("attraction") && type.equals("sightseeing") ? 1 : 0;
		}
		return count;
	}

	/** Whether the user's table (shortlists, beenHere) holds the item; a guest's (userId null) holds none. */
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

	// ---------------------------------------------------------------------------------------------
	// profiles

	/** A traveller's profile: counts, rank, points and level, badges, map, reviews, blogs, photos. */
	private static Reply profile(Call call, Store store) {
		String id = call.id("");
		JsonObject user = store.byId("users", id);
		if (user == null) {
			return Reply.error(404, "No such traveller");
		}
		List<JsonObject> reviews = store.where("reviews", "userId", id);
		List<JsonObject> photos = store.where("photos", "userId", id);
		int videos = 0;
		long votes = 0;
		List<Object> wall = new ArrayList<Object>();
		Map<String, Map<String, Object>> clusters = new LinkedHashMap<String, Map<String, Object>>();
		for (JsonObject review : reviews) {
			videos += review.has("videoReviewId") ? 1 : 0;
			votes += store.where("reviewVotes", "reviewId", review.get("id").getAsString()).size();
			wall.add(tripWallReview(store, review));
			JsonObject place = ReviewApi.place(store, ReviewApi.type(review), ReviewApi.objectId(review));
			JsonObject destination = store.byId("destinations", ReviewApi.destinationId(place));
			Map<String, Object> cluster = clusters.get(destination.get("id").getAsString());
			if (cluster == null) {
				cluster = Json.obj("clusterLabel", destination.get("displayName").getAsString(), "clusterCount", 0,
						"clusterLatitude", destination.get("latitude").getAsDouble(), "clusterLongitude", destination.get("longitude").getAsDouble());
				clusters.put(destination.get("id").getAsString(), cluster);
			}
			cluster.put("clusterCount", (Integer) cluster.get("clusterCount") + 1);
		}
		int texts = reviews.size() - videos;
		List<Object> blogs = featuredBlogs(store, id);
		JsonObject stats = store.find("travellerStats", "userId", id);
		long readers = stats == null ? 0 : stats.get("readers").getAsLong();
		int points = 10 * texts + 20 * videos + 5 * photos.size() + 50 * blogs.size();
		int level = points / 100;
		int rank = 1;
		for (JsonObject other : store.table("users")) {
			if (SocialApi.text(other, "city", "").equals(SocialApi.text(user, "city", ""))
					&& store.where("reviews", "userId", other.get("id").getAsString()).size() > reviews.size()) {
				rank++;
			}
		}
		List<Object> earned = new ArrayList<Object>();
		List<Object> badges = new ArrayList<Object>();
		Object suggested = null;
		for (JsonObject badge : store.table("badges")) {
			boolean has = false;
			for (JsonObject row : store.where("userBadges", "userId", id)) {
				has |= row.get("badgeId").getAsString().equals(badge.get("id").getAsString());
			}
			Map<String, Object> json = Json.obj("badgeId", badge.get("id").getAsInt(), "badgeShareId", badge.get("id").getAsLong(),
					"hasBadge", has, "badgeName", badge.get("name").getAsString(), "badgeDescription", badge.get("description").getAsString(),
					"badgeImage", badge.get("image").getAsString(), "isSuggested", !has,
					"badgeShareTitle", user.get("displayName").getAsString() + " earned " + badge.get("name").getAsString(),
					"badgeShareDescription", badge.get("description").getAsString());
			badges.add(json);
			if (has && earned.size() < 3) {
				earned.add(json);
			} else if (!has && suggested == null) {
				suggested = json;
			}
		}
		String name = user.get("displayName").getAsString();
		String city = SocialApi.text(user, "city", "");
		Map<String, Object> reply = Json.obj("id", user.get("id").getAsInt(), "displayName", name,
				"profilePhotoUrl", SocialApi.text(user, "profilePhotoUrl", ""), "location", city, "aboutMe", SocialApi.text(user, "aboutMe", ""),
				"firstName", SocialApi.text(user, "firstname", ""), "lastName", SocialApi.text(user, "lastname", ""),
				"gender", SocialApi.text(user, "gender", ""), "email", SocialApi.text(user, "email", ""), "dob", SocialApi.text(user, "dateOfBirth", ""),
				"hasRank", reviews.size() > 0, "rank", rank, "rankIn", city, "rankString", "Ranked #" + rank + " in " + city,
				"reviewsCount", reviews.size(), "reviewsCountString", String.valueOf(reviews.size()),
				"readersCount", readers, "readersCountString", String.valueOf(readers),
				"votesCount", votes, "votesCountString", String.valueOf(votes),
				"pointsInformation", Json.obj("hasLevel", level > 0, "level", level, "levelName", level, "points", String.valueOf(points),
						"pointsToNext", 100 - points % 100, "levelDistance", 100,
						"pointsTitle", "Write a review to earn 10 points", "pointsTitleSource", "review",
						"pointsDetails", Json.obj("reviewPoints", 10 * texts + 20 * videos, "videoPoints", 20 * videos,
								"photoPoints", 5 * photos.size(), "otherPoints", 50 * blogs.size())),
				"mapDetails", Json.obj("title", clusters.size() + (clusters.size() == 1 ? " place" : " places") + " visited",
						"clusters", new ArrayList<Object>(clusters.values())),
				"badgesDetails", Json.obj("badgesText", earned.size() + " of " + badges.size() + " badges unlocked",
						"badges", badges, "homeScreenBadges", earned, "suggestedBadge", suggested),
				"awesomeReviews", wall, "featuredBlogs", blogs,
				"totalFollowers", store.where("follows", "followed", id).size(),
				"totalFollowing", store.where("follows", "follower", id).size(),
				"isFollowing", call.userId != null && following(store, call.userId, id),
				"userStaticImageURL", "{server}/img/profile-card-" + id + ".png",
				"profileShareTitle", name + " on MiroNex", "profileShareDescription", reviews.size() + " reviews from " + city,
				"userTextReviewCount", texts, "userVideoReviewCount", videos, "userPhotoCount", photos.size());
		List<Object> pics = travelPics(store, photos);
		reply.put("travelPics", pics);
		reply.put("travelPicsObjectsCount", pics.size());
		return Reply.json(reply);
	}

	/** The signed-in user's own profile edit {firstname, lastname, city, aboutMe}; a blank first name is refused. */
	private static Reply editProfile(Call call, Store store) {
		JsonObject user = store.byId("users", call.id(""));
		if (user == null || !user.get("id").getAsString().equals(call.userId)) {
			return Reply.error(403, "Only the signed-in traveller can edit this profile");
		}
		String firstname = call.param("firstname", "").trim();
		if (firstname.isEmpty()) {
			return Reply.error(422, "Enter your name");
		}
		String lastname = call.param("lastname", "").trim();
		user.addProperty("firstname", firstname);
		user.addProperty("lastname", lastname);
		user.addProperty("displayName", (firstname + " " + lastname).trim());
		user.addProperty("city", call.param("city", "").trim());
		user.addProperty("aboutMe", call.param("aboutMe", "").trim());
		return Reply.status(1, "Profile updated");
	}

	static boolean following(Store store, String follower, String followed) {
		for (JsonObject row : store.where("follows", "follower", follower)) {
			if (row.get("followed").getAsString().equals(followed)) {
				return true;
			}
		}
		return false;
	}

	/** A review on a profile's trip wall (AwesomeReviews). */
	private static Map<String, Object> tripWallReview(Store store, JsonObject review) {
		String type = ReviewApi.type(review);
		JsonObject place = ReviewApi.place(store, type, ReviewApi.objectId(review));
		JsonObject destination = store.byId("destinations", ReviewApi.destinationId(place));
		float rating = ReviewApi.overall(review);
		List<Object> photos = new ArrayList<Object>();
		for (com.google.gson.JsonElement photoId : review.getAsJsonArray("photos")) {
			photos.add(Json.obj("url", SocialApi.text(store.byId("photos", photoId.getAsString()), "url", "")));
		}
		long votes = store.where("reviewVotes", "reviewId", review.get("id").getAsString()).size();
		boolean video = review.has("videoReviewId");
		JsonObject videoRow = video ? store.byId("videoReviews", review.get("videoReviewId").getAsString()) : new JsonObject();
		String kind = type.startsWith("hotel") ? "HOTEL" : type.startsWith("dest") ? "DESTINATION" : "ATTRACTION";
		return Json.obj("id", review.get("id").getAsString(), "reviewType", kind + "_REVIEW",
				"reviewMedium", video ? "video" : "text", "reviewStatus", "approved",
				"title", review.get("title").getAsString(), "fullComment", review.get("review").getAsString(),
				"reviewDate", review.get("reviewDate").getAsString(), "overAllRating", rating, "overAllRatingString", rating + "/7",
				"votesCount", votes, "votesCountString", String.valueOf(votes), "readersCount", "0", "readersCountString", "0",
				"objectName", ReviewApi.name(place), "objectId", place.get("id").getAsInt(),
				"parentName", destination == place ? SocialApi.text(place, "stateName", "") : ReviewApi.name(destination),
				"photos", photos, "coverPhotoUrl", photos.isEmpty() ? null : ((Map<?, ?>) photos.get(0)).get("url"),
				"hasCoverPhoto", !photos.isEmpty(), "webUrl", "{server}/" + type + "-reviews/" + review.get("id").getAsString(),
				"videoUrl", SocialApi.text(videoRow, "videoUrl", null), "thumbnailUrl", SocialApi.text(videoRow, "thumbnailUrl", null),
				"timeOfTravel", review.get("reviewDate").getAsString().substring(0, 7));
	}

	/** The blocks of blogs that feature the traveller (FeaturedBlog). */
	private static List<Object> featuredBlogs(Store store, String userId) {
		List<Object> blogs = new ArrayList<Object>();
		for (JsonObject block : store.where("blogBlocks", "featuredTraveller", userId)) {
			JsonObject blog = store.byId("blogs", block.get("blogId").getAsString());
			Map<String, Object> json = summary(store, blog);
			JsonObject item = SocialApi.item(store, block.get("objectType").getAsString(), block.get("objectId").getAsString());
			long bookmarks = 0;
			for (JsonObject row : store.table("shortlists")) {
				bookmarks += row.get("objectType").getAsString().equals("blog") && row.get("objectId").getAsString().equals(blog.get("id").getAsString()) ? 1 : 0;
			}
			JsonObject stats = store.find("blogStats", "blogId", blog.get("id").getAsString());
			long readers = stats == null ? 0 : stats.get("readers").getAsLong();
			json.put("isValid", true);
			json.put("hasCoverPhoto", true);
			json.put("blockImage", block.get("image").getAsString());
			json.put("blockTitle", block.get("title").getAsString());
			json.put("blockBody", block.get("body").getAsString());
			JsonObject place = item.has("destinationId") ? store.byId("destinations", item.get("destinationId").getAsString()) : null;
			json.put("blockLocation", SocialApi.text(item, "displayName", SocialApi.text(item, "name", "")) + ","
					+ (place == null ? SocialApi.text(item, "stateName", "") : place.get("displayName").getAsString()));
			json.put("Bookmarks", bookmarks);
			json.put("bookmarksString", String.valueOf(bookmarks));
			json.put("readersCount", readers);
			json.put("readersCountString", String.valueOf(readers));
			blogs.add(json);
		}
		return blogs;
	}

	/** The traveller's photos grouped by place (TravelPics), as TRAVELLER_PIC lists them. */
	private static List<Object> travelPics(Store store, List<JsonObject> photos) {
		Map<String, Map<String, Object>> groups = new LinkedHashMap<String, Map<String, Object>>();
		for (JsonObject row : photos) {
			String key = row.get("objectType").getAsString() + row.get("objectId").getAsString();
			if (!groups.containsKey(key)) {
				JsonObject place = ReviewApi.place(store, row.get("objectType").getAsString(), row.get("objectId").getAsString());
				groups.put(key, Json.obj("objectName", ReviewApi.name(place), "objectId", place.get("id").getAsString(),
						"objectType", row.get("objectType").getAsString(), "postedOn", row.get("postedOn").getAsString(),
						"imageCount", 0, "ImageUrls", new ArrayList<Object>()));
			}
			Map<String, Object> group = groups.get(key);
			((List<Object>) group.get("ImageUrls")).add(Json.obj("fullImage", row.get("url").getAsString(), "thumbnail", row.get("url").getAsString()));
			group.put("imageCount", (Integer) group.get("imageCount") + 1);
		}
		return new ArrayList<Object>(groups.values());
	}

	/**
	 * A page of a traveller's trip wall reviews (text or video with type=) or featured blogs. The
	 * app appends "?id=" and "&type=" to the next link, so the next page is the link's last segment.
	 */
	private static Reply profileReviews(Call call, Store store, boolean blogs) {
		String id = call.param("user_id", call.param("id", ""));
		List<Object> items = new ArrayList<Object>();
		if (blogs) {
			items = featuredBlogs(store, id);
		} else {
			for (JsonObject review : store.where("reviews", "userId", id)) {
				Map<String, Object> json = tripWallReview(store, review);
				if (!call.query.containsKey("type") || call.param("type").equals(json.get("reviewMedium"))) {
					items.add(json);
				}
			}
		}
		int page = Math.max(1, call.rest.isEmpty() ? 1 : Integer.parseInt(call.rest));
		int size = 5;
		int from = Math.min(items.size(), (page - 1) * size);
		int to = Math.min(items.size(), from + size);
		Map<String, Object> links = Json.obj("self", Json.obj("href", "http://" + call.host + call.path));
		if (to < items.size()) {
			String base = call.rest.isEmpty() ? call.path : call.path.substring(0, call.path.lastIndexOf('/'));
			links.put("next", Json.obj("href", "http://" + call.host + base + "/" + (page + 1)));
		}
		return Reply.json(Json.obj("_embedded", Json.obj(blogs ? "featuredblogsforuser" : "user-reviews",
				new ArrayList<Object>(items.subList(from, to))), "_links", links, "total_items", items.size()));
	}

	// ---------------------------------------------------------------------------------------------
	// followers

	/** The travellers following (or followed by) user_id, with whether the signed-in user follows them. */
	private static Reply follows(Call call, Store store, String field, String other) {
		List<Object> users = new ArrayList<Object>();
		for (JsonObject row : store.where("follows", field, call.param("user_id", ""))) {
			users.add(traveller(call, store, row.get(other).getAsString()));
		}
		return Reply.json(Json.page(call, "follow", users, 10));
	}

	static Map<String, Object> traveller(Call call, Store store, String id) {
		JsonObject user = store.byId("users", id);
		return Json.obj("id", user.get("id").getAsInt(), "displayName", user.get("displayName").getAsString(),
				"profilePhotoUrl", SocialApi.text(user, "profilePhotoUrl", ""), "city", SocialApi.text(user, "city", ""),
				"gender", SocialApi.text(user, "gender", ""), "firstname", SocialApi.text(user, "firstname", ""),
				"aboutMe", SocialApi.text(user, "aboutMe", ""),
				"totalFollowers", store.where("follows", "followed", id).size(),
				"totalReviews", store.where("reviews", "userId", id).size(),
				"isFollowing", call.userId != null && following(store, call.userId, id),
				"followedBack", call.userId != null && following(store, id, call.userId));
	}

	/** The travellers the seed features, the signed-in user left out. */
	private static Reply featuredTravellers(Call call, Store store) {
		List<Object> users = new ArrayList<Object>();
		for (JsonObject row : store.table("featuredTravellers")) {
			if (!row.get("userId").getAsString().equals(call.userId)) {
				users.add(traveller(call, store, row.get("userId").getAsString()));
			}
		}
		return Reply.json(Json.obj("title", "Travellers to follow", "recommended-travellers", users));
	}
}
