package com.mironex;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.share.widget.ShareDialog;
import com.mironex.data.HIQCalendarData;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.bean.hoteldetails.HotelDetail;
import com.mironex.manager.bean.hoteldetails.Provider;
import com.mironex.manager.bean.hoteldetails.ProviderDetails;
import com.mironex.manager.bean.hotellist.Hotels;
import com.mironex.manager.bean.photos.PhotoParent;
import com.mironex.manager.bean.photos.Photos;
import com.mironex.manager.bean.reviewlist.ReviewVotes;
import com.mironex.util.DBManager;
import com.mironex.util.ExceptionUtils;
import com.mironex.util.HIQLocationManager;
import com.mironex.util.HIQLog;
import com.mironex.util.HIQSharedPrefrence;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.mironex.viewer.ExpandableTextView;
import com.mironex.viewer.TypefacedTextView;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import com.mironex.dialogs.HIQDialogs;
import com.mironex.error.HIQExceptionHandler;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.Toast;
import com.mironex.data.HIQUserInfo;
import com.mironex.data.Singleton;
import com.mironex.videoreviews.VideoReviews;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import android.content.Context;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import com.mironex.facebook.FbSharedPrefrences;
import com.mironex.manager.RequestId;
import com.mironex.manager.bean.hoteldetails.Amenities;
import com.mironex.manager.bean.hoteldetails.AverageRating;
import com.mironex.manager.bean.hoteldetails.LatestReviews;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import java.text.DecimalFormat;
import android.support.v7.widget.CardView;
import com.mironex.data.VideoData;
import com.mironex.manager.bean.hotellist.SimilarHotels;
import com.mironex.videoreviews.VideoReviewsPlayer;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import android.content.ActivityNotFoundException;
import com.mironex.manager.HIQJson;
import android.annotation.SuppressLint;
import android.graphics.Color;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.mironex.manager.bean.hoteldetails.ExperienceScale;
import com.mironex.manager.bean.shortlist.ShortlistBeenhereData;
import java.io.UnsupportedEncodingException;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;
import com.mironex.manager.JSONParser;
import com.mironex.manager.bean.blog.BeenHereShortList;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import com.facebook.share.model.ShareLinkContent;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mironex.dialogs.MiroNexShareDialog;
import com.mironex.manager.WebserviceManager;
import java.io.IOException;

/**
 * Serves as the click listener for the review header, footer and date views, and as the
 * NetworkResponseHandler for every NetworkManager request it creates. HotelBaseActivity supplies
 * the toolbar helpers, imageLoader, mToolbar and the page indexing fields that init sets.
 */
public class HotelOverviewActivity extends HotelBaseActivity implements View.OnClickListener, NetworkResponseHandler {

	/**
	 * Read from the "hotel_intent_count" extra, defaulting to 0. When a similar hotel row opens
	 * another copy of this screen, a value of 1 or more makes that intent use
	 * FLAG_ACTIVITY_CLEAR_TOP; similar-hotel launches pass 2 and login launches pass 1.
	 */
	private int hotelIntentCount = 0;

	private TextView mTvHotelName = null, mTvRatingCount = null,mTvRank = null, mTvRating = null, mTvAddress = null;

	private ExpandableTextView mTvOverview = null;

	private ImageView mIvStaticMap = null, mIvShortlist = null, mPlayIcon = null;
	private LinearLayout mLlUserAction = null;
	private LinearLayout ll_averageRatingContainer, mLlVideoReviews = null, ll_similar_hotel_listing_layout = null;

	private RatingBar reviewRating, ratingBar_Hotel;;

	private Button mVideos, mPhotos;

	private RelativeLayout rl_mapLayout, rl_similar_hotel_layout, view_all_review_layout, rl_bookNow;

	private View sep_averageRating;

	private DBManager mDBManager = null;
	
	private HotelDetail hotelDetailsData = null;
	
	private ProviderDetails providerDetails = null;

	private ReviewVotes reviewVoteData;

	private HIQLocationManager locationManager = null;
	
	private TextView mTvDate;
	
	private TextView mTvDestinationName;

	/**
	 * Static, so it holds the name of whichever hotel was fed last, across every instance of this
	 * screen; feedHotelDetailValue writes it and, in the deep link flow, copies it into
	 * headerTextVal.
	 */
	public static String headerName = "";

	private MenuItem mMiShare = null;

	private TypefacedTextView mTvSimilarHotelHeader ;

	/**
	 * Kept so onStop can remove the delayed price request from poolTimer; each call of
	 * getHotelPriceDetail replaces it with a new runnable.
	 */
	private Runnable poolRunnable;

	/**
	 * Request codes compared in onActivityResult: 800 for reviews, with 500 for the calendar and
	 * 600 for the provider list below. The other codes passed to startActivityForResult here are
	 * 4444 for the video review list and 852 for the developer settings screen, and 1256 is
	 * handled as the location prompt result, so a new code must differ from all of these.
	 */
	private int REVIEW_INTENT = 800;

	private CallbackManager callbackManager = null;

	private ShareDialog mFbShareDialog = null;

	private boolean inPreExecute;

	/**
	 * Experience scale counts in display order, which is the server order reversed; setBars pairs
	 * index i of this array with index i of filledBarList.
	 */
	private long barCategoryValueArr[];

	/**
	 * Filled bar views in the order loadBarGraphLayout adds them; setBars sizes them by index, so
	 * this list must line up with barCategoryValueArr.
	 */
	private ArrayList<TextView> filledBarList = new ArrayList<TextView>();

	/**
	 * Colour strings from R.array.colors, picked by bar position, so the array needs at least as
	 * many entries as the experience scale has items, or the array access in loadBarGraphLayout
	 * throws.
	 */
	private String barColorArr[];

	private PhotoParent photoData;

	private LinearLayout experience_scale_parent_layout;

	private View sepExp_scale;

	private RelativeLayout rl_priceClick;
	
	/**
	 * Labels of the four user action rows; each row's id is its index plus one, and its click
	 * handler maps the id back into this array to pick the action.
	 */
	private String[] actionType;

	/**
	 * Admin photos, then UGC photos, appended as the GET_PHOTOS responses arrive; the banner click
	 * and the delayed Photos button check only whether it holds any photo.
	 */
	private ArrayList<Photos> photosList = new ArrayList<Photos>();

	/**
	 * Shared by GetProviderTask and GetVotesCountTask: doInBackground stores a caught exception
	 * here, and onPostExecute reports it and sets it back to null.
	 */
	private Exception mException = null;

	/**
	 * Stay dates copied from HIQCalendarData when partners load or a calendar, provider or review
	 * screen returns; the book event code parses them as yyyy-MM-dd.
	 */
	private String checkinDate = "";

	private String checkoutDate = "";
	
	private LinearLayout mLLBhaLyt;
	
	/**
	 * Read by GetProviderTask.onPostExecute: when false, a successful provider load opens
	 * ProviderListActivity; when true, that launch is skipped once and the flag goes back to
	 * false.
	 */
	private boolean shouldCallProvider = false;
	
	/**
	 * From the "deepLinkFlow" extra. It turns off page indexing, makes the toolbar title come from
	 * the loaded name, and makes back press start HIQHomeScreen before this screen finishes.
	 */
	private boolean deepLinkFlow = false;

	/**
	 * Once true, back press sets RESULT_OK so the calling screen can tell that the stay dates or
	 * the partner list changed here.
	 */
	private boolean isDateChanged = false;
	
	/**
	 * Set only when the first detail request is made with a check-in date and a network. The first
	 * full response with a finished or unknown search status then clears it and starts one price
	 * poll.
	 */
	private boolean m_bOnCreate = false;
	
	/**
	 * Decided anew for every GET_HOTEL_DETAIL response from whether its URL contains "only_price";
	 * true sends the parsed data to the footer price update, false to the full screen fill.
	 */
	private boolean m_bPriceCheck = false;
	
	/**
	 * True from when a delayed price request is scheduled until loadPriceData handles an answer; a
	 * book or price tap during that time sets the date_added and checkPriceDateChanged
	 * preferences.
	 */
	private boolean m_bGettingPrices = false;
	
	private LinearLayout loadingPartners;
	
	/**
	 * Set by setAndCheckHotelAvailableStatus when the hotel is not bookable online. While true,
	 * the book and price views dial the hotel instead of showing partners, and price responses
	 * skip loadPartnerDataValue.
	 */
	private boolean m_bCallHotel = false;
	
	/**
	 * From the "offlineStatus" extra. It lets the detail load from the DB cache and lets the
	 * review screens and calling work without a network; it is forwarded to the review, login and
	 * similar-hotel screens.
	 */
	private boolean mIsOffline = false;
	
	private int CALENDER_INTENT = 500;
	
	private int HOTEL_PROVIDER_INTENT = 600;

	private LinearLayout ll_latestReview;

	private ScrollView mSvHotelOverview;

	private LinearLayout ll_footerLayout;

	/**
	 * Set to 200 in loadBarGraphLayout; setBars gives the largest experience bar this width in
	 * pixels and each other bar a share of it.
	 */
	private int width = 0;

	/**
	 * Banner image URL from the "hotel_image" extra; feedHotelDetailValue prefers it to the
	 * hotel's best photo, and it is passed on to the login screen.
	 */
	private String image_URL;

	private String mHotelId;

	/**
	 * URL of the current detail load; the retry button of showErrorPopUp and the re-request for an
	 * unfinished search both load it again.
	 */
	private String mLoadedUrl;

	private TextView txtprovider;

	private ProgressBar pd;

	/**
	 * Hotel name from the "hotelName" extra, replaced by the loaded name in the deep link flow;
	 * passed to the login screen and the share dialog.
	 */
	private String headerTextVal;

	private ImageLoadingListener animateFirstListener;

	private TextView txtAmount;

	private TextView txtPartner;

	private TextView txtBookNow;
	
	private boolean flickCheck = false;
	
	private TextView view_all_review_text;

	/**
	 * The most recent delayed price request; onStop cancels its client's requests for this context
	 * while its response has not arrived.
	 */
	private NetworkManager getHotelPriceDetailPooledRequest;
	
	/**
	 * Step of the photo chain: 0 before any admin photos, 1 once an admin response brought photos,
	 * 2 once the UGC request has been sent.
	 */
	private int photo_call_check = 0;
	
	/**
	 * Created with the activity on the main thread, so the delayed price request runs on the main
	 * thread.
	 */
	private Handler poolTimer = new Handler();
	
	/**
	 * Lock held by startShare while it disables the share item and opens the dialog.
	 */
	private final Object objectLock = new Object();

	public static boolean isShortChange = false;

	/**
	 * Static photo total, sent as No_of_photos in the detail event; init resets it and the photo
	 * responses add their total_items to it.
	 */
	public static int  imageArrayCount = 0;

	/**
	 * The "Detecting Location" dialog from getLocation; the location callbacks, the mock prompts,
	 * the 10 second timeout and a cancelled location prompt dismiss it.
	 */
	private ProgressDialog mProgressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only a loading layout at first; initActionBar swaps in layout_hotel_scrollable once
		// detail data arrives, and most view fields stay null until then.
		setContentView(R.layout.user_profile_loding_layout);
		initValues();
	}

	private void initValues() {
			// When the singleton has no check-in date, both dates are restored from the
			// "checkindate" and "checkoutdate" preferences. This has to come before init, which
			// uses the check-in date to decide whether the first response starts a price poll.
			if(HIQCalendarData.getInstance().getCheckInDate().equals("")){
			HIQCalendarData.getInstance().setCheckInDate(HIQSharedPrefrence.getString("checkindate", this));
			HIQCalendarData.getInstance().setCheckOutDate(HIQSharedPrefrence.getString("checkoutdate", this));
		}
			init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilds the video review rows on each resume; on the first resume it returns at once,
		// because the detail data and the video container do not exist yet.
		loadLatestVideoReviews();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Detaches this screen's location callback when the screen stops; getLocation creates a
		// new manager and callback each time it runs.
		if (locationManager != null)
			locationManager.setLocationResponseHandler(null);
		try{
			if(poolTimer != null){
				// Removes a price request still waiting out its 2 second delay and cancels one
				// already sent whose answer has not come; any exception here is logged and
				// swallowed so onStop completes.
				poolTimer.removeCallbacks(poolRunnable);
			}
			if(getHotelPriceDetailPooledRequest != null  && !getHotelPriceDetailPooledRequest.isResponseReceived()){
	             getHotelPriceDetailPooledRequest.getClient().cancelRequests(this, true);
			}
		}catch(Exception e){
			ExceptionUtils.logException(e);
		}
	}
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the detail bean under "savedData"; HotelDetail has to be Parcelable for this
		// call.
		outState.putParcelable("savedData", hotelDetailsData);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		savedInstanceState.getParcelable("savedData");
	}

	@Override
	public void onBackPressed() {
		// In the deep link flow the home screen is started with FLAG_ACTIVITY_CLEAR_TOP before
		// this screen finishes, so back leads to the home screen.
		if (this.deepLinkFlow) {
			Intent oIntent = new Intent(HotelOverviewActivity.this, HIQHomeScreen.class);
			oIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(oIntent);
		}
		// The result carries no extras; only isDateChanged decides whether RESULT_OK is set.
		if (isDateChanged) {

			Intent data = new Intent();
			setResult(RESULT_OK, data);
		}

		finish();
		overridePendingTransition(R.anim.open_scale, R.anim.close_translate);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_hotel_ss_overview, menu);
		// Kept so initActionBar can show the share item once data arrives; here it is made visible
		// only if the detail was already loaded when the menu is built.
		mMiShare = menu.findItem(R.id.menu_share);
		HIQLog.d("tag", "menu");
		if (hotelDetailsData != null) {
			mMiShare.setVisible(true);

		}
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isHandled = true;
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		} else if (item.getItemId() == R.id.menu_share) {

			// Share needs a loaded hotelDetailsData with a web URL; without a URL the tap does
			// nothing but still counts as handled.
			if (hotelDetailsData.getWebUrl() != null)
				startShare();
		} else {
			isHandled = super.onOptionsItemSelected(item);
		}
		return isHandled;
	}

	// Books a similar hotel through its first provider, or dials the hotel when no provider is listed
	private View.OnClickListener similarBookNowClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The Hotels bean that loadSimilarHotels sets as the tag of the price view and of the
			// book button.
			Hotels aSimilarHotel = (Hotels) v.getTag();

			// A similar hotel with no provider list is dialled through ACTION_DIAL with a "Hotel
			// Called" event. The event's Tariff and Online_Bookable come from the current hotel's
			// first shared partner or price and its bookable flag, not from the similar hotel.
			if (aSimilarHotel.getProvider() == null || aSimilarHotel.getProvider().size() == 0) {
				Intent callIntent = new Intent(Intent.ACTION_DIAL);
				callIntent.setData(Uri.parse("tel:" + aSimilarHotel.getCallHotel()));
				startActivity(callIntent);

				HashMap<String, Object> CallHotel = new HashMap<String, Object>();
				CallHotel.put("Hotel Name", aSimilarHotel.getName());
				CallHotel.put("Hotel ID", aSimilarHotel.getId());
				CallHotel.put("Destination Name", aSimilarHotel.getDestination());
				CallHotel.put("Destination Id", aSimilarHotel.getDestinationId());
				CallHotel.put("Hotel Phone Number", aSimilarHotel.getCallHotel());
				String amount;
				if (HIQConstant.selectedProvoiderArray.size() > 0)
					amount = HIQConstant.selectedProvoiderArray.get(0).getPrice();
				else
					amount = hotelDetailsData.getPrice();
				CallHotel.put("Tariff", amount);
				CallHotel.put("Check In", HIQCalendarData.getInstance().getCheckInDate());
				CallHotel.put("Check Out", HIQCalendarData.getInstance().getCheckOutDate());
				String online_bookable;
				if (hotelDetailsData.getOnlineBookable())
					online_bookable = "Yes";
				else
					online_bookable = "No";
				CallHotel.put("Online_Bookable", online_bookable);
				CallHotel.put("Flow Type", "Hotel Overview");
				HIQWizRocketLayer wZRlayer = HIQWizRocketLayer.getInstance();
				wZRlayer.pushEvents("Hotel Called", CallHotel);
				HIQUtil.sendEventToGAFromObject("Hotel Called", "Hotel Called in Android", CallHotel);
				HIQWizRocketLayer.getInstance().pushProfileEvent(getApplicationContext());
			} else {

				String vendorName = "";
				String tariff = "";
				// Vendor and tariff come from the similar hotel's first provider, which this
				// branch already knows exists.
				if (aSimilarHotel.getProvider() != null && aSimilarHotel.getProvider().size() > 0
						&& aSimilarHotel.getProvider().get(0) != null) {
					vendorName = aSimilarHotel.getProvider().get(0).getName();
					tariff = aSimilarHotel.getProvider().get(0).getPrice();
				}

				// Opens the in-app web view through the custom "mironex.WEBVIEW_PICK" action, so
				// some activity has to declare that action; it gets the event map under
				// "EventsHashMap" and the first provider's redirect URL under "provider_url".
				Intent intent = new Intent("mironex.WEBVIEW_PICK");
				HashMap<String, Object> screenLoad = new HashMap<String, Object>();
				screenLoad.put("hotel_id", String.valueOf(hotelDetailsData.getId()));
				screenLoad.put("hotel_name", hotelDetailsData.getName());
				screenLoad.put("destination", hotelDetailsData.getDestination());
				screenLoad.put("vendor_name", vendorName);
				screenLoad.put("tariff", tariff);
					// Dates are parsed as yyyy-MM-dd into Date values; text in another form stores
					// an empty string, and a null date leaves its key out of the map.
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
					Date date2 = null;
					try {
						if (checkinDate != null) {
							date2 = formatter.parse(checkinDate);
							screenLoad.put("check in", date2);
						}
					} catch (ParseException e) {
						screenLoad.put("check in", "");
					}
					Date date1;
					try {
						if (checkoutDate != null) {
							date1 = formatter.parse(checkoutDate);
							screenLoad.put("check out", date1);
						}
					} catch (ParseException e) {
						screenLoad.put("check out", "");
					}

				intent.putExtra("EventsHashMap", screenLoad);
				intent.putExtra("provider_url", aSimilarHotel.getProvider().get(0).getRedirectUrl());
				startActivity(intent);

				// A null destination id is sent as an empty string; the Index field is
				// String.valueOf of the view tag, which here is the Hotels bean.
				String s = aSimilarHotel.getDestinationId() == null ? "" : aSimilarHotel.getDestinationId();
				sendbookClicked(aSimilarHotel.getName(), aSimilarHotel.getId(), aSimilarHotel.getProvider().get(0).getPrice(), aSimilarHotel.getProvider().get(0).getName(), "Similar",
						aSimilarHotel.getDestination(), String.valueOf(v.getTag()), s, aSimilarHotel.getDestination());

				overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
			}
		}
	};


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for request code 64206 go to the Facebook CallbackManager, so the share dialog
		// registered in initFb receives its callback.
		if(requestCode == 64206){
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}else if(requestCode == 1256)
		{
			HashMap<String, Object> events = new HashMap<>();
			events.put("status", "OFF");
			events.put("deviceId", HIQUtil.getDeviceId());
			switch (resultCode) {
				case RESULT_OK:
				{
					locationManager.startLocationUpdates();
					events.put("enabledOnPopup",true);
				}
				break;
				case RESULT_CANCELED:
				{
					HIQDialogs.showInfoDialog(HotelOverviewActivity.this,
							getString(R.string.alert_title),
							"Please turn on location to create a video review",
							null);

					events.put("enabledOnPopup", false);
					if(mProgressDialog!=null)
						mProgressDialog.dismiss();
				}
				break;
				default:
					break;
			}
			HIQWizRocketLayer.getInstance().pushEvents("LocationStatus", events);
			HIQUtil.sendEventToGAFromObject("LocationStatus", "LocationStatus in Android", events);
		}else if (requestCode==852) {
			getLocation();
		} else if(requestCode==CALENDER_INTENT){
			if (resultCode == RESULT_OK && data != null ) {
				checkinDate = HIQCalendarData.getInstance().getCheckInDate();
				checkoutDate = HIQCalendarData.getInstance().getCheckOutDate();
				// A non-empty check-in date is stored as the stay and marks the date_added and
				// checkPriceDateChanged preferences; an empty one clears the stay in the
				// singleton.
				if (checkinDate != null && !checkinDate.equals("")) {
					HIQCalendarData.getInstance().setCheckInCheckOutDate(checkinDate, checkoutDate);
					HIQSharedPrefrence.putBoolean("date_added", true, HotelOverviewActivity.this);
					HIQSharedPrefrence.putBoolean("checkPriceDateChanged", true, HotelOverviewActivity.this);
				} else {
					HIQCalendarData.getInstance().clearCheckInCheckout();
					HIQSharedPrefrence.putBoolean("date_added", false, HotelOverviewActivity.this);
				}

				// The providerDateFetched preference triggers one price refresh for the new dates
				// and is then cleared, so a later calendar return without it fetches nothing.
				if(HIQSharedPrefrence.getBoolean("providerDateFetched",this)){
					getPriceData();
					HIQSharedPrefrence.putBoolean("providerDateFetched", false,HotelOverviewActivity.this);
				}
				// setCheckInCheckOutDate also writes the dates back into HIQCalendarData after
				// updating the date label.
				setCheckInCheckOutDate(HIQCalendarData.getInstance().getCheckInDate(),HIQCalendarData.getInstance().getCheckOutDate());
				// After a date pick the partner list opens straight away under
				// HOTEL_PROVIDER_INTENT, whose result comes back to the branch below.
				Intent i = new Intent(HotelOverviewActivity.this, ProviderListActivity.class);
				i.putExtra("hotel_name", hotelDetailsData.getName());
				i.putExtra("hotel_id", String.valueOf(hotelDetailsData.getId()));
				i.putExtra("dest_name", hotelDetailsData.getDestination());
				i.putExtra("phone_number", hotelDetailsData.getCallHotel());
				i.putExtra("hoteldetail_url", URLBuider(mHotelId, "hotel_list", null, null, false));
				startActivityForResult(i,HOTEL_PROVIDER_INTENT);
				// The same check-price fields go into the HashMap for HIQWizRocketLayer and into a
				// comma-separated "key = value" string for sendEventToGA.
				StringBuilder gaData = new StringBuilder();
				HashMap<String, Object> HotelCheckPrice = new HashMap<String, Object>();
				HotelCheckPrice.put("Hotel Name", hotelDetailsData.getName());
				gaData.append("Hotel Name = ").append(hotelDetailsData.getName()).append(",");
				HotelCheckPrice.put("Hotel ID", hotelDetailsData.getId());
				gaData.append("Hotel ID = ").append(hotelDetailsData.getId()).append(",");
				HotelCheckPrice.put("Destination Name", hotelDetailsData.getDestination());
				gaData.append("Destination Name = ").append(hotelDetailsData.getDestination()).append(",");
				HotelCheckPrice.put("Hotel Phone Number", hotelDetailsData.getCallHotel());
				gaData.append("Hotel Phone Number = ").append(hotelDetailsData.getCallHotel()).append(",");
				gaData.append("Destination Id = ").append(hotelDetailsData.getDestinationId()).append(",");

				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
				try {
					if (checkinDate != null) {
						Date date = formatter.parse(checkinDate);
						HotelCheckPrice.put("From Date", date);
						gaData.append("From Date = ").append(date).append(",");
					}
				} catch (ParseException e) {
					HotelCheckPrice.put("From Date", "");
					gaData.append("From Date = ,");
					HIQExceptionHandler.getInstance().sendException(HotelOverviewActivity.this, e);
				}
				// A check-out date not in yyyy-MM-dd form records an empty To Date, and the
				// ParseException is reported through HIQExceptionHandler.
				try {
					Date codate = formatter.parse(checkoutDate);
					HotelCheckPrice.put("To Date", codate);
					gaData.append("To Date = ").append(codate);
				} catch (ParseException e) {
					HotelCheckPrice.put("To Date", "");
					gaData.append("To Date = ");
					HIQExceptionHandler.getInstance().sendException(HotelOverviewActivity.this, e);
				}

				// Min and max tariff over the providers
				if (providerDetails != null && providerDetails.getProvider() != null) {
					int oAmount1 = 0;
					int oAmount2 = 0;
					String minVendor = "";
					String maxVendor = "";
					if (providerDetails.getProvider().size() > 0) {
						if (providerDetails.getProvider().size() == 0) {
							oAmount1 = Integer.valueOf(HIQUtil.getNumberFormatter(providerDetails.getProvider().get(0).getPrice()));
							minVendor = providerDetails.getProvider().get(0).getName();
						} else {
							// Prices lose any decimal part before Integer.valueOf, so non-numeric
							// text throws NumberFormatException. Index 0 seeds the minimum; a
							// lower price pushes the old minimum into the maximum when that is
							// higher and takes its place; a price above both becomes the maximum.
							// Example "500.50", "300", "800": min 500, then min 300 with max 500,
							// then max 800. With one provider the maximum stays 0 with an empty
							// vendor.
							for (int j = 0; j < providerDetails.getProvider().size(); j++) {
								String amount = providerDetails.getProvider().get(j).getPrice();
								if (amount.contains(".")) {
									amount = amount.substring(0, amount.indexOf("."));
								}
								if (j == 0) {
									String oAmount = providerDetails.getProvider().get(0).getPrice();
									if (oAmount.contains(".")) {
										oAmount = oAmount.substring(0, oAmount.indexOf("."));
									}
									oAmount1 = Integer.valueOf(oAmount);
									minVendor = providerDetails.getProvider().get(0).getName();
								} else if (oAmount1 > Integer.valueOf(amount)) {
									if (oAmount2 < oAmount1) {
										oAmount2 = oAmount1;
										maxVendor = minVendor;
									}
									oAmount1 = Integer.valueOf(amount);
									minVendor = providerDetails.getProvider().get(j).getName();
								} else if (oAmount1 < Integer.valueOf(amount) && oAmount2 < Integer.valueOf(amount)) {
									oAmount2 = Integer.valueOf(amount);
									maxVendor = providerDetails.getProvider().get(j).getName();
								}
							}
						}
					}
					// Number Of Vendors counts every provider, while Min and Max Tariff pass
					// through HIQUtil.getNumberFormatter as strings.
					HotelCheckPrice.put("Number Of Vendors", providerDetails.getProvider().size());
					HotelCheckPrice.put("Min Tariff", HIQUtil.getNumberFormatter(String.valueOf(oAmount1)));
					HotelCheckPrice.put("Max Tariff", HIQUtil.getNumberFormatter(String.valueOf(oAmount2)));
					HotelCheckPrice.put("Min Tariff Vendor", minVendor);
					HotelCheckPrice.put("Max Tariff Vendor", maxVendor);

					HIQLog.v("TARIFF", "___Min___" + HIQUtil.getNumberFormatter(String.valueOf(oAmount1)) + "-------------" + minVendor);
					HIQLog.v("TARIFF", "___Max___" + HIQUtil.getNumberFormatter(String.valueOf(oAmount2)) + "-------------" + maxVendor);
				}

				HIQWizRocketLayer.getInstance().pushEvents("Hotel Price Checked", HotelCheckPrice);
				HIQUtil.sendEventToGA("Hotel Price Checked", "Hotel Price Checked in Android", gaData.toString());
			} else {
				if (hotelDetailsData != null) {
					loadLatestVideoReviews();
				}
				HIQSharedPrefrence.putBoolean("date_added", false, HotelOverviewActivity.this);
			}
		} else if(requestCode==HOTEL_PROVIDER_INTENT && resultCode == RESULT_OK && data!=null){

			// The provider list returned OK: the stay is synced as after a calendar pick, except
			// that checkPriceDateChanged is not set, and the video reviews reload.
			checkinDate = HIQCalendarData.getInstance().getCheckInDate();
			checkoutDate = HIQCalendarData.getInstance().getCheckOutDate();
			if (checkinDate != null && !checkinDate.equals("")) {
				HIQCalendarData.getInstance().setCheckInCheckOutDate(checkinDate, checkoutDate);
				HIQSharedPrefrence.putBoolean("date_added", true, HotelOverviewActivity.this);
			} else {
				HIQCalendarData.getInstance().clearCheckInCheckout();
				HIQSharedPrefrence.putBoolean("date_added", false, HotelOverviewActivity.this);
			}

			if(HIQSharedPrefrence.getBoolean("providerDateFetched",this)){
				getPriceData();
				HIQSharedPrefrence.putBoolean("providerDateFetched", false,HotelOverviewActivity.this);
			}

			setCheckInCheckOutDate(HIQCalendarData.getInstance().getCheckInDate(),HIQCalendarData.getInstance().getCheckOutDate());

			if (hotelDetailsData != null) {
				loadLatestVideoReviews();
			}
			// With a network, the next provider load skips opening the list, back press will
			// report RESULT_OK, and partnerAvailable "1" is put on this screen's own intent so
			// isOldDataAvailable returns true and loadPartnerDataValue fills the footer from the
			// shared partner list.
			if(HIQUtil.isNetworkAvailable()){
				shouldCallProvider = true;
				isDateChanged = true;
				getIntent().putExtra("partnerAvailable","1");

				loadPartnerDataValue();
				if(txtprovider != null){
					if(HIQConstant.selectedProvoiderArray.size()>0){
						// Example: three shared partners give "from 3 partners".
						txtprovider.setText("from "+HIQConstant.selectedProvoiderArray.size()+" partners");
					}else{
						txtprovider.setText("from partners");
					}
				}

			} else{
				HIQUtil.showErrorPopUp(getResources().getString(R.string.no_internet_msg), false, getResources().getString(R.string.ok),
						HotelOverviewActivity.this);
			}
		
		}
		else if (requestCode == REVIEW_INTENT && resultCode == RESULT_OK && data!=null) {
			checkinDate= HIQCalendarData.getInstance().getCheckInDate();
			checkoutDate = HIQCalendarData.getInstance().getCheckOutDate();
			if (checkinDate != null && !checkinDate.equals("")){
				HIQCalendarData.getInstance().setCheckInCheckOutDate(checkinDate, checkoutDate);
				HIQSharedPrefrence.putBoolean("date_added", true, HotelOverviewActivity.this);
				HIQSharedPrefrence.putBoolean("checkPriceDateChanged", true, HotelOverviewActivity.this);
			}
			else {
				HIQCalendarData.getInstance().clearCheckInCheckout();
				HIQSharedPrefrence.putBoolean("date_added", false, HotelOverviewActivity.this);
			}
			if(HIQSharedPrefrence.getBoolean("providerDateFetched",this)){
				getPriceData();
				HIQSharedPrefrence.putBoolean("providerDateFetched",false,HotelOverviewActivity.this);
			}
			setCheckInCheckOutDate(HIQCalendarData.getInstance().getCheckInDate(),HIQCalendarData.getInstance().getCheckOutDate());

			if(hotelDetailsData != null){
				loadLatestVideoReviews();
			}


			// After a review screen returns OK with a network, provider details are fetched for
			// the current stay; shouldCallProvider is true, so the result updates the footer
			// without opening the partner list.
			if (HIQUtil.isNetworkAvailable()) {
				shouldCallProvider  = true;
				new GetProviderTask(URLBuider(mHotelId, "price_check",HIQCalendarData.getInstance().getCheckInDate(),HIQCalendarData.getInstance().getCheckOutDate(),false)).execute();
			} else {
				HIQUtil.showErrorPopUp(getResources().getString(R.string.no_internet_msg), false, getResources().getString(R.string.ok),
						HotelOverviewActivity.this);
			}
		}else if(requestCode == 4444){

			if (hotelDetailsData != null) {
				loadLatestVideoReviews();
			}

		}else{
			if(HIQConstant.selectedProvoiderArray.size()>0){
				getIntent().putExtra("partnerAvailable","1");
				loadPartnerDataValue();
				if(txtprovider != null){
					txtprovider.setText("from "+HIQConstant.selectedProvoiderArray.size()+" partners");
				}
			}else{
				if(txtprovider != null){
					txtprovider.setText("from partners");
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		// The review header and its "view all" text open ReviewsActivity with an empty reviewId
		// and wait for REVIEW_INTENT; they are blocked only when there is no network and the
		// screen is not in offline mode.
		if (view == view_all_review_layout || view == view_all_review_text) {
			if (!HIQUtil.isNetworkAvailable() && !mIsOffline){
				HIQUtil.showErrorPopUp(getResources().getString(R.string.no_internet_msg), false, getResources().getString(R.string.ok), HotelOverviewActivity.this);
			}else {
				Intent reviewIntent = new Intent(HotelOverviewActivity.this, ReviewsActivity.class);
				reviewIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				reviewIntent.putExtra("flow_checker", "hotel_list");
				reviewIntent.putExtra("reviewId", "");
				reviewIntent.putExtra("call-hotel",m_bCallHotel);
				reviewIntent.putExtra("call-hotel-number",hotelDetailsData.getCallHotel());
				reviewIntent.putExtra("dest_name",hotelDetailsData.getDestination());
				reviewIntent.putExtra("destination_id",hotelDetailsData.getDestinationId());
				reviewIntent.putExtra("review_title", hotelDetailsData.getName());
				reviewIntent.putExtra("objectId", String.valueOf(hotelDetailsData.getId()));
				reviewIntent.putExtra("hotel_price", String.valueOf(hotelDetailsData.getPrice()));
				reviewIntent.putExtra("price_label", hotelDetailsData.getPriceLabel());
				reviewIntent.putExtra("offlineStatus",mIsOffline);
				startActivityForResult(reviewIntent, REVIEW_INTENT);
				overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
			}
		}
		else if( (view == rl_bookNow) || view == rl_priceClick) {
			// Book and price views: with a network they dial in call mode or move on to partners;
			// in offline mode only calling works; with neither, the no-internet popup shows.
			if (HIQUtil.isNetworkAvailable()){
				if (m_bCallHotel){
					if (hotelDetailsData!=null)
					{
						Intent callIntent = new Intent(Intent.ACTION_DIAL);
						callIntent.setData(Uri.parse("tel:" + hotelDetailsData.getCallHotel()));
						startActivity(callIntent);

						HashMap<String, Object> CallHotel = new HashMap<>();
						CallHotel.put("Hotel Name", hotelDetailsData.getName());
						CallHotel.put("Hotel ID", hotelDetailsData.getId());
						CallHotel.put("Destination Name", hotelDetailsData.getDestination());
						CallHotel.put("Destination Id", hotelDetailsData.getDestinationId());
						CallHotel.put("Hotel Phone Number", hotelDetailsData.getCallHotel());
						String amount = "";
						if (HIQConstant.selectedProvoiderArray.size() > 0)
							amount = HIQConstant.selectedProvoiderArray.get(0).getPrice();
						else
							amount = hotelDetailsData.getPrice();
						CallHotel.put("Tariff", amount);
						CallHotel.put("Check In", HIQCalendarData.getInstance().getCheckInDate());
						CallHotel.put("Check Out", HIQCalendarData.getInstance().getCheckOutDate());
						String onlineBookable = hotelDetailsData.getOnlineBookable() ? "Yes" : "No";
						CallHotel.put("Online_Bookable", onlineBookable);
						CallHotel.put("Flow Type","Hotel Overview");
						HIQWizRocketLayer.getInstance().pushEvents("Hotel Called", CallHotel);
						HIQUtil.sendEventToGAFromObject("Hotel Called", "Hotel Called in Android", CallHotel);
						HIQWizRocketLayer.getInstance().pushProfileEvent(getApplicationContext());
					}
				}
				else{
					// A tap while the price poll is still running marks date_added and
					// checkPriceDateChanged before leaving the screen.
					if(m_bGettingPrices)
					{
						HIQSharedPrefrence.putBoolean("date_added", true, HotelOverviewActivity.this);
						HIQSharedPrefrence.putBoolean("checkPriceDateChanged", true, HotelOverviewActivity.this);
					}
					// The book view opens the partner list when partners are known and the
					// calendar otherwise; the calendar result then opens the partner list itself.
					if (view == rl_bookNow){
						if (HIQConstant.selectedProvoiderArray != null && HIQConstant.selectedProvoiderArray.size() > 0) {
							Intent i = new Intent(HotelOverviewActivity.this, ProviderListActivity.class);
							i.putExtra("hotel_name", hotelDetailsData.getName());
							i.putExtra("hotel_id", String.valueOf(hotelDetailsData.getId()));
							i.putExtra("dest_name", hotelDetailsData.getDestination());
							i.putExtra("hoteldetail_url", URLBuider(mHotelId, "hotel_list", null, null, false));
							startActivityForResult(i, HOTEL_PROVIDER_INTENT);
							overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
						} else {
							Intent i = new Intent(HotelOverviewActivity.this, CalenderActivity.class);
							startActivityForResult(i, CALENDER_INTENT);
							overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
						}
					} else {
						// The price view goes straight to the first partner's booking page in the
						// web view and pushes a "Hotel Book Clicked" event; without partners it
						// opens the calendar instead.
						if (HIQConstant.selectedProvoiderArray != null && HIQConstant.selectedProvoiderArray.size() > 0) {
							String dest_id = "";
							Intent intent = new Intent("mironex.WEBVIEW_PICK");
							HashMap<String,Object> screenLoad = new HashMap<>();
							screenLoad.put("hotel_id", String.valueOf(hotelDetailsData.getId()));
							screenLoad.put("hotel_name", hotelDetailsData.getName());
							screenLoad.put("vendor_name", HIQConstant.selectedProvoiderArray.get(0).getName());
							screenLoad.put("destination", hotelDetailsData.getDestination());
							screenLoad.put("tariff", HIQConstant.selectedProvoiderArray.get(0).getPrice());
							SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
							Date date;
							try {
								if(checkinDate != null) {
									date = formatter.parse(checkinDate);
									screenLoad.put("check in", date);
								}
							} catch (ParseException e) {
								screenLoad.put("check in", "");
							}
							try {
								if(checkoutDate != null) {
									date = formatter.parse(checkoutDate);
									screenLoad.put("check out", date);
								}
							} catch (ParseException e) {
								screenLoad.put("check out", "");
							}


							intent.putExtra("EventsHashMap",screenLoad );
							intent.putExtra("provider_url",HIQConstant.selectedProvoiderArray.get(0).getRedirectUrl());
							startActivity(intent);
							overridePendingTransition(R.anim.open_translate, R.anim.close_scale);

							// A destination id of 0 is sent as an empty string.
							if(hotelDetailsData.getDestinationId()!= 0) {
								dest_id = String.valueOf(hotelDetailsData.getDestinationId());
							}
							sendbookClicked(hotelDetailsData.getName(), String.valueOf(hotelDetailsData.getId()), HIQConstant.selectedProvoiderArray.get(0).getPrice(), HIQConstant.selectedProvoiderArray.get(0).getName(), "Hotel", hotelDetailsData.getDestination(), String.valueOf(view.getTag()), dest_id, hotelDetailsData.getDestination());
						} else {
							Intent i = new Intent(HotelOverviewActivity.this, CalenderActivity.class);
							startActivityForResult(i, CALENDER_INTENT);
							overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
						}
					}
				}
			}
			else if(mIsOffline){
				if (m_bCallHotel){
					if (hotelDetailsData!=null)
					{
						Intent callIntent = new Intent(Intent.ACTION_DIAL);
						callIntent.setData(Uri.parse("tel:" + hotelDetailsData.getCallHotel()));
						startActivity(callIntent);

						HashMap<String, Object> CallHotel = new HashMap<>();
						CallHotel.put("Hotel Name", hotelDetailsData.getName());
						CallHotel.put("Hotel ID", hotelDetailsData.getId());
						CallHotel.put("Destination Name", hotelDetailsData.getDestination());
						CallHotel.put("Destination Id", hotelDetailsData.getDestinationId());
						CallHotel.put("Hotel Phone Number", hotelDetailsData.getCallHotel());
						String amount = "";
						if (HIQConstant.selectedProvoiderArray.size() > 0)
							amount = HIQConstant.selectedProvoiderArray.get(0).getPrice();
						else
							amount = hotelDetailsData.getPrice();
						CallHotel.put("Tariff", amount);
						CallHotel.put("Check In", HIQCalendarData.getInstance().getCheckInDate());
						CallHotel.put("Check Out", HIQCalendarData.getInstance().getCheckOutDate());
						String onlineBookable = hotelDetailsData.getOnlineBookable() ? "Yes" : "No";
						CallHotel.put("Online_Bookable", onlineBookable);
						CallHotel.put("Flow Type","Hotel Overview");
						HIQWizRocketLayer.getInstance().pushEvents("Hotel Called", CallHotel);
						HIQUtil.sendEventToGAFromObject("Hotel Called", "Hotel Called in Android", CallHotel);
						HIQWizRocketLayer.getInstance().pushProfileEvent(getApplicationContext());
					}
				}
				else{
					HIQUtil.showOfflineAlert(getString(R.string.error),getString(R.string.need_internet_access));
				}
			}
			else{
				HIQUtil.showErrorPopUp(getResources().getString(R.string.no_internet_msg), false, getResources().getString(R.string.ok),HotelOverviewActivity.this);
			}
		} else if (view.getId() == R.id.lhs_layout_date) {
			Intent i = new Intent(HotelOverviewActivity.this, CalenderActivity.class);
			startActivityForResult(i, CALENDER_INTENT);
			overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
		} 
	}

    /**
     * Fades an image in over 500 ms only the first time its URI finishes loading through this
     * listener; later loads of the same URI show without the animation. The URI list lives as long
     * as the listener, which init creates once per screen.
     */
    private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    /**
     * Reads the intent extras, starts the first detail load and sets up indexing, Facebook sharing
     * and the screen name event; of the views, only the progress bar is bound here.
     */
    private void init() {

        // Both static fields are shared by every instance, so each new screen starts them again at
        // 0 and false.
        imageArrayCount = 0;

        pd = (ProgressBar) findViewById(R.id.pb);

        animateFirstListener = new AnimateFirstDisplayListener();
        barColorArr = getResources().getStringArray(R.array.colors);
        HIQCalendarData oFilterData = HIQCalendarData.getInstance();
        headerTextVal = getIntent().getStringExtra("hotelName");

        isShortChange = false;

        mHotelId = getIntent().getStringExtra("hotelId");
        image_URL = getIntent().getStringExtra("hotel_image");
        hotelIntentCount = getIntent().getIntExtra("hotel_intent_count", 0);
        deepLinkFlow = getIntent().getBooleanExtra("deepLinkFlow", false);
        if (getIntent().hasExtra("offlineStatus")) {
            mIsOffline = getIntent().getBooleanExtra("offlineStatus", false);
        }

        // URLBuider ignores the dates for "hotel_list", so both branches load the same URL; the
        // difference is m_bOnCreate, which lets the first response start a price poll only when a
        // check-in date is set.
        if (!oFilterData.getCheckInDate().equals("")) {
            mLoadedUrl = URLBuider(mHotelId, "hotel_list",
                    oFilterData.getCheckInDate(), oFilterData.getCheckOutDate(),
                    true);
            if (HIQUtil.isNetworkAvailable()) {
                getHotelDetail(mLoadedUrl);
                m_bOnCreate = true;
            } else if (mIsOffline) {
                mLoadedUrl = URLBuider(mHotelId, "hotel_list", null, null, false);
                pd.setVisibility(View.VISIBLE);
                getOfflineHotelDetail(mLoadedUrl);
            } else {
                showErrorPopUp(getResources().getString(R.string.no_internet_msg));
            }
        } else {
            mLoadedUrl = URLBuider(mHotelId, "hotel_list", null, null, false);
            if (HIQUtil.isNetworkAvailable()) {
                getHotelDetail(mLoadedUrl);
            } else if (mIsOffline) {
                pd.setVisibility(View.VISIBLE);
                getOfflineHotelDetail(mLoadedUrl);
            } else {
                showErrorPopUp(getResources().getString(R.string.no_internet_msg));
            }
        }

        // Outside the deep link flow the page title is the hotel name with the dest_name extra, or
        // the name alone, and the page path is "hotelshiq/", the name with spaces turned into
        // underscores, "/" and the hotel id; "Grand Inn" with id 42 gives
        // "hotelshiq/Grand_Inn/42". This branch needs the hotelName extra, since underscoreUtil
        // splits it.
        if (deepLinkFlow) {
            mAllowIndexing = false;
        } else {
            if (getIntent().getStringExtra("dest_name") != null)
                m_strPageTitle = getIntent().getStringExtra("hotelName") + " " + getIntent().getStringExtra("dest_name");
            else
                m_strPageTitle = getIntent().getStringExtra("hotelName");
            String myTitle = underscoreUtil(getIntent().getStringExtra("hotelName"));
            m_strPageUrl = "hotelshiq/" + myTitle + "/" + mHotelId;
        }

        // The share dialog and its callback manager exist before any menu tap can reach
        // startShare.
        initFb();
        HIQUtil.sendScreenNameToGAWithDimension("Hotel Detail Page", 2, getIntent().getStringExtra("hotelName"));
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void initActionBar() {

        // mToolbar is null until initToolbar runs, so the scrollable layout and toolbar are set up
        // only on the first call, while the view binding and the scroll listener below run on
        // every call.
        if (mToolbar == null) {
            setContentView(R.layout.layout_hotel_scrollable);
            initToolbar();
            setToolbarBgDrawable(new ColorDrawable(getResources().getColor(R.color.hotel_theme_color)));
            if (mMiShare != null) {
                mMiShare.setVisible(true);
            }
        }
        initViews();

        mSvHotelOverview.getViewTreeObserver()
                .addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    public void onScrollChanged() {
                        final int yScroll = mSvHotelOverview.getScrollY();
                        // Past 205 × HIQUtil.getDensity() pixels of scroll the toolbar is opaque
                        // with the title; below that its alpha is scroll × 255 / (density × 205),
                        // and the title shows once alpha passes 120. Example: density 2 and 205 px
                        // of scroll give 52275 / 410 = 127, so the title is shown.
                        if (yScroll > (HIQUtil.getDensity() * 205)) {

                            setToolbarBgColorNC(getResources().getColor(R.color.hotel_theme_color));
                            setActionBarTitle(true);
                        } else {
                            Drawable cDrawable = new ColorDrawable(getResources().getColor(R.color.hotel_theme_color));
                            int alpha = (int) ((yScroll * 255) / (HIQUtil.getDensity() * 205));
                            cDrawable.setAlpha(alpha <= 0 ? 0 : alpha);
                            setToolbarBgDrawableNC(cDrawable);
                            if (alpha <= 120) {
                                setActionBarTitle(false);
                            } else {
                                setActionBarTitle(true);
                            }
                        }
                    }
                });

    }

    private void initViews() {
        mSvHotelOverview = (ScrollView) findViewById(R.id.lhs_scrollview_overview);
        sep_averageRating = findViewById(R.id.sep_averageRating);
        sepExp_scale = findViewById(R.id.sepExp_scale);
        ll_footerLayout = (LinearLayout) findViewById(R.id.ll_footerLayout);
        view_all_review_text = (TextView) findViewById(R.id.view_all_review_text);
        mTvSimilarHotelHeader = (TypefacedTextView) findViewById(R.id.similar_hotel_header);
        mVideos = (Button) findViewById(R.id.videos);
        mPhotos = (Button) findViewById(R.id.photos);
        mPlayIcon = (ImageView) findViewById(R.id.play_button);
        // Runs 300 ms later, after the detail fill, and sets the Videos button and play icon from
        // the loaded video list, so hotelDetailsData and its video list must be non-null by then.
        // The Photos button is switched on here only when it is hidden and photos have already
        // arrived.
        mVideos.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hotelDetailsData.getVideos().size() > 0) {
                    mVideos.setVisibility(View.VISIBLE);
                    mPlayIcon.setVisibility(View.VISIBLE);
                } else {
                    mVideos.setVisibility(View.GONE);
                    mPlayIcon.setVisibility(View.GONE);
                }
                if (mPhotos.getVisibility() == View.GONE) {
                    if (photosList.size() > 0) {
                        mPhotos.setVisibility(View.VISIBLE);
                    } else {
                        mPhotos.setVisibility(View.GONE);
                    }
                }
            }
        }, 300);
        mTvRank = (TextView) findViewById(R.id.tvRankOf);

        rl_mapLayout = (RelativeLayout) findViewById(R.id.rl_mapLayout);

        mTvHotelName = (TextView) findViewById(R.id.tvHotelName);
        ratingBar_Hotel = (RatingBar) findViewById(R.id.ratingBar_Hotel);
        // The star rating bar is display-only: it is an indicator and its touch listener consumes
        // every touch.
        ratingBar_Hotel.setIsIndicator(true);
        ratingBar_Hotel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mTvDestinationName = (TextView) findViewById(R.id.tvDestinationName);
        mTvRating = (TextView) findViewById(R.id.tvHotelRatingText);
        mTvRatingCount = (TextView) findViewById(R.id.tvHotelRatingsCount);
        mTvDate = (TextView) findViewById(R.id.lhs_textview_date);
        mIvShortlist = (ImageView) findViewById(R.id.ivShortlist);

        mTvAddress = (TextView) findViewById(R.id.address_text);

        mTvOverview = (ExpandableTextView) findViewById(R.id.overview_text);
        // Long summaries are cut by ExpandableTextView with a " Read More" tail.
        mTvOverview.setEllipsisMessage(" Read More");

        ll_averageRatingContainer = (LinearLayout) findViewById(R.id.ll_averageRatingContainer);

        rl_bookNow = (RelativeLayout) findViewById(R.id.rl_compare_partners);
        rl_priceClick = (RelativeLayout) findViewById(R.id.rl_priceClick);

        // Both footer views go to onClick(View), which tells them apart by identity.
        rl_bookNow.setOnClickListener(this);
        rl_priceClick.setOnClickListener(this);

        mLlUserAction = (LinearLayout) findViewById(R.id.user_action_parent_layout);
        experience_scale_parent_layout = (LinearLayout) findViewById(R.id.experience_scale_parent_layout);
        rl_similar_hotel_layout = (RelativeLayout) findViewById(R.id.rl_similar_hotel_layout);
        ll_latestReview = (LinearLayout) findViewById(R.id.ll_latestReview);
        view_all_review_layout = (RelativeLayout) findViewById(R.id.view_all_review_layout);
        ll_similar_hotel_listing_layout = (LinearLayout) findViewById(R.id.similar_hotel_listing_layout);
        reviewRating = (RatingBar) findViewById(R.id.hotel_review_ratingbar);

        txtAmount = (TextView) findViewById(R.id.txtAmount);

        txtPartner = (TextView) findViewById(R.id.txtPartner);
        txtBookNow = (TextView) findViewById(R.id.txtBookNow);

        txtprovider = (TextView) findViewById(R.id.txtprovider);
        loadingPartners = (LinearLayout) findViewById(R.id.loadingPartners);

        mLLBhaLyt = (LinearLayout) findViewById(R.id.ll_BhaLyt);

        view_all_review_layout.setOnClickListener(this);
        view_all_review_text.setOnClickListener(this);

        mLlVideoReviews = (LinearLayout) findViewById(R.id.hof_layout_video_reviews);

        mIvStaticMap = (ImageView) findViewById(R.id.lhs_imageview_map);

        // The shortlist icon changes the local DB row and the server entry together; see
        // toggleHotelShortlist.
        mIvShortlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleHotelShortlist();
            }
        });

        // Videos and the play icon open the video review list with autoStart under request code
        // 4444, whose result rebuilds the video review rows.
        mVideos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HIQUtil.isNetworkAvailable()) {
                    Intent videoIntent = new Intent(HotelOverviewActivity.this, VideoReviewsListActivity.class);
                    videoIntent.putExtra("hotelId", hotelDetailsData.getId());
                    videoIntent.putExtra("object_name", hotelDetailsData.getName());
                    videoIntent.putExtra("autoStart", true);
                    startActivityForResult(videoIntent, 4444);
                } else {
                    HIQUtil.showErrorPopUp(getString(R.string.no_internet_msg), false, getString(R.string.ok), HotelOverviewActivity.this);
                }
            }
        });

        mPlayIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HIQUtil.isNetworkAvailable()) {
                    Intent videoIntent = new Intent(HotelOverviewActivity.this, VideoReviewsListActivity.class);
                    videoIntent.putExtra("hotelId", hotelDetailsData.getId());
                    videoIntent.putExtra("object_name", hotelDetailsData.getName());
                    videoIntent.putExtra("autoStart", true);
                    startActivityForResult(videoIntent, 4444);
                } else {
                    HIQUtil.showErrorPopUp(getString(R.string.no_internet_msg), false, getString(R.string.ok), HotelOverviewActivity.this);
                }
            }
        });

        // The Photos button opens HotelPhotoScreen with the hotel id and web URL and needs a
        // network even in offline mode.
        mPhotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HIQUtil.isNetworkAvailable()) {
                    Intent intent = new Intent(HotelOverviewActivity.this, HotelPhotoScreen.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("from", "sightseeing");
                    intent.putExtra("urlToLoad", hotelDetailsData.getWebUrl());
                    intent.putExtra("id", mHotelId);
                    intent.putExtra("hotel_name", hotelDetailsData.getName());
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_up_to_top,
                            R.anim.close_scale);
                } else {
                    HIQUtil.showErrorPopUp(getString(R.string.no_internet_msg), false, getString(R.string.ok), HotelOverviewActivity.this);
                }
            }
        });

    }

    /**
     * The title shows only when the detail is loaded and showTitle is true; otherwise it is
     * cleared.
     */
    private void setActionBarTitle(boolean showTitle) {
        if (hotelDetailsData != null && showTitle)
            setToolbarTitleNC(hotelDetailsData.getName());
        else {
            setToolbarTitleNC("");
        }
    }

    private void checkLocation(Location location) {
        // A mock location shows a prompt whose Turn Off button opens the developer settings
        // (result 852 restarts the check) and whose Cancel button closes this screen; a real
        // location moves on to the video review recorder.
        if (locationManager.isMockLocation(location)) {
            if (mProgressDialog != null)
                mProgressDialog.dismiss();
            HIQDialogs.showConfirmationDialog(this
                    , getString(R.string.alert_title)
                    , getString(R.string.turn_off_mock)
                    , "Turn Off"
                    , "Cancel"
                    , new HIQDialogs.ClickListener() {
                        @Override
                        public void onPositiveButtonClick() {
                            Intent intent = new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
                            HotelOverviewActivity.this.startActivityForResult(intent, 852);
                        }

                        @Override
                        public void onNegativeButtonClick() {
                            HotelOverviewActivity.this.finish();
                        }

                        @Override
                        public void onNeutralButtonClick() {
                        }
                    }).setCancelable(false);

        } else {
            if (mProgressDialog != null)
                mProgressDialog.dismiss();
            makeUseOfNewLocation();
        }
    }

    /**
     * The same prompt as in checkLocation, except that Cancel leaves the screen open; the dialog
     * cannot be dismissed by back or by an outside touch.
     */
    private void showMockPopup() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception ignored) {

        }
        Dialog alertDialog = HIQDialogs.showConfirmationDialog(this
                , getString(R.string.alert_title)
                , getString(R.string.turn_off_mock)
                , "Turn Off"
                , "Cancel"
                , new HIQDialogs.ClickListener() {
                    @Override
                    public void onPositiveButtonClick() {
                        Intent intent = new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
                        HotelOverviewActivity.this.startActivityForResult(intent, 852);
                    }

                    @Override
                    public void onNegativeButtonClick() {
                    }

                    @Override
                    public void onNeutralButtonClick() {
                    }
                });
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
    }

    /**
     * Opens the video review recorder for this hotel; "discard" is false only when Singleton's
     * video object id equals this hotel's id as a string.
     */
    private void makeUseOfNewLocation() {
        Intent videoReviewIntent = new Intent(this, VideoReviews.class);
        videoReviewIntent.putExtra("placeType", "Hotels");
        videoReviewIntent.putExtra("placeName", hotelDetailsData.getName());
        videoReviewIntent.putExtra("placeId", String.valueOf(hotelDetailsData.getId()));
        videoReviewIntent.putExtra("destination", hotelDetailsData.getDestination());
        if (!Singleton.getInstance().getVideoObjectId().equals(String.valueOf(hotelDetailsData.getId()))) {
            videoReviewIntent.putExtra("discard", true);
        } else {
            videoReviewIntent.putExtra("discard", false);
        }
        startActivity(videoReviewIntent);
    }

    /**
     * Each call makes a new HIQLocationManager. Below API 18, a mock location setting or an app
     * holding mock permissions stops the flow at the mock prompt; otherwise a progress dialog
     * shows while a location is found.
     */
    private void getLocation() {
        locationManager = new HIQLocationManager(this);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 && (locationManager.isMockLocationEnabled() || HIQLocationManager.areThereMockPermissionApps(this))) {
            showMockPopup();
        } else {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("Detecting Location");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();

            // If the progress dialog is still showing after 10 seconds, no location callback has
            // dismissed it, so it is closed with a retry toast.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                            Toast.makeText(HotelOverviewActivity.this, "Please try again. Unable to detect location", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ignored) {
                    }
                }
            }, 10000);

            // A detected location spoofer leads to a mock prompt instead. Otherwise a cached
            // location in Singleton.userinfo is reused unless it is missing or reported old; a
            // fresh location is stored back into userinfo, creating it if needed, before
            // checkLocation runs, and a failed lookup shows a dialog that closes this screen.
            if (!locationManager.hasLocationSpoofer()) {
                if (Singleton.getInstance().userinfo == null
                        || Singleton.getInstance().userinfo.location == null
                        || locationManager.isOldLocation(Singleton.getInstance().userinfo.location)) {
                    locationManager.setLocationResponseHandler(new HIQLocationManager.LocationResponseHandler() {
                        @Override
                        public void onLocationAvailable(Location oLocation, boolean mockSuspected) {
                            // A mockSuspected flag of true leads to the mock prompt, and the location
                            // is not stored.
                            if (mockSuspected) {
                                showMockPopup();
                            } else {
                                if (Singleton.getInstance().userinfo == null)
                                    Singleton.getInstance().userinfo = new HIQUserInfo();
                                Singleton.getInstance().userinfo.location = oLocation;

                                Singleton.getInstance().userinfo.latitude = String.valueOf(oLocation.getLatitude());
                                Singleton.getInstance().userinfo.longitude = String.valueOf(oLocation.getLongitude());
                                checkLocation(oLocation);
                            }
                        }

                        @Override
                        public void onLocationFailed() {
                            if (mProgressDialog != null)
                                mProgressDialog.dismiss();
                            HIQDialogs.showInfoDialog(HotelOverviewActivity.this
                                    , getString(R.string.alert_title)
                                    , "Not able to fetch your current location. Please try again"
                                    , new HIQDialogs.SingleCLickListener() {
                                        @Override
                                        public void onAnyCLick() {
                                            HotelOverviewActivity.this.finish();
                                        }
                                    });
                        }
                    });
                    locationManager.GetMyLocation(true, true);

                } else {
                    checkLocation(Singleton.getInstance().userinfo.location);
                }
            } else {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                // Same choice as in checkLocation: Turn Off opens the developer settings under
                // result 852 and Cancel closes this screen.
                AlertDialog dialog = HIQDialogs.showConfirmationDialog(this
                        , getString(R.string.alert_title)
                        , getString(R.string.turn_off_mock)
                        , "Turn Off"
                        , "Cancel"
                        , new HIQDialogs.ClickListener() {
                            @Override
                            public void onPositiveButtonClick() {
                                Intent intent = new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
                                HotelOverviewActivity.this.startActivityForResult(intent, 852);
                            }

                            @Override
                            public void onNegativeButtonClick() {
                                HotelOverviewActivity.this.finish();
                            }

                            @Override
                            public void onNeutralButtonClick() {

                            }
                        });
                dialog.setCancelable(false);
            }
        }
    }

	/**
	 * Detail requests ask for the v2 hotel media type through the Accept header; the spinner stays
	 * until onSuccess or onFailure hides it.
	 */
	private void getHotelDetail(String urlToLoad) {
		pd.setVisibility(View.VISIBLE);
		NetworkManager oNetwork = new NetworkManager(this, urlToLoad, this,
				RequestId.GET_HOTEL_DETAIL);
		oNetwork.addV2AcceptHeaders("application/vnd.hotels.v2+json");
		oNetwork.executeGet();
	}

	/**
	 * Reads the stored response for url on the thread pool and feeds it into onSuccess as a
	 * GET_HOTEL_DETAIL response, so cached data takes the same parse path as network data, with
	 * url deciding whether it counts as a price-only load. With nothing stored, the screen shows a
	 * toast and closes.
	 */
	private void getOfflineHotelDetail(final String url) {

		new AsyncTask<Void, Void, Void>() {
			String dbResponse = null;

			@Override
			protected Void doInBackground(Void... params) {
				if (url != null) {
					dbResponse = new DBManager().getURLResponse(url);
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				if (dbResponse != null) {
					HotelOverviewActivity.this.onSuccess(
							RequestId.GET_HOTEL_DETAIL.getId(), url, dbResponse);
				} else {
					pd.setVisibility(View.GONE);
					HIQUtil.showToast(HotelOverviewActivity.this,
							"This hotel was not downloaded for offline use",
							Toast.LENGTH_LONG);
					finish();
				}

			};
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Builds the price-only detail URL for the current stay, the same shape URLBuider makes for
	 * "price_check"; its "only_price" part routes the response to loadPriceData.
	 */
	private void getPriceData() {
		final String api = HIQConstant.GET_HOTEL_DETAILS + mHotelId
				+ "?check_in_date="
				+ HIQCalendarData.getInstance().getCheckInDate()
				+ "&check_out_date="
				+ HIQCalendarData.getInstance().getCheckOutDate()
				+ "&only_price=1&channel=android_app";
		if (HIQUtil.isNetworkAvailable()) {
			getHotelPriceDetail(api);
		} else {
			if (mIsOffline) {
				HIQUtil.showOfflineAlert(getString(R.string.error),
						getString(R.string.need_internet_access));
			} else {
				showErrorPopUp(getResources().getString(R.string.no_internet_msg));
			}
		}
	}

	/**
	 * Shows the partner loading row and schedules the request 2000 ms later on poolTimer.
	 * loadPriceData calls getPriceData again while the server reports the search unfinished, so
	 * this works as a poll with a 2 second gap between an answer and the next request.
	 */
	private void getHotelPriceDetail(final String api) {
		loadingPartners.setVisibility(View.VISIBLE);
		txtprovider.setVisibility(View.GONE);
		txtBookNow.setVisibility(View.INVISIBLE);
		m_bGettingPrices = true;
		poolRunnable = new Runnable() {
			@Override
			public void run() {
				try {
					getHotelPriceDetailPooledRequest = new NetworkManager(
							HotelOverviewActivity.this, api,
							HotelOverviewActivity.this, RequestId.GET_HOTEL_DETAIL);
					getHotelPriceDetailPooledRequest.executeGet();

				} catch (Exception e) {
					ExceptionUtils.logException(e);
				}
			}
		};
		poolTimer.postDelayed(poolRunnable, 2000);
	}

	/**
	 * The arguments fill SIMILAR_HOTELS in the order check-in, check-out, hotel id, so they must
	 * match the order of its placeholders. Responses with an unfinished search call this again at
	 * once.
	 */
	private void getSimilarHotels() {
		String api = String.format(HIQConstant.SIMILAR_HOTELS,
				HIQCalendarData.getInstance().getCheckInDate(),
				HIQCalendarData.getInstance().getCheckOutDate(),
				String.valueOf(hotelDetailsData.getId()));
		if (HIQUtil.isNetworkAvailable()) {
			new NetworkManager(this, api, this, RequestId.SIMILAR_HOTELS)
					.executeGet();
		} else {
			if (mIsOffline) {
				HIQUtil.showOfflineAlert(getString(R.string.error),
						getString(R.string.need_internet_access));
			}
		}
	}

	/**
	 * Adds one row per amenity to the amenities layout without clearing it first; an amenity
	 * without an icon URL gets a white image background.
	 */
	private void loadAmenities() {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout amenitiesLayout = (LinearLayout) findViewById(R.id.lhs_amenities_layout);
		for (int index = 0; index < hotelDetailsData.getAmenities().size(); index++) {

			Amenities amenity = hotelDetailsData.getAmenities().get(index);
			View amenityView = inflater.inflate(R.layout.layout_amenities, null);
			ImageView ivImage = (ImageView) amenityView
					.findViewById(R.id.la_imageview_image);
			TextView tvName = (TextView) amenityView
					.findViewById(R.id.la_textview_name);

			if (amenity.getIconUrl() != null
					&& !amenity.getIconUrl().equals("")) {
				imageLoader.displayImage(amenity.getIconUrl(), ivImage);
			} else {
				ivImage.setBackgroundColor(getResources()
						.getColor(R.color.white));
			}

			tvName.setText(amenity.getName());

			amenitiesLayout.addView(amenityView);
		}
	}

	/**
	 * Clears the review container and adds one reviews_screen row per review, so child i of
	 * ll_latestReview is review i; the FOLLOW_ADD response relies on that to find each follow
	 * button.
	 */
	private void loadLatestReviews(final ArrayList<LatestReviews> latestReviews) {

		// Reviewer photos are drawn rounded, with the default profile picture for empty or failed
		// URIs.
		DisplayImageOptions Reviewoptions = new DisplayImageOptions.Builder()
				.displayer(new RoundedBitmapDisplayer(105))
				.showImageForEmptyUri(R.drawable.ic_default_profile_pic)
				.showImageOnFail(R.drawable.ic_default_profile_pic).build();

		if (ll_latestReview.getChildCount() > 0) {
			ll_latestReview.removeAllViews();
		}
		for (int i = 0; i < latestReviews.size(); i++) {

			View childView = getLayoutInflater().inflate(
					R.layout.reviews_screen, null);
			RelativeLayout rl_reviewlyt = (RelativeLayout) childView
					.findViewById(R.id.rl_reviewlayout);

			RelativeLayout ll_reviewLikeLayout = (RelativeLayout) childView
					.findViewById(R.id.ll_reviewLikeLayout);
			RelativeLayout ll_vote = (RelativeLayout) childView.findViewById(R.id.ll_vote);
			LinearLayout ll_Img_title = (LinearLayout) childView.findViewById(R.id.ll_Img_title);

			LinearLayout ll_reviewBadgeLayout = (LinearLayout) childView
					.findViewById(R.id.ll_reviewBadgeLayout);

			View reviewBadgeSep = childView
					.findViewById(R.id.reviewBadgeSep);
			TextView reviewerName = (TextView) childView
					.findViewById(R.id.txt_displayName);
			TextView reviewerPlace = (TextView) childView
					.findViewById(R.id.txt_place);
			TextView reviewCount = (TextView) childView
					.findViewById(R.id.txt_reviewCount);
			TextView reviewTitle = (TextView) childView
					.findViewById(R.id.txt_title);
			final TextView txtIsNew = (TextView) childView
					.findViewById(R.id.txt_isNew);
			final ImageView imgIsNew = (ImageView) childView
					.findViewById(R.id.img_isNew);
			TextView rating_days = (TextView) childView
					.findViewById(R.id.txt_rating_days);
			TextView reviewDate = (TextView) childView
					.findViewById(R.id.txt_rating_only_days);
			TextView reviewSummary = (TextView) childView
					.findViewById(R.id.txt_review_summary);
			reviewSummary.setMaxLines(3);
			reviewSummary.setEllipsize(TextUtils.TruncateAt.END);
			final TextView votes = (TextView) childView
					.findViewById(R.id.txt_votes);
			final TextView txtReviewBadgeTitle = (TextView) childView
					.findViewById(R.id.txtReviewBadgeTitle);

			ImageView imgReviewProfile = (ImageView) childView
					.findViewById(R.id.imgReviewProfile);

			View review_sep_line = childView
					.findViewById(R.id.review_sep_line);
			review_sep_line.setVisibility(View.VISIBLE);

			TextView tvPartnerName = (TextView) childView
					.findViewById(R.id.textview_partner_name);

            final ImageView oBtnFollow = (ImageView) childView.findViewById(R.id.btnFollow);
            ll_vote.setVisibility(View.GONE);
			RatingBar review_ratingbar = (RatingBar) childView
					.findViewById(R.id.review_ratingbar);
			// The rating bar is display-only, so all touches are consumed
			review_ratingbar.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});

			rl_reviewlyt.setId(i + 1);
			ll_reviewLikeLayout.setId(i + 1);

			final LatestReviews aLatestReview = latestReviews.get(i);

			// New reviews show both the "new" image and text; older ones hide both.
			if (aLatestReview.isNew()) {
				imgIsNew.setVisibility(View.VISIBLE);
				txtIsNew.setVisibility(View.VISIBLE);

			} else {
				imgIsNew.setVisibility(View.GONE);
				txtIsNew.setVisibility(View.GONE);

			}

			if (aLatestReview.getReviewer().getDisplayName() != null
					&& aLatestReview.getReviewer().getDisplayName().length() > 0) {
				reviewerName.setVisibility(View.VISIBLE);
				reviewerName.setText(Html.fromHtml(aLatestReview.getReviewer()
						.getDisplayName()));
			} else {
				reviewerName.setVisibility(View.GONE);
			}

			if (aLatestReview.getReviewer().getCity() != null
					&& aLatestReview.getReviewer().getCity().length() > 0) {
				reviewerPlace.setVisibility(View.VISIBLE);
				reviewerPlace.setText(Html.fromHtml(aLatestReview.getReviewer()
						.getCity()));
			} else {
				reviewerPlace.setVisibility(View.GONE);
			}

			if (aLatestReview.isFromPartner()) {
				((View) tvPartnerName.getParent())
						.setVisibility(View.VISIBLE);
				tvPartnerName
						.setText(aLatestReview.getPartnerString());
			} else {
				((View) tvPartnerName.getParent())
						.setVisibility(View.GONE);
			}

			// The count line is hidden for counts of 0 or less; 1 reads "1 Review" and higher
			// counts "N Reviews", followed by " | level" when a level string exists.
			if (aLatestReview.getReviewer().getReviewsCount() == 0
					|| aLatestReview.getReviewer().getReviewsCount() <= 0) {
				reviewCount.setVisibility(View.INVISIBLE);
			} else {
				reviewCount.setVisibility(View.VISIBLE);
				String level = "";
				if (aLatestReview.getReviewer().getLevelString() != null
						&& !aLatestReview.getReviewer().getLevelString()
								.equals("")) {
					level = " | "
							+ aLatestReview.getReviewer().getLevelString();
				}
				if (aLatestReview.getReviewer().getReviewsCount() == 0
						|| aLatestReview.getReviewer().getReviewsCount() == 1)
					reviewCount.setText(aLatestReview.getReviewer()
							.getReviewsCount()
							+ " Review"
							+ level);
				else
					reviewCount.setText(aLatestReview.getReviewer()
							.getReviewsCount()
							+ " Reviews"
							+ level);
			}
			reviewTitle.setText(Html.fromHtml(aLatestReview.getTitle().trim()));

			// "#.#" keeps at most one decimal, so 4.56 shows as "4.6/7" and 5.0 as "5/7".
			DecimalFormat df = new DecimalFormat("#.#");
			rating_days.setText(df.format(aLatestReview.getOverAllRating())
					+ "/7");

			try {
				reviewDate.setText(HIQUtil.convertDateFomatToDDMMMYYYY(aLatestReview.getReviewDate()));
			} catch (ParseException e1) {
				reviewDate.setText("");
			}

			review_ratingbar.setRating(aLatestReview.getOverAllRating());

			// A null URL or the text "null" leaves the reviewer picture unloaded.
			if (aLatestReview.getReviewer().getProfilePhotoUrl() != null
					&& !aLatestReview.getReviewer().getProfilePhotoUrl()
							.equalsIgnoreCase("null"))
				imageLoader.displayImage(aLatestReview.getReviewer()
						.getProfilePhotoUrl(), imgReviewProfile,
						Reviewoptions, animateFirstListener);
			if (aLatestReview.getReviewer().getAward() != null
					&& !aLatestReview.getReviewer().getAward()
							.equalsIgnoreCase("null")) {
				ll_reviewBadgeLayout.setVisibility(View.GONE);
				reviewBadgeSep.setVisibility(View.GONE);
				txtReviewBadgeTitle.setText(aLatestReview.getReviewer()
						.getAward());
			} else {
				ll_reviewBadgeLayout.setVisibility(View.GONE);
				reviewBadgeSep.setVisibility(View.GONE);
			}
			reviewSummary.setText(Html.fromHtml(aLatestReview.getFullComment()));

			if (aLatestReview.getVotesCount() == 0) {
				votes.setVisibility(View.INVISIBLE);
			} else if (aLatestReview.getVotesCount() == 1) {
				votes.setText(Html.fromHtml(aLatestReview.getVotesCount()
						+ " Vote"));
			} else {
				votes.setText(Html.fromHtml(aLatestReview.getVotesCount()
						+ " Votes"));
			}

			if (aLatestReview.isHasManagementResponded()
					&& aLatestReview.getManagementResponse() != null) {
				childView.findViewById(R.id.management_response_layout)
						.setVisibility(View.VISIBLE);
				TextView tvDate = (TextView) childView
						.findViewById(R.id.textview_mgmt_date);
				tvDate.setText(aLatestReview.getManagementResponse()
						.getDateString());
				TextView tvResponse = (TextView) childView
						.findViewById(R.id.textview_mgmt_response);
				tvResponse.setMaxLines(4);
				tvResponse.setEllipsize(TextUtils.TruncateAt.END);
				tvResponse.setText(aLatestReview.getManagementResponse()
						.getResponse());
			} else {
				childView.findViewById(R.id.management_response_layout)
						.setVisibility(View.GONE);
			}

			// A review row opens ReviewsActivity at that review under REVIEW_INTENT; in offline
			// mode it works without a network.
			rl_reviewlyt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (HIQUtil.isNetworkAvailable() || mIsOffline) {
						Intent detailIntent = new Intent(
								HotelOverviewActivity.this,
								ReviewsActivity.class);
						detailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						detailIntent.putExtra("flow_checker", "hotel_list");
						detailIntent.putExtra("reviewId",
								aLatestReview.getId());
						detailIntent.putExtra("call-hotel", m_bCallHotel);
						detailIntent.putExtra("call-hotel-number",
								hotelDetailsData.getCallHotel());
						detailIntent.putExtra("review_title",
								hotelDetailsData.getName());
						detailIntent.putExtra("dest_name",
								hotelDetailsData.getDestination());
						detailIntent.putExtra("destination_id",
								hotelDetailsData.getDestinationId());
						detailIntent.putExtra("objectId",
											  mHotelId);
						detailIntent.putExtra("hotel_price",
								String.valueOf(hotelDetailsData.getPrice()));
						detailIntent.putExtra("price_label",
								hotelDetailsData.getPriceLabel());
						detailIntent.putExtra("offlineStatus", mIsOffline);

						startActivityForResult(detailIntent, REVIEW_INTENT);
						overridePendingTransition(
								R.anim.view_transition_in_left, R.anim.stay_still);
					} else

					{
						HIQUtil.showErrorPopUp(getResources().getString(
								R.string.no_internet_msg), false, getResources()
								.getString(R.string.ok),
								HotelOverviewActivity.this);
					}
				}
			});

            // The follow button is hidden on the signed-in user's own reviews, shows as following
            // when already followed, and otherwise is clickable with the reviewer id as its tag.
            if (!String.valueOf(aLatestReview.getReviewer().getId()).equalsIgnoreCase(FbSharedPrefrences.
                    getInstance(this).getUserId())) {
                oBtnFollow.setVisibility(View.VISIBLE);
                if (aLatestReview.getReviewer().isFollowing) {

                    oBtnFollow.setImageResource(R.drawable.ic_following);
                } else {
                    oBtnFollow.setImageResource(R.drawable.ic_follow);
                    oBtnFollow.setTag(aLatestReview.getReviewer().getId());
                    oBtnFollow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            String clickedUserId = String.valueOf(v.getTag());
                            if (!aLatestReview.getReviewer().isFollowing) {

                                // Signed-in users send FOLLOW_ADD with the reviewer id as custom
                                // tag, which comes back as requestType in the four-argument
                                // onSuccess. Others go to LoginScreen with the extras needed to
                                // reopen this hotel and the follow target.
                                if (FbSharedPrefrences.getInstance(HotelOverviewActivity.this).isLoggedIn()) {
                                    NetworkManager oManager = new NetworkManager(HotelOverviewActivity.this, HIQConstant.FOLLOW_API + "/" + clickedUserId,
                                            HotelOverviewActivity.this, RequestId.FOLLOW_ADD);
                                    oManager.customTag(clickedUserId);
                                    oManager.executeGet();

                                    HashMap<String, Object> oMap = new HashMap<String, Object>();
                                    oMap.put("ScreenName", "HotelDetail");
                                    oMap.put("Type", "Follow");
                                    HIQWizRocketLayer.getInstance().pushEvents("FollowUnfollow", oMap);
                                    HIQUtil.sendEventToGAFromObject("FollowUnfollow", "FollowUnfollow in Android", oMap);
                                } else {
                                    Intent hdIntent = new Intent(HotelOverviewActivity.this, LoginScreen.class);
                                    hdIntent.putExtra("review_from", "frm_hotel_detail");
                                    hdIntent.putExtra("partnerAvailable", getIntent().getStringExtra("partnerAvailable"));
                                    hdIntent.putExtra("followUserId", clickedUserId);
                                    hdIntent.putExtra("hotelId", mHotelId);
                                    hdIntent.putExtra("hotel_image", image_URL);
                                    hdIntent.putExtra("offlineStatus", mIsOffline);
                                    hdIntent.putExtra("hotel_intent_count", 1);
                                    hdIntent.putExtra("hotelName", headerTextVal);
                                    hdIntent.putExtra("listing_header_name", getIntent().getStringExtra("dest_name"));
                                    hdIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                    startActivity(hdIntent);
                                    overridePendingTransition(R.anim.view_transition_in_left, R.anim.stay_still);

                                }
                            }



                        }
                    });
                }
            } else {
                oBtnFollow.setVisibility(View.GONE);
            }

			ll_Img_title.setTag(aLatestReview.getReviewer().getId());
			ll_Img_title.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (HIQUtil.isNetworkAvailable()) {
						Intent profileItent = new Intent(
								HotelOverviewActivity.this,
								UserProfileScreen.class);
						profileItent.putExtra("user_id", String.valueOf(v.getTag()));
						startActivity(profileItent);

						HashMap<String, Object> oMap = new HashMap<String, Object>();
						oMap.put("ScreenName", "HotelDetailScreen");
						HIQWizRocketLayer.getInstance().pushEvents("ProfileClicked", oMap);
						HIQUtil.sendEventToGAFromObject("ProfileClicked", "ProfileClicked in Android", oMap);
					}
				}
			});




			// Tapping the like area fetches the review's vote count; see GetVotesCountTask.
			ll_reviewLikeLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					new GetVotesCountTask(aLatestReview.getId(), v, votes)
							.execute();

				}
			});

			// Reviews of type "VIDEO" show the video marker instead of the text summary.
			if (aLatestReview.getReviewType() != null
					&& aLatestReview.getReviewType().equals("VIDEO")) {
				childView.findViewById(R.id.videoreview).setVisibility(
						View.VISIBLE);
				reviewSummary.setVisibility(View.GONE);
			}
			ll_latestReview.addView(childView);

		}

	}

	/**
	 * Adds a "name rate/7" row with its rating bar for each average rating with a non-empty name;
	 * rows are appended without clearing, and "#.#" shows 6.0 as "6/7".
	 */
	private void loadAverageRating() {

		for (int i = 0; i < hotelDetailsData.getAverageRatings().size(); i++) {

			View childView = getLayoutInflater().inflate(
					R.layout.rating_layout, null);

			TextView txtRatingName = (TextView) childView
					.findViewById(R.id.txt_ratingName);
			TextView txtAvgCount = (TextView) childView
					.findViewById(R.id.txtAvgCount);
			RatingBar averageRatingbar = (RatingBar) childView
					.findViewById(R.id.average_ratingbar);

			AverageRating tempObj = hotelDetailsData.getAverageRatings().get(i);
			if (tempObj.getName() != null && !tempObj.getName().equals("")) {
				txtRatingName.setText(Html.fromHtml(tempObj.getName()));
				DecimalFormat df = new DecimalFormat("#.#");
				Double d = (double) tempObj.getRate();
				txtAvgCount.setText(df.format(d) + "/7");
				averageRatingbar.setRating(tempObj.getRate());
				ll_averageRatingContainer.addView(childView);
			}
		}

	}

	/**
	 * A fresh SimilarHotels result builds rows from its partner offers; null falls back to the
	 * similar hotels inside the detail data, shown as call-now rows with their own price. When
	 * neither gives a list, size stays -1 and the existing rows are left alone.
	 */
	private void loadSimilarHotels(SimilarHotels hotels) {

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.placeholder_sq_hotel)
				.showImageForEmptyUri(R.drawable.placeholder_sq_hotel)
				.showImageOnFail(R.drawable.placeholder_sq_hotel)
				.cacheInMemory(true).considerExifParams(true).build();

		int size = -1;
		boolean isNewHotels = false;
		if (hotels != null) {
			size = hotels.getSimilarHotels().size();
			isNewHotels = true;
		} else if (hotelDetailsData.getSimilarHotels() != null) {
			size = hotelDetailsData.getSimilarHotels().size();
		}

		// Partner logos are shown without scaling
		DisplayImageOptions optionsLogo = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.NONE)
				.build();

		View childView_similarHotel;
		Hotels aSimilarHotel;
		DecimalFormat df = new DecimalFormat("#.0");

		// The container is cleared only when there are rows to build, so an empty result keeps the
		// earlier rows.
		if (size > 0) {
			ll_similar_hotel_listing_layout.removeAllViews();
		}
		for (int i = 0; i < size; i++) {

           // The header text is set only when the section first becomes visible.
           if(rl_similar_hotel_layout.getVisibility()!=View.VISIBLE){
                mTvSimilarHotelHeader.setText(getString(R.string.suggested_hotel)+" in "+hotelDetailsData.getDestination());
				rl_similar_hotel_layout.setVisibility(View.VISIBLE);
			}

			if (isNewHotels) {

				aSimilarHotel = hotels.getSimilarHotels().get(i);

			} else {

				aSimilarHotel = hotelDetailsData.getSimilarHotels().get(i);

			}

			childView_similarHotel = getLayoutInflater().inflate(R.layout.layout_suggested_hotel, null);
			// From Lollipop on, CardView compat padding is turned on for each card.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			CardView cView = (CardView)childView_similarHotel.findViewById(R.id.lsh_cardview_layout);
			cView.setUseCompatPadding(true);
			}
			RelativeLayout rl_similarHotel = (RelativeLayout) childView_similarHotel.findViewById(R.id.rl_similarHotel);
			TypefacedTextView hotelName = (TypefacedTextView) childView_similarHotel.findViewById(R.id.hotel_name);
			TextView rankedText = (TextView) childView_similarHotel.findViewById(R.id.hotel_ranked_txt);
			TextView txtRatingReview = (TextView) childView_similarHotel.findViewById(R.id.hotel_rating);
			TextView tvRatingCount = (TextView) childView_similarHotel.findViewById(R.id.hotel_rating_count);

			TextView tvHotelPrice = (TextView) childView_similarHotel.findViewById(R.id.lsh_textview_price);
			ImageView ivPartnerLogo = (ImageView) childView_similarHotel.findViewById(R.id.lsh_imageview_partner_logo);
			TextView tvPartnerName = (TextView) childView_similarHotel.findViewById(R.id.lsh_textview_partner_name);
			TextView tvBookNow = (TextView) childView_similarHotel.findViewById(R.id.lsh_textview_book_now);
			TextView tvCompareDeals = (TextView) childView_similarHotel.findViewById(R.id.lsh_textview_compare_deals);
			RatingBar rbHotelRating = (RatingBar) childView_similarHotel.findViewById(R.id.lsh_ratingbar);

			View priceInfoView = childView_similarHotel.findViewById(R.id.layout_price_info);


			String price;
			// Fallback rows read "Call Now" with the hotel's price and "Onwards". Fresh rows show
			// the first provider's price and logo and a Compare Deals link, so every fresh similar
			// hotel needs at least one provider here.
			if (!isNewHotels) {
				tvBookNow.setText("Call Now");
				price = aSimilarHotel.getPrice();
				tvPartnerName.setVisibility(View.VISIBLE);
				tvPartnerName.setText("Onwards");
				ivPartnerLogo.setVisibility(View.GONE);
				tvCompareDeals.setVisibility(View.GONE);
			} else {
				price = aSimilarHotel.getProvider().get(0).getPrice();
				ivPartnerLogo.setVisibility(View.VISIBLE);
				tvPartnerName.setVisibility(View.GONE);

				HotelBaseActivity.imageLoader.displayImage(aSimilarHotel.getProvider().get(0).getProviderLogo(), ivPartnerLogo,optionsLogo);

				tvCompareDeals.setVisibility(View.VISIBLE);
				tvCompareDeals.setTag(aSimilarHotel);
				// Compare Deals marks checkPriceDateChanged and opens the partner list with the
				// similar hotel's name and detail URL but the current hotel's id and destination.
				tvCompareDeals.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						HIQSharedPrefrence.putBoolean("checkPriceDateChanged", true, HotelOverviewActivity.this);
						/* Move to Provider list activity */
						Hotels hotelData = (Hotels) v.getTag();

						Intent i = new Intent(
								HotelOverviewActivity.this,
								ProviderListActivity.class);
						i.putExtra("hotel_name", hotelData.getName());
						i.putExtra("dest_name",
								hotelDetailsData.getDestination());
						i.putExtra("hotel_id", String
								.valueOf(hotelDetailsData.getId()));
						i.putExtra(
								"hoteldetail_url",
								URLBuider(hotelData.getId(),
										"hotel_list", null, null,
										false));
						startActivityForResult(i,
								HOTEL_PROVIDER_INTENT);
						overridePendingTransition(
								R.anim.open_translate,
								R.anim.close_scale);

					}
				});
			}

			// Prices lose any decimal part before HIQUtil.getNumberFormatter: "4599.00" is passed
			// on as "4599".
			if (price.contains(".")) {
				tvHotelPrice.setText(getResources().getString(R.string.rupee_symbol)
						+ " "
						+ HIQUtil
								.getNumberFormatter(price.substring(0, price.indexOf("."))));
			} else {
				tvHotelPrice.setText(getResources().getString(R.string.rupee_symbol)
						+ " " + HIQUtil.getNumberFormatter(price));
			}

			priceInfoView.setTag(aSimilarHotel);
			priceInfoView.setOnClickListener(similarBookNowClickListener);

			tvBookNow.setTag(aSimilarHotel);
			tvBookNow.setOnClickListener(similarBookNowClickListener);

			ImageView imgSimilarHotel = (ImageView) childView_similarHotel.findViewById(R.id.img_hotel);

			// A non-empty ratings count must be numeric text; counts above 1 read "N Ratings",
			// others "N Rating", and a null or empty count clears the text.
			if(null != aSimilarHotel.getRatingsCount() && !aSimilarHotel.getRatingsCount().isEmpty()){
				tvRatingCount.setText(Integer.valueOf(aSimilarHotel.getRatingsCount()) > 1 ?aSimilarHotel.getRatingsCount()+" Ratings" : aSimilarHotel.getRatingsCount()+" Rating");
			}else{
				tvRatingCount.setText("");
			}

			rl_similarHotel.setId(i + 1);
			hotelName.setText(aSimilarHotel.getName());
			rankedText.setText(getResources()
					.getString(R.string.ranked)
					+ aSimilarHotel.getRank()
					+ " of "
					+ hotelDetailsData
							.getTotalHotelsCountInDestination()
					+ " hotels");

			imageLoader.displayImage(aSimilarHotel.getBestPhotoUrl(),
					imgSimilarHotel, options, animateFirstListener);

			// A missing, empty or "0" rating hides the bar and clears the text; otherwise "#.0"
			// gives one decimal, so "4" shows as "4.0/7".
			if (aSimilarHotel.getRating() != null
					&& aSimilarHotel.getRating().length() > 0
					&& !aSimilarHotel.getRating().equalsIgnoreCase("0")) {
				rbHotelRating.setVisibility(View.VISIBLE);
				rbHotelRating.setRating(Float.parseFloat(aSimilarHotel
						.getRating()));
				txtRatingReview.setText(df.format(Double
						.valueOf(aSimilarHotel.getRating())) + "/7");
			} else {
				rbHotelRating.setVisibility(View.GONE);
				txtRatingReview.setText("");
			}

			rl_similarHotel.setTag(aSimilarHotel);
			rl_similarHotel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (HIQUtil.isNetworkAvailable() || mIsOffline) {

						Hotels hotel = (Hotels) v.getTag();

						Intent detailIntent = new Intent(HotelOverviewActivity.this, HotelOverviewActivity.class);

						// Screens opened with a count of 1 or more add FLAG_ACTIVITY_CLEAR_TOP to
						// the next hotel's intent; the new screen gets count 2 in every case.
						if (hotelIntentCount == 1 || hotelIntentCount >= 2) {
							detailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						}

						detailIntent.putExtra("hotelId", hotel.getId());
						detailIntent.putExtra("hotel_image", hotel.getBestPhotoUrl());
						detailIntent.putExtra("hotelName", hotel.getName());
						detailIntent.putExtra("hotel_intent_count", 2);
						detailIntent.putExtra("offlineStatus", mIsOffline);
						startActivity(detailIntent);
						overridePendingTransition(R.anim.open_translate,R.anim.close_scale);

					} else {
						HIQUtil.showErrorPopUp(
								getResources().getString(
										R.string.no_internet_msg),
								false,
								getResources().getString(R.string.ok),
								HotelOverviewActivity.this);
					}

				}
			});

			// Rows are appended to the container, which is cleared above when there are rows to
			// build.
			ll_similar_hotel_listing_layout.addView(childView_similarHotel);

		}

	}


	/* Video review sections */

	/**
	 * load the video reviews of the hotel
	 */
	private void loadLatestVideoReviews() {

		// Called from onResume and the result handlers, possibly before the detail or the
		// container exists, so it returns until both are there.
		if (hotelDetailsData == null || hotelDetailsData.getVideos() == null || mLlVideoReviews == null) {
			return;
		}

		// The rows are rebuilt from scratch each time, one per video in list order, so child i of
		// mLlVideoReviews is video i; the FOLLOW_ADD response relies on that.
		if (mLlVideoReviews.getChildCount() > 0) {
			mLlVideoReviews.removeAllViews();
		}

		LayoutInflater inflater = getLayoutInflater();
		View aVideoView;

		// Load user/ user review data using universal imageloader
		DisplayImageOptions userImageOptions = new DisplayImageOptions.Builder()
				.displayer(new RoundedBitmapDisplayer(160))
				.showImageOnLoading(R.drawable.ic_default_profile_pic)
				.showImageForEmptyUri(R.drawable.ic_default_profile_pic)
				.showImageOnFail(R.drawable.ic_default_profile_pic)
				.cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		for (int i = 0; i < hotelDetailsData.getVideos().size(); i++) {

			final VideoData aVideoData = hotelDetailsData.getVideos().get(i);
			aVideoView = inflater.inflate(R.layout.layout_video_in_place, null);

			TextView tvTitle = (TextView) aVideoView.findViewById(R.id.lvip_textview_review_title);
			if (aVideoData.getTitle() != null
					&& aVideoData.getTitle().trim().length() >= 1) {
				tvTitle.setVisibility(View.VISIBLE);
				tvTitle.setText(aVideoData.getTitle());
			} else {
				tvTitle.setVisibility(View.GONE);
			}

			// Handle on click of video image thumbnail
			ImageView customVideoImage = (ImageView) aVideoView.findViewById(R.id.custom_video_image);
		   	// Thumbnails show a dark gray placeholder while loading, for an empty URI or on
		   	// failure.
		   	DisplayImageOptions mThumbnailOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.color.dark_gray_font).showImageForEmptyUri(R.color.dark_gray_font).showImageOnFail(R.color.dark_gray_font).cacheInMemory(true)
	        .considerExifParams(true).build();
	        HotelBaseActivity.imageLoader.displayImage(aVideoData.getVideoThumbId(), customVideoImage,mThumbnailOptions);

			aVideoView.findViewById(R.id.custom_video_layout).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (HIQUtil.isNetworkAvailable()) {
						Intent intent = new Intent(HotelOverviewActivity.this, VideoReviewsPlayer.class);
						// The player gets the video id cast to int under "reviewId", plus a
						// "flow=" extra as spelled.
						intent.putExtra("reviewId",(int) aVideoData.getId());
						intent.putExtra("flow=", "Hotel");
						startActivity(intent);
					} else {
						HIQUtil.showErrorPopUp(
								getString(R.string.no_internet_msg), false,
								getString(R.string.ok),
								HotelOverviewActivity.this);

					}

				}
			});

			// set overall rating
			RatingBar rbOverall = (RatingBar) aVideoView.findViewById(R.id.lvip_rating_overall);
			rbOverall.setRating(aVideoData.getOverallRating());

			// set ratingTitle
			TextView tvRating = (TextView) aVideoView.findViewById(R.id.lvip_textview_rating_overall);
			tvRating.setText(aVideoData.getOverallRatingString());

			// set pic of user
			ImageView ivUserPic = (ImageView) aVideoView.findViewById(R.id.lvip_imageview_profile);
			ivUserPic.setTag(aVideoData.getReviewer().getId());

			// Profile photo URLs of one character or less count as missing and show the default
			// picture.
			if(aVideoData.getReviewer().getProfilePhotoUrl() !=null &&
					aVideoData.getReviewer().getProfilePhotoUrl().length()>1){
				imageLoader.displayImage(aVideoData.getReviewer()
							.getProfilePhotoUrl(), ivUserPic, userImageOptions);
			}else{
				ivUserPic
				.setImageResource(R.drawable.ic_default_profile_pic);
			}


			// on Click of user pic
			ivUserPic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String userId = String.valueOf(v.getTag());

					videoProfileClicked(userId);

				}
			});

			// Handle view touch on whole linear layout
			aVideoView.findViewById(R.id.lvip_layout_user_info).setTag(
					aVideoData.getReviewer().getId());
			aVideoView.findViewById(R.id.lvip_layout_user_info)
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							String userId = String.valueOf(v.getTag());

							videoProfileClicked(userId);

						}
					});

			// set user display name
			TextView tvUserName = (TextView) aVideoView.findViewById(R.id.txt_displayName);
			tvUserName.setText(aVideoData.getReviewer().getDisplayName());

			// set Reviews count
			TextView tvReviewsCount = (TextView) aVideoView
					.findViewById(R.id.txt_reviewCount);
			// Example: 3 reviews and level L read "3 Reviews  |  L"; counts of 0 and 1 use the
			// singular.
			String review = "";
			if (aVideoData.getReviewer().getReviewsCount() > 1) {
				review += aVideoData.getReviewer().getReviewsCount()
						+ " Reviews";
			} else {
				review += aVideoData.getReviewer().getReviewsCount()
						+ " Review";
			}
			tvReviewsCount.setText(review + "  |  "
					+ aVideoData.getReviewer().getLevelString());


			TextView btnLoadMore = (TextView) aVideoView.findViewById(R.id.view_all_review_text);

			// "View all" appears only on the last row and only when the hotel has more than two
			// video reviews in total; it opens the list without autoStart.
			if (i == hotelDetailsData.getVideos().size() - 1
					&& hotelDetailsData.getVideoReviewsCount() > 2) {
				btnLoadMore.setVisibility(View.VISIBLE);
				btnLoadMore.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (HIQUtil.isNetworkAvailable()) {
							Intent videoIntent = new Intent(HotelOverviewActivity.this,
									VideoReviewsListActivity.class);
							videoIntent.putExtra("hotelId",
									hotelDetailsData.getId());
							videoIntent.putExtra("object_name",
									hotelDetailsData.getName());
							startActivityForResult(videoIntent,
									4444);
						} else {
							HIQUtil.showErrorPopUp(
									getString(R.string.no_internet_msg), false,
									getString(R.string.ok),
									HotelOverviewActivity.this);

						}

					}
				});
			} else {

				btnLoadMore.setVisibility(View.GONE);
			}

			ImageView ivFollow = (ImageView) aVideoView.findViewById(R.id.lvip_imageview_follow);
			ivFollow.setTag(aVideoData.getReviewer().getId());

			if (aVideoData.getReviewer().isFollowing) {
				// Check if already followed by user.
				ivFollow.setImageResource(R.drawable.ic_following);

			} else {
				// Rows already followed get the following icon and no click listener; the others
				// follow or send the user to sign in on tap.
				ivFollow.setImageResource(R.drawable.ic_follow);

				ivFollow.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// if not following
						String clickedUserId = String.valueOf(v.getTag());
						// A signed-in user without a network gets no request and no message; a
						// signed-out user goes to LoginScreen as from the text review rows.
						if(FbSharedPrefrences.getInstance(HotelOverviewActivity.this).isLoggedIn()){

							if(HIQUtil.isNetworkAvailable()){

								NetworkManager oManager =	new NetworkManager(HotelOverviewActivity.this, HIQConstant.FOLLOW_API+"/"+clickedUserId,
											HotelOverviewActivity.this, RequestId.FOLLOW_ADD);
								oManager.customTag(clickedUserId);
								oManager.executeGet();

								/* HLogs */
								HashMap<String, Object> oMap = new HashMap<String, Object>();
								oMap.put("ScreenName", "HotelDetail");
								oMap.put("Type", "Follow");
								HIQWizRocketLayer.getInstance().pushEvents("FollowUnfollow", oMap);
								HIQUtil.sendEventToGAFromObject("FollowUnfollow", "FollowUnfollow in Android", oMap);

							}

						}else {
							Intent hdIntent = new Intent(
									HotelOverviewActivity.this,
									LoginScreen.class);
							hdIntent.putExtra("review_from",
									"frm_hotel_detail");
							hdIntent.putExtra("partnerAvailable", getIntent().getStringExtra("partnerAvailable"));
							hdIntent.putExtra("followUserId",clickedUserId);
							hdIntent.putExtra("hotelId", mHotelId);
							hdIntent.putExtra("hotel_image", image_URL);
							hdIntent.putExtra("offlineStatus", mIsOffline);
							hdIntent.putExtra("hotel_intent_count", 1);
							hdIntent.putExtra("hotelName", headerTextVal);
							hdIntent.putExtra("listing_header_name", getIntent().getStringExtra("dest_name"));
							hdIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(hdIntent);
							overridePendingTransition(R.anim.view_transition_in_left,R.anim.stay_still);
						}

					}
				});

			}

			// Management response
			if (aVideoData.isHasManagementResponded() && aVideoData.getManagementResponse()!= null) {
				aVideoView.findViewById(R.id.management_response_layout).setVisibility(View.VISIBLE);
				TextView tvDate = (TextView) aVideoView.findViewById(R.id.textview_mgmt_date);
				tvDate.setText(aVideoData.getManagementResponse()
						.getDateString());

				TextView tvResponse = (TextView) aVideoView.findViewById(R.id.textview_mgmt_response);
				tvResponse.setMaxLines(4);
				tvResponse.setEllipsize(TextUtils.TruncateAt.END);
				tvResponse
						.setText(aVideoData.getManagementResponse().getResponse());

			} else {

				aVideoView.findViewById(R.id.management_response_layout)
						.setVisibility(View.GONE);

			}

			mLlVideoReviews.addView(aVideoView);

		}

	}

	/**
	 * Opens the reviewer profile and pushes a "ProfileClicked" event; without a network the tap
	 * does nothing.
	 */
	private void videoProfileClicked(String userId) {

		if (HIQUtil.isNetworkAvailable()) {
			Intent profileItent = new Intent(HotelOverviewActivity.this,
					UserProfileScreen.class);
			profileItent.putExtra("user_id", userId);
			startActivity(profileItent);

			/* HLogs */
			HashMap<String, Object> oMap = new HashMap<String, Object>();
			oMap.put("ScreenName", "HotelDetailScreen");
			HIQWizRocketLayer.getInstance().pushEvents("ProfileClicked", oMap);
			HIQUtil.sendEventToGAFromObject("ProfileClicked","ProfileClicked in Android", oMap);
		}

	}

	/**
	 * Fills the footer only when this screen's intent has partnerAvailable "1": with the first
	 * shared partner's price and name and "Compare", or with the hotel's price and "Onwards" when
	 * the list is empty.
	 */
	private void loadPartnerDataValue() {

		if (isOldDataAvailable()) {

			if (HIQConstant.selectedProvoiderArray.size() > 0) {

				String amount = HIQConstant.selectedProvoiderArray.get(0)
						.getPrice();
				setAmountLayout(amount);
				txtPartner.setText(HIQConstant.selectedProvoiderArray.get(0)
						.getName());
				txtBookNow.setText("Compare");
			} else {
				if (txtAmount != null) {
					setAmountLayout(String.valueOf(hotelDetailsData.getPrice()));
				}

				if (txtPartner != null) {
					txtPartner.setText("Onwards");
				}

			}

		}

	}

	private boolean isOldDataAvailable() {
		// String.valueOf turns a missing extra into the text "null", so the result is true only
		// for the exact value "1".
		String partnerVal = String.valueOf(getIntent().getStringExtra(
				"partnerAvailable"));
		if (partnerVal != null && partnerVal.equals("1")) {
			return true;
		} else {
			return false;
		}
	}


    /**
     * Handles a price-only detail response; the loading row gives way to the partner line first.
     * With searchCompleted "1" it requests similar hotels and either copies the partners into the
     * shared list and shows the first, or empties the list, shows the hotel price and checks call
     * mode. Any other status calls getPriceData, scheduling the next poll.
     */
    private void loadPriceData(HIQJson json) {
        m_bGettingPrices = false;
        loadingPartners.setVisibility(View.GONE);
        txtprovider.setVisibility(View.VISIBLE);
        txtBookNow.setVisibility(View.VISIBLE);

        // parsedData can be null, in which case only the loading row is reset.
        HotelDetail hotelDetails = (HotelDetail) json;
        if (hotelDetails != null) {
            if (hotelDetails.getSearchCompleted() != null && hotelDetails.getSearchCompleted().equalsIgnoreCase("1")) {
                getSimilarHotels();
                if (hotelDetails.getProvider() != null && hotelDetails.getProvider().size() > 0) {
                    if (HIQConstant.selectedProvoiderArray.size() > 0)
                        HIQConstant.selectedProvoiderArray.clear();
                    for (int i = 0; i < hotelDetails.getProvider().size(); i++) {
                        HIQConstant.selectedProvoiderArray.add(hotelDetails.getProvider().get(i));
                    }

                    checkinDate = HIQCalendarData.getInstance().getCheckInDate();
                    checkoutDate = HIQCalendarData.getInstance().getCheckOutDate();


                    String strVal1 = hotelDetails.getProvider().get(0).getPrice();
                    setAmountLayout(strVal1);
                    txtPartner.setText(hotelDetails.getProvider().get(0).getName());
                    txtBookNow.setText("Compare");
                    txtprovider.setText("from " + hotelDetails.getProvider().size() + " partners");
                } else {
                    if (HIQConstant.selectedProvoiderArray.size() > 0)
                        HIQConstant.selectedProvoiderArray.clear();
                    // A null price in the price response falls back to the price of the loaded
                    // detail.
                    String strVal1 = hotelDetails.getPrice();
                    if (strVal1 == null) {
                        strVal1 = hotelDetailsData.getPrice();
                    }
                    setAmountLayout(strVal1);
                    setAndCheckHotelAvailableStatus();
                }
            } else {
                getPriceData();
            }
        }
    }

    /**
     * Pushes one "Hotel Book Clicked" event through HIQWizRocketLayer and sendEventToGAFromObject,
     * plus a screen name; Similar Hotel is "YES" when type equals "Similar" ignoring case.
     */
    private void sendbookClicked(String hotelName, String hotelId, String Tariff, String partner, String type, String destName, String pos,
                                 String destinationId, String destinationName) {
        HashMap<String, Object> HotelCheckPrice = new HashMap<String, Object>();
        HotelCheckPrice.put("Hotel Name", hotelName);
        HotelCheckPrice.put("Hotel ID", hotelId);
        HotelCheckPrice.put("Flow Type", type);
        HotelCheckPrice.put("Tariff", Tariff);
        HotelCheckPrice.put("Partner", partner);
        if (type.equalsIgnoreCase("Similar")) {
            HotelCheckPrice.put("Similar Hotel", "YES");
        } else {
            HotelCheckPrice.put("Similar Hotel", "NO");
        }

        HotelCheckPrice.put("Destination Name", destName);
        HotelCheckPrice.put("Index", pos);
        HotelCheckPrice.put("destinationId", destinationId);
        HotelCheckPrice.put("destinationName", destinationName);
        HIQWizRocketLayer.getInstance().pushEvents("Hotel Book Clicked", HotelCheckPrice);
        HIQUtil.sendEventToGAFromObject("Hotel Book Clicked", "Hotel Book Clicked in Android", HotelCheckPrice);
        HIQUtil.sendScreenNameToGA("Hotel Book Clicked", false);

    }

    /**
     * A hotel not bookable online switches the footer to "   To Book" and "Call Hotel" and turns
     * on call mode; otherwise call mode is turned off and the footer texts set earlier stay.
     */
    private void setAndCheckHotelAvailableStatus() {
        if (!hotelDetailsData.getOnlineBookable()) {
            txtprovider.setText("   To Book");
            txtBookNow.setText("Call Hotel");
            m_bCallHotel = true;
        } else {
            m_bCallHotel = false;
        }


    }

    /**
     * Fills the whole screen from hotelDetailsData, which must be set. initActionBar comes first
     * because it swaps in the scrollable layout and binds the view fields used below.
     */
    private void feedHotelDetailValue() {

        //Init the Action Bar.
        initActionBar();

        String bannerImageUrl = "";
        // The banner prefers the image passed by the calling screen and falls back to the hotel's
        // best photo.
        if (image_URL != null && !image_URL.equalsIgnoreCase("")) {
            bannerImageUrl = image_URL;
        } else {
            bannerImageUrl = hotelDetailsData.getBestPhotoUrl();
        }

        // With a banner, tapping it opens the photo screen once photos have arrived; a hotel with
        // video reviews later replaces this listener with one that opens the video list.
        if (bannerImageUrl != null && !bannerImageUrl.equals("")) {
            mPhotos.setVisibility(View.VISIBLE);
            findViewById(R.id.banner).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (photosList.size() > 0) {
                        if (HIQUtil.isNetworkAvailable()) {
                            Intent intent = new Intent(HotelOverviewActivity.this, HotelPhotoScreen.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("from", "sightseeing");
                            intent.putExtra("id", mHotelId);
                            intent.putExtra("hotel_name", hotelDetailsData.getName());
                            intent.putExtra("urlToLoad", hotelDetailsData.getWebUrl());
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_up_to_top, R.anim.close_scale);
                        } else {
                            HIQUtil.showErrorPopUp(getString(R.string.no_internet_msg), false, getString(R.string.ok),
                                    HotelOverviewActivity.this);
                        }
                    }

                }
            });
        } else {
            mPhotos.setVisibility(View.GONE);
        }

        DisplayImageOptions options = new DisplayImageOptions.Builder()

                .showImageOnLoading(R.drawable.placeholder_hotel_img)
                .showImageForEmptyUri(R.drawable.placeholder_hotel_img).showImageOnFail(R.drawable.placeholder_hotel_img)
                .cacheInMemory(true).considerExifParams(true).build();

        imageLoader.displayImage(bannerImageUrl, (ImageView) findViewById(R.id.banner), options);

        // The deep link flow's toolbar title and the share dialog use this name through
        // headerTextVal.
        headerName = hotelDetailsData.getName();
        if (deepLinkFlow) {
            headerTextVal = headerName;
        }
        mTvHotelName.setText(headerName);
        mTvDestinationName.setText(hotelDetailsData.getDestination());
        mTvRank.setText("Ranked " + hotelDetailsData.getRank() + " of " + hotelDetailsData.getTotalHotelsCountInDestination() + " hotels");

        // The review rating bar shows only with at least one rating, while the "x/7" text and the
        // count are set either way; counts above 1 read "Ratings".
        if (hotelDetailsData.getRatingsCount() > 0) {
            reviewRating.setVisibility(View.VISIBLE);
            reviewRating.setRating(hotelDetailsData.getRating());
        } else {
            reviewRating.setVisibility(View.GONE);
        }
        mTvRating.setText(hotelDetailsData.getRating() + "/7");
        mTvRatingCount.setText(hotelDetailsData.getRatingsCount() > 1 ? hotelDetailsData.getRatingsCount()
                + " Ratings" : hotelDetailsData.getRatingsCount() + " Rating");

        // isShortlisted returns -1 when the hotel has no local shortlist row; otherwise the row id
        // is kept so a later removal can delete that row.
        mDBManager = new DBManager();

        // Set shortlised icon
        int rowId = mDBManager.isShortlisted(hotelDetailsData.getId(), "hotel");
        if (rowId != -1) {
            mIvShortlist.setImageResource(R.drawable.add_selected_shorlist_hotel);
            hotelDetailsData.setIsShortListed(true);
            hotelDetailsData.shortlistRowId = rowId;
        } else {
            mIvShortlist.setImageResource(R.drawable.add_selected_shorlist);
            hotelDetailsData.setIsShortListed(false);
        }

        loadUserActionLayout();


        HIQUtil.calculateCheckInCheckOut(this);
        setCheckInCheckOutDate(HIQCalendarData.getInstance().getCheckInDate(), HIQCalendarData.getInstance()
                .getCheckOutDate());
        findViewById(R.id.lhs_layout_date).setOnClickListener(this);


        if (hotelDetailsData.getStarRating() > 0) {
            ratingBar_Hotel.setVisibility(View.VISIBLE);
            ratingBar_Hotel.setRating(hotelDetailsData.getStarRating());
        } else {

            ratingBar_Hotel.setVisibility(View.GONE);
        }


        ll_footerLayout.setVisibility(View.VISIBLE);

        // A latitude of exactly 0.0 counts as no coordinates and shows a placeholder with the
        // direction icon. Otherwise a static map of 180 × 90 times HIQUtil.getDensity() is
        // requested at scale 2 with a red marker; density 3 gives size=540x270.
        if (hotelDetailsData.getLatitude() != 0.0) {
            String prefixDomain = "http://maps.google.com/maps/api/staticmap?center=&markers=color:red:|";
            String suffixAPIKey = "&size=" + (int) (180.0f * HIQUtil.getDensity()) + "x" + (int)
                    (90.0f * HIQUtil.getDensity()) + "&scale=2&format=jpg&sensor=false&key=YOUR_GOOGLE_MAPS_API_KEY";
            String currentMarker = hotelDetailsData.getLatitude() + "," + hotelDetailsData.getLongitude();
            String url = prefixDomain + currentMarker + suffixAPIKey;
            DisplayImageOptions options1 = new DisplayImageOptions.Builder()

                    .showImageOnLoading(R.drawable.bg_badges).showImageForEmptyUri(R.drawable.bg_badges).showImageOnFail(R.drawable.bg_badges)
                    .cacheInMemory(true).considerExifParams(true).build();
            HIQLog.d("map", url);
            imageLoader.displayImage(url, mIvStaticMap, options1);
        } else {
            mIvStaticMap.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mIvStaticMap.setImageResource(R.drawable.map_sightseeing_img);
            findViewById(R.id.directionImage).setVisibility(View.VISIBLE);

        }
        // Opens a geo: URI in a map app, using latitude and longitude when the longitude is
        // non-zero and state and country otherwise. Only the query is encoded: latitude 12.5,
        // longitude 77.25 and name "Inn A" give "geo:12.5,77.25?q=12.5%2C77.25(Inn%20A)&z=16",
        // since Uri.encode keeps parentheses.
        rl_mapLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (HIQUtil.isNetworkAvailable()) {
                    String uriString, locUri, locQuery;
                    String hotelName = hotelDetailsData.getName();
                    if (hotelDetailsData.getLongitude() != 0) {
                        locUri = "geo:" + hotelDetailsData.getLatitude() + "," + hotelDetailsData.getLongitude();
                        locQuery = hotelDetailsData.getLatitude() + "," + hotelDetailsData.getLongitude() + "(" + hotelName + ")";
                    } else {
                        locUri = "geo:" + hotelDetailsData.getState() + "," + hotelDetailsData.getCountry();
                        locQuery = hotelDetailsData.getState() + "," + hotelDetailsData.getCountry() + "(" + hotelName + ")";
                    }

                    locQuery = Uri.encode(locQuery);

                    uriString = locUri + "?q=" + locQuery + "&z=16";
                    final Uri gmmIntentUri = Uri.parse(uriString);

                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                        // isCallable checks that some activity resolves the intent before starting
                        // it; the catch still covers a start that fails.
                        if (isCallable(intent)) {
                            startActivity(intent);
                        } else {
                            Toast.makeText(HotelOverviewActivity.this, "Device doesn't support Map", Toast.LENGTH_SHORT).show();
                        }
                    } catch (ActivityNotFoundException e) {
                        HIQUtil.showToast(HotelOverviewActivity.this, "Application not found!", Toast.LENGTH_SHORT);
                        HIQExceptionHandler.getInstance().sendException(HotelOverviewActivity.this, e);
                    }

                } else {
                    // Display alert "Needs network connection"
                    if (mIsOffline) {
                        HIQUtil.showOfflineAlert(getString(R.string.error), getString(R.string.need_internet_access));
                    } else {
                        HIQUtil.showErrorPopUp(getResources().getString(R.string.no_internet_msg), false,
                                getResources().getString(R.string.ok), HotelOverviewActivity.this);

                    }
                }
            }
        });


        // The address line joins address, state and country with ", ", adding the separator only
        // once the text is longer than one character; a null address, state "Kerala" and country
        // "India" give "Kerala, India". With all three null, the line and its location icon are
        // hidden.
        if (hotelDetailsData.getAddress() == null && hotelDetailsData.getState() == null && hotelDetailsData.getCountry() == null) {
            mTvAddress.setVisibility(View.GONE);
            findViewById(R.id.lhs_imageview_location).setVisibility(View.GONE);
        } else {
            String address = "";

            if (hotelDetailsData.getAddress() != null) {
                ((View) mTvAddress.getParent()).setVisibility(View.VISIBLE);
                address = hotelDetailsData.getAddress();
            }
            if (hotelDetailsData.getState() != null) {
                ((View) mTvAddress.getParent()).setVisibility(View.VISIBLE);
                if (address.length() > 1)
                    address = address + ", ";

                address = address + hotelDetailsData.getState();
            }
            if (hotelDetailsData.getCountry() != null) {
                ((View) mTvAddress.getParent()).setVisibility(View.VISIBLE);
                if (address.length() > 1)
                    address = address + ", ";

                address = address + hotelDetailsData.getCountry();
            }

            mTvAddress.setText(address);
        }

        // The summary is HTML; without one the overview block is hidden.
        if (hotelDetailsData.getQuickSummary() != null && hotelDetailsData.getQuickSummary().length() > 0) {
            mTvOverview.setText(Html.fromHtml(hotelDetailsData.getQuickSummary()));
        } else
            ((View) mTvOverview.getParent()).setVisibility(View.GONE);
        if (hotelDetailsData.getAmenities() != null && hotelDetailsData.getAmenities().size() > 0) {
            findViewById(R.id.amenities_layout).setVisibility(View.VISIBLE);
            loadAmenities();
        }
        // No reviews hides the whole reviews block; otherwise the experience bars, average
        // ratings, video reviews and latest reviews are each shown or hidden by their own data.
        if (hotelDetailsData.getReviewsCount() == 0) {
            findViewById(R.id.lhs_layout_reviews).setVisibility(View.GONE);
        } else {
            if (hotelDetailsData.getExperienceScale() != null && hotelDetailsData.getExperienceScale().size() > 0) {

                experience_scale_parent_layout.setVisibility(View.VISIBLE);
                loadBarGraphLayout(hotelDetailsData.getExperienceScale());

            } else {
                experience_scale_parent_layout.setVisibility(View.GONE);
                sepExp_scale.setVisibility(View.GONE);
            }
            if (hotelDetailsData.getAverageRatings() != null && hotelDetailsData.getAverageRatings().size() > 0) {
                ll_averageRatingContainer.setVisibility(View.VISIBLE);
                loadAverageRating();
            } else {
                ll_averageRatingContainer.setVisibility(View.GONE);
                sep_averageRating.setVisibility(View.GONE);
            }
            // With video reviews, the banner tap is replaced by one that opens the video list with
            // autoStart under request 4444, whatever photos exist.
            if (hotelDetailsData.getVideoReviewsCount() > 0) {
                loadLatestVideoReviews();
                mLlVideoReviews.setVisibility(View.VISIBLE);

                mVideos.setVisibility(View.VISIBLE);

                mPlayIcon.setVisibility(View.VISIBLE);


                findViewById(R.id.banner).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(HotelOverviewActivity.this, VideoReviewsListActivity.class);
                        intent.putExtra("hotelId", hotelDetailsData.getId());
                        intent.putExtra("object_name", hotelDetailsData.getName());
                        intent.putExtra("autoStart", true);
                        startActivityForResult(intent, 4444);

                    }
                });
            } else {
                mLlVideoReviews.setVisibility(View.GONE);

                mVideos.setVisibility(View.GONE);

                mPlayIcon.setVisibility(View.GONE);

            }
            if (hotelDetailsData.getLatestReviews() != null && hotelDetailsData.getLatestReviews().size() > 0) {
                ll_latestReview.setVisibility(View.VISIBLE);
                loadLatestReviews(hotelDetailsData.getLatestReviews());
                view_all_review_layout.setVisibility(View.VISIBLE);
            } else {
                ll_latestReview.setVisibility(View.GONE);
                view_all_review_layout.setVisibility(View.GONE);

            }

        }
        // Check for network connection
        if (HIQUtil.isNetworkAvailable()) {
            // Starts the photo chain with the admin photos, whose response requests the UGC
            // photos; offline mode skips the no-network message.
            getPhotosTask(HIQConstant.GET_ADMIN_PHOTO + mHotelId);
        } else {
            // Display alert "Needs network connection"
            if (!mIsOffline)
                HIQUtil.noNetworkMessage();
        }


        // Set price
        if (hotelDetailsData.getSearchCompleted() != null && hotelDetailsData.getSearchCompleted().equalsIgnoreCase("1")) {

            // The detail response can already carry partner offers: they replace the shared
            // partner list and fill the footer with the first partner, and the stay dates are
            // copied into checkinDate and checkoutDate.
            if (hotelDetailsData.getProvider() != null && hotelDetailsData.getProvider().size() > 0) {
                if (HIQConstant.selectedProvoiderArray.size() > 0)
                    HIQConstant.selectedProvoiderArray.clear();
                for (int i = 0; i < hotelDetailsData.getProvider().size(); i++) {
                    HIQConstant.selectedProvoiderArray.add(hotelDetailsData.getProvider().get(i));
                }
                checkinDate = HIQCalendarData.getInstance().getCheckInDate();
                checkoutDate = HIQCalendarData.getInstance().getCheckOutDate();

                String strVal1 = hotelDetailsData.getProvider().get(0).getPrice();
                if (strVal1 == null) {
                    strVal1 = "";
                }
                setAmountLayout(strVal1);
                txtPartner.setText(hotelDetailsData.getProvider().get(0).getName());
                txtBookNow.setText("Compare");
                txtprovider.setText("from " + hotelDetailsData.getProvider().size() + " partners");
            } else {
                String strVal1 = hotelDetailsData.getPrice();
                // getPrice() must parse as a number here; null or non-numeric text throws. A
                // value of 0 or less is shown as an empty amount.
                if (Float.valueOf(hotelDetailsData.getPrice()) <= 0) {
                    strVal1 = "";
                }
                setAmountLayout(strVal1);
                txtPartner.setText(hotelDetailsData.getPriceLabel());
                txtBookNow.setText("Compare");
                txtprovider.setText("From partners");
            }
        } else {
            // With an unfinished search, partners in the response fill the footer as above;
            // without partners the hotel price fills it only when partnerAvailable is not "1",
            // since loadPartnerDataValue fills it in that case.
            if (hotelDetailsData.getProvider() != null && hotelDetailsData.getProvider().size() > 0) {
                if (HIQConstant.selectedProvoiderArray.size() > 0)
                    HIQConstant.selectedProvoiderArray.clear();
                for (int i = 0; i < hotelDetailsData.getProvider().size(); i++) {
                    HIQConstant.selectedProvoiderArray.add(hotelDetailsData.getProvider().get(i));
                }
                checkinDate = HIQCalendarData.getInstance().getCheckInDate();
                checkoutDate = HIQCalendarData.getInstance().getCheckOutDate();

                String strVal1 = hotelDetailsData.getProvider().get(0).getPrice();
                if (strVal1 == null) {
                    strVal1 = "";
                }
                setAmountLayout(strVal1);
                txtPartner.setText(hotelDetailsData.getProvider().get(0).getName());
                txtBookNow.setText("Compare");
                txtprovider.setText("from " + hotelDetailsData.getProvider().size() + " partners");
            } else {
                if (!isOldDataAvailable()) {
                    String strVal1 = String.valueOf(hotelDetailsData.getPrice());
                    if (strVal1 == null) {
                        strVal1 = "";
                    }
                    setAmountLayout(strVal1);
                    txtPartner.setText(hotelDetailsData.getPriceLabel());
                    txtBookNow.setText("Compare");
                    txtprovider.setText("From partners");
                }
            }
        }

        // Runs last, so for a hotel not bookable online the call texts override the partner texts
        // set above.
        setAndCheckHotelAvailableStatus();

        if (!hotelDetailsData.getIsAwarded()) {
            mLLBhaLyt.setVisibility(View.GONE);
        } else {
            mLLBhaLyt.setVisibility(View.VISIBLE);
        }

        // Sends a "Hotel Overview" Facebook event with the destination, hotel name and the stored
        // check-in date preference.
        Bundle bundle = new Bundle();
        bundle.putString("Destination Name", hotelDetailsData.getDestination());
        bundle.putString("Hotel Name", hotelDetailsData.getName());
        bundle.putString("Checkin Date", HIQSharedPrefrence.getString("checkindate", this));

        HIQUtil.sendFacebookEvent(this, "Hotel Overview", bundle);
    }

    private void setCheckInCheckOutDate(String checkInDate, String checkOutDate) {
        // claenderDate sets the date parts that getDate/getMonth/getYear return
        if (!TextUtils.isEmpty(checkInDate)) {
            HIQUtil.claenderDate(checkInDate);
        }
        // Example: check-in day d1 month m1 and check-out day d2 month m2 year y2 give "d1 m1 to
        // d2 m2 y2", read as HTML. An empty date skips claenderDate, so its part repeats whatever
        // HIQUtil held from the previous call.
        String checkInDateStr = HIQUtil.getDate() + " " + HIQUtil.getMonth();
        if (!TextUtils.isEmpty(checkOutDate)) {
            HIQUtil.claenderDate(checkOutDate);
        }
        checkInDateStr = checkInDateStr + " to " + HIQUtil.getDate() + " " + HIQUtil.getMonth() + " " + HIQUtil.getYear();

        if (mTvDate != null) {
            mTvDate.setText(Html.fromHtml(checkInDateStr));
        }
        // Both dates are written back, even when empty.
        HIQCalendarData.getInstance().setCheckInDate(checkInDate);
        HIQCalendarData.getInstance().setCheckOutDate(checkOutDate);


    }
	/**
	 * Changes the local shortlist row and the in-memory flag first, then posts the change to
	 * BLOG_ADDSHORTLIST_URL; onFailure undoes the local change. Without a network nothing changes
	 * and a popup shows.
	 */
	private void toggleHotelShortlist() {
		if (HIQUtil.isNetworkAvailable()) {
			// The body holds object_id and object_type, plus delete "1" when removing; the event
			// map records "add" or "Remove".
			JSONObject jObj = new JSONObject();
			StringEntity se = null;
			HashMap<String, Object> oObj = new HashMap<String, Object>();
			try
			{
				jObj.put("object_id", hotelDetailsData.getId());
				jObj.put("object_type", "hotel");
				oObj.put("inspiration type","shortlist");
				if (hotelDetailsData.isShortListed())
				{
					jObj.put("delete", "1");
					oObj.put("flow type","Remove");
				}
				else
				{
					oObj.put("flow type","add");
				}

				se = new StringEntity(jObj.toString());
			}
			catch (JSONException | UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			// The icon stays disabled until the success or failure callback enables it again, so a
			// second toggle cannot start while one is in flight.
			mIvShortlist.setEnabled(false);
			// Removal deletes the local row first; the request is tagged with the hotel id so a
			// failed delete can insert the row again.
			if (hotelDetailsData.isShortListed()) {
				mDBManager.removeShortlistBeenHere(hotelDetailsData.shortlistRowId);
				hotelDetailsData.shortlistRowId = -1;
				hotelDetailsData.setIsShortListed(false);
				NetworkManager oManager = new NetworkManager(this,HIQConstant.BLOG_ADDSHORTLIST_URL,this, RequestId.HOTELDETAIL_SHORTLIST_DELETE);
				oManager.customTag(String.valueOf(hotelDetailsData.getId()));
				oManager.executePost(se);

			}
			else {
				final ShortlistBeenhereData oData = new ShortlistBeenhereData();
				oData.objectId = hotelDetailsData.getId();
				oData.objectType = "hotel";
				final int rowId = mDBManager.insertShortlist(oData);
				hotelDetailsData.shortlistRowId = rowId;
				NetworkManager oManager = new NetworkManager(this,HIQConstant.BLOG_ADDSHORTLIST_URL,this, RequestId.HOTELDETAIL_SHORTLIST);
				// An add is tagged with the new local row id so a failed add can delete that row;
				// the notes dialog then stores any typed text in the same row and pushes a
				// "Shortlist Comment Added" event.
				oManager.customTag(String.valueOf(rowId));
				oManager.executePost(se);
				hotelDetailsData.setIsShortListed(true);

				HIQDialogs.AddShortListNotes(this, "",0,
						new HIQDialogs.NotesListener() {

							@Override
							public void onUserInput(String input,int position) {
								oData.userNotes = input;
								mDBManager.updateShortlistNotes(rowId, oData);
								hotelDetailsData.shortlistRowId = rowId;
								HashMap<String,Object> oMAp = new HashMap<>();
								oMAp.put("Name",hotelDetailsData.getName());
								oMAp.put("type","HOTEL OVERVIEW");
								oMAp.put("ID",hotelDetailsData.getId());
								oMAp.put("Destination Id",hotelDetailsData.getDestinationId());
								oMAp.put("Destination Name",hotelDetailsData.getDestination());
								HIQWizRocketLayer.getInstance().pushEvents("Shortlist Comment Added",oMAp);
								HIQUtil.sendEventToGAFromObject("Shortlist Comment Added","Shortlist Comment Added in Android",oMAp);
							}
						});
			}
			// The icon shows the new state straight away, before the server answers.
			toggleShortlistIcon();
			oObj.put("Name",hotelDetailsData.getName());
			oObj.put("ID",hotelDetailsData.getId());
			oObj.put("type","HOTEL OVERVIEW");
			HIQWizRocketLayer.getInstance().pushEvents("Shortlist",oObj);
			HIQUtil.sendEventToGAFromObject("Shortlist","Shortlist in Android",oObj);

		}
		else {

			HIQUtil.showErrorPopUp(
					getString(R.string.no_internet_msg), false,
					getString(R.string.ok), this);
		}
	}
	/**
	 * Hides the shortlist progress bar and sets the icon from isShortListed.
	 */
	private void toggleShortlistIcon() {
		final ProgressBar pb = (ProgressBar) findViewById(R.id.pbShortlist);
		pb.setVisibility(View.GONE);
		if (hotelDetailsData.isShortListed()) {
			mIvShortlist.setImageResource(R.drawable.add_selected_shorlist_hotel);
		}else {
			mIvShortlist.setImageResource(R.drawable.add_selected_shorlist);
		}
	}

	/**
	 * Builds the CALL, UPLOAD PHOTOS, REVIEW and VIDEO REVIEW actions in that order, padding each
	 * row after the first by 20 × HIQUtil.getDensity() on the left. Rows are added without
	 * clearing, one set per feed.
	 */
	private void loadUserActionLayout() {
		actionType = new String[]{"CALL","UPLOAD PHOTOS", "REVIEW",  "VIDEO REVIEW"};
		for(int i=0;i<actionType.length;i++){
			View childView = getLayoutInflater().inflate(R.layout.user_action, null);
			LinearLayout user_action_layout = (LinearLayout) childView.findViewById(R.id.user_action_layout);
			if(i>0)user_action_layout.setPadding((int)(20*HIQUtil.getDensity()), 0, 0, 0);
			TextView action_text = (TextView) childView.findViewById(R.id.action_text);
			ImageView action_image=(ImageView) childView.findViewById(R.id.action_image);
			user_action_layout.setClickable(true);
			// ids start at 1 so that id - 1 indexes actionType
			user_action_layout.setId(i+1);
			switch(i) {
				case 0:
					action_image.setImageResource(R.drawable.ic_call);
					break;
				case 1:
					action_image.setImageResource(R.drawable.ic_photo_review);
					break;
				case 2:
					action_image.setImageResource(R.drawable.review_icon);
					break;
				case 3:
					action_image.setImageResource(R.drawable.ic_video_review);
					break;
			}
			action_text.setTextColor(Color.parseColor("#4285F4"));
			action_text.setText(actionType[i]);
			mLlUserAction.addView(user_action_layout);
			user_action_layout.setOnClickListener(new View.OnClickListener() 
			{
				

				@SuppressLint("ResourceType")
				@Override
				public void onClick(View v)
				{
					// The row id minus one indexes actionType; the REVIEW row has id 3 and maps to
					// actionType[2].
					if(actionType[user_action_layout.getId()-1].equalsIgnoreCase(actionType[0]))
					{
						if(hotelDetailsData!=null){
							HashMap<String,Object> CallHotel=new HashMap<String,Object>();
							CallHotel.put("Hotel Name",hotelDetailsData.getName());
							CallHotel.put("Hotel ID",hotelDetailsData.getId());
							CallHotel.put("Destination Name",hotelDetailsData.getDestination());
							CallHotel.put("Destination Id",hotelDetailsData.getDestinationId());
							CallHotel.put("Hotel Phone Number",hotelDetailsData.getCallHotel());
							String amount=(HIQConstant.selectedProvoiderArray.size()>0)?HIQConstant.selectedProvoiderArray.get(0).getPrice():hotelDetailsData.getPrice();
							CallHotel.put("Tariff",amount);
							CallHotel.put("Check In", HIQCalendarData.getInstance().getCheckInDate());
							CallHotel.put("Check Out", HIQCalendarData.getInstance().getCheckOutDate());
							String onlineBookable=(hotelDetailsData.getOnlineBookable())?"Yes":"No";
							CallHotel.put("Online_Bookable",onlineBookable);
							CallHotel.put("Flow Type","Hotel Overview");
							HIQWizRocketLayer.getInstance().pushEvents("Hotel Called",CallHotel);
							HIQUtil.sendEventToGAFromObject("Hotel Called","Hotel Called in Android",CallHotel);
							HIQWizRocketLayer.getInstance().pushProfileEvent(HotelOverviewActivity.this.getApplicationContext());

							Intent callIntent = new Intent(Intent.ACTION_DIAL);
							callIntent.setData(Uri.parse("tel:"+hotelDetailsData.getCallHotel()));
							startActivity(callIntent);



						}
					}
					else if(actionType[user_action_layout.getId()-1].equalsIgnoreCase(actionType[2]))
					{
						// ReviewTimeScreen.viewTag is reset to -1 before the contribution screen
						// opens.
						ReviewTimeScreen.viewTag=-1;
						Intent i = new Intent(HotelOverviewActivity.this,HotelContrbutionActivity.class);
						i.putExtra("search_for", "hotel_details");
						i.putExtra("hotel_id", mHotelId);
						i.putExtra("hotel_name", hotelDetailsData.getName());
						startActivity(i);
						overridePendingTransition(R.anim.view_transition_in_left,
								R.anim.stay_still);
					}
					else if(actionType[user_action_layout.getId()-1].equalsIgnoreCase(actionType[3]))
					{

						// Video review starts the location check; a real location then opens the
						// recorder through makeUseOfNewLocation.
						getLocation();

					}
					else if(actionType[user_action_layout.getId()-1].equalsIgnoreCase(actionType[1]))
					{
						// Opens the photo picker through the custom "mironex.ACTION_MULTIPLE_PICK"
						// action as a new document, with an images array holding one empty string,
						// and pushes an "Upload Photos Clicked" event.
						Intent i = new Intent("mironex.ACTION_MULTIPLE_PICK");
						i.putExtra("intent_from", "landing_camera_icon");
						i.putExtra("isUplad_image", "true");

						i.putExtra("object_name", hotelDetailsData.getName());
						i.putExtra("objectId", String.valueOf(hotelDetailsData.getId()));
						i.putExtra("object_type", "hotel");

						HashMap<String,Object> uploadImageMap=new HashMap<>();
						uploadImageMap.put("source", "Overview");

						uploadImageMap.put("Object Type","hotel");
						uploadImageMap.put("Object Name",hotelDetailsData.getName());

						HIQWizRocketLayer.getInstance().pushEvents("Upload Photos Clicked",uploadImageMap);
						HIQUtil.sendEventToGAFromObject("Upload Photos Clicked","Upload Photos Clicked in Android",uploadImageMap);

						String[] images = {""};
						i.putExtra("images", images);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
						startActivity(i);
						overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
					}
				}
			});
		}

	}

	/**
	 * Draws one bar per experience scale item in reversed server order. Example counts 5, 20, 10
	 * become 10, 20, 5; the largest, 20, is at index 1 and gets the full 200 px, while 10 gets 100
	 * px and 5 gets 50 px.
	 */
	private void loadBarGraphLayout(ArrayList<ExperienceScale> experienceScale){

		barCategoryValueArr=new long[experienceScale.size()];
		long max;

		for(int i=0;i<experienceScale.size();i++){
			barCategoryValueArr[i]=experienceScale.get(i).getCount();
		}
		// reverse the counts so they match the reversed list below
		for(int i=0;i<barCategoryValueArr.length/2;i++)
		{
			long temp=barCategoryValueArr[i];
			barCategoryValueArr[i]=barCategoryValueArr[barCategoryValueArr.length-1-i];
			barCategoryValueArr[barCategoryValueArr.length-1-i]=temp;
		}
		
		max = getMaxValue(barCategoryValueArr);
		// Collections.reverse changes the list held by hotelDetailsData in place, so the views and
		// the reversed count array end up in the same order.
		Collections.reverse(experienceScale);
		for(int i=0;i<experienceScale.size();i++){
			View childView = getLayoutInflater().inflate(R.layout.experince_scale_graph, null);
			TextView category_type=(TextView) childView.findViewById(R.id.category_type);
			TextView emptybar=(TextView) childView.findViewById(R.id.emptybar);
			TextView filled_bar=(TextView) childView.findViewById(R.id.filled_bar);
			width = 200;

			TextView category_value=(TextView) childView.findViewById(R.id.category_value);
			int setViewsTag = i+1;
			filledBarList.add(filled_bar);
			category_type.setTag(setViewsTag);
			emptybar.setTag(setViewsTag);
			filled_bar.setTag(setViewsTag);
			category_value.setTag(setViewsTag);
			category_type.setText(experienceScale.get(i).getName());
			// Bar colours follow display position, not category.
			filled_bar.setBackgroundColor(Color.parseColor(barColorArr[i]));

			category_value.setText(String.valueOf(experienceScale.get(i).getCount()));
			experience_scale_parent_layout.addView(childView);
		}
		TextView separator_line = new TextView(this);
		LinearLayout.LayoutParams sp_line_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
		separator_line.setLayoutParams(sp_line_params);
		separator_line.setBackgroundColor(Color.parseColor("#cccccc"));
		int index=0;
		
		// index ends at the first position holding the maximum, so with equal maxima the earliest
		// one gets the full width.
		for(long a : barCategoryValueArr)
		{
			for(int b=0;b<barCategoryValueArr.length;b++){
				if(barCategoryValueArr[b]==max)
				{
					index=b;
					break;
				}
			}
		}
		setBars(index);
	}
	
	/**
	 * Needs at least one element, since numbers[0] is read first; the caller runs only with a
	 * non-empty experience scale.
	 */
	private long getMaxValue(long[] numbers){  
		long maxValue = numbers[0];  
		for(long i=1;i < numbers.length;i++){  
			if(numbers[(int) i] > maxValue){  
				maxValue = numbers[(int) i];  
			}  
		}  
		return maxValue;  
	}  
	
	/**
	 * The bar at index gets the full width; each other bar gets count / max × width, truncated to
	 * int, with a zero result set to 0.
	 */
	private void setBars(int index) {
		float total;
		
			for(int i=0;i<barCategoryValueArr.length;i++){
				if(i==index){
					filledBarList.get(index).setWidth(width);
				}
				else 
				{
					// width relative to the largest bar
					total = (float)barCategoryValueArr[i]/barCategoryValueArr[index];
					
					total = total * width;
					filledBarList.get(i).setWidth((int)total);
					if(total==0)filledBarList.get(i).setWidth(0);
				}
			}
	}

	/**
	 * Only sets flickCheck to true the first time a photo response reaches it.
	 */
	private void setValueInView(ArrayList<Photos> photolist) {
		if (!flickCheck) {
			flickCheck = true;
		}
	}

	/**
	 * FacebookSdk.sdkInitialize runs before the ShareDialog is built; the registered callback
	 * ignores success, cancel and error.
	 */
	private void initFb() {
		FacebookSdk.sdkInitialize(getApplicationContext());
		callbackManager = CallbackManager.Factory.create();
		mFbShareDialog = new ShareDialog(this);
		mFbShareDialog.registerCallback(callbackManager,
				new FacebookCallback<Sharer.Result>()
				{

					@Override
					public void onSuccess(Sharer.Result result) {
					}

					@Override
					public void onCancel() {
					}

					@Override
					public void onError(FacebookException error) {
					}
				});

	}

    @Override
    public void onSuccess(int requestId, String requestUrl, final String response) {
        // Responses arriving while the screen is finishing are dropped.
        if (!isFinishing()) {
            if (requestId == RequestId.GET_HOTEL_DETAIL.getId()) {
                if (response != null) {
                    // The offline DB path passes the plain detail URL here, so cached data is
                    // handled by the same test.
                    m_bPriceCheck = ((requestUrl != null) && requestUrl.contains("only_price"));
                    new JSONParser(response, HotelDetail.class) {
                        @Override
                        public void onJsonSuccess(HIQJson parsedData) {
                            // A price-only response first refreshes the footer from the shared
                            // partner list, unless in call mode, then applies the new prices.
                            if (m_bPriceCheck) {
                                if (!m_bCallHotel)
                                    loadPartnerDataValue();
                                loadPriceData(parsedData);
                            } else {
                                pd.setVisibility(View.GONE);
                                if (parsedData != null) {
                                    hotelDetailsData = (HotelDetail) parsedData;
                                    if (hotelDetailsData!=null) {

                                        if (deepLinkFlow)
                                            setToolbarTitleNC(hotelDetailsData.getName());
                                        // With a stay date set, searchCompleted "0" requests the
                                        // same detail URL again at once when a network exists,
                                        // without feeding the views. "1" or any other status feeds
                                        // them and, for the first load made with dates, starts the
                                        // price poll and fills the footer from the shared partners
                                        // unless in call mode.
                                        String startDate = HIQCalendarData.getInstance().getCheckInDate();
                                        if (!TextUtils.isEmpty(startDate)) {
                                            String tempSearchData = hotelDetailsData.getSearchCompleted();

                                            if (tempSearchData != null && tempSearchData.equalsIgnoreCase("0")) { // search not completed yet, request again
                                                if (HIQUtil.isNetworkAvailable()) {
                                                    getHotelDetail(mLoadedUrl);
                                                } else {
                                                    showErrorPopUp(getString(R.string.no_internet_msg));
                                                }
                                            } else if (tempSearchData != null && tempSearchData.equalsIgnoreCase("1")) { // 1 means we got the data
                                                feedHotelDetailValue();
                                                if (m_bOnCreate) {
                                                    m_bOnCreate = false;
                                                    getPriceData();
                                                    if (!m_bCallHotel)
                                                        loadPartnerDataValue();
                                                }
                                            } else {
                                                feedHotelDetailValue(); // We just feed the data in view
                                                if (m_bOnCreate) {
                                                    m_bOnCreate = false;
                                                    getPriceData();
                                                    if (!m_bCallHotel)
                                                        loadPartnerDataValue();
                                                }
                                            }
                                        } else {
                                            // Without a stay date the detail is fed and no price
                                            // poll starts.
                                            feedHotelDetailValue(); // We just feed the data in view
                                        }

                                        // Pushes "Hotel Overview" and then, after adding the
                                        // cheapest partner, "Hotel Detail Page Loaded" with the
                                        // same map; the profile gets the last viewed hotel and
                                        // destination.
                                        HashMap<String, Object> HotelFilter = new HashMap<>();
                                        HotelFilter.put("Hotel Name", hotelDetailsData.getName());
                                        HotelFilter.put("Hotel ID", hotelDetailsData.getId());
                                        HotelFilter.put("Destination Name", hotelDetailsData.getDestination());
                                        HotelFilter.put("Destination Id", hotelDetailsData.getDestinationId());
                                        HIQWizRocketLayer.getInstance().pushProfileEventSingle("LastHotelName", hotelDetailsData.getName());
                                        HIQWizRocketLayer.getInstance().pushProfileEventSingle("LastHotelId", hotelDetailsData.getId());
                                        HIQWizRocketLayer.getInstance().pushProfileEventSingle("LastHotelDesName", hotelDetailsData.getDestination());
                                        HIQWizRocketLayer.getInstance().pushProfileEventSingle("LastHotelDesId", hotelDetailsData.getDestinationId());
                                        HotelFilter.put("source", deepLinkFlow ? "DeepLink" : "Hotel Overview");
                                        String price;
                                        //for price showing
                                        if (HIQConstant.selectedProvoiderArray != null && HIQConstant.selectedProvoiderArray.size() > 0) {
                                            // The Tariff comes from the first shared partner when
                                            // there is one, else the hotel price, and loses its
                                            // decimal part before formatting: "3200.75" becomes
                                            // "3200". The price text must be non-null here.
                                            price = HIQConstant.selectedProvoiderArray.get(0).getPrice();
                                        } else {
                                            price = hotelDetailsData.getPrice();
                                        }
                                        if (price.contains(".")) {//should remove after "."
                                            String s = price.substring(0, price.indexOf("."));
                                            HotelFilter.put("Tariff", HIQUtil.getNumberFormatter(s));
                                        } else {
                                            HotelFilter.put("Tariff", HIQUtil.getNumberFormatter(price));
                                        }
                                        HotelFilter.put("Check In", HIQCalendarData.getInstance().getCheckInDate());
                                        HotelFilter.put("Check Out", HIQCalendarData.getInstance().getCheckOutDate());
                                        HotelFilter.put("Online_Bookable", hotelDetailsData.getOnlineBookable() ? "Yes" : "No");
                                        HotelFilter.put("No_of_photos", String.valueOf(imageArrayCount));
                                        HotelFilter.put("rank", hotelDetailsData.getRank());
                                        HotelFilter.put("num_reviews", hotelDetailsData.getReviewsCount());
                                        HotelFilter.put("num_vr", hotelDetailsData.getVideoReviewsCount());
                                        HotelFilter.put("rating", hotelDetailsData.getRating());
                                        HotelFilter.put("price", hotelDetailsData.getPrice());
                                        HotelFilter.put("no_of_vendors", hotelDetailsData.getProvider() != null ? hotelDetailsData.getProvider().size() : 0);
                                        HotelFilter.put("type", "HOTEL");
                                        HotelFilter.put("containsVideo", hotelDetailsData.getVideoReviewsCount() > 0);
                                        HIQWizRocketLayer.getInstance().pushEvents("Hotel Overview", HotelFilter);
                                        HIQUtil.sendEventToGAFromObject("Hotle Overview", "Hotel Overview in Android", HotelFilter);
                                        // Finds the cheapest partner by Float.valueOf of each
                                        // price, keeping the first on ties: 450.5, 300, 300 picks
                                        // the second partner. lowest_prov is added only when the
                                        // provider list exists.
                                        String tempTariffName = "";
                                        float oldTariff = 0;
                                        if (hotelDetailsData.getProvider() != null) {
                                            for (int i = 0; i < hotelDetailsData.getProvider().size(); i++) {
                                                Provider tempObject = hotelDetailsData.getProvider().get(i);
                                                if (i == 0) {
                                                    oldTariff = Float.valueOf(tempObject.getPrice());
                                                    tempTariffName = tempObject.getName();
                                                } else if (Float.valueOf(tempObject.getPrice()) < oldTariff) {
                                                    oldTariff = Float.valueOf(tempObject.getPrice());
                                                    tempTariffName = tempObject.getName();
                                                }
                                            }
                                            HotelFilter.put("lowest_prov", tempTariffName);
                                        }
                                        HIQWizRocketLayer.getInstance().pushEvents("Hotel Detail Page Loaded", HotelFilter);
                                    }
                                    else
                                    {
                                        showErrorMessage(getResources().getString(R.string.invalid_server_response), true);
                                    }
                                } else {
                                    showErrorMessage(getResources().getString(R.string.invalid_server_response), true);
                                }
                            }
                        }

                        @Override
                        public void onJsonFailure(String message) {
                            pd.setVisibility(View.GONE);
                            showErrorMessage(getResources().getString(R.string.invalid_server_response), true);
                        }
                    };
                } else {
                    showErrorMessage(getResources().getString(R.string.invalid_server_response), true);
                }
            } else if (requestId == RequestId.GET_PHOTOS.getId()) {
                if (response != null) {
                    new JSONParser(response, PhotoParent.class) {
                        @Override
                        public void onJsonSuccess(HIQJson parsedData) {
                            if (parsedData != null) {
                                photoData = (PhotoParent) parsedData;
                                if (photoData != null) {
                                    if (photoData.get_embedded().getHotel_admin_photos() != null && photoData.get_embedded().getHotel_admin_photos().size() > 0) {
                                        ArrayList<Photos> tempPhotolList = photoData.get_embedded().getHotel_admin_photos();
                                        for (Photos photos : tempPhotolList) {
                                            photosList.add(photos);
                                        }
                                        photo_call_check = 1;
                                    }
                                    if (photo_call_check == 1) {
                                        imageArrayCount = Integer.valueOf(photoData.getTotal_items());
                                        getPhotosTask(HIQConstant.GET_UGC_PHOTO + mHotelId);
                                        photo_call_check = 2;
                                    }
                                    if (photoData != null && photoData.get_embedded().getHotel_ugc_photos() != null && photoData.get_embedded().getHotel_ugc_photos().size() > 0) {
                                        ArrayList<Photos> tempPhotolList = photoData.get_embedded().getHotel_ugc_photos();
                                        for (Photos photos : tempPhotolList) {
                                            photosList.add(photos);
                                        }
                                        if (photo_call_check == 2) {
                                            imageArrayCount = imageArrayCount + Integer.valueOf(photoData.getTotal_items());
                                            setValueInView(photosList);
                                        }
                                    }
                                    if (photo_call_check == 2) {
                                        setValueInView(photosList);
                                    }
                                } else {
                                    showErrorMessage(getResources().getString(R.string.invalid_server_response), false);
                                }
                            } else {
                                showErrorMessage(getResources().getString(R.string.invalid_server_response), false);

                            }
                        }

                        @Override
                        public void onJsonFailure(String message) {
                            showErrorMessage(getResources().getString(R.string.invalid_server_response), false);
                        }
                    };
                } else {
                    showErrorMessage(getResources().getString(R.string.invalid_server_response), false);
                }
            } else if (requestId == RequestId.HOTELDETAIL_SHORTLIST.getId()) {
                mIvShortlist.setEnabled(true);
                HIQUtil.showToast(HotelOverviewActivity.this, getString(R.string.short_list_success), Toast.LENGTH_SHORT);
            } else if (requestId == RequestId.HOTELDETAIL_SHORTLIST_DELETE.getId()) {
                mIvShortlist.setEnabled(true);
                HIQUtil.showToast(HotelOverviewActivity.this, getString(R.string.short_list_removed), Toast.LENGTH_SHORT);
            } else if (requestId == RequestId.SIMILAR_HOTELS.getId()) {
                new JSONParser(response, SimilarHotels.class) {
                    @Override
                    public void onJsonSuccess(HIQJson parsedData) {
                        if (parsedData != null) {
                            final SimilarHotels similarHotels = (SimilarHotels) parsedData;
                            // An unfinished similar-hotel search is requested again at once; a
                            // finished one with no hotels falls back to the detail's own similar
                            // list.
                            if (similarHotels.getSearchCompleted() == 1) {
                                if (similarHotels.getSimilarHotels() != null && similarHotels.getSimilarHotels().size() > 0) {
                                    loadSimilarHotels(similarHotels);
                                } else {
                                    loadSimilarHotels(null);
                                }
                            } else {
                                getSimilarHotels();
                            }

                        }
                    }

                    @Override
                    public void onJsonFailure(String message) {
                        loadSimilarHotels(null);
                    }
                };

            }
        }
    }

    /**
     * Four-argument callback: requestType is the custom tag given to NetworkManager, which for
     * FOLLOW_ADD is the followed user id.
     */
    @Override
    public void onSuccess(int requestId, String requestUrl, final String requestType, String response) {
        if (requestId == RequestId.FOLLOW_ADD.getId()) {

            new JSONParser(response, BeenHereShortList.class) {
                @Override
                public void onJsonSuccess(HIQJson parsedData) {

                    try {
                        BeenHereShortList oBeenHereDetails = (BeenHereShortList) parsedData;
                        if (oBeenHereDetails != null) {
                            // A status code of 1 marks every row by that user as following, in
                            // both the latest reviews and the video reviews, each only while its
                            // section is visible; exceptions while doing so are logged.
                            if (oBeenHereDetails.getStatusCode() == 1) {
                                if (ll_latestReview.getVisibility() == View.VISIBLE) {
                                    View view = null;
                                    for (int i = 0; i < hotelDetailsData.getLatestReviews().size(); i++) {
                                        if (requestType.equals(String.valueOf(hotelDetailsData.getLatestReviews().get(i).getReviewer().getId()))) {
                                            // Child i is review i because loadLatestReviews adds
                                            // one child per review in list order.
                                            view = ll_latestReview.getChildAt(i);
                                            ImageView btnFollow = (ImageView) view.findViewById(R.id.btnFollow);
                                            if (btnFollow != null)
                                                btnFollow.setImageResource(R.drawable.ic_following);
                                        }
                                    }
                                }

                                if (mLlVideoReviews.getVisibility() == View.VISIBLE) {

                                    for (int i = 0; i < hotelDetailsData.getVideos().size(); i++) {

                                        if (requestType.equals(String.valueOf(hotelDetailsData.getVideos().get(i).getReviewer().getId()))) {

                                            // child i of the video list is video i
                                            View videoView = mLlVideoReviews.getChildAt(i);
                                            if (videoView != null) {
                                                ImageView btnFollow = (ImageView) videoView.findViewById(R.id.lvip_imageview_follow);
                                                if (btnFollow != null)
                                                    btnFollow.setImageResource(R.drawable.ic_following);

                                            }
                                        }

                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        ExceptionUtils.logException(e);
                    }
                }

                @Override
                public void onJsonFailure(String message) {

                }
            };


        }
        // The shortlist requests show their success toast here as well when this overload is the
        // one called.
        if (requestId == RequestId.HOTELDETAIL_SHORTLIST.getId()) {
            HIQUtil.showToast(HotelOverviewActivity.this, getString(R.string.short_list_success), Toast.LENGTH_SHORT);

        } else if (requestId == RequestId.HOTELDETAIL_SHORTLIST_DELETE.getId()) {
            HIQUtil.showToast(HotelOverviewActivity.this, getString(R.string.short_list_removed), Toast.LENGTH_SHORT);

        }
    }

    /**
     * Five-argument callback; no request made here uses it.
     */
    @Override
    public void onSuccess(int requestId, String requestUrl, String response, Object object, View view) {

    }

    @Override
    public void onFailure(int statusCode, int requestId, String requestTag, Exception e) {
        /**
         * If getting the hotel details fails, ask the user to try again.
         */
        pd.setVisibility(View.GONE);
        // Hides the spinner for any failure first. A failed detail load shows the retry popup,
        // with the exception message when a network exists and the no-internet message otherwise;
        // a failed photo load shows a dialog that closes the screen when dismissed; a failed
        // similar-hotels request falls back to the detail's own list.
        if (requestId == RequestId.GET_HOTEL_DETAIL.getId()) {
            if (HIQUtil.isNetworkAvailable())
                showErrorMessage(getString(R.string.exception_message), true);
            else
                showErrorPopUp(getString(R.string.no_internet_msg));
        } else if (requestId == RequestId.GET_PHOTOS.getId()) {
            if (HIQUtil.isNetworkAvailable())
                showErrorMessage(getString(R.string.exception_message), false);
            else
                showErrorMessage(getString(R.string.no_internet_msg), false);
        } else if (requestId == RequestId.SIMILAR_HOTELS.getId()) {
            loadSimilarHotels(null);
        }
        if (requestId == RequestId.HOTELDETAIL_SHORTLIST.getId()) {

            HIQUtil.showToast(HotelOverviewActivity.this, getString(R.string.short_list_failure), Toast.LENGTH_SHORT);
            // requestTag carries the local shortlist row id and must be numeric. On a failed add,
            // the row inserted locally is removed again and the icon shows the hotel as not
            // shortlisted.
            if (requestTag != null) {
                int rowId = Integer.valueOf(requestTag);
                mDBManager.removeShortlistBeenHere(rowId);
                hotelDetailsData.shortlistRowId = -1;
                hotelDetailsData.setIsShortListed(false);
            }
            toggleShortlistIcon();
            mIvShortlist.setEnabled(true);

        } else if (requestId == RequestId.HOTELDETAIL_SHORTLIST_DELETE.getId()) {
            HIQUtil.showToast(HotelOverviewActivity.this, getString(R.string.short_list_failure), Toast.LENGTH_SHORT);
            // On a failed delete, the shortlist entry is written back locally for the id in
            // requestTag, and the hotel shows as shortlisted again.
            ShortlistBeenhereData oData = new ShortlistBeenhereData();
            if (requestTag != null)
                oData.objectId = Integer.valueOf(requestTag);
            oData.objectType = "hotel";
            hotelDetailsData.shortlistRowId = mDBManager.insertShortlist(oData);
            hotelDetailsData.setIsShortListed(true);
            toggleShortlistIcon();
            mIvShortlist.setEnabled(true);
        }
    }


    @Override
    public void onProgress(int sentBytes, int totalBytes) {

    }


    /**
     * Runs on the UI thread through runOnUiThread, so parser callbacks on any thread can call it.
     * true shows the retry popup; false shows an info dialog that closes the screen on any click.
     */
    private void showErrorMessage(final String error, final boolean _isShowPopUp) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (_isShowPopUp) {
                    showErrorPopUp(error);
                } else {
                    HIQDialogs.showInfoDialog(HotelOverviewActivity.this, getString(R.string.error), error, new HIQDialogs.SingleCLickListener() {
                        @Override
                        public void onAnyCLick() {
                            finish();
                            overridePendingTransition(R.anim.open_scale, R.anim.close_translate);
                        }
                    });
                }
            }
        });
    }


    /**
     * Try again reloads mLoadedUrl as a full detail request without checking the network first;
     * Cancel closes the screen.
     */
    private void showErrorPopUp(String error) {
        HIQDialogs.showConfirmationDialog(
                this,
                getString(R.string.error),
                error,
                getString(R.string.try_again),
                getString(R.string.cancel), new HIQDialogs.ClickListener() {
                    @Override
                    public void onPositiveButtonClick() {
                        getHotelDetail(mLoadedUrl);
                    }

                    @Override
                    public void onNegativeButtonClick() {
                        finish();
                        overridePendingTransition(R.anim.open_scale, R.anim.close_translate);
                    }

                    @Override
                    public void onNeutralButtonClick() {
                    }
                });
    }

    /**
     * "hotel_list" gives GET_HOTEL_DETAILS plus the id whatever bIsUgcPhoto and the dates are;
     * "price_check" adds the dates, only_price=1 and channel=android_app; any other flag returns
     * null.
     */
    private String URLBuider(String _sHotelId, String _sFlag, String _sStartDate, String _sEndDate, boolean bIsUgcPhoto) {
        String sUrl = null;
        if (_sFlag.equalsIgnoreCase("hotel_list")) {
            if (bIsUgcPhoto) {
                sUrl = HIQConstant.GET_HOTEL_DETAILS + _sHotelId;
            } else {
                sUrl = HIQConstant.GET_HOTEL_DETAILS + _sHotelId;
            }
        } else if (_sFlag.equalsIgnoreCase("price_check")) {
            sUrl = HIQConstant.GET_HOTEL_DETAILS + _sHotelId + "?check_in_date=" + _sStartDate + "&check_out_date=" + _sEndDate + "&only_price=1&channel=android_app";
        }

        return sUrl;
    }

    /**
     * "Grand Inn" gives "Grand_Inn"; two spaces in a row give two underscores, since split keeps
     * the empty piece between them. A null value throws NullPointerException.
     */
    private String underscoreUtil(String value) {
        return TextUtils.join("_", value.split(" "));
    }
	
	// Share dialog.
	private void startShare()
	{
		// The share item is disabled and re-enabled 1000 ms later through a post on txtAmount, so
		// taps inside that window do nothing; the shared text is the hotel's web URL.
		synchronized (objectLock) {
		
			mMiShare.setEnabled(false);
			
			Intent sendIntent = new Intent();
	    	sendIntent.setAction(Intent.ACTION_SEND);
	    	String ink = hotelDetailsData.getWebUrl();
	    	
	    	sendIntent.putExtra(Intent.EXTRA_TEXT,ink);
	    	sendIntent.setType("text/plain");
	    	
	    	MiroNexShareDialog dialog = new MiroNexShareDialog(this, sendIntent);
	    	dialog.setProperties("Hotel Overview", mHotelId, headerTextVal);
	    	
	    	txtAmount.postDelayed(new Runnable() {
	
				@Override
				public void run() {
					
					mMiShare.setEnabled(true);
					
				}
			}, 1000);
			
		}
	}
	
	private void getPhotosTask(String url){
		
		NetworkManager manager=new NetworkManager(this, url, this, RequestId.GET_PHOTOS);
		manager.executeGet();
	}
	
	/**
	 * True when at least one activity matches the intent with MATCH_DEFAULT_ONLY.
	 */
	private boolean isCallable(Intent intent) {
		
		List<ResolveInfo> list = this.getPackageManager().queryIntentActivities(intent,
		    PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}
	
	/**
	 * Shares str_hid as a link through the Facebook dialog when it can show link content; a null
	 * subject or message leaves out the title or description.
	 */
	public void shareToFb(String str_hid,String postMsg,String subject){

		if (ShareDialog.canShow(ShareLinkContent.class)) {
	    	
	    	ShareLinkContent.Builder shareLinkBuilder = new ShareLinkContent.Builder();
	    	shareLinkBuilder.setContentUrl(Uri.parse(str_hid));
	    	
	    	if (subject != null) {
	    		
	    		shareLinkBuilder.setContentTitle(subject);
			}
			
	    	if (postMsg != null) {
	    		
	    		shareLinkBuilder.setContentDescription(postMsg);
	    		
			}
	    	
	    	mFbShareDialog.show(shareLinkBuilder.build());
	    	
	    }

	}
	
	/**
	 * Fetches provider details for mUrl off the main thread and parses them with Gson into the
	 * providerDetails field, skipping responses that HIQUtil.isInteger(response, 3) accepts.
	 * onPostExecute fills the footer, replaces the shared partner list and opens the partner list
	 * unless shouldCallProvider is set.
	 */
	private class GetProviderTask extends AsyncTask<Void, Void, Void> {

		private String ProviderResp;
		String mUrl;

		private GetProviderTask(String urlBuider) {
			mUrl = urlBuider;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			if (!inPreExecute) {
				inPreExecute = true;
			}
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				ProviderResp = WebserviceManager.getWebserviceManager().retrieveRespone(mUrl, HotelOverviewActivity.this);
				
			
				if (ProviderResp != null && !HIQUtil.isInteger(ProviderResp,3)) {
					Gson gson = new Gson();
					providerDetails = gson.fromJson(ProviderResp, ProviderDetails.class);
				}

			}  catch (JsonSyntaxException | IOException e) {
				mException = e;
				HIQLog.e("Exception", e);

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			// A parse or IO error from the background step is reported once and cleared.
			if (mException != null) {
				HIQExceptionHandler.getInstance().sendException(MiroNex.getHIQApplicationContext(),
						mException);
				mException = null;
			}
			
			// Reads the providerDetails field, whose provider list must be non-null whenever the
			// details are.
			if (providerDetails!=null && providerDetails.getProvider().size()>0) {
				
				String amount = providerDetails.getProvider().get(0).getPrice();
					
					setAmountLayout(amount);
					txtPartner.setText(providerDetails.getProvider().get(0).getName());
					txtBookNow.setText("Compare");
					txtprovider.setText("from "+providerDetails.getProvider().size()+" partners");
					if (HIQConstant.selectedProvoiderArray.size()>0) {
						HIQConstant.selectedProvoiderArray.clear();
					}
					for (int i = 0; i < providerDetails.getProvider().size(); i++) {
						HIQConstant.selectedProvoiderArray.add(providerDetails.getProvider().
								get(i));
					}
					
					if(!shouldCallProvider){

						Intent i = new Intent(HotelOverviewActivity.this, ProviderListActivity.class);
						
						i.putExtra("hotel_name", hotelDetailsData.getName());
						i.putExtra("dest_name", hotelDetailsData.getDestination());
						i.putExtra("destination_id", hotelDetailsData.getDestinationId());
						i.putExtra("hotel_id",String.valueOf(hotelDetailsData.getId()));
						i.putExtra("hoteldetail_url", URLBuider(mHotelId, "hotel_list",null , null, false));
						startActivityForResult(i,HOTEL_PROVIDER_INTENT);
						
					}else{
						
						shouldCallProvider = false;
					}
			}
			
			if (pd.getVisibility() == View.VISIBLE) {
				pd.setVisibility(View.GONE);
			}
			
			ll_footerLayout.setVisibility(View.VISIBLE);
			// The spinner is hidden, the footer shown, and back press will now report RESULT_OK.
			isDateChanged = true;
		}
	}
	
	/**
	 * Shows the amount without its decimal part and decides the footer state from the full value.
	 * "1299.50" passes "1299" to the formatter and enables both views; "0" or less shows "NA",
	 * disables them and switches the text to "Call Hotel". amount must be non-null numeric text,
	 * since Float.valueOf parses it.
	 */
	private void setAmountLayout(String amount){
		
		if(amount.contains(".")){
			
			txtAmount.setText(getResources().getString(R.string.rupee_symbol)+" "+HIQUtil.getNumberFormatter(amount.substring(0,amount.indexOf("."))));
		}else{
			
			txtAmount.setText(getResources().getString(R.string.rupee_symbol)+" "+HIQUtil.getNumberFormatter(amount));
		}
		
		if(Float.valueOf(amount)>0){
			
			rl_priceClick.setEnabled(true);
			rl_bookNow.setEnabled(true);
		}else{
			
			rl_priceClick.setEnabled(false);
			rl_bookNow.setEnabled(false);
			txtprovider.setVisibility(View.GONE);
			txtAmount.setText("NA");
			txtPartner.setVisibility(View.GONE);
			loadingPartners.setVisibility(View.GONE);
			txtBookNow.setText("Call Hotel");
			
		}
	}
	
	/**
	 * Posts likedByUserId "0", the review id and objectType HOTEL_REVIEW to REVIEW_VOTE_COUNT and
	 * updates the tapped like area; the spinner shows while it runs.
	 */
	private class GetVotesCountTask extends AsyncTask<Void, Void, Void>{
				
		String reviewVoteResponse;
		ReviewVotes voteData;
        View tempWasUSeFullLayout;
		TextView txtReviewVotesCount;
		int reviewId;
		
		
		private GetVotesCountTask(int reviewId, View tempWasUSeFullLayout,
		        TextView txtReviewVotesCount) {
			this.reviewId = reviewId;
			this.tempWasUSeFullLayout = tempWasUSeFullLayout;
			this.txtReviewVotesCount = txtReviewVotesCount;
        }


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			pd.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected Void doInBackground(Void... urls) {
			try {
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("likedByUserId", "0");
				jsonObj.put("objectId", reviewId);
				jsonObj.put("objectType", "HOTEL_REVIEW");
				
				StringEntity se = new StringEntity(jsonObj.toString());
				reviewVoteResponse = WebserviceManager.getWebserviceManager().retrivepostResponse(HIQConstant.REVIEW_VOTE_COUNT, se, HotelOverviewActivity.this);
				
				// Responses that HIQUtil.isInteger(response, 3) accepts are not parsed; a parsed
				// result is also kept in reviewVoteData.
				if(reviewVoteResponse != null && !HIQUtil.isInteger(reviewVoteResponse,3)){
				    Gson gson = new Gson();
				    voteData = gson.fromJson(reviewVoteResponse, ReviewVotes.class);
				    reviewVoteData = voteData;
				}
            } catch (JSONException | IOException e) {
            	mException = e;
            	HIQLog.e("Exception", e);
            }
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			if (mException != null) {
				HIQExceptionHandler.getInstance().sendException(MiroNex.getHIQApplicationContext(),
							mException);
				mException = null;
			}
			
			// With a likes count the area takes the liked background, shows "N Votes" and stops
			// taking taps; otherwise it gets the default background.
			if(voteData != null && voteData.getTotalLikesCount() != null){
			    	
				    tempWasUSeFullLayout.setBackgroundResource(R.drawable.review_like_btn);
				    txtReviewVotesCount.setText(voteData.getTotalLikesCount()+" Votes"); 
				    tempWasUSeFullLayout.setClickable(false);
			   
			}else{
				
				tempWasUSeFullLayout.setBackgroundResource(R.drawable.review_like_btn_default);
			}
			
			
			if (pd.getVisibility() == View.VISIBLE) {
				pd.setVisibility(View.GONE);
			}
		}
	}
}
