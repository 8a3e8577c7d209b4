/*
 * Shows a paged list of video reviews for a hotel, a sightseeing spot or a destination, picked by
 * which id extra the launching intent carries. fetchReviews themes the screen for that type,
 * stores the id and type, and starts a GET whose response comes back through onSuccess. Each
 * parsed page replaces mVideosParent; the first non-empty page creates the adapter, and later
 * pages are appended to it. The load-more listener follows the latest page's next link, and a
 * result for request code 4999 clears this state and fetches again from the first page.
 */
package com.mironex;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.mironex.adapter.VideoReviewsListAdapter;
import com.mironex.data.VideoReviewListParent;
import com.mironex.manager.HIQJson;
import com.mironex.manager.JSONParser;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.manager.bean.destination.DestVideoPhotoReview;
import com.mironex.util.HIQLog;
import com.mironex.util.HIQUtil;
import com.mironex.videoflow.VideoAdapterData;
import com.mironex.viewer.LoadMoreListView;

public class VideoReviewsListActivity extends HotelBaseActivity implements NetworkResponseHandler {

    private LoadMoreListView mLvVideos = null;
    private VideoReviewsListAdapter mAdapter = null;

    private VideoReviewListParent mVideosParent = null;

    public int mId = -1;
    public String mSightseeingId = "";
    public String mObjectName;

    private ShareDialog mFbShareDialog;
    private int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_reviews_list);

        // The toolbar is set up before its title is set and before init runs, because fetchReviews
        // recolours it through the same toolbar.
        initToolbar();
        setToolbarTitleNC("Video Reviews");

        // init starts the first request, so the list and its listeners are bound before any
        // response can reach onSuccess.
        init();
        initFb();
    }

    private void init() {
        mLvVideos = (LoadMoreListView) findViewById(R.id.avrl_listview_videos);
        mLvVideos.setOnLoadMoreListener(loadMoreListener);
        mLvVideos.setOnItemClickListener(itemClickListener);
        // getStringExtra gives null when the extra is absent, so mObjectName may be null.
        mObjectName  = getIntent().getStringExtra("object_name");
        fetchReviews();

    }
    /**
     * The extras are checked in a fixed order, so an intent with both hotelId and sightseeingId is
     * treated as a hotel. Each branch sets the status bar, theme and toolbar colours, stores the
     * id, starts the request and records mType, which the adapter later receives.
     */
    private void fetchReviews(){

        if (getIntent().hasExtra("hotelId")) {
            try {
                // setStatusBarColor exists only from Lollipop, and any exception here is logged
                // and ignored so the screen still loads.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = getWindow();

                    // finally change the color
                    window.setStatusBarColor(getResources().getColor(R.color.dark_purple));
                }
            } catch (Exception e) {
                HIQLog.v("Exception", "" + e);
            }

            setTheme(R.style.PurpleThemeNoActionBar);
            setToolbarBgColorNC(HIQUtil.getHotelThemeColor());
            // If the extra is present but not an int, getIntExtra returns the default, so the
            // request is sent for id -1.
            mId = getIntent().getIntExtra("hotelId", -1);
            setToolbarChanges();
            // The id is appended straight to the base URL, so id 42 requests the constant followed
            // by "42". Tagging the request VIDEO_REVIEWS_LIST routes the response to the first
            // branch of onSuccess.
            new NetworkManager(this, HIQConstant.HOTEL_VIDEO_REVIEWS_LIST + mId, this, RequestId.VIDEO_REVIEWS_LIST).executeGet();
            mType = VideoAdapterData.VideoType.HOTEL;

        } else if(getIntent().hasExtra("sightseeingId")) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = getWindow();
                    window.setStatusBarColor(getResources().getColor(R.color.dark_blue));
                }
            } catch (Exception e) {
                HIQLog.v("Exception", ""+e);
            }

            setTheme(R.style.BlueThemeNoActionBar);
            setToolbarBgColorNC(HIQUtil.getSightseeingThemeColor());
            // Sightseeing ids are read as strings, and mId stays at -1 on this path.
            mSightseeingId = getIntent().getStringExtra("sightseeingId");
            setToolbarChanges();
            new NetworkManager(this, HIQConstant.SIGHTSEEING_VIDEO_REVIEWS_LIST + mSightseeingId, this, RequestId.VIDEO_REVIEWS_LIST).executeGet();
            mType = VideoAdapterData.VideoType.SIGHTSEEING;

        } else if(getIntent().hasExtra("destinationId")){

            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = getWindow();

                    // finally change the color
                    window.setStatusBarColor(getResources().getColor(R.color.dark_pink));
                }
            } catch (Exception e) {
                HIQLog.v("Exception", "" + e);
            }

            setTheme(R.style.PinkThemeNoActionBar);
            setToolbarBgColorNC(HIQUtil.getDestinationThemeColor());
            mId = getIntent().getIntExtra("destinationId", -1);
            setToolbarChanges();
            // A fixed object_type=sightseeing parameter follows the id. The response is still
            // tagged VIDEO_REVIEWS_LIST, so it is parsed as a VideoReviewListParent.
            new NetworkManager(this, HIQConstant.DESTINATION_VIDEO_REVIEWS + mId +"&object_type=sightseeing" , this, RequestId.VIDEO_REVIEWS_LIST).executeGet();
            mType = VideoAdapterData.VideoType.DESTINATION;

        } else {
            // With none of the three extras, the screen closes without a request and mType keeps
            // its default of 0.
            finish();
        }
    }

    /**
     * The next page is requested only when the last parsed page carries a next link, and its href
     * is used as the full URL. Because mAdapter already exists by then, the response is appended
     * rather than replacing the list.
     */
    private LoadMoreListView.OnLoadMoreListener loadMoreListener = new LoadMoreListView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            if (mVideosParent != null && mVideosParent.get_links() != null && mVideosParent.get_links().getNext() != null) {
                if (HIQUtil.isNetworkAvailable())
                    new NetworkManager(VideoReviewsListActivity.this, mVideosParent.get_links().getNext().getHref(), VideoReviewsListActivity.this, RequestId.VIDEO_REVIEWS_LIST).executeGet();
                else {
                    // Without network or a next link, loading is ended at once so the list can ask
                    // again later.
                    mLvVideos.onLoadMoreComplete();
                }

            } else {
                mLvVideos.onLoadMoreComplete();
            }
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    };

    /**
     * The ShareDialog is built once here and reused by every call to shareToFb.
     */
    private void initFb() {
        FacebookSdk.sdkInitialize(getApplicationContext());

        CallbackManager callbackManager = CallbackManager.Factory.create();
        mFbShareDialog = new ShareDialog(VideoReviewsListActivity.this);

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

    public void shareToFb(String url, String description, String title) {

        // If the dialog cannot show link content, the call does nothing.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent.Builder linkBuilder = new ShareLinkContent.Builder();

            linkBuilder.setContentUrl(Uri.parse(url));
            linkBuilder.setContentDescription(description);
            linkBuilder.setContentTitle(title);

            mFbShareDialog.show(linkBuilder.build());
        }
    }

    @Override
    public void onSuccess(int requestId, String requestUrl, String requestType, String response) {

    }

    /**
     * All parsing happens in this overload. A null response is ignored and leaves the loading
     * spinner as it was. Parsing is then chosen by request id.
     */
    @Override
    public void onSuccess(int requestId, String requestUrl, String response) {
        if (response != null) {
            if (requestId == RequestId.VIDEO_REVIEWS_LIST.getId()) {
                new JSONParser(response, VideoReviewListParent.class) {
                    @Override
                    public void onJsonSuccess(HIQJson parsedData) {
                        if (parsedData != null) {

                            // Each page replaces the stored parent, so the next link used for
                            // load-more always comes from the newest page.
                            mVideosParent = (VideoReviewListParent) parsedData;

                            if (mVideosParent.get_embedded() != null && mVideosParent.get_embedded().getVideos() != null && mVideosParent.get_embedded().getVideos().size() > 0) {
                                // A null adapter marks the first page: the adapter is created,
                                // attached and the spinner hidden. Otherwise the page is added,
                                // the list refreshed and the pending load-more ended.
                                if (mAdapter == null) {
                                    mAdapter = new VideoReviewsListAdapter(VideoReviewsListActivity.this, mVideosParent.get_embedded().getVideos(), mType);
                                    mLvVideos.setAdapter(mAdapter);
                                    findViewById(R.id.avrl_progressbar_loading).setVisibility(View.GONE);
                                } else {
                                    mAdapter.addData(mVideosParent.get_embedded().getVideos());
                                    mAdapter.notifyDataSetChanged();
                                    mLvVideos.onLoadMoreComplete();
                                }
                            } else {
                                // An empty page ends the current load-more without changing the
                                // list, and hides the initial spinner.
                                findViewById(R.id.avrl_progressbar_loading).setVisibility(View.GONE);
                                mLvVideos.onLoadMoreComplete();
                            }
                        }
                    }

                    @Override
                    public void onJsonFailure(String message) {
                        // A parse failure hides the spinner and leaves the list as it was.
                        findViewById(R.id.avrl_progressbar_loading).setVisibility(View.GONE);
                    }


                };
            }
            else if(requestId == RequestId.DESTINATION_VIDEOPHOTO.getId()){
                new JSONParser(response, DestVideoPhotoReview.class){
                    @Override
                    public void onJsonSuccess(HIQJson parsedData) {
                        if (parsedData != null) {

                            DestVideoPhotoReview mDestVideoPhotoReview = (DestVideoPhotoReview)parsedData;

                            // Here the video list is read from getVideos().getData() of the
                            // destination response instead of the embedded list.
                            if(mDestVideoPhotoReview != null && mDestVideoPhotoReview.getVideos() != null && mDestVideoPhotoReview.getVideos().getData().size() > 0){
                                if (mAdapter == null) {
                                    mAdapter = new VideoReviewsListAdapter(VideoReviewsListActivity.this, mDestVideoPhotoReview.getVideos().getData(), mType);
                                    mLvVideos.setAdapter(mAdapter);
                                    findViewById(R.id.avrl_progressbar_loading).setVisibility(View.GONE);
                                } else {
                                    mAdapter.addData(mVideosParent.get_embedded().getVideos());
                                    mAdapter.notifyDataSetChanged();
                                    mLvVideos.onLoadMoreComplete();
                                }
                            } else {
                                // An empty destination response only ends the pending load-more.
                                mLvVideos.onLoadMoreComplete();
                            }
                        }
                    }

                    @Override
                    public void onJsonFailure(String message) {
                        findViewById(R.id.avrl_progressbar_loading).setVisibility(View.GONE);
                    }
                };
            }
        }
    }

    @Override
    public void onSuccess(int requestId, String requestUrl, String response, Object object, View view) {

    }

    @Override
    public void onProgress(int current, int total) {

    }

    @Override
    public void onFailure(int statusCode, int requestId, String requestTag, Exception exception) {
        // Any request failure hides the initial spinner and ends the current load-more.
        findViewById(R.id.avrl_progressbar_loading).setVisibility(View.GONE);
        mLvVideos.onLoadMoreComplete();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Invalidating the adapter on return makes the list redraw its rows from the adapter's
        // current data.
        if(mAdapter != null)
            mAdapter.notifyDataSetInvalidated();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 4999 triggers a reload.
        if (requestCode == 4999 && resultCode == Activity.RESULT_OK) {
            {
                // Clearing the adapter and the parent makes the next response take the first-page
                // path and drops the old next link; setAdapter(null) empties the list until then.
                mAdapter = null;
                mVideosParent = null;
                mLvVideos.setAdapter(null);
                fetchReviews();

            }

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isProcessed = false;
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
                isProcessed = true;
            }
            break;
        }
        // The home button is handled here by going back, and any other item falls through to the
        // superclass.
        return isProcessed ? isProcessed : super.onOptionsItemSelected(item);
    }
}
