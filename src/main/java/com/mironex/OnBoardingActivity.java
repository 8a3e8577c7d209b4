/*
 * Shows a paged, animated list of destinations fetched over the network, either India or
 * international depending on an intent extra, and opens a detail screen when one is tapped.
 * onCreate reads the extra, sets up Facebook login tracking and calls initView, which requests the
 * first page and registers the listeners. Each response arrives in onSuccess, is parsed into
 * destData and is appended by setDestinations. Scrolling to the end triggers onLoadMore, which
 * requests the next-page href held in destData, while pre_url and onFailure together make a failed
 * page retryable on the next touch scroll. mActivity and m_bInternational are static and are
 * reassigned on each create and resume.
 */
package com.mironex;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.hiq.library_listanimation.AnimationAdapter;
import com.hiq.library_listanimation.ScaleInAnimationAdapter;
import com.mironex.adapter.OnBoardingAdapter;
import com.mironex.dialogs.HIQDialogs;
import com.mironex.error.HIQExceptionHandler;
import com.mironex.manager.HIQJson;
import com.mironex.manager.JSONParser;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.manager.WebserviceManager;
import com.mironex.manager.bean.destination.DestList;
import com.mironex.manager.bean.destination.DestParent;
import com.mironex.manager.bean.destination.Destinations;
import com.mironex.util.FBUserAuthTask;
import com.mironex.util.HIQSharedPrefrence;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.mironex.viewer.LoadMoreListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

//This is the On-Boarding screen Activity
public class OnBoardingActivity extends BaseDrawerActivity implements AdapterView.OnItemClickListener, NetworkResponseHandler {

  /**
   * Set true in onCreate and not cleared anywhere in this class.
   */
  public static boolean isOpened;

  /**
   * Holds the most recently resumed instance; destDeatilScreenIntent applies its transition
   * through it.
   */
  public static Activity mActivity;
  /**
   * Total item count reported by the latest parsed page, overwritten on every successful response.
   */
  public static String totalCount;
  /**
   * True when the screen lists international destinations; it picks the first-page URL, the search
   * scope, and which name field is passed to the detail screen.
   */
  public static boolean m_bInternational = false;
  /**
   * One per visit, so each visit pages from its first page. onLoadMore compares the next page href
   * against it, and a page is requested only when the href differs from the last one recorded here.
   */
  private String pre_url = "";
  private static int clickedDestination = -1;
  // destinationViewer
  private LoadMoreListView destListView;
  /**
   * Copy of every destination appended so far, kept in the adapter's order so onItemClick can look
   * up name and id by position; it is cleared only when the first adapter is built.
   */
  private ArrayList<DestList> destinationList = new ArrayList<>();
  private EditText destSearchText;

  private ProgressBar dest_pb;
  private ImageView img_Slidingmenu;
  private OnBoardingAdapter onBoardAdapter;

  /**
   * Latest parsed page; its links hold the next-page href that onLoadMore compares and requests.
   */
  private DestParent destData = null;

  /**
   * Written by GetDestOverViewTask on its background thread and read in its onPostExecute.
   */
  private Destinations destOverView;

  private View completeView = null;
  private View slidingLayout = null;

  /**
   * Receives the Facebook login activity results forwarded from onActivityResult.
   */
  private CallbackManager mCallbackManager = null;

  /**
   * Started in onResume and stopped in onPause, so profile changes are acted on only while the
   * screen is in front.
   */
  private ProfileTracker mProfileTracker = null;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Inflating with a non-null root attaches the layout to the drawer's content area and returns
    // that root, which initView then searches for its views.
    completeView = getLayoutInflater().inflate(R.layout.onboarding_activity, mContentView);

    isOpened = true;
    mActivity = this;
    // Must run before onResume, which starts the tracker created here.
    setUpFacebookLogin();
    // The extra picks the title and page URL here, and also the first request that initView makes.
    if (getIntent().getBooleanExtra("v1/international-destinations", false)) {
      m_bInternational = true;
      m_strPageTitle = "Discover International";
      m_strPageUrl = "discoverhiq?type=international";
    } else {
      m_bInternational = false;
      m_strPageTitle = "Discover India";
      m_strPageUrl = "discoverhiq";
    }
    // Runs after the flag is set, because it chooses the first-page URL from m_bInternational.
    initView();
  }

  private void setUpFacebookLogin() {
    mCallbackManager = CallbackManager.Factory.create();
    LoginManager loginManager = LoginManager.getInstance();
    // A successful login is handled by the profile tracker below instead, which starts the auth
    // task once a profile is present; only cancel and error show a message.
    loginManager.registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
      @Override public void onSuccess(LoginResult loginResult) {
      }

      @Override public void onCancel() {
        displayLoginFailedMsg();
      }

      @Override public void onError(FacebookException e) {
        displayLoginFailedMsg();
      }
    });

    mProfileTracker = new ProfileTracker() {
      @Override protected void onCurrentProfileChanged(Profile oldProfile,
          Profile currentProfile) {
        // A null profile is ignored. A present profile with a token starts FBUserAuthTask on the
        // thread pool executor, so it can run alongside other async tasks.
        if (currentProfile != null) {
          String loggedInAccessToken = AccessToken.getCurrentAccessToken().getToken();
          if (loggedInAccessToken != null) {
            FBUserAuthTask fbUserAuthTask =
                new FBUserAuthTask(loggedInAccessToken, OnBoardingActivity.this);
            fbUserAuthTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
          }
        }
      }
    };
  }

  @Override public void onResume() {
    setActivityContext(this);
    super.onResume();
    mActivity = this;
    // Re-read from this screen's own intent on each resume, so the shared static matches this
    // instance even if another instance changed it.
    m_bInternational = getIntent().getBooleanExtra("v1/international-destinations", false);

    HIQUtil.sendFacebookName();
    HIQUtil.sendScreenNameToGA("Destination List");
    HIQWizRocketLayer.getInstance().pushEvents("Destination List Screen Loaded", new HashMap<String, Object>());
    mProfileTracker.startTracking();
  }

  @Override protected void onPause() {
    super.onPause();
    mProfileTracker.stopTracking();
  }

  @Override protected void onDestroy() {
    // Clears the static only when no newer instance has already replaced it.
    if (mActivity == this) {
      mActivity = null;
    }
    super.onDestroy();
  }

  /**
   * Initiate the view and bind
   */
  public void initView() {
    destSearchText = (EditText) completeView.findViewById(R.id.destination_search);
    destListView = (LoadMoreListView) completeView.findViewById(R.id.destination_listview);
    dest_pb = (ProgressBar) completeView.findViewById(R.id.dest_pb);

    img_Slidingmenu = (ImageView) completeView.findViewById(R.id.img_Slidingmenu);
    slidingLayout = completeView.findViewById(R.id.menu_btn);
    img_Slidingmenu.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onBackPressed();
      }
    });
    slidingLayout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onBackPressed();
      }
    });

    Intent land_menu = getIntent();
    if (land_menu != null) {
      // When offline, only an error dialog is shown and no first page is requested.
      if (HIQUtil.isNetworkAvailable()) {
        if (m_bInternational) {
          getDestinations(HIQConstant.GET_INTERNATIONAL_DESTINATION_LIST);
        } else {
          getDestinations(HIQConstant.GET_DESTINATION_LIST);
        }
      } else {
        showErrorPopUp(getString(R.string.no_internet_msg));
      }
    }

    HIQUtil.changeFontFaceEditText(destSearchText);

    registerListner();
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
  }

  /**
   * register the all listner
   */
  public void registerListner() {
    // Touching the search box opens the search screen rather than editing here; returning false
    // leaves the touch unconsumed, so the EditText still receives it.
    destSearchText.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          Intent search_intent = new Intent(OnBoardingActivity.this, SearchScreen.class);
          if (m_bInternational) {
            search_intent.putExtra("search_for", "intlDestGlobal");
          } else {
            search_intent.putExtra("search_for", "destGlobal");
          }
          search_intent.putExtra("channelName", "global");
          search_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          startActivity(search_intent);
        }
        return false;
      }
    });

    destListView.setOnItemClickListener(this);
    // A request goes out only when a next href exists and differs from pre_url; otherwise the list
    // shows its no-more-results message. For example, after page 2's href is recorded, a repeat
    // load-more before page 2 arrives sees the same href in destData and falls to that message.
    destListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
      @Override public void onLoadMore() {
        if (destData != null && (destData.get_links() != null
            && destData.get_links().getNext() != null && (!pre_url.equals(
            destData.get_links().getNext().getHref())))) {
          if (HIQUtil.isNetworkAvailable()) {
            // Recorded when the request goes out, so later scrolls do not ask for the same
            // href again.
            pre_url = destData.get_links().getNext().getHref();
            getDestinations(destData.get_links().getNext().getHref());
          } else {
            showErrorPopUp(getString(R.string.no_internet_msg));
            // Cleared while offline so the scroll listener below can release the list for a retry.
            pre_url = "";
          }
        } else {
          destListView.onNoResultFound(getString(R.string.no_more_destination_found));
        }
      }
    });
    destListView.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A page that failed, or was not asked for offline, is asked for again once the user
        // scrolls. Until then the list stays loading, so its own relayouts do not ask again.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL && pre_url.isEmpty()) {
          destListView.onLoadMoreComplete();
        }
      }

      @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
          int totalItemCount) {
      }
    });
  }

  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Positions at or beyond the end of destinationList are ignored.
    if (onBoardAdapter != null && position < destinationList.size()) {
      HashMap<String, Object> clickedObj = new HashMap<>();
      clickedObj.put("index", position);

      if (destinationList != null && destinationList.size() > 0) {
        clickedObj.put("objectName", destinationList.get(position).getName());
        clickedObj.put("objectId", destinationList.get(position).getId());
      }
      clickedObj.put("objectType", "Destination");
      HIQWizRocketLayer.getInstance().pushEvents("List Item Clicked", clickedObj);
      HIQUtil.sendEventToGAFromObject("List Item Clicked", "List Item Clicked in Android",
          clickedObj);
      // An isState of 0 opens the item as a destination, and any other value opens it as a state,
      // which picks the state URL in the web-view path. International items pass the display name,
      // domestic ones the plain name.
      if (onBoardAdapter.getItem(position).getIsState() == 0) {
        if (m_bInternational) {
          destDeatilScreenIntent(DestinationOverviewNew.class,
              String.valueOf(onBoardAdapter.getItem(position).getId()),
              onBoardAdapter.getItem(position).getDisplayName(), false);
        } else {
          destDeatilScreenIntent(DestinationOverviewNew.class,
              String.valueOf(onBoardAdapter.getItem(position).getId()),
              onBoardAdapter.getItem(position).getName(), false);
        }
      } else {
        if (m_bInternational) {
          destDeatilScreenIntent(DestinationOverviewNew.class,
              String.valueOf(onBoardAdapter.getItem(position).getId()),
              onBoardAdapter.getItem(position).getDisplayName(), true);
        } else {
          destDeatilScreenIntent(DestinationOverviewNew.class,
              String.valueOf(onBoardAdapter.getItem(position).getId()),
              onBoardAdapter.getItem(position).getName(), true);
        }
      }
      HIQWizRocketLayer.getInstance()
          .pushProfileEventSingle("LastAccessedDestinationId", destinationList.get(position).getId());
      HIQWizRocketLayer.getInstance()
          .pushProfileEventSingle("LastAccessedDestinationName", destinationList.get(position).getName());
    }
  }

  /**
   * Start the destination detail screen (web view or the given activity)
   */
  private void destDeatilScreenIntent(Class clsname, String destId, String destName,
      boolean isState) {
    // The constant chooses between a web page built from the name and the native screen given by
    // clsname.
    if (HIQConstant.isDestWebView) {
      Intent intent = new Intent(this, HIQWebViewActivity.class);
      if (destName != null) {
        // A name containing both a space and a parenthesis keeps only its first word, and a name
        // with spaces but no parenthesis has them hyphenated. For example, "Goa (North)" becomes
        // "Goa" and "New Delhi" becomes "New-Delhi", which then ends the URL as "new-delhi/".
        if (destName.contains(" ")) {
          if (destName.contains("(")) {
            destName = destName.split(" ")[0];
          } else {
            destName = destName.replace(" ", "-");
          }
        }
      } else {
        Toast.makeText(this, "Please select other Destination!!!", Toast.LENGTH_SHORT).show();
        return;
      }
      if (isState) {
        intent.putExtra("hoteldetail_url",
            HIQConstant.WEB_STATE_URL + destName.toLowerCase() + "/");
      } else {
        intent.putExtra("hoteldetail_url",
            HIQConstant.WEB_DEST_URL + destName.toLowerCase() + "/");
      }
      intent.putExtra("headerPackage", destName);
      intent.putExtra("flow=", "CUSTOM");
      startActivity(intent);
      overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
    } else {
      // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing instance of the target
      // in the task, so that instance is reused.
      Intent intent = new Intent(this, clsname);
      intent.putExtra("from", "destination");
      intent.putExtra("destination_id", String.valueOf(destId));
      intent.putExtra("isInternational", m_bInternational ? false : true);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.putExtra("flow=", "Destination List");
      startActivity(intent);
      // The transition is applied through the static mActivity, the most recently resumed
      // instance.
      mActivity.overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
      // Hides the progress bar 300 ms later, once the new screen has been started.
      dest_pb.postDelayed(new Runnable() {
        @Override public void run() {
          dest_pb.setVisibility(View.GONE);
        }
      }, 300);
    }
  }

  /**
   * set ScaleAnimationAdapter
   */
  private void setScaleAnimationAdapter() {
    // The wrapper makes rows scale in as they appear; it is given the list view before it is set
    // as that list's adapter.
    AnimationAdapter animAdapter = new ScaleInAnimationAdapter(onBoardAdapter);
    animAdapter.setAbsListView(destListView);

    destListView.setAdapter(animAdapter);
  }

  /**
   * Method to get the available destination
   */
  private void getDestinations(String urlToLoad) {
    // The progress bar is shown only for the first page; later pages rely on the list's own
    // load-more state.
    if (onBoardAdapter == null) {
      dest_pb.setVisibility(View.VISIBLE);
    }
    
    // Both branches issue the same GET, so the URL alone decides between domestic and
    // international.
    if (m_bInternational) {
      NetworkManager networkManager =
          new NetworkManager(this, urlToLoad, this, RequestId.LOAD_DESTINATIONS);
      networkManager.executeGet();
    } else {
      NetworkManager networkManager =
          new NetworkManager(this, urlToLoad, this, RequestId.LOAD_DESTINATIONS);
      networkManager.executeGet();
    }
  }

  @Override public void onSuccess(int requestId, String requestUrl, String response) {
    if (requestId == RequestId.LOAD_DESTINATIONS.getId()) {
      // A null response is dropped without callbacks. Otherwise creating the JSONParser hands the
      // parsed DestParent or an error message to the callbacks below.
      if(response!=null){
      new JSONParser(response, DestParent.class) {
        @Override public void onJsonSuccess(HIQJson parsedData) {
          dest_pb.setVisibility(View.GONE);
          if (parsedData != null) {
            // Replacing destData means the next onLoadMore reads the links of this page.
            destData = (DestParent) parsedData;
            totalCount = destData.getTotal_items();
            setDestinations();
            sendEvent();
          }
        }

        @Override public void onJsonFailure(String message) {
          if (dest_pb.isShown()) {
            dest_pb.setVisibility(View.GONE);
          }
          Toast.makeText(OnBoardingActivity.this, message, Toast.LENGTH_SHORT).show();
        }
      };
      }
    } else if (requestId == RequestId.FACEBOOK_LOGIN.getId()) {
      // Facebook login responses are passed to the base activity.
      super.onSuccess(requestId, requestUrl, response);
    }
  }

  private void sendEvent() {
    HashMap<String, Object> valObj = new HashMap<>();
    valObj.put("source", "Menu list");
    valObj.put("Filter", "No");
    // The type key is added only when the launching intent carries the isInternational extra.
    if (getIntent().hasExtra("isInternational")) {
      if (getIntent().getBooleanExtra("isInternational", false)) {
        valObj.put("type", "Domestic Destination");
      } else {
        valObj.put("type", "International Destination");
      }
    }
    HIQWizRocketLayer.getInstance().pushEvents("List", valObj);
  }

  @Override public void onSuccess(int requestId, String requestUrl, String response, Object object,
      View view) {
  }

  @Override public void onFailure(int statusCode, int requestId, String requestTag,
      Exception exception) {
    // Failures for other request ids, apart from Facebook login, are ignored.
    if (requestId == RequestId.LOAD_DESTINATIONS.getId()) {

      if (dest_pb.isShown()) {
        dest_pb.setVisibility(View.GONE);
      }
      if (HIQUtil.isNetworkAvailable()) {
        HIQUtil.showToast(this, getString(R.string.exception_message), Toast.LENGTH_SHORT);
      } else {
        showErrorPopUp(getString(R.string.no_internet_msg));
      }
      // The href is forgotten, so the user's next scroll asks for the page again.
      pre_url = "";
    } else if (requestId == RequestId.FACEBOOK_LOGIN.getId()) {
      displayLoginFailedMsg();
    }
  }

  /**
   * Method to display the error pop up
   */
  public void showErrorPopUp(String error) {
    HIQDialogs.showInfoDialog(this, getString(R.string.error), error, null);
  }

  /**
   * Method to Set the data to ListView
   */
  private void setDestinations() {
    // The first page builds the adapter and its animation wrapper. Later pages are appended to
    // both destinationList and the adapter, and then the list's loading state is released so
    // load-more can fire again.
    if (onBoardAdapter == null) {
      if (destData != null && destData.get_embedded().getDestinations() != null
          && destData.get_embedded().getDestinations().size() > 0) {
        if (destinationList.size() > 0) {
          destinationList.clear();
        }
        destinationList.addAll(destData.get_embedded().getDestinations());
        onBoardAdapter = new OnBoardingAdapter(this, destData.get_embedded().getDestinations());
        setScaleAnimationAdapter();
        totalCount = destData.getTotal_items();
      }
    } else {
      if (destData != null && destData.get_embedded().getDestinations() != null
          && destData.get_embedded().getDestinations().size() > 0) {
        destinationList.addAll(destData.get_embedded().getDestinations());
        onBoardAdapter.addData(destData.get_embedded().getDestinations());
        onBoardAdapter.notifyDataSetChanged();
      }
      // Called even when the page had no destinations, so the list still leaves its loading state.
      destListView.onLoadMoreComplete();
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // request code used by the Facebook login flow
    if (requestCode == HIQConstant.FB_REQUEST_CODE) {
      // Tracking is restarted here because this result can arrive before onResume. The callback
      // manager then routes the result to the callback registered in setUpFacebookLogin.
      mProfileTracker.startTracking();
      mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * AsyncTask to perform the destination method(DestinationOverview)
   */
  public class GetDestOverViewTask extends AsyncTask<Void, Void, Void> {

    String mUrl;
    String destOverViewResp;
    private Exception exception = null;

    public GetDestOverViewTask(String url) {
      mUrl = url;
    }

    /**
     * Fetches one destination overview off the main thread, parses it with Gson into the
     * activity's destOverView, and saves the raw text in shared preferences. onPostExecute then
     * opens the landing page, or shows a no-data toast.
     */
    @Override protected Void doInBackground(Void... params) {
      try {

        destOverViewResp =
            WebserviceManager.getWebserviceManager().retrieveRespone(mUrl, OnBoardingActivity.this);
        if (destOverViewResp != null) {
          // Responses that HIQUtil.isInteger accepts with argument 3 are neither parsed nor
          // stored.
          if (!HIQUtil.isInteger(destOverViewResp, 3)) {
            Gson gson = new Gson();
            destOverView = gson.fromJson(destOverViewResp, Destinations.class);
            HIQSharedPrefrence.putString("destinationResponse", destOverViewResp,
                OnBoardingActivity.this);
          }
        }
      } catch (JsonSyntaxException | IOException e) {
        // The exception is kept so it can be reported from onPostExecute on the main thread.
        exception = e;
      }
      return null;
    }

    @Override protected void onPostExecute(final Void result) {

      if (exception != null) {
        HIQExceptionHandler.getInstance().sendException(OnBoardingActivity.this, exception);
      }
      // destOverView is an activity field, so a value from an earlier run remains here if this run
      // parsed nothing.
      if (destOverView != null) {
        destDeatilScreenIntent(LandingPageActivity.class, destOverView.getId(), destOverView.getDisplayName(), false);
      } else {
        Toast.makeText(OnBoardingActivity.this,
            getResources().getString(R.string.nodata_available), Toast.LENGTH_SHORT).show();
        dest_pb.setVisibility(View.GONE);
      }
      super.onPostExecute(result);
    }
  }
}
