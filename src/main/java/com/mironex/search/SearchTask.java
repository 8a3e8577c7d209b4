/*
 * Runs one search request off the UI thread, parses the JSON into SearchResults, and on completion
 * fills the given ListView with a SearchAdapter or shows a no-result message. It then routes row
 * taps to detail, listing, contribution or caller-return screens. The route is chosen first by
 * channelName, then by the row's type or group, then by searchFor. The constructor pulls the
 * decoded query= value out of the URL for the adapter and the add-new-place screen. channelName
 * and mSearchQuery are set through setters and read when results arrive and on taps. A filter row
 * starts a new SearchTask that shares the same views, and analytics events are pushed both when
 * results load and on each tap.
 */
package com.mironex.search;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mironex.AddNewplaceActivity;
import com.mironex.BlogOverviewActivity;
import com.mironex.DestinationContributionActivity;
import com.mironex.DestinationOverviewNew;
import com.mironex.HIQConstant;
import com.mironex.HIQWebViewActivity;
import com.mironex.HotelContrbutionActivity;
import com.mironex.HotelListScreen;
import com.mironex.HotelOverviewActivity;
import com.mironex.LandingPageActivity;
import com.mironex.R;
import com.mironex.SSDetailActivity;
import com.mironex.SearchScreen;
import com.mironex.SightSeeingContributionActivity;
import com.mironex.SightSeeingListActivity;
import com.mironex.adapter.SearchAdapter;
import com.mironex.error.HIQExceptionHandler;
import com.mironex.filtersort.HotelFilterData;
import com.mironex.holidays.PackageDetailsActivity;
import com.mironex.holidays.PackagesListActivity;
import com.mironex.manager.WebserviceManager;
import com.mironex.manager.bean.destination.Destinations;
import com.mironex.manager.bean.search.SearchData;
import com.mironex.manager.bean.search.SearchResults;
import com.mironex.util.DBManager;
import com.mironex.util.HIQSharedPrefrence;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchTask extends AsyncTask<Void, Void, SearchResults> {
	private String mUrl;
	/**
	 * Parsed response, shared by onPostExecute and the click listener. It stays null when the URL
	 * is null, the response is null, HIQUtil.isInteger(resp, 3) is true, or fetching or parsing
	 * throws.
	 */
	private SearchResults searchResultObj;
	/**
	 * Decoded query= value taken from the URL, or the empty string when the URL has no query
	 * parameter.
	 */
	private String mSearchedText = "";
	private Context mContext;
	private Activity mActivity;
	private ListView searchList;
	private ProgressBar mPb;
	private String searchFor;
	/**
	 * Stays null unless setChannelName is called; a null or unrecognized value sends taps to the
	 * group-based branch of searchListClicked.
	 */
	private String channelName = null;
	/**
	 * Passed as the "images" extra to the contribution screens opened by menuIntent and
	 * menuCameraIntent.
	 */
	private String[] allPath = null;
	/**
	 * Filled only in the fallback click branch and used to build the analytics strings at its end.
	 */
	private String searchType,serachInput,searchClickedString,clickedSearch;
    private ProgressBar pd;
    /**
     * Written by doInBackground of this task and of GetDestOverViewTask, and reported to
     * HIQExceptionHandler on the UI thread.
     */
    private Exception exception = null;
    /**
     * Filled only by GetDestOverViewTask; destDeatilScreenIntent passes it as
     * "destination_object", so it is null unless that task ran first.
     */
    private Destinations destOverView;
	private ProgressDialog mProgressDialog = null;
	/**
	 * hotelName and sightName hold the clicked row's name, or its value in the fallback branch,
	 * for the intent helpers; deatilsScreenIntent reads hotelName for both hotel and sightseeing
	 * screens.
	 */
	private String hotelName;
	private String sightName;
	private TextView headerText;
	private TextView searchText, noResutText;
	private String mSearchQuery = "";
	private boolean isAddNewPlace;
	private String searchResp;
	private String isUploadImage = "";
	/**
	 * Sets only the context and activity, leaving the URL, views and progress widgets null, so
	 * only code that needs just these two fields can run on this instance.
	 */
	public SearchTask(Context getContext, Activity mActivity) {
		mContext = getContext;
		this.mActivity = mActivity;
	}
	/**
	 * The same ProgressBar is stored as both mPb (load spinner) and pd (tap spinner).
	 * isUploadImage is a string that is compared case-insensitively with "true".
	 */
	public SearchTask(Context getContext, Activity mActivity, String getUrl, ListView searchList,
                      ProgressBar pb, String searchFor, TextView noResutText, TextView headerText, TextView searchText,
                      boolean isAddNewPlace,String allPath[],ProgressDialog progressDialog, final String isUploadImage){
		mContext = getContext;
		mUrl = getUrl;
		this.searchList = searchList;
		this.mPb = pb;
		this.searchFor = searchFor;
		this.mActivity = mActivity;
		this.pd = pb;
		this.noResutText = noResutText;
		this.headerText = headerText;
		this.searchText = searchText;
		this.isAddNewPlace = isAddNewPlace;
		this.allPath = allPath;
		this.isUploadImage = isUploadImage;
		mProgressDialog = progressDialog;
		 // Greedy ".*" makes the last "query=" in the URL win, and matching ignores case. For
		 // example, "...?query=new%20delhi&page=1" captures "new%20delhi", which decodes to "new
		 // delhi".
		 Pattern pattern = Pattern.compile("^.*query=([^&]+).*$", Pattern.CASE_INSENSITIVE);
		 Matcher matcher = pattern.matcher(mUrl);
		 if(matcher.matches()){
			 mSearchedText = matcher.group(1);
			 // A malformed % escape makes URLDecoder throw IllegalArgumentException; it is caught,
			 // and mSearchedText keeps the raw encoded text.
			 try {
				mSearchedText = URLDecoder.decode(mSearchedText, "UTF-8");
			} catch (UnsupportedEncodingException | IllegalArgumentException e) {
				e.printStackTrace();
			}
		 }
	}
	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before the request, so a previous no-result message is hidden
		// while the spinner shows.
		mPb.setVisibility(View.VISIBLE);
		noResutText.setVisibility(View.GONE);
		super.onPreExecute();

	}

	@Override
	protected SearchResults doInBackground(Void... params) {
		if(mUrl != null){
			// Only spaces are rewritten; every other character is sent as given. mUrl is
			// reassigned here, so a filter task later built from mUrl starts from this escaped
			// form.
			mUrl = mUrl.replace(" ", "%20");
			try {
				searchResp = WebserviceManager.getWebserviceManager().retrieveRespone(mUrl,mContext);

				// Parsing is skipped when HIQUtil.isInteger(searchResp, 3) is true, which leaves
				// searchResultObj null.
				if(searchResp != null && !HIQUtil.isInteger(searchResp,3)){
				    Gson gson = new Gson();
                        searchResultObj = null;
                        searchResultObj = gson.fromJson(searchResp, SearchResults.class);
				}
			} catch (JsonSyntaxException | IOException e) {
				exception = e;
			}
		}
		// Returns the field; onPostExecute reads the field itself, which is the same object.
		return searchResultObj;
	}
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
	@Override
	protected void onPostExecute(SearchResults result) {

		 if(mPb.isShown()) {
		        mPb.setVisibility(View.GONE);
               }
		 if (exception != null) {
				HIQExceptionHandler.getInstance().sendException(mContext, exception);
		}
		 // Reported on every completion, whether or not results arrived.
		 HIQUtil.StopAndSendAppSpeed("Search Screen");
		 // A null result does nothing more: the list and the no-result text keep their current
		 // state and no click listener is installed.
		 if(searchResultObj != null){
			 if((searchResultObj.getResults() != null) && (searchResultObj.getResults().size() > 0)) {
				 searchList.setVisibility(View.VISIBLE);

				 // Only this branch gives the adapter the channel name; the add-new-place branch
				 // below leaves it unset.
				 SearchAdapter searchAdapter = new SearchAdapter(mContext, searchResultObj.getResults(), isAddNewPlace, mSearchedText);
				 searchAdapter.setChannelName(channelName);
				 searchList.setAdapter(searchAdapter);

				 // Keyword is whatever setSearchQuery supplied, or "" if it was never called.
				 // Results Count is a string, so 7 results gives "7".
				 HashMap<String, String> keyword = new HashMap<>();
				 keyword.put("Keyword", mSearchQuery);
				 keyword.put("Results Count", "" + searchResultObj.getResults().size());
				 keyword.put("Source", searchFor);
				 HIQWizRocketLayer.getInstance().pushEventsString("Keyword Searched", keyword);
				 HIQUtil.sendEventToGAFromObjectString("Keyword Searched", "Keyword Searched in Android", keyword);
			 }else if(isAddNewPlace){
				 searchList.setVisibility(View.VISIBLE);
				 SearchAdapter searchAdapter = new SearchAdapter(mContext, searchResultObj.getResults() != null ? searchResultObj.getResults() : new ArrayList<SearchData>(), isAddNewPlace,mSearchedText);
				 searchList.setAdapter(searchAdapter);
				 if(searchResultObj.getResults()!=null) {
					 HashMap<String, String> keyword = new HashMap<>();
					 keyword.put("Keyword", mSearchQuery);
					 keyword.put("Results Count", "" + searchResultObj.getResults().size());
					 keyword.put("Source", searchFor);
					 HIQWizRocketLayer.getInstance().pushEventsString("Keyword Searched", keyword);
					 HIQUtil.sendEventToGAFromObjectString("Keyword Searched", "Keyword Searched in Android", keyword);
				 }
			 }else {
				// Reached only when a response was parsed but has no results and add-new-place
				// mode is off.
				noResutText.setVisibility(View.VISIBLE);
				noResutText.setText(mActivity.getResources().getString(R.string.no_result_found));
				searchList.setVisibility(View.GONE);
			}
			 
			 // Installed in all three branches, including the no-result branch where the list is
			 // hidden.
			 searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The extra row after the results opens the "add new place" screen
					if(searchResultObj.getResults()==null || position==searchResultObj.getResults().size()) {
						// When getResults() is null, every tap lands here. With 3 results,
						// positions 0 to 2 are results and position 3 is this row.
						Intent i = new Intent(mContext, AddNewplaceActivity.class);
						i.putExtra("search_string_add",mSearchedText);
						mContext.startActivity(i);
						// The search activity finishes after starting the add-place screen, so
						// back does not return to it.
						mActivity.finish();
						mActivity.overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
					}else
					searchListClicked(position, view);
				}
			});
		 }
	 
	}
	/**
	 * Sends the same map to both analytics layers. "filter type" is left out when filterType is
	 * null, and HistoryClicked is always "No" for taps made from this list.
	 */
	private void sendEvent(String searchType,String objectType,String filterType,String searchText,String id,String name,int pos, String destName) {
		HashMap<String, Object> globalEvents = new HashMap<>();
		globalEvents.put("Object Name", name);
		globalEvents.put("Object Id", id);
		globalEvents.put("type", objectType);
		if (filterType!=null)
		globalEvents.put("filter type", filterType);
		globalEvents.put("search type", searchType);
		globalEvents.put("Search String", searchText);
		globalEvents.put("Index", pos);
		globalEvents.put("HistoryClicked", "No");
		globalEvents.put("Destination Name",destName );
		HIQWizRocketLayer.getInstance().pushEvents("Searched", globalEvents);
		HIQUtil.sendEventToGAFromObject("Searched",
				"Searched in Android", globalEvents);
	}
	/**
	 * Shows pd first; each route that starts a screen hides it through its helper. Routing is by
	 * channelName "holidays", "holidaysAuto", "global" or "city", and otherwise by the row's
	 * group.
	 */
	private synchronized void searchListClicked(int position, View view) {

		pd.setVisibility(View.VISIBLE);
		// The row's name and city labels are read only by the fallback branch, to build the
		// analytics string.
		TextView search_name = (TextView)view.findViewById(R.id.search_name);

		TextView search_city = (TextView)view.findViewById(R.id.search_city);

		if (channelName!=null && channelName.equals("holidays")) {

				Intent intent = new Intent(mContext, PackagesListActivity.class);
				// The holidays channel passes flowObjectId as holidayId together with the row's
				// flow; the extra key is literally "flow=".
				String id = searchResultObj.getResults().get(position).getFlowObjectId();

			intent.putExtra("headerPackage", searchResultObj.getResults().get(position).getTitle());
			intent.putExtra("holidayId", id);

			intent.putExtra("flow=", "Search");
			intent.putExtra("holidayFlow",searchResultObj.getResults().get(position).getFlow());
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivity(intent);
			pd.setVisibility(View.GONE);

			HashMap<String, Object> RecomendationObject = new HashMap<>();
			RecomendationObject.put("RecommendationName", searchResultObj.getResults().get(position).getTitle());
			RecomendationObject.put("RecommendationId",id);
			RecomendationObject.put("RecommendationFlow",searchResultObj.getResults().get(position).getFlow() );
			RecomendationObject.put("RecommendationSearchTerm", mSearchedText);
			HIQWizRocketLayer.getInstance().pushEvents("Recommendation Searched", RecomendationObject);
			HIQUtil.sendEventToGAFromObject("Recommendation Searched",
					"Recommendation Searched in Android", RecomendationObject);
		}else if(channelName!=null && channelName.equals("holidaysAuto")){
			Intent intent = new Intent(mContext, PackageDetailsActivity.class);
			// Unlike the holidays channel, this uses getId() and opens the package detail screen
			// directly.
			String id = searchResultObj.getResults().get(position).getId();

			intent.putExtra("headerPackage", searchResultObj.getResults().get(position).getTitle());
			intent.putExtra("package_id", id);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivity(intent);
			pd.setVisibility(View.GONE);

		} else if(channelName != null && (channelName.equals("global") || channelName.equals("city"))){
			 // Both name fields get the row's name so deatilsScreenIntent can label the detail
			 // screen.
			 final String type = searchResultObj.getResults().get(position).getType();
			 String filterName = searchResultObj.getResults().get(position).getFilterName();
				hotelName = searchResultObj.getResults().get(position).getName();
				sightName = searchResultObj.getResults().get(position).getName();
				SearchData data =  searchResultObj.getResults().get(position);

			 // The event's search type is "global" only when searchFor is "global" and "context"
			 // otherwise; the Search String comes from the searchText view.
			 if(searchFor.equals("global")){
				 sendEvent("global",searchResultObj.getResults().get(position).getType(), searchResultObj.getResults().get(position).getFilterName(), searchText.getText().toString(),
						 searchResultObj.getResults().get(position).getObjectId(), searchResultObj.getResults().get(position).getName(),position,searchResultObj.getResults().get(position).getDestination());
			   }else{
				 sendEvent("context",searchResultObj.getResults().get(position).getType(), searchResultObj.getResults().get(position).getFilterName(), searchText.getText().toString(),
						 searchResultObj.getResults().get(position).getObjectId(), searchResultObj.getResults().get(position).getName(),position,searchResultObj.getResults().get(position).getDestination());
			}

			 // Types are compared case-insensitively. A type matching none of these branches
			 // starts no screen and leaves pd visible.
			 if(type.equalsIgnoreCase("hotel")){

			 	// The row is saved to recent searches before navigating; die is false, so the
			 	// search screen stays on the back stack.
			 	addToRecentSearch(data);
			 	deatilsScreenIntent(HotelOverviewActivity.class,data.getObjectId(),"hotel_list",false);
			 }else if(type.equalsIgnoreCase("filter")){
				// A filter row reruns the search on the same views and channel, with
				// "&filter=<filterName>" appended to the current URL. Filters stack, because each
				// new task appends to the URL it was given. filterName is URL-encoded, with spaces
				// as %20.
				String url;
				try {
					// URLEncoder turns spaces into "+" and a literal "+" into "%2B", so this
					// replace affects only spaces. For example, "Beach Resorts" gives
					// "...&filter=Beach%20Resorts".
					url = mUrl+"&filter="+URLEncoder.encode(filterName, "UTF-8").replace("+", "%20");
				} catch (UnsupportedEncodingException e) {
					// If encoding throws, the raw filter name is appended unencoded.
					url = mUrl+"&filter="+filterName;
				}
				// The new task gets "false" for isUploadImage and no search query, so its Keyword
				// event carries "". The channel is copied through the setter because the
				// constructor does not take it.
				SearchTask searchTask = new SearchTask(mContext, mActivity, url, searchList, mPb, searchFor,noResutText,headerText,searchText,isAddNewPlace,allPath,mProgressDialog,"false");
				searchTask.setChannelName(channelName);
				searchTask.execute();
			}else if(type.equalsIgnoreCase("sightseeing")){
			 	addToRecentSearch(data);
			 	deatilsScreenIntent(SSDetailActivity.class,data.getObjectId(),"sight_seeing",false);
			}else if(type.equalsIgnoreCase("destination")){

				// In city-picker mode the chosen id and name go back to the caller with result
				// code 100, which requires mContext to be an Activity.
				if(searchFor.equals("city")){
				Intent intent=new Intent();
				intent.putExtra("id", searchResultObj.getResults().get(position).getObjectId());
				intent.putExtra("name", searchResultObj.getResults().get(position).getName());
					((Activity) mContext).setResult(100, intent);
					((Activity) mContext).finish();
				}else {

					pd.setVisibility(View.GONE);
					// The dialog is shown only while the activity is not finishing. The profile
					// events are pushed only when both id and name are non-null.
					if (mProgressDialog != null && !mActivity.isFinishing())
						mProgressDialog.show();
					addToRecentSearch(data);
					if (data.getObjectId() != null && data.getName() != null) {
						 HIQWizRocketLayer.getInstance().pushProfileEventSingle("LastAccessedDestinationId", data.getObjectId());
						 HIQWizRocketLayer.getInstance().pushProfileEventSingle("LastAccessedDestinationName", data.getName());
					}
					// isState() supplies the string that destDeatilScreenIntent compares with
					// "true" to pick the state or destination web URL.
					destDeatilScreenIntent(DestinationOverviewNew.class,data.getObjectId(), data.getName(), data.isState());
					// destDeatilScreenIntent returns after starting the screen, so the dialog is
					// dismissed right after the hand-off.
					if (mProgressDialog != null && mProgressDialog.isShowing())
						mProgressDialog.dismiss();
				}
			}else if(type.equalsIgnoreCase("holidays_listing")){
				// Listing rows use flowObjectId and are not saved to recent searches, unlike the
				// detail rows.
				HolidayListIntent(data.getFlowObjectId(),data.getName(),data.getFlow());
			}else if(type.equalsIgnoreCase("holiday")){
				addToRecentSearch(data);
				HolidayIntent(data.getObjectId(),data.getName());
			}else if(type.equalsIgnoreCase("hotel_listing")){
				HotelListScreenIntent(data.getFlowObjectId(),data.getName());
			}else if(type.equalsIgnoreCase("blog")){
				addToRecentSearch(data);
				blogScreenIntent(data.getObjectId(),data.getName());
			}
		}else {
			// Builds "name ,city" from the row labels; for example, labels "Taj" and "Mumbai" give
			// "Taj ,Mumbai".
			searchClickedString=""+search_name.getText().toString()+" ,"+search_city.getText().toString()+"";
			searchType=headerText.getText().toString();
			hotelName = searchResultObj.getResults().get(position).getValue();
			sightName = searchResultObj.getResults().get(position).getValue();
			// The header text is matched against SearchScreen.searchTypeArr entries 0 to 3; a
			// header matching none keeps its own text as searchType.
			if(searchType.equals(SearchScreen.searchTypeArr[0]))
				{
				searchType="Hotel";
				}
			else if(searchType.equals(SearchScreen.searchTypeArr[1]))
			{
			searchType="Sightseeing";
			}
			else if(searchType.equals(SearchScreen.searchTypeArr[2]))
			{
			searchType="Destination";
			}
			else if(searchType.equals(SearchScreen.searchTypeArr[3]))
			{
			searchType="Global";
			}
			serachInput=searchText.getText().toString();
		// Groups are compared case-insensitively. Within each group, searchFor picks review,
		// camera, gallery or the default path.
		if(searchResultObj.getResults().get(position).getGroup().equalsIgnoreCase("DESTINATION")){
			clickedSearch="Destination";
			if (searchFor.equalsIgnoreCase("menu_review"))
			{

				// Only the destination review passes the row label as destName; hotel and
				// sightseeing reviews pass "".
				menuIntent(DestinationContributionActivity.class,
						searchResultObj.getResults().get(position).getId(),
						searchResultObj.getResults().get(position).getLabel()
				);
			}
			else if (searchFor.equalsIgnoreCase("camera"))
			{
				menuCameraIntent(DestinationContributionActivity.class,searchResultObj.getResults().get(position).getId(), "camera",searchResultObj.getResults().get(position).getLabel());
			}
			else if (searchFor.equalsIgnoreCase("gallery"))
			{
				// When isUploadImage is "true", the pick goes back to the caller with RESULT_OK
				// and returns early, skipping the analytics below. Otherwise mContext must be a
				// SearchScreen for the gallery call.
				if(isUploadImage.equalsIgnoreCase("true")){
				Intent intent=new Intent();
						intent.putExtra("id", searchResultObj.getResults().get(position).getId());
						intent.putExtra("name", searchResultObj.getResults().get(position).getValue());
						intent.putExtra("type", "destination");
                        ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
						((Activity) mContext).finish();
					return;
				}
				((SearchScreen) mContext).callGalleryActivity(searchResultObj.getResults().get(position).getId(),searchResultObj.getResults().get(position).getValue(),"destination");

			}
			else {

				// Destination-picker mode returns id, value and isInternational=true to the caller
				// and also returns before the analytics.
				if (searchFor.equalsIgnoreCase("destination")){
					Intent intent=new Intent();
					intent.putExtra("id", searchResultObj.getResults().get(position).getId());
					intent.putExtra("name", searchResultObj.getResults().get(position).getValue());
					intent.putExtra("isInternational", true);
					((Activity) mContext).setResult(Activity.RESULT_OK, intent);
					((Activity) mContext).finish();
                    return;
                }
				else if(searchFor.equalsIgnoreCase("offlineSearch")){
					// Mirrors the global destination path, but uses getId() and takes the profile
					// name from getDestination(). The dialog shown here is not dismissed in this
					// method. Other searchFor values in this group start no screen.
					pd.setVisibility(View.GONE);
					if(mProgressDialog!=null && !mActivity.isFinishing())
						mProgressDialog.show();
					HIQWizRocketLayer.getInstance().pushProfileEventSingle("LastAccessedDestinationId", searchResultObj.getResults().get(position).getId());
					HIQWizRocketLayer.getInstance().pushProfileEventSingle("LastAccessedDestinationName", searchResultObj.getResults().get(position).getDestination());
					destDeatilScreenIntent(DestinationOverviewNew.class,searchResultObj.getResults().get(position).getId(),
							searchResultObj.getResults().get(position).getName(),
							searchResultObj.getResults().get(position).isState());
				}
			}
		}
                else if(searchResultObj.getResults().get(position).getGroup().equalsIgnoreCase("RESORT"))
                        {
				// RESORT rows open the hotel contribution screens with an empty destName; the
				// default path opens hotel detail and finishes the search screen.
				clickedSearch="Hotel";
				if (searchFor.equalsIgnoreCase("menu_review"))
				{
					menuIntent(HotelContrbutionActivity.class,
							searchResultObj.getResults().get(position).getId(),"");
				}
				else if (searchFor.equalsIgnoreCase("camera"))
				{
					menuCameraIntent(HotelContrbutionActivity.class,searchResultObj.getResults().get(position).getId(), "camera","");
				}
				else if (searchFor.equalsIgnoreCase("gallery"))
				{
					if(isUploadImage.equalsIgnoreCase("true")){
						Intent intent=new Intent();
						intent.putExtra("id", searchResultObj.getResults().get(position).getId());
						intent.putExtra("name", searchResultObj.getResults().get(position).getValue());
						intent.putExtra("type", "hotel");
                        ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
						((Activity) mContext).finish();
						return;
					}
						((SearchScreen) mContext).callGalleryActivity(searchResultObj.getResults().get(position).getId(),searchResultObj.getResults().get(position).getValue(),"hotel");

				}
				else {
					// hotelName here holds the row's value, set above, and deatilsScreenIntent
					// passes its text before the first comma as the hotel name.
					deatilsScreenIntent(HotelOverviewActivity.class, searchResultObj.getResults().get(position).getId(), "hotel_list",true);
				}
			}
			else if(searchResultObj.getResults().get(position).getGroup().equalsIgnoreCase("SIGHTSEE")){
				clickedSearch="Sightseeing";
				if (searchFor.equalsIgnoreCase("menu_review"))
				{
					menuIntent(SightSeeingContributionActivity.class,
							searchResultObj.getResults().get(position).getId(),"");
				}
				else if (searchFor.equalsIgnoreCase("camera"))
				{
					menuCameraIntent(SightSeeingContributionActivity.class,searchResultObj.getResults().get(position).getId(), "camera","");
				}
				else if (searchFor.equalsIgnoreCase("gallery"))
				{
					if(isUploadImage.equalsIgnoreCase("true")){
						Intent intent=new Intent();
						intent.putExtra("id", searchResultObj.getResults().get(position).getId());
						intent.putExtra("name", searchResultObj.getResults().get(position).getValue());
						intent.putExtra("type", "sightseeing");
                        ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
						((Activity) mContext).finish();
						return;
					}
						((SearchScreen) mContext).callGalleryActivity(searchResultObj.getResults().get(position).getId(),searchResultObj.getResults().get(position).getValue(),"sightseeing");

				}
				else {
					// Same pattern as hotels, with die true so the search screen finishes after
					// the sightseeing detail opens.
					deatilsScreenIntent(SSDetailActivity.class, searchResultObj.getResults().get(position).getId(), "sight_seeing",true);
				}
			}
			// clickedSearch is the matched group label; if no group matched, it keeps the value
			// from an earlier tap on this task, or null.
			String searchAnalytic="Search type = " +clickedSearch+", Search input string = " +serachInput+" , Searched clicked string = "+searchClickedString;
			HIQUtil.sendEventToGA("Search Button Clicked", searchType+" search in Android", searchAnalytic);
			HashMap<String, Object> Searched = new HashMap<>();
			Searched.put("Type",clickedSearch);
			// Name is hotelName, which in this branch holds the row's value for every group.
			Searched.put("Name",hotelName);
			Searched.put("Index",position);
			Searched.put("HistoryClicked", "No");
			HIQWizRocketLayer.getInstance().pushEvents("Searched", Searched);

		}
	}


	/**
	 * The same id is written under hotel_id, sight_id and destination_id, so whichever
	 * contribution screen opens can read its own key. The search activity finishes after the
	 * hand-off.
	 */
	private void menuIntent(Class<?> activityName, String id, String destName){
		Intent search = new Intent(mContext, activityName);
		search.putExtra("search_for", "menu_review");
		search.putExtra("images", allPath);
		
		search.putExtra("hotel_id",id);
		search.putExtra("sight_id",id);
		search.putExtra("destination_id",id);
		search.putExtra("app_var_dest", destName);

		search.putExtra("sight_name",sightName);
		search.putExtra("hotel_name",hotelName);
		search.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		search.putExtra("channelName", channelName);
		pd.setVisibility(View.GONE);
		mContext.startActivity(search);
		mActivity.finish();
		mActivity.overridePendingTransition(R.anim.open_translate,R.anim.close_scale);
	}

	/**
	 * Like menuIntent, but search_for comes from the caller, the image path is read from
	 * LandingPageActivity.cameraImagePath, and no channelName extra is added.
	 */
	private void menuCameraIntent(Class<?> activityName, String id,String from,String destName) {
		Intent search = new Intent(mContext, activityName);
		search.putExtra("search_for", from);
		search.putExtra("hotel_id",id);
		search.putExtra("sight_id",id);
		search.putExtra("destination_id",id);
		search.putExtra("sight_name",sightName);
		search.putExtra("hotel_name",hotelName);
		search.putExtra("app_var_dest",destName);
		search.putExtra("image",LandingPageActivity.cameraImagePath);
		search.putExtra("images",allPath);
		search.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		pd.setVisibility(View.GONE);
		mContext.startActivity(search);
		mActivity.finish();
		mActivity.overridePendingTransition(R.anim.open_translate,R.anim.close_scale);
	}

	/**
	 * The intent carries no extras; the destination and flow type go into the HotelFilterData
	 * instance from getNewInstance(). The search screen is not finished.
	 */
	private void HotelListScreenIntent(String id,String dest_name) {
		Intent intent=new Intent(mContext,HotelListScreen.class);
		HotelFilterData hotelFilterData = HotelFilterData.getNewInstance();
		hotelFilterData.setDestName(dest_name);
		hotelFilterData.setDestId(id);
		hotelFilterData.setFlowType("Search");
		pd.setVisibility(View.GONE);
		mContext.startActivity(intent);
		mActivity.overridePendingTransition(R.anim.open_translate,R.anim.close_scale);
	}
	/**
	 * Opens the sightseeing list for a destination id and header name, without finishing the
	 * search screen.
	 */
	private void SSListScreenIntent(String id,String dest_name) {
		Intent intent=new Intent(mContext,SightSeeingListActivity.class);
		intent.putExtra("destination_id",id);
		intent.putExtra("listing_header_name",dest_name);
		pd.setVisibility(View.GONE);
		mContext.startActivity(intent);
		mActivity.overridePendingTransition(R.anim.open_translate,R.anim.close_scale);
	}
	/**
	 * Uses the same extras as the holidays channel branch, including the literal "flow=" key.
	 */
	private void HolidayListIntent(String id,String dest_name,String flow) {
		Intent intent=new Intent(mContext,PackagesListActivity.class);
		intent.putExtra("headerPackage", dest_name);
		intent.putExtra("holidayFlow",flow);
		intent.putExtra("holidayId",id);
		intent.putExtra("flow=","Search");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		pd.setVisibility(View.GONE);
		mContext.startActivity(intent);
		mActivity.overridePendingTransition(R.anim.open_translate,R.anim.close_scale);
	}
	private void HolidayIntent(String id,String dest_name) {
		Intent intent=new Intent(mContext,PackageDetailsActivity.class);
		intent.putExtra("headerPackage", dest_name);
		intent.putExtra("package_id",id);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		pd.setVisibility(View.GONE);
		mContext.startActivity(intent);
		mActivity.overridePendingTransition(R.anim.open_translate,R.anim.close_scale);
	}
	private void blogScreenIntent(String id,String title) {
		Intent blogOverviewIntent = new Intent(mContext,BlogOverviewActivity.class);
		// id must be a decimal integer string, because Integer.valueOf throws
		// NumberFormatException otherwise.
		blogOverviewIntent.putExtra("blogId", Integer.valueOf(id));
		blogOverviewIntent.putExtra("blogTitle", title);
		blogOverviewIntent.putExtra("flow_checker","searchGlobal");
		blogOverviewIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		pd.setVisibility(View.GONE);
		mContext.startActivity(blogOverviewIntent);
		mActivity.overridePendingTransition(R.anim.open_translate,R.anim.close_scale);
	}

	/**
	 * Opens the hotel or sightseeing detail screen; finishes the current activity when die is true.
	 */
	private void deatilsScreenIntent(Class<?> clsname, String id,String flowCheck,boolean die) {
		Intent intent = new Intent(mContext, clsname);
		intent.putExtra("flow_checker",flowCheck);
		// The class is recognized by its toString containing "HotelOverview"; any other class gets
		// the sightseeing extras. Both use the text of hotelName before the first comma, so "Taj
		// Palace, Mumbai" gives "Taj Palace".
		if(clsname.toString().contains("HotelOverview"))
		{
			intent.putExtra("hotelName",hotelName.split(",")[0]);
			intent.putExtra("hotelId", id);
		}
		else
		{
			intent.putExtra("sightseeingName",hotelName.split(",")[0]);
			intent.putExtra("sightseeingId", id);
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		pd.setVisibility(View.GONE);
		mContext.startActivity(intent);
		// With die false, the search screen stays on the back stack.
		if(die){
			mActivity.finish();
		}
		mActivity.overridePendingTransition(R.anim.open_translate,R.anim.close_scale);
	}

	public void destDeatilScreenIntent(Class<?> clsname, String nDestId,
									   String nDestName, String isState) {
		// In web-view mode clsname and nDestId are unused; only the name and isState build the
		// URL. Both paths finish the search activity.
		if (HIQConstant.isDestWebView) {
			Intent intent = new Intent(mContext, HIQWebViewActivity.class);
			// Slug rules: a name with a space and "(" keeps only its first word; a name with "&"
			// swaps " & " for "-" and keeps other spaces; otherwise spaces become "-". For
			// example, "New Delhi" becomes "New-Delhi" and "Goa (North)" becomes "Goa".
			if (nDestName.contains(" ")) {
				if (nDestName.contains("(")) {
					nDestName = nDestName.split(" ")[0];
				} else {
					if (nDestName.contains("&")) {
						nDestName = nDestName.replace(" & ", "-");
					} else
						nDestName = nDestName.replace(" ", "-");
				}
			}
			// isState must be non-null. The slug is lowercased only in the URL, so "New-Delhi"
			// gives ".../new-delhi/", while headerPackage keeps the original case.
			if (isState.equals("true")) {
				intent.putExtra("hoteldetail_url", HIQConstant.WEB_STATE_URL
						+ nDestName.toLowerCase() + "/");
			} else {
				intent.putExtra("hoteldetail_url", HIQConstant.WEB_DEST_URL
						+ nDestName.toLowerCase() + "/");
			}
			intent.putExtra("headerPackage", nDestName);
			intent.putExtra("flow=", "CUSTOM");
			mContext.startActivity(intent);
			mActivity.finish();
		} else {
			Intent intent = new Intent(mContext, clsname);
			intent.putExtra("from", "search");
			// destOverView is null here unless GetDestOverViewTask filled it earlier.
			intent.putExtra("destination_object", destOverView);
			intent.putExtra("flow=", "Search");
			intent.putExtra("destination_id", nDestId);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivity(intent);
			mActivity.finish();
		}
		mActivity.overridePendingTransition(R.anim.open_translate,
				R.anim.close_scale);
	}
	
	/**
	 * Destination overview page task
	 */
	public class GetDestOverViewTask extends AsyncTask<Void, Void, Void>{
		/**
		 * This field shadows the outer mUrl, so this task fetches from its own URL.
		 */
		String mUrl;
		String destOverViewResp;

		public GetDestOverViewTask(String url) {
			mUrl = url;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The shared-preferences copy is written only after fromJson succeeds. Results go
				// into the outer destOverView and exception fields.
				destOverViewResp = WebserviceManager.getWebserviceManager().retrieveRespone(mUrl,mContext);
				
				if(destOverViewResp != null && !HIQUtil.isInteger(destOverViewResp,3)){
					   Gson  gson = new Gson();
						destOverView = gson.fromJson(destOverViewResp, Destinations.class);
						HIQSharedPrefrence.putString("destinationResponse", destOverViewResp, mContext);
				}
			} catch (JsonSyntaxException | IOException e) {
				exception = e;
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			if (pd != null && pd.isShown()) {
		        pd.setVisibility(View.GONE);
               }
			// The dialog is dismissed only while the activity is still alive.
			if (mProgressDialog != null && mProgressDialog.isShowing() && !mActivity.isFinishing()) {
				mProgressDialog.dismiss();
			}
			if (exception != null) {
				HIQExceptionHandler.getInstance().sendException(mContext, exception);
			}
			// On success the landing screen is opened with isState "true", so web-view mode uses
			// the state URL; otherwise a short no-data toast is shown.
			if(destOverView != null){
				destDeatilScreenIntent(LandingPageActivity.class, destOverView.getId(), destOverView.getDisplayName(), "true");
			}else{
				 Toast.makeText(mContext, mContext.getResources().getString(R.string.nodata_available), Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(result);
		}
	}
	
	
	/**
	 * Read by onPostExecute for the adapter and by every tap for routing, so it should be set
	 * before execute.
	 */
	public void setChannelName(String channel) {
		channelName = channel;
	}
	
	/**
	 * Stamps the SearchData in the result list with the current epoch milliseconds as a string,
	 * then stores it through a new DBManager.
	 */
	private void addToRecentSearch(SearchData data){
		data.setDateTime(String.valueOf(System.currentTimeMillis()));
		new DBManager().insertRecentSearch(data);
	}

	/**
	 * Supplies the Keyword value for the result-count analytics; filter tasks started from a row
	 * do not inherit it.
	 */
	public void setSearchQuery(String que) {
		mSearchQuery = que;
	}
}
