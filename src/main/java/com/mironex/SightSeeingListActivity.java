/*
 * Shows a paged list of sightseeing attractions for one destination, loaded from the network or,
 * in offline mode, from a local database through DBManager. onCreate reads the intent extras and
 * builds the list URL with URLBuider, which appends the shared HIQSSFilterData filter suffix. It
 * then requests the attraction types and the first page. Network and database results both arrive
 * in onSuccess, keyed by RequestId. The first page creates the adapter, and later pages reached
 * through the list's load-more callback and the page's next link are appended to the same
 * sightlList. The filter screen (request 29) and the detail screen (SS_INTENT) report back through
 * onActivityResult, and footer_check keeps the filter and map buttons inactive until a list
 * response has been parsed.
 */
package com.mironex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.customui.ButteryProgressBar;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.hiq.library_listanimation.AnimationAdapter;
import com.hiq.library_listanimation.ScaleInAnimationAdapter;
import com.mironex.adapter.SightSeeingAdapter;
import com.mironex.controller.OfflineModel;
import com.mironex.controller.OfflineURLParser;
import com.mironex.data.HIQCalendarData;
import com.mironex.data.HIQSSFilterData;
import com.mironex.data.SighseeingFilterData;
import com.mironex.dialogs.HIQDialogs;
import com.mironex.dialogs.MiroNexShareDialog;
import com.mironex.error.HIQExceptionHandler;
import com.mironex.manager.HIQJson;
import com.mironex.manager.JSONParser;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.manager.bean.blog.BeenHereShortList;
import com.mironex.manager.bean.destination.Destinations;
import com.mironex.manager.bean.shortlist.ShortlistBeenhereData;
import com.mironex.manager.bean.sightseeing.AttractionParent;
import com.mironex.manager.bean.sightseeing.SightAttractions;
import com.mironex.manager.bean.sightseeing.SightParent;
import com.mironex.util.DBManager;
import com.mironex.util.HIQLog;
import com.mironex.util.HIQSharedPrefrence;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.mironex.viewer.LoadMoreListView;
import com.mironex.viewer.QuickReturnFrameLayout;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SightSeeingListActivity extends HotelBaseActivity implements
		View.OnClickListener, Animation.AnimationListener, AdapterView.OnItemClickListener,
		NetworkResponseHandler {

	/**
	 * Static, so one value is shared by every instance and outlives this one. initViews sets it to
	 * the header name, and the map click replaces it with a capitalised form just before
	 * HIQMapScreen starts.
	 */
	public static String headerTitleMap;
	private LinearLayout mBottomLayout;
	private LoadMoreListView sightListView;
	private SightSeeingAdapter sightAdapter;
	private TextView filterText, map_text, filtersortText;
	private RelativeLayout filterLayout, mapLayout;
	private EditText searchText;
	private LinearLayout more_btn, more_filters_layout;

	private Animation filterSlideDownAnimation, filterSlideUpAnimation;
	private String pre_date = null, pre_destination = null;

	/**
	 * Both are rewritten by URLBuider each time it builds a list URL. filterUrl is the shared
	 * filter suffix and baseUrl is the same URL without it; baseUrl is sent to the filter screen
	 * as "filterBaseUrl".
	 */
	private String filterUrl = "", baseUrl = "";
	private String current_date = null;
	private int mCurrentScrollState;
	/**
	 * Tags passed through LoadHotelList to getHotelSSListData. Only onCreateCheck hides the bottom
	 * bar while a page loads, so load-more requests (onScrollCheck) leave it on screen.
	 */
	private String onCreateCheck = "onCreate", onScrollCheck = "onScroll";
	private TextView filterDateText, filterHotelClassText,
			filterPriceRangeText, filterPreferredText, filterHotelType_text;
	private LinearLayout filter_date_layout,filter_hotelclass_layout,filter_price_range_layout,filter_hotelType_layout,filter_preferred_by_layout;
	private RelativeLayout filter_summarylayout;
	/**
	 * sightListData holds the most recently parsed page, and its next link drives load-more.
	 * sightTypeData holds the attraction types, and the filter button refuses to open the filter
	 * screen while it is null.
	 */
	private SightParent sightListData = null;
	private AttractionParent sightTypeData = null;

	/**
	 * Backing list handed to SightSeeingAdapter, so adding to or clearing it changes what the
	 * adapter shows. It holds every loaded page in order; list positions are one higher because of
	 * the header view.
	 */
	private ArrayList<SightAttractions> sightlList = new ArrayList<SightAttractions>();
	private TextView tvNoResult;
	private ProgressBar pd;
	private View mHeader;
	/**
	 * Request code for the detail screen. The filter screen uses the literal 29 in onClick and
	 * onActivityResult.
	 */
	private int SS_INTENT = 111;

	/**
	 * Number of filter summary rows that setFilterLayout made visible. A value above zero is what
	 * lets more_btn appear.
	 */
	private int count = 0;
	private Animation out;

	private int mProgressStatus = 0;

	/**
	 * Stays false until a GET_SIGHTSEEING_LIST response parses, and until then filter and map
	 * clicks are ignored.
	 */
	private boolean footer_check = false;

	private TextView progressText;
	private ButteryProgressBar m_oButteryProgressBar;
	private ProgressBar horizontal_pb;
	/**
	 * isDeepLinking is set whenever the "deepLinkFlow" extra exists, while isByDeepLink takes the
	 * extra's boolean value. An extra holding false therefore gives isDeepLinking true and
	 * isByDeepLink false.
	 */
	private boolean isDeepLinking = false;
	private String headerTitle;

	private ProgressDialog dialog = null;
	private Animation in;
	/**
	 * isOffline comes from the "offlineStatus" extra in initViews. isMapAvailable is written by
	 * the background thread started in getMapAvailability.
	 */
	private boolean isOffline = false,isMapAvailable = false;
	/**
	 * mLoadedUrl is the URL of the last list request, including load-more pages, and the "try
	 * again" button in showErrorPopUp requests it again.
	 */
	private String mLoadedUrl, mDestinationId = null;
	private boolean isByDeepLink = false;

	private CallbackManager callbackManager = null;
	private ShareDialog mFbShareDialog = null;
	private DBManager mDBManager = null;
	/**
	 * These stay null until onCreateOptionsMenu runs, which is why onSuccess checks them before
	 * changing their visibility.
	 */
	private MenuItem mMiSearch = null, mMiShare = null;
	/**
	 * Written on an AsyncTask worker thread in loadOfflineSightSeeing and read and cleared in
	 * onPostExecute on the UI thread.
	 */
	private Exception mException = null;

	/**
	 * Builds the screen, picks the online, offline or error path from network state and the
	 * offline flag, then records page-tracking values and sends analytics events.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_list_screen);
		footer_check = false;
		initToolbar();
		mDBManager = new DBManager();
		// initViews reads headerTitle, isDeepLinking and isOffline from the intent, and the rest
		// of onCreate depends on those values.
		initViews();
		initAnimation();
		initData();
		registerListener();
		setToolbarBgColorNC(HIQUtil.getSightseeingThemeColor());
		setToolbarTitleNC(headerTitle + " Sightseeing");
		setToolbarChanges();
		filter_summarylayout.setVisibility(View.GONE);
		isByDeepLink = getIntent().getBooleanExtra("deepLinkFlow", false);
		// Both branches build the same list URL, but the deep-link branch also requests
		// destination metadata, whose "name" later replaces headerTitle in the toolbar.
		if (isByDeepLink) {
			mDestinationId = getIntent().getStringExtra("destination_id");
			mLoadedUrl = URLBuider(mDestinationId, "sight_seeing", "");
			sendMetaDataRequest(mDestinationId);
		}else {
			mDestinationId = getIntent().getStringExtra("destination_id");
			mLoadedUrl = URLBuider(mDestinationId, "sight_seeing", "");
		}
		// With a network the first page comes from the server. In offline mode the shared filter
		// state is reset and the page is read from the database. With neither, a retry/cancel
		// dialog is shown.
		if (HIQUtil.isNetworkAvailable()) {
			pd.setVisibility(View.VISIBLE);
			showProgressBar();
			loadSSType();
			LoadHotelList(mLoadedUrl, onCreateCheck, "");
		} else if (isOffline) {
			pd.setVisibility(View.VISIBLE);
			loadSSType();
			showProgressBar();
			// The reset happens before URLBuider runs again below, so the offline URL is built
			// from the filter state as it stands after ClearAll.
			HIQSSFilterData.getInstance().ClearAll();

			// When a "hotelURL" extra exists, its value stands in for the destination id, both in
			// the list URL and in the metadata request.
			if(getIntent().hasExtra("hotelURL")){
				mLoadedUrl =URLBuider( getIntent().getStringExtra("hotelURL"), "sight_seeing","");
				sendMetaDataRequest(getIntent().getStringExtra("hotelURL"));
			}else{
				mLoadedUrl = URLBuider(mDestinationId, "sight_seeing","");
			}
			loadOfflineSightSeeing(mLoadedUrl);
		} else {
			showErrorPopUp(getResources().getString(
					R.string.no_internet_msg));
		}
		HIQUtil.changeFontFaceEditText(searchText);
		mBottomLayout.setVisibility(View.VISIBLE);

		filterLayout.setBackgroundColor(getResources().getColor(R.color.sightseeing_theme_color));
		mapLayout.setBackgroundColor(getResources().getColor(R.color.sightseeing_theme_color));

		if(isOffline){
			getMapAvailability();
		}

		// MAX_HEIGHT_DP is static, so this value applies to every QuickReturnFrameLayout from here
		// on, not only to this screen.
		QuickReturnFrameLayout.MAX_HEIGHT_DP = 50;

		// "Fetching" turns indexing off. Any other header sets the page title and path; for
		// example, header "New Delhi" with id "12" gives "sightseeinghiq/list/New_Delhi/12".
		if (!headerTitle.equalsIgnoreCase("Fetching")){
			m_strPageTitle = headerTitle + " sightseeing";
			m_strPageUrl = "sightseeinghiq/list/" + Underscored(headerTitle) + "/" + mDestinationId;
		} else {
			mAllowIndexing = false;
		}

		HIQUtil.sendScreenNameToGAWithDimension("SightSeeing List Page",1,headerTitle);

		// wizrocket Setup for last visited dest in profile section.
		HIQWizRocketLayer.getInstance().pushProfileEventSingle("LastSSDestName", headerTitle);
		HIQWizRocketLayer.getInstance().pushProfileEventSingle("LastSSDestId", mDestinationId);

		// Facebook event
		Bundle bundleFb = new Bundle();
		bundleFb.putString("Destination Name", headerTitle);
		HIQUtil.sendFacebookEvent(SightSeeingListActivity.this, "Sightseeing Listing", bundleFb);
	}

	/**
	 * Splits on single spaces and joins with underscores. "Goa " becomes "Goa" because split drops
	 * trailing empty parts, while "New  York" with two spaces becomes "New__York".
	 */
	private String Underscored(String str) {
		return TextUtils.join("_", str.split(" "));
	}

	/**
	 * Turns the URL into an OfflineModel, runs the database query on the thread pool, and passes
	 * the JSON string to onSuccess as GET_SIGHTSEEING_LIST. Offline pages therefore go through the
	 * same parsing as network pages. A null URL, a null model or a null selection delivers
	 * nothing.
	 */
	private void loadOfflineSightSeeing(String url) {
		final String queryUrl = url;
		if(queryUrl!=null){
			new AsyncTask<Void, Void, Void>()  {
				String dbResponse =null;
				@Override
				protected Void doInBackground(Void... params) {
					OfflineModel queryModel = OfflineURLParser.parseHotelQuery(SightSeeingListActivity.this, queryUrl);
					if(queryModel!=null && queryModel.getSelection()!=null){
						try {
							dbResponse = mDBManager.getSightseeingList(queryModel);
						} catch (JSONException e) {
							mException = e;
							HIQLog.e("Exception",e);
						}
					}
					return null;
				}
				@Override
				protected void onPostExecute(Void result) {
					super.onPostExecute(result);
					// After an exception dbResponse is still null, so only the error dialog
					// appears and onSuccess is not called. Clearing mException keeps a later query
					// from reporting the same error again.
					if (mException != null){
						HIQExceptionHandler.getInstance().sendException(MiroNex.getHIQApplicationContext(),mException);
						mException = null;
						hideHorizontalProgressBar();
						hideProgressBar();
						showErrorMessage(getResources().getString(R.string.exception_message),true);
					}
					if(dbResponse!=null){
						onSuccess(RequestId.GET_SIGHTSEEING_LIST.getId(), queryUrl, dbResponse);
					}
				}
			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * Runs only with a network. The reply is handled in the GET_METADATA branch of onSuccess.
	 */
	private void sendMetaDataRequest(String destinationId) {
		if(HIQUtil.isNetworkAvailable()){
			StringBuilder builder = new StringBuilder(HIQConstant.GET_METADATA);
			builder.append(destinationId);
			builder.append("?type=destination");
			new NetworkManager(this, builder.toString(), this, RequestId.GET_METADATA).executeGet();
		}
	}

	/**
	 * Builds the attraction-types URL from mDestinationId. With a network it requests it; in
	 * offline mode it looks up a stored response for that exact URL. Either result lands in the
	 * ATTRACTION_TYPE branch of onSuccess, which fills sightTypeData.
	 */
	private void loadSSType() {
		String ssTopsURL;
		if(isDeepLinking){
			ssTopsURL = URLBuider(mDestinationId, "sight_seeing", "attraction_types");
		}else{
			ssTopsURL = URLBuider(mDestinationId, "sight_seeing", "attraction_types");
		}
		if (HIQUtil.isNetworkAvailable()){
			new NetworkManager(this, ssTopsURL, this, RequestId.ATTRACTION_TYPE).executeGet();
		} else if (isOffline) {
			final String url = ssTopsURL;

			new AsyncTask<Void, Void, Void>() {

				String dbResponse =null;

				@Override
				protected Void doInBackground(Void... params) {

					dbResponse = mDBManager.getURLResponse(url);
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					if (dbResponse != null) {
						onSuccess(RequestId.ATTRACTION_TYPE.getId(), url, dbResponse);
					}
				}

			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		}
	}

	/**
	 * Empties the static selectedProvoiderArray shared through HIQConstant each time this screen
	 * is created.
	 */
	private void initData() {
		HIQConstant.selectedProvoiderArray.clear();
	}

	/**
	 * Reads intent flags, finds the views, and builds the search_header view. Most of that
	 * header's hotel-oriented parts are hidden here, and the header is attached to the list.
	 */
	private void initViews() {
		headerTitle = getIntent().getStringExtra("listing_header_name");
		if(getIntent().hasExtra("deepLinkFlow")){
			isDeepLinking = true;
		}
		if(getIntent().hasExtra("offlineStatus")){
			isOffline = getIntent().getBooleanExtra("offlineStatus",false);
		}
		headerTitleMap = headerTitle;
		tvNoResult = (TextView) findViewById(R.id.textview_no_result);
		in = AnimationUtils.loadAnimation(this,
				android.R.anim.slide_in_left);
		out = AnimationUtils.loadAnimation(this,
				android.R.anim.slide_out_right);
		m_oButteryProgressBar = (ButteryProgressBar) findViewById(R.id.butteryBar);
		sightListView = (LoadMoreListView) findViewById(R.id.hotel_list_view);

		filterText = (TextView) findViewById(R.id.filter_text);
		map_text = (TextView) findViewById(R.id.map_text);
		mBottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
		filterLayout = (RelativeLayout) findViewById(R.id.filter_layout);
		mapLayout = (RelativeLayout) findViewById(R.id.map_layout);
		progressText = (TextView) findViewById(R.id.progressText);
		HIQUtil.changeFontFace(filterText, SightSeeingListActivity.this);
		HIQUtil.changeFontFace(map_text, SightSeeingListActivity.this);
		HIQUtil.changeFontFace(tvNoResult, SightSeeingListActivity.this);
		pd = (ProgressBar) findViewById(R.id.hotel_pb);
		// Inflated with no parent because addHeaderView below attaches it to the list.
		mHeader = getLayoutInflater().inflate(R.layout.search_header, null,
				false);

		more_btn = (LinearLayout) mHeader.findViewById(R.id.more_btn);
		more_btn.setVisibility(View.GONE);
		more_filters_layout = (LinearLayout) mHeader.findViewById(R.id.more_filters_layout);

		filtersortText = (TextView) mHeader.findViewById(R.id.sort_header_text);
		filterDateText = (TextView) mHeader.findViewById(R.id.filter_date_text);
		filterHotelClassText = (TextView) mHeader.findViewById(R.id.hotelclass_text);
		filterPriceRangeText = (TextView) mHeader.findViewById(R.id.price_range_text);
		filterPreferredText = (TextView) mHeader.findViewById(R.id.preferred_text);

		filterHotelType_text = (TextView) mHeader.findViewById(R.id.hotelType_text);
		mHeader.findViewById(R.id.check_in_out_layout).setVisibility(View.GONE);
		searchText = (EditText) mHeader.findViewById(R.id.search_view);
		searchText.setVisibility(View.GONE);
		RelativeLayout rlPriceFilter = (RelativeLayout) mHeader.findViewById(R.id.rlPriceFilter);
		LinearLayout mLlPriceFilter = (LinearLayout) mHeader.findViewById(R.id.llPriceFilter);
		mLlPriceFilter.setVisibility(View.GONE);
		rlPriceFilter.setVisibility(View.GONE);

		filter_date_layout = (LinearLayout) mHeader.findViewById(R.id.filter_date_layout);
		filter_hotelclass_layout = (LinearLayout) mHeader.findViewById(R.id.filter_hotelclass_layout);
		filter_price_range_layout = (LinearLayout) mHeader.findViewById(R.id.filter_price_range_layout);
		filter_hotelType_layout = (LinearLayout) mHeader.findViewById(R.id.filter_hotelType_layout);
		filter_preferred_by_layout = (LinearLayout) mHeader.findViewById(R.id.filter_preferred_by_layout);
		filter_summarylayout = (RelativeLayout) mHeader.findViewById(R.id.filter_summarylayout);

		// The header is added here, before setScaleAdapter sets any adapter. Because of it, every
		// item position in onItemClick is one higher than its sightlList index.
		sightListView.addHeaderView(mHeader);
		more_filters_layout.setVisibility(View.GONE);
		sightListView.setHeaderDividersEnabled(false);
		sightListView.setFooterDividersEnabled(false);
		// Fills the summary rows and count from the shared filter singletons; the views it uses
		// were all looked up above.
		setFilterLayout();
		HIQUtil.changeFontFace(filterDateText, SightSeeingListActivity.this);
		HIQUtil.changeFontFace(filtersortText, this);
		HIQUtil.changeFontFace(filterHotelClassText,this);
		HIQUtil.changeFontFace(filterPriceRangeText, this);
		HIQUtil.changeFontFace(filterPreferredText, this);
		HIQUtil.changeFontFace(filterHotelType_text, this);
		initFb();

		HashMap<String , Object> hotelLandingLoaded = new HashMap<String, Object>();
		hotelLandingLoaded.put("destination Name", headerTitle);
		// initViews runs before onCreate reads destination_id, so the id is read from the intent
		// when this event is built.
		hotelLandingLoaded.put("destinationId", getIntent().getStringExtra("destination_id"));
		if(getIntent().hasExtra("flow=")) {
			hotelLandingLoaded.put("Source", getIntent().getStringExtra("flow="));
		}
		HIQWizRocketLayer.getInstance().pushEvents("SightSeeing List Page Loaded", hotelLandingLoaded);
	}

	/**
	 * Queries the database on a plain thread and stores the result in isMapAvailable. Nothing in
	 * this class waits for that thread.
	 */
	private void getMapAvailability() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				isMapAvailable = mDBManager.doesMapExists(mDestinationId);
			}
		}).start();

	}
	private void initAnimation() {
		filterSlideUpAnimation = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.filter_slide_up);
		filterSlideDownAnimation = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.filter_slide_down);
	}

	private void registerListener() {
		filterLayout.setOnClickListener(this);
		mapLayout.setOnClickListener(this);
		sightListView.setOnItemClickListener(this);
		filter_summarylayout.setOnClickListener(this);
		more_filters_layout.setOnClickListener(this);

		// Requests the next page only when the current page has a next href: from the network when
		// online, from the database in offline mode, otherwise with a no-network message. With no
		// page or no next link, the list shows its "no more results" text.
		sightListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				if (sightListData != null
						&& sightListData.get_links() != null) {
					if (sightListData.get_links().getNext() != null && sightListData.get_links().getNext().getHref()!=null) {

						if (HIQUtil.isNetworkAvailable()) {
							showProgressBar();
							LoadHotelList(sightListData.get_links().getNext().getHref(),
									onScrollCheck, "");
						} else if(isOffline){
							showProgressBar();
							loadOfflineSightSeeing(sightListData.get_links().getNext().getHref());
						} else {
							HIQUtil.noNetworkMessage();
						}
					} else {
						sightListView.onNoResultFound(getResources()
								.getString(R.string.no_more_results_found));
					}
				} else {
					sightListView.onNoResultFound(getResources().getString(
							R.string.no_more_results_found));
				}
			}
		});
	}

	private void hideProgressBar() {
		m_oButteryProgressBar.setVisibility(View.GONE);

	}

	private void showProgressBar() {
		m_oButteryProgressBar.setVisibility(View.VISIBLE);
	}

	private void hideHorizontalProgressBar() {
		// pd is the loading indicator made visible in onCreate and onActivityResult. It is hidden
		// only when it is currently shown.
		if (pd.isShown()) {
			pd.setVisibility(View.GONE);
		}
	}

	/**
	 * Slides the bottom bar in with the filter slide-up animation and collapses the extra filter
	 * rows.
	 */
	private void showSortFilterView() {
		mBottomLayout.startAnimation(filterSlideUpAnimation);
		mBottomLayout.setVisibility(View.VISIBLE);
		more_filters_layout.setVisibility(View.GONE);

	}

	/**
	 * Posts to the UI thread, so it can be called from any thread. tryAgain true gives the
	 * retry/cancel dialog. False gives an info dialog that finishes the activity when dismissed.
	 */
	private void showErrorMessage(final String error ,final boolean tryAgain) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if(tryAgain){
					showErrorPopUp(error);
				}else{
					HIQDialogs.showInfoDialog(SightSeeingListActivity.this, SightSeeingListActivity.this.getString(R.string.error), error,
							new HIQDialogs.SingleCLickListener() {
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
	 * For type "attraction_types" (any letter case) it returns the types URL. For any other type
	 * it returns the list URL plus the current HIQSSFilterData suffix, and also updates filterUrl
	 * and baseUrl as a side effect. For example, type "" and id "12" give GET_SIGHT_SEEING_LIST +
	 * DESTINATION_ID + "12" + the filter suffix.
	 */
	private String URLBuider(String dest_id, String flow,String type) {
		String FullUrl;
		if(type.equalsIgnoreCase("attraction_types")){
			FullUrl = HIQConstant.GET_SIGHTSEEING_TYPES + HIQConstant.DESTINATION_ID + dest_id;
		}else{
			filterUrl = HIQSSFilterData.getInstance().GetFilterUrl();

			String baseurl = HIQConstant.GET_SIGHT_SEEING_LIST
					+ HIQConstant.DESTINATION_ID + dest_id;

			baseUrl = baseurl;
			FullUrl =  baseurl + filterUrl;
		}
		return FullUrl;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	/**
	 * Handles three targets: the summary row toggles the extra filter rows, the filter button
	 * opens SSFilterActivity, and the map button opens HIQMapScreen. The last two do nothing until
	 * footer_check is true.
	 */
	@Override
	public void onClick(View v) {
		if (v == filter_summarylayout) {
			// more_btn is touched only when count is above zero, so with no active filters it
			// stays hidden in both directions.
			if (more_filters_layout.getVisibility() == View.VISIBLE) {
				if (count > 0) {
					more_btn.setVisibility(View.VISIBLE);
				}
				more_filters_layout.setVisibility(View.GONE);

			} else if (more_filters_layout.getVisibility() == View.GONE) {
				if (count > 0) {
					more_btn.setVisibility(View.GONE);
				}
				more_filters_layout.setVisibility(View.VISIBLE);
			}
		} else if (v == filterLayout) {
			if (footer_check) {
				if(sightTypeData != null){
					Intent intent = new Intent(SightSeeingListActivity.this,
							SSFilterActivity.class);
					intent.putExtra("filterBaseUrl", baseUrl);
					// The attraction types come from the ATTRACTION_TYPE response. The result
					// returns with code 29, which onActivityResult handles.
					intent.putParcelableArrayListExtra("attraction_types_details",sightTypeData.get_embedded().getAttraction_types());
					startActivityForResult(intent, 29);
					overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
				}else{
					HIQUtil.showToast(SightSeeingListActivity.this,"Sorry! Filters was not downloaded",Toast.LENGTH_SHORT);
				}
			}
		} else if (v == mapLayout) {
			if (footer_check) {
				headerTitleMap = getCapsHeaderName(headerTitle);
				// The map needs at least one loaded item, and the total count is taken from the
				// first item.
				if (sightlList != null && sightlList.size() > 0) {

					if (HIQUtil.isNetworkAvailable()) {

						Intent mapIntent = new Intent(SightSeeingListActivity.this,
								HIQMapScreen.class);
						mapIntent.putParcelableArrayListExtra("HotelDetail",
								sightlList);
						mapIntent.putExtra("hotel_total_count", sightlList.get(0).getTotalAttractionInDestination());
						mapIntent.putExtra("flow_checker", "sight_seeing");
						mapIntent.putExtra("offlineStatus", isOffline);

						HashMap<String, Object> HotelFilter = new HashMap<String, Object>();
						HotelFilter.put("Destination Name", headerTitle);
						HotelFilter.put("Destination ID",mDestinationId);
						HotelFilter.put("Offline Maps", "false");
						HotelFilter.put("type", "SIGHTSEEING");

						HIQWizRocketLayer.getInstance().pushEvents("List Maps", HotelFilter);
						HIQUtil.sendEventToGAFromObject("List Maps", "List Maps in Android", HotelFilter);
						startActivity(mapIntent);
						overridePendingTransition(R.anim.slide_up_to_top,
								R.anim.close_scale);
					} else if(isOffline){
						HIQUtil.showErrorPopUp(getString(R.string.no_internet_msg), false,
								getString(R.string.ok),SightSeeingListActivity.this);
					}
				}
			}
		}
	}

	/**
	 * Opens SSDetailActivity for the tapped item when online or in offline mode. The list index is
	 * the position minus one, so position 3 maps to sightlList index 2. That index is also sent as
	 * "blog_selected_pos" so onActivityResult can find the item again.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int sight_index_selected,
			long id) {

		if(isOffline || HIQUtil.isNetworkAvailable()){
			// position 0 is the list header
			if(sight_index_selected != 0){
				HashMap<String ,Object> clickedObj = new HashMap<String, Object>();
				clickedObj.put("index", sight_index_selected);
				clickedObj.put("objectName", sightlList.get(sight_index_selected -1).getDisplayName());
				clickedObj.put("objectId",sightlList.get(sight_index_selected - 1).getId());
				clickedObj.put("objectType", "Blog");

				HIQWizRocketLayer.getInstance().pushEvents("List Item Clicked", clickedObj);
				HIQUtil.sendEventToGAFromObject("List Item Clicked", "List Item Clicked in Android", clickedObj);
				Intent detailIntent = new Intent(SightSeeingListActivity.this,
						SSDetailActivity.class);
				// CLEAR_TOP removes any activities above an existing SSDetailActivity in the task
				// before it is delivered.
				detailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				detailIntent.putExtra("sightseeingId", sightlList.get(sight_index_selected - 1).getId());
				detailIntent.putExtra("dest_name", sightlList.get(sight_index_selected - 1).getDestinationName());
				detailIntent.putExtra("ss_image", sightlList.get(sight_index_selected - 1).getBestPhotoUrl());
				detailIntent.putExtra("sight_name", sightlList.get(sight_index_selected - 1).getDisplayName());
				detailIntent.putExtra("hotel_image", sightlList.get(sight_index_selected - 1).getBestPhotoUrl());
				detailIntent.putExtra("sightseeingName", sightlList.get(sight_index_selected-1).getDisplayName());
				detailIntent.putExtra("offlineStatus", isOffline);
				detailIntent.putExtra("blog_selected_pos", sight_index_selected-1);

				startActivityForResult(detailIntent,SS_INTENT);
				overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
			}
		} else {
			HIQUtil.showErrorPopUp(getResources().getString(
					R.string.no_internet_msg), false,getResources().getString(R.string.ok),SightSeeingListActivity.this);
		}
	}

	/**
	 * Wraps the adapter in a scale-in animation adapter bound to this list view, and sets the
	 * wrapper, not sightAdapter itself, on the list.
	 */
	private void setScaleAdapter() {

		AnimationAdapter animAdapter = new ScaleInAnimationAdapter(
				sightAdapter);
		animAdapter.setAbsListView(sightListView);
		sightListView.setAdapter(animAdapter);
	}

	/**
	 * Code 29 empties the list and reloads it with the new filters. Code SS_INTENT copies the
	 * shortlist flag returned by the detail screen onto that item.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode ==29) {
			if (resultCode == Activity.RESULT_OK) {
				// sightAdapter stays non-null here, so the next list response takes the append
				// branch of onSuccess, which now fills the emptied list from the start.
				sightlList.clear();
				if (sightAdapter != null) {
					sightAdapter.notifyDataSetChanged();
				}
				pd.setVisibility(View.VISIBLE);
				filterUrl = HIQSSFilterData.getInstance().GetFilterUrl();
				loadSSFilterData(filterUrl);
			}
		} else if(requestCode == SS_INTENT){

			if(data != null && data.hasExtra("blog_selected_pos")){

				int oSelPos = data.getIntExtra("blog_selected_pos", -1);
				// The default of -1 means the extra was missing, and the size check skips
				// positions beyond the items currently loaded.
				if(oSelPos != -1 && data.hasExtra("is_blog_shortlisted")){
					boolean oIsShortlist = data.getBooleanExtra("is_blog_shortlisted", false);

					if(sightlList != null && sightlList.size() > oSelPos){
						sightlList.get(oSelPos).setIsShortListed(oIsShortlist);

						if(sightAdapter != null){
							sightAdapter.notifyDataSetChanged();
						}
					}
				}
			}
		}

	}

	/**
	 * Online, the first page is requested again through getBaseUrl. In offline mode the URL is
	 * rebuilt with the current filters and read from the database. Otherwise a no-network popup is
	 * shown.
	 */
	private void loadSSFilterData(String sb) {
		if (HIQUtil.isNetworkAvailable()) {
			getBaseUrl(sb);
		} else if(isOffline){
			showProgressBar();
			String url =  URLBuider(mDestinationId, "sight_seeing","");
			mBottomLayout.setVisibility(View.GONE);
			loadOfflineSightSeeing(url);
		}else {
			HIQUtil.showErrorPopUp(getResources().getString(
					R.string.no_internet_msg), false,getResources().getString(R.string.ok),SightSeeingListActivity.this);
		}
	}
	/**
	 * Rebuilds the summary rows from HIQCalendarData and SighseeingFilterData. Each non-empty
	 * filter shows its row and adds one to count, and more_btn is shown only if count ends above
	 * zero.
	 */
	private void setFilterLayout() {
		String filterDescription = "";
		count =0;
		if(!HIQCalendarData.getInstance().getCheckInDate().equals("")){
			// If the date conversion throws, the exception is reported and the date row is still
			// shown, but with empty text.
			try {
				filterDescription = "Date: "+HIQUtil.convertDateFomatToDDMMMYYYY(HIQCalendarData.getInstance().getCheckInDate())+" to "+ HIQUtil.convertDateFomatToDDMMMYYYY(HIQCalendarData.getInstance().getCheckOutDate());
			} catch (ParseException e) {
				HIQExceptionHandler.getInstance().sendException(this, e);
			}
			current_date =filterDescription;
			filterDateText.setText(filterDescription);
			filter_date_layout.setVisibility(View.VISIBLE);
			count++;
		}else {
			filter_date_layout.setVisibility(View.GONE);
		}
		ArrayList<String> createStar = new ArrayList<String>();
		// Each stored value v adds v+1, and a value of 1 also adds "1" before it. For example,
		// ["1","3"] gives "1","2","4", displayed as "Hotel class:1,2,4".
		for (String star : SighseeingFilterData.getInstance().getStarData()) {
			int stInt = Integer.valueOf(star);
			if(stInt==1){
				createStar.add(String.valueOf(stInt));
			}
			createStar.add(String.valueOf(stInt+1));
		}
		String oRating = TextUtils.join(",", createStar.toArray());
		filterDescription ="Hotel class:"+oRating;
		if(SighseeingFilterData.getInstance().getStarData().size() > 0){
			filterHotelClassText.setText(filterDescription);
			filter_hotelclass_layout.setVisibility(View.VISIBLE);
			count++;
		}else {
			filter_hotelclass_layout.setVisibility(View.GONE);
		}

		// Only minTariff decides whether the row appears. For example, min "500" and max "2000"
		// display as "Rs.500 to Rs.2000".
		filterDescription ="Rs."+SighseeingFilterData.getInstance().minTariff+
				" to "+
				"Rs."+SighseeingFilterData.getInstance().maxTariff;

		if(! SighseeingFilterData.getInstance().minTariff.equals("")){
			filterPriceRangeText.setText(filterDescription);
			filter_price_range_layout.setVisibility(View.VISIBLE);
			count++;
		}else{
			filter_price_range_layout.setVisibility(View.GONE);
		}
		filterDescription = "Preferred by: "
				+ SighseeingFilterData
				.getInstance()
				.getPreferredByString();

		if(!SighseeingFilterData.getInstance().getPreferredByString().equals("")){
			filterPreferredText.setText(filterDescription);
			filter_preferred_by_layout.setVisibility(View.VISIBLE);
			count++;
		}else{
			filter_preferred_by_layout.setVisibility(View.GONE);
		}

		ArrayList<String> createHotelTypeList = new ArrayList<String>();
		// Each type is turned into text with String.valueOf and the results are joined with ", ".
		for (Object hotelType : SighseeingFilterData.getInstance().getHotelTypeData()) {
			createHotelTypeList.add(String.valueOf(hotelType));
		}
		String oHotelType = TextUtils.join(", ",  createHotelTypeList.toArray());
		filterDescription ="Hotel Type: "+oHotelType;
		if(SighseeingFilterData.getInstance().getHotelTypeData().size() > 0){
			filterHotelType_text.setText(filterDescription);
			filter_hotelType_layout.setVisibility(View.VISIBLE);
			count++;
		}else{
			filter_hotelType_layout.setVisibility(View.GONE);
		}
		if (count >0) {
			more_btn.setVisibility(View.VISIBLE);
		} else {
			more_btn.setVisibility(View.GONE);
		}
	}
	/**
	 * Resets the toolbar title and requests the first page built from mDestinationId and the
	 * current filters. It uses onCreateCheck, so the bottom bar is hidden until the response
	 * arrives.
	 */
	private void getBaseUrl(String baseurl) {
		setToolbarTitleNC(headerTitle + " Sightseeing");
		showProgressBar();
		LoadHotelList(URLBuider(mDestinationId, "sight_seeing",""), onCreateCheck, "" );

	}

	/**
	 * "Try again" requests mLoadedUrl again as a first-page load, and "cancel" closes the screen.
	 */
	private void showErrorPopUp(String msg) {
		HIQDialogs.showConfirmationDialog(SightSeeingListActivity.this, getString(R.string.error), msg, getString(R.string.try_again), getString(R.string.cancel), new HIQDialogs.ClickListener() {
			@Override
			public void onPositiveButtonClick() {
				showProgressBar();
				LoadHotelList(mLoadedUrl, onCreateCheck, "" );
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
	 * After a deep link, the home screen is started with CLEAR_TOP before this activity finishes;
	 * otherwise it just finishes.
	 */
	@Override
	public void onBackPressed() {
		if (isDeepLinking) {
			Intent oIntent = new Intent(SightSeeingListActivity.this,HIQHomeScreen.class);
			oIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(oIntent);
		}
		finish();
		overridePendingTransition(R.anim.open_scale, R.anim.close_translate);
	}

	/**
	 * Every call in this class passes an empty pageString, so the URL is requested unchanged.
	 */
	private void LoadHotelList(final String urlToHit, final String from,
							   final String pageString) {
		showProgressBar();
		getHotelSSListData(urlToHit + pageString, from);

	}
	/**
	 * Recording the URL first means a retry after a failed load-more requests that same page
	 * again.
	 */
	private void getHotelSSListData(String urlToHit, String from) {
		mLoadedUrl = urlToHit;
		if(from.equals(onCreateCheck)){
			mBottomLayout.setVisibility(View.GONE);
		}
		new NetworkManager(SightSeeingListActivity.this, urlToHit, this, RequestId.GET_SIGHTSEEING_LIST).executeGet();
		tvNoResult.setVisibility(View.GONE);
	}

	/**
	 * Variant with a request type: shows a toast for a completed shortlist add or remove and
	 * redraws the list.
	 */
	@Override
	public void onSuccess(final int requestId, final String requestUrl, final String requestType, final String response) {
		if(requestId == RequestId.SS_SHORTLIST.getId()){
			HIQUtil.showToast(SightSeeingListActivity.this, getString(R.string.short_list_success), Toast.LENGTH_SHORT);
			sightAdapter.notifyDataSetChanged();
		} else if(requestId == RequestId.SS_SHORTLIST_DELETE.getId()){
			HIQUtil.showToast(SightSeeingListActivity.this, getString(R.string.short_list_removed), Toast.LENGTH_SHORT);
			sightAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Dispatches on requestId. List pages, destination data, attraction types and shortlist
	 * replies are parsed into their bean classes through anonymous JSONParser callbacks, while
	 * metadata is read with JSONObject.
	 */
	@Override
	public void onSuccess(final int requestId, final String requestUrl, final String response) {

		if(requestId == RequestId.GET_SIGHTSEEING_LIST.getId()) {
			if (response != null) {
				new JSONParser(response, SightParent.class) {
					@Override
					public void onJsonSuccess(HIQJson parsedData) {
						sightListData = (SightParent) parsedData;
						sightListView.setVisibility(View.VISIBLE);
						// From here on, filter and map clicks are accepted. The analytics in
						// SendSSEventData are sent for every parsed page, including load-more
						// pages.
						footer_check = true;
						SendSSEventData();
						if (pd.isShown()) {
							pd.setVisibility(View.GONE);
						}
						hideProgressBar();
						// A null adapter means no non-empty page has been shown yet, so a
						// non-empty page creates the adapter and an empty one shows the no-result
						// text. The adapter stays null after an empty page, so later responses
						// also take this branch.
						if (sightAdapter == null) {
							if (sightListData != null && sightListData.get_embedded() != null &&
									sightListData.get_embedded().getAttractions() != null &&
									sightListData.get_embedded().getAttractions().size() > 0) {

								if (sightlList != null) {
									sightlList.clear();
								}

								if (isDeepLinking) {
									// After a deep link, the first attraction's destination id is
									// passed to toFetchDestinationLater.
									HIQUtil.toFetchDestinationLater(sightListData.get_embedded().getAttractions().get(0).getDestinationId());
								}
								sightlList.addAll(sightListData.get_embedded().getAttractions());
								sightAdapter = new SightSeeingAdapter(SightSeeingListActivity.this, sightlList, headerTitle, pd, isOffline);

								setScaleAdapter();
								mBottomLayout.setVisibility(View.VISIBLE);
								if(mMiShare != null){
									mMiShare.setVisible(true);
								}
								if(mMiSearch != null){
									mMiSearch.setVisible(true);
								}
							} else {
								if(mMiShare != null){
									mMiShare.setVisible(false);
								}
								if(mMiSearch != null){
									mMiSearch.setVisible(false);
								}
								tvNoResult.setVisibility(View.VISIBLE);
								tvNoResult.setText(getResources().getString(R.string.no_sight_available));
							}
						} else {
							// A page without an embedded block shows the no-result message.
							if (sightListData != null && sightListData.get_embedded() != null
									&& sightListData.get_embedded().getAttractions() != null
									&&
									sightListData.get_embedded().getAttractions().size() > 0) {
								sightlList.addAll(sightListData.
										get_embedded().getAttractions());
								sightAdapter.notifyDataSetChanged();
								// Tells the list the load-more request has finished.
								sightListView.onLoadMoreComplete();
								if (sightAdapter.getCount() == 1) {

								}

								if(mMiShare != null){
									mMiShare.setVisible(true);
								}
								if(mMiSearch != null){
									mMiSearch.setVisible(true);
								}
								mBottomLayout.setVisibility(View.VISIBLE);
								filter_summarylayout.setVisibility(View.GONE);
								tvNoResult.setVisibility(View.GONE);
							} else {
								if(mMiShare != null){
									mMiShare.setVisible(false);
								}
								if(mMiSearch != null){
									mMiSearch.setVisible(false);
								}
								tvNoResult.setVisibility(View.VISIBLE);
								tvNoResult.setText(getResources().getString(R.string.no_sight_available));
								mBottomLayout.setVisibility(View.VISIBLE);
							}
						}
					}

					@Override
					public void onJsonFailure(String message) {
						// A parse failure shows the closing info dialog, not the retry dialog.
						showErrorMessage(getResources().getString(R.string.exception), false);
					}
				};
			} else {
				showErrorMessage(getResources().getString(R.string.exception_message),true);
			}
		} else if (requestId == RequestId.GET_DESTINATION_DATA.getId()) {
			if (response != null) {
				new JSONParser(response, Destinations.class) {

					@Override
					public void onJsonSuccess(HIQJson parsedData) {
						// The raw response is saved in shared preferences before the landing
						// screen opens.
						if (parsedData != null) {
							HIQSharedPrefrence.putString("destinationResponse",
									response, SightSeeingListActivity.this);
							invokeDestinationScreen((Destinations) parsedData);
						} else {
							HIQUtil.showToast(SightSeeingListActivity.this,
									SightSeeingListActivity.this
											.getString(R.string.nodata_available),
									Toast.LENGTH_SHORT);
						}
					}

					@Override
					public void onJsonFailure(String message) {
						HIQUtil.showToast(SightSeeingListActivity.this,
								SightSeeingListActivity.this
										.getString(R.string.invalid_server_response),
								Toast.LENGTH_SHORT);
					}
				};
			}
		} else if(requestId ==RequestId.ATTRACTION_TYPE.getId())  {
			if(response != null) {
				new JSONParser(response,AttractionParent.class) {
					@Override
					public void onJsonSuccess(HIQJson parsedData) {
						sightTypeData = (AttractionParent)parsedData;
					}
					@Override
					public void onJsonFailure(String message) {
						showErrorMessage(getResources().getString(R.string.exception),false);
					}
				};
			}
		} else if (requestId == RequestId.GET_METADATA.getId()) {
			if (response != null) {
				try{
					JSONObject dataObject = new JSONObject(response);
					if(dataObject != null){
						// getString throws JSONException when "name" is missing; the exception is
						// reported and the title is left unchanged.
						headerTitle= dataObject.getString("name");
						setToolbarTitleNC(headerTitle + " Sightseeing");
					}
				}catch (JSONException e) {
					HIQExceptionHandler.getInstance().sendException(SightSeeingListActivity.this,e);
				}
			}
		} else if(requestId == RequestId.SS_SHORTLIST.getId()){
			// A shortlist add reply redraws the list when its status code is 1; a remove reply
			// does so when its status message is "Removed". Parse failures redraw the list too.
			new JSONParser(response,BeenHereShortList.class) {
				@Override
				public void onJsonSuccess(HIQJson parsedData) {
					BeenHereShortList oBeenHereDetails = (BeenHereShortList) parsedData;
					if(oBeenHereDetails != null &&  oBeenHereDetails.getStatusCode() == 1)  {
						sightAdapter.notifyDataSetChanged();
					}
				}
				@Override
				public void onJsonFailure(String message) {
					sightAdapter.notifyDataSetChanged();
				}
			};
		} else if(requestId == RequestId.SS_SHORTLIST_DELETE.getId()){
			new JSONParser(response,BeenHereShortList.class) {
				@Override
				public void onJsonSuccess(HIQJson parsedData) {
					BeenHereShortList oBeenHereDetails =(BeenHereShortList) parsedData;
					if(oBeenHereDetails != null &&  oBeenHereDetails.getStatusMessage().equals("Removed")) {
						sightAdapter.notifyDataSetChanged();
					}
				}
				@Override
				public void onJsonFailure(String message) {
					sightAdapter.notifyDataSetChanged();
				}
			};
		}
		// Runs after every response handled here, collapsing the extra filter rows and showing
		// more_btn again when filters are active.
		if (more_filters_layout.getVisibility() == View.VISIBLE) {
			if (count > 0) {
				more_btn.setVisibility(View.VISIBLE);
			}
			more_filters_layout.setVisibility(View.GONE);

		}

	}

	/**
	 * Variant with an object and a view; this screen does nothing with it.
	 */
	@Override
	public void onSuccess(final int requestId, final String requestUrl, final String response, final Object object, View view){

	}

	/**
	 * Sends list events under both "List" and "SS List" with the destination, the source and
	 * whether a filter is applied. The source is "DeepLink" or the "flow=" extra. When filters are
	 * applied, a "Filters Applied" event also goes out.
	 */
	private void SendSSEventData() {

		HashMap<String ,Object> HotelFilter = new HashMap<String ,Object>();
		HotelFilter.put("Destination Name", headerTitle);
		HotelFilter.put("Destination ID", mDestinationId);
		String source = ( isByDeepLink ? "DeepLink" : getIntent().getStringExtra("flow="));
		HotelFilter.put("source",source);
		HotelFilter.put("type", "SIGHTSEEING");
		HotelFilter.put("Filter", (HIQSSFilterData.getInstance().m_FilterAdded ? "yes" : "no"));
		HIQWizRocketLayer.getInstance().pushEvents("List", HotelFilter);
		HIQWizRocketLayer.getInstance().pushEvents("SS List", HotelFilter);
		HIQUtil.sendEventToGAFromObject("List", "List in Android", HotelFilter);
		HIQUtil.sendEventToGAFromObject("SS List", "List in Android", HotelFilter);

		if(HIQSSFilterData.getInstance().m_FilterAdded){

			// The filter lists are joined with no separator, so ["Museum","Park"] becomes
			// "MuseumPark". The later put of "type" overwrites the joined type list, so the event
			// carries "SIGHTSEEING".
			HotelFilter.put("type",
					TextUtils.join("",
							HIQSSFilterData.getInstance().getSSTypeData().toArray()));
			HotelFilter.put("best time",
					TextUtils.join("",
							HIQSSFilterData.getInstance().getBestTimeData().toArray()));
			HotelFilter.put("filtertype",
					TextUtils.join("",
							HIQSSFilterData.getInstance().getLengthOfVisitData().toArray()));
			HotelFilter.put("type", "SIGHTSEEING");
			HIQWizRocketLayer.getInstance().pushEvents("Filters Applied", HotelFilter);
			HIQUtil.sendEventToGAFromObject("Filters Applied", "Filters Applied in Android", HotelFilter);
		}
	}

	@Override
	public void onFailure(int statusCode, int requestId, String  requestTag, Exception exception) {
		// A failed list request hides both progress bars and offers a retry of mLoadedUrl.
		if (requestId == RequestId.GET_SIGHTSEEING_LIST.getId()) {
			showErrorMessage(getResources().getString(R.string.exception_message),true);
			hideHorizontalProgressBar();
			hideProgressBar();
		}
		// requestTag holds the object id as text. A failed add removes the locally stored
		// shortlist row again, and a failed remove inserts it back as type "sightseeing", so the
		// database matches the server after either failure.
		if(requestId == RequestId.SS_SHORTLIST.getId()){
			HIQUtil.showToast(SightSeeingListActivity.this, getString(R.string.short_list_failure),Toast.LENGTH_SHORT);
			int rowId = Integer.valueOf(requestTag);
			mDBManager.removeShortlistBeenHere(rowId);
			sightAdapter.notifyDataSetChanged();
		} else if(requestId == RequestId.SS_SHORTLIST_DELETE.getId()) {
			HIQUtil.showToast(SightSeeingListActivity.this, getString(R.string.short_list_failure),Toast.LENGTH_SHORT);
			ShortlistBeenhereData oData = new ShortlistBeenhereData();
			oData.objectId = Integer.valueOf(requestTag);
			oData.objectType = "sightseeing";
			mDBManager.insertShortlist(oData);
			sightAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Redraws the list on return, so shortlist changes made on other screens show in the rows.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (sightAdapter != null)
			sightAdapter.notifyDataSetChanged();

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	/**
	 * Dismisses the progress dialog if one is showing and stores the destination id in
	 * preferences. It then starts the landing screen with CLEAR_TOP and finishes this one.
	 */
	private void invokeDestinationScreen(Destinations destinationOverviewResponse) {
		if (dialog != null && dialog.isShowing() && !isFinishing()) {
			dialog.dismiss();
		}
		Intent intent = new Intent(this, LandingPageActivity.class);
		intent.putExtra("from", "search");
		intent.putExtra("destination_object", destinationOverviewResponse);
		HIQSharedPrefrence.putString("destination_id", destinationOverviewResponse.getId(), this);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.open_translate, R.anim.close_scale);

	}

	/**
	 * Upper-cases the first character in the English locale and keeps the rest unchanged, so "goa"
	 * becomes "Goa".
	 */
	private String getCapsHeaderName(String name) {
		char toUp = name.charAt(0);
		String nameEnd = "" + toUp;
		String upperTitle = nameEnd.toUpperCase(Locale.ENGLISH);
		return upperTitle + name.substring(1);
	}

	/**
	 * Replaces every space with an underscore, so "New Delhi" becomes "New_Delhi".
	 */
	private String getShareableName(String name) {
		if (name.contains(" ")) {
			name = name.replaceAll(" ", "_");
		}
		return name;
	}


	/**
	 * Shows the share dialog with the link only when a link share can be shown; otherwise nothing
	 * happens.
	 */
	public void shareToFb(String hotelListURL) {
		if (ShareDialog.canShow(ShareLinkContent.class)) {
			ShareLinkContent.Builder linkBuilder = new ShareLinkContent.Builder();
			linkBuilder.setContentUrl(Uri.parse(hotelListURL));
			mFbShareDialog.show(linkBuilder.build());
		}
	}

	/**
	 * The SDK is initialised before the callback manager and share dialog are created. The share
	 * callbacks do nothing.
	 */
	private void initFb() {
		FacebookSdk.sdkInitialize(getApplicationContext());
		callbackManager = CallbackManager.Factory.create();
		mFbShareDialog = new ShareDialog(this);
		mFbShareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {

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
	 * Keeps the search and share items so list responses can hide them on an empty result and show
	 * them again later.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		getMenuInflater().inflate(R.menu.menu_hotel_ss_list, menu);

		mMiSearch = menu.findItem(R.id.menu_search);
		mMiShare = menu.findItem(R.id.menu_share);

		HIQLog.d("SSList", "menu");
		return true;
	}

	/**
	 * Home behaves like back, search opens SearchScreen for this destination, and share builds a
	 * web URL for the list when it is visible. Any other item goes to the base class.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		if (item.getItemId() == android.R.id.home){
			onBackPressed();
		} else if (item.getItemId() == R.id.menu_search) {
			Intent search_intent = new Intent(SightSeeingListActivity.this, SearchScreen.class);
			search_intent.putExtra("search_for", "sight");
			search_intent.putExtra("destination_id", mDestinationId);
			search_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(search_intent);
		} else if (item.getItemId() == R.id.menu_share) {
			if(sightListView.getVisibility() == View.VISIBLE){

				String completeURL = "";
				// A filter URL longer than one character adds "?" and the shared filter part. One
				// trailing "&" is then removed, so a filter part of "type=1&" ends the URL with
				// "?type=1".
				if (HIQSSFilterData.getInstance().GetFilterUrl().length() > 1) {
					String filterPart = HIQSSFilterData.getInstance().getSharingFilterURL();
					completeURL = "http://www.tripguide.example/sightseeing/list/"
							+ getShareableName(headerTitle) + "/"
							+ getShareableName(mDestinationId);
					completeURL = completeURL.concat("?").concat(
							filterPart);
				} else {
					completeURL = "http://www.tripguide.example/sightseeing/list/"
							+ getShareableName(headerTitle) + "/"
							+ getShareableName(mDestinationId);
				}
				if(completeURL.endsWith("&")){
					completeURL = completeURL.substring(0, completeURL.length() -1);
				}
				Intent listIntent = new Intent(Intent.ACTION_SEND);
				listIntent.putExtra(Intent.EXTRA_TEXT, completeURL);
				listIntent.setType("text/plain");

				new MiroNexShareDialog(this, listIntent).setProperties("Sightseeing List", mDestinationId, headerTitle);
			}
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

}
