/*
 * Runs a search screen whose behaviour is set by the "search_for" extra, or forced to "gallery"
 * when images are shared into the app. onCreate turns that mode into a hint from searchTypeArr and
 * a value for mSearchType, and may start the recent-search loader. onTextChanged then acts once
 * the query reaches three characters: it builds a mode-specific URL and runs a SearchTask when a
 * network is available, queries the local database through searchIn when offline search is
 * enabled, and shows an error otherwise. Shorter text shows history instead, and tapping a row
 * leads through handleSearchClick or offlineResultsClicked to a detail or contribution screen,
 * which usually finishes this one. A separate path, from callGalleryActivity through login and
 * onActivityResult to callIntent, stores shared photos as a draft upload row.
 */
package com.mironex;

import android.app.Activity;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mironex.adapter.SearchAdapter;
import com.mironex.controller.OfflineSearchAdapter;
import com.mironex.error.HIQExceptionHandler;
import com.mironex.facebook.FbSharedPrefrences;
import com.mironex.holidays.PackageDetailsActivity;
import com.mironex.manager.OfflineSearchResult;
import com.mironex.manager.bean.destination.DestOverView;
import com.mironex.manager.bean.search.SearchData;
import com.mironex.search.SearchTask;
import com.mironex.util.DBConstants;
import com.mironex.util.DBManager;
import com.mironex.util.DbModel;
import com.mironex.util.HIQLog;
import com.mironex.util.HIQSharedPrefrence;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, text watcher and loader callback, so the view clicks,
 * every edit of the search box and the recent-search cursor all come back to methods of this
 * class.
 */
public class SearchScreen extends HotelBaseActivity implements View.OnClickListener, TextWatcher, LoaderManager.LoaderCallbacks<Cursor> {

	/**
	 * Image file paths to attach to a contribution. They come from the "images" extra, from shared
	 * stream Uris or from the login result, and are forwarded to SearchTask, the contribution
	 * screens and saveToDraft. An entry is null when getPath finds no cursor for its Uri.
	 */
	public String[] allpath = null;
	private TextView mSearchName;
	private ListView searchListView;
	private String searchUrl;
	private ImageView textCancel, screenCancel, searchCancelHeader;
	private EditText searchText;
	private ProgressBar pb;
	private TextView searchType, noResultText;
	private RelativeLayout main_search_layout;
	private String searchFor;
	/**
	 * Shown by onTextChanged under three characters, but only when it holds at least one item.
	 */
	private ArrayList<SearchData> recentSearchResults = new ArrayList<SearchData>();
	private ArrayList<SearchData> destList = new ArrayList<SearchData>();
	private ArrayList<SearchData> sightList = new ArrayList<SearchData>();
	private ArrayList<SearchData> hotelList = new ArrayList<SearchData>();
	private ArrayList<SearchData> mBlogList = new ArrayList<SearchData>();
	private ArrayList<SearchData> mHolidaysList = new ArrayList<SearchData>();
	String hotelName, sightName;
	private String channelName = null;
	private Intent searchIntent;
	private Activity mActivity;
	private RelativeLayout searchMainHeader;
	private TextView searchHeader, searchSubHeader;
	private String mSearchText;
	private RelativeLayout search_place_holder_layout;
	private TextView text1, text2, text3, text4, text5;
	private String searchTypeText;
	/**
	 * Stays -1 until onCreate assigns 0, 1, 2, 3 or 4. A value of 2 limits the history query in
	 * onCreateLoader to destinations, and the value is also passed to getSearchableItems for
	 * offline queries.
	 */
	private int mSearchType = -1;
	/**
	 * Written by the background thread started in getOfflineEnabled and read on the UI thread.
	 * Reads that happen before that thread has finished see false, so with no network they take
	 * the error-popup branch.
	 */
	private boolean mIsOfflineEnabled = false;
	/**
	 * The most recent offline query. searchIn cancels it if it is still running before it starts a
	 * new one.
	 */
	private AsyncTask<Void, Void, Void> mOfflineSearchtask = null;
	private DBManager mDBManager = null;
	private OfflineSearchAdapter mOfflineSearchAdapter = null;
	/**
	 * Created in initView and not cancelable by the user. handleSearchClick shows it for hotel,
	 * sightseeing and destination rows, and it is dismissed by whichever path opens the next
	 * screen or shows the error popup.
	 */
	private ProgressDialog mProgressDialog = null;
	/**
	 * Set in each branch of handleSearchClick and sent as the "Type" analytics value. A row type
	 * that matches no branch leaves the value from the previous click, or null on the first click.
	 */
	private String searchTypeTextForRecentSearch;
	private boolean mIsDeepLink = false;
	/**
	 * Starts as the string "false" and is replaced by the "isUplad_image" extra when present. It
	 * is only passed through to SearchTask.
	 */
	private String isUploadImage = "false";
	private View rlAddPlace;
	/**
	 * Holds the upload target while the user is sent to log in, so that onActivityResult can
	 * resume callIntent with the same id, name and type.
	 */
	private String uploadId = null, uploadName = null, uploadType = null;
	/**
	 * When true, taps on list rows do nothing in this class. It comes from the "add_new_places"
	 * extra, is forced to false for shared images, and is also handed to SearchTask.
	 */
	private boolean isAddNewPlace;
	/**
	 * True only for the menu_review, camera and gallery modes. It makes the "Cannot find ..." row
	 * appear once three characters have been typed.
	 */
	private boolean showAddPlace = false;
	/**
	 * Optional "destination_id" extra. It narrows hotel and sightseeing URLs to one destination
	 * and is passed to getSearchableItems for offline queries.
	 */
	private String dest_id;
	private boolean callTextReview = false;
	
	
	/**
	 * Hint texts picked by mode in onCreate. offlineResultsClicked compares searchTypeText back
	 * against entries 0 to 3 to choose an analytics label, so those four entries must stay
	 * distinct from each other.
	 */
	public static String[] searchTypeArr = { "Search by hotel name", "Search sightseeing", "Search Destination",
			"Search Destination or Hotel or Sightseeing", "Search Holidays by Destination or State",
			"Search the Destination or name of Hotel, Homestay or Resort", "Search the Destination",
			"Search Sightseeing or Destination", "Search Destination or blog title",
			"Search Destination or Holiday or Activity", "Search by Hotel,Destination,Sightseeing,Blog or Holiday",
			"Select destination travelling from" };
	/**
	 * Request code for the login screen started in callGalleryActivity. onActivityResult checks it
	 * before resuming the upload.
	 */
	public static int CUSTOM_GALLERY_INTENT = 6000;
	/**
	 * The current online query. It is cancelled when a newer query starts or when the text drops
	 * under three characters, and because a cancelled AsyncTask skips onPostExecute, an older
	 * request cannot overwrite newer results.
	 */
	private SearchTask searchTask;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_screen);

		mActivity = SearchScreen.this;
		searchIntent = getIntent();
		// The DBManager must exist before getOfflineEnabled runs, because the thread started there
		// calls it straight away.
		mDBManager = new DBManager();
		getOfflineEnabled();
		
		if (searchIntent != null) {
			if (searchIntent.hasExtra("channelName")) {
				channelName = searchIntent.getStringExtra("channelName");
			}
			if (searchIntent.hasExtra("images")) {
				allpath = searchIntent.getStringArrayExtra("images");
			}
			if (searchIntent.hasExtra("deepLinkFlow")) {
				mIsDeepLink = searchIntent.getBooleanExtra("deepLinkFlow", false);
			}
			if (searchIntent.hasExtra("isUplad_image")) {
				isUploadImage = searchIntent.getStringExtra("isUplad_image");
			}
			// Shared images override the normal mode. ACTION_SEND carries one stream Uri and
			// ACTION_SEND_MULTIPLE a list, and both set gallery mode and clear isAddNewPlace. If
			// the action matches but there is no STREAM extra, searchFor stays null and no mode is
			// applied below.
			if (Intent.ACTION_SEND.equals(getIntent().getAction()) || Intent.ACTION_SEND_MULTIPLE.equals(getIntent().getAction())) {
				// Images shared into the app
				if ("android.intent.action.SEND".equals(getIntent().getAction()) && getIntent().hasExtra("android.intent.extra.STREAM")) {
					Parcelable parsel = getIntent().getParcelableExtra("android.intent.extra.STREAM");
					Uri uri = (Uri) parsel;

					// getPath returns null if the resolver returns no cursor, so a stream Uri that
					// is not a queryable media row gives a null path here.
					String sourcepath = getPath(uri);
					String[] alldata = { sourcepath };
					allpath = alldata;
					searchFor = "gallery";
					isAddNewPlace=false;
				} else if ("android.intent.action.SEND_MULTIPLE".equals(getIntent().getAction()) && getIntent().hasExtra("android.intent.extra.STREAM")) {
					ArrayList<Parcelable> list = getIntent().getParcelableArrayListExtra("android.intent.extra.STREAM");

					// Keeps one path per shared Uri, in the same order as the list; a Uri the
					// resolver cannot query leaves a null entry.
					String[] alldata = new String[list.size()];
					for (int i = 0; i < list.size(); i++) {
						Parcelable parsel = list.get(i);
						Uri uri = (Uri) parsel;
						String sourcepath = getPath(uri);
						alldata[i] = sourcepath;
					}
					allpath = alldata;
					searchFor = "gallery";
					isAddNewPlace=false;
				}

			} else {

				// Without a share action the mode comes straight from the extra. If it is absent,
				// searchFor is null, the mode block below is skipped and no URL is ever built.
				searchFor = searchIntent.getStringExtra("search_for");
				isAddNewPlace=searchIntent.getBooleanExtra("add_new_places", false);
			}

		}
		// Read whatever the action is, so a destination filter can also apply to shared-image
		// searches.
		if(getIntent().hasExtra("destination_id"))
		{
			dest_id=getIntent().getStringExtra("destination_id");
		}
		// initView has to run first, because the mode block below changes the visibility of the
		// views it binds.
		initView();
		// The mode strings are all different, so at most one branch matches. The first group uses
		// separate ifs and the rest an else-if chain. "holidays" and "holidaysAuto" share hint 4
		// and type 4 but get different URLs in onTextChanged, and "global" shows hint 10 while
		// using type 3. The menu_review, camera and gallery modes hide the back arrow and show the
		// placeholder layout.
		if (searchFor != null && !searchFor.equals("")) {

			if (searchFor.equals("hotel")) {
				searchTypeText = searchTypeArr[0];
				searchMainHeader.setVisibility(View.GONE);
				screenCancel.setVisibility(View.VISIBLE);
				searchType.setVisibility(View.VISIBLE);
				mSearchType = 0;
			}
			if (searchFor.equals("sight")) {
				searchTypeText = searchTypeArr[1];
				searchMainHeader.setVisibility(View.GONE);
				screenCancel.setVisibility(View.VISIBLE);
				searchType.setVisibility(View.VISIBLE);
				mSearchType = 1;
			}
			if (searchFor.equals("destination")) {
				searchTypeText = searchTypeArr[2];
				searchMainHeader.setVisibility(View.GONE);
				screenCancel.setVisibility(View.VISIBLE);
				searchType.setVisibility(View.VISIBLE);
				mSearchType = 2;
				// Only the destination, global and offlineSearch modes load history here. The
				// other modes show an empty list until text is typed.
				showRecentSearch();
			}

			if (searchFor.equals("holidays")) {
				searchTypeText = searchTypeArr[4];
				searchMainHeader.setVisibility(View.GONE);
				screenCancel.setVisibility(View.VISIBLE);
				searchType.setVisibility(View.VISIBLE);
				mSearchType = 4;
			}

			if (searchFor.equals("holidaysAuto")) {
				searchTypeText = searchTypeArr[4];
				searchMainHeader.setVisibility(View.GONE);
				screenCancel.setVisibility(View.VISIBLE);
				searchType.setVisibility(View.VISIBLE);
				mSearchType = 4;
			}

			if (searchFor.equals("global")) {
				searchTypeText = searchTypeArr[10];
				searchMainHeader.setVisibility(View.GONE);
				screenCancel.setVisibility(View.VISIBLE);
				searchType.setVisibility(View.VISIBLE);
				showRecentSearch();
				// showRecentSearch is called one line before this assignment, so onCreateLoader
				// still sees -1. It therefore builds the unfiltered history query, the same one
				// that type 3 would give.
				mSearchType = 3;
			}

			if (searchFor.equals("menu_review")) {
				searchTypeText = searchTypeArr[3];
				searchMainHeader.setVisibility(View.GONE);
				screenCancel.setVisibility(View.GONE);
				searchType.setVisibility(View.VISIBLE);
				search_place_holder_layout.setVisibility(View.VISIBLE);
				mSearchType = 3;
				showAddPlace=true;

			}

			if (searchFor.equals("camera")) {
				searchTypeText = searchTypeArr[3];
				searchMainHeader.setVisibility(View.GONE);
				screenCancel.setVisibility(View.GONE);
				searchType.setVisibility(View.VISIBLE);
				search_place_holder_layout.setVisibility(View.VISIBLE);
				mSearchType = 3;
				showAddPlace=true;
				callTextReview=true;

			}

			if (searchFor.equals("gallery")) {
				searchTypeText = searchTypeArr[3];
				searchMainHeader.setVisibility(View.GONE);
				screenCancel.setVisibility(View.GONE);
				searchType.setVisibility(View.VISIBLE);
				search_place_holder_layout.setVisibility(View.VISIBLE);
				mSearchType = 3;
				showAddPlace=true;
				callTextReview=true;

			}

			if (searchFor.equals("hotelGlobal")) {
				searchTypeText = searchTypeArr[5];
				searchMainHeader.setVisibility(View.GONE);
				screenCancel.setVisibility(View.VISIBLE);
				searchType.setVisibility(View.VISIBLE);
				mSearchType = 3;
			} else if (searchFor.equals("ssGlobal")) {
				searchTypeText = searchTypeArr[7];
				searchMainHeader.setVisibility(View.GONE);
				screenCancel.setVisibility(View.VISIBLE);
				searchType.setVisibility(View.VISIBLE);
				mSearchType = 3;
			} else if (searchFor.equals("destGlobal")) {
				searchTypeText = searchTypeArr[6];
				searchMainHeader.setVisibility(View.GONE);
				screenCancel.setVisibility(View.VISIBLE);
				searchType.setVisibility(View.VISIBLE);
				mSearchType = 3;
			} else if (searchFor.equals("city")) {
				// City mode does not make the hint view visible, unlike the other modes.
				searchTypeText = searchTypeArr[11];
				searchMainHeader.setVisibility(View.GONE);
				screenCancel.setVisibility(View.VISIBLE);
				mSearchType = 3;
			}

			else if (searchFor.equals("blogGlobal")) {
				searchTypeText = searchTypeArr[8];
				searchMainHeader.setVisibility(View.GONE);
				screenCancel.setVisibility(View.VISIBLE);
				searchType.setVisibility(View.VISIBLE);
				mSearchType = 3;
			} else if (searchFor.equals("holidaysGlobal")) {
				searchTypeText = searchTypeArr[9];
				searchMainHeader.setVisibility(View.GONE);
				screenCancel.setVisibility(View.VISIBLE);
				searchType.setVisibility(View.VISIBLE);
				mSearchType = 3;
			} else if (searchFor.equals("offlineSearch")) {
				searchTypeText = searchTypeArr[2];
				searchMainHeader.setVisibility(View.GONE);
				screenCancel.setVisibility(View.VISIBLE);
				searchType.setVisibility(View.VISIBLE);
				showRecentSearch();
				// Offline search reuses the destination hint and type 2, so its history is limited
				// to destinations.
				mSearchType = 2;
			}

			else if (searchFor.equals("intlDestGlobal")) {
				searchTypeText = searchTypeArr[6];
				searchMainHeader.setVisibility(View.GONE);
				screenCancel.setVisibility(View.VISIBLE);
				searchType.setVisibility(View.VISIBLE);
				mSearchType = 3;
			}

			HIQUtil.changeFontFace(searchType, SearchScreen.this);
			HIQUtil.changeFontFace(noResultText, SearchScreen.this);

			// The same string is kept in searchTypeText and used later by offlineResultsClicked to
			// choose an analytics label.
			searchType.setText(searchTypeText);
		}

		// A tap opens the row through handleSearchClick and then logs "AddNewPlace" with
		// reviewType "text". Both are skipped when the screen was opened to add a new place.
		searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(!isAddNewPlace)
				{	
				handleSearchClick(view, position);
				HashMap<String, Object> selectPlaces = new HashMap<String, Object>();
				selectPlaces.put("SearchString",searchText.getText().toString());
				selectPlaces.put("reviewType","text");
				HIQWizRocketLayer.getInstance().pushEvents("AddNewPlace", selectPlaces);
				HIQUtil.sendEventToGAFromObject("AddNewPlace", "AddNewPlace in Android", selectPlaces);
				HIQLog.d("EVENTS", "AddNewPlace : " + selectPlaces.toString());
				}
			}

		});

		HIQUtil.sendScreenNameToGA("Search Page");
	}

	/**
	 * Reads the SearchData that RecentSearchAdapter.bindView stores under the R.id.search_name
	 * tag. A null type returns before anything else, so no screen opens and nothing is logged.
	 * Blog and holiday rows open their screens without finishing this activity. Every path that
	 * does not return early ends by updating history and sending the "Searched" event.
	 */
	private synchronized void handleSearchClick(View view, int position) {
		SearchData oData = (SearchData) view.getTag(R.id.search_name);

		String searchType = oData.getType();

		String value = oData.getTitle1();
		if (searchType == null) {
			return;
		}

		final StringBuilder gaData = new StringBuilder();

		HashMap<String, Object> Searched = new HashMap<String, Object>();

		// Blogs
		if (searchType.equals("blog")) {

			searchTypeTextForRecentSearch = "Blog";

			Intent blogOverviewIntent = new Intent(SearchScreen.this, BlogOverviewActivity.class);
			// Integer.valueOf throws NumberFormatException unless objectId is a decimal integer,
			// so blog rows must carry numeric ids.
			blogOverviewIntent.putExtra("blogId", Integer.valueOf(oData.getObjectId()));
			blogOverviewIntent.putExtra("blogTitle", oData.getTitle1());
			blogOverviewIntent.putExtra("flow_checker", "searchGlobal");
			blogOverviewIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(blogOverviewIntent);
			overridePendingTransition(R.anim.open_translate, R.anim.close_scale);

		} else if (searchType.equals("holiday")) {

			searchTypeTextForRecentSearch = "Holiday";

			Intent intent = new Intent(SearchScreen.this, PackageDetailsActivity.class);
			intent.putExtra("headerPackage", oData.getTitle1());
			intent.putExtra("package_id", oData.getObjectId());
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

			overridePendingTransition(R.anim.open_translate, R.anim.close_scale);

		}
		// Hotel, sightseeing and destination results
		else {

			// The dialog is shown before the type is checked. Each branch below therefore has to
			// dismiss it, either by opening a screen or on its error path.
			mProgressDialog.show();

			// Unlike the blog and holiday checks above, these three types match without regard to
			// case.
			if (searchType.equalsIgnoreCase("hotel")) {
				searchTypeTextForRecentSearch = "Hotel";
				deatilsScreenIntent(HotelOverviewActivity.class, oData.getObjectId(), "hotel_list", oData.getName());
			} else if (searchType.equalsIgnoreCase("sightseeing")) {
				searchTypeTextForRecentSearch = "Sightseeing";
				deatilsScreenIntent(SSDetailActivity.class, oData.getObjectId(), "sight_seeing", oData
						.getName());
			} else if (searchType.equalsIgnoreCase("destination")) {

				if (HIQUtil.isNetworkAvailable()) {
					// In "destination" mode the screen acts as a picker: it returns the id and
					// name to the caller and finishes. The return also skips the history update
					// and analytics at the end of the method.
					if (searchFor.equals("destination")) {
						Intent intent = new Intent();
						intent.putExtra("id", oData.getObjectId());
						intent.putExtra("name", oData.getName());
						setResult(RESULT_OK, intent);
						finish();
						return;
					}

					searchTypeTextForRecentSearch = "Destination";

					// The profile values are pushed only when both the id and the name are
					// present.
					if (oData.getObjectId() != null && oData.getName() != null) {
						HIQWizRocketLayer.getInstance().pushProfileEventSingle(
								"LastAccessedDestinationId", oData.getObjectId());

						HIQWizRocketLayer.getInstance().pushProfileEventSingle(
								"LastAccessedDestinationName", oData.getName());
					}
					SearchTask oSearchTask = new SearchTask(this, mActivity);
					oSearchTask.destDeatilScreenIntent(DestinationOverviewNew.class,
							String.valueOf(oData.getObjectId()), oData.getName(), oData.isState());

				} else if (mIsOfflineEnabled) { // offline Dest Search

					// Copied into a final local so that the thread reads the id captured at click
					// time.
					final String destinationId = oData.getObjectId();

					new Thread(new Runnable() {

						@Override
						public void run() {

							final String response = mDBManager.getDestinationOverview(destinationId);

							if (response != null) {

								HIQSharedPrefrence.putString("destinationResponse", response, SearchScreen.this);

								final DestOverView destinationOverview = new Gson().fromJson(response,
										DestOverView.class);

								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										if (destinationOverview != null) {
											destDetailScreenIntent(DestinationOverviewNew.class, destinationOverview);
										} else {
											if (!isFinishing()) {
												mProgressDialog.dismiss();
												HIQUtil.hide_keyboard(SearchScreen.this);
												HIQUtil.showErrorPopUp(
														getResources().getString(R.string.no_internet_msg), false,
														getResources().getString(R.string.ok), SearchScreen.this);
											}
										}
									}
								});

							} else {
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										if (!isFinishing()) {
											mProgressDialog.dismiss();
											HIQUtil.hide_keyboard(SearchScreen.this);
											HIQUtil
													.showErrorPopUp(
															getResources().getString(R.string.no_internet_msg),
															false, getResources().getString(R.string.ok),
															SearchScreen.this);
										}

									}
								});

							}
						}
					}).start();

				} else {

					if (!isFinishing()) {
						HIQUtil.hide_keyboard(SearchScreen.this);
						mProgressDialog.dismiss();
						HIQUtil.showErrorPopUp(getResources().getString(R.string.no_internet_msg), false,
								getResources().getString(R.string.ok), SearchScreen.this);
					}

				}
			}
		}

		// Update history

		oData.setDateTime(String.valueOf(System.currentTimeMillis()));

		mDBManager.updateRecentSearch(oData);

		// Builds the analytics text, for example "Type = Hotel, Name = X". The list position is
		// sent both as Index and as HistoryIndex.
		Searched.put("Type", searchTypeTextForRecentSearch);

		gaData.append("Type = ").append(searchTypeTextForRecentSearch + ", ");

		Searched.put("Name", value);

		gaData.append("Name = ").append(value);

		Searched.put("Index", position);
		Searched.put("HistoryClicked", "Yes");
		Searched.put("HistoryIndex", position);

		HIQWizRocketLayer.getInstance().pushEvents("Searched", Searched);
		HIQUtil.sendEventToGA("Searched", "Searched in Android", gaData.toString());

	}

	/**
	 * The status is read off the UI thread. The field is updated whenever that thread finishes,
	 * which can be after the first keystrokes.
	 */
	private void getOfflineEnabled() {

		new Thread(new Runnable() {

			@Override
			public void run() {
				mIsOfflineEnabled = mDBManager.getOfflineEnabledStatus();
			}
		}).start();
	}

	/**
	 * Returns the DATA column of the first row for a MediaStore Uri. A null cursor returns
	 * null, and an empty cursor makes getString fail.
	 */
	public String getPath(Uri uri) throws NullPointerException {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			// getColumnIndexOrThrow throws IllegalArgumentException when the provider has no DATA
			// column; the finally block still closes the cursor.
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} finally {
			cursor.close();
		}
	}

	/**
	 * initLoader with this fixed id creates the loader only once and calls onCreateLoader right
	 * away. The query depends on mSearchType, so it must already be 2 at this point to get
	 * destination-only history.
	 */
	public void showRecentSearch() {

		getLoaderManager().initLoader(24135, null, SearchScreen.this);
	}

	/**
	 * Chooses the extra keys by checking whether the class name contains "HotelOverview"; any
	 * other class gets the sightseeing keys. The dialog is dismissed unless the activity is
	 * finishing, and this activity finishes once the new screen is started.
	 */
	private void deatilsScreenIntent(Class<?> clsname, String id, String flowCheck, String Name) {
		Intent intent = new Intent(SearchScreen.this, clsname);
		intent.putExtra("flow_checker", flowCheck);
		if (clsname.toString().contains("HotelOverview")) {
			intent.putExtra("hotelName", Name);
			intent.putExtra("hotelId", id);
		} else {
			intent.putExtra("sightseeingName", Name);
			intent.putExtra("sightseeingId", id);
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (!isFinishing()) {
			mProgressDialog.dismiss();
		}
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.open_translate, R.anim.close_scale);

	}

	/**
	 * Binds every view field that onCreate and the listeners use, so it must run before any of
	 * them. The clear button starts hidden and appears only when text is typed.
	 */
	public void initView() {
		rlAddPlace = findViewById(R.id.addplace);
		mSearchName = (TextView) findViewById(R.id.search_name);
		searchListView = (ListView) findViewById(R.id.search_list);
		textCancel = (ImageView) findViewById(R.id.search_text_cancel);
		screenCancel = (ImageView) findViewById(R.id.imageview_back_below);
		searchCancelHeader = (ImageView) findViewById(R.id.imageview_back_top);

		searchText = (EditText) findViewById(R.id.search_view);
		pb = (ProgressBar) findViewById(R.id.pb);
		searchType = (TextView) findViewById(R.id.search_type);
		noResultText = (TextView) findViewById(R.id.noresult_msg);
		main_search_layout = (RelativeLayout) findViewById(R.id.main_search_layout);
		search_place_holder_layout = (RelativeLayout) findViewById(R.id.search_place_holder_layout);
		text1 = (TextView) findViewById(R.id.textView1);
		text2 = (TextView) findViewById(R.id.textView2);
		text3 = (TextView) findViewById(R.id.textView3);
		text4 = (TextView) findViewById(R.id.textView4);
		text5 = (TextView) findViewById(R.id.textView5);
		searchMainHeader = (RelativeLayout) findViewById(R.id.searchMainHeader);
		searchHeader = (TextView) findViewById(R.id.searchHeader);
		searchSubHeader = (TextView) findViewById(R.id.searchSubHeader);

		textCancel.setOnClickListener(this);
		screenCancel.setOnClickListener(this);
		searchCancelHeader.setOnClickListener(this);
		// listener to detect the text entered in search box
		searchText.addTextChangedListener(this);
		rlAddPlace.setOnClickListener(this);

		textCancel.setVisibility(View.GONE);

		// Returning false hides the keyboard on touch without consuming the event, so the layout
		// and the list still scroll and receive clicks.
		main_search_layout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					HIQUtil.hide_keyboard(mActivity);
				}
				return false;
			}
		});

		searchListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					HIQUtil.hide_keyboard(mActivity);
				}
				return false;
			}
		});

		// Progress dialog used while opening a result
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setMessage(getString(R.string.load_message_list));
		
		
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int charCount) {

		String que = s.toString();
		mSearchText = que;
		if (que.length() >= 1) {
			textCancel.setVisibility(View.VISIBLE);

		} else {
			textCancel.setVisibility(View.GONE);
			searchText.setHint(getString(R.string.search));
		}
		if (que.length() >= 3) {

			if (showAddPlace) {
				// For example, typing "goa" shows: Cannot find "goa" ?
				mSearchName.setText("Cannot find " + (que.equals("") ? "the place" : "\"" + mSearchText + "\"") + " ?");
				rlAddPlace.setVisibility(View.VISIBLE);
			}
			// The network is checked on every keystroke. Offline data is used only when there is
			// no network, and the error popup only when neither is available.
			if (HIQUtil.isNetworkAvailable()) {
				HIQUtil.StartAppSpeed();
				search_place_holder_layout.setVisibility(View.GONE);
				if (searchFor != null) {

					try {
						// Encodes the query once, for example "new delhi" becomes "new+delhi". The
						// encoded form is what goes into the URL and into setSearchQuery.
						que = URLEncoder.encode(que, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						HIQExceptionHandler.getInstance().sendException(this, e);

					}

					// requiredData is URL-encoded JSON asking for destination results, with a
					// limit of 4, from the overview context.
					if (searchFor.equals("destination") || searchFor.equals("offlineSearch")) {
						try {
							searchUrl = HIQConstant.SEARCH
									+ que
									+ "&requiredData="
									+ (URLEncoder
											.encode("{\"destination\":{\"contexts\":[{\"url\":\"overview\"}],\"limit\":4}}",
													"UTF-8"));
						} catch (UnsupportedEncodingException e) {
							HIQExceptionHandler.getInstance().sendException(this, e);
						}

					} else if (searchFor.equals("holidays")) {
						searchUrl = HIQConstant.PKG_SERACH + que;
					} else if (searchFor.equals("holidaysAuto")) {
						searchUrl = HIQConstant.PACKAGE_SEARCH_AUTOSUGGEST + que;
					} else if (searchFor.equals("global")) {
						searchUrl = HIQConstant.GLOBAL_SEARCH_URL + que;
					} else if (searchFor.equals("hotelGlobal")) {
						searchUrl = HIQConstant.GLOBAL_SEARCH_URL + que;
						searchUrl += "&context=hotels";
					} else if (searchFor.equals("ssGlobal")) {
						searchUrl = HIQConstant.GLOBAL_SEARCH_URL + que;
						searchUrl += "&context=attractions";
					} else if (searchFor.equals("destGlobal")) {
						searchUrl = HIQConstant.GLOBAL_SEARCH_URL + que;
						searchUrl += "&context=destinations";
					} else if (searchFor.equals("city")) {
						searchUrl = HIQConstant.CITY_SEARCH_URL + que;
					} else if (searchFor.equals("blogGlobal")) {
						searchUrl = HIQConstant.GLOBAL_SEARCH_URL + que;
						searchUrl += "&context=blogs";
					} else if (searchFor.equals("holidaysGlobal")) {
						searchUrl = HIQConstant.GLOBAL_SEARCH_URL + que;
						searchUrl += "&context=holidays";
					} else if (searchFor.equals("menu_review")) {
						searchUrl = HIQConstant.SEARCH + que;
					} else if (searchFor.equals("camera")) {
						searchUrl = HIQConstant.SEARCH + que;
					} else if (searchFor.equals("gallery")) {
						searchUrl = HIQConstant.SEARCH + que;
					} else if (searchFor.equals("hotel")) {

						try {
							// dest_id replaces the "ete02" placeholder without quotes, so it goes
							// in as a raw JSON value: an id of "12" gives "destinationId":12.
							if(dest_id==null){
								searchUrl = HIQConstant.SEARCH
								+ que
								+ "&requiredData="
								+ (URLEncoder.encode(
										"{\"resort\":{\"contexts\":[{\"url\":\"overview\"}],\"limit\":4}}", "UTF-8"));
							}else
							{
								
								searchUrl = HIQConstant.SEARCH
								+ que
								+ "&requiredData="
								+ (URLEncoder.encode(
										"{\"resort\":{\"contexts\":[{\"url\":\"overview\"}],\"limit\":4,\"destinationId\":ete02}}"
										.replace("ete02", dest_id) , "UTF-8"));
							}
						} catch (UnsupportedEncodingException e) {
							HIQExceptionHandler.getInstance().sendException(this, e);
						}

					} else if (searchFor.equals("sight")) {

						try {
							// Same pattern as the hotel branch, but asks for sightseeing results
							// and uses the same dest_id substitution.
							if(dest_id==null){
								searchUrl = HIQConstant.SEARCH
								+ que
								+ "&requiredData="
								+ (URLEncoder.encode(
										"{\"sightsee\":{\"contexts\":[{\"url\":\"overview\"}],\"limit\":4}}", "UTF-8"));
							}else
							{
								
								searchUrl = HIQConstant.SEARCH
								+ que
								+ "&requiredData="
								+ (URLEncoder.encode(
										"{\"sightsee\":{\"contexts\":[{\"url\":\"overview\"}],\"limit\":4,\"destinationId\":ete02}}"
										.replace("ete02", dest_id) , "UTF-8"));
							}
						} catch (UnsupportedEncodingException e) {
							HIQExceptionHandler.getInstance().sendException(this, e);
						}

					} else if (searchFor.equals("intlDestGlobal")) {
						searchUrl = HIQConstant.GLOBAL_SEARCH_URL + que;
						searchUrl += "&context=international-destinations";
					}
				}

				if (searchUrl != null) {

					// Cancels any query still running, so an older response cannot replace newer
					// results.
					if (searchTask != null && searchTask.getStatus() == AsyncTask.Status.RUNNING) {
						searchTask.cancel(true);
					}

					// The task gets the views it updates plus the mode and upload state.
					// channelName and the encoded query are set before execute so the task has
					// them when it runs.
					searchTask = new SearchTask(this, mActivity, searchUrl, searchListView, pb, searchFor,
							noResultText, searchType, searchText, isAddNewPlace, allpath,mProgressDialog,isUploadImage);
					searchTask.setChannelName(channelName);
					searchTask.setSearchQuery(que);
					searchTask.execute();
				}
			} else if (mIsOfflineEnabled) { // offline search

				searchIn(que);

			} else {
				HIQUtil.hide_keyboard(SearchScreen.this);
				HIQUtil.showErrorPopUp(getResources().getString(R.string.no_internet_msg), false, getResources()
						.getString(R.string.ok), SearchScreen.this);
			}
		} else if (que.length() < 3) {
			// Below three characters the add-place row is hidden, any online query is stopped and
			// the spinner is hidden. Saved results are shown again when there are some, and the
			// no-result message is hidden only once the box is empty.
			rlAddPlace.setVisibility(View.GONE);
			if (searchTask != null && searchTask.getStatus() == AsyncTask.Status.RUNNING) {
				searchTask.cancel(true);
			}
			if (pb != null) {
				if (pb.isShown()) {
					pb.setVisibility(View.GONE);
				}
			}
			if (recentSearchResults != null) {
				if (recentSearchResults.size() > 0) {
					searchListView.setAdapter(new SearchAdapter(SearchScreen.this, recentSearchResults,false,""));
				}
			}
			if (que.length() == 0) {
				noResultText.setVisibility(View.GONE);
			}
		}

		// Clears the list once a query has started, so history or older results vanish until the
		// new results arrive.
		if (que.length() >= 3) {

			searchListView.setAdapter(null);
		}

	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	/**
	 * Caches the row's child views, plus its original background so that a row reused after a
	 * highlighted titleOrder 1 row gets its normal background back.
	 */
	private class SearchHolder {
		private TextView searchName, searchCity;
		private ImageView searchimage;
		private TextView time_diff_text;
		private Drawable defaultBackground;
	}

	@Override
	public void onClick(View v) {

		// Clearing the text fires onTextChanged with an empty string, which brings back history
		// and hides the no-result message.
		if (v == textCancel) {
			searchText.setText("");
			textCancel.setVisibility(View.GONE);

		} else if (v == screenCancel || v == searchCancelHeader) {
			searchText.setText("");
			textCancel.setVisibility(View.GONE);
			onBackPressed();
		} else if (v == rlAddPlace) {
			// Logs "AddNewPlace" with reviewType "video" and then opens AddNewplaceActivity with
			// the typed text.
			HashMap<String, Object> selectPlaces = new HashMap<String, Object>();
			HIQWizRocketLayer.getInstance().pushEvents("AddNewPlace", selectPlaces);
			selectPlaces.put("SearchString",mSearchText);
			selectPlaces.put("reviewType","video");
			HIQUtil.sendEventToGAFromObject("AddNewPlace", "AddNewPlace in Android", selectPlaces);
			HIQLog.d("EVENTS", "AddNewPlace : " + selectPlaces.toString());
			Intent i = new Intent(SearchScreen.this, AddNewplaceActivity.class);
			i.putExtra("search_string_add", searchText.getText().toString());
			// Images are forwarded only when the launching intent had an "images" extra. Paths
			// taken from a shared stream are not passed on here.
			if(searchIntent.hasExtra("images"))
			{
				if(allpath!=null)
				{
				i.putExtra("images",allpath);
				
				}
			}
			// This put uses the same key as the one above and so replaces that value with the last
			// text seen by onTextChanged.
			i.putExtra("search_string_add",mSearchText);
			startActivity(i);
			finish();
			overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
		}
	}

	@Override
	public void onBackPressed() {
		// When the screen was opened from a deep link, the home screen is started with CLEAR_TOP
		// before this activity finishes, so going back lands there.
		if (mIsDeepLink) {
			Intent oIntent = new Intent(this, HIQHomeScreen.class);
			oIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(oIntent);
		}

		HashMap<String, Object> Searched = new HashMap<String, Object>();
		Searched.put("Type", "Back");

		// NumResults is the row count of whatever adapter the list holds at that moment, whether
		// history or search results.
		if (searchListView != null && searchListView.getAdapter() != null) {
			Searched.put("NumResults", searchListView.getAdapter().getCount());
		}

		HIQWizRocketLayer.getInstance().pushEvents("Searched", Searched);

		finish();
		overridePendingTransition(R.anim.open_scale, R.anim.close_translate);
	}


	/**
	 * Turns the gap between now (x) and a stored time (y), both in milliseconds, into a label;
	 * toDays drops partial days. Examples: 0 days gives "Today", 1 gives "1 day ago", 3 gives "3
	 * days ago", 14 gives 14/7 = 2.0 and "2 weeks ago", 45 gives 45/30 = 1.5 and "1 month 15 days
	 * ago", 800 gives "2 years ago". A y more than a day in the future gives a negative count and
	 * the empty string.
	 */
	private String TimeDifference(long x, long y) {
        String diffcDay = "";
        long difference = x - y;

        double noOfDays = TimeUnit.MILLISECONDS.toDays(difference);

        if (noOfDays == 0) {
            diffcDay = "Today";
        }
        if (noOfDays > 0 && noOfDays < 7) {
            if (noOfDays == 1) {
                diffcDay = (int) noOfDays + " day ago";
            } else {
                diffcDay = (int) noOfDays + " days ago";
            }

        }
        // noOfDays is divided in place here, so later checks see the smaller value; for example 29
        // days becomes about 4.14 and fails the 30 and 365 checks.
        if (noOfDays >= 7 && noOfDays < 30) {
            noOfDays = noOfDays / 7;
            double days = noOfDays - Math.floor(noOfDays);
            if ((int) (days * 7) > 0) {
                if ((int) noOfDays == 1) {
                    diffcDay = (int) noOfDays + " week " + (int) (days * 7) + " days ago";
                } else {
                    diffcDay = (int) noOfDays + " weeks " + (int) (days * 7) + " days ago";
                }
            } else {
                if ((int) noOfDays == 1) {
                    diffcDay = (int) noOfDays + " week ago";
                } else {
                    diffcDay = (int) noOfDays + " weeks ago";
                }

            }

        }
        // The leftover fraction times 30 gives the extra days, for example 45 days gives 1.5
        // months, which is 1 month and 15 days.
        if (noOfDays >= 30 && noOfDays < 365) {
            noOfDays = noOfDays / 30;
            double days = noOfDays - Math.floor(noOfDays);
            if ((int) (days * 30) > 0) {
                if ((int) noOfDays == 1) {
                    diffcDay = (int) noOfDays + " month " + (int) (days * 30) + " days ago";
                } else {
                    diffcDay = (int) noOfDays + " months " + (int) (days * 30) + " days ago";
                }
            } else {
                if ((int) noOfDays == 1) {
                    diffcDay = (int) noOfDays + " month ago";
                } else {
                    diffcDay = (int) noOfDays + " months ago";
                }

            }

        }
        if (noOfDays >= 365) {
            noOfDays = noOfDays / 365;
            if ((int) noOfDays == 1) {
                diffcDay = (int) noOfDays + " year ago";
            } else {
                diffcDay = (int) noOfDays + " years ago";
            }

        }
        return diffcDay;
    }

	/**
	 * Offline Search
	 */

	private void searchIn(String que) {

		if (mOfflineSearchtask != null && mOfflineSearchtask.getStatus() == AsyncTask.Status.RUNNING) {
			mOfflineSearchtask.cancel(true);
		}

		final String searchText = que;

		mOfflineSearchtask = new AsyncTask<Void, Void, Void>() {

			ArrayList<OfflineSearchResult> offlineSearchResults = new ArrayList<OfflineSearchResult>();

			@Override
			protected void onPreExecute() {

				pb.setVisibility(View.VISIBLE);
				search_place_holder_layout.setVisibility(View.GONE);

			}

			@Override
			protected Void doInBackground(Void... params) {

				// Runs on the worker thread. mSearchType and dest_id restrict the database query
				// the same way the mode and destination filter restrict online searches.
				offlineSearchResults = mDBManager.getSearchableItems(searchText, mSearchType, dest_id);

				return null;

			}

			@Override
			protected void onPostExecute(Void result) {

				if (offlineSearchResults.size() > 0) {

					searchListView.setVisibility(View.VISIBLE);
					noResultText.setVisibility(View.GONE);

					// The adapter is created once and reused for later queries, with setData
					// swapping in the new results.
					if (mOfflineSearchAdapter == null) {
						mOfflineSearchAdapter = new OfflineSearchAdapter(SearchScreen.this);
						mOfflineSearchAdapter.setData(offlineSearchResults);

						searchListView.setAdapter(mOfflineSearchAdapter);

					} else {
						mOfflineSearchAdapter.setData(offlineSearchResults);
						searchListView.setAdapter(mOfflineSearchAdapter);
					}

				} else {
					// An empty result hides the list and shows the no-result message.
					noResultText.setVisibility(View.VISIBLE);
					noResultText.setText(getString(R.string.no_result_found));

					searchListView.setVisibility(View.GONE);
				}

				pb.setVisibility(View.GONE);
			}
		};

		mOfflineSearchtask.execute();

	}

	/**
	 * Handles a tap on an offline result row: type 0 is a hotel, 1 a sightseeing place and 2 a
	 * destination. The contribution modes go to contribution screens and every other mode goes to
	 * a detail screen. Analytics are sent afterwards whatever the type.
	 */
	public void offlineResultsClicked(View view, int type, int resultId) {

		pb.setVisibility(View.VISIBLE);

		String searchType = null;
		String clickedSearch = null;
		String sHotelId = String.valueOf(resultId);
		String sSightId = String.valueOf(resultId);
		String sDestId = String.valueOf(resultId);

		// Getting destination name & place name, combining them as a String
		TextView tvDestName = (TextView) view.findViewById(R.id.search_city);
		String destinationName = tvDestName.getText().toString();

		TextView tvPlaceName = (TextView) view.findViewById(R.id.search_name);
		String placeName = tvPlaceName.getText().toString();

		// Combines the visible place and city texts, for example "Hill Resort, Shimla".
		// detailsScreenIntent later splits this on the first comma to get the name back.
		String searchClickedString = placeName + ", " + destinationName;

		hotelName = sightName = searchClickedString;

		// Maps the hint text to an analytics label. Hints 4 to 11 leave it null, which string
		// concatenation turns into "null search in Android".
		if (searchTypeText.equals(searchTypeArr[0])) {
			searchType = "Hotel";
		} else if (searchTypeText.equals(searchTypeArr[1])) {
			searchType = "Sightseeing";
		} else if (searchTypeText.equals(searchTypeArr[2])) {
			searchType = "Destination";
		} else if (searchTypeText.equals(searchTypeArr[3])) {
			searchType = "Global";
		}

		switch (type) {

		// Hotel clicked
		case 0:

			clickedSearch = "Hotel";

				
			if (searchFor.equalsIgnoreCase("menu_review")) {
				menuIntent(HotelContrbutionActivity.class, sHotelId, "");
			} else if (searchFor.equalsIgnoreCase("camera")) {
				menuCameraIntent(HotelContrbutionActivity.class, sHotelId, "camera", "");
			} else if (searchFor.equalsIgnoreCase("gallery")) {
				menuCameraIntent(HotelContrbutionActivity.class, sHotelId, "gallery", "");
			} else {
				detailsScreenIntent(HotelOverviewActivity.class, sHotelId, "hotel_list");
			}

			break;

		// Sight clicked
		case 1:

			clickedSearch = "Sightseeing";

			if (searchFor.equalsIgnoreCase("menu_review")) {
				menuIntent(SightSeeingContributionActivity.class, sSightId, "");

			} else if (searchFor.equalsIgnoreCase("camera")) {

				menuCameraIntent(SightSeeingContributionActivity.class, sSightId, "camera", "");

			} else if (searchFor.equalsIgnoreCase("gallery")) {

				menuCameraIntent(SightSeeingContributionActivity.class, sSightId, "gallery", "");

			} else {
				detailsScreenIntent(SSDetailActivity.class, sSightId, "sight_seeing");
			}

			break;

		// Destination clicked
		case 2:

			clickedSearch = "Destination";

			if (searchFor.equalsIgnoreCase("menu_review")) {

				menuIntent(DestinationContributionActivity.class, sDestId, searchClickedString);

			} else if (searchFor.equalsIgnoreCase("camera")) {

				menuCameraIntent(DestinationContributionActivity.class, sDestId, "camera", searchClickedString);

			} else if (searchFor.equalsIgnoreCase("gallery")) {

				menuCameraIntent(DestinationContributionActivity.class, sDestId, "gallery", searchClickedString);

			} else {
				// Outside the contribution modes the destination comes from JSON kept in the row's
				// R.id.destination_search tag, not from the database.
				DestOverView destOverView = new Gson().fromJson(String.valueOf(view
						.getTag(R.id.destination_search)), DestOverView.class);

				destDetailScreenIntent(DestinationOverviewNew.class, destOverView);
			}

			break;

		// An unknown type opens nothing and leaves the spinner visible, but the analytics below
		// are still sent, with a null type.
		default:
			break;
		}

		// GA analytics call
		String searchAnalytic = "Search type = " + clickedSearch + ", Search input string = "
				+ searchText.getText().toString() + " , Searched clicked string = " + searchClickedString;

		HIQUtil.sendEventToGA("Search Button Clicked", searchType + " search in Android", searchAnalytic);

		// Wiz Rocket analytics call
		HashMap<String, Object> Searched = new HashMap<String, Object>();

		Searched.put("Type", clickedSearch);
		Searched.put("Name", hotelName);

		HIQWizRocketLayer.getInstance().pushEvents("Searched", Searched);
	}

	/**
	 * Passes the same id as hotel_id, sight_id and destination_id, so the target screen reads
	 * whichever key it uses. This activity finishes once the target is started.
	 */
	private void menuIntent(Class<?> activityName, String id, String destName) {
		pb.setVisibility(View.GONE);
		Intent search = new Intent(SearchScreen.this, activityName);
		search.putExtra("search_for", "menu_review");
		search.putExtra("images", allpath);
		search.putExtra("hotel_id", id);
		search.putExtra("sight_id", id);
		search.putExtra("destination_id", id);
		search.putExtra("sight_name", sightName);
		search.putExtra("hotel_name", hotelName);
		search.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		search.putExtra("app_var_dest", destName);
		search.putExtra("channelName", channelName);		
		search.putExtra("offlineStatus", true);	
		startActivity(search);
		finish();
		overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
	}

	/**
	 * Like menuIntent, but the mode ("camera" or "gallery") is sent as search_for and the camera
	 * image path is sent alongside the shared paths.
	 */
	private void menuCameraIntent(Class<?> activityName, String id, String from, String destName) {
		pb.setVisibility(View.GONE);
		Intent search = new Intent(SearchScreen.this, activityName);
		search.putExtra("search_for", from);
		search.putExtra("hotel_id", id);
		search.putExtra("sight_id", id);
		search.putExtra("destination_id", id);
		search.putExtra("sight_name", sightName);
		search.putExtra("hotel_name", hotelName);
		search.putExtra("app_var_dest", destName);
		search.putExtra("image", LandingPageActivity.cameraImagePath);
		search.putExtra("images", allpath);
		search.putExtra("offlineStatus", true);
		search.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(search);
		finish();
		overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
	}

	/**
	 * HIQConstant.isDestWebView chooses between a web page at WEB_DEST_URL + display name + "/"
	 * and the native screen given the whole DestOverView. Both paths dismiss the dialog unless the
	 * activity is finishing, and then finish.
	 */
	private void destDetailScreenIntent(Class<?> clsname, DestOverView destOverView) {
		if (HIQConstant.isDestWebView) {
			Intent intent = new Intent(SearchScreen.this, HIQWebViewActivity.class);
			intent.putExtra("hoteldetail_url", HIQConstant.WEB_DEST_URL + destOverView.getDisplayName() + "/");
			if (!isFinishing()) {
				mProgressDialog.dismiss();
			}
			intent.putExtra("headerPackage", destOverView.getDisplayName());
			intent.putExtra("flow=", "CUSTOM");
			startActivity(intent);

			finish();
			overridePendingTransition(R.anim.open_translate, R.anim.close_scale);

		} else {
			Intent intent = new Intent(SearchScreen.this, clsname);

			intent.putExtra("from", "search");
			intent.putExtra("destination_object", destOverView);
			intent.putExtra("destination_id", String.valueOf(destOverView.getId()));
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("offlineStatus", true);

			if (!isFinishing()) {
				mProgressDialog.dismiss();
			}
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.open_translate, R.anim.close_scale);

		}
	}

	/**
	 * Like deatilsScreenIntent, but any class whose name contains "Hotel" gets the hotel keys. The
	 * name is hotelName up to its first comma, so "Hill Resort, Shimla" gives "Hill Resort", and a
	 * place name that itself contains a comma is cut short.
	 */
	private void detailsScreenIntent(Class<?> clsname, String id, String flowCheck) {
		Intent intent = new Intent(SearchScreen.this, clsname);
		intent.putExtra("flow_checker", flowCheck);
		if (clsname.toString().contains("Hotel")) {
			intent.putExtra("hotelName", hotelName.split(",")[0]);
			intent.putExtra("hotelId", id);
		} else {
			intent.putExtra("sightseeingName", hotelName.split(",")[0]);
			intent.putExtra("sightseeingId", id);
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("offlineStatus", true);	
		pb.setVisibility(View.GONE);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
	}

	/**
	 * Type 2 lists only destination rows, newest first. Otherwise the CASE gives NULL for types
	 * other than blog and holiday, and SQLite sorts NULL first in ascending order, so those rows
	 * come first, then blogs, then holidays, each group newest first.
	 */
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {

		// Destination searches only list destination history
		return mSearchType == 2 ? new CursorLoader(this, DBConstants.DBUri.URI_RECENT_SEARCH, null, "select * from "
				+ "recentSearch" + " WHERE type = " + DatabaseUtils.sqlEscapeString("destination")
				+ " order by " + "timeInMillis DESC; ", null, null) : new CursorLoader(this,
				DBConstants.DBUri.URI_RECENT_SEARCH, null,
				"select * from recentSearch ORDER BY CASE type WHEN 'blog' THEN 1  WHEN 'holiday' THEN 2 END, timeInMillis DESC; ",
				null, null);
	}

	/**
	 * Fills the list only when the cursor has rows and no adapter is set, so history never
	 * replaces results already on screen.
	 */
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

		if (data != null && data.getCount() > 0 && searchListView.getAdapter() == null) {

			RecentSearchAdapter adapter = new RecentSearchAdapter(SearchScreen.this);

			adapter.swapCursor(data);
			searchListView.setAdapter(adapter);

			HashMap<String, Object> events = new HashMap<String, Object>();
			events.put("no_of_items_in_history", adapter.getCount());
			events.put("type", searchFor);
			HIQWizRocketLayer.getInstance().pushEvents("Search Page Loaded", events);
		}

	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}

	/**
	 * Built with no cursor and no automatic requery; onLoadFinished supplies the cursor.
	 * currentTime is captured once, so every "ago" label is measured from when the adapter was
	 * created, not when a row is drawn.
	 */
	private class RecentSearchAdapter extends CursorAdapter {

		LayoutInflater inflater = null;
		long currentTime = 0l;

		public RecentSearchAdapter(Context context) {
			super(context, null, false);
			this.inflater = LayoutInflater.from(context);

			currentTime = System.currentTimeMillis();

		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			return inflater.inflate(R.layout.search_items, parent, false);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			cursor.getPosition();
			String objectId = cursor.getString(cursor.getColumnIndex("typeId"));
			String type = cursor.getString(cursor.getColumnIndex("type"));
			String name = cursor.getString(cursor.getColumnIndex("name"));
			String title1 = cursor.getString(cursor.getColumnIndex("title"));
			String title2 = cursor.getString(cursor.getColumnIndex("subTitle"));
			int titleOrder = cursor.getInt(cursor.getColumnIndex("titleOrder"));
			String isState = cursor.getString(cursor.getColumnIndex("isState"));
			long timeInMillis = cursor.getLong(cursor.getColumnIndex("timeInMillis"));

			SearchData data = new SearchData();

			data.setObjectId(objectId);
			data.setType(type);
			data.setName(name);
			data.setTitle1(title1);
			data.setTitle2(title2);
			data.setTitleOrder(titleOrder);
			// parseBoolean returns true only for "true" in any letter case; null or any other text
			// gives false.
			data.setState(Boolean.parseBoolean(isState));
			data.setDateTime(String.valueOf(timeInMillis));
			data.setTimeDiff(TimeDifference(currentTime, timeInMillis));

			SearchHolder searchHolder = null;

			if (view.getTag() == null) {
				searchHolder = new SearchHolder();
				searchHolder.searchName = (TextView) view.findViewById(R.id.search_name);
				searchHolder.searchCity = (TextView) view.findViewById(R.id.search_city);
				searchHolder.searchimage = (ImageView) view.findViewById(R.id.search_image);
				searchHolder.time_diff_text = (TextView) view.findViewById(R.id.time_diff_text);

				view.setTag(searchHolder);
				searchHolder.defaultBackground = view.getBackground();

				HIQUtil.changeFontFace(searchHolder.searchName, SearchScreen.this);
				HIQUtil.changeFontFace(searchHolder.searchCity, SearchScreen.this);
				HIQUtil.changeFontFace(searchHolder.time_diff_text, SearchScreen.this);

			} else {
				searchHolder = (SearchHolder) view.getTag();
			}

			String state = null;

			searchHolder.searchCity.setVisibility(View.GONE);
			// The row may be recycled from a highlighted one, so the saved default background is
			// restored before titleOrder is checked.
			view.setBackgroundDrawable(searchHolder.defaultBackground);

			if (titleOrder == 0) {
				state = "Search <b>" + title1 + "</b> " + title2;
				searchHolder.searchName.setText(Html.fromHtml(state));
			} else if (titleOrder == 1) {
				state = "Show " + title2 + " <b>" + title1 + "</b>";
				searchHolder.searchName.setText(Html.fromHtml(state));

				view.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.search_custom_background)));

			} else {
				
				searchHolder.searchName.setText(title1);
			}

			// An unknown type leaves whatever icon the recycled row already showed.
			if (type.equalsIgnoreCase("hotel")) {
				searchHolder.searchimage.setImageResource(R.drawable.hotel_search_icon);
			} else if (type.equalsIgnoreCase("filter")) {
				searchHolder.searchimage.setImageResource(R.drawable.ic_global_search_hint);
			} else if (type.equalsIgnoreCase("sightseeing")) {
				searchHolder.searchimage.setImageResource(R.drawable.sight_seeing_search_icon);
			} else if (type.equalsIgnoreCase("destination")) {
				searchHolder.searchimage.setImageResource(R.drawable.destination_search_icon);
			} else if (type.equalsIgnoreCase("holidays_listing")) {
				searchHolder.searchimage.setImageResource(R.drawable.ic_package);
			} else if (type.equalsIgnoreCase("holiday")) {
				searchHolder.searchimage.setImageResource(R.drawable.ic_package);
			} else if (type.equalsIgnoreCase("hotel_listing")) {
				searchHolder.searchimage.setImageResource(R.drawable.hotel_search_icon);
			} else if (type.equalsIgnoreCase("blog")) {
				searchHolder.searchimage.setImageResource(R.drawable.ic_global_search_blog);
			}

			if (data.getTimeDiff() != null && !data.getTimeDiff().equals("null")) {
				searchHolder.time_diff_text.setText("" + data.getTimeDiff());
			}

			// This tag, stored separately from the holder tag, is what handleSearchClick reads
			// when the row is tapped.
			view.setTag(R.id.search_name, data);
		}

	}

	@Override
	public void onSuccess(int requestId, String requestUrl, String response, Object object, View view) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a successful login, the image list returned by the login screen replaces allpath,
		// and the upload continues with the target saved in callGalleryActivity.
		if (requestCode == CUSTOM_GALLERY_INTENT && resultCode == RESULT_OK) {
			allpath = data.getStringArrayExtra("images");
			callIntent(uploadId, uploadName, uploadType);
		}
	}

	/**
	 * A user who is not logged in is sent to LoginScreen for a result, and the target is kept in
	 * the upload fields until onActivityResult. A user who is logged in goes straight to
	 * callIntent.
	 */
	public void callGalleryActivity(String id, String name, String type) {
		if (!FbSharedPrefrences.getInstance(mActivity).isLoggedIn()) {
			uploadId = id;
			uploadName = name;
			uploadType = type;
			Intent loginScrenIntent = new Intent(mActivity, LoginScreen.class);
			loginScrenIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			loginScrenIntent.putExtra("review_from", "custom_gallery");
			loginScrenIntent.putExtra("images", allpath);
			startActivityForResult(loginScrenIntent, CUSTOM_GALLERY_INTENT);
			overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
		} else {
			callIntent(id, name, type);
		}

	}

	/**
	 * Both branches save a draft first. With a network, the returned id is passed as "AsynID" to
	 * the upload screen; without one, the user is sent to the drafts list. This activity finishes
	 * either way.
	 */
	public void callIntent(String id, String name, String type) {
		if (HIQUtil.isNetworkAvailable()) {
			long oAsyncId = saveToDraft(id, name, type);
			Intent intent = new Intent(mActivity, ImageUploadTYActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("AsynID", oAsyncId);
			intent.putExtra("object_name", name);
			intent.putExtra("objectId", id);
			intent.putExtra("object_type", type);
			startActivity(intent);
			overridePendingTransition(R.anim.open_scale, R.anim.close_translate);
			finish();
		} else {
			saveToDraft(id, name, type);
			Intent intent = new Intent(mActivity, DraftActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			overridePendingTransition(R.anim.open_scale, R.anim.close_translate);
			finish();
		}
	}

	/**
	 * Builds the upload JSON, leaving out "photos" when there are no paths, and inserts it as a
	 * task with status 0. The current time in milliseconds serves as the task id and is returned.
	 * The type reads, for example, "hotel| UploadImage". If building the JSON throws, -1 is
	 * returned and no row is inserted.
	 */
	public long saveToDraft(String uploadObjId, String uploadObjName, String uploadType) {
		JSONObject tmpObj = new JSONObject();
		long asyncId = -1;

		try {
			tmpObj.put("ObjectName", uploadObjName);
			tmpObj.put("ObjectId", uploadObjId);
			tmpObj.put("reviewer", FbSharedPrefrences.getInstance(mActivity).getUserId());
			if (allpath != null && allpath.length > 0) {
				JSONArray photosArray = new JSONArray();

				for (int index = 0; index < allpath.length; index++) {
					photosArray.put(allpath[index]);
				}

				tmpObj.put("photos", photosArray);
			}

			tmpObj.put("review_submitted_source", "APP");
			tmpObj.put("source_type", "MOBILE_APP_ANDROID");
			asyncId = System.currentTimeMillis();

			DbModel model = new DbModel();

			model.setTaskId(asyncId);
			model.setTaskStatus(0);
			model.setTaskValue(tmpObj.toString());
			model.setType(uploadType + "| " + "UploadImage");
			model.setHotelname(uploadObjName);
			model.setDestName("");
			model.setUserId(FbSharedPrefrences.getInstance(mActivity).getUserId());

			DBManager manager = new DBManager();
			manager.insertReview(model);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return asyncId;
	}
}
