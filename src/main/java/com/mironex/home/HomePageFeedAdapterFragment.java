/*
 * Shows a paged feed list to logged-in users and a login fragment to everyone else. Each resume
 * runs init, which either swaps in the login fragment or, when no adapter exists yet, sends the
 * first HOME_FEED GET. The three-argument onSuccess parses each reply into the static mHomeParent
 * and homeEmbed. LoadHomeData then builds the adapter from the first page or appends later pages.
 * When the list scrolls to its end, loadMoreListener requests the next href held in mHomeParent,
 * so pages arrive in order, one reply at a time.
 */
package com.mironex.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.mironex.HIQConstant;
import com.mironex.R;
import com.mironex.adapter.HomeFeedAdapter;
import com.mironex.facebook.FbSharedPrefrences;
import com.mironex.fragments.TravelFeedLoginFragment;
import com.mironex.manager.HIQJson;
import com.mironex.manager.JSONParser;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.manager.bean.home.HomeEmbeded;
import com.mironex.manager.bean.home.HomeParent;
import com.mironex.manager.bean.home.HomeWallFeed;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.mironex.viewer.HIQListView;

import java.util.HashMap;

public class HomePageFeedAdapterFragment extends Fragment implements
		NetworkResponseHandler {

	private ProgressBar mPbLoading = null;
	private HomeFeedAdapter mFeedAdapter = null;
	private HIQListView mLvFeed = null;
	private FrameLayout frameFragmentLogin;
	private TravelFeedLoginFragment mLoginFragment = null;
	private View scroll;

	/**
	 * Asks for the next page using the link from the last parsed reply. With no link or no network
	 * it calls onLoadMoreComplete at once, so the list is not left waiting for a load that never
	 * starts.
	 */
	public HIQListView.OnLoadMoreListener loadMoreListener = new HIQListView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			if (mHomeParent != null && mHomeParent.get_links() != null
					&& mHomeParent.get_links().getNext() != null
					&& mHomeParent.get_links().getNext().getHref() != null) {
				if (HIQUtil.isNetworkAvailable()) {
					new NetworkManager(getContext(), mHomeParent.get_links()
							.getNext().getHref(), HomePageFeedAdapterFragment.this,
							RequestId.HOME_FEED).executeGet();
					HashMap<String, Object> oMap = new HashMap<String, Object>();
					String strRefernce = mHomeParent.get_links().getNext()
							.getHref();
					// The trailing digits of the next href are read as the page number. For example,
					// "...page=12" gives 12.
					String strPage = strRefernce.replaceAll("^.*?(\\d*)$", "$1");
					// An href with no trailing digits yields an empty string, so pagenum is left
					// out rather than passing "" to Integer.valueOf, which would throw.
					if (!strPage.isEmpty())
						oMap.put("pagenum", Integer.valueOf(strPage));
					HIQWizRocketLayer.getInstance().pushEvents(
							"Travel Feed Viewed", oMap);
					HIQUtil.sendEventToGAFromObject("Travel Feed Viewed",
							"Travel Feed Viewed in Android", oMap);
				} else {
					mLvFeed.onLoadMoreComplete();
				}
			} else {
				mLvFeed.onLoadMoreComplete();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View convertView = inflater.inflate(R.layout.home_page_feed_list, null,
				false);
		mPbLoading = (ProgressBar) convertView.findViewById(R.id.progress_home);
		mLvFeed = (HIQListView) convertView.findViewById(R.id.homeListView);
		frameFragmentLogin = (FrameLayout) convertView
				.findViewById(R.id.lsn_fragment);
		scroll = convertView.findViewById(R.id.scroll);
		mLvFeed.setOnLoadMoreListener(loadMoreListener);
		// A new view has an empty list, so clearing the adapter makes the next init fetch the
		// first page again.
		mFeedAdapter = null;
		return convertView;
	}

	@Override
	public void onResume() {
		// init runs on every resume, so login state is checked again each time the fragment comes
		// back.
		init();
		super.onResume();
	}

	private void init() {
		if (!FbSharedPrefrences.getInstance(getContext()).isLoggedIn()) {
			frameFragmentLogin.setVisibility(View.VISIBLE);
			scroll.setVisibility(View.VISIBLE);
			mPbLoading.setVisibility(View.GONE);
			mLoginFragment = TravelFeedLoginFragment.newInstance();
			getActivity()
			.getSupportFragmentManager()
			.beginTransaction()
			.replace(R.id.lsn_fragment, mLoginFragment,
					"LogIn").commit();
			// Dropping the adapter means that after the user logs in, the next resume loads the
			// feed from the first page.
			mFeedAdapter = null;
		} else {
			// A non-null adapter means the feed is already on screen, so resuming does not fetch
			// it again.
			if (mFeedAdapter == null) {
				frameFragmentLogin.setVisibility(View.GONE);
				scroll.setVisibility(View.GONE);
				// Without network nothing is requested, and the list stays empty until a later
				// resume.
				if (HIQUtil.isNetworkAvailable()) {
					mPbLoading.setVisibility(View.VISIBLE);
					new NetworkManager(getContext(), HIQConstant.HOME_FEED_URL,
							this, RequestId.HOME_FEED).executeGet();
				}
			}

		}
	}

	/**
	 * Left empty. HOME_FEED replies are handled by the three-argument overload below.
	 */
	@Override
	public void onSuccess(int requestId, String requestUrl, String requestType,
			String response) {

	}

	/**
	 * Static, so both fields are shared by every instance and outlive fragment recreation. They
	 * hold the newest parsed page, whose next link drives loadMoreListener.
	 */
	private static HomeParent mHomeParent = null;

	private static HomeEmbeded homeEmbed;
	
	/**
	 * The first page creates the adapter with the server's total item count and logs "Home Screen
	 * Loaded". Each later page is appended to it instead. In both cases onLoadMoreComplete
	 * releases the list's loading state. Nothing happens once the fragment is detached and
	 * getContext is null.
	 */
	private void LoadHomeData() {
		if (getContext() != null) {
			if (mFeedAdapter == null) {
				mFeedAdapter = new HomeFeedAdapter(getContext(),
						homeEmbed.getWallFeed(), mHomeParent.getTotal_items());
				
				HashMap<String, Object> oMap = new HashMap<>();
				oMap.put("items_in_feed", mHomeParent.getTotal_items()+"");
				// Guards get(0) on an empty page; the date key is then left out.
				if(homeEmbed.getWallFeed().size() > 0)
					oMap.put("date_from_latest_item_in_feed", homeEmbed.getWallFeed().get(0).getDateString());
				
				HIQWizRocketLayer.getInstance().pushEvents(
						"Home Screen Loaded", oMap);
				mLvFeed.setAdapter(mFeedAdapter);

			} else {
				mFeedAdapter.addFeedData(homeEmbed.getWallFeed());
				mFeedAdapter.notifyDataSetChanged();
			}
			mLvFeed.onLoadMoreComplete();
		}

	}

	@Override
	public void onSuccess(int requestId, String requestTag, String message) {
		if (requestId == RequestId.HOME_FEED.getId()) {
			if (message != null) {
				new JSONParser(message, HomeParent.class) {

					@Override
					public void onJsonSuccess(HIQJson parsedData) {
						if (parsedData != null) {

							// Replacing mHomeParent moves the next link forward, so the following
							// load-more asks for the page after this one.
							mHomeParent = (HomeParent) parsedData;
							homeEmbed = mHomeParent.get_embedded();

							LoadHomeData();
							displayProgress(false);
						}
					}

					@Override
					public void onJsonFailure(String errorMessage) {
						displayProgress(false);
						mLvFeed.onLoadMoreComplete();
					}
				};

			} else {
				displayProgress(false);
			}

		}
	}

	@Override
	public void onSuccess(int requestId, String requestTag, String message,
			Object object, View view) {

	}

	@Override
	public void onProgress(int totalBytes, int downloadedBytes) {

	}

	/**
	 * Hides the spinner and ends load-more, so a failed page does not leave the list stuck in its
	 * loading state.
	 */
	@Override
	public void onFailure(int statusCode, int requestId, String requestTag,
			Exception e) {
		if (requestId == RequestId.HOME_FEED.getId()) {
			displayProgress(false);
			mLvFeed.onLoadMoreComplete();
		}
	}

	public void displayProgress(boolean isDisplay) {
		if (isDisplay)
			mPbLoading.setVisibility(View.VISIBLE);
		else
			mPbLoading.setVisibility(View.GONE);

	}

}
