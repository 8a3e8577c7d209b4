/*
 * Shows a holiday package's itinerary as one swipeable tab per day, loaded over the network for
 * the package id passed in the launching intent. onCreate reads the extras and wires up the views,
 * starts the GET request, and then sets up the Facebook share dialog. The three-argument onSuccess
 * parses the response into mItrObj, which the pager, footer enquiry, share, analytics and call
 * code all read. The footer opens an enquiry screen for a result, and a successful result closes
 * this screen as well. The IVR call branch dials through a helper or the dialer, and on failure it
 * falls back to the vendor's plain phone number.
 */
package com.mironex.holidays;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.mironex.HIQConstant;
import com.mironex.HotelBaseActivity;
import com.mironex.R;
import com.mironex.dialogs.MiroNexShareDialog;
import com.mironex.manager.HIQJson;
import com.mironex.manager.JSONParser;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.manager.bean.packages.Day;
import com.mironex.manager.bean.packages.PackageItinerary;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.mironex.viewer.SlidingTabLayout;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Of the NetworkResponseHandler callbacks, only the three-argument onSuccess and onFailure do any
 * work here.
 */
public class ItineraryActivity extends HotelBaseActivity implements NetworkResponseHandler {

	private String mPackageId;
	private ViewPager mPager;
	private MyPagerAdapter mPgrAdapter;
	private SlidingTabLayout mTabs;
	private ProgressBar mPbItirneary=null;
	private LinearLayout mLLFotter=null;
	private String urlToLoad=null;
	private String mHasHotels=null;
	/**
	 * Stays null until the itinerary response parses; setItineraryData builds the pager only once
	 * it is set.
	 */
	private PackageItinerary mItrObj;
	/**
	 * Receives share results that onActivityResult forwards for request code 64206.
	 */
	private CallbackManager callbackManager=null;
	private ShareDialog mFbShareDialog=null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_itinerary);
		HIQUtil.sendScreenNameToGA("Holidays Itinerary");

		initToolbar();
		setToolbarBgColor(HIQUtil.getPackageThemeColor());

		// Must run before getItineraryData, because it sets mPackageId and the progress bar that
		// the request uses.
		initView();

		getItineraryData();

		initFb();
	}

	private void initView(){
		mPackageId = getIntent().getExtras().getString("package_id");
		mHasHotels = getIntent().getExtras().getString("has_hotel");
		mTabs = (SlidingTabLayout) findViewById(R.id.tabs);
		mPager = (ViewPager) findViewById(R.id.pager);
		// Tabs take the width of their text instead of sharing the strip evenly.
		mTabs.setDistributeEvenly(false);
		mTabs.setCustomTabView(R.layout.tab_view, R.id.tab_text_view);
		mTabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
			@Override
			public int getIndicatorColor(int position) {
				return getResources().getColor(R.color.white);
			}
		});

		mPbItirneary=(ProgressBar)findViewById(R.id.itr_pb);
		mLLFotter=(LinearLayout)findViewById(R.id.ll_footerLayout);
		setClickListners();
	}

	private void setClickListners(){
		mLLFotter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The category extras are fixed: id "1", a single-space name, and -1 for both min
				// and max price.
				Intent i = new Intent(ItineraryActivity.this, EnquiryDetailsActivity.class);
				i.putExtra("package_id", mPackageId);
				i.putExtra("package_name", mItrObj.getTitle());
				i.putExtra("package_duration_string", mItrObj.getDurationString());
				i.putExtra("selected_pkg_cat_id","1");
				i.putExtra("selected_pkg_cat_name"," ");
				i.putExtra("selected_pkg_cat_price",String.valueOf(mItrObj.getLowestPrice()));
				i.putExtra("selected_pkg_cat_price_name", mItrObj.getPriceTypeName());
				i.putExtra("min_price",-1);
				i.putExtra("max_price",-1);
				i.putExtra("origin_from","package_itinerary");// pass from where user come
				// Request code 1003 is matched in onActivityResult to close this screen when the
				// enquiry succeeds.
				startActivityForResult(i, 1003);
			}
		});

		mTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i2) {

			}

			@Override
			public void onPageSelected(int i) {
				// Each page selection logs a swipe event carrying the zero-based day index.
				SendSwipeEvent( i);
			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});

	}

	/**
	 * Builds a plain-text ACTION_SEND intent with the share text and the package overview link,
	 * and hands it to MiroNexShareDialog. The share item is disabled while this runs.
	 */
	private synchronized void startShare(){
		if(mItrObj!=null) {
			mMiShare.setEnabled(false);
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			String link = "http://www.tripsite.example/holiday/overview/" + mPackageId;
			sendIntent.putExtra(Intent.EXTRA_TEXT, HIQUtil.getHolidayShareText(mItrObj.getTitle(), mItrObj.getDurationString(), link));
			sendIntent.setType("text/plain");
			MiroNexShareDialog mDial = new MiroNexShareDialog(this, sendIntent);
			mDial.setProperties("Holidays Itinerary", mPackageId, mItrObj.getTitle());

			// The footer view serves as the handler for re-enabling the share item after 1000 ms,
			// which stops rapid repeat taps.
			mLLFotter.postDelayed(new Runnable() {
				@Override
				public void run() {
					mMiShare.setEnabled(true);
				}
			}, 1000);
		}
	}

	private void initFb(){
		// The SDK is initialised before the CallbackManager and ShareDialog are created.
		FacebookSdk.sdkInitialize(getApplicationContext());
		callbackManager = CallbackManager.Factory.create();
		mFbShareDialog = new ShareDialog(this);

		// All three callbacks are empty, so share outcomes are accepted without any action.
		mFbShareDialog.registerCallback(callbackManager,
				new FacebookCallback<Sharer.Result>() {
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


	/**
	 * Runs only when the dialog can show link content. The share text is built with a null link
	 * because the URL goes in through setContentUrl instead.
	 */
	public void shareToFb() {
		if (ShareDialog.canShow(ShareLinkContent.class)) {
			ShareLinkContent.Builder linkBuilder = new ShareLinkContent.Builder();
			String link = "http://www.tripsite.example/holiday/overview/" + mPackageId;
			String text = HIQUtil.getHolidayShareText(mItrObj.getTitle(), mItrObj.getDurationString(), null);
			// The title is set only when the text is longer than one character.
			if (text.length() > 1) {
				linkBuilder.setContentTitle(text);
			}
			linkBuilder.setContentUrl(Uri.parse(link));
			mFbShareDialog.show(linkBuilder.build());

		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK from the enquiry finishes this screen too. Any other result code leaves it
		// open.
		if(requestCode==1003){
			if(resultCode== Activity.RESULT_OK){
				finish();
			}
		}
		else if(requestCode==64206){
			// Facebook SDK share request code
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void getItineraryData(){
		mPbItirneary.setVisibility(View.VISIBLE);
		urlToLoad = HIQConstant.GET_ITINERARY + mPackageId;
		// The response arrives in the three-argument onSuccess, tagged with
		// RequestId.GET_ITINERARY.
		new NetworkManager(this,urlToLoad,this, RequestId.GET_ITINERARY).executeGet();
	}

	private void setItineraryData(){
		if(mItrObj!=null){
			// The footer is shown only after data exists, because its click handler reads mItrObj.
			mLLFotter.setVisibility(View.VISIBLE);
			mPgrAdapter = new MyPagerAdapter(getSupportFragmentManager());
			mPager.setAdapter(mPgrAdapter);
			// A clicked_pos of 2 opens the third day; a missing value or -1 keeps the first page.
			// It is set before setViewPager so the tabs start on that page.
			if(getIntent().hasExtra("clicked_pos") && getIntent().getIntExtra("clicked_pos",-1)!=-1)
				mPager.setCurrentItem(getIntent().getIntExtra("clicked_pos", -1));
			mTabs.setViewPager(mPager);
			setToolbarTitleNC(mItrObj.getTitle());
			setToolbarSubTitleNC(mItrObj.getDurationString());
			// The share item stays hidden until an itinerary has loaded.
			mMiShare.setVisible(true);
		}
	}

	public class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The tab title is the day's label in upper case.
			return mItrObj.getDays().get(position).getDayString().toUpperCase();
		}

		@Override
		public int getCount() {
			// Returns 0 when there is no itinerary or no days, which leaves the pager empty.
			return (mItrObj!=null && mItrObj.getDays().size()>0)?mItrObj.getDays().size():0;
		}

		@Override
		public Fragment getItem(int position) {
			// Each page receives its position, the whole itinerary and the package id.
			return ItineraryFragment.newInstance(position,mItrObj,mPackageId);
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		// The custom transition is applied right after finish so it replaces the default exit
		// animation.
		overridePendingTransition(R.anim.open_scale,R.anim.close_translate);
	}

	private void SendSwipeEvent(int current_index){

		HashMap<String, Object> PackageList = new HashMap<String, Object>();
		PackageList.put("Holiday Name", mItrObj.getTitle());
		PackageList.put("Holiday Id", mItrObj.getId());
		PackageList.put("Holiday Days",mItrObj.getNumOfDays());
		PackageList.put("Holiday Current Day",current_index);
		HIQWizRocketLayer.getInstance().pushEvents("Holiday Itinerary Swipe", PackageList);
		HIQUtil.sendEventToGAFromObject("Holiday Itinerary Swipe", "Holiday Itinerary Swipe in Android", PackageList);
	}

	@Override
	public void onSuccess(int requestId, String requestUrl, String requestType,
						  String response) {

	}

	@Override
	public void onSuccess(int requestId, String requestUrl,
						  String response, Object object, View view) {

	}

	@Override
	public void onSuccess(int requestId, String requestUrl,
						  String response) {
		// Routes the response by request id: itinerary load or IVR call key.
		if(requestId==RequestId.GET_ITINERARY.getId()){
			if (response != null) {
				// The anonymous JSONParser subclass reports the parsed PackageItinerary or an
				// error message through the two overrides below.
				new JSONParser(response, PackageItinerary.class) {
					@Override
					public void onJsonSuccess(HIQJson parsedData) {
						// The progress bar is hidden even when the parsed data is null.
						mPbItirneary.setVisibility(View.GONE);
						if(parsedData!=null){
							mItrObj=(PackageItinerary)parsedData;
							setItineraryData();
							mMiShare.setEnabled(true);

							StringBuilder sb=new StringBuilder();
							HashMap<String, Object> PackageOverview = new HashMap<String, Object>();
							// getStringExtra returns null for absent extras, so these keys may
							// carry null values.
							PackageOverview.put("Flow Label", getIntent().getStringExtra("headerPackage"));
							PackageOverview.put("Holiday Duration Days", mItrObj.getNumOfDays());
							PackageOverview.put("Holiday Duration Nights", mItrObj.getNumOfNights());
							PackageOverview.put("DestinationName", mItrObj.getTitle());
							PackageOverview.put("Previous Action",getIntent().getStringExtra("prevAction") );
							HIQWizRocketLayer.getInstance().pushEvents("Holiday Itinerary Clicked", PackageOverview);
							HIQUtil.sendEventToGAFromObject("Holiday Itinerary Clicked", "Holiday Itinerary Clicked in Android", PackageOverview);

						}
					}

					@Override
					public void onJsonFailure(String message) {
						// On a parse failure, the message is shown to the user as a toast.
						if(mPbItirneary.isShown()){
							mPbItirneary.setVisibility(View.GONE);
						}
						Toast.makeText(ItineraryActivity.this, message, Toast.LENGTH_SHORT).show();
					}
				};

			}
		}
		else if(requestId==RequestId.IVR_CALL.getId()){
			if(response!=null){
				try {
					JSONObject jObj = new JSONObject(response);
					// The "data" field is parsed again as its own object to read its "key".
					JSONObject dataObj = new JSONObject(jObj.get("data").toString());

					// A comma in a dial string is a pause, so vendor IVR "0801234" and key "57"
					// give "0801234,57", which dials the key after connecting.
					String oIvrPhone=mItrObj.getVendor().getVendorIvr()+","+dataObj.get("key").toString();

					// When the vendor's popup is enabled the helper places the call; otherwise a
					// direct-dial event is logged and the dialer opens pre-filled, without
					// calling.
					if(mItrObj.getVendor().getIsPopupEnabled()){
						HIQUtil.callIVRPhone(oIvrPhone,dataObj.get("key").toString(),mPackageId,mItrObj.getVendor().getVendorName(),"Itinerary",String.valueOf(mItrObj.getLowestPrice()));
					}
					else{
						HIQUtil.sendHolidaysCallEvents(this,mPackageId,mItrObj.getVendor().getVendorName(),"Itinerary","Direct Dial",String.valueOf(mItrObj.getLowestPrice()));
						Intent callIntent = new Intent(Intent.ACTION_DIAL);
						callIntent.setData(Uri.parse("tel:" + oIvrPhone));
						startActivity(callIntent);
					}


				} catch (JSONException e) {
					e.printStackTrace();
					// A malformed response goes to onFailure with status 0, which falls back to
					// the vendor's direct phone.
					onFailure(0, requestId, null, e);
				}
			}
		}
	}

	@Override
	public void onFailure(int statusCode, int requestId, String requestTag,
						  Exception e) {
		// Only IVR failures are handled. The fallback dials the vendor's plain phone number with
		// no key.
		if(requestId== RequestId.IVR_CALL.getId()){
			HIQUtil.sendHolidaysCallEvents(this,mPackageId,mItrObj.getVendor().getVendorName(),"Itinerary","Direct Dial",
					String.valueOf(mItrObj.getLowestPrice()));
			Intent callIntent = new Intent(Intent.ACTION_DIAL);
			callIntent.setData(Uri.parse("tel:" + mItrObj.getVendor().getPhone()));
			startActivity(callIntent);
		}
	}

	@Override
	public void onProgress(int current, int total) {

	}

	private MenuItem mMiCall=null;
	/**
	 * Assigned when the menu is inflated; startShare and setItineraryData toggle it.
	 */
	private MenuItem mMiShare=null;
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_holidays_details, menu);
		mMiShare=menu.findItem(R.id.menu_share);
		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result=false;

		// The toolbar's up button behaves like back, including the custom transition.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			result = true;
		}else if(item.getItemId() == R.id.menu_share) {
			startShare();
			result = true;
		}else{

			// Items not handled here go to the superclass.
			result = super.onOptionsItemSelected(item);
		}
		return result;

	}

}
