/*
 * Fragment that fetches a paged shortlist of blog entries from the server, shows it in a load-more
 * list, and opens a detail screen for a tapped entry. The first page is requested with no URL
 * during the first onCreateView; each later page follows the "next" link of the last parsed page,
 * kept in mShortListObj. Responses come back through the NetworkResponseHandler callbacks, and the
 * request id decides whether a response is a shortlist page or destination data. Whether the
 * adapter exists tells a first page from an appended page. isLoadingMore and mLoadingDialog stop
 * duplicate page requests and duplicate destination taps.
 */
package com.mironex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.mironex.adapter.BlogShortListAdapter;
import com.mironex.manager.HIQJson;
import com.mironex.manager.JSONParser;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.manager.bean.blog.BlogSLResult;
import com.mironex.manager.bean.blog.BlogShortListParent;
import com.mironex.manager.bean.destination.Destinations;
import com.mironex.util.HIQSharedPrefrence;
import com.mironex.util.HIQUtil;
import com.mironex.viewer.LoadMoreListView;

public class BlogShortListActivity extends Fragment implements NetworkResponseHandler {

    private LoadMoreListView mBlogShortListView;
    private BlogShortListAdapter mSlAdapter;
    private boolean isLoadingMore = false;
    /**
     * Last parsed page. onLoadMore reads its next link, and each parsed shortlist response
     * replaces it, even when that page is empty.
     */
    private BlogShortListParent mShortListObj;
    private ProgressBar mLoading = null;
    private String url;
    private View mNoShortlistView = null;
    /**
     * Set in onAttach. It is the Context for requests, dialogs and intents, and it runs the screen
     * transitions.
     */
    private Activity mActivity = null;
    /**
     * Non-null only while a destination tap is being handled. callDestinationApi and
     * invokeDestinationScreen call dismiss on it without a null check.
     */
    private ProgressDialog mLoadingDialog = null;
    private View rootView;

    public static BlogShortListActivity newInstance() {
        return new BlogShortListActivity();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired once, then kept for the fragment's lifetime. On later
        // calls the cached view is first detached from its previous parent, if it still has one,
        // because Android refuses to add a view that already has a parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_blog_shortlist, container, false);
            initView();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    private LoadMoreListView.OnLoadMoreListener loadMoreListener = new LoadMoreListView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // isLoadingMore blocks a second page request while one is in flight. It is cleared
            // when that page is handled, fails to parse or fails to load.
            if (!isLoadingMore) {
                // If any link in the chain from _links to next to href is missing, there is no
                // further page, so only the list's load-more state is closed.
                if (mShortListObj.get_links() != null && mShortListObj.get_links().getNext() != null &&
                        mShortListObj.get_links().getNext().getHref() != null) {
                    getShortlists(mShortListObj.get_links().getNext().getHref());
                } else
                    mBlogShortListView.onLoadMoreComplete();
            }

        }
    };

    /**
     * Called once, from the first onCreateView. rootView must already be inflated because every
     * view here is looked up from it.
     */
    private void initView() {
        mBlogShortListView = (LoadMoreListView) rootView.findViewById(R.id.bsl_list);
        mLoading = (ProgressBar) rootView.findViewById(R.id.bsl_progress);
        mBlogShortListView.setOnLoadMoreListener(loadMoreListener);
        mNoShortlistView = rootView.findViewById(R.id.abs_layout_no_shortlist);
        // A null URL selects the first page: the fixed shortlist endpoint, with the spinner shown.
        getShortlists(null);

        mBlogShortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent detailIntent;
                // The tapped position is used directly as an index into the adapter's inner list.
                BlogSLResult oVal = mSlAdapter.getInnerList().get(position);

                // The object type is compared case-insensitively. DESTINATION and STATE open the
                // destination screen behind a dialog, SIGHTSEEING opens the sightseeing detail,
                // and any other type is treated as a hotel.
                if (oVal.getObjectType().equalsIgnoreCase("DESTINATION") || oVal.getObjectType().equalsIgnoreCase("STATE")) {

                    // The non-cancelable dialog also acts as a guard: while it exists, further
                    // destination taps are ignored. It is cleared in invokeDestinationScreen, in
                    // onFailure and, when offline, in callDestinationApi.
                    if (mLoadingDialog == null) {
                        mLoadingDialog = new ProgressDialog(mActivity);
                        mLoadingDialog.setMessage(getString(R.string.load_message_list));
                        mLoadingDialog.setCancelable(false);
                        mLoadingDialog.show();
                        // The object id must be numeric. Integer.valueOf throws
                        // NumberFormatException otherwise, and the dialog is already showing by
                        // then.
                        callDestinationApi(Integer.valueOf(oVal.getObjectId()).intValue());
                    }
                } else if (oVal.getObjectType().equalsIgnoreCase("SIGHTSEEING")) {
                    detailIntent = new Intent(mActivity, SSDetailActivity.class);
                    detailIntent.putExtra("flow_checker", "sight_seeing");
                    detailIntent.putExtra("sightseeingName", oVal.getObjectName());
                    detailIntent.putExtra("sightseeingId", oVal.getObjectId());

                    // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing
                    // SSDetailActivity instead of stacking a second copy.
                    detailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    detailIntent.putExtra("partnerAvailable", "");
                    detailIntent.putExtra("hotel_image", oVal.getIconUrl());
                    detailIntent.putExtra("hotel_intent_count", 1);
                    detailIntent.putExtra("offlineStatus", false);
                    // Both detail branches use request code 10, so their results reach the
                    // fragment under the same code.
                    startActivityForResult(detailIntent, 10);
                    mActivity.overridePendingTransition(R.anim.open_translate,
                            R.anim.close_scale);
                } else {
                    // Hotel branch: it sends the same set of extras as the sightseeing branch, but
                    // with hotel keys and the "hotel_list" flow.
                    detailIntent = new Intent(mActivity, HotelOverviewActivity.class);
                    detailIntent.putExtra("flow_checker", "hotel_list");
                    detailIntent.putExtra("hotelName", oVal.getObjectName());
                    detailIntent.putExtra("hotelId", oVal.getObjectId());

                    detailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    detailIntent.putExtra("partnerAvailable", "");
                    detailIntent.putExtra("hotel_image", oVal.getIconUrl());
                    detailIntent.putExtra("hotel_intent_count", 1);
                    detailIntent.putExtra("offlineStatus", false);
                    startActivityForResult(detailIntent, 10);
                    mActivity.overridePendingTransition(R.anim.open_translate,
                            R.anim.close_scale);
                }

            }
        });

    }

    /**
     * Opens the destination screen straight away when a network is available. When offline it only
     * closes the loading dialog.
     */
    public synchronized void callDestinationApi(int nDestId) {

        if (HIQUtil.isNetworkAvailable()) {
            invokeDestinationScreen(nDestId);
        } else {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    /**
     * Builds the URL as GET_DESTINATION_LIST + "/" + id, so an id "42" gives ".../42". The
     * response returns to onSuccess under GET_DESTINATION_DATA.
     */
    public void exploreDestination(String savedDestId) {

        StringBuilder sb = new StringBuilder(
                HIQConstant.GET_DESTINATION_LIST);
        sb.append("/");
        sb.append(savedDestId);
        NetworkManager mDestination = new NetworkManager(mActivity, sb.toString(),
                this, RequestId.GET_DESTINATION_DATA);
        mDestination.executeGet();
    }


    /**
     * The id travels as a String extra. The dialog is dismissed and cleared before the activity
     * starts, so the next destination tap is accepted again.
     */
    private void invokeDestinationScreen(int oDestId) {
        Intent intent = new Intent(
                mActivity, DestinationOverviewNew.class);
        intent.putExtra("from", "search");
        intent.putExtra("destination_id", String.valueOf(oDestId));
        mLoadingDialog.dismiss();
        mLoadingDialog = null;
        startActivity(intent);
        mActivity.overridePendingTransition(R.anim.open_translate,
                R.anim.close_scale);

    }

    /**
     * Shared by the first load and by paging. Only paged calls set isLoadingMore, so the
     * first-page request never blocks itself.
     */
    private void getShortlists(String url) {

        if (HIQUtil.isNetworkAvailable()) {
            if (url == null) {
                String shortlistUrl = HIQConstant.BLOG_GET_SHORTLIST_URL;
                mLoading.setVisibility(View.VISIBLE);
                new NetworkManager(mActivity, shortlistUrl, this, RequestId.BLOG_GET_SHORTLIST).executeGet();
            } else {

                if (!isLoadingMore) {
                    isLoadingMore = true;
                    new NetworkManager(mActivity, url, this, RequestId.BLOG_GET_SHORTLIST).executeGet();
                }
            }

        } else {
            // Offline: the paging flag and the load-more state are reset so the list can try again
            // on the next scroll.
            isLoadingMore = false;
            mBlogShortListView.onLoadMoreComplete();
        }
    }

    /**
     * Left empty. Shortlist and destination responses arrive through the three-argument onSuccess.
     */
    @Override
    public void onSuccess(int requestId, String requestUrl, String requestType, String response) {

    }

    @Override
    public void onSuccess(int statusCode, String url, String content) {
        // The first argument carries the request id, not an HTTP status, and it selects which
        // response type to parse.
        if (statusCode == RequestId.BLOG_GET_SHORTLIST.getId()) {
            new JSONParser(content, BlogShortListParent.class) {
                @Override
                public void onJsonSuccess(HIQJson obj) {
                    mShortListObj = (BlogShortListParent) obj;

                    if (mShortListObj != null && mShortListObj.get_embedded() != null &&
                            mShortListObj.get_embedded().getBlogs() != null &&
                            mShortListObj.get_embedded().getBlogs().size() > 0) {

                        // No adapter yet means this is the first non-empty page. It creates the
                        // adapter and hides the spinner and the empty-state views. Later pages are
                        // appended and end the loading state.
                        if (mSlAdapter == null) {
                            mLoading.setVisibility(View.GONE);
                            mNoShortlistView.setVisibility(View.GONE);
                            (rootView.findViewById(R.id.abs_textview_no_shortlist)).setVisibility(View.GONE);
                            mSlAdapter = new BlogShortListAdapter(mActivity, mShortListObj.get_embedded().getBlogs());
                            mBlogShortListView.setAdapter(mSlAdapter);
                        } else {
                            mSlAdapter.addBlogsBlogSL(mShortListObj.get_embedded().getBlogs());
                            isLoadingMore = false;
                            mBlogShortListView.onLoadMoreComplete();
                        }

                    } else {

                        // An empty first page shows the empty-state view. Tapping its text opens
                        // the native blog list and finishes the host activity.
                        if (mSlAdapter == null) {
                            mNoShortlistView.setVisibility(View.VISIBLE);
                            (rootView.findViewById(R.id.abs_textview_no_shortlist)).setVisibility(View.VISIBLE);
                            (rootView.findViewById(R.id.abs_textview_no_shortlist)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    Intent onBlogIntent = new Intent(mActivity,
                                            NativeBlogListActivity.class);
                                    onBlogIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(onBlogIntent);
                                    mActivity.overridePendingTransition(R.anim.open_translate, R.anim.close_scale);

                                    mActivity.finish();
                                }
                            });

                        } else {
                            // An empty later page only closes the load-more state.
                            mBlogShortListView.onLoadMoreComplete();
                        }

                    }
                    // Runs after every successfully parsed shortlist page, whether it was empty or
                    // not.
                    mLoading.setVisibility(View.GONE);

                }

                @Override
                public void onJsonFailure(String message) {
                    mLoading.setVisibility(View.GONE);
                    isLoadingMore = false;
                    mBlogShortListView.onLoadMoreComplete();
                }
            };
        } else if (statusCode == RequestId.GET_DESTINATION_DATA.getId()) {
            // Content that parses as Destinations is stored raw, as the JSON string, under
            // "destinationResponse" in shared preferences. Null parse output or a parse failure
            // only shows a toast.
            if (content != null) {
                new JSONParser(content, Destinations.class) {

                    @Override
                    public void onJsonSuccess(HIQJson obj) {
                        if (obj != null) {
                            HIQSharedPrefrence.putString("destinationResponse", content, mActivity);
                        } else
                            HIQUtil.showToast(mActivity, getString(R.string.nodata_available), Toast.LENGTH_SHORT);

                    }

                    @Override
                    public void onJsonFailure(String message) {
                        HIQUtil.showToast(mActivity, getString(R.string.invalid_server_response), Toast.LENGTH_SHORT);
                    }
                };
            }
        }
    }

    /**
     * Left empty. This fragment's requests report through the three-argument onSuccess.
     */
    @Override
    public void onSuccess(int statusCode, String url, String content, Object data, View view) {

    }

    /**
     * Progress updates are ignored. Only the spinner and the load-more state show loading.
     */
    @Override
    public void onProgress(int bytesWritten, int totalSize) {

    }

    @Override
    public void onFailure(int statusCode, int failureType, String url, Exception exception) {
        // The failure type is compared with the request id. Only a failed destination request
        // closes the dialog. A failed shortlist page ends the loading state as a parse failure does.
        if (failureType == RequestId.GET_DESTINATION_DATA.getId()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        } else if (failureType == RequestId.BLOG_GET_SHORTLIST.getId()) {
            mLoading.setVisibility(View.GONE);
            isLoadingMore = false;
            mBlogShortListView.onLoadMoreComplete();
        }
    }


}
