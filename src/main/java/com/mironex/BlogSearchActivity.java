/*
 * Searches blogs by a typed term and lists the results page by page. Pressing search with at least
 * three non-blank characters calls searchBlog, which cancels the earlier request and sends a GET
 * for the encoded term. onSuccess parses each reply into BlogParent and then builds the adapter,
 * replaces its data or appends to it. Two flags decide which: isNewSearch marks a reply to a fresh
 * search, and isLoading marks a next-page request in flight. Reaching the list end calls
 * loadMoreListener, which follows the next link of the last parsed page through getNextPage.
 */
package com.mironex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.customui.ButteryProgressBar;
import com.mironex.adapter.BlogSearchAdapter;
import com.mironex.manager.HIQJson;
import com.mironex.manager.JSONParser;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.RequestId;
import com.mironex.manager.bean.blog.BlogParent;
import com.mironex.manager.bean.blog.Blogs;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.mironex.viewer.LoadMoreListView;
import com.mironex.viewer.TypefacedTextView;

import java.util.HashMap;

public class BlogSearchActivity extends HotelBaseActivity {
    private LoadMoreListView mLvSearchResults = null;
    private EditText mEtSearch = null;
    private TypefacedTextView mTvNoResults = null;
    private ImageView mIvClear = null;
    private View mIvHint = null;
    private ImageView mIvBack = null;
    private NetworkManager mSearchManager = null;
    private ButteryProgressBar mPbLoading = null;
    private BlogSearchAdapter mSearchAdapter = null;
    /**
     * Last parsed reply, replaced by every page; its next link is what the following load-more
     * request fetches, so pages are walked in order.
     */
    private BlogParent mSearchParent = null;
    private String mTerm;
    /**
     * Set by searchBlog and cleared before any next-page request; once an adapter exists it
     * decides whether a reply replaces the list or is appended to it.
     */
    private boolean isNewSearch = false;
    /**
     * True while a next-page request is outstanding. It is cleared when a page is appended, on
     * parse or request failure, or when no further page exists.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_blog_search);
        initView();
    }

    /**
     * The clear and back buttons route to this activity's onClick.
     */
    private void initView() {
        mPbLoading = (ButteryProgressBar) findViewById(R.id.abs_butterybar);
        mLvSearchResults = (LoadMoreListView) findViewById(R.id.abs_listview_search);
        mLvSearchResults.setOnLoadMoreListener(loadMoreListener);
        mLvSearchResults.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A page that failed is asked for again once the user scrolls. Until then the list
                // stays loading, so its own relayouts do not ask again.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL && !isLoading) {
                    mLvSearchResults.onLoadMoreComplete();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        mEtSearch = (EditText) findViewById(R.id.abs_edittext_search);
        mIvClear = (ImageView) findViewById(R.id.abs_imageview_clear);
        mIvClear.setOnClickListener(this);
        mIvBack = (ImageView) findViewById(R.id.abs_imageview_back);
        mIvBack.setOnClickListener(this);
        mTvNoResults = (TypefacedTextView) findViewById(R.id.abs_textview_no_results);
        mIvHint = findViewById(R.id.abs_imageview_search_hint);

        // Runs 300 ms after initView, leaving the field empty and focused with the keyboard shown.
        mEtSearch.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEtSearch.setText("");
                mEtSearch.requestFocus();
                HIQUtil.showKeyboard(mEtSearch, BlogSearchActivity.this);
            }
        }, 300);

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // IME_NULL also covers the Enter key of a hardware keyboard, so both start a
                // search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    // Length is counted after trimming, so "ab " counts as two characters and only
                    // shows the toast; the key event is consumed either way.
                    if (mEtSearch.getText().toString().trim().length() >= 3) {
                        // search network
                        searchBlog();
                    } else {
                        HIQUtil.showToast(BlogSearchActivity.this, "Search for minimum 3 letters.", Toast.LENGTH_SHORT);
                    }
                    handled = true;
                }
                return handled;
            }
        });

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text hides the clear icon; INVISIBLE keeps its space so the
                // field does not shift.
                if (s != null && s.toString().trim().length() >= 1) {
                    mIvClear.setVisibility(View.VISIBLE);
                } else {
                    mIvClear.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        HIQUtil.hideKeyboard(this, mEtSearch);
    }

    private void searchBlog() {
        // mTerm keeps the searched term for the keyword events sent when the reply arrives.
        mTerm = mEtSearch.getText().toString().trim();
        if (HIQUtil.isNetworkAvailable()) {
            if (mSearchManager != null) {
                // Cancelling keeps a reply to an earlier search from arriving after this one and
                // overwriting its results.
                mSearchManager.getClient().cancelRequests(this, true);
                mSearchManager = null;
            }
            mPbLoading.setVisibility(View.VISIBLE);
            HIQUtil.hideKeyboard(this, mEtSearch);
            mSearchManager = new NetworkManager(BlogSearchActivity.this, HIQConstant.BLOG_SEARCH_URL + Uri.encode(mTerm),
                    BlogSearchActivity.this, RequestId.BLOG_SEARCH);
            // Uri.encode has already percent-encoded the term, so the client's own URL encoding is
            // turned off to keep it from being encoded twice.
            mSearchManager.getClient().setURLEncodingEnabled(false);
            mSearchManager.executeGet();
            isNewSearch = true;
        } else {
            HIQUtil.showErrorPopUp(getString(R.string.no_internet_msg), false,
                    getString(R.string.ok), BlogSearchActivity.this);
        }
    }

    /**
     * Track search events
     */
    private void SearchEvent(String searchString, String title, int id, int pos) {
        // Records which result was opened: its title, id and list position with the term, sent to
        // both analytics layers under "Searched".
        HashMap<String, Object> blogEvents = new HashMap<String, Object>();
        blogEvents.put("Object Name", title);
        blogEvents.put("Object Id", id);
        blogEvents.put("type", "BLOG");
        blogEvents.put("Search String", searchString);
        blogEvents.put("Index", pos);
        blogEvents.put("HistoryClicked", "No");
        HIQWizRocketLayer.getInstance().pushEvents("Searched", blogEvents);
        HIQUtil.sendEventToGAFromObject("Searched", "Searched in Android", blogEvents);
    }

    @Override
    public void onSuccess(int requestId, String requestUrl, String response) {
        // A reply with a null body is ignored and leaves the progress bar as it is.
        if (requestId == RequestId.BLOG_SEARCH.getId() && response != null) {
            new JSONParser(response, BlogParent.class) {
                @Override
                public void onJsonSuccess(HIQJson parsedData) {
                    if (parsedData != null) {
                        mSearchParent = (BlogParent) parsedData;

                        // Without an adapter the reply is treated as a first search whatever
                        // isNewSearch says; an empty first reply leaves the adapter null, so the
                        // next search takes this branch again.
                        if (mSearchAdapter == null) { // first search, no adapter yet
                            if (mSearchParent.get_embedded().getBlogs().size() > 0) {
                                mSearchAdapter = new BlogSearchAdapter(BlogSearchActivity.this, mSearchParent.get_embedded().getBlogs());
                                mPbLoading.setVisibility(View.GONE);
                                mIvHint.setVisibility(View.GONE);
                                mTvNoResults.setVisibility(View.GONE);
                                mLvSearchResults.setVisibility(View.VISIBLE);
                                mLvSearchResults.setAdapter(mSearchAdapter);
                                mLvSearchResults.setOnItemClickListener(listClickListener);

                                HashMap<String, String> keyword = new HashMap<String, String>();
                                keyword.put("Keyword", mTerm);
                                // The count is the server's total_items, not the size of this
                                // page.
                                keyword.put("Results Count", mSearchParent.getTotal_items() + "");
                                keyword.put("Source", "Blog");
                                HIQWizRocketLayer.getInstance().pushEventsString("Keyword Searched", keyword);
                                HIQUtil.sendEventToGAFromObjectString("Keyword Searched", "Keyword Searched in Android", keyword);
                            } // if results found
                            else {
                                displayNoResultsFound();
                            }
                        } else { // adapter exists: either a fresh search or the next page
                            if (isNewSearch) {
                                isNewSearch = false;

                                if (mSearchParent.get_embedded().getBlogs().size() > 0) {
                                    mPbLoading.setVisibility(View.GONE);
                                    mTvNoResults.setVisibility(View.GONE);
                                    mLvSearchResults.setVisibility(View.VISIBLE);
                                    mSearchAdapter.setData(mSearchParent.get_embedded().getBlogs());
                                    // Setting the adapter again after replacing its data brings
                                    // the list back to the top for the new term.
                                    mLvSearchResults.setAdapter(mSearchAdapter);
                                } // results found
                                else  {
                                    displayNoResultsFound();
                                }
                            } else {
                                // A next page: its blogs are appended and the list is released for
                                // the following load-more.
                                mSearchAdapter.addSearchResults(mSearchParent.get_embedded().getBlogs());

                                isLoading = false;
                                mLvSearchResults.onLoadMoreComplete();
                            }
                        }
                    }
                }

                @Override
                public void onJsonFailure(String message) {
                    // error parsing
                    mPbLoading.setVisibility(View.GONE);
                    // The load guard is released here but the list is not; the next touch scroll
                    // releases it.
                    isLoading = false;
                }
            };

        }
    }

    @Override
    public void onSuccess(int requestId, String requestUrl, String response, Object object, View view) {

    }

    /**
     * Hides progress, list and hint and reports a zero-count keyword event. The list is hidden
     * rather than emptied, so the adapter keeps its old data until the next search replaces it.
     */
    private void displayNoResultsFound() {
        mPbLoading.setVisibility(View.GONE);
        mLvSearchResults.setVisibility(View.GONE);
        mIvHint.setVisibility(View.GONE);
        mTvNoResults.setVisibility(View.VISIBLE);
        HashMap<String, String> keyword = new HashMap<String, String>();
        keyword.put("keyword", mTerm);
        keyword.put("resultsCount", 0 + "");
        keyword.put("source", "Blog");
        HIQWizRocketLayer.getInstance().pushEventsString("Keyword Searched", keyword);
        HIQUtil.sendEventToGAFromObjectString("Keyword Searched", "Keyword Searched in Android", keyword);
    }

    @Override
    public void onFailure(int statusCode, int requestId, String requestTag, Exception exception) {
        // The progress bar is hidden; the user's next scroll asks again. The list keeps whatever it showed before.
        if (requestId == RequestId.BLOG_SEARCH.getId()) {
            // error in requesting data
            mPbLoading.setVisibility(View.GONE);
            // Clearing isLoading lets the next getNextPage send a request again.
            isLoading = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.abs_imageview_back:
                onBackPressed();
                break;
            case R.id.abs_imageview_clear:
                mEtSearch.setText("");
                if (mSearchManager != null) {
                    // Cancels the pending search so a reply still in flight does not fill the list
                    // after the field is cleared.
                    mSearchManager.getClient().cancelRequests(this, true);
                    mSearchManager = null;
                }
                mEtSearch.requestFocus();
                HIQUtil.showKeyboard(mEtSearch, BlogSearchActivity.this);
                break;
        }
    }

    /**
     * Blog list items click listeners
     */
    private AdapterView.OnItemClickListener listClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Blogs aBlog = mSearchAdapter.getItem(position);
            Intent blogOverviewIntent = new Intent(BlogSearchActivity.this,
                    BlogOverviewActivity.class);
            blogOverviewIntent.putExtra("blogId", aBlog.getId());
            blogOverviewIntent.putExtra("blogTitle", aBlog.getTitle());
            blogOverviewIntent.putExtra("flow_checker", "blogSearch");
            startActivity(blogOverviewIntent);

            // The logged term is the field's current text, which can differ from mTerm if the user
            // edited it after searching.
            SearchEvent(mEtSearch.getText().toString().trim(), aBlog.getTitle(), aBlog.getId(), position);
        }
    };

    private LoadMoreListView.OnLoadMoreListener loadMoreListener = new LoadMoreListView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Every link level is null-checked; with no next link the last page has been reached,
            // so the list is released without a request.
            if (mSearchParent != null && mSearchParent.get_links() != null &&
                    mSearchParent.get_links().getNext() != null && mSearchParent.get_links().getNext().getHref() != null) {
                getNextPage(mSearchParent.get_links().getNext().getHref());
            } else {
                isLoading = false;
                isNewSearch = false;
                mLvSearchResults.onLoadMoreComplete();
            }
        }
    };

    /**
     * The synchronized modifier and isLoading together allow only one next-page request to be
     * outstanding; a call while one is pending does nothing.
     */
    private synchronized void getNextPage(String nextLink) {
        if (HIQUtil.isNetworkAvailable()) {
            if (!isLoading) {
                isLoading = true;
                isNewSearch = false;
                // The reply comes back to onSuccess under the same BLOG_SEARCH id, and isNewSearch
                // being false makes it append.
                new NetworkManager(BlogSearchActivity.this, nextLink,
                        this, RequestId.BLOG_SEARCH).executeGet();
            }
        } else {
            // With no network the list is released at once so it does not stay in its loading
            // state.
            isLoading = false;
            isNewSearch = false;
            mLvSearchResults.onLoadMoreComplete();
        }
    }

    @Override
    public void onBackPressed() {
        // finish() closes the screen directly instead of running the base class's back handling.
        finish();
    }
}
