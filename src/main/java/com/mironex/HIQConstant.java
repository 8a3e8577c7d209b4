package com.mironex;

import com.loopj.android.http.PersistentCookieStore;
import com.mironex.manager.bean.hoteldetails.Provider;

import java.util.ArrayList;

/**
 * App-wide constants: backend endpoints (all under WEBSERVICE_HOST, taken from the system
 * property "mironex.server" when the class loads), build flags, keys, and a little shared state.
 */
public class HIQConstant {

	// Backend base URL
	public static final String WEBSERVICE_HOST = System.getProperty("mironex.server", "http://127.0.0.1:8080");

	// Build flags
	public static final boolean RELEASE_BUILD = true;
	public static final boolean LIVE_BUILD = true;
	public static final boolean REACT_NATIVE_DEBUG = false;
	public static final boolean ENABLE_CRASH_REPORT = true;
	public static final boolean isDestWebView = false;
	public static boolean LEAD_NEW_CRED = false;
	public static boolean isUploadNotification = false;

	// Session, app data and settings
	public static final String USER_INFO_DETAILS_URL = WEBSERVICE_HOST + "/v1/session?";
	public static final String VERSION_CHECK_URL = WEBSERVICE_HOST + "/v1/app/version";
	public static final String REACT_BUNDLE_URL = WEBSERVICE_HOST + "/v1/app/react-bundle";
	public static final String GET_CAMPAIGN_BUNDLE = WEBSERVICE_HOST + "/v1/app/campaign-bundles/";
	public static final String GET_APP_DB_DELTA = WEBSERVICE_HOST + "/v1/app/db-delta?since=";
	public static final String OFFLINE_MAP_RESOURCE_URL = WEBSERVICE_HOST + "/v1/app/offline-map";
	public static final String REPORT_CRASH = WEBSERVICE_HOST + "/v1/app/crash-reports";
	public static final String APP_LOG_DRAFT_DATA = WEBSERVICE_HOST + "/v1/app/draft-logs";
	public static final String CT_DATA_DUMP_API = WEBSERVICE_HOST + "/v1/app/ct-data";
	public static final String ABOUT_API = WEBSERVICE_HOST + "/v1/settings/about";
	public static final String PRIVACYPOLICY_APIS = WEBSERVICE_HOST + "/v1/settings/privacy-policy";

	// Sign-in and referral
	public static final String LOGIN = WEBSERVICE_HOST + "/v1/auth/login";
	public static final String LOGOUT = WEBSERVICE_HOST + "/v1/auth/logout";
	public static final String SIGNUP_API = WEBSERVICE_HOST + "/v1/auth/signup";
	public static final String FORGOT_PWD = WEBSERVICE_HOST + "/v1/auth/forgot-password";
	public static final String FB_SERVERLOGIN = WEBSERVICE_HOST + "/v1/auth/facebook";
	public static final String UPLOAD_INVITE_URL = WEBSERVICE_HOST + "/v1/referrals/invite";
	public static final String CYVERIA_URL = WEBSERVICE_HOST + "/v1/referrals";

	// Home feed and likes
	public static final String HOME_URL = WEBSERVICE_HOST + "/v1/home";
	public static final String HOME_FEED_URL = WEBSERVICE_HOST + "/v1/home/feed";
	public static final String SOCIAL_LIKE_DESTINATION_REVIEW = WEBSERVICE_HOST + "/v1/likes/destination-review/";
	public static final String SOCIAL_LIKE_HOTEL_REVIEW = WEBSERVICE_HOST + "/v1/likes/hotel-review/";
	public static final String SOCIAL_LIKE_ATTRACTION_REVIEW = WEBSERVICE_HOST + "/v1/likes/attraction-review/";
	public static final String SOCIAL_LIKE_JOURNEY_REVIEW = WEBSERVICE_HOST + "/v1/likes/journey-review/";
	public static final String SOCIAL_LIKE_BLOG = WEBSERVICE_HOST + "/v1/likes/blog/";
	public static final String SOCIAL_LIKES_BEEN = WEBSERVICE_HOST + "/v1/likes/been-here/";
	public static final String SOCIAL_LIKE_BADGE = WEBSERVICE_HOST + "/v1/likes/badge/";
	public static final String SOCIAL_LIKERS_LIST = WEBSERVICE_HOST + "/v1/likers?object_type=%s&object_id=%s";

	// Destinations and locations
	public static final String GET_DESTINATION_LIST = WEBSERVICE_HOST + "/v1/destinations";
	public static final String GET_INTERNATIONAL_DESTINATION_LIST = WEBSERVICE_HOST + "/v1/international-destinations";
	public static final String DESTINATION_OVERVIEW_NEW = WEBSERVICE_HOST + "/v1/destination-overviews/";
	public static final String DESTINATION_REVIEWS_VIDEO_PHOTO = WEBSERVICE_HOST + "/v1/destination-media/";
	public static final String GET_MAPSEARCH_DESTINATION = WEBSERVICE_HOST + "/v1/map-search?";
	public static final String GET_LOCATIONS = WEBSERVICE_HOST + "/v1/travel-map";
	public static final String GET_METADATA = WEBSERVICE_HOST + "/v1/metadata/";
	public static final String NEARBY_PLACES_URL = WEBSERVICE_HOST + "/v1/nearby-places";

	// Hotels
	public static final String GET_HOTEL_LIST = WEBSERVICE_HOST + "/v1/hotels?";
	public static final String GET_HOTEL_DETAILS = WEBSERVICE_HOST + "/v1/hotels/";
	public static final String GET_HOTEL_TYPES = WEBSERVICE_HOST + "/v1/hotel-types?";
	public static final String HOTEL_FILTER_URL = WEBSERVICE_HOST + "/v1/hotel-filters";
	public static final String SIMILAR_HOTELS = WEBSERVICE_HOST + "/v1/similar-hotels?check_in_date=%s&check_out_date=%s&hotel_id=%s";

	// Sightseeing
	public static final String GET_SIGHT_SEEING_LIST = WEBSERVICE_HOST + "/v1/attractions?";
	public static final String GET_SIGHTSEEING_DETAILS = WEBSERVICE_HOST + "/v1/attractions/";
	public static final String GET_SIGHTSEEING_TYPES = WEBSERVICE_HOST + "/v1/attraction-types?";

	// Query keys (also used as extra keys)
	public static final String DESTINATION_ID = "destination_id=";
	public static final String HOTEL_ID = "hotel_id=";
	public static final String ATTRACTION_ID = "attraction_id=";

	// Reviews: lists, single review (deep link), submit, writing hints
	public static final String GET_HOTEL_REVIEW = WEBSERVICE_HOST + "/v1/hotel-reviews?";
	public static final String HOTEL_REVIEW_DL = WEBSERVICE_HOST + "/v1/hotel-reviews/";
	public static final String GET_HOTEL_REVIEW_POST = WEBSERVICE_HOST + "/v1/hotel-reviews/new";
	public static final String GET_SIGHTSEEING_REVIEW = WEBSERVICE_HOST + "/v1/attraction-reviews?";
	public static final String SIGHTSEEING_REVIEW_DL = WEBSERVICE_HOST + "/v1/attraction-reviews/";
	public static final String GET_SIGHTSEEING_REVIEW_POST = WEBSERVICE_HOST + "/v1/attraction-reviews/new";
	public static final String GET_DESTINATION_REVIEW = WEBSERVICE_HOST + "/v1/destination-reviews?";
	public static final String DESTINATION_REVIEW_DL = WEBSERVICE_HOST + "/v1/destination-reviews/";
	public static final String GET_DESTINATION_REVIEW_POST = WEBSERVICE_HOST + "/v1/destination-reviews/new";
	public static final String DESTINATION_REVIEWS = WEBSERVICE_HOST + "/v1/destination-reviews/all?destination_id=";
	public static final String HOTEL_REVIEW_HINT = WEBSERVICE_HOST + "/v1/review-hints/hotel";
	public static final String SIGHT_REVIEW_HINT = WEBSERVICE_HOST + "/v1/review-hints/attraction";
	public static final String DEST_REVIEW_HINT = WEBSERVICE_HOST + "/v1/review-hints/destination";
	public static final String REVIEW_VOTE_COUNT = WEBSERVICE_HOST + "/v1/review-votes";
	public static final String REVIEW_ACTIVITIES = WEBSERVICE_HOST + "/v1/review-activities?";
	public static final String REVIEW_THANKYOUR_URL = WEBSERVICE_HOST + "/v1/review-thankyou?type=%s&id=%s";
	public static final String REVIEW_PHOTO_UPLOAD = WEBSERVICE_HOST + "/v1/review-photos";

	// Photos
	public static final String PHOTO_UPLOAD_URL = WEBSERVICE_HOST + "/v1/photos/upload";
	public static final String GET_ADMIN_PHOTO = WEBSERVICE_HOST + "/v1/photos?source=admin&hotel_id=";
	public static final String GET_UGC_PHOTO = WEBSERVICE_HOST + "/v1/photos?source=traveller&hotel_id=";
	public static final String GET_DEST_PHOTO = WEBSERVICE_HOST + "/v1/photos?destination_id=";
	public static final String GET_DESTINATION_PHOTO = WEBSERVICE_HOST + "/v1/destination-photos/";
	public static final String GET_SIGHT_PHOTO = WEBSERVICE_HOST + "/v1/photos?attraction_id=";
	public static final String GET_SIGHT_PHOTO_DEEP_LINKING = WEBSERVICE_HOST + "/v1/photos/";
	public static final String TRAVELLER_PIC = WEBSERVICE_HOST + "/v1/photos?user_id=";

	// Video reviews, partners and promo codes
	public static final String HOTEL_VIDEO_REVIEWS_LIST = WEBSERVICE_HOST + "/v1/video-reviews?hotel_id=";
	public static final String SIGHTSEEING_VIDEO_REVIEWS_LIST = WEBSERVICE_HOST + "/v1/video-reviews?attraction_id=";
	public static final String DESTINATION_VIDEO_REVIEWS = WEBSERVICE_HOST + "/v1/video-reviews?destination_id=";
	public static final String SIMILAR_VIDEO_URL = WEBSERVICE_HOST + "/v1/video-reviews/similar";
	public static final String UPLOAD_SKELS = WEBSERVICE_HOST + "/v1/video-reviews/skeletons";
	public static final String VIDEO_JOIN_URL = WEBSERVICE_HOST + "/v1/video-reviews/join";
	public static final String CLOUDINARY_CALL_JOIN = WEBSERVICE_HOST + "/v1/video-reviews/cloudinary-join";
	public static final String VALIDATE_PROMO_CODE = WEBSERVICE_HOST + "/v1/promo-codes/validate";
	public static final String ADD_PROMO_CODE = WEBSERVICE_HOST + "/v1/promo-codes/apply";
	public static final String GET_REVIEW_PARTNER_URL = WEBSERVICE_HOST + "/v1/partners";
	public static final String VALIDATE_PARTNER = WEBSERVICE_HOST + "/v1/partners/validate";
	public static final String GET_JPMILES = WEBSERVICE_HOST + "/v1/partners/miles?user_id=";

	// Search
	public static final String SEARCH = WEBSERVICE_HOST + "/v1/search?q=";
	public static final String GLOBAL_SEARCH_URL = WEBSERVICE_HOST + "/v1/global-search?q=";
	public static final String CITY_SEARCH_URL = WEBSERVICE_HOST + "/v1/city-search?q=";
	public static final String PKG_SERACH = WEBSERVICE_HOST + "/v1/package-search?q=";
	public static final String PACKAGE_SEARCH_AUTOSUGGEST = WEBSERVICE_HOST + "/v1/package-suggest?q=";
	public static final String PAKAGE_SEARCH_CITY = WEBSERVICE_HOST + "/v1/package-cities?q=";
	public static final String BLOG_SEARCH_URL = WEBSERVICE_HOST + "/v1/blog-search?q=";

	// Blogs, shortlists and been-here
	public static final String BLOG_LIST = WEBSERVICE_HOST + "/v1/blogs";
	public static final String BLOG_OVERVIEW = WEBSERVICE_HOST + "/v1/blogs/";
	public static final String BLOG_RECOMMONDATIONURL = WEBSERVICE_HOST + "/v1/blog-recommendations/";
	public static final String BLOG_ADDSHORTLIST_URL = WEBSERVICE_HOST + "/v1/shortlists";
	public static final String BLOG_GET_SHORTLIST_URL = WEBSERVICE_HOST + "/v1/shortlists/blogs";
	public static final String SHORTLIST_SYNC = WEBSERVICE_HOST + "/v1/shortlists/sync";
	public static final String BLOG_BEENHERE_URL = WEBSERVICE_HOST + "/v1/been-here";

	// Profiles and follow
	public static final String GET_PROFILE_DATA = WEBSERVICE_HOST + "/v1/users/";
	public static final String PROFILE_FEATURED_BLOG = WEBSERVICE_HOST + "/v1/profile-reviews/featured?user_id=";
	public static final String PROFILE_TRIPWALL_REVIEW = WEBSERVICE_HOST + "/v1/profile-reviews/tripwall?user_id=";
	public static final String FOLLOW_API = WEBSERVICE_HOST + "/v1/follow";
	public static final String FOLLOWER_API = WEBSERVICE_HOST + "/v1/followers?user_id=";
	public static final String FOLLOWING_API = WEBSERVICE_HOST + "/v1/following?user_id=";
	public static final String FEATURED_TRAVELLERS = WEBSERVICE_HOST + "/v1/featured-travellers";

	// Holiday packages and enquiries
	public static final String GET_HOLIDAYS_LIST = WEBSERVICE_HOST + "/v1/holidays";
	public static final String GET_HOLIDAYS_TAGS = WEBSERVICE_HOST + "/v1/holiday-themes";
	public static final String GET_PACKAGES_LIST_ = WEBSERVICE_HOST + "/v1/holiday-destinations/domestic";
	public static final String GET_INTERNATIONAL_PACKAGES_LIST = WEBSERVICE_HOST + "/v1/holiday-destinations/international";
	public static final String PKG_LIST_URL = WEBSERVICE_HOST + "/v1/packages";
	public static final String GET_PKG_FILTER = WEBSERVICE_HOST + "/v1/package-filters?";
	public static final String PACKAGE_DETAILS_URL = WEBSERVICE_HOST + "/v1/packages/";
	public static final String GET_ITINERARY = WEBSERVICE_HOST + "/v1/itineraries/";
	public static final String PACKAGE_WRITE_REVIEW = WEBSERVICE_HOST + "/v1/package-reviews";
	public static final String PACKAGE_LEAD_URL = WEBSERVICE_HOST + "/v1/package-enquiries/";
	public static final String PACKAGE_LEAD_SUBMIT_URL = WEBSERVICE_HOST + "/v1/package-enquiries";
	public static final String DESTINATION_LEAD = WEBSERVICE_HOST + "/v1/destination-enquiries";
	public static final String PACKAGE_OFFER_URL = WEBSERVICE_HOST + "/v1/package-offers?destination_id=";
	public static final String VERIFY_USER_URL = WEBSERVICE_HOST + "/v1/enquiries/verify?mobile=";
	public static final String SMS_VALIDATION_API = WEBSERVICE_HOST + "/v1/enquiries/verify-code";
	public static final String IVR_PHONE_CALL = WEBSERVICE_HOST + "/v1/ivr-calls";

	// Weekend getaways
	public static final String WEEKEND_GETAWAY_DATE = WEBSERVICE_HOST + "/v1/weekend-dates";
	public static final String WEEKEND_LIST = WEBSERVICE_HOST + "/v1/weekend-getaways?destination_id=";
	public static final String WEEKEND_LIST_CITY = WEBSERVICE_HOST + "/v1/weekend-getaways?city_id=";
	public static final String WEEKEND_LIST_TAGS = WEBSERVICE_HOST + "/v1/weekend-tags?destination_id=";
	public static final String WEEKEND_LIST_TAGS_CITY = WEBSERVICE_HOST + "/v1/weekend-tags?city_id=";

	// Web pages shown in HIQWebViewActivity
	public static final String WEB_DEST_URL = WEBSERVICE_HOST + "/destinations/";
	public static final String WEB_STATE_URL = WEBSERVICE_HOST + "/states/";
	public static final String WEB_PACKAGE_URL = WEBSERVICE_HOST + "/holiday-packages/";
	public static final String PACKAGE_OFFER_TERMS_COND_URL = WEBSERVICE_HOST + "/holiday-packages/offer-terms";
	public static final String RECOMMEND_BLOG = WEBSERVICE_HOST + "/blog/recommend?email=";

	// Intent extra and preference keys
	public static final String TITLE = "title";
	public static final String DESC = "desc";
	public static final String DEST_DATA_BOTTOM_VIEW = "dest_data_bottom_view";
	public static final String IS_SPLASH = "is_splash";
	public static final String SPLASH_URL = "splash_url";
	public static final String CLOUDINARY_ENABLE = "cloudinary_enable";
	public static final String SKIP_CLOUDINARY = "skip_cloudinary";
	public static final String UPLOAD_NOTIFY_TIME = "upload_notify_time";
	public static final String POLICY_POPUP = "policy_popup";
	public static final String SHOW_POLICY_POPUP = "show_policy_popup";

	// Request code of the Facebook login activity
	public static final int FB_REQUEST_CODE = 64206;

	// Cloudinary account (none configured)
	public static final String CLOUDINARY_NAME = "";
	public static final String CLOUDINARY_KEY = "";
	public static final String CLOUDINARY_SECRETKEY = "";

	// Rating words for 1..7 stars (the review forms rate on seven)
	public static final String[] reviewArr = {"Terrible", "Poor", "Average", "Good", "Very Good", "Excellent", "Outstanding"};

	// Shared state set while the app runs
	public static String INSTALL_CHANNEL = null;
	public static String OFFLINE_IMAGE_CACHE_PATH = null;
	public static PersistentCookieStore myCookieStore = null;
	public static ArrayList<Provider> provoiderArray = new ArrayList<Provider>();
	public static ArrayList<Provider> selectedProvoiderArray = new ArrayList<Provider>();

	/**
	 * Categories of a video review, with per-category segment counts and star ratings that the
	 * recording screen fills in; initialise() clears them before a new review.
	 */
	public enum VideoReviewType {
		HOTEL(new String[] {"Room", "Location", "Food & Drink", "Amenities"},
				new int[] {R.drawable.vr_cat_room, R.drawable.vr_cat_location, R.drawable.vr_cat_food, R.drawable.vr_cat_amenities},
				new int[] {R.drawable.vr_cat_room_selected, R.drawable.vr_cat_location_selected, R.drawable.vr_cat_food_selected, R.drawable.vr_cat_amenities_selected}),
		SIGHTSEEING(new String[] {"Sightseeing"},
				new int[] {R.drawable.vr_cat_sightseeing},
				new int[] {R.drawable.vr_cat_sightseeing_selected}),
		AIRPORT(new String[] {"Transit", "Shopping", "Food", "Amenities"},
				new int[] {R.drawable.vr_cat_transit, R.drawable.vr_cat_shopping, R.drawable.vr_cat_food, R.drawable.vr_cat_amenities},
				new int[] {R.drawable.vr_cat_transit_selected, R.drawable.vr_cat_shopping_selected, R.drawable.vr_cat_food_selected, R.drawable.vr_cat_amenities_selected});

		public final String[] mNames;
		public final int[] mResource;
		public final int[] mSelectedResource;
		public int[] mNumberOfVideoSegments;
		public int[] mStarRating;

		VideoReviewType(String[] names, int[] resource, int[] selectedResource) {
			mNames = names;
			mResource = resource;
			mSelectedResource = selectedResource;
			initialise();
		}

		public void initialise() {
			mNumberOfVideoSegments = new int[mNames.length];
			mStarRating = new int[mNames.length];
		}

		public int getCategoryCount() {
			return mNames.length;
		}
	}
}
