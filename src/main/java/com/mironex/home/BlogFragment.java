/*
 * Shows a paged blog list. The first page is fetched when the view is built, and later pages
 * follow the response's next link whenever the LoadMoreListView asks for more. Each parsed
 * BlogParent either creates the adapter (first page) or is appended to it. isLoadingMore is set
 * only for next-page requests and is cleared when a page is appended, comes back empty, fails to
 * parse or fails to load. Scrolling asks a NativeBlogListActivity host to show or hide its header,
 * and tapping a row logs analytics and opens BlogOverviewActivity.
 */
package com.mironex.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.facebook.CallbackManager;
import com.mironex.BlogOverviewActivity;
import com.mironex.HIQConstant;
import com.mironex.NativeBlogListActivity;
import com.mironex.R;
import com.mironex.adapter.BlogListAdapter;
import com.mironex.manager.HIQJson;
import com.mironex.manager.JSONParser;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.manager.bean.blog.BlogParent;
import com.mironex.manager.bean.blog.Blogs;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.mironex.viewer.LoadMoreListView;

import java.util.HashMap;

public class BlogFragment extends Fragment implements NetworkResponseHandler, View.OnClickListener {
	private Context mContext;
	/**
	 * Holds only the latest page. Its _links.next href is what the next load-more request fetches.
	 */
	private BlogParent listBlogs = null;
	private BlogListAdapter mBlogAdapter = null;
	private LoadMoreListView mLvBlogList = null;
	private View rootView;
	private CallbackManager callbackManager = null;
	/**
	 * True while a next-page request is running. It stops onLoadMore and getBlogList from starting
	 * a second one.
	 */
	private boolean isLoadingMore = false;
	private ProgressBar mLoading = null;

	private int mLastFirstVisibleItem = 0; // Maintains last scroll position
	private int mLastViewTop = 0; // Maintains last scroll top pos of first
									// item
	private int mHeaderHeight = 0;
	/**
	 * Picks the source value of the list analytics event: DeepLink when true, Menu List otherwise.
	 */
	private boolean isDeepLinking = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.blog_fragment, null, false);
		// Used as the context for network requests and for the header-toggle checks, which need
		// the host activity.
		mContext = getActivity();
		init();
		return rootView;
	}

	private void init() {

		mLoading = (ProgressBar) rootView.findViewById(R.id.abl_progress);
		mLvBlogList = (LoadMoreListView) rootView
				.findViewById(R.id.abl_listview_blog_list);
		mLvBlogList.setOnLoadMoreListener(loadMoreListener);

		mLvBlogList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Check if we need to reset the height of the toolbar
				int currentFirstVisibleItem = mLvBlogList
						.getFirstVisiblePosition();
				// When the first visible row changes, the new row's top is only recorded as the
				// baseline. The header toggles only while the same row stays first.
				if (currentFirstVisibleItem > mLastFirstVisibleItem) {
					mLastViewTop = mLvBlogList.getChildAt(0).getTop();
				} else if (currentFirstVisibleItem < mLastFirstVisibleItem) {
					mLastViewTop = mLvBlogList.getChildAt(0).getTop();
				} else {
					// Do toolbar height adjustment...
					if (mLvBlogList.getChildAt(0) != null) {
						int top = mLvBlogList.getChildAt(0).getTop();
						// Moves under 12 pixels are ignored. For example, a baseline top of -20
						// and a new top of -30 differ by 10, so nothing toggles, but the baseline
						// still becomes -30.
						if (Math.abs(top - mLastViewTop) >= 12) {
							// A top that moves up means the list scrolled down, which hides the
							// header. A top that moves down shows it again.
							if (top < mLastViewTop) {

								// On the first row the header hides only once the row has scrolled
								// past mHeaderHeight. With mHeaderHeight at 0, any top below 0
								// hides it.
								if (currentFirstVisibleItem == 0) {
									if (top < mHeaderHeight * -1) {
										if (mContext instanceof NativeBlogListActivity)
											((NativeBlogListActivity) mContext)
													.toggleHeader(false);
									}
								} else {
									if (mContext instanceof NativeBlogListActivity)
										((NativeBlogListActivity) mContext)
												.toggleHeader(false);
								}
							} else if (top > mLastViewTop) {
								if (mContext instanceof NativeBlogListActivity)
									((NativeBlogListActivity) mContext)
											.toggleHeader(true);
							}

						}
						// The baseline updates after every check, including ignored small moves.
						mLastViewTop = top;
					}

				}
				mLastFirstVisibleItem = currentFirstVisibleItem;

			}
		});

		// Attach click listener on list
		mLvBlogList.setOnItemClickListener(listClickListener);

		// Passing null fetches the first page from the fixed BLOG_LIST URL.
		getBlogList(null);

	}

	private LoadMoreListView.OnLoadMoreListener loadMoreListener = new LoadMoreListView.OnLoadMoreListener() {

		@Override
		public void onLoadMore() {
			// Does nothing while a page is loading. If there is no next href, the list is told
			// loading is done and the footer closes.
			if (!isLoadingMore) {
				if (listBlogs.get_links() != null
						&& listBlogs.get_links().getNext() != null
						&& listBlogs.get_links().getNext().getHref() != null)
					getBlogList(listBlogs.get_links().getNext().getHref());
				else
					mLvBlogList.onLoadMoreComplete();

			}

		}
	};

	@Override
	public void onResume() {
		super.onResume();
		
	}

	private AdapterView.OnItemClickListener listClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Gets the tapped blog from the adapter by row position.
			Blogs aBlog = (Blogs) mBlogAdapter.getItem(position);

			// Call for click events
			HashMap<String, Object> clickedObj = new HashMap<>();
			// The same map goes to both analytics layers, with the row position as the index.
			clickedObj.put("index", position);
			clickedObj.put("objectName", aBlog.getTitle());
			clickedObj.put("objectId", aBlog.getId());
			clickedObj.put("objectType", "Blog");
			HIQWizRocketLayer.getInstance().pushEvents("List Item Clicked",
					clickedObj);
			HIQUtil.sendEventToGAFromObject("List Item Clicked",
					"List Item Clicked in Android", clickedObj);

			// The extras carry the blog's id, title and link, and mark the list flow for the
			// detail screen.
			Intent blogOverviewIntent = new Intent(view.getContext(),
					BlogOverviewActivity.class);
			blogOverviewIntent.putExtra("blogId", aBlog.getId()); // pass the
																	// blog id
			blogOverviewIntent.putExtra("blogTitle", aBlog.getTitle());
			blogOverviewIntent.putExtra("blogURL", aBlog.getLink());
			blogOverviewIntent.putExtra("fromBlogList", true);
			blogOverviewIntent.putExtra("flow_checker", "bloglist"); // used for
																		// checking
																		// the
																		// flow
			startActivity(blogOverviewIntent);
		}
	};

	/**
	 * Synchronized on the fragment. A first-page load (url null) shows the spinner and is not
	 * checked against isLoadingMore. A next-page load is skipped while another is running. With no
	 * network, the load-more footer closes at once.
	 */
	private synchronized void getBlogList(String url) {
		if (HIQUtil.isNetworkAvailable()) {
			if (url == null) {
				mLoading.setVisibility(View.VISIBLE);
				NetworkManager networkManager = new NetworkManager(mContext,
						HIQConstant.BLOG_LIST, this, RequestId.BLOG_LIST);
				networkManager.executeGet();
			} else {
				if (!isLoadingMore) {
					isLoadingMore = true;
					NetworkManager networkManager = new NetworkManager(mContext,
							url, this, RequestId.BLOG_LIST);
					networkManager.executeGet();
				}

				
			}

		} else {
			isLoadingMore = false;
			mLvBlogList.onLoadMoreComplete();
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onSuccess(int requestId, String requestUrl,
			String requestType, String response) {

	}

	@Override
	public void onSuccess(int requestId, String requestUrl, String response) {

		// First and next pages share this id, so whether mBlogAdapter exists decides between
		// creating and appending.
		if (requestId == RequestId.BLOG_LIST.getId()) {
			new JSONParser(response, BlogParent.class) {

				@Override
				public void onJsonSuccess(HIQJson parsedData) {
					// Replaces the previous page, so onLoadMore always follows the newest page's
					// next link.
					listBlogs = (BlogParent) parsedData;

					// This list event is pushed for every page reply, including load-more pages.
					HashMap<String, Object> valObj = new HashMap<>();
					String source;
					if (isDeepLinking)
						source = "DeepLink";
					else
						source = "Menu List";
					valObj.put("source", source);
					valObj.put("type", "Blog List");
					valObj.put("Destination Name", "");
					valObj.put("Destination ID", "");
					valObj.put("Filter", "No");
					HIQWizRocketLayer.getInstance().pushEvents("List", valObj);
					
					// A page with no blogs, or a null parse result, ends loading without touching
					// the adapter.
					if (listBlogs != null && listBlogs.get_embedded().getBlogs().size() > 0) {
						
						// For the first non-empty page, creates the adapter with mHeaderHeight and
						// hides the spinner. Later pages are appended and release the load-more
						// footer.
						if (mBlogAdapter == null) {
							mLoading.setVisibility(View.GONE);
							mBlogAdapter = new BlogListAdapter(mContext,
									listBlogs, mHeaderHeight);
							mLvBlogList.setAdapter(mBlogAdapter);

						} else {
							mBlogAdapter.addBlogs(listBlogs.get_embedded()
									.getBlogs());
							isLoadingMore = false;
							mLvBlogList.onLoadMoreComplete();
						}

					} else {
						mLoading.setVisibility(View.GONE);
						isLoadingMore = false;
						mLvBlogList.onLoadMoreComplete();
					}

				}

				@Override
				public void onJsonFailure(String message) {
					// A parse failure clears both the first-page spinner and the load-more state.
					mLoading.setVisibility(View.GONE);
					isLoadingMore = false;
					
					mLvBlogList.onLoadMoreComplete();
				}
			};
		}

	}

	@Override
	public void onSuccess(int requestId, String requestUrl, String response,
			Object object, View view) {

	}

	@Override
	public void onProgress(int progress, int max) {

	}

	@Override
	public void onFailure(int statusCode, int requestId, String requestTag,
			Exception exception) {
		// A failed blog request resets the spinner and the load-more state, so the next scroll can
		// ask again.
		if (requestId == RequestId.BLOG_LIST.getId()) {
			mLoading.setVisibility(View.GONE);
			isLoadingMore = false;
			mLvBlogList.onLoadMoreComplete();
		}
	}

}
