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

/**
 * Hotel overview screen. It handles its own view clicks and network responses, and polls hotel
 * prices through a Handler.
 */
public class HotelOverviewActivity extends HotelBaseActivity implements View.OnClickListener, NetworkResponseHandler {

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

	public static String headerName = "";

	private MenuItem mMiShare = null;

	private TypefacedTextView mTvSimilarHotelHeader ;

	private Runnable poolRunnable;

	private int REVIEW_INTENT = 800;

	private CallbackManager callbackManager = null;

	private ShareDialog mFbShareDialog = null;

	private boolean inPreExecute;

	private long barCategoryValueArr[];

	private ArrayList<TextView> filledBarList = new ArrayList<TextView>();

	private String barColorArr[];

	private PhotoParent photoData;

	private LinearLayout experience_scale_parent_layout;

	private View sepExp_scale;

	private RelativeLayout rl_priceClick;
	
	private String[] actionType;

	private ArrayList<Photos> photosList = new ArrayList<Photos>();

	private Exception mException = null;

	private String checkinDate = "";

	private String checkoutDate = "";
	
	private LinearLayout mLLBhaLyt;
	
	private boolean shouldCallProvider = false;
	
	private boolean deepLinkFlow = false;

	private boolean isDateChanged = false;
	
	private boolean m_bOnCreate = false;
	
	private boolean m_bPriceCheck = false;
	
	private boolean m_bGettingPrices = false;
	
	private LinearLayout loadingPartners;
	
	private boolean m_bCallHotel = false;
	
	private boolean mIsOffline = false;
	
	private int CALENDER_INTENT = 500;
	
	private int HOTEL_PROVIDER_INTENT = 600;

	private LinearLayout ll_latestReview;

	private ScrollView mSvHotelOverview;

	private LinearLayout ll_footerLayout;

	private int width = 0;

	private String image_URL;

	private String mHotelId;

	private String mLoadedUrl;

	private TextView txtprovider;

	private ProgressBar pd;

	private String headerTextVal;

	private ImageLoadingListener animateFirstListener;

	private TextView txtAmount;

	private TextView txtPartner;

	private TextView txtBookNow;
	
	private boolean flickCheck = false;
	
	private TextView view_all_review_text;

	private NetworkManager getHotelPriceDetailPooledRequest;
	
	private int photo_call_check = 0;
	
	private Handler poolTimer = new Handler();
	
	private final Object objectLock = new Object();

	public static boolean isShortChange = false;

	public static int  imageArrayCount = 0;

	private ProgressDialog mProgressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_profile_loding_layout);
		initValues();
	}

	private void initValues() {
			init();
			// The saved check-in and check-out dates are used only when no check-in date is held
			// in memory. Both dates are then restored together, so a check-out date already held
			// is replaced too.
			if(HIQCalendarData.getInstance().getCheckInDate().equals("")){
			HIQCalendarData.getInstance().setCheckInDate(HIQSharedPrefrence.getString("checkindate", this));
			HIQCalendarData.getInstance().setCheckOutDate(HIQSharedPrefrence.getString("checkoutdate", this));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadLatestVideoReviews();
	}

	@Override
	protected void onStop() {
		// Stops location callbacks, the price polling runnable and any price request still waiting
		// for a reply, so none of them reach a stopped screen.
		super.onStop();
		if (locationManager != null)
			locationManager.setLocationResponseHandler(null);
		try{
			if(poolTimer != null){
				poolTimer.removeCallbacks(poolRunnable);
			}
			// The request is cancelled only while its response is still outstanding. Anything
			// these calls throw is logged, so onStop always returns normally.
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
		// Stores the loaded hotel details under "savedData" so they survive the activity being
		// recreated.
		outState.putParcelable("savedData", hotelDetailsData);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		savedInstanceState.getParcelable("savedData");
	}

	@Override
	public void onBackPressed() {
		// When the screen was opened from a deep link, the home screen is started with CLEAR_TOP.
		// Back then lands on home instead of leaving the app, and this screen still finishes
		// below.
		if (this.deepLinkFlow) {
			Intent oIntent = new Intent(HotelOverviewActivity.this, HIQHomeScreen.class);
			oIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(oIntent);
		}
		// The result must be set before finish() or the caller never receives it. RESULT_OK tells
		// the caller the stay dates changed.
		if (isDateChanged) {

			Intent data = new Intent();
			setResult(RESULT_OK, data);
		}

		finish();
		// Must follow finish() to replace the default exit animation.
		overridePendingTransition(R.anim.open_scale, R.anim.close_translate);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_hotel_ss_overview, menu);
		mMiShare = (MenuItem) menu.findItem(R.id.menu_share);
		HIQLog.d("tag", "menu");
		// The share item is made visible only once hotel details have loaded.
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
			// Each similar-hotel button carries its Hotels object as its tag.
			Hotels aSimilarHotel = (Hotels) v.getTag();

			// A null or empty provider list means the hotel has no booking partner. ACTION_DIAL
			// only opens the dialer with the number filled in and does not place the call.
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
				// The tariff reported is the first selected provider's price. When no provider is
				// selected, the current hotel's own price is used, not the similar hotel's.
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

				// Vendor and tariff come from the similar hotel's first provider. The hotel id,
				// name and destination below describe the hotel shown on this screen.
				String vendorName = "";
				String tariff = "";
				if (aSimilarHotel.getProvider() != null && aSimilarHotel.getProvider().size() > 0
						&& aSimilarHotel.getProvider().get(0) != null) {
					vendorName = ((Provider) aSimilarHotel.getProvider().get(0)).getName();
					tariff = ((Provider) aSimilarHotel.getProvider().get(0)).getPrice();
				}

				Intent intent = new Intent("mironex.WEBVIEW_PICK");
				HashMap<String, Object> screenLoad = new HashMap<String, Object>();
				screenLoad.put("hotel_id", String.valueOf(hotelDetailsData.getId()));
				screenLoad.put("hotel_name", hotelDetailsData.getName());
				screenLoad.put("destination", hotelDetailsData.getDestination());
				screenLoad.put("vendor_name", vendorName);
				screenLoad.put("tariff", tariff);
					// Dates are expected as yyyy-MM-dd. An unparseable date is recorded as an
					// empty string, and a null date leaves its key out entirely.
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
				// The web view opens the first provider's redirect URL. This branch runs only when
				// the provider list is non-empty.
				intent.putExtra("provider_url", ((Provider) aSimilarHotel.getProvider().get(0)).getRedirectUrl());
				startActivity(intent);

				// A null destination id is sent as an empty string.
				String s = aSimilarHotel.getDestinationId() == null ? "" : aSimilarHotel.getDestinationId();
				sendbookClicked(aSimilarHotel.getName(), aSimilarHotel.getId(), ((Provider) aSimilarHotel.getProvider().get(0)).getPrice(), ((Provider) aSimilarHotel.getProvider().get(0)).getName(), "Similar",
						aSimilarHotel.getDestination(), String.valueOf(v.getTag()), s, aSimilarHotel.getDestination());

				// Applied right after startActivity so the opening animation replaces the default
				// one.
				overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
			}
		}
	};
}
