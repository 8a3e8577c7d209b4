/*
 * Shows a paged list of weekend getaway destinations for one city, with a row of tag buttons that
 * filter the list by destination type. init reads the city from the intent, and
 * getWeekendGetawayList sends two GET requests, one for the list and one for the tags. onSuccess
 * parses each response into mWeekendGetawayData or mDestTagList, and SetWeekendData renders only
 * once both are present. Tag clicks rebuild the URL through refreshList, and scrolling follows the
 * page's next link. A deeplink with no destination id first looks up the nearest destination, and
 * shortlist and been-here replies update the adapter rows and the local DBManager records.
 */
package com.mironex.holidays;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mironex.BaseDrawerActivity;
import com.mironex.HIQConstant;
import com.mironex.HIQHomeScreen;
import com.mironex.R;
import com.mironex.SearchScreen;
import com.mironex.adapter.WeekendGetawayAdapter;
import com.mironex.data.HIQCalendarData;
import com.mironex.data.Singleton;
import com.mironex.manager.HIQJson;
import com.mironex.manager.JSONParser;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.manager.bean.blog.BeenHereShortList;
import com.mironex.manager.bean.shortlist.ShortlistBeenhereData;
import com.mironex.manager.bean.weekendGetaway.DestinationTypes;
import com.mironex.manager.bean.weekendGetaway.DestinationTypesList;
import com.mironex.manager.bean.weekendGetaway.WeekendDestination;
import com.mironex.manager.bean.weekendGetaway.WeekendGetawayList;
import com.mironex.util.DBManager;
import com.mironex.util.HIQSharedPrefrence;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.mironex.viewer.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeekendGetawaysListActivity extends BaseDrawerActivity implements NetworkResponseHandler {

	/**
	 * Holds only the most recently parsed page. Each WEEKEND_LIST response replaces it, so during
	 * paging its next link always points past the newest page.
	 */
	private WeekendGetawayList mWeekendGetawayData;
	private WeekendGetawayAdapter mWeekendGetawayListAdapter;
	private LoadMoreListView mWeekendGetawayList = null;
	/**
	 * Set from the "weekendDeeplink" extra. It switches the first request and refreshList to the
	 * city endpoints and makes back start the home screen.
	 */
	private boolean m_bDeeplink = false;
	/**
	 * True while a next-page request is in flight, so onLoadMore and getWeekendGetawayList send no
	 * duplicate. It is cleared when a page is rendered or fails, or when the network is down.
	 */
	private boolean isLoadingMore;
	/**
	 * True when the next list response must replace the adapter rows instead of appending to them,
	 * as after a tag change or a city change.
	 */
	private boolean mRefreshingList;
	/**
	 * Tag types from the WEEKEND_LIST_TAGS response. SetWeekendData does nothing until both this
	 * field and mWeekendGetawayData are non-null.
	 */
	private DestinationTypesList mDestTagList;
	private static final int SEARCH_DEST_LIST = 1478;
	public ProgressBar mLoading;
	public String mDestination;
	public String mDestinationId;
	/**
	 * Comma-separated ids of the selected tags, written by refreshList, for example "3,7". It is
	 * static, so every instance shares it and it outlives this screen.
	 */
	public static String mTagSelectedText = "";
	public static String mSourceCity = "";
	private DBManager mDBManager = null;
	/**
	 * Check-in and check-out query suffix appended to every list URL. It stays "" until a check-in
	 * date is known, and otherwise keeps its last value.
	 */
	private String date="";
	/**
	 * Once a tag is clicked, SetWeekendData stops rebuilding the tag buttons, so later responses
	 * keep the user's selection. Only a city change from search resets it.
	 */
	private boolean mTagSelected;

	/**
	 * Display names of the selected tags, rebuilt on each refreshList and used only for the
	 * analytics event.
	 */
	private ArrayList<String> mSelectedTagNameList = new ArrayList<>();

	private View.OnClickListener mTagClickListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weekend_getaways_list);
		setActivityContext(this);
		mDBManager = new DBManager();
		// With no check-in date in the shared calendar, both dates are restored from preferences
		// before init runs. This lets the first request carry the date suffix.
		if(HIQCalendarData.getInstance().getCheckInDate().equals("")){
			HIQCalendarData.getInstance().setCheckInDate(HIQSharedPrefrence.getString("checkindate", this));
			HIQCalendarData.getInstance().setCheckOutDate(HIQSharedPrefrence.getString("checkoutdate", this));
		}
		// Must run before the analytics below, because it fills mDestination, mDestinationId and
		// m_bDeeplink from the intent.
		init();

		HIQUtil.sendScreenNameToGAWithDimension("Weekend Ideas List Screen", 1,mDestination);
		HashMap<String, Object> eventParams = new HashMap<String, Object>();
		// The source is "DeepLink" for deeplinks, otherwise the intent extra whose key is
		// literally "flow=".
		eventParams.put("source", m_bDeeplink ? "DeepLink" : getIntent().getStringExtra("flow="));
		eventParams.put("Destination Id",mDestinationId);
		eventParams.put("Destination Name",mDestination);

		HIQWizRocketLayer.getInstance().pushEvents("List", eventParams);

		HIQUtil.sendEventToGAFromObject("List", "List in Android", eventParams);

		HIQWizRocketLayer.getInstance().pushProfileEventSingle("LastWeekEndCityName",mDestination);

		HIQWizRocketLayer.getInstance().pushProfileEventSingle("LastWeekEndCityId",mDestinationId);

		Bundle bundleFb = new Bundle();
		bundleFb.putString("Source Destination Name", mDestination);
		HIQUtil.sendFacebookEvent(this,"Weekend Destination List" , bundleFb);

	}

	private void init() {

		Intent intent = getIntent();
		mWeekendGetawayList = (LoadMoreListView) findViewById(R.id.awgl_listview_destination);
		mLoading = (ProgressBar) findViewById(R.id.abl_progress);

		final LinearLayout layout_tags = (LinearLayout) findViewById(R.id.tags);
		TextView headText = (TextView) findViewById(R.id.header_text);
		ImageView logoImg = (ImageView) findViewById(R.id.imageview_back);

		getLayoutInflater();

		// With no intent, the fields keep their defaults and the header shows null.
		if(intent != null) {
			mDestination = intent.getStringExtra("destination");
			mDestinationId = intent.getStringExtra("destinationId");
			m_bDeeplink = intent.getBooleanExtra("weekendDeeplink", false);
		}
		mSourceCity = mDestination;
		headText.setText(mDestination);
		// Tapping the city name opens city search. onActivityResult handles the result under
		// SEARCH_DEST_LIST.
		headText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent search_intent = new Intent(WeekendGetawaysListActivity.this, SearchScreen.class);
				search_intent.putExtra("search_for", "city");
				search_intent.putExtra("channelName","global");
				search_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(search_intent, SEARCH_DEST_LIST);
			}
		});

		logoImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// Each tag button's tag string is "uns:<id>" or "sel:<id>", and a click swaps the prefix,
		// for example "uns:12" becomes "sel:12". refreshList later reads these prefixes to build
		// the filter, so the format must stay in step with SetWeekendData.
		mTagClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				boolean selectedTag = !view.isSelected();
				view.setSelected(selectedTag);

				if (selectedTag) {
					String tag = view.getTag().toString().replace("uns", "sel");
					view.setTag(tag);
					((Button)view).setTextColor(getResources().getColor(R.color.white));

					HashMap<String, Object> oObj = new HashMap<String, Object>();
					oObj.put("DestinationName",mDestination);
					oObj.put("Destinationid",mDestinationId);
					oObj.put ("WeekendDate",HIQCalendarData.getInstance().getCheckInDate());

					// The type id is the part after the colon. A tag with no colon would throw
					// here.
					int nId = Integer.valueOf(tag.split(":")[1]);
					int nIndex = -1;

					// nIndex counts every type up to the match, giving its position in the list.
					// The loop does not break, so if ids repeat, the last match wins. If nothing
					// matches, the event is sent without name, id or index.
					for(DestinationTypes oEachType:mWeekendGetawayData.getAllDestinationTypes())
					{
						nIndex++;
						if(oEachType.getId() == nId)
						{
							oObj.put("name"  , oEachType.getName());
							oObj.put("id"    , oEachType.getId());
							oObj.put("index" , nIndex);
						}
					}
					HIQWizRocketLayer.getInstance().pushEvents("Weekend Tag Clicked", oObj);
					HIQUtil.sendEventToGAFromObject("Weekend Tag Clicked", "Weekend Tag Clicked in Android", oObj);
				}else{
					String tag = view.getTag().toString().replace("sel", "uns");
					view.setTag(tag);
					((Button)view).setTextColor(getResources().getColor(R.color.black));
				}
				// refreshList reads every button's current prefix, so it must run after the tag
				// string above has been updated.
				refreshList();
				// Set after the refresh so the response rendered next keeps the existing buttons
				// and their selected state.
				mTagSelected = true;
			}
		};

		mWeekendGetawayList.setOnLoadMoreListener(loadMoreListener);

		// A null URL means the first load of both the list and the tags.
		getWeekendGetawayList(null);

	}
	@Override
	public void onBackPressed() {
		// For deeplinks, the home screen is started with CLEAR_TOP before super finishes this
		// screen, so back leads to home.
		if(m_bDeeplink){
			Intent oIntent = new Intent(this,HIQHomeScreen.class);
			oIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(oIntent);
		}
		super.onBackPressed();
	}

	private void refreshList(){
		// Picks the base endpoint the same way as the first load, using the city variant for
		// deeplinks. The destination id and tag filter are appended, but not the date, because
		// getWeekendGetawayList adds that.
		StringBuilder url = new StringBuilder(HIQConstant.WEEKEND_LIST);
		if(m_bDeeplink){
			url = new StringBuilder(HIQConstant.WEEKEND_LIST_CITY);
		}
		final LinearLayout layout_tags = (LinearLayout) findViewById(R.id.tags);
		// The tag row is hidden while reloading. SetWeekendData shows it again when a non-empty
		// result arrives.
		findViewById(R.id.tag_scroll).setVisibility(View.INVISIBLE);
		url.append(mDestinationId);

		String destinationTypeId = "&destination_type_ids=";
		String tags = "";
		mSelectedTagNameList.clear();
		// Each child of the tags layout is the card inflated in SetWeekendData, and its first
		// child is the Button. For example, buttons "sel:3", "uns:5", "sel:7" give tags "3,7" and
		// append "&destination_type_ids=3,7".
		for(int i = 0; i < layout_tags.getChildCount(); i++){
			ViewGroup group = (ViewGroup) layout_tags.getChildAt(i);
			Button tag = (Button) group.getChildAt(0);
			String t = tag.getTag().toString();
			if(t.contains("sel")){
				if (tags.equals("")){
					tags += t.split(":")[1];
				}
				else{
					tags += "," + t.split(":")[1];
				}
				mSelectedTagNameList.add(tag.getText().toString());
			}
		}
		mTagSelectedText = tags;
		// With no tag selected, the URL has no type filter and returns the unfiltered list.
		if(!tags.equals("")){
			url.append(destinationTypeId).append(tags);
		}

		// This makes getWeekendGetawayList send the request even while a page load is pending, and
		// makes SetWeekendData replace the rows.
		mRefreshingList = true;
		//Adding analytics
		HashMap<String, Object> eventParams = new HashMap<String, Object>();
		eventParams.put("destination_name", mDestination);
		eventParams.put("destination_id",mDestinationId);
		eventParams.put("selected_category", TextUtils.join(",", mSelectedTagNameList.toArray()));

		HIQWizRocketLayer.getInstance().pushEvents("Weekend Ideas List Screen Loaded", eventParams);

		// Empties the visible rows so old results are not shown under the new filter while
		// loading.
		if (mWeekendGetawayListAdapter != null){
			mWeekendGetawayListAdapter.setDestinations(null);
			mWeekendGetawayListAdapter.notifyDataSetChanged();
		}

		getWeekendGetawayList(url.toString());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		// Search returns resultCode 100 with an id and a name. The name is cut at its first comma,
		// for example "Goa, India" becomes "Goa".
		if (requestCode == SEARCH_DEST_LIST && resultCode == 100 && data != null){

			mDestinationId = data.getStringExtra("id");
			mDestination = data.getStringExtra("name").split(",")[0];

			((TextView)findViewById(R.id.header_text)).setText(mDestination);
			LinearLayout layout_tags = (LinearLayout) findViewById(R.id.tags);

			// Both parts are cleared so SetWeekendData waits for the new city's list and tags,
			// rather than mixing in the old ones.
			mWeekendGetawayData = null;
			mDestTagList = null;

			// Old buttons are removed, and clearing mTagSelected lets the new city's tags be
			// built. The tag-filter static is not reset here.
			layout_tags.removeAllViews();

			// The null-URL request below ignores this flag, but SetWeekendData uses it to replace
			// the rows once the adapter exists.
			mRefreshingList = true;
			mTagSelected = false;

			if (mWeekendGetawayListAdapter != null){
				mWeekendGetawayListAdapter.setDestinations(null);
				mWeekendGetawayListAdapter.notifyDataSetChanged();
			}

			getWeekendGetawayList(null);
		}

		// For request code 10, the row at "wgSelectedPos" gets the returned shortlist flag, but
		// only when "is_blog_shortlisted" is present.
		if(requestCode == 10 && data != null){

			if(data.hasExtra("wgSelectedPos")){

				int oSelPos = data.getIntExtra("wgSelectedPos",-1);
				boolean oIsShortlist = data.getBooleanExtra("is_blog_shortlisted", false);
				if(data.hasExtra("is_blog_shortlisted")){
					mWeekendGetawayListAdapter.getDestinations().get(oSelPos).setIsShortListed(oIsShortlist);
					mWeekendGetawayListAdapter.notifyDataSetChanged();
				}
			}

		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	private LoadMoreListView.OnLoadMoreListener loadMoreListener = new LoadMoreListView.OnLoadMoreListener() {

		@Override
		public void onLoadMore() {
			// Skips the request while a page is in flight. With no next href, it only stops the
			// load-more footer.
			if (!isLoadingMore){
				if (mWeekendGetawayData.get_links() != null && mWeekendGetawayData.get_links().getNext() != null && mWeekendGetawayData.get_links().getNext().getHref()!= null) {
					getWeekendGetawayList(mWeekendGetawayData.get_links().getNext().getHref());
				}
				else {
					mWeekendGetawayList.onLoadMoreComplete();
				}
			}

		}
	};

	/**
	 * Works in three modes. A null URL is the first load of list and tags, or a location lookup. A
	 * URL with mRefreshingList is a filter reload with the spinner shown. Any other URL is a next
	 * page, sent only when no page request is pending.
	 */
	private synchronized void getWeekendGetawayList(String url){

		if(HIQUtil.isNetworkAvailable())
		{

			if(!HIQCalendarData.getInstance().getCheckInDate().equals("")){
				// Builds a suffix such as "&check_in_date=A&check_out_date=B" from the shared
				// calendar. It is appended to every URL sent below.
				date = ("&check_in_date="+HIQCalendarData.getInstance().getCheckInDate()+"&check_out_date="+HIQCalendarData.getInstance().getCheckOutDate());

			}
			if(url == null){
				mLoading.setVisibility(View.VISIBLE);
				if(m_bDeeplink)
				{
					// For a deeplink without an id, the nearest destination is looked up with
					// limit=1. A latitude of "0.0" is treated as unknown, so the coordinates are
					// left out.
					if (mDestinationId != null) {
						new NetworkManager(this, HIQConstant.WEEKEND_LIST_CITY + mDestinationId+date, this, RequestId.WEEKEND_LIST).executeGet();
						new NetworkManager(this, HIQConstant.WEEKEND_LIST_TAGS_CITY + mDestinationId+date, this, RequestId.WEEKEND_LIST_TAGS).executeGet();
					}else if(!Singleton.getInstance().userinfo.latitude.equals("0.0")){
						String nUrl = HIQConstant.GET_MAPSEARCH_DESTINATION+"latitude="+Singleton.getInstance().userinfo.latitude+"&longitude="+Singleton.getInstance().userinfo.longitude+"&mode=latlong&fetch_type=destinations&limit=1";
						new NetworkManager(this,nUrl,this, RequestId.GET_LOCATIONS).executeGet();
					}else {
						String nUrl = HIQConstant.GET_MAPSEARCH_DESTINATION+"&mode=latlong&fetch_type=destinations&limit=1";
						new NetworkManager(this,nUrl,this, RequestId.GET_LOCATIONS).executeGet();
					}

				}else {
					new NetworkManager(this, HIQConstant.WEEKEND_LIST + mDestinationId+date, this, RequestId.WEEKEND_LIST).executeGet();
					new NetworkManager(this, HIQConstant.WEEKEND_LIST_TAGS + mDestinationId+date, this, RequestId.WEEKEND_LIST_TAGS).executeGet();
				}
			}
			else{
				if (mRefreshingList) {
					mLoading.setVisibility(View.VISIBLE);
					// A refresh ignores isLoadingMore and does not set it, so it can overlap a
					// page load.
					new NetworkManager(this, url+date, this, RequestId.WEEKEND_LIST).executeGet();
				}
				else {
					if (!isLoadingMore){
						isLoadingMore = true;
						new NetworkManager(this, url+date, this, RequestId.WEEKEND_LIST).executeGet();
					}
				}
			}
		}
		else
		{
			// Offline: the load-more footer is released and no request is sent. The spinner is
			// left as it is.
			isLoadingMore = false;
			mWeekendGetawayList.onLoadMoreComplete();
		}
	}

	/**
	 * Called after each list or tag response. Whichever of the two arrives second triggers
	 * rendering, because nothing happens until both are non-null.
	 */
	private void SetWeekendData(){

		if (mWeekendGetawayData != null && mDestTagList != null){
			if (mWeekendGetawayData.get_embedded().getWeekend_destinations().size() > 0){

				// Copies the tag types into the list data, which the tag click handler searches by
				// id for analytics.
				mWeekendGetawayData.setAllDestinationTypes(mDestTagList.getAllDestinationTypes());
				mWeekendGetawayList.setVisibility(View.VISIBLE);
				findViewById(R.id.tag_scroll).setVisibility(View.VISIBLE);
				findViewById(R.id.no_results).setVisibility(View.GONE);
				// The first non-empty result creates the adapter. Later results either replace the
				// rows on a refresh or are appended as a next page.
				if (mWeekendGetawayListAdapter == null){
					mLoading.setVisibility(View.GONE);
					mRefreshingList = false;
					mWeekendGetawayListAdapter = null;
				 	mWeekendGetawayListAdapter = new WeekendGetawayAdapter(this, mWeekendGetawayData);
					mWeekendGetawayList.setAdapter(mWeekendGetawayListAdapter);
				 	mWeekendGetawayListAdapter.notifyDataSetChanged();
				}
				else if(mRefreshingList) {
					mLoading.setVisibility(View.GONE);
					mRefreshingList = false;
					mWeekendGetawayListAdapter.setDestinations(mWeekendGetawayData.get_embedded().getWeekend_destinations());
				}
				else {
					// The next page's rows are appended, and the page lock is released so
					// onLoadMore can request another.
					mWeekendGetawayListAdapter.addDestinations(mWeekendGetawayData.get_embedded().getWeekend_destinations());
					isLoadingMore = false;
					mWeekendGetawayList.onLoadMoreComplete();
				}
				if(mWeekendGetawayData.getAllDestinationTypes() != null){
					LinearLayout layout_tags = (LinearLayout) findViewById(R.id.tags);
					// Buttons are rebuilt from scratch only until the user selects a tag. Each
					// starts unselected as "uns:<id>".
					if (!mTagSelected){
						layout_tags.removeAllViews();
						for(int i = 0 ; i < mWeekendGetawayData.getAllDestinationTypes().size() ; i++ ) {
							CardView fragment = (CardView) getLayoutInflater().inflate(R.layout.fragment_getaway_type, layout_tags, false);
							Button button = (Button) fragment.findViewById(R.id.button);
							button.setText(mWeekendGetawayData.getAllDestinationTypes().get(i).getName());
							button.setOnClickListener(mTagClickListener);
							button.setTag("uns:"+ mWeekendGetawayData.getAllDestinationTypes().get(i).getId());
							layout_tags.addView(fragment);
						}
					}
				}
				((TextView) findViewById(R.id.header_text)).setText(mDestination+" ("+mWeekendGetawayData.getTotal_items()+")");

			}else {
				// An empty result hides the list and tags and shows the no-results view, clearing
				// both loading states.
				mLoading.setVisibility(View.GONE);
				mWeekendGetawayList.onLoadMoreComplete();
				findViewById(R.id.no_results).setVisibility(View.VISIBLE);
				mWeekendGetawayList.setVisibility(View.GONE);
				findViewById(R.id.tag_scroll).setVisibility(View.INVISIBLE);
				isLoadingMore = false;
			}
		}
	}

	@Override
	public void onSuccess(int requestId, String requestUrl, String response) {

		// Results arrive through JSONParser's callbacks. A parse failure only clears the loading
		// states and renders nothing.
		if(requestId == RequestId.WEEKEND_LIST.getId()){

			new JSONParser(response, WeekendGetawayList.class){
				@Override
				public void onJsonSuccess(HIQJson parsedData) {
					mWeekendGetawayData = (WeekendGetawayList)parsedData;
					SetWeekendData();
				}
				@Override
				public void onJsonFailure(String message) {
					mLoading.setVisibility(View.GONE);
					isLoadingMore = false;
					mWeekendGetawayList.onLoadMoreComplete();

				}
			};

		}
		else if(requestId == RequestId.WEEKEND_LIST_TAGS.getId()){

			new JSONParser(response, DestinationTypesList.class){
				@Override
				public void onJsonSuccess(HIQJson parsedData) {
					mDestTagList = (DestinationTypesList)parsedData;
					SetWeekendData();
				}
				@Override
				public void onJsonFailure(String message) {
					mLoading.setVisibility(View.GONE);
					isLoadingMore = false;
					mWeekendGetawayList.onLoadMoreComplete();					}
			};

		}
		else if(requestId == RequestId.FACEBOOK_LOGIN.getId()){
			// Facebook login replies are handled by the base drawer activity.
			super.onSuccess(requestId,requestUrl,response);
		}
		else if(requestId == RequestId.GET_LOCATIONS.getId()){
			// The location response is parsed on a new thread. It is used only while no
			// destination name is known, and its first entry becomes the destination, with the
			// name cut at its first comma.
			Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    JSONArray responseObject;
                    try {
                        responseObject = new JSONArray(response);
                        if(responseObject.length() > 0 && (mDestination == null || mDestination.equals(""))){
                            mDestinationId = String.valueOf(((JSONObject) responseObject.get(0)).getString("id"));
                            String destination = ((JSONObject) responseObject.get(0)).getString("name");
                            mDestination = destination.split(",")[0];
                            // View updates and the follow-up requests run on the UI thread. These
                            // requests use the non-city list and tag endpoints.
                            runOnUiThread(new Runnable() {
								@Override
								public void run() {
									((TextView)findViewById(R.id.header_text)).setText(mDestination);

									new NetworkManager(WeekendGetawaysListActivity.this, HIQConstant.WEEKEND_LIST + mDestinationId+date, WeekendGetawaysListActivity.this, RequestId.WEEKEND_LIST).executeGet();
									new NetworkManager(WeekendGetawaysListActivity.this, HIQConstant.WEEKEND_LIST_TAGS + mDestinationId+date, WeekendGetawaysListActivity.this, RequestId.WEEKEND_LIST_TAGS).executeGet();
								}
							});
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
			t.start();
		}

	}

	@Override
	public void onSuccess(final int requestId, String requestUrl, final String _requestType, String response) {

		// The base class sees every reply first. The branches below only add list updates.
		super.onSuccess(requestId, requestUrl, _requestType, response);
		if (requestId == RequestId.WEEKEND_GETAWAY_SHORTLIST.getId()){
			HIQUtil.showToast(this,getString(R.string.short_list_success),Toast.LENGTH_SHORT);
			mWeekendGetawayListAdapter.notifyDataSetChanged();

		}else if(requestId == RequestId.WEEKEND_GETAWAY_SHORTLIST_DELETE.getId()){
			HIQUtil.showToast(this,getString(R.string.short_list_removed),Toast.LENGTH_SHORT);
			mWeekendGetawayListAdapter.notifyDataSetChanged();
		}else if(requestId == RequestId.WEEKEND_LIST_BEENHERE.getId()){
			new JSONParser(response, BeenHereShortList.class) {
				@Override
				public void onJsonSuccess(HIQJson parsedData) {
					BeenHereShortList oBeenHereDetails = (BeenHereShortList) parsedData;
					// A status message of "Created" confirms the mark. The first row with the same
					// destination id as the given position is flagged, then the list redraws.
					if (oBeenHereDetails != null && oBeenHereDetails.getStatusMessage().equals("Created")) {
						ArrayList<WeekendDestination> list = mWeekendGetawayListAdapter.getDestinations();
						int objId = list.get(Integer.valueOf(_requestType)).getId();
						for (int i = 0; i < list.size(); i++) {
							if (objId == list.get(i).getId()) {
								list.get(i).setBeenHere(true);
								break;
							}
						}
						mWeekendGetawayListAdapter.notifyDataSetChanged();
					}
				}

				@Override
				public void onJsonFailure(String message) {
					mWeekendGetawayListAdapter.notifyDataSetChanged();
				}
			};
		}else if(requestId == RequestId.WEEKEND_LIST_REMOVE_BEENHERE.getId()){
			new JSONParser(response, BeenHereShortList.class) {
				@Override
				public void onJsonSuccess(HIQJson parsedData) {
					BeenHereShortList oBeenHereDetails = (BeenHereShortList) parsedData;
					// A status code of 1 confirms removal, and the matching row's been-here flag
					// is cleared. Any failure only redraws.
					if (oBeenHereDetails != null && oBeenHereDetails.getStatusCode() == 1) {
						ArrayList<WeekendDestination> list = mWeekendGetawayListAdapter.getDestinations();
						int objId = list.get(Integer.valueOf(_requestType)).getId();
						for (int i = 0; i < list.size(); i++) {
							if (objId == list.get(i).getId()) {
								list.get(i).setBeenHere(false);
								break;
							}
						}
						mWeekendGetawayListAdapter.notifyDataSetChanged();
					}
				}
				@Override
				public void onJsonFailure(String message) {
					mWeekendGetawayListAdapter.notifyDataSetChanged();

				}
			};
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the rows when the screen comes back, so row state changed elsewhere is shown.
		if (mWeekendGetawayListAdapter != null){
			mWeekendGetawayListAdapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onFailure(int statusCode, int requestId, String requestTag, Exception exception) {
		// A failed list request only clears the spinner and both loading states. Rows already
		// shown stay.
		if(requestId == RequestId.WEEKEND_LIST.getId()){
			mLoading.setVisibility(View.GONE);
			isLoadingMore = false;
			mWeekendGetawayList.onLoadMoreComplete();
		}
		else if(requestId == RequestId.WEEKEND_LIST_TAGS.getId()){
			// Without tags the list is still shown, with no tag buttons.
			mDestTagList = new DestinationTypesList();
			// A new, empty tag list counts as present for SetWeekendData's null check.
			SetWeekendData();
		}
		else if(requestId == RequestId.FACEBOOK_LOGIN.getId()){
			if (HIQUtil.isNetworkAvailable()) {
				// Status 405 or 422 shows the login-failed message, other codes show a generic
				// error, and offline shows the no-internet popup.
				if (statusCode == 405 || statusCode == 422) {
					displayLoginFailedMsg();
				} else {
					HIQUtil.showErrorPopUp(getString(R.string.exception_message), false, getString(R.string.ok), this);
				}
			}
			else {
				HIQUtil.showErrorPopUp(getString(R.string.no_internet_msg), false, getString(R.string.ok), this);
			}
		}

		// After a failed add, requestTag holds the destination id. That destination's local
		// shortlist row is looked up and deleted.
		if (requestId == RequestId.WEEKEND_GETAWAY_SHORTLIST.getId()) {
			HIQUtil.showToast(this, getString(R.string.short_list_failure), Toast.LENGTH_SHORT);
			int rowId = mDBManager.isShortlisted(Integer.valueOf(requestTag), "destination");
			mDBManager.removeShortlistBeenHere(rowId);
			mWeekendGetawayListAdapter.notifyDataSetChanged();
		} else if (requestId == RequestId.WEEKEND_GETAWAY_SHORTLIST_DELETE.getId()) {
			HIQUtil.showToast(this, getString(R.string.short_list_failure), Toast.LENGTH_SHORT);
			ShortlistBeenhereData oData = new ShortlistBeenhereData();
			oData.objectId = Integer.valueOf(requestTag);
			oData.objectType = "destination";
			mDBManager.insertShortlist(oData);
			mWeekendGetawayListAdapter.notifyDataSetChanged();
		}
	}
}
