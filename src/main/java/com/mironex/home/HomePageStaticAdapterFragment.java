/*
 * Shows a home card list built from one HomeDetail reply, with no paging. init first replays the
 * cached string stored under "HOMENEW" through the same onSuccess, passing a null requestUrl to
 * mark it as cached. It then requests HOME_URL whenever the network is up. Only replies that parse
 * to a non-empty home list are cached and displayed. LoadHomeData creates the adapter once and
 * swaps in new data afterwards.
 */
package com.mironex.home;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.mironex.HIQConstant;
import com.mironex.R;
import com.mironex.adapter.HomeStaticFeedAdapter;
import com.mironex.manager.HIQJson;
import com.mironex.manager.JSONParser;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.manager.bean.home.HomeDetail;
import com.mironex.util.ExceptionUtils;
import com.mironex.util.HIQSharedPrefrence;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.mironex.viewer.HIQListView;

import java.util.HashMap;

public class HomePageStaticAdapterFragment extends Fragment implements NetworkResponseHandler
{
	private HIQListView mLvFeed = null;
	private Context mContext = null;
	private ProgressBar mPbLoading = null;
	private HomeStaticFeedAdapter mFeedAdapter = null;
	private HomeDetail homeData;
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		mContext = activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View convertView = inflater.inflate(R.layout.home_page_card_item, container, false);
		mPbLoading = (ProgressBar) convertView.findViewById(R.id.progress_home);
		mLvFeed = (HIQListView) convertView.findViewById(R.id.homeListView);
		// A null listener turns off load-more, since the whole list comes in one reply.
		mLvFeed.setOnLoadMoreListener(null);
		// Resetting the adapter makes the first valid reply attach a fresh adapter to the new
		// list.
		mFeedAdapter = null;
		init();
		return convertView;
	}
	
	private void init()
	{		
		String strResponse = HIQSharedPrefrence.getString("HOMENEW", getContext());
		
		if(strResponse != null){
			// The null requestUrl tells onSuccess this is the cached pass, which decides whether
			// the spinner stays on.
			onSuccess(RequestId.HOME.getId(), null, strResponse);
		}

		// The request is sent even when the cache was shown, and a valid reply replaces the
		// displayed data.
		if(HIQUtil.isNetworkAvailable()){
			new NetworkManager(getContext(), HIQConstant.HOME_URL, this, RequestId.HOME).executeGet();
		}
		
		// Below API 21 the list gets a 32-pixel bottom margin. If its params are not
		// RelativeLayout.LayoutParams, the cast throws, the error is logged and the margin is
		// skipped.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			try {
				RelativeLayout.LayoutParams oParams = (RelativeLayout.LayoutParams) mLvFeed.getLayoutParams() ;
				oParams.setMargins(0,0,0, 32);
				mLvFeed.setLayoutParams(oParams);
			} catch (Exception e) {
				ExceptionUtils.logException(e);
			}
		}
	}
	
	/**
	 * Runs once per valid pass, so a screen with both a cache and a network reply logs "Home Feed
	 * Viewed" twice.
	 */
	private void LoadHomeData()
	{
		if(getContext() != null)
		{
			mPbLoading.setVisibility(View.GONE);
			
			if(mFeedAdapter == null){
				mFeedAdapter = new HomeStaticFeedAdapter(getContext(), homeData);
				mLvFeed.setAdapter(mFeedAdapter);
			}
			else { 
				mFeedAdapter.SetHomeData(homeData);
				mFeedAdapter.notifyDataSetChanged();
			}
			
			HashMap<String, Object> oMap = new HashMap<String, Object>();
			HIQWizRocketLayer.getInstance().pushEvents("Home Feed Viewed", oMap);
			HIQUtil.sendEventToGAFromObject("Home Feed Viewed", "Home Feed Viewed in Android", oMap);
		}
	}

	@Override
	public void onSuccess(int requestId, String requestUrl, String requestType, String response) {
		
	}

	@Override
	public void onSuccess(int requestId, String requestUrl, String strResponse)
	{
		if(requestId == RequestId.HOME.getId())
		{			
			// The raw response is stored once it has parsed into a usable home list.
			new JSONParser(strResponse, HomeDetail.class) {
				@Override
				public void onJsonSuccess(HIQJson parsedData) {
					homeData = (HomeDetail) parsedData;
					// If the list is empty, nothing is stored, so the earlier cache and the
					// displayed data stay as they were.
					if(homeData != null && homeData.home != null && homeData.home.size() > 0)
					{
						HIQSharedPrefrence.putString("HOMENEW", strResponse, getContext());
						LoadHomeData();
						// Cached data shown; keep the spinner while the fresh request runs
						if(requestUrl == null && HIQUtil.isNetworkAvailable()){
							mPbLoading.setVisibility(View.VISIBLE);
						}
						HIQUtil.StopAndSendAppSpeed("Home Screen");
					}
					else if(requestUrl != null && getContext() != null){
						mPbLoading.setVisibility(View.GONE);
					}
				}

				@Override
				public void onJsonFailure(String errorMessage) {
					// The same rule applies to parse failures: only a network reply hides the
					// spinner.
					if(requestUrl != null && getContext() != null){
						mPbLoading.setVisibility(View.GONE);
					}
				}
			};
		}		
	}

	@Override
	public void onSuccess(int requestId, String requestUrl, String message, Object object, View view) {
		
	}

	@Override
	public void onProgress(int totalBytes, int downloadedBytes) {
		
	}

	@Override
	public void onFailure(int statusCode, int requestId, String requestTag, Exception e) {
		if(requestId == RequestId.HOME.getId() && mPbLoading != null){
			mPbLoading.setVisibility(View.GONE);
		}
	}
}
