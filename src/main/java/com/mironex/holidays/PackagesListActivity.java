/*
 * Shows a paged, filterable and sortable list of holiday packages for one flow and object id taken
 * from the launching intent. On creation it requests the filter options and the first page, built
 * from a base list URL plus the filter string held in the shared HIQPkgFilterData singleton plus
 * the current sort string. Both responses come back through the NetworkResponseHandler callbacks,
 * where the JSON is parsed and the list, header summary and bottom bar are updated. Later pages
 * are fetched through the load-more listener using the server's next link, and filter or sort
 * results clear the list and reload it from page one.
 */
package com.mironex.holidays;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.hiq.library_listanimation.AnimationAdapter;
import com.hiq.library_listanimation.ScaleInAnimationAdapter;
import com.mironex.HIQConstant;
import com.mironex.HIQHomeScreen;
import com.mironex.HotelBaseActivity;
import com.mironex.R;
import com.mironex.SearchScreen;
import com.mironex.adapter.PackagesListAdapter;
import com.mironex.data.HIQPkgFilterData;
import com.mironex.dialogs.HIQDialogs;
import com.mironex.dialogs.MiroNexShareDialog;
import com.mironex.manager.HIQJson;
import com.mironex.manager.JSONParser;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.manager.bean.packages.FilterData;
import com.mironex.manager.bean.packages.FilterDestination;
import com.mironex.manager.bean.packages.PackageListParent;
import com.mironex.manager.bean.packages.PackageListing;
import com.mironex.manager.bean.packages.Tags;
import com.mironex.manager.bean.packages.Themes;
import com.mironex.manager.bean.shortlist.ShortlistBeenhereData;
import com.mironex.util.DBManager;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.mironex.viewer.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as its own network callback, so every request it starts, including shortlist requests made
 * by the adapter, reports back here and is told apart by request id.
 */
public class PackagesListActivity extends HotelBaseActivity implements
		NetworkResponseHandler {
	private LoadMoreListView packagesListView;
	private LinearLayout sort_bottom_layout;
	/**
	 * Stays 0 until refreshFilterDisplayArea sets it to 1. The summary click listener reads it to
	 * decide whether the "more" button should be toggled along with the expanded filter area.
	 */
	int count = 0;
	/**
	 * Holds the href of the last next-page link requested. The load-more listener skips a link
	 * equal to it, so one page is not fetched twice, and a failed list request resets it to "" so
	 * that page can be retried.
	 */
	private String pre_url = "";
	private ProgressBar packages_pb;
	private PackagesListAdapter packagesListAdapter;
	private RelativeLayout calenderParent;
	private RelativeLayout sort_layout, filter_layout;
	private LinearLayout filter_preferred_by_layout;
	/**
	 * Backing list shared with the adapter, which grows by one page per response. Index i here is
	 * list row i + 1, because row 0 is the search header view.
	 */
	private ArrayList<PackageListing> packagesList = new ArrayList<>();
	private RelativeLayout filter_summarylayout;
	private RelativeLayout search_layout;
	private LinearLayout filterPriceLL, filterNightLL, filterPkgLL,
			filterActivityLL, moreBtnLL, filterDestLL;
	private TextView filterPriceText, filterNightText, filterPkGTypeText,
			filterActivityText, filterDestText;
	private ImageView mNoResultFound;
	private MenuItem mMenuSearch;
	private Animation filterSlideUpAnimation;
	/**
	 * Holds the most recent parsed page; its links drive paging and its embedded flags decide
	 * destination-lead behaviour. It stays null until the first list response arrives.
	 */
	private PackageListParent packagesData = null;
	private TextView filtersortText;
	/**
	 * Base list URL without filter or sort parameters. Filter and sort results rebuild the full
	 * request from it so that old parameters are not carried over.
	 */
	private String m_strPackageListUrl = "";
	private LinearLayout more_filters_layout;
	private FilterData mFilterData = null;
	/**
	 * Request codes that onActivityResult uses to tell the filter screen's result from the sort
	 * screen's result.
	 */
	private static final int FILTER_REQ = 101;
	private static final int SORT_REQ = 102;
	private String filterUrl = null;
	/**
	 * Appended directly to every list URL, so it must start with "&". A deep link may replace it,
	 * and the sort screen's "sortValue" result also replaces it.
	 */
	private String sortUrl = "&sort_by=default";
	/**
	 * Set when the intent carries "deepLinkFlow". When set, back navigation goes to the home
	 * screen and the filter response maps stored ids to display names.
	 */
	private boolean isDeepLinking = false;


	private CallbackManager callbackManager=null;
	private ShareDialog mFbShareDialog=null;

	private MenuItem mMiShare=null;

	private ImageButton mSearchIco;

	/**
	 * The deep-link sort must be read before initView, because initView sets the sort label and
	 * sends the first request using sortUrl.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.packages_list_screen);
		HIQUtil.sendScreenNameToGA("Holidays List");
		if(getIntent().hasExtra("deepLinkFlow")){
			isDeepLinking=true;
			if(getIntent().hasExtra("sortURL")){
				sortUrl=getIntent().getStringExtra("sortURL");
			}
		}
		initToolbar();
		setToolbarBgColorNC(HIQUtil.getPackageThemeColor());
		setToolbarTitleNC(getIntent().getStringExtra("headerPackage") + " Packages");
		setToolbarChanges();

		initView();
		// m_strPageTitle and m_strPageUrl belong to the base activity, and this method only
		// assigns them. For example, flow "Home", header "North Goa" and id "12" give
		// "holidayhiq/list/North_Goa/12", while any other flow is inserted after "list/".
		m_strPageTitle=getIntent().getStringExtra("headerPackage") + " Packages";


		if (getIntent().hasExtra("headerPackage") && !getIntent().getStringExtra("headerPackage").equals("null"))
		{
			if(getIntent().getStringExtra("holidayFlow").equals("Home")) {
				m_strPageUrl = "holidayhiq/list/" + Underscored(getIntent().getStringExtra("headerPackage")) + "/" + getIntent().getStringExtra("holidayId");
			}
			else
			{
				m_strPageUrl = "holidayhiq/list/" + getIntent().getStringExtra("holidayFlow") + "/" + Underscored(getIntent().getStringExtra("headerPackage")) + "/" + getIntent().getStringExtra("holidayId");
			}
		}

		// Must run before any share, because shareToFb uses mFbShareDialog and onActivityResult
		// forwards results to callbackManager.
		initFb();

		//WizRocket
		HashMap<String, Object> oMap = new HashMap<String, Object>();
		// The extra key includes a trailing "=" and is compared as it stands. A page-loaded event
		// is sent only for the two known source values.
		if(getIntent().hasExtra("flow=")) {
			if(getIntent().getStringExtra("flow=").equals("DestinationOverview")){
				oMap.put("Source","Destination Overview");
				HIQWizRocketLayer.getInstance().pushEvents("Package List Page Loaded", oMap);
				HIQUtil.sendEventToGAFromObject("Package List Page Loaded", "Package List Page Loaded in Android", oMap);
			}else if(getIntent().getStringExtra("flow=").equals("PackageLanding")){
				oMap.put("Source","Package Landing");
				HIQWizRocketLayer.getInstance().pushEvents("Package List Page Loaded", oMap);
				HIQUtil.sendEventToGAFromObject("Package List Page Loaded", "Package List Page Loaded in Android", oMap);
			}
		}
		//Facebook
		Bundle bundleFb = new Bundle();
		// The event reports "Domestic" as the destination type unless the intent supplies
		// "object_type".
		String type = "Domestic";

			if(getIntent().hasExtra("object_type"))
			{
				type = getIntent().getStringExtra("object_type");
			}
			bundleFb.putString("Destination Name", getIntent().getStringExtra("headerPackage"));
		bundleFb.putString("Destination Type", type);
		HIQUtil.sendFacebookEvent(this,"Package List Viewed",bundleFb);

	}

	/**
	 * Replaces each single space with an underscore, so "North Goa" becomes "North_Goa".
	 * Consecutive spaces yield consecutive underscores, because split produces empty pieces
	 * between them.
	 */
	private String Underscored(String stringExtra) {
		return TextUtils.join("_",stringExtra.split(" "));
	}

	/**
	 * Runs after each list page is parsed and reads packagesData, so it needs a successful
	 * response first. The same map is reused, which means the "Filters Applied" event also carries
	 * the list fields.
	 */
	private void SendEventTrackingDeatils() {
		//WizRocket
		HashMap<String,Object> PackageList = new HashMap<>();
		PackageList.put("Count of holidays",packagesData.getTotalItems());
		PackageList.put("source",getIntent().getStringExtra("holidayFlow"));

		// The page number is the text after "page=" in the self link. A self link ending
		// "...&page=3" gives "3", and any parameters after it stay attached to the value.
		if(packagesData.getLinks().getSelf().getHref().contains("page"))
		{
			PackageList.put("Page Number",packagesData.getLinks().getSelf().getHref().split("page=")[1]);
		}
		else {
			PackageList.put("Page Number","0");

		}
		PackageList.put("type","Holidays");
		HIQWizRocketLayer.getInstance().pushEvents("List",PackageList);
		HIQUtil.sendEventToGAFromObject("List", "List in Android", PackageList);

		// Filter fields come from the shared singleton, so they describe the filter currently held
		// for the session rather than anything stored on this page.
		if(HIQPkgFilterData.getInstance().isM_FilterAdded()){
			PackageList.put("Flow Filter Max Night",HIQPkgFilterData.getInstance().getMaxNight());
			PackageList.put("Flow Filter Min Night",HIQPkgFilterData.getInstance().getMinNight());
			PackageList.put("Flow Filter Max Price",HIQPkgFilterData.getInstance().getMaxPrice());
			PackageList.put("Flow Filter Min Price",HIQPkgFilterData.getInstance().getMinPrice());
			if(HIQPkgFilterData.getInstance().getM_ActivityNameList()!=null)
			{
				PackageList.put("Flow Filter Activity List",TextUtils.join(",", HIQPkgFilterData.getInstance().getM_ActivityNameList()));
			}
			if(HIQPkgFilterData.getInstance().getM_DestNameList()!=null) {
				PackageList.put("Flow Filter Destination List", TextUtils.join(",", HIQPkgFilterData.getInstance().getM_DestNameList()));
			}
			if(HIQPkgFilterData.getInstance().getM_pkgNameList()!=null) {
				PackageList.put("Flow Filter Package List", TextUtils.join(",", HIQPkgFilterData.getInstance().getM_pkgNameList()));
			}
			if(HIQPkgFilterData.getInstance().getM_ActivityList()!=null) {
				PackageList.put("Flow Filter Tags", TextUtils.join("", HIQPkgFilterData.getInstance().getM_ActivityList().toArray()));
			}
			if(HIQPkgFilterData.getInstance().getM_pkgTypeList()!=null) {
				PackageList.put("Flow Filter Themes", TextUtils.join("", HIQPkgFilterData.getInstance().getM_pkgTypeList().toArray()));
			}
			HIQWizRocketLayer.getInstance().pushEvents("Filters Applied",PackageList);
			HIQUtil.sendEventToGAFromObject("Filters Applied", "Filters Applied in Android", PackageList);
		}
		HashMap<String, Object> eventParams = new HashMap<>();
		eventParams.put("Heading Name", m_strPageTitle);
		eventParams.put("No of items", packagesData.getTotalItems());
		if(getIntent().hasExtra("flow="))
		{
			eventParams.put("Source",getIntent().getStringExtra("flow="));
		}

		if(getIntent().hasExtra("object_type"))
		{
			eventParams.put("Object Type",getIntent().getStringExtra("object_type"));
		}
		HIQWizRocketLayer.getInstance().pushEvents("Holidays List Screen Loaded", eventParams);
	}

	/**
	 * Requests the filter options for this flow and object. The response fills mFilterData, which
	 * the filter button needs before it will open the filter screen.
	 */
	private void getFilterData() {
		//?flow=<flow>&flow_object_id=<fid>
		String pkg_filter_url = HIQConstant.GET_PKG_FILTER
				+ "flow="
				+ getIntent().getStringExtra("holidayFlow")
				+ "&flow_object_id="
				+ getIntent().getStringExtra("holidayId");

		// Day-trip filters are requested with an extra type parameter whenever the shared filter
		// state says the type is "daytrip".
		if (HIQPkgFilterData.getInstance().getType() != null
				&& HIQPkgFilterData.getInstance().getType().equals("daytrip")) {
			pkg_filter_url = pkg_filter_url + "&type=daytrip";
		}

		new NetworkManager(this, pkg_filter_url, this,
				RequestId.GET_PKG_FILTER).executeGet();
		findViewById(R.id.progressFilter).setVisibility(View.VISIBLE);
	}

	/**
	 * Builds the header view, wires the listeners and starts both network requests. The order
	 * matters, because listeners and views must exist before responses arrive and call setPackage
	 * or refreshFilterDisplayArea.
	 */
	public void initView() {

		packagesListView = (LoadMoreListView) findViewById(R.id.packages_list_view);
		sort_bottom_layout = (LinearLayout) findViewById(R.id.sort_bottom_layout);
		packages_pb = (ProgressBar) findViewById(R.id.package_pb);
		sort_layout = (RelativeLayout) findViewById(R.id.sort_layout);
		filter_layout = (RelativeLayout) findViewById(R.id.filter_layout);
		mNoResultFound = (ImageView) findViewById(R.id.no_result_found_text);
		View mHeader =  getLayoutInflater().inflate(R.layout.search_header,null,false);

		// Below Jelly Bean, View.setBackground does not exist, so the older setBackgroundDrawable
		// is used. Both branches apply the same drawable to the nine dot icons.
		if(HIQUtil.getAPILevel()<Build.VERSION_CODES.JELLY_BEAN)
		{
			mHeader.findViewById(R.id.dot_icon1).setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_package));
			mHeader.findViewById(R.id.dot_icon2).setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_package));
			mHeader.findViewById(R.id.dot_icon3).setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_package));
			mHeader.findViewById(R.id.dot_icon4).setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_package));
			mHeader.findViewById(R.id.dot_icon5).setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_package));
			mHeader.findViewById(R.id.dot_icon6).setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_package));
			mHeader.findViewById(R.id.dot_icon7).setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_package));
			mHeader.findViewById(R.id.dot_icon8).setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_package));
			mHeader.findViewById(R.id.dot_icon9).setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_package));
		}
		else {
			mHeader.findViewById(R.id.dot_icon1).setBackground(getResources().getDrawable(R.drawable.circle_package));
			mHeader.findViewById(R.id.dot_icon2).setBackground(getResources().getDrawable(R.drawable.circle_package));
			mHeader.findViewById(R.id.dot_icon3).setBackground(getResources().getDrawable(R.drawable.circle_package));
			mHeader.findViewById(R.id.dot_icon4).setBackground(getResources().getDrawable(R.drawable.circle_package));
			mHeader.findViewById(R.id.dot_icon5).setBackground(getResources().getDrawable(R.drawable.circle_package));
			mHeader.findViewById(R.id.dot_icon6).setBackground(getResources().getDrawable(R.drawable.circle_package));
			mHeader.findViewById(R.id.dot_icon7).setBackground(getResources().getDrawable(R.drawable.circle_package));
			mHeader.findViewById(R.id.dot_icon8).setBackground(getResources().getDrawable(R.drawable.circle_package));
			mHeader.findViewById(R.id.dot_icon9).setBackground(getResources().getDrawable(R.drawable.circle_package));
		}

		filter_summarylayout = (RelativeLayout) mHeader.findViewById(R.id.filter_summarylayout);
		calenderParent = (RelativeLayout) mHeader.findViewById(R.id.check_in_out_layout);
		calenderParent.setVisibility(View.GONE);
		View mPriceParent = mHeader.findViewById(R.id.llPriceFilter);
		mPriceParent.setVisibility(View.GONE);
		more_filters_layout = (LinearLayout) mHeader.findViewById(R.id.more_filters_layout);
		moreBtnLL = (LinearLayout) mHeader.findViewById(R.id.more_btn);
		filterPriceLL = (LinearLayout) mHeader.findViewById(R.id.filter_date_layout);
		filterNightLL = (LinearLayout) mHeader.findViewById(R.id.filter_hotelclass_layout);
		filterPkgLL = (LinearLayout) mHeader.findViewById(R.id.filter_hotelType_layout);
		filterActivityLL = (LinearLayout) mHeader.findViewById(R.id.filter_price_range_layout);
		filterDestLL = (LinearLayout) mHeader.findViewById(R.id.filter_dest);
		filter_preferred_by_layout = (LinearLayout) mHeader.findViewById(R.id.filter_preferred_by_layout);
		filter_preferred_by_layout.setVisibility(View.GONE);
		filtersortText = (TextView) mHeader.findViewById(R.id.sort_header_text);

		// Only the sort label is chosen here, by substring match on sortUrl. A deep-link sort such
		// as "&sort_by=price_dsc" shows the high-to-low text, and anything unmatched shows the
		// default text.
		if(sortUrl.contains("price_asc"))
		{
			filtersortText.setText("Sort by : "+getString(R.string.sort_priceLowToHigh));
		} else if(sortUrl.contains("price_dsc")){
			filtersortText.setText("Sort by : "+getString(R.string.sort_priceHighToLow));
		}
		else if(sortUrl.contains("duration_asc"))
		{
			filtersortText.setText("Sort by : "+getString(R.string.sort_durationLowToHigh));
		}
		else if(sortUrl.contains("duration_dsc"))
		{
			filtersortText.setText("Sort by : "+getString(R.string.sort_durationHighToLow));
		}
		else {
			filtersortText.setText("Sort by : "+getString(R.string.sort_default));
		}

		filterPriceText = (TextView) mHeader.findViewById(R.id.filter_date_text);
		filterNightText = (TextView) mHeader.findViewById(R.id.hotelclass_text);
		filterPkGTypeText = (TextView) mHeader.findViewById(R.id.hotelType_text);
		filterActivityText = (TextView) mHeader.findViewById(R.id.price_range_text);
		filterDestText = (TextView) mHeader.findViewById(R.id.filterDestText);
		search_layout = (RelativeLayout) mHeader.findViewById(R.id.search_layout);
		search_layout.setVisibility(View.GONE);
		moreBtnLL.setVisibility(View.GONE);
		// This visibility is overwritten a few lines below, where the layout is hidden again. The
		// expanded filter area therefore starts hidden until the summary is tapped.
		if (HIQPkgFilterData.getInstance().isM_FilterAdded()){
			more_filters_layout.setVisibility(View.VISIBLE);}
		else {
			more_filters_layout.setVisibility(View.GONE);}
		// Adding the header makes it list position 0, which is why item clicks subtract one to
		// index packagesList.
		packagesListView.addHeaderView(mHeader);
		packagesListView.setHeaderDividersEnabled(false);
		packagesListView.setFooterDividersEnabled(false);
		filter_summarylayout.setClickable(false);
		more_filters_layout.setVisibility(View.GONE);

		registerListner();
		getFilterData();
		String pkgUrl = HIQConstant.PKG_LIST_URL + "?flow="
				+ getIntent().getStringExtra("holidayFlow") + "&flow_object_id="
				+ getIntent().getStringExtra("holidayId");
		m_strPackageListUrl = pkgUrl;

		// The first page URL is base + shared filter string + sort string. A filter left in the
		// singleton by an earlier screen, such as a deep link, therefore applies from the first
		// request.
		getPackage(pkgUrl + HIQPkgFilterData.getInstance().getFilterUrl()+sortUrl);
		filterSlideUpAnimation = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.filter_slide_up);

	}

	/**
	 * Starts the slide-up animation only when the bar changes from hidden to visible, so repeated
	 * calls with true do not replay it. Hiding happens without animation.
	 */
	private void ShowHideBottomBar(boolean show) {
		if (show) {
			if (sort_bottom_layout.getVisibility() != View.VISIBLE) {
				sort_bottom_layout.startAnimation(filterSlideUpAnimation);
				sort_bottom_layout.setVisibility(View.VISIBLE);
			}
		} else {
			if (sort_bottom_layout.getVisibility() == View.VISIBLE) {
				sort_bottom_layout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Attaches load-more paging, the filter and sort buttons, and package row clicks.
	 */
	public void registerListner() {
		packagesListView
				.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
					public void onLoadMore() {
						// A next page is requested only when the parsed data has a next link that
						// differs from the last one requested. Otherwise the footer shows the
						// end-of-list message.
						if (packagesData != null
								&& packagesData.getLinks() != null
								&& packagesData.getLinks().getNext() != null
								&& !pre_url.equals(packagesData.getLinks()
										.getNext().getHref())) {
							if (HIQUtil.isNetworkAvailable()) {
								getPackage(packagesData.getLinks()
										.getNext().getHref());
								// pre_url is recorded after the request is queued, and it is
								// cleared again in onFailure so that a failed page can be
								// requested again.
								pre_url = packagesData.getLinks().getNext()
										.getHref();
							} else {
								showErrorPopUp(getString(R.string.no_internet_msg));
								// Completing the load-more state when offline lets a later scroll
								// trigger paging again.
								packagesListView.onLoadMoreComplete();
							}
						} else {
							packagesListView
									.onNoResultFound("More Holidays coming soon!");
						}
					}
				});

		filter_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The filter screen opens only once filter options have loaded, and only when the
				// list has rows or a filter is active. An active filter leaves a way back from an
				// empty filtered result.
				if (mFilterData != null
						&& ((packagesListView.getCount() == 0 && HIQPkgFilterData
								.getInstance().isM_FilterAdded()) || packagesListView
								.getCount() != 0)) {
					Intent filterIntent = new Intent(PackagesListActivity.this,
							PackageFilter.class);
					filterIntent.putExtra("filter_data", mFilterData);
					filterIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(filterIntent, FILTER_REQ);
				}

			}
		});

		sort_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the same row-count rule as the filter button, without needing filter data.
				// The chosen sort comes back through onActivityResult with SORT_REQ.
				if ((packagesListView.getCount() == 0 && HIQPkgFilterData
						.getInstance().isM_FilterAdded())
						|| packagesListView.getCount() != 0) {
					startActivityForResult(new Intent(
							PackagesListActivity.this,
							HolidaysSortActivity.class), SORT_REQ);
					overridePendingTransition(R.anim.open_translate,
							R.anim.close_scale);
				}
			}
		});

		packagesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the header, and positions past the data, such as the load-more
				// footer, are ignored. Position 1 maps to packagesList index 0.
				if (position > 0 && position <= packagesList.size()) {

					HashMap<String,Object> clickedObj = new HashMap<>();
					clickedObj.put("index",position);
					clickedObj.put("objectName",mToolbar.getTitle().toString());
					clickedObj.put("objectId",String.valueOf(packagesList.get(position-1).getId()));
					clickedObj.put("objectType","Holidays");

					HIQWizRocketLayer.getInstance().pushEvents("List Item Clicked",clickedObj);
					HIQUtil.sendEventToGAFromObject("List Item Clicked", "List Item Clicked in Android", clickedObj);

					Intent intent = new Intent(PackagesListActivity.this,
							PackageDetailsActivity.class);

						// When the response marks destination leads as available, the first
						// destination of the clicked package is passed along. This assumes each
						// package has at least one destination.
						if (packagesData.getEmbedded()
								.isDestinationLeadAvailableBoolean()) {
							intent.putExtra("destinationId", packagesList
									.get(position - 1).getDestinations().get(0)
									.getDestinationId());
							intent.putExtra("destination", packagesList
									.get(position - 1).getDestinations().get(0)
									.getDestinationName());
						}
						intent.putExtra("package_id",
								String.valueOf(packagesList.get(position - 1).getId()));
						intent.putExtra("holidayId",getIntent().getStringExtra("holidayId"));
						intent.putExtra("object_type",getIntent().getStringExtra("object_type"));
						intent.putExtra("headerPackage",mToolbar.getTitle().toString());
						intent.putExtra("isAvailable",getIntent().getBooleanExtra("isAvailable",false));
						// The index and shortlist state are sent so that the details screen can
						// return them with request code 1000, and onActivityResult then updates
						// that row's shortlist flag.
						intent.putExtra("blog_selected_pos",position-1);
						intent.putExtra("is_blog_shortlisted",packagesList.get(position - 1).isShortListed());

						startActivityForResult(intent,1000);

				}

			}
		});
	}

	/**
	 * Wraps the adapter in a scale-in animation adapter bound to this list. It is called once,
	 * when the first non-empty page creates the adapter.
	 */
	private void setScaleAnimationAdapter() {
		AnimationAdapter animAdapter = new ScaleInAnimationAdapter(
				packagesListAdapter);
		animAdapter.setAbsListView(packagesListView);
		packagesListView.setAdapter(animAdapter);
	}

	/**
	 * Shows the progress bar and hides the load-more footer while the request runs. The response
	 * arrives in onSuccess as GET_PKG_LIST, or in onFailure.
	 */
	private void getPackage(String urlToLoad) {
		packages_pb.setVisibility(View.VISIBLE);
		packagesListView.mFooterView.setVisibility(View.GONE);
		new NetworkManager(this, urlToLoad, PackagesListActivity.this,
				RequestId.GET_PKG_LIST).executeGet();
	}


	@Override
	public void onSuccess(int requestId, String requestUrl, String response) {
		if (requestId == RequestId.GET_PKG_LIST.getId()) {
			if (response != null) {
				// The JSONParser subclass hands its result to onJsonSuccess or onJsonFailure. Each
				// successful page replaces packagesData, appends its rows through setPackage and
				// sends tracking.
				new JSONParser(response, PackageListParent.class) {
					@Override
					public void onJsonSuccess(HIQJson parsedData) {
						packages_pb.setVisibility(View.GONE);
						if (parsedData != null) {
							packagesData = (PackageListParent) parsedData;
							setPackage();
							SendEventTrackingDeatils();


						}
					}

					@Override
					public void onJsonFailure(String message) {
						if (packages_pb.isShown()) {
							packages_pb.setVisibility(View.GONE);
						}
						Toast.makeText(PackagesListActivity.this, message,
								Toast.LENGTH_SHORT).show();
					}
				};
			}
		}  else if (requestId == RequestId.GET_PKG_FILTER.getId()) {
			if (response != null) {
				new JSONParser(response, FilterData.class) {
					@Override
					public void onJsonSuccess(HIQJson parsedData) {
						if (parsedData != null) {
							findViewById(R.id.progressFilter).setVisibility(
									View.INVISIBLE);
							mFilterData = (FilterData) parsedData;
							// Only deep links need this step. Their filter state holds ids but no
							// names, so each id is matched against the loaded options to produce
							// display names, and the summary is then redrawn.
							if (isDeepLinking && HIQPkgFilterData.getInstance().isM_FilterAdded()) {
								if (HIQPkgFilterData.getInstance().getM_ActivityList()!=null && mFilterData.getTag().size() > 0) {
									ArrayList<String> filterTags = new ArrayList<>();
									ArrayList<String> activities = HIQPkgFilterData
											.getInstance().getM_ActivityList();
									// A nested match keeps the order of the stored ids and skips
									// ids with no matching tag. For example, stored ["7"] with a
									// tag whose id is "7" and name is "Beach" gives ["Beach"].
									for (String aActivity : activities) {
										for (Tags aTag : mFilterData.getTag()) {
											if (aTag.getTagId().equals(aActivity)) {
												filterTags.add(aTag.getTagName());
											}
										}
									}
									HIQPkgFilterData.getInstance()
											.setM_ActivityNameList(filterTags);
								}

								if (HIQPkgFilterData.getInstance().getM_DestinationList()!=null && mFilterData.getDestinations().size() > 0) {
									ArrayList<String> destinations = new ArrayList<>();
									ArrayList<String> filterDestinations = HIQPkgFilterData
											.getInstance().getM_DestinationList();
									for (String aDestination : filterDestinations) {
										for (FilterDestination aFDestination : mFilterData.getDestinations()) {
											if (aFDestination.getDestinationId().equals(aDestination)) {
												destinations.add(aFDestination.getDestinationName());
											}
										}
									}

									HIQPkgFilterData.getInstance()
											.setM_DestNameList(destinations);
								}

								if (HIQPkgFilterData.getInstance().getM_pkgTypeList()!=null && mFilterData.getThemes().size() > 0) {
									ArrayList<String> themes = new ArrayList<>();
									ArrayList<String> themeIds =  HIQPkgFilterData
											.getInstance().getM_pkgTypeList();
									for (String aThemeId:themeIds){
										for (Themes aTheme:mFilterData.getThemes()){
											if(aTheme.getId().equals(aThemeId)){
												themes.add(aTheme.getTitle());
											}
										}
									}

									HIQPkgFilterData.getInstance()
											.setM_pkgNameList(themes);
								}
								// Runs only on the deep-link path. For normal flows the summary is
								// refreshed when the filter screen returns instead.
								refreshFilterDisplayArea();
							}
						}
					}

					@Override
					public void onJsonFailure(String message) {
						if (packages_pb.isShown()) {
							packages_pb.setVisibility(View.GONE);
						}
						Toast.makeText(PackagesListActivity.this, message,
								Toast.LENGTH_SHORT).show();
					}
				};
			}
		}

	}

	@Override
	public void onSuccess(int requestId, String requestUrl, String response,
			Object object, View view) {

	}

	/**
	 * Handles list failures, and separately handles failed shortlist requests started from the
	 * adapter, where the request tag carries a numeric id.
	 */
	@Override
	public void onFailure(int statusCode, int requestId, String requestTag,
			Exception exception) {
		if (requestId == RequestId.GET_PKG_LIST.getId()) {
			// Clearing pre_url lets load-more request the same next link again after a failure.
			pre_url = "";
			if (packages_pb.isShown()) {
				packages_pb.setVisibility(View.GONE);
			}
			if (HIQUtil.isNetworkAvailable()) {
				HIQUtil.showToast(this, getString(R.string.exception_message),
						Toast.LENGTH_SHORT);
			} else {
				showErrorPopUp(getString(R.string.no_internet_msg));
			}
			packagesListView.onLoadMoreComplete();
		}
// Requests that fail reverse the local database change. A failed shortlist removes the row named
// by the tag, and a failed delete re-inserts the id as a "holiday" entry, so the local store
// returns to its earlier state.
if(requestId==RequestId.PKG_SHORTLIST.getId()){
	int rowId=Integer.valueOf(requestTag);
	new DBManager().removeShortlistBeenHere(rowId);
	packagesListAdapter.notifyDataSetChanged();
}else if(requestId==RequestId.PKG_SHORTLIST_DELETE.getId()){
	ShortlistBeenhereData oData=new ShortlistBeenhereData();
	oData.objectId=Integer.valueOf(requestTag);
	oData.objectType="holiday";
	new DBManager().insertShortlist(oData);
	packagesListAdapter.notifyDataSetChanged();
}

	}

	public void showErrorPopUp(String error) {
		HIQDialogs.showInfoDialog(this, getString(R.string.error), error,
				null);
	}

	/**
	 * The first page with rows creates the adapter and shows the list, bottom bar and share item.
	 * Later pages append and notify. An empty page shows the no-result view only if nothing has
	 * been loaded yet.
	 */
	private void setPackage() {

		if (packagesListAdapter == null) {
			// An empty first page leaves the adapter null, so the next response takes this branch
			// again. This includes a page after a filter change.
			if ( packagesData!=null && packagesData.getEmbedded().getPackageListing()!=null && packagesData.getEmbedded().getPackageListing().size()>0) {
				packagesList.addAll(packagesData.getEmbedded().getPackageListing());
				packagesListAdapter = new PackagesListAdapter(this,
						packagesList);
				setScaleAnimationAdapter();
				if (packagesListView.getVisibility() != View.VISIBLE) {
					packagesListView.setVisibility(View.VISIBLE);
				}
				ShowHideBottomBar(true);
				mNoResultFound.setVisibility(View.GONE);
				if(mMiShare!=null) {
					mMiShare.setVisible(true);
				}
			} else {
				noResultsFound();
			}
		} else {
			if (packagesData!=null && packagesData.getEmbedded().getPackageListing()!=null && packagesData.getEmbedded().getPackageListing().size()>0) {
				packagesList.addAll(packagesData.getEmbedded().getPackageListing());
				if (packagesListView.getVisibility() != View.VISIBLE) {
					packagesListView.setVisibility(View.VISIBLE);
				}
				packagesListAdapter.notifyDataSetChanged();
				mNoResultFound.setVisibility(View.GONE);
			} else {
				// An empty later page, such as past the last page, leaves the rows that are
				// already shown.
				if (packagesList.size() == 0) {
					noResultsFound();
				}
			}
		}
		// Always ends the load-more state, whether rows were added or not, so paging can continue.
		packagesListView.onLoadMoreComplete();
	}

	/**
	 * Shows the empty-state image and hides the list, share item and bottom bar. Half a second
	 * later, if destination leads are available, it opens the enquiry screen with the budget and
	 * duration options from this response.
	 */
	private void noResultsFound() {
		mNoResultFound.setBackgroundResource(getRandomImageId());
		mNoResultFound.setVisibility(View.VISIBLE);
		packagesListView.setVisibility(View.GONE);
		if(mMiShare!=null){mMiShare.setVisible(false);}
		ShowHideBottomBar(false);
		packagesListView.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (packagesData.getEmbedded().isDestinationLeadAvailableBoolean()) {
					Intent i = new Intent(PackagesListActivity.this,
							EnquiryDetailsActivity.class);
					i.putExtra("destLead", true);
					i.putExtra("sourec_type", "Package Listing");
					i.putParcelableArrayListExtra("budgetList", packagesData
							.getEmbedded().getBudgetListing());
					i.putParcelableArrayListExtra("durList", packagesData
							.getEmbedded().getLengthListing());
					i.putExtra(HIQConstant.DESTINATION_ID, getIntent()
							.getStringExtra("holidayId"));
					i.putExtra("headerPackage", getIntent().getStringExtra("headerPackage"));

					if (getIntent().hasExtra("isInternational")) {
						i.putExtra("isInternational", getIntent()
								.getBooleanExtra("isInternational", false));
					}
					startActivity(i);
				}
			}
		}, 500);
	}

	/**
	 * Returns one fixed drawable for the empty state.
	 */
	private int getRandomImageId() {
		return R.drawable.bg_package_no_data_one;
	}

	/**
	 * Success path for shortlist requests, which redraws the rows so the adapter can reflect the
	 * new state. Package shortlist changes also show a toast.
	 */
	@Override
	public void onSuccess(int requestId, String requestUrl, String requestType,
			String response) {
		if(requestId==RequestId.SS_SHORTLIST.getId()){
			packagesListAdapter.notifyDataSetChanged();
		}else if(requestId==RequestId.SS_SHORTLIST_DELETE.getId()){
			packagesListAdapter.notifyDataSetChanged();
		}
		if(requestId==RequestId.PKG_SHORTLIST.getId()){
			packagesListAdapter.notifyDataSetChanged();
			Toast.makeText(this,"shortlisted successfully",Toast.LENGTH_SHORT).show();
		}else if(requestId==RequestId.PKG_SHORTLIST_DELETE.getId()){
			packagesListAdapter.notifyDataSetChanged();
			Toast.makeText(this,"shortlist Removed",Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onProgress(int current, int total) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A filter result reloads from page one only while the shared state says a filter is
		// added. The list is cleared first so the new rows are not appended to old ones.
		if (requestCode == FILTER_REQ) {
			if (resultCode == RESULT_OK) {
				if(HIQPkgFilterData.getInstance().isM_FilterAdded()) {
					packagesList.clear();
					filterUrl = m_strPackageListUrl
							+ HIQPkgFilterData.getInstance().getFilterUrl()+sortUrl;

					// The "filter" substring check decides whether the built URL still has filter
					// parameters. If it does, the summary is redrawn; if not, the summary rows and
					// "more" button are hidden before reloading.
					if (filterUrl.contains("filter")) {
						refreshFilterDisplayArea();
						getPackage(filterUrl);
						if (packagesListAdapter != null) {
							packagesListAdapter.notifyDataSetChanged();
						}
					} else {
						moreBtnLL.setVisibility(View.GONE);
						filter_summarylayout.setClickable(false);
						filterPriceLL.setVisibility(View.GONE);
						filterNightLL.setVisibility(View.GONE);
						filterActivityLL.setVisibility(View.GONE);
						filterPkgLL.setVisibility(View.GONE);
						more_filters_layout.setVisibility(View.GONE);

						getPackage(filterUrl);
					}
				}
			}

		} else if (requestCode == SORT_REQ) {
			if (resultCode == RESULT_OK) {			
				// Reloads only when the sort screen reports a change. The new sort string comes
				// from "sortValue", and the label comes from the shared sort type.
				if(HIQPkgFilterData.getInstance().isM_bSortChanged() ){
					packagesList.clear();
					if(packagesListAdapter != null){
						packagesListAdapter.notifyDataSetChanged();
					}
					if(data.hasExtra("sortValue")) {
						sortUrl = data.getStringExtra("sortValue");
					}
					String url = m_strPackageListUrl + HIQPkgFilterData.getInstance().getFilterUrl()+sortUrl;
					if(HIQPkgFilterData.getInstance().isM_bSortChanged()){
						filtersortText.setText("Sort by : "+ HIQPkgFilterData.getInstance().getSortType());
					}
					getPackage(url);
				}
			}
		}else if(requestCode==1000){
			// The details screen returns the row index and shortlist state. The index is
			// bounds-checked against packagesList before that package's flag is set.
			if(data!=null && data.hasExtra("blog_selected_pos")){
				int oSelPos=data.getIntExtra("blog_selected_pos",-1);
				if(oSelPos!=-1){
					if(data.hasExtra("is_blog_shortlisted")){
						boolean oIsShortlist=data.getBooleanExtra("is_blog_shortlisted",false);
						if(packagesList!=null && packagesList.size()>oSelPos){
							packagesList.get(oSelPos).setIsShortListed(oIsShortlist);
							if(packagesListAdapter!=null){
								packagesListAdapter.notifyDataSetChanged();
							}
						}
					}
				}

			}
		}else if(requestCode==RequestId.DESTINATION_OVERVIEW_NEW.getId()){
			if(data!=null) {
				if (data.hasExtra("id") && data.hasExtra("name")) {
					String id=data.getStringExtra("id");
					String name=data.getStringExtra("name");
					if(id!=null) {
						Intent intent = new Intent(this, PackagesListActivity.class);
						intent.putExtra("headerPackage",name);
						intent.putExtra("holidayId", id);
						intent.putExtra("flow=","PackageLanding");
						intent.putExtra("holidayFlow", "destination");
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
						finish();
					}
				}
			}
		}else if(requestCode==64206){  // Facebook share dialog result
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Shows one summary row per active filter and makes the summary tappable to expand or collapse
	 * the full filter area. Price shows a range when max is above min; for example, 5000 and 20000
	 * give "Rs.5000 to 20000". Otherwise it shows "Below Rs." followed by the min.
	 */
	private void refreshFilterDisplayArea() {
		count = 1; // marks that a filter has been applied

		if (HIQPkgFilterData.getInstance().getMaxPrice() != 0) {
			filterPriceLL.setVisibility(View.VISIBLE);
			if(HIQPkgFilterData.getInstance().getMaxPrice()>HIQPkgFilterData.getInstance().getMinPrice()) {
				filterPriceText.setText("Rs."
						+ HIQPkgFilterData.getInstance().getMinPrice() + " to "
						+ HIQPkgFilterData.getInstance().getMaxPrice());
			}else{
				filterPriceText.setText("Below Rs."+HIQPkgFilterData.getInstance().getMinPrice() );
			}
		} else {
			filterPriceLL.setVisibility(View.GONE);
		}

		if (HIQPkgFilterData.getInstance().getMaxNight() != 0) {
			filterNightLL.setVisibility(View.VISIBLE);
			filterNightText.setText(HIQPkgFilterData.getInstance().getMinNight()
					+ " to " + HIQPkgFilterData.getInstance().getMaxNight() + " Nights");
		} else {
			filterNightLL.setVisibility(View.GONE);
		}

		// The type and activity rows check the id lists but print the name lists. The name lists
		// are filled by the filter screen, or for deep links by the filter response.
		if (HIQPkgFilterData.getInstance().getM_pkgTypeList()!= null
				&& HIQPkgFilterData.getInstance().getM_pkgTypeList().size() > 0) {
			filterPkgLL.setVisibility(View.VISIBLE);
			filterPkGTypeText.setText(TextUtils.join(",", HIQPkgFilterData
					.getInstance().getM_pkgNameList().toArray()));
		} else {
			filterPkgLL.setVisibility(View.GONE);
		}

		if (HIQPkgFilterData.getInstance().getM_ActivityList() != null
				&& HIQPkgFilterData.getInstance().getM_ActivityList().size() > 0) {
			filterActivityLL.setVisibility(View.VISIBLE);
			filterActivityText.setText(TextUtils.join(",",
					HIQPkgFilterData.getInstance().getM_ActivityNameList().toArray()));
		} else {
			filterActivityLL.setVisibility(View.GONE);
		}

		if (HIQPkgFilterData.getInstance().getM_DestinationList() != null
				&& HIQPkgFilterData.getInstance().getM_DestinationList()
				.size() > 0) {
			filterDestLL.setVisibility(View.VISIBLE);
			filterDestText.setText(TextUtils.join(",",
					HIQPkgFilterData.getInstance().getM_DestNameList().toArray()));
		} else {
			filterDestLL.setVisibility(View.GONE);
		}
		moreBtnLL.setVisibility(View.VISIBLE);
		more_filters_layout.setVisibility(View.GONE);
		filter_summarylayout.setClickable(true);

		// Tapping toggles the expanded area. While it is expanded, the "more" button is hidden;
		// while it is collapsed, the button is shown.
		filter_summarylayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (more_filters_layout.getVisibility() == View.VISIBLE) {
					if (count > 0) {
						moreBtnLL.setVisibility(View.VISIBLE);
					}
					more_filters_layout.setVisibility(View.GONE);
				} else if (more_filters_layout.getVisibility() == View.GONE) {
					if (count > 0) {
						moreBtnLL.setVisibility(View.GONE);
					}
					more_filters_layout.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	/**
	 * The filter state is a process-wide singleton, so it is cleared on exit; otherwise the next
	 * list screen would start with these filters. Deep-link entries return to the home screen
	 * first.
	 */
	@Override
	public void onBackPressed() {
		if(isDeepLinking){
			Intent oIntent=new Intent(PackagesListActivity.this, HIQHomeScreen.class);
			oIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(oIntent);
		}

		HIQPkgFilterData.getInstance().ClearAll();
		finish();
		overridePendingTransition(R.anim.open_scale, R.anim.close_translate);
	}


	/**
	 * Simulates a tap on a data row. Adding one skips the header, so position 0 clicks list row 1,
	 * which onItemClick maps back to packagesList index 0.
	 */
	public void clickedHolidayItem(int position) {

		if(packagesListView.getAdapter()!=null){
			View view = packagesListView.getChildAt(position + 1);
			packagesListView.performItemClick(view, position + 1, packagesListAdapter.getItemId(position + 1));
		}

	}

	/**
	 * Builds a shareable list URL from the flow, an underscored name and the id. It appends the
	 * short filter and sort parameters, trims a dangling "?" or "&", and opens the app share
	 * dialog with it as plain text.
	 */
	private void startShare() {
		String completeURL = "http://www.travel-site.example/holiday/list/";
		if(getIntent().getStringExtra("headerPackage").equalsIgnoreCase("all")) {
			completeURL += "all";
		}
		else
		{
			completeURL += getIntent().getStringExtra("holidayFlow") + "/";
			completeURL += getShareableName(getIntent().getStringExtra("headerPackage")) + "/";
			completeURL += getIntent().getStringExtra("holidayId");
		}

		completeURL+="?";
		// The shareable filter is added only when the filter string is longer than one character.
		// An empty or single-character string adds nothing.
		if(HIQPkgFilterData.getInstance().getFilterUrl().length()>1) {
			completeURL += HIQPkgFilterData.getInstance().getShareableFilterURL();
		}
		completeURL += getShareableSortURL();

		// When neither filter nor sort adds anything, the URL ends in "?", and every "?" is
		// removed; otherwise a trailing "&" is cut off.
		if(completeURL.endsWith("?"))
		{
			completeURL = completeURL.replace("?","");
		}
		else if(completeURL.endsWith("&"))
		{
			completeURL = completeURL.substring(0, completeURL.length()-1);
		}

		Intent listIntent = new Intent(Intent.ACTION_SEND);
		listIntent.putExtra(Intent.EXTRA_TEXT, completeURL);
		listIntent.setType("text/plain");

		new MiroNexShareDialog(PackagesListActivity.this,listIntent)
				.setProperties("Holidays List",getIntent().getStringExtra("holidayId"),
						getIntent().getStringExtra("headerPackage"));

		// The share item is disabled when tapped in onOptionsItemSelected and enabled again here
		// after one second, which limits repeated share dialogs.
		packagesListView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(mMiShare!=null) {
					mMiShare.setEnabled(true);
				}
			}
		}, 1000);
	}

	/**
	 * Shortens the sort parameter for sharing, so "&sort_by=price_asc" becomes "s_b=pa". Any sort
	 * containing "default" gives an empty string, and every "&" is removed from the result.
	 */
	private String getShareableSortURL()
	{
		String s;
		if(!sortUrl.contains("default")) {
			String shareSortURL = sortUrl;
			if(shareSortURL.contains("sort_by"))
			{
				shareSortURL = shareSortURL.replace("sort_by","s_b");
			}
			if(shareSortURL.contains("price_asc"))
			{
				shareSortURL = shareSortURL.replace("price_asc","pa");
			}
			else if(shareSortURL.contains("price_dsc"))
			{
				shareSortURL = shareSortURL.replace("price_dsc", "pd");
			}
			else if(shareSortURL.contains("duration_asc"))
			{
				shareSortURL = shareSortURL.replace("duration_asc", "da");
			}
			else if(shareSortURL.contains("duration_dsc"))
			{
				shareSortURL = shareSortURL.replace("duration_dsc", "dd");
			}

			s = shareSortURL.replace("&", "");
		}
		else
		{
			s = "";
		}

		return s;
	}

	/**
	 * Replaces every space with an underscore. Unlike Underscored, it uses a regex replace.
	 */
	private String getShareableName(String name)
	{
		return name.contains(" ") ? name.replaceAll(" ", "_") : name ;
	}

	/**
	 * Shares a link through the Facebook dialog only when the device can show link content. It
	 * needs initFb to have run first.
	 */
	public void shareToFb(String shareURL)
	{
		if(ShareDialog.canShow(ShareLinkContent.class)){
			ShareLinkContent.Builder linkBuilder = new ShareLinkContent.Builder();
			linkBuilder.setContentUrl(Uri.parse(shareURL));

			mFbShareDialog.show(linkBuilder.build());
		}
	}

	/**
	 * Initializes the SDK and registers the share dialog with a callback manager. Its results
	 * arrive through onActivityResult, which forwards them to callbackManager, and the callbacks
	 * do nothing.
	 */
	private void initFb() {
		FacebookSdk.sdkInitialize(getApplicationContext());

		callbackManager = CallbackManager.Factory.create();

		mFbShareDialog = new ShareDialog(this);

		mFbShareDialog.registerCallback(callbackManager,
				new FacebookCallback<Sharer.Result>() {
					@Override
					public void onSuccess(Sharer.Result result) {

					}

					@Override
					public void onError(FacebookException error) {
					}

					@Override
					public void onCancel() {
					}
				});

	}

	/**
	 * Keeps references to the share and search items so setPackage and noResultsFound can show or
	 * hide sharing. Search stays hidden, and share is made visible here only if a page has already
	 * loaded.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_hotel_ss_list, menu);
		mMiShare=menu.findItem(R.id.menu_share);
		mMenuSearch=menu.findItem(R.id.menu_search);

		mMenuSearch.setVisible(false);
		if(packagesData!=null){
			mMiShare.setVisible(true);
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Holds true for items handled here. For any other item it holds the superclass's answer.
		boolean superCalled = true;

		if(item.getItemId() == android.R.id.home){
			onBackPressed();
		}else if(item.getItemId() == R.id.menu_search){
			Intent search_intent=new Intent(this, SearchScreen.class);
			search_intent.putExtra("search_for","destination");
			search_intent.putExtra("channelName","destination");
			search_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// The search screen's result returns with this request id, and onActivityResult then
			// relaunches the list for the chosen destination.
			startActivityForResult(search_intent,RequestId.DESTINATION_OVERVIEW_NEW.getId());
		}else if(item.getItemId()==R.id.menu_share){
			item.setEnabled(false);
			startShare();
		}else{
			superCalled=super.onOptionsItemSelected(item);
		}

		return superCalled;
	}
}
