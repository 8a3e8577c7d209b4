/*
 * Lists the users who liked a feed item, one page at a time. init reads the feed item from the
 * launching intent and requests the first page. Each successful response is parsed into a
 * LikersList that replaces mLikersList, and then either creates the adapter or adds to it.
 * Reaching the end of the list triggers loadMoreListener, which follows the latest page's next
 * link. Every outcome ends with onLoadMoreComplete so the list leaves its loading state.
 */
package com.mironex;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.mironex.adapter.FollowAdapter;
import com.mironex.manager.HIQJson;
import com.mironex.manager.JSONParser;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.manager.bean.home.HomeWallFeed;
import com.mironex.manager.bean.home.LikersList;
import com.mironex.manager.bean.userprofile.Follow;
import com.mironex.util.HIQUtil;
import com.mironex.viewer.LoadMoreListView;

import java.util.ArrayList;

public class LikedUsersActivity extends HotelBaseActivity implements NetworkResponseHandler {
	private HomeWallFeed mFeedObject = null;
	private LoadMoreListView mLvUsersLiked = null;
	private FollowAdapter mAdapter = null;
	private LikersList mLikersList = null;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_liked_users);

		initToolbar();
		setToolbarBgColorNC(HIQUtil.getHotelThemeColor());
		setToolbarTitleNC("People who liked this");
		setToolbarChanges();
		init();
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			this.onBackPressed();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	private void init() {
		mLvUsersLiked = (LoadMoreListView) findViewById(R.id.alu_listview_users);
		mLvUsersLiked.setOnLoadMoreListener(loadMoreListener);

		if (getIntent().hasExtra("")) {
			mFeedObject = (HomeWallFeed) getIntent().getSerializableExtra("");
			if (mFeedObject != null && HIQUtil.isNetworkAvailable()) {
				// The likers endpoint is filled with the feed item's object type and id. No
				// request is made while offline, so the list stays empty.
				String url = String.format(HIQConstant.SOCIAL_LIKERS_LIST, mFeedObject.getObjectType(), String.valueOf(mFeedObject.getObjectId()));
				new NetworkManager(LikedUsersActivity.this, url, LikedUsersActivity.this, RequestId.LIKED_USERS_LIST).executeGet();
			}
		}
	}

	/**
	 * It is assigned as a field initializer, so it already exists when init registers it during
	 * onCreate.
	 */
	private LoadMoreListView.OnLoadMoreListener loadMoreListener = new LoadMoreListView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			// The next link is followed only when every level of it is present. Without one, or
			// while offline, the loading footer is closed so the list does not keep waiting.
			if (mLikersList.get_links() != null && mLikersList.get_links().getNext() != null && mLikersList.get_links().getNext().getHref() != null) {
				if (HIQUtil.isNetworkAvailable()) {
					new NetworkManager(LikedUsersActivity.this, mLikersList.get_links().getNext().getHref(), LikedUsersActivity.this, RequestId.LIKED_USERS_LIST).executeGet();
				} else {
					mLvUsersLiked.onLoadMoreComplete();
				}
			} else {
				mLvUsersLiked.onLoadMoreComplete();
			}
		}
	};

	@Override
	public void onSuccess(int requestId, String requestUrl, String requestType, String response) {
		super.onSuccess(requestId, requestUrl, requestType, response);
	}

	@Override
	public void onSuccess(int requestId, String requestUrl, String response) {
		// Only responses to the likers request that carry a body are handled; other request ids
		// are ignored here.
		if (requestId == RequestId.LIKED_USERS_LIST.getId() && response != null) {
			JSONParser parser = new JSONParser(response, LikersList.class) {
				@Override
				public void onJsonSuccess(HIQJson parsedData) {
					if (parsedData != null) {
						// Each parsed page replaces the stored list, so the next-link check in
						// onLoadMore sees the most recent page.
						mLikersList = (LikersList) parsedData;
						if (mLikersList.get_embedded() != null && mLikersList.get_embedded().getLikers() != null) {
							// A null adapter marks the first page: it creates the adapter and
							// attaches it, while later pages are added through addLikers.
							if (mAdapter == null) {
								// When the first page has no named likers, the adapter is built
								// from one placeholder Follow with id -999 instead of the empty
								// list.
								if(mLikersList.get_embedded().getLikers().size() == 0){
									Follow additionalLikedUsers = new Follow();
									additionalLikedUsers.id = -999;
									additionalLikedUsers.displayName = "hiqAnonymousLikes";
									ArrayList<Follow> additionalLikedUsersList = new ArrayList<>();
									additionalLikedUsersList.add(additionalLikedUsers);
									mAdapter = new FollowAdapter(LikedUsersActivity.this, additionalLikedUsersList, false);
								}else {
									mAdapter = new FollowAdapter(LikedUsersActivity.this, mLikersList.get_embedded().getLikers(), false);
								}
								// A missing next link means this is the last page, so the feed
								// item's anonymous like count is passed to the adapter. If there
								// is only one page, this happens as soon as the adapter is
								// created.
								if(mLikersList.get_links() == null || mLikersList.get_links().getNext() == null ){
									mAdapter.setAnonymousLikesCount(mFeedObject.getLikes().getAnonymousLikesCount());
								}
								mLvUsersLiked.setAdapter(mAdapter);
								mLvUsersLiked.onLoadMoreComplete();
							} else {
								mAdapter.addLikers(mLikersList.get_embedded().getLikers());
								mLvUsersLiked.onLoadMoreComplete();
								if(mLikersList.get_links() == null || mLikersList.get_links().getNext() == null ){
									mAdapter.setAnonymousLikesCount(mFeedObject.getLikes().getAnonymousLikesCount());
								}
								mAdapter.notifyDataSetChanged();
							}
						}
					}
				}
				@Override
				public void onJsonFailure(String message) {
					// A parse failure still closes the loading footer, so the list leaves its
					// loading state.
					mLvUsersLiked.onLoadMoreComplete();
				}
			};
		}
	}

	@Override
	public void onSuccess(int requestId, String requestUrl, String response, Object object, View view) {
		super.onSuccess(requestId, requestUrl, response, object, view);
	}

	@Override
	public void onProgress(int current, int total) {
		super.onProgress(current, total);
	}

	@Override
	public void onFailure(int statusCode, int requestId, String requestTag, Exception exception) {
		super.onFailure(statusCode, requestId, requestTag, exception);
		// A network failure on the likers request closes the loading footer in the same way; the
		// base class handles the rest.
		if (requestId == RequestId.LIKED_USERS_LIST.getId()) {
			mLvUsersLiked.onLoadMoreComplete();
		}
	}
}
