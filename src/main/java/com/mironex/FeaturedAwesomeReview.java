/*
 * Shows a paged list of one user's reviews: featured blogs when the "flow_checker" extra is
 * "FeaturedBlog", trip wall user reviews otherwise. onCreate reads the user id and name, sets up
 * Facebook sharing and requests the first page; onSuccess parses each page into ViewAllReview and
 * either builds a ProfileReviewAdapter over the two lists or appends to them. The list's load-more
 * callback requests the next link held in mViewAllReview, so that field is the paging cursor.
 * shareToFb relies on setSharingEntity having been called, and callDestinationApi opens a
 * destination web page.
 */
package com.mironex;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mironex.adapter.ProfileReviewAdapter;
import com.mironex.dialogs.HIQDialogs;
import com.mironex.error.HIQExceptionHandler;
import com.mironex.manager.HIQJson;
import com.mironex.manager.JSONParser;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.manager.WebserviceManager;
import com.mironex.manager.bean.destination.Destinations;
import com.mironex.manager.bean.userprofile.AwesomeReviews;
import com.mironex.manager.bean.userprofile.FeaturedBlog;
import com.mironex.manager.bean.userprofile.ViewAllReview;
import com.mironex.util.HIQSharedPrefrence;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.mironex.viewer.LoadMoreListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class FeaturedAwesomeReview extends HotelBaseActivity implements
        NetworkResponseHandler {

    /**
     * Load-more list whose footer callback, set in initView, drives paging; the footer must be
     * closed with onLoadMoreComplete after each attempt.
     */
    private LoadMoreListView mLvReview;
    private ProfileReviewAdapter mReviewAdapter;
    /**
     * Last parsed page; its _links.next.href is the URL that the next load-more requests, so it is
     * replaced on every parsed response.
     */
    private ViewAllReview mViewAllReview;
    /**
     * Both lists are handed to the adapter when it is built; later pages are appended to them and
     * then notifyDataSetChanged is called.
     */
    private ArrayList<FeaturedBlog> mFeaturedList = new ArrayList<FeaturedBlog>();
    private ArrayList<AwesomeReviews> mAwesomeList = new ArrayList<AwesomeReviews>();
    private int mUserId;
    /**
     * Non-cancelable progress dialog built in initView and dismissed on the destination paths.
     */
    private ProgressDialog mPdDest = null;
    private Destinations destOverView;
    private CallbackManager callbackManager = null;
    private ShareDialog mFbShareDialog = null;
    /**
     * shareToFb compares mSharingEntity with equals, so setSharingEntity must run before any
     * share.
     */
    private String mUserName = null, mSharingEntity = null;
    /**
     * "FeaturedBlog" selects the featured blog endpoint, theme and list; any other value selects
     * the trip wall.
     */
    private String flow_check;

    private ProgressBar pd;
    /**
     * Empty means no review-type filter; otherwise taken from the "trip_wall_review_type" extra
     * and used both in the URL and as a client-side filter.
     */
    private String reviewtypes="";
    private TextView mNoResultText;

    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feature_awesome_review_layout);
        initToolbar();
        initView();
        // finish() only schedules the close, so without both extras the rest of onCreate still
        // runs with mUserId left at 0 and no Facebook setup.
        if (getIntent().hasExtra("user_id") && getIntent().hasExtra("userName")) {
            mUserId = getIntent().getIntExtra("user_id", 0);
            mUserName = getIntent().getStringExtra("userName");
            initFb();
        } else {
            finish();
        }


        // Runs after initView set the default title, so this replaces it; any type value other
        // than the video one gets "Text Reviews".
        if(getIntent().hasExtra("trip_wall_review_type")){
            reviewtypes=getIntent().getExtras().getString("trip_wall_review_type");
            if(reviewtypes.equalsIgnoreCase("trip_wall_type_video")){
                setToolbarTitle("Video Reviews");
            }else{
                setToolbarTitle("Text Reviews");
            }
        }

        // The spinner stays until onJsonSuccess or onFailure hides it.
        pd.setVisibility(View.VISIBLE);
        // The first-page URL is the endpoint constant plus the user id, e.g. user 42 gives
        // PROFILE_TRIPWALL_REVIEW + "42".
        if (flow_check.equals("FeaturedBlog")) {
            getReviewData(HIQConstant.PROFILE_FEATURED_BLOG + mUserId);
            setStatusBarColor(getResources().getColor(R.color.dark_yellow));
        } else {
            getReviewData(HIQConstant.PROFILE_TRIPWALL_REVIEW + mUserId);
        }

    }

    /**
     * The SDK is initialised before the ShareDialog is created; share results go to
     * callbackManager, which onActivityResult feeds, and all three outcomes are ignored.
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
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException error) {

                    }
                });
    }

    /**
     * Reads flow_check here, so it is set before onCreate tests it, and themes the toolbar for
     * blog or trip wall before installing the load-more listener.
     */
    private void initView() {
        mPdDest = new ProgressDialog(FeaturedAwesomeReview.this);
        mPdDest.setMessage(getString(R.string.load_message_list));
        mPdDest.setCancelable(false);
        mLvReview = (LoadMoreListView) findViewById(R.id.lvReview);
        pd = (ProgressBar) findViewById(R.id.pbView);
        mNoResultText = (TextView)findViewById(R.id.no_result_found_text);
        flow_check = getIntent().getStringExtra("flow_checker");
        if (flow_check.equalsIgnoreCase("FeaturedBlog")) {
            setToolbarBgColorNC(HIQUtil.getBlogThemeColor());
            setToolbarTitleNC(getString(R.string.featured_review));
        } else {
            setToolbarBgColorNC(HIQUtil.getDestinationThemeColor());
            setToolbarTitleNC(getString(R.string.tripwall));
        }
        setToolbarChanges();
        mLvReview.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Paging goes on only while the last page carried a next href; a page without one
                // ends the list.
                if (mViewAllReview != null && mViewAllReview.get_links() != null && mViewAllReview.get_links().getNext() != null &&
                        mViewAllReview.get_links().getNext().getHref() != null) {
                    if (HIQUtil.isNetworkAvailable()) {
                        // Example: next href H and user 42 give "H?id=42", to which getReviewData
                        // may add "&type=video".
                        getReviewData(mViewAllReview.get_links().getNext().getHref() + "?id=" + mUserId);
                    } else {
                        // Without network the footer is closed and marked as finished instead of
                        // sending a request.
                        mLvReview.onLoadMoreComplete();
                        mLvReview.onNoResultFound(getResources().getString(R.string.no_more_results_found));
                        HIQUtil.noNetworkMessage();
                    }
                } else {
                    mLvReview.onLoadMoreComplete();
                    mLvReview.onNoResultFound(getResources().getString(R.string.no_more_results_found));
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.open_scale, R.anim.close_translate);
    }

    /**
     * With network the destination page opens at once; otherwise the progress dialog is dismissed
     * and a retry popup is shown.
     */
    public void callDestinationApi(String nDestId, String nDestName) {

        if (HIQUtil.isNetworkAvailable()) {
            exploreDestination(String.valueOf(nDestId), nDestName);
        } else {
            mPdDest.dismiss();
            HIQUtil.showErrorPopUp(getString(R.string.no_internet_msg), true,
                    getString(R.string.try_again), this);
        }

    }

    /**
     * Fetches a URL on a background thread, parses it into Destinations and stores the raw text
     * under "destinationResponse"; onPostExecute, on the UI thread, reports errors and opens the
     * destination page. The result is written into the activity field destOverView.
     */
    public class GetDestOverViewTask extends AsyncTask<Void, Void, Void> {
        String destOverViewResp;
        private Exception exception = null;
        String mUrl;

        public GetDestOverViewTask(String url) {
            mUrl = url;
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {

                destOverViewResp = WebserviceManager.getWebserviceManager()
                        .retrieveRespone(mUrl, FeaturedAwesomeReview.this);
                if (destOverViewResp != null) {

                    // A response that HIQUtil.isInteger accepts is neither parsed nor cached, so
                    // destOverView keeps its earlier value.
                    boolean isinteger = HIQUtil.isInteger(destOverViewResp, 3);
                    if (!isinteger) {
                        Gson gson = new Gson();
                        destOverView = gson.fromJson(destOverViewResp,
                                Destinations.class);
                        HIQSharedPrefrence.putString(
                                "destinationResponse",
                                destOverViewResp, FeaturedAwesomeReview.this);
                    }

                }

            } catch (JsonSyntaxException | IOException e) {
                // The exception is kept for onPostExecute because reporting is done on the UI
                // thread after the background work.
                exception = e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // Reporting does not stop the method; the destOverView check below still decides
            // between opening a page and the no-data toast.
            if (exception != null) {
                HIQExceptionHandler.getInstance().sendException(
                        FeaturedAwesomeReview.this, exception);
            }

            // destOverView is an activity field, so a result from an earlier run also passes this
            // check. The screen opened is the parsed destination's.
            if (destOverView != null) {
                if (mPdDest != null) {
                    mPdDest.dismiss();
                }

                destDeatilScreenIntent(LandingPageActivity.class, destOverView.getId(),
                        destOverView.getDisplayName());

            } else {
                Toast.makeText(
                        FeaturedAwesomeReview.this,
                        FeaturedAwesomeReview.this.getResources().getString(
                                R.string.nodata_available), Toast.LENGTH_SHORT)
                        .show();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Routes through destDeatilScreenIntent, so the destination opens as a web page.
     */
    public void exploreDestination(String savedDestId, String destName) {
        destDeatilScreenIntent(DestinationOverviewNew.class, savedDestId,
                destName);
    }


    /**
     * Nothing is shown unless the dialog can show link content. "blog" shares title, optional
     * image and URL; the three review entities also add the description; any other entity value
     * shares nothing.
     */
    public void shareToFb(String webURLLink, String desc, String title,
                          String imageURL) {
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent.Builder linkBuilder = new ShareLinkContent.Builder();
            if (mSharingEntity.equals("blog")) {
                linkBuilder.setContentTitle(title);
                if (imageURL != null)
                    linkBuilder.setImageUrl(Uri.parse(imageURL));
                linkBuilder.setContentUrl(Uri.parse(webURLLink));
                mFbShareDialog.show(linkBuilder.build());
            } else if (mSharingEntity.equals("attraction_review")
                    || mSharingEntity.equals("hotel_review")
                    || mSharingEntity.equals("destination_review")) {
                linkBuilder.setContentUrl(Uri.parse(webURLLink));
                linkBuilder.setContentDescription(desc);
                linkBuilder.setContentTitle(title);
                if (imageURL != null)
                    linkBuilder.setImageUrl(Uri.parse(imageURL));
                mFbShareDialog.show(linkBuilder.build());

            }
        }
    }

    // The destination screen is shown as a web page; clsname and nDestId are not used.
    private void destDeatilScreenIntent(Class clsname, String nDestId,
                                        String nDestName) {
        Intent intent;
        // Example: name "Goa" gives WEB_DEST_URL + "Goa/" as the page URL, with the same name as
        // the header.
        intent = new Intent(this, HIQWebViewActivity.class);
        intent.putExtra("hoteldetail_url", HIQConstant.WEB_DEST_URL
                + nDestName + "/");
        intent.putExtra("headerPackage", nDestName);
        intent.putExtra("flow=", "CUSTOM");
        startActivity(intent);
        overridePendingTransition(R.anim.open_translate, R.anim.close_scale);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void setSharingEntity(String entityName) {
        mSharingEntity = entityName;
    }

    /**
     * Appends the type filter with "&", so the URL passed in must already carry a query string;
     * e.g. U with the text type becomes U + "&type=text". Any other type value adds nothing.
     * GET_REVIEW routes the reply to onSuccess or onFailure.
     */
    private void getReviewData(String urlToHit) {
        if (reviewtypes!=null && reviewtypes.equalsIgnoreCase("trip_wall_type_text")) {
            urlToHit = urlToHit + "&type=text";
        }

        if (reviewtypes!=null&& reviewtypes.equalsIgnoreCase("trip_wall_type_video")) {
            urlToHit = urlToHit + "&type=video";
        }

        new NetworkManager(this, urlToHit, this, RequestId.GET_REVIEW)
                .executeGet();
    }

    @Override
    public void onSuccess(int requestId, String requestUrl,
                          String response) {
        // Only GET_REVIEW replies with a body are handled; building the JSONParser is the whole
        // step, and the outcome arrives in onJsonSuccess or onJsonFailure.
        if (requestId == RequestId.GET_REVIEW.getId() && response != null) {
            new JSONParser(response, ViewAllReview.class) {

                @Override
                public void onJsonSuccess(HIQJson parsedData) {
                    // Counts the whole list after this page, not the page alone: pages of 10 and
                    // then 5 report 10 and then 15.
                    int loadedReviewCount = 0;
                    // Stored first, so the next load-more follows this page's next link even when
                    // the page is empty.
                    mViewAllReview = (ViewAllReview) parsedData;
                    if (pd.isShown()) {
                        pd.setVisibility(View.GONE);
                    }

                    if (flow_check.equals("FeaturedBlog")) {

                        // A null adapter marks the first page: the list is refilled and a new
                        // adapter set; later pages append to the existing one.
                        if (mReviewAdapter == null) {
                            if (mViewAllReview != null && mViewAllReview.get_embedded().getFeaturedblogsforuser() != null &&
                                    mViewAllReview.get_embedded().getFeaturedblogsforuser().size() > 0) {
                                if (mFeaturedList != null) {
                                    mFeaturedList.clear();
                                }
                                mFeaturedList.addAll(mViewAllReview.get_embedded().getFeaturedblogsforuser());
                                mReviewAdapter = new ProfileReviewAdapter(
                                        FeaturedAwesomeReview.this, mFeaturedList,
                                        mAwesomeList, mUserId, mUserName, flow_check);
                                mLvReview.setAdapter(mReviewAdapter);
                                mLvReview.setVisibility(View.VISIBLE);
                                mNoResultText.setVisibility(View.GONE);
                                loadedReviewCount = loadedReviewCount + mFeaturedList.size();
                            } else {
                                mLvReview.setVisibility(View.GONE);
                                mNoResultText.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (mViewAllReview != null && mViewAllReview.get_embedded().getFeaturedblogsforuser() != null &&
                                    mViewAllReview.get_embedded().getFeaturedblogsforuser().size() > 0) {
                                mFeaturedList.addAll(mViewAllReview.get_embedded().getFeaturedblogsforuser());
                                mReviewAdapter.notifyDataSetChanged();
                                mLvReview.onLoadMoreComplete();
                                mNoResultText.setVisibility(View.GONE);
                                loadedReviewCount = loadedReviewCount + mFeaturedList.size();
                            } else {
                                // An empty later page shows the no-result text only if nothing was
                                // ever loaded; otherwise the footer shows "No more results".
                                if (mFeaturedList.size() == 0) {
                                    mNoResultText.setVisibility(View.VISIBLE);
                                } else {
                                    mLvReview.onLoadMoreComplete();
                                    mLvReview.onNoResultFound("No more results");
                                }
                            }
                        }

                    } else {

                        if (mReviewAdapter == null) {
                            if (mViewAllReview != null && mViewAllReview.get_embedded().getUserreviews() != null &&
                                    mViewAllReview.get_embedded().getUserreviews().size() > 0) {
                                if (mAwesomeList != null) {
                                    mAwesomeList.clear();
                                }

                                // Filtering is by getReviewMedium ignoring case; e.g. a page of 10
                                // with 3 video reviews adds 3 under the video type.
                                if(reviewtypes.isEmpty()) {
                                    mAwesomeList.addAll(mViewAllReview.get_embedded().getUserreviews());
                                }else if(reviewtypes.equalsIgnoreCase("trip_wall_type_text")) {
                                    for (int i=0;i<mViewAllReview.get_embedded().getUserreviews().size();i++){
                                        if ( mViewAllReview.get_embedded().getUserreviews().
                                                get(i).getReviewMedium().equalsIgnoreCase("text")) {
                                            mAwesomeList.add(mViewAllReview.get_embedded().getUserreviews().
                                                    get(i));
                                        }
                                    }
                                }else if(reviewtypes.equalsIgnoreCase("trip_wall_type_video")) {
                                    for (int i=0;i<mViewAllReview.get_embedded().getUserreviews().size();i++){
                                        if ( mViewAllReview.get_embedded().getUserreviews().
                                                get(i).getReviewMedium().equalsIgnoreCase("video")) {
                                            mAwesomeList.add(mViewAllReview.get_embedded().getUserreviews().
                                                    get(i));
                                        }
                                    }
                                }

                                    // The adapter is built even when the filter kept nothing, and
                                    // the visibility below then hides the list and shows the
                                    // no-result text.
                                    mReviewAdapter = new ProfileReviewAdapter(
                                        FeaturedAwesomeReview.this, mFeaturedList,
                                        mAwesomeList, mUserId, mUserName, flow_check);
                                mLvReview.setAdapter(mReviewAdapter);
                                mLvReview.setVisibility(mAwesomeList.isEmpty() ? View.GONE : View.VISIBLE);
                                mNoResultText.setVisibility(mAwesomeList.isEmpty() ? View.VISIBLE : View.GONE);
                                loadedReviewCount = loadedReviewCount + mAwesomeList.size();
                            } else {
                                mLvReview.setVisibility(View.GONE);
                                mNoResultText.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (mViewAllReview != null && mViewAllReview.get_embedded().getUserreviews() != null &&
                                    mViewAllReview.get_embedded().getUserreviews().size() > 0) {


                                // Later pages are filtered the same way; the no-result text is
                                // hidden even when this page added nothing.
                                if(reviewtypes.isEmpty()) {
                                    mAwesomeList.addAll(mViewAllReview.get_embedded().getUserreviews());
                                }else if(reviewtypes.equalsIgnoreCase("trip_wall_type_text")) {
                                    for (int i=0;i<mViewAllReview.get_embedded().getUserreviews().size();i++){
                                        if ( mViewAllReview.get_embedded().getUserreviews().
                                                get(i).getReviewMedium().equalsIgnoreCase("text")) {
                                            mAwesomeList.add(mViewAllReview.get_embedded().getUserreviews().
                                                    get(i));
                                        }
                                    }
                                }else if(reviewtypes.equalsIgnoreCase("trip_wall_type_video")) {
                                    for (int i=0;i<mViewAllReview.get_embedded().getUserreviews().size();i++){
                                        if ( mViewAllReview.get_embedded().getUserreviews().
                                                get(i).getReviewMedium().equalsIgnoreCase("video")) {
                                            mAwesomeList.add(mViewAllReview.get_embedded().getUserreviews().
                                                    get(i));
                                        }
                                    }
                                }

                                mReviewAdapter.notifyDataSetChanged();
                                mLvReview.onLoadMoreComplete();
                                mNoResultText.setVisibility(View.GONE);
                                loadedReviewCount = loadedReviewCount + mAwesomeList.size();
                            } else {
                                if (mAwesomeList.size() == 0) {
                                    mNoResultText.setVisibility(View.VISIBLE);
                                } else {
                                    mLvReview.onLoadMoreComplete();
                                    mLvReview.onNoResultFound("No more results");
                                }
                            }
                        }
                    }
                    // One analytics event is pushed per parsed page, in both flows.
                    HashMap<String, Object> eventParams = new HashMap<>();
                    eventParams.put("userId", mUserId);
                    eventParams.put("reviews count", loadedReviewCount);

                    HIQWizRocketLayer.getInstance().pushEvents("Tripwall View More screen Loaded", eventParams);
                }

                @Override
                public void onJsonFailure(String message) {
                    showErrorMessage(
                            FeaturedAwesomeReview.this.getResources().getString(
                                    R.string.exception), false,
                            FeaturedAwesomeReview.this.getResources().getString(
                                    R.string.ok));
                }
            };
        }
    }


    /**
     * Replies of this form are not handled here.
     */
    @Override
    public void onSuccess(int requestId, String requestTag,
                          String response, Object object, View view) {

    }

    @Override
    public void onFailure(int statusCode, int requestId,
                          String requestTag, Exception exception) {
        // UI work is posted with runOnUiThread; hiding the spinner and closing the footer stops
        // the loading indicators after a failed page.
        if (requestId == RequestId.GET_REVIEW.getId()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pd.setVisibility(View.GONE);
                    mLvReview.onLoadMoreComplete();
                    Toast.makeText(FeaturedAwesomeReview.this,
                            getString(R.string.exception), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Shows an error dialog whose click finishes the activity with the back animation; only error
     * is read.
     */
    public void showErrorMessage(final String error, final boolean isPrimary,
                                 final String primaryBtnText) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HIQDialogs.showInfoDialog(FeaturedAwesomeReview.this, getString(R.string.error), error, new HIQDialogs.SingleCLickListener() {
                    @Override
                    public void onAnyCLick() {
                        finish();
                        overridePendingTransition(R.anim.open_scale, R.anim.close_translate);
                    }
                });

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isMenuClicked = false;
        switch (item.getItemId()) {
            // The toolbar home arrow takes the same path as the back key.
            case android.R.id.home:
                onBackPressed();
                isMenuClicked = true;
                break;
            default:
                isMenuClicked = super.onOptionsItemSelected(item);
        }
        return isMenuClicked;
    }
}
