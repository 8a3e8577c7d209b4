/*
 * Shows one paged list of follow entries for one user, picked by the "clicked_pos" argument: index
 * 0 loads HIQConstant.FOLLOWING_API with RequestId.PROFILE_FOLLOWING, and any other index loads
 * FOLLOWER_API with PROFILE_FOLLOW. onCreateView attaches the matching load-more listener and
 * sends the first GET. The reply reaches the three-argument onSuccess, which parses it into a
 * FollowParent, stores it as the latest page and then builds or extends the adapter. Later pages
 * come from the next link of that stored page under the same request id, so they go through the
 * same branch. Whether mFollowAdapter is null tells whether a first page with entries has arrived.
 */
package com.mironex.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mironex.HIQConstant;
import com.mironex.R;
import com.mironex.adapter.FollowAdapter;
import com.mironex.manager.HIQJson;
import com.mironex.manager.JSONParser;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.manager.bean.userprofile.FollowParent;
import com.mironex.util.HIQUtil;
import com.mironex.viewer.LoadMoreListView;

public class FollowFragment extends Fragment implements NetworkResponseHandler {


    private LoadMoreListView mLvFollow;
    private ProgressBar mProgressBar;
    private TextView mTvNoResult;
    private String mUserId;
    private Context mContext;
    private FollowAdapter mFollowAdapter;
    /**
     * Each instance of this fragment keeps its own last-received page. The load-more listeners
     * follow the next link of the page this instance received last.
     */
    private FollowParent mFollowingData;
    private FollowParent mFollowData;
    /**
     * Tab position from "clicked_pos". It stays 0 when there are no arguments, so such an instance
     * shows the following list.
     */
    private int index;

    public FollowFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mUserId stays null, and string concatenation in onCreateView then
        // appends the text "null" to the API path.
        if (getArguments() != null) {
            index = getArguments().getInt("clicked_pos");
            mUserId = getArguments().getString("user_id");
        }

    }

    /**
     * Both onAttach overloads store the same context. The requests, adapter and string lookups
     * below all use it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View followView = inflater.inflate(R.layout.follow_tab_item, container, false);
        mLvFollow = (LoadMoreListView) followView.findViewById(R.id.lvFollow);
        mProgressBar = (ProgressBar) followView.findViewById(R.id.progressBar);
        mTvNoResult = (TextView) followView.findViewById(R.id.tvNoResult);

        // The listener must pair with the first request id, because each listener reads the
        // FollowParent field that only its own onSuccess branch fills.
        if (index == 0) {
            mLvFollow.setOnLoadMoreListener(loadMoreListener);
            getData(HIQConstant.FOLLOWING_API + mUserId, RequestId.PROFILE_FOLLOWING);
        } else {
            mLvFollow.setOnLoadMoreListener(loadMoreListenerFollowers);
            getData(HIQConstant.FOLLOWER_API + mUserId, RequestId.PROFILE_FOLLOW);
        }
        return followView;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    private LoadMoreListView.OnLoadMoreListener loadMoreListener = new LoadMoreListView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Paging ends when the latest page lacks _links, a next link or its href. The footer
            // is then closed and the no-more-results text is shown.
            if (mFollowingData.get_links() != null && mFollowingData.get_links().getNext() != null && mFollowingData.get_links().getNext().getHref() != null) {

                // When offline, the list ends the same way as at the last page, so the footer does
                // not wait on a request that was never sent.
                if (HIQUtil.isNetworkAvailable()) {
                    // Sending the next page under PROFILE_FOLLOWING routes its reply to the
                    // appending path of the following branch in onSuccess.
                    NetworkManager request = new NetworkManager(mContext, mFollowingData.get_links().getNext().getHref(), FollowFragment.this, RequestId.PROFILE_FOLLOWING);
                    request.executeGet();
                } else {
                    mLvFollow.onLoadMoreComplete();
                    mLvFollow.onNoResultFound(getResources().getString(R.string.no_more_results_found));

                }

            } else {
                mLvFollow.onLoadMoreComplete();
                mLvFollow.onNoResultFound(getResources().getString(R.string.no_more_results_found));
            }

        }
    };


    /**
     * Pages the PROFILE_FOLLOW list from mFollowData.
     */
    private LoadMoreListView.OnLoadMoreListener loadMoreListenerFollowers = new LoadMoreListView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Same three-step link check as the following listener, but it reads the page stored
            // by the PROFILE_FOLLOW branch.
            if (mFollowData.get_links() != null && mFollowData.get_links().getNext() != null && mFollowData.get_links().getNext().getHref() != null) {

                if (HIQUtil.isNetworkAvailable()) {
                    NetworkManager request = new NetworkManager(mContext, mFollowData.get_links().getNext().getHref(), FollowFragment.this, RequestId.PROFILE_FOLLOW);
                    request.executeGet();
                } else {
                    mLvFollow.onLoadMoreComplete();
                    mLvFollow.onNoResultFound(getResources().getString(R.string.no_more_results_found));

                }

            } else {
                mLvFollow.onLoadMoreComplete();
                mLvFollow.onNoResultFound(getResources().getString(R.string.no_more_results_found));
            }

        }
    };


    /**
     * Shows the progress bar before the GET. onSuccess or onFailure hides it again.
     */
    private void getData(String urlToCall, RequestId profileRequestId) {
        mProgressBar.setVisibility(View.VISIBLE);
        NetworkManager request = new NetworkManager(mContext, urlToCall, this, profileRequestId);
        request.executeGet();
    }

    /**
     * Left empty: only the three-argument onSuccess below handles responses for this fragment.
     */
    @Override
    public void onSuccess(int requestId, String requestUrl, String requestType, String response) {

    }

    /**
     * Left empty, like the overload above.
     */
    @Override
    public void onSuccess(int requestId, String requestUrl, String response, Object object, View view) {

    }

    @Override
    public void onSuccess(int requestId, String requestUrl, String response) {

        // Replies are routed by request id, and any other id is ignored. A null response leaves
        // the progress bar visible, because nothing here hides it.
        if (requestId == RequestId.PROFILE_FOLLOW.getId()) {
            if (response != null) {
                // The parser object is not kept. Its result comes back only through onJsonSuccess
                // or onJsonFailure.
                new JSONParser(response, FollowParent.class) {
                    @Override
                    public void onJsonSuccess(HIQJson value) {
                        if (value != null) {
                            mFollowData = (FollowParent) value;
                            // Four cases follow. Entries with no adapter is the first page, so the
                            // adapter is created. Entries with an adapter is a later page, which
                            // is appended. No entries and no adapter means the user has none. No
                            // entries with an adapter is the end of the list.
                            if (mFollowData.get_embedded().getFollow().size() > 0) {
                                if (mFollowAdapter == null) {
                                    // The third argument is true for this follower branch and
                                    // false in the following branch.
                                    mFollowAdapter = new FollowAdapter(mContext, mFollowData.get_embedded().getFollow(), true);
                                    mLvFollow.setAdapter(mFollowAdapter);
                                    mTvNoResult.setVisibility(View.GONE);

                                } else {
                                    // Adding to the adapter's own mFollow list and then notifying
                                    // keeps the earlier rows. For example, a 20-entry first page
                                    // plus a 20-entry second page shows 40 rows.
                                    mFollowAdapter.mFollow.addAll(mFollowData.get_embedded().getFollow());
                                    mFollowAdapter.notifyDataSetChanged();
                                    mLvFollow.onLoadMoreComplete();
                                    mTvNoResult.setVisibility(View.GONE);

                                }
                            } else if (mFollowAdapter == null) {
                                // An empty first page hides the whole list.
                                mLvFollow.setVisibility(View.GONE);
                                mTvNoResult.setVisibility(View.VISIBLE);
                            } else {
                                mLvFollow.onLoadMoreComplete();
                                mLvFollow.onNoResultFound(mContext.getString(R.string.no_more_results_found));
                            }
                            mProgressBar.setVisibility(View.GONE);
                        } else {
                            // A null parse result leaves the list as it was and only reports
                            // through a toast.
                            mTvNoResult.setVisibility(View.GONE);
                            mProgressBar.setVisibility(View.GONE);
                            HIQUtil.showToast(mContext, mContext.getString(R.string.nodata_available), Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onJsonFailure(String message) {
                        // A parse failure hides only the progress bar. A load-more footer is not
                        // closed on this path.
                        mProgressBar.setVisibility(View.GONE);
                        HIQUtil.showToast(mContext, mContext.getString(R.string.invalid_server_response), Toast.LENGTH_SHORT);
                    }
                };
            }

        } else if (requestId == RequestId.PROFILE_FOLLOWING.getId()) {
            if (response != null) {
                new JSONParser(response, FollowParent.class) {
                    @Override
                    public void onJsonSuccess(HIQJson value) {
                        if (value != null) {
                            mFollowingData = (FollowParent) value;
                            // Same four-case choice as the follower branch, built from the page
                            // stored in mFollowingData.
                            if (mFollowingData.get_embedded().getFollow().size() > 0) {
                                if (mFollowAdapter == null) {
                                    mFollowAdapter = new FollowAdapter(mContext, mFollowingData.get_embedded().getFollow(), false);
                                    mLvFollow.setAdapter(mFollowAdapter);
                                    mTvNoResult.setVisibility(View.GONE);

                                } else {
                                    mFollowAdapter.mFollow.addAll(mFollowingData.get_embedded().getFollow());
                                    mFollowAdapter.notifyDataSetChanged();
                                    mLvFollow.onLoadMoreComplete();
                                    mTvNoResult.setVisibility(View.GONE);

                                }
                            } else if (mFollowAdapter == null) {
                                // With no adapter yet, an empty page means the user follows no
                                // one, so the no-result text replaces the list.
                                mTvNoResult.setVisibility(View.VISIBLE);
                                mLvFollow.setVisibility(View.GONE);
                            } else {
                                mLvFollow.onLoadMoreComplete();
                                mLvFollow.onNoResultFound(mContext.getString(R.string.no_more_results_found));
                            }

                            // The progress bar is hidden on every non-null result, whichever of
                            // the four cases ran.
                            mProgressBar.setVisibility(View.GONE);
                        } else {
                            mTvNoResult.setVisibility(View.GONE);
                            mProgressBar.setVisibility(View.GONE);
                            HIQUtil.showToast(mContext, mContext.getString(R.string.nodata_available), Toast.LENGTH_SHORT);
                        }

                    }

                    @Override
                    public void onJsonFailure(String message) {
                        mProgressBar.setVisibility(View.GONE);
                        HIQUtil.showToast(mContext, mContext.getString(R.string.invalid_server_response), Toast.LENGTH_SHORT);
                    }
                };
            }
        }
    }

    /**
     * Upload and download progress is not shown for these requests.
     */
    @Override
    public void onProgress(int current, int total) {

    }

    /**
     * A failure hides the progress bar and ends any load-more footer.
     */
    @Override
    public void onFailure(int statusCode, int requestId, String requestTag, Exception exception) {
        mProgressBar.setVisibility(View.GONE);
        mLvFollow.onLoadMoreComplete();
    }


}
