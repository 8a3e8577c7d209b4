/*
 * Shows a list of featured travellers fetched from the server, with the toolbar title taken from
 * the response. onCreate sets up the toolbar, looks up the list and progress bar, then calls
 * getData, which starts a GET whose result comes back through this activity's
 * NetworkResponseHandler callbacks. Only the three-argument onSuccess with the matching request id
 * acts on it. That callback parses the body into a FeaturedList, sets the title and fills or
 * refreshes the adapter. A qualifying result from a launched activity repeats the same fetch,
 * which reuses the existing adapter.
 */
package com.mironex;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.mironex.adapter.FollowAdapter;
import com.mironex.manager.HIQJson;
import com.mironex.manager.JSONParser;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.manager.bean.home.FeaturedList;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.mironex.viewer.LoadMoreListView;

import java.util.HashMap;

public class FeaturedTravellerActivity extends HotelBaseActivity  implements NetworkResponseHandler{

    private ProgressBar mProgressBar;
    private LoadMoreListView mLvFollow;
    /**
     * Created on the first successful parse and kept afterwards, so later loads only swap its data
     * instead of building a new adapter.
     */
    private FollowAdapter mFollowAdapter;
    /**
     * Holds the most recent parsed response; each successful parse replaces it.
     */
    private FeaturedList mFollowingData;
    private int index = 0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.featured_traveller_item);
        initToolbar();
        setToolbarBgColorNC(HIQUtil.getHotelThemeColor());
        setToolbarTitleNC("");
        setToolbarChanges();

        mLvFollow = (LoadMoreListView)findViewById(R.id.lvFollow);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);


       // The request id passed here must be the one onSuccess checks for; with any other id the
       // response would be ignored.
       getData(HIQConstant.FEATURED_TRAVELLERS, RequestId.PROFILE_FOLLOWING);

        HIQUtil.sendScreenNameToGA("Discover traveller");
        // The event is pushed with an empty property map.
        HashMap<String, Object> props = new HashMap<String, Object>();
        HIQWizRocketLayer.getInstance().pushEvents("Discover traveller Screen Loaded", props);
    }

    /**
     * Get following and follow data
     * @param urlToCall url to call
     * @param profileRequestId request id
     */
    private void getData(String urlToCall, RequestId profileRequestId) {



        // The bar is hidden again in the JSON parse callbacks and in onFailure below.
        mProgressBar.setVisibility(View.VISIBLE);
        // A new NetworkManager is built for every fetch, with this activity as both the context
        // and the receiver of the result callbacks.
        NetworkManager mNetworkManager = new NetworkManager(this /* context */,
                urlToCall /* url */, this /* network response handler */,
                profileRequestId /* Request Id */);
        mNetworkManager.executeGet();
    }

    @Override
    public void onSuccess(int requestId, String requestUrl, String requestType, String response) {

    }

    @Override
    public void onSuccess(int requestId, String requestUrl, String response) {
        // Responses carrying another request id, or a null body, are not handled here.
        if (requestId == RequestId.PROFILE_FOLLOWING.getId()) {
            if (response != null) {
                // The parser is given the raw body and the target class, and its outcome arrives
                // in the two overridden callbacks below, which run against this activity's fields.
                new JSONParser(response, FeaturedList.class) {
                    @Override
                    public void onJsonSuccess(HIQJson result) {
                        if (result != null) {
                            mFollowingData = (FeaturedList) result;

                            setToolbarTitleNC(mFollowingData.title);

                            // The first load attaches a new adapter. A reload instead replaces the
                            // adapter's data, notifies the list and ends the list's load-more
                            // state.
                            if (mFollowAdapter == null) {
                                mFollowAdapter = new FollowAdapter(FeaturedTravellerActivity.this, mFollowingData.travellers,true);
                                mLvFollow.setAdapter(mFollowAdapter);
                            } else {
                                mFollowAdapter.setData(mFollowingData.travellers);
                                mFollowAdapter.notifyDataSetChanged();
                                mLvFollow.onLoadMoreComplete();

                            }
                            mProgressBar.setVisibility(View.GONE);


                        } else {
                            // A null parse result hides the spinner and shows a no-data toast
                            // without touching the adapter.
                            mProgressBar.setVisibility(View.GONE);
                            HIQUtil.showToast(FeaturedTravellerActivity.this,getString(R.string.nodata_available), Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onJsonFailure(String errorMessage) {
                        mProgressBar.setVisibility(View.GONE);

                        HIQUtil.showToast(FeaturedTravellerActivity.this,getString(R.string.invalid_server_response), Toast.LENGTH_SHORT);
                    }
                };
            }
        }
    }

    @Override
    public void onSuccess(int requestId, String requestUrl, String response, Object extraParams, View view) {

    }

    @Override
    public void onProgress(int currentProgress, int maxProgress) {

    }

    @Override
    public void onFailure(int statusCode, int requestId, String requestUrl, Exception exception) {
        mProgressBar.setVisibility(View.GONE);
        HIQUtil.showToast(FeaturedTravellerActivity.this,getString(R.string.invalid_server_response), Toast.LENGTH_SHORT);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only this request code, combined with RESULT_OK, triggers a refetch; any other result is
        // left to the superclass.
        if (requestCode == 4315 && resultCode == RESULT_OK) {
            // Reload the list from the server.
            getData(HIQConstant.FEATURED_TRAVELLERS, RequestId.PROFILE_FOLLOWING);        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's home arrow behaves like the back key and consumes the event.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

}
