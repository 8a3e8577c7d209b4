/*
 * Shows the user's profile summary, with name, city, picture, draft count and review and photo
 * counts, and sends taps on its tiles to other screens. onCreateView binds the views, makes this
 * fragment the click listener for the tiles, and creates the image loader and DB manager. onResume
 * then calls init, which either shows a signed-out greeting or fills in local data and starts a
 * profile GET request. The parsed response is handled in onSuccess and stored in profileData. The
 * review, photo and badge taps read profileData, so they do nothing until a response has been
 * parsed.
 */
package com.mironex.home;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mironex.DraftActivity;
import com.mironex.FeaturedAwesomeReview;
import com.mironex.HIQConstant;
import com.mironex.HIQHomeScreen;
import com.mironex.LoginScreen;
import com.mironex.OfflineActivity;
import com.mironex.ProfileBadgesActivity;
import com.mironex.R;
import com.mironex.ReminderActivity;
import com.mironex.ShortlistActivity;
import com.mironex.UserProfileScreen;
import com.mironex.UserTravelPicScreen;
import com.mironex.data.Singleton;
import com.mironex.facebook.FbSharedPrefrences;
import com.mironex.manager.HIQJson;
import com.mironex.manager.JSONParser;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.manager.bean.userprofile.AwesomeReviews;
import com.mironex.manager.bean.userprofile.UserProfile;
import com.mironex.util.CyveRiaUtil;
import com.mironex.util.DBManager;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.mironex.util.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;

public class ProfileFragment extends Fragment implements NetworkResponseHandler, View.OnClickListener {

	ImageView profilePic;
	TextView userName, userLocation, shortlistCount, badgeCount, draftCount, offline_count, photo_count, video_count, text_count;
	View badge_layout, shortlist_layout, draft_layout, reminder_layout, rate_layout, view_profile, offline_guide_layout, refer_layout, photo_layout, video_layout, text_layout, review_text;
	public ImageLoader imageLoader;
	DisplayImageOptions options;
	/**
	 * Set only from a non-null parsed profile response. It stays null until then, and a later
	 * failed or empty response leaves the previous value in place.
	 */
	private UserProfile profileData;
	/**
	 * Holds the id read by the last signed-in init, or null if there has been none. toShortList
	 * sends it without checking sign-in.
	 */
	String mFBUserId;
	/**
	 * Created in onCreateView and read by init, so init depends on onResume coming after view
	 * creation.
	 */
	private DBManager mDBManager = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated with no parent because the fragment manager attaches the returned
		// view itself.
		View convertView = inflater.inflate(R.layout.home_profile_fragment, null, false);
		profilePic = (ImageView) convertView.findViewById(R.id.user_pic);
		userName = (TextView) convertView.findViewById(R.id.tvUserName);
		userLocation = (TextView) convertView.findViewById(R.id.tvCity);
		shortlistCount = (TextView) convertView.findViewById(R.id.shortlist_count);
		badgeCount = (TextView) convertView.findViewById(R.id.badge_count);
		draftCount = (TextView) convertView.findViewById(R.id.draft_count);
		offline_count = (TextView) convertView.findViewById(R.id.offline_count);
		video_count = (TextView) convertView.findViewById(R.id.video_count);
		text_count = (TextView) convertView.findViewById(R.id.text_count);
		photo_count = (TextView) convertView.findViewById(R.id.photo_count);
		badge_layout = convertView.findViewById(R.id.badge_layout);
		shortlist_layout = convertView.findViewById(R.id.shortlist_layout);
		draft_layout = convertView.findViewById(R.id.draft_layout);
		reminder_layout = convertView.findViewById(R.id.reminder_layout);
		view_profile = convertView.findViewById(R.id.profile_layout);
		photo_layout = convertView.findViewById(R.id.photo_layout);
		video_layout = convertView.findViewById(R.id.video_layout);
		text_layout = convertView.findViewById(R.id.text_layout);
		offline_guide_layout = convertView.findViewById(R.id.offline_guide_layout);
		rate_layout = convertView.findViewById(R.id.rate_layout);
		refer_layout = convertView.findViewById(R.id.refer_layout);
		review_text = convertView.findViewById(R.id.review_text);

		// Every tile leads to onClick, which dispatches on the view id. offline_count is
		// registered too, but no case matches its id, so its tap reaches the default branch.
		view_profile.setOnClickListener(this);
		refer_layout.setOnClickListener(this);
		rate_layout.setOnClickListener(this);
		offline_guide_layout.setOnClickListener(this);
		draft_layout.setOnClickListener(this);
		reminder_layout.setOnClickListener(this);
		shortlist_layout.setOnClickListener(this);
		badge_layout.setOnClickListener(this);
		offline_count.setOnClickListener(this);
		photo_layout.setOnClickListener(this);
		video_layout.setOnClickListener(this);
		text_layout.setOnClickListener(this);

		// The null check means the loader is fetched and initialised at most once per fragment
		// instance, even if the view is created again.
		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageUtils.getImageConfiguration(getActivity()));
		}
		// A new DBManager is made each time the view is created; init reads the draft count from
		// it.
		mDBManager = new DBManager();
		return convertView;
	}

	/**
	 * init runs on every resume, so the display follows the sign-in state each time the fragment
	 * returns to the foreground.
	 */
	public void onResume() {
		init();
		super.onResume();
	}

	private void init() {

		// Loading and failure show the circle placeholder, and an empty URI shows the default
		// profile icon. Both empty-string calls in init rely on that icon.
		options = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(160)).showImageOnLoading(R.drawable.ic_p_placeholder_circle_icon).showImageForEmptyUri(R.drawable.ic_home_profile_profile).showImageOnFail(R.drawable.ic_p_placeholder_circle_icon)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// When signed out, the badge, review and photo tiles are hidden. view_profile stays
		// visible, so tapping it leads to the login screen.
		if (!FbSharedPrefrences.getInstance(getContext()).isLoggedIn()) {
			userName.setText("Hello Traveller!");
			userLocation.setText("Sign in to View Profile.");
			badge_layout.setVisibility(View.GONE);
			text_layout.setVisibility(View.GONE);
			video_layout.setVisibility(View.GONE);
			photo_layout.setVisibility(View.GONE);
			review_text.setVisibility(View.GONE);
			imageLoader.displayImage("", profilePic, options);
		} else {
			mFBUserId = FbSharedPrefrences.getInstance(getContext()).getUserId();
			// A zero draft count clears the text view.
			int draft_Count = mDBManager.getDraftCount(mFBUserId);
			if(draft_Count!=0)
				draftCount.setText(draft_Count+"");
			else
				draftCount.setText("");
			// The URL is the profile endpoint with the user id appended. onSuccess matches the
			// result by the id of RequestId.GET_PROFILE_DATA.
			new NetworkManager(getActivity(), HIQConstant.GET_PROFILE_DATA + mFBUserId, this, RequestId.GET_PROFILE_DATA).executeGet();

			// Shows the tiles again in case an earlier signed-out resume hid them.
			view_profile.setVisibility(View.VISIBLE);
			badge_layout.setVisibility(View.VISIBLE);
			text_layout.setVisibility(View.VISIBLE);
			video_layout.setVisibility(View.VISIBLE);
			photo_layout.setVisibility(View.VISIBLE);
			review_text.setVisibility(View.VISIBLE);

			userName.setText(FbSharedPrefrences.getInstance(getContext()).getUserName());
			userLocation.setText(FbSharedPrefrences.getInstance(getContext()).getUserCity());

			// A stored picture URL is shown in the rounded style. The else branch passes an empty
			// string, which shows the default profile icon.
			if (FbSharedPrefrences.getInstance(getContext()).isLoggedIn()) {
				imageLoader.displayImage(FbSharedPrefrences.getInstance(getContext()).getUserPic(), profilePic, options);
			} else {
				imageLoader.displayImage("", profilePic, options);
			}
		}

	}

	/**
	 * This overload and the two other empty callbacks below receive no profile data, so nothing on
	 * screen changes through them.
	 */
	@Override
	public void onSuccess(int requestId, String requestUrl, String requestType, String response) {

	}

	/**
	 * Only the profile request is handled, and a null body is dropped. Constructing the anonymous
	 * JSONParser is all this method does with the body; the result comes back through its
	 * onJsonSuccess or onJsonFailure.
	 */
	@Override
	public void onSuccess(int requestId, String requestUrl, String stringResponse) {
		if (requestId == RequestId.GET_PROFILE_DATA.getId()) {
			if (stringResponse != null) {
				new JSONParser(stringResponse, UserProfile.class) {
					@Override
					public void onJsonSuccess(HIQJson parsedData) {
						if (parsedData != null) {
							// Stored before the try block, so the tile taps can use the profile
							// even if updating the counts throws.
							profileData = (UserProfile) parsedData;
							try {
								// When the review list is null, the three counts keep whatever
								// text they had before.
								if (profileData.getAwesomeReviews() != null) {

									ArrayList<AwesomeReviews> reviews = profileData.getAwesomeReviews();
									ArrayList<AwesomeReviews> videoReviewList = new ArrayList<AwesomeReviews>();
									ArrayList<AwesomeReviews> textReviewList = new ArrayList<AwesomeReviews>();

									// Anything whose medium is not "video" (any case) counts as
									// text, including a review with no medium set.
									for (int i = 0; i < reviews.size(); i++) {
										if ("video".equalsIgnoreCase(reviews.get(i).getReviewMedium())) {
											videoReviewList.add(reviews.get(i));
										} else {
											textReviewList.add(reviews.get(i));
										}

									}

									// The counts are blanked first so that a null or zero count
									// shows as empty rather than as an old number. For example, a
									// photo count of 3 shows "3", while 0 or null leaves the field
									// blank.
									video_count.setText("");
									text_count.setText("");
									photo_count.setText("");

									// The null test must come first, because comparing a null
									// boxed count with 0 unboxes it and throws. That exception
									// would be swallowed by the catch below.
									if (profileData.getUserPhotoCount() != null && profileData.getUserPhotoCount() != 0)
										photo_count.setText(profileData.getUserPhotoCount() + "");

									if (profileData.getUserVideoReviewCount() != null && profileData.getUserVideoReviewCount() != 0)
										video_count.setText(profileData.getUserVideoReviewCount() + "");

									if (profileData.getUserTextReviewCount() != null && profileData.getUserTextReviewCount() != 0)
										text_count.setText(profileData.getUserTextReviewCount() + "");
								}

							} catch (Exception e) {
								e.printStackTrace();
							}

						} else {
							// The fragment may be detached when the response arrives, and
							// getString on a detached fragment throws, so the toast is skipped
							// then.
							if (getActivity() != null)
								HIQUtil.showToast(getActivity(), getString(R.string.nodata_available), Toast.LENGTH_SHORT);
						}
					}

					@Override
					public void onJsonFailure(String message) {
						if (getActivity() != null)
							HIQUtil.showToast(getActivity(), getString(R.string.invalid_server_response), Toast.LENGTH_SHORT);
					}
				};
			}
		}
	}

	@Override
	public void onSuccess(int requestId, String requestUrl, String stringResponse, Object objectResponse, View view) {

	}

	@Override
	public void onProgress(int current, int total) {

	}

	@Override
	public void onFailure(int statusCode, int requestId, String requestTag, Exception exception) {

	}

	/**
	 * Most branches need an attached activity. The review and photo branches also need a parsed
	 * profile, so taps made before the response arrives are ignored.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {

		case R.id.text_layout:
			if (getActivity() != null && profileData != null) {
				gotoReviews(getActivity(), false, profileData);
			}
			break;
		case R.id.profile_layout:
			// A signed-in user opens the profile screen with their stored id; anyone else is sent
			// to login.
			if (FbSharedPrefrences.getInstance(getContext()).isLoggedIn()) {
				Intent profileItent = new Intent(getActivity(), UserProfileScreen.class);
				profileItent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				profileItent.putExtra("user_id", FbSharedPrefrences.getInstance(getActivity()).getUserId());
				startActivity(profileItent);
			} else {
				if (getActivity() != null)
					toLoginScreen(getActivity());
			}
			break;
		case R.id.video_layout:
			if (getActivity() != null && profileData != null) {
				gotoReviews(getActivity(), true, profileData);
			}

			break;

		case R.id.photo_layout:
			if (getActivity() != null && profileData != null) {
				// With no travel pictures, the host's expandAction(true) runs instead. This cast
				// requires the host to be an HIQHomeScreen.
				if (profileData.getTravelPics() == null || profileData.getTravelPics().isEmpty()) {
					((HIQHomeScreen) getActivity()).expandAction(true);
				} else {
					// Otherwise the picture screen opens with the profile id and a self flag of
					// true.
					Intent intent = new Intent(getActivity(), UserTravelPicScreen.class);
					intent.putExtra("travellerId", profileData.getId());
					intent.putExtra("self", true);
					getActivity().startActivity(intent);
				}
			}
			break;
		case R.id.refer_layout:
			if (getActivity() != null)
				CyveRiaUtil.gotoRefer(getActivity());
			break;
		case R.id.shortlist_layout:
			if (getActivity() != null)
				toShortList(getActivity());
			break;
		case R.id.draft_layout:
			if (getActivity() != null)
				toDrafts(getActivity());
			break;
		case R.id.reminder_layout:
			if (getActivity() != null)
				toReminderActivity(getActivity());
			break;
		case R.id.offline_guide_layout:
			if (getActivity() != null) {
				getActivity().startActivity(new Intent(getActivity(), OfflineActivity.class));
				getActivity().overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
			}
			break;
		case R.id.rate_layout:
			if (getActivity() != null)
				rateUs(getActivity());
			break;
		case R.id.badge_layout:
			if (getActivity() != null)
				badgeLayout(getActivity());
			break;
		default:
			break;
		}
	}

	/**
	 * The fragment's startActivity launches the screen, and the transition is then applied on the
	 * activity.
	 */
	private void toReminderActivity(Activity activity) {

		Intent intent = new Intent(activity, ReminderActivity.class);
		startActivity(intent);
		activity.overridePendingTransition(R.anim.open_translate, R.anim.close_scale);

	}

	/**
	 * Does nothing until a profile has been parsed. It logs an event keyed by the device id from
	 * Singleton, then opens the badges screen with the badge details, id and display name.
	 */
	private void badgeLayout(Activity activity) {
		if (profileData != null) {
			HashMap<String, Object> oMap = new HashMap<>();
			oMap.put("userId", Singleton.getInstance().userinfo.deviceid);
			HIQWizRocketLayer.getInstance().pushEvents("Badges List Screen Loaded", oMap);

			Intent badgeIntent = new Intent(activity, ProfileBadgesActivity.class);
			badgeIntent.putExtra("badge_intent", profileData.getBadgesDetails());
			badgeIntent.putExtra("user_id", profileData.getId());
			badgeIntent.putExtra("display_name", profileData.getDisplayName());
			startActivity(badgeIntent);
			activity.overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
		}
	}

	/**
	 * Opens drafts without a network check, since drafts come from the local DBManager count, then
	 * logs the navigation to both analytics calls.
	 */
	private void toDrafts(Activity activity) {
		Intent intent = new Intent(activity, DraftActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		activity.overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
		HashMap<String, Object> oMap = new HashMap<String, Object>();
		oMap.put("Menu Name","Draft");
		oMap.put("Flow","ProfileFragment");
		HIQWizRocketLayer.getInstance().pushEvents("Navigation Menu Clicked", oMap);
		HIQUtil.sendEventToGAFromObject("Navigation Menu Clicked", "Navigation Menu Clicked in Android", oMap);
	}

	/**
	 * Needs a network connection; without one, an error popup is shown and nothing opens.
	 */
	private void toShortList(Activity activity) {
		if (HIQUtil.isNetworkAvailable()) {
			Intent intent = new Intent(activity, ShortlistActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("user_id", mFBUserId);
			startActivity(intent);
			activity.overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
			HashMap<String, Object> oMap = new HashMap<String, Object>();
			oMap.put("Menu Name","Shortlist");
			oMap.put("Flow","ProfileFragment");
			HIQWizRocketLayer.getInstance().pushEvents("Navigation Menu Clicked", oMap);
			HIQUtil.sendEventToGAFromObject("Navigation Menu Clicked", "Navigation Menu Clicked in Android", oMap);
		} else {
			HIQUtil.showErrorPopUp(getString(R.string.no_internet_msg), false, getString(R.string.ok), activity);
		}
	}

	/**
	 * Opens the store page through a market URI. When no app handles that scheme, startActivity
	 * throws ActivityNotFoundException, and the toast reports that the store is missing.
	 */
	private void rateUs(Activity activity) {
		if (HIQUtil.isNetworkAvailable()) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mironex"));
				activity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				HIQUtil.showToast(activity, activity.getResources().getString(R.string.no_google_playstore), Toast.LENGTH_SHORT);
			}
		} else {
			HIQUtil.showErrorPopUp(activity.getString(R.string.no_internet_msg), false, activity.getString(R.string.ok), activity);
		}

	}

	/**
	 * A missing count, or a count of zero or less, opens the host's expand action instead of the
	 * review list.
	 */
	private void gotoReviews(Activity activity, boolean isVideo, UserProfile profileData) {
		// A missing network shows an error message and opens nothing, before either count is
		// checked.
		if (HIQUtil.isNetworkAvailable()) {
			Intent nIntent;
			if (isVideo) {
				if (profileData.getUserVideoReviewCount() == null || profileData.getUserVideoReviewCount().intValue() <= 0) {
					((HIQHomeScreen) getActivity()).expandAction(true);
					return;
				} else {
					nIntent = new Intent(activity, FeaturedAwesomeReview.class);
				}
			} else {
				if (profileData.getUserTextReviewCount() == null || profileData.getUserTextReviewCount().intValue() <= 0) {
					((HIQHomeScreen) getActivity()).expandAction(true);
					return;
				} else
					nIntent = new Intent(activity, FeaturedAwesomeReview.class);
			}
			// Reads the field rather than the parameter; onClick passes the field, so both are the
			// same object here.
			nIntent.putExtra("user_id", this.profileData.getId());
			nIntent.putExtra("userName", this.profileData.getDisplayName());
			nIntent.putExtra("flow_checker", "AwesomeReview");
			// The type extra is what tells the shared review screen to list video reviews or text
			// reviews.
			if (isVideo) {
				nIntent.putExtra("trip_wall_review_type", "trip_wall_type_video");
			} else {

				nIntent.putExtra("trip_wall_review_type", "trip_wall_type_text");
			}

			activity.startActivity(nIntent);
			activity.overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
		} else {
			HIQUtil.showErrorMessage(activity, activity.getString(R.string.no_internet_msg), false);
		}
	}

	/**
	 * Needs a network connection. The navigation event is logged before the login screen starts,
	 * with a review_from extra of "sign_in".
	 */
	private void toLoginScreen(Activity activity) {
		if (HIQUtil.isNetworkAvailable()) {
			HashMap<String, Object> oMap = new HashMap<String, Object>();
			oMap.put("Menu Name","Login Screen");
			oMap.put("Flow","ProfileFragment");
			HIQWizRocketLayer.getInstance().pushEvents("Navigation Menu Clicked", oMap);
			HIQUtil.sendEventToGAFromObject("Navigation Menu Clicked", "Navigation Menu Clicked in Android", oMap);
			Intent loginScrenIntent = new Intent(activity, LoginScreen.class);
			loginScrenIntent.putExtra("review_from", "sign_in");
			loginScrenIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(loginScrenIntent);
			activity.overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
		} else {
			HIQUtil.showErrorPopUp(getString(R.string.no_internet_msg), false, getString(R.string.ok), activity);
		}
	}
}
