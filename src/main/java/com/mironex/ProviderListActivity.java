/*
 * Shows a hotel's booking partners with their prices, either one partner passed in the launching
 * intent or the shared list in HIQConstant.selectedProvoiderArray, and refreshes prices from the
 * hotel detail URL. FetchProviderDetails starts getProviderTask only when the
 * "checkPriceDateChanged" preference is set, and the task polls again while the server reports the
 * search as unfinished. When prices arrive, the task copies them into the shared array, redraws
 * the rows and pushes analytics. A one-second Timer rotates the status text and a background
 * thread fills the progress bar, and hideHorizontalProgressBar stops both. Picking new dates in
 * CalenderActivity sets the preference and fetches again; leaving returns the dates and the latest
 * list to the caller.
 */
package com.mironex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mironex.data.HIQCalendarData;
import com.mironex.dialogs.HIQDialogs;
import com.mironex.error.HIQExceptionHandler;
import com.mironex.manager.WebserviceManager;
import com.mironex.manager.bean.hoteldetails.Provider;
import com.mironex.manager.bean.hoteldetails.ProviderDetails;
import com.mironex.util.HIQLog;
import com.mironex.util.HIQSharedPrefrence;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.conn.ConnectTimeoutException;

public class ProviderListActivity extends HotelBaseActivity implements OnClickListener {

	private String hotelId;
	private String hotelName;
	private String hotelDetailUrl;
	private LinearLayout ll_ProviderItem;
	private TextView txtProviderTitle;
	private TextView txtProviderSubTitle;
	private TextView txtDate;
	private LinearLayout ll_calenderLayout;
	private ImageLoadingListener animateFirstListener;
	private DisplayImageOptions options;
	private TextView prog_msg_text,progressText,fetch__best_provider_text;
	int time = 0;
	private Timer timer;
	private MyTimerTask mytask;
	boolean timeIsRunning = false;
	private LinearLayout horizontal_pb_layout;
	private RelativeLayout no_result;
	private ProgressBar horizontal_pb;
	private Thread thread;
	private Animation in, out,filterSlideDownAnimation;
	private String mOrgCheckInDate, mOrgCheckOut;
	private boolean inPreExecute;
	private TextView try_again, change_date;
	/**
	 * Request code that onActivityResult matches to tell a calendar result apart from others.
	 */
	private int CALENDER_INTENT = 222;
	private ProviderDetails providerDetails = null;
	private String checkoutDate;
	private String checkinDate;
	/**
	 * Set at the end of every getProviderTask.onPostExecute; onBackPressed then returns the
	 * current calendar dates instead of the ones the activity was opened with.
	 */
	private boolean isDateChanged = false;
	private int mProgressStatus = 0;
	/**
	 * Three status messages shown in order: index 0 when the timer starts, index 1 about 16 ticks
	 * later, index 2 at tick 28.
	 */
	private String progMsg[] = { "Checking availability for your dates...",
			"Finding best prices for your stay...", "Hang on...finishing up!" };
	/**
	 * True while a fetch is running; hideHorizontalProgressBar clears it, and onBackPressed saves
	 * it under "providerDateFetched".
	 */
	private boolean isDateNotFetched = false;
	private String mProviderPrice = null;
	private String mProviderLogo = null;
	private String mProvoderUrl = null;
	Activity mActivity;
	/**
	 * Last request URL; the error dialog's Try again button reuses it, so it must be set before
	 * any request can fail.
	 */
	private String mLoadedUrl;
	/** Constant flag to identify exception raised in processing the response with Message Handler */
	private static final int EXCEPTION_PROCESS		= 560094;
	/** Holds Exception to process in UI Thread with Message HAndler */
	private Exception mException			= null;
	/**
	 * Message handler for data processing in UI thread
	 */
	private final Handler providerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the thread that created the handler, so errors saved by background code are
			// reported there. A message with no saved exception does nothing, which lets
			// doInBackground send one after every request.
			if(msg.what == EXCEPTION_PROCESS){
				if(mException != null) {
					HIQExceptionHandler.getInstance().sendException(MiroNex.getHIQApplicationContext(), mException);
					mException = null;
				}
			}
		}
	};
	
	@Override
	protected void onPause() {
		// Stops the status-message timer when the screen leaves the foreground and resets the tick
		// count, so the next doInBackground starts the messages again from the first one.
		if (timer != null && timeIsRunning) {
			timer.cancel();
			timeIsRunning = false;
			timer = null;
			mytask = null;
			time = 0;
		}
		super.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.provider_list_layout);
		mActivity = this;
		animateFirstListener = new AnimateFirstDisplayListener();
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.color.transparent)
		.showImageForEmptyUri(R.color.transparent)
		.showImageOnFail(R.color.transparent).cacheInMemory(true)
		.cacheOnDisk(true).considerExifParams(true)
		.build();

		initToolbar();
		setToolbarBgColorNC(getResources().getColor(R.color.hotel_theme_color));
		setToolbarTitleNC(getString(R.string.check_price));
		setToolbarChanges();
		initView();
		
		// A "providerPrice" extra means the caller passed one partner; otherwise rows come from
		// the shared selectedProvoiderArray. initView must run first because it copies these
		// extras into fields.
		if(getIntent().hasExtra("providerPrice")) {
			loadOneProviderItem() ;
		} else {
			LoadPartner();
		}
		registerListener();
		txtProviderTitle.setText(hotelName);
		txtProviderSubTitle.setText("Best price for your stay");
		try {
			// checkinDate is filled in initView from HIQCalendarData, so both branches normally
			// show the same dates; the else branch reads the calendar singleton directly.
			if(checkinDate!=null){
				txtDate.setText(HIQUtil.convertDateFomatToDDMMMYYYY(checkinDate) + " - "
						+ HIQUtil.convertDateFomatToDDMMMYYYY(checkoutDate));
			}else{
				txtDate.setText(HIQUtil.convertDateFomatToDDMMMYYYY(HIQCalendarData
						.getInstance().getCheckInDate())
						+ " - "
						+ HIQUtil.convertDateFomatToDDMMMYYYY(HIQCalendarData.getInstance().getCheckOutDate()));
			}
			
		} catch (ParseException e) {
			HIQExceptionHandler.getInstance().sendException(this, e);
		}

		// Fetches only if an earlier screen or action set "checkPriceDateChanged"; otherwise the
		// rows drawn above stay as passed in.
		FetchProviderDetails();
	}

	/**
	 * Method to Fetch Providers Details
	 */
	private void FetchProviderDetails() {
		// The preference acts as a one-shot trigger and is cleared below even when there is no
		// network, so a second call fetches nothing until the flag is set again. For example,
		// check-in 2 and check-out 4 in the calendar's format give
		// "?check_in_date=2&check_out_date=4&only_price=1&channel=android_app" after the detail
		// URL.
		if(HIQSharedPrefrence.getBoolean("checkPriceDateChanged", ProviderListActivity.this)){
			mLoadedUrl = hotelDetailUrl
					+ "?check_in_date="
					+ HIQCalendarData.getInstance().getCheckInDate()
					+ "&check_out_date="
					+ HIQCalendarData.getInstance().getCheckOutDate()
					+ "&only_price=1&channel=android_app";
			if(HIQUtil.isNetworkAvailable()) {
				// Runs on the thread pool rather than the default serial executor; repeat polls
				// from onPostExecute use execute().
				new getProviderTask(mLoadedUrl).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				showErrorPopUp(getResources().getString(R.string.no_internet_msg));
			}
			HIQSharedPrefrence.putBoolean("checkPriceDateChanged", false, ProviderListActivity.this);
		}
	}

	
	/**
	 * Method to register listener
	 */
	private void registerListener() {
		try_again.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				no_result.setVisibility(View.GONE);
				// Sets the trigger again so FetchProviderDetails will not skip the retry.
				HIQSharedPrefrence.putBoolean("checkPriceDateChanged", true, ProviderListActivity.this);
				FetchProviderDetails();
			}
		});

		change_date.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				no_result.setVisibility(View.GONE);
				Intent i = new Intent(ProviderListActivity.this,
						CalenderActivity.class);
				// Dates that already contain "-" go to the calendar unchanged; any other form is
				// converted by HIQUtil.getCalenderDate first. A parse failure only prints the
				// stack trace, and the calendar opens anyway.
				if (checkinDate.contains("-")) {
					HIQCalendarData
							.getInstance()
							.setCheckInCheckOutDate(checkinDate, checkoutDate);
				} else {
					try {
						HIQCalendarData
								.getInstance()
								.setCheckInCheckOutDate(
										HIQUtil.getCalenderDate(checkinDate),
										HIQUtil.getCalenderDate(checkoutDate));
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				startActivityForResult(i, CALENDER_INTENT);
			}
		});
	}

	/**
	 *  Method to load One Provider Item
	 */
	private void loadOneProviderItem() {
		// Clears old rows so the method can be called more than once without duplicating them.
		if (ll_ProviderItem.getChildCount() > 0)
			ll_ProviderItem.removeAllViews();

		// The loop runs once; it keeps the same row-building shape as LoadPartner.
		for (int i = 0; i < 1; i++) {
			View childView = getLayoutInflater().inflate(
					R.layout.provider_list_item, null);

			LinearLayout ll_providerList = (LinearLayout) childView
					.findViewById(R.id.ll_providerList);
			TextView providerDate = (TextView) childView
					.findViewById(R.id.txtDate);
			ImageView imgProvider = (ImageView) childView
					.findViewById(R.id.imgProvoider);

			String amount = mProviderPrice;
			// The price is cut at the first dot before formatting, so "2499.75" is shown as the
			// rupee symbol plus the formatted "2499"; the fraction is dropped, not rounded.
			if (amount.contains("."))
				providerDate.setText(getResources().getString(R.string.rupee_symbol)
						+ HIQUtil.getNumberFormatter(amount.substring(0,
								amount.indexOf("."))));
			else
				providerDate
						.setText(getResources().getString(R.string.rupee_symbol)
								+ HIQUtil.getNumberFormatter(amount));
			
				HIQUtil.changeFontFace(providerDate, this);
			imageLoader.displayImage(mProviderLogo, imgProvider, options,
					animateFirstListener);

			// Builds a Provider from the intent extras so the click handler can treat this row
			// like a row from the shared list.
			Provider aProvider = new Provider();
			aProvider.setProviderLogo(mProviderLogo);
			aProvider.setRedirectUrl(mProvoderUrl);
			aProvider.setPrice(mProviderPrice);
			aProvider.setName(getIntent().getStringExtra("providerName"));
			ll_providerList.setTag(aProvider);
			ll_providerList.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					callProviderWebLink((Provider) v.getTag());
				}
			});
			ll_ProviderItem.addView(childView);
		}
	}

	/**
	 *  Method to Load Partner
	 */
	private void LoadPartner() {
		// Rebuilds every row from the shared static list, so callers must fill
		// selectedProvoiderArray before calling. An empty list leaves the container empty.
		if (ll_ProviderItem.getChildCount() > 0)
			ll_ProviderItem.removeAllViews();

		for (int i = 0; i < HIQConstant.selectedProvoiderArray.size(); i++) {
			View childView = getLayoutInflater().inflate(R.layout.provider_list_item, null);
			LinearLayout ll_providerList = (LinearLayout) childView.findViewById(R.id.ll_providerList);
			TextView providerDate = (TextView) childView.findViewById(R.id.txtDate);
			ImageView imgProvider = (ImageView) childView.findViewById(R.id.imgProvoider);

			String amount = HIQConstant.selectedProvoiderArray.get(i).getPrice().toString();
			if (amount.contains("."))
				providerDate.setText(getResources().getString(R.string.rupee_symbol)
						+ HIQUtil.getNumberFormatter(amount.substring(0, amount.indexOf("."))));
			else
				providerDate.setText(getResources().getString(R.string.rupee_symbol)
						+ HIQUtil.getNumberFormatter(amount));

			HIQUtil.changeFontFace(providerDate, this);
			imageLoader.displayImage(HIQConstant.selectedProvoiderArray.get(i).getProviderLogo(),
									imgProvider, options,animateFirstListener);
			// The row's Provider is kept as the view tag and read back on click, so each listener
			// opens its own partner.
			ll_providerList.setTag(HIQConstant.selectedProvoiderArray.get(i));
			ll_providerList.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					callProviderWebLink((Provider) v.getTag());
				}
			});
			ll_ProviderItem.addView(childView);
		}
	}

	/**
	 * Method to call Provider Web Link
	 * @param clickedProvider	Object of Provider Class
	 */
	private void callProviderWebLink(Provider clickedProvider) {
		// With no network, only an error pop-up is shown; no analytics are sent and no web view
		// opens.
		if (HIQUtil.isNetworkAvailable()) {
			StringBuilder gaData = new StringBuilder();
			HashMap<String, Object> HotelCheckPrice = new HashMap<String, Object>();
			
			// When the caller gave no destination, the hotel name is used for it.
			if(getIntent().hasExtra("dest_name")){
				HotelCheckPrice.put("Destination Name",getIntent().getStringExtra("dest_name"));
			}else{
				HotelCheckPrice.put("Destination Name",hotelName);
			}
			HotelCheckPrice.put("Hotel Name",hotelName);
			gaData.append("Hotel Name = "+hotelName+", ");
			HotelCheckPrice.put("Hotel ID",hotelId);
			gaData.append("Hotel ID = "+hotelId+", ");
			// Dates are parsed as yyyy-MM-dd; a null or unparsable date is sent as an empty
			// string, and a parse failure is also reported through HIQExceptionHandler.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd",
					Locale.getDefault());
			if (checkinDate!= null) {
				try {
					Date date = formatter.parse(checkinDate);
					HotelCheckPrice.put("From Date", date);
					gaData.append("From Date = "+date+", ");
				} catch (ParseException e) {
					HotelCheckPrice.put("From Date", "");
					gaData.append("From Date = ,");
					HIQExceptionHandler.getInstance().sendException(this, e);
				}		
			} else {
				HotelCheckPrice.put("From Date", "");
				gaData.append("From Date = ,");
			}
			if(checkoutDate != null){
				try {
					Date codate = formatter.parse(checkoutDate);
					HotelCheckPrice.put("To Date", codate);
					gaData.append("To Date = "+codate+", ");
				} catch (ParseException e) {
					HotelCheckPrice.put("To Date","");
					gaData.append("To Date = ,");
					HIQExceptionHandler.getInstance().sendException(this, e);
				}
			} else {
				HotelCheckPrice.put("To Date", "");
				gaData.append("To Date = ,");
			}
			HotelCheckPrice.put("Tariff",clickedProvider.getPrice());
			HotelCheckPrice.put("Partner",clickedProvider.getName());
			gaData.append("Tariff = "+clickedProvider.getPrice()+", ");
			gaData.append("Partner = "+clickedProvider.getName());
			gaData.append("Flow Type= Provider List");
			HotelCheckPrice.put("Flow Type", "Provider List");
			HotelCheckPrice.put("Similar Hotel", "NO");
			HIQWizRocketLayer.getInstance().pushEvents("Hotel Book Clicked", HotelCheckPrice);
			HIQUtil.sendEventToGA("Hotel Book Clicked", "Hotel Book Clicked in Android", gaData.toString());
			HIQUtil.sendScreenNameToGA("Hotel Book Clicked", false);
			
			// Opens whichever activity handles the "mironex.WEBVIEW_PICK" action, passing the
			// clicked partner's redirect URL.
			Intent intent = new Intent("mironex.WEBVIEW_PICK");
			HashMap<String, Object> valObj = new HashMap<String, Object>();
			valObj.put("hotel_id", hotelId);
			valObj.put("hotel_name", hotelName);
			
			// vendor_name and tariff come from the first entry of the shared list, not from the
			// clicked provider, and are left out when the list is empty.
			if (HIQConstant.selectedProvoiderArray != null
					&& HIQConstant.selectedProvoiderArray.size() > 0) {
				valObj.put("vendor_name", HIQConstant.selectedProvoiderArray.get(0).getName());
				valObj.put("tariff", HIQConstant.selectedProvoiderArray.get(0).getPrice());
			}
			
			if(getIntent().hasExtra("dest_name")){
				HotelCheckPrice.put("destination",getIntent().getStringExtra("dest_name"));
			}
			
			intent.putExtra("EventsHashMap", valObj);
			intent.putExtra("provider_url", clickedProvider.getRedirectUrl());
			startActivity(intent);
			overridePendingTransition(R.anim.open_translate, R.anim.close_scale);

		} else
			HIQUtil.showErrorPopUp(
					getResources().getString(R.string.no_internet_msg), false,
					getResources().getString(R.string.ok),
					ProviderListActivity.this);
	}
	/**
	 * Method to initialize view
	 */
	private void initView() {
		// All intent extras and calendar dates are read here, before the views, because onCreate
		// uses these fields straight after.
		hotelName = getIntent().getStringExtra("hotel_name");
		hotelId = getIntent().getStringExtra("hotel_id");
		checkoutDate = HIQCalendarData.getInstance().getCheckOutDate();
		checkinDate = HIQCalendarData.getInstance().getCheckInDate();
		mOrgCheckInDate = getIntent().getStringExtra("hotel_checkin_date");
		mOrgCheckOut = getIntent().getStringExtra("hotel_checkout_date");
		hotelDetailUrl = getIntent().getStringExtra("hoteldetail_url");
		
		// The single-partner fields are filled only when a price extra exists; otherwise they stay
		// null and loadOneProviderItem is never called.
		if(getIntent().hasExtra("providerPrice")) {
			mProviderPrice = getIntent().getStringExtra("providerPrice") ;
			mProviderLogo = getIntent().getStringExtra("providerLogo") ;
			mProvoderUrl = getIntent().getStringExtra("providerUrl") ;
		}
		
		ll_calenderLayout = (LinearLayout) findViewById(R.id.ll_calenderLayout);
		txtProviderTitle = (TextView) findViewById(R.id.txtProviderTitle);
		txtProviderSubTitle = (TextView) findViewById(R.id.txtProviderSubTitle);
		txtDate = (TextView) findViewById(R.id.txtDate);
		ll_ProviderItem = (LinearLayout) findViewById(R.id.ll_ProviderItem);
		prog_msg_text = (TextView) findViewById(R.id.prog_msg_text);
		horizontal_pb = (ProgressBar) findViewById(R.id.horizontal_pb);
		horizontal_pb_layout = (LinearLayout) findViewById(R.id.horizontal_pb_layout);
		progressText = (TextView) findViewById(R.id.progressText);
		fetch__best_provider_text = (TextView) findViewById(R.id.fetch__best_provider_text);
		filterSlideDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.filter_slide_down);
		no_result = (RelativeLayout) findViewById(R.id.no_result);
		try_again = (TextView) findViewById(R.id.try_again);
		change_date = (TextView) findViewById(R.id.change_date);

		// The activity is the date row's click listener; see onClick.
		ll_calenderLayout.setOnClickListener(this);
		setTextFont();
	}
	
	/**
	 * Method to set Font Face
	 */
	private void setTextFont() {
		HIQUtil.changeFontFace(txtProviderTitle, this);
		HIQUtil.changeFontFace(txtProviderSubTitle, this);
		HIQUtil.changeFontFace(txtDate, this);
	}

	/**
	 * Timer Task for updating progress dialog text
	 */
	class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					++time;
					if (time == 15)
						prog_msg_text.setAnimation(out);
					if (time == 16)
						prog_msg_text.setText(progMsg[1]);
					if (time == 28) {
						prog_msg_text.setAnimation(in);
						prog_msg_text.setText(progMsg[2]);
					}
				}
			});
		}
	}

	/**
	 * Method to initialize horizontal pb
	 */
	private void initHorizontalProgressBar() {
		// Starts only one progress thread at a time; onPreExecute clears the reference only at the
		// start of a new fetch cycle, so repeat polls keep the running thread.
		if (thread == null) {
			thread = new Thread(new Runnable() {
				@Override
				public void run() {
					// Adds one percent every 300 ms and stops at 90, about 27 seconds; only
					// hideHorizontalProgressBar sets 100 when results arrive.
					while (mProgressStatus < 90) {
						mProgressStatus += 1;

						try {
							Thread.sleep(300);
						} catch (InterruptedException e) {
							// An interrupted sleep is handed to providerHandler for reporting, and
							// the loop keeps counting.
							mException = e;
							Message msg = new Message();
							msg.what = EXCEPTION_PROCESS;
							providerHandler.sendMessage(msg);
							HIQLog.e("Exception", e);
						}

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								horizontal_pb.setProgress(mProgressStatus);
								progressText.setText(mProgressStatus+"%");
							}
						});
					}
				}
			});

			thread.start();
		}
	}

	/**
	 * Shows the "no result" panel with its Try again and Change date actions, and hides the status
	 * text.
	 */
	public void noDataAvailableMsgs() {
		no_result.setVisibility(View.VISIBLE);
		prog_msg_text.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onBackPressed() {
		// Writes the latest fetched partners back into the shared list so the calling screen sees
		// the refreshed prices.
		if(providerDetails != null && providerDetails.getProvider() != null){
			HIQConstant.selectedProvoiderArray.clear();
			for (int i = 0; i < providerDetails.getProvider().size(); i++) {
				HIQConstant.selectedProvoiderArray.add(providerDetails.getProvider().get(i));
			}
		}
		
		// Either way the result is RESULT_OK; only the source of the dates differs.
		if (isDateChanged) {
			Intent data = new Intent();
			data.putExtra("start_date", HIQCalendarData.getInstance().getCheckInDate());
			data.putExtra("end_date", HIQCalendarData.getInstance().getCheckOutDate());
			setResult(RESULT_OK, data);
		}else{
			Intent data = new Intent();
			data.putExtra("start_date", mOrgCheckInDate);
			data.putExtra("end_date", mOrgCheckOut);
			setResult(RESULT_OK, data);
		}
		HIQSharedPrefrence.putBoolean("providerDateFetched", isDateNotFetched, this);
		finish();
		overridePendingTransition(R.anim.open_scale, R.anim.close_translate);
	}
	
	/**
	 * Overrides the base callback with no body; provider results come through getProviderTask
	 * instead.
	 */
	@Override
	public void onSuccess(int requestId, String requestUrl, String response,
			Object object, View view) {
		
	}
	
	@Override
	public void onClick(View v) {
		// Works like the change_date button, except that a date parse failure is reported through
		// HIQExceptionHandler instead of printed.
		no_result.setVisibility(View.GONE);
		Intent i = new Intent(this, CalenderActivity.class);
		try {
			if (checkinDate.contains("-")) {
				HIQCalendarData.getInstance().setCheckInCheckOutDate(checkinDate, checkoutDate);
			} else {
				HIQCalendarData.getInstance().setCheckInCheckOutDate(HIQUtil.getCalenderDate(checkinDate), 
																	HIQUtil.getCalenderDate(checkoutDate));
			}
		} catch (ParseException e) {
			HIQExceptionHandler.getInstance().sendException(this, e);
		}
		startActivityForResult(i, CALENDER_INTENT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A confirmed calendar result stores the new dates, saves a "Date: " label for filters,
		// sets the fetch trigger, clears old rows and fetches again.
		if (requestCode == CALENDER_INTENT && resultCode == Activity.RESULT_OK && data != null) {
			checkinDate = HIQCalendarData.getInstance().getCheckInDate();
			checkoutDate = HIQCalendarData.getInstance().getCheckOutDate();
			// Writes back the same values just read from the singleton.
			HIQCalendarData.getInstance().setCheckInCheckOutDate(checkinDate, checkoutDate);
			HIQSharedPrefrence.putBoolean("date_added", true, mActivity);
			try {
				String temp = "Date: " +  HIQUtil.convertDateFomatToDDMMMYYYY(checkinDate) 
						+ " - "
						+ HIQUtil.convertDateFomatToDDMMMYYYY(checkoutDate);
				HIQSharedPrefrence.putString("filterCheckinDate", temp, ProviderListActivity.this);
			} catch (ParseException e) {
				HIQExceptionHandler.getInstance().sendException(this, e);
			}
			HIQSharedPrefrence.putBoolean("checkPriceDateChanged", true, ProviderListActivity.this);
			
			if (ll_ProviderItem.getChildCount() > 0)
				ll_ProviderItem.removeAllViews();
			
			FetchProviderDetails();
		} else if (!(providerDetails != null && providerDetails.getProvider() != null) || 
				(providerDetails != null && providerDetails.getProvider() != null 
				&& providerDetails.getProvider().size() != 0 )) {
			no_result.setVisibility(View.GONE);
		} else {
			noDataAvailableMsgs();
		}
	}

	/**
	 * Async task for fetching provider details
	 */
	public class getProviderTask extends AsyncTask<Void, Void, Void> {
		String mUrl = "";
		int responseCode = 0;
		InputStream inputPriceStream ;
		private String ProviderResp;

		/**
		 * Runs where the task is created, before the request; it refreshes the date label and
		 * stores a "Date: " copy under filterCheckinDate, so the shown dates always match the
		 * request.
		 */
		public getProviderTask(String url) {
			mUrl = url;
			try {
				String date = HIQUtil.convertDateFomatToDDMMMYYYY(HIQCalendarData.getInstance().getCheckInDate())
						+ " - "
						+ HIQUtil.convertDateFomatToDDMMMYYYY(HIQCalendarData.getInstance().getCheckOutDate());
				txtDate.setText(date);		
				String temp = "Date: " + date;
				HIQSharedPrefrence.putString("filterCheckinDate", temp, ProviderListActivity.this);
			} catch (ParseException e) {
				HIQExceptionHandler.getInstance().sendException(ProviderListActivity.this, e);
			}
				
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Resets the bar only at the start of a fetch cycle. hideHorizontalProgressBar clears
			// inPreExecute, so repeat polls while the search is unfinished keep the bar's
			// progress.
			if (!inPreExecute) {
				inPreExecute = true;
				mProgressStatus = 0;
				progressText.setText(mProgressStatus + "%");
				horizontal_pb.setProgress(mProgressStatus);
				thread = null;
			}
			fetch__best_provider_text.setVisibility(View.GONE);
			horizontal_pb_layout.setVisibility(View.VISIBLE);
			prog_msg_text.setVisibility(View.VISIBLE);

		}

		@Override
		protected Void doInBackground(Void... params) {

			// Starts the message timer only if none is running, so repeat polls do not restart the
			// message cycle.
			if (mytask == null) {
				mytask = new MyTimerTask();
				timer = new Timer();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						prog_msg_text.setText(progMsg[0]);
					}
				});
				timer.schedule(mytask, 1000, 1000);
				timeIsRunning = true;
			}
			isDateNotFetched = true;
			initHorizontalProgressBar();
			// Cleared before the request so that any failure below leaves it null, and
			// onPostExecute then just hides the progress bar.
			providerDetails = null;
			try {
				HttpResponse hotelDetailResponse = WebserviceManager
						.getWebserviceManager().getHttpResponeObj(mUrl, ProviderListActivity.this);
				if (hotelDetailResponse != null) {
					responseCode = hotelDetailResponse.getStatusLine().getStatusCode();

					if (responseCode == HttpStatus.SC_OK) {
						ProviderResp = WebserviceManager.getWebserviceManager()
								.getResponseData(hotelDetailResponse);
						// A null body with status 200 shows an info dialog whose button closes the
						// activity.
						if (ProviderResp != null) {
							Gson gson = new Gson();
							providerDetails = gson.fromJson(ProviderResp,
									ProviderDetails.class);
						} else {
							HIQDialogs.showInfoDialog(ProviderListActivity.this,
									getString(R.string.error),
									getString(R.string.exception),
									new HIQDialogs.SingleCLickListener() {
										@Override
										public void onAnyCLick() {
											finish();
											overridePendingTransition(R.anim.open_scale, R.anim.close_translate);
										}
									});
						}
					} else {
						// A non-200 status offers Try again on mLoadedUrl or Cancel, which closes
						// the activity.
						showErrorMessage(getResources().getString(R.string.invalid_server_response));
					}
				}
			} catch (SocketTimeoutException e) {
				showErrorMessage(getResources().getString(R.string.socket_error));
				mException = e;
				HIQLog.e("Exception", e);
			} catch (ConnectTimeoutException e) {
				showErrorMessage(getResources().getString(R.string.connection_timeout));
				mException = e;
				HIQLog.e("Exception", e);
			} catch (UnknownHostException e) {
				showErrorMessage(getResources().getString(R.string.unknown_host));
				mException = e;
				HIQLog.e("Exception", e);
			} catch (IOException e) {
				showErrorMessage(getResources().getString(R.string.exception));
				mException = e;
				HIQLog.e("Exception", e);
			}
			// Sent after every request; the handler reports mException only if one was saved.
			Message msg = new Message();
			msg.what = EXCEPTION_PROCESS;
			providerHandler.sendMessage(msg);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (providerDetails != null) {
				// A searchCompleted value of "0" means the server is still collecting prices, so
				// the same dates are requested again, without the channel parameter, and the bar
				// stays visible.
				if (providerDetails.getSearchCompleted() != null
						&& providerDetails.getSearchCompleted().equalsIgnoreCase(
								"0")) {
					 mLoadedUrl = hotelDetailUrl
							+ "?check_in_date="
							+ HIQCalendarData.getInstance().getCheckInDate()
							+ "&check_out_date="
							+ HIQCalendarData.getInstance().getCheckOutDate()
							+ "&only_price=1";
					if(HIQUtil.isNetworkAvailable()) {
						new getProviderTask(mLoadedUrl).execute();
					} else {
						showErrorPopUp(getResources().getString(R.string.no_internet_msg));					
					}
				} else {
					// Results replace the shared list, redraw the rows from it and push "Hotel
					// Price Checked" analytics; an empty or missing list shows the no-provider
					// message instead.
					if (providerDetails.getProvider() != null
							&& providerDetails.getProvider().size() > 0) {
						if(HIQConstant.selectedProvoiderArray.size()> 0){
							HIQConstant.selectedProvoiderArray.clear();
						}
						
						for (int i = 0; i < providerDetails.getProvider().size(); i++) {
							HIQConstant.selectedProvoiderArray.add(providerDetails.getProvider().get(i));
						}

						// Cleared because the rows now come from the fetched list instead of the
						// single partner from the intent.
						mProvoderUrl = null;
						LoadPartner();
						HashMap<String, Object> HotelCheckPrice = new HashMap<String, Object>();

						HotelCheckPrice.put("Hotel Name",hotelName);							
						HotelCheckPrice.put("Hotel ID",hotelId);
						if(getIntent().hasExtra("phone_number")){
							HotelCheckPrice.put("Hotel Phone Number",getIntent().getStringExtra("phone_number"));
						}
						if(getIntent().hasExtra("dest_name")){
							HotelCheckPrice.put("Destination Name",getIntent().getStringExtra("dest_name"));
						}else
							HotelCheckPrice.put("Destination Name",hotelName);
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
						try {
							// Check-in and check-out are parsed in one try block, so one bad date
							// sends both as empty strings.
							if(checkinDate!=null){
								Date date = formatter.parse(checkinDate) ; 
								HotelCheckPrice.put("From Date", date);
								Date codate = formatter.parse(checkoutDate) ; 
								HotelCheckPrice.put("To Date", codate);
							}
						} catch (ParseException e) {
							HotelCheckPrice.put("From Date", "");
							HotelCheckPrice.put("To Date", "");
							HIQExceptionHandler.getInstance().sendException(ProviderListActivity.this, e);
						}
						
						if (providerDetails!=null && providerDetails.getProvider() != null) {
							int minTariff = 0;
							int maxTariff = 0;
							String minVendor = "";
							String maxVendor = "";
							if (providerDetails.getProvider().size() > 0) {
								if(providerDetails.getProvider().size() == 0){
									minTariff = Integer.valueOf(HIQUtil.getNumberFormatter(providerDetails.getProvider().get(0).getPrice()));
									minVendor = providerDetails.getProvider().get(0).getName();
								}else{
									// Prices are cut at the first dot and compared as ints. The
									// first price sets the minimum; a lower price moves the old
									// minimum into the maximum if that is larger, then becomes the
									// minimum; a higher price replaces the maximum only if it
									// exceeds it. For 500, 300, 800: min 500, then min 300 with
									// max 500, then max 800. A price equal to the minimum changes
									// nothing, and with one provider max stays 0 and maxVendor
									// empty.
									for (int i = 0; i < providerDetails.getProvider().size(); i++) {
										String amount = providerDetails.getProvider().get(i).getPrice().toString();
										if(amount.contains("."))
											amount = amount.substring(0, amount.indexOf("."));
										if(i==0){
											String oAmount = providerDetails.getProvider().get(0).getPrice().toString();
											if(oAmount.contains("."))
												oAmount = oAmount.substring(0, oAmount.indexOf("."));
											minTariff = Integer.valueOf(oAmount);
											minVendor = providerDetails.getProvider().get(0).getName();
										}else{
											if(minTariff > Integer.valueOf(amount)){
												if(maxTariff < minTariff){
													maxTariff = minTariff;
													maxVendor = minVendor;
												}
												minTariff = Integer.valueOf(amount);
												minVendor = providerDetails.getProvider().get(i).getName();
											}else if(minTariff < Integer.valueOf(amount) && maxTariff < Integer.valueOf(amount)){
												maxTariff = Integer.valueOf(amount);
												maxVendor = providerDetails.getProvider().get(i).getName();
											}
										}
									}
								}
							}
							
							
							// The counts and extremes go into the same map that was pushed as the
							// price-check event and that goes to GA below.
							HotelCheckPrice.put("Number Of Vendors", providerDetails.getProvider().size());
							HotelCheckPrice.put("Min Tariff", HIQUtil.getNumberFormatter(String.valueOf(minTariff)));
							HotelCheckPrice.put("Max Tariff", HIQUtil.getNumberFormatter(String.valueOf(maxTariff)));
							HotelCheckPrice.put("Min Tariff Vendor", minVendor);
							HotelCheckPrice.put("Max Tariff Vendor", maxVendor);
							
							HIQLog.v("TARIFF", "___Min___"+HIQUtil.getNumberFormatter(String.valueOf(minTariff))+"-------------"+minVendor);
							HIQLog.v("TARIFF", "___Max___"+HIQUtil.getNumberFormatter(String.valueOf(maxTariff))+"-------------"+maxVendor);
						}
						
						HIQWizRocketLayer.getInstance().pushEvents("Hotel Price Checked", HotelCheckPrice);
						HIQUtil.sendEventToGAFromObject("Hotel Price Checked", "Hotel Price Checked in Android", HotelCheckPrice);
						HIQWizRocketLayer.getInstance().pushEvents("Hotel Compare Deal Screen Loaded", HotelCheckPrice);
					} else {
						fetch__best_provider_text.setText(getResources().getString(R.string.no_provider));
						fetch__best_provider_text.setVisibility(View.VISIBLE);
						noDataAvailableMsgs();	
					}
					hideHorizontalProgressBar();
				}
			} else {
				hideHorizontalProgressBar();
			}
			// Set even after a failed fetch, so leaving afterwards returns the calendar dates.
			isDateChanged = true;
		}
	}
	
	
	/**
	 * Method to hide HorizontalProgressBar
	 */
	private void hideHorizontalProgressBar() {
		// Does nothing if the bar is already hidden. Otherwise it jumps to 100 percent at once,
		// and 100 ms later it slides the bar away, hides the status text and stops the message
		// timer so the next fetch starts from the first message.
		if (horizontal_pb_layout.getVisibility() == View.VISIBLE) {
			mProgressStatus = 100;
			// Cleared so the next fetch's onPreExecute resets the bar and lets a new progress
			// thread start.
			inPreExecute = false;
			horizontal_pb.setProgress(mProgressStatus);
			progressText.setText(mProgressStatus + "%");
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
						horizontal_pb.startAnimation(filterSlideDownAnimation);
						horizontal_pb_layout.setVisibility(View.GONE);
						prog_msg_text.setVisibility(View.GONE);
						isDateNotFetched = false;
					if (timer != null) {
						timer.cancel();
						timeIsRunning = false;
						timer = null;
						mytask = null;
						time = 0;
					}
				}
			}, 100);
		}
	}

	/**
	 * Method to show error message
	 * @param error Error String
	 */
	public void showErrorMessage(final String error) {
		// Background code calls this, so the pop-up is posted to the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showErrorPopUp(error);
			}
		});

	}
	
	/**
	 * Method to show error pop-up
	 * @param error Error String
	 */
	public void showErrorPopUp(String error) {
		// Try again starts a new task on mLoadedUrl with the serial executor; Cancel closes the
		// activity with the exit animation.
		HIQDialogs.showConfirmationDialog(ProviderListActivity.this, getString(R.string.error), error, 
					getString(R.string.try_again), getString(R.string.cancel), new HIQDialogs.ClickListener() {
			@Override
			public void onPositiveButtonClick() {
				new getProviderTask(mLoadedUrl).execute();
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
	 *  Fades in each image the first time it is displayed
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		/**
		 * Static and synchronized, so the list is shared by every instance and safe to update from
		 * the image loader's threads; a URI is faded in only the first time it loads in this
		 * process.
		 */
		final static List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// Failed loads are skipped, so a URI that later loads still gets its first fade.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// Fades the image in over 500 ms.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar's home button goes through onBackPressed, so it returns the same result and
		// shared list as the back key.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
