/*
 * Shows one tab of a paged hotel search as a list, fetched by POST from the network or, when
 * offline data is allowed and no network is present, read from a local database on a background
 * thread. Both paths feed onSuccessHotelList, which parses the page and passes it to
 * onHotelSuccessResult to merge into hotelList, the list the adapter draws. Scrolling near the end
 * asks mOnLoadMoreListener for the next page, and isLoading blocks further requests until
 * removeLoadingItem clears it. A null row at the end of the list is either a loading row or, after
 * setNoResult, an end marker. A 30-second timer shows the no-result view if no rows arrive first.
 */
package com.mironex.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amazon.insights.EventClient;
import com.mironex.HIQMapScreen;
import com.mironex.R;
import com.mironex.controller.OfflineModel;
import com.mironex.controller.OfflineURLParser;
import com.mironex.error.HIQExceptionHandler;
import com.mironex.filtersort.HotelFilterData;
import com.mironex.filtersort.HotelRecyclerAdapter;
import com.mironex.manager.HIQJson;
import com.mironex.manager.JSONParser;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.manager.bean.hotellist.HotelParent;
import com.mironex.manager.bean.hotellist.Hotels;
import com.mironex.manager.bean.shortlist.ShortlistBeenhereData;
import com.mironex.util.DBManager;
import com.mironex.util.HIQLog;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.mironex.videoflow.Utils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;

public class HotelListFragment extends Fragment implements View.OnClickListener, NetworkResponseHandler {

    /**
     * Read from the "pos" argument. The value 1 builds URLs with isAll false, and any other value
     * builds them with isAll true; 0 also picks the no-hotel message, the filter disabling and the
     * "all" tab name.
     */
    private int tabScreen;
    private NestedScrollView noResultView;
    private HotelFragmentListener mListener;
    /**
     * Stays false unless the arguments carry "offlineStatus". It decides whether database loads
     * are tried when the network is down.
     */
    private boolean isOfflineAvailable = false;
    private RecyclerView hotelRecyclerView;
    private HotelRecyclerAdapter hotelAdapter;
    private TextView reset_filters, no_result_Textview = null, try_again;
    /**
     * The last parsed page. Its prev, next and self links drive paging and the merge in
     * onHotelSuccessResult.
     */
    private HotelParent hotelListData = null;
    /**
     * The adapter is built on this same list, so every add, set and remove here must be followed
     * by a matching notify call. It may hold a trailing null row.
     */
    private ArrayList<Hotels> hotelList = new ArrayList<>();
    /**
     * currentUrl is the last URL given to fetchHotel, next-page links included, without the price
     * suffix; the re-poll in onHotelSuccessResult fetches it again. previousURL starts as an empty
     * string, not null, so equals can be called on it before any page is loaded.
     */
    private String currentUrl, previousURL = "";
    private ProgressBar pd = null;
    private NetworkManager networkManager = null;
    /**
     * When false, hotel-list responses are dropped and failures show no error; setHotelListscreen
     * sets it.
     */
    private boolean isHotelListscreen = true;

    /**
     * The next page is requested once the last visible position is within visibleThreshold of the
     * item count, e.g. 25 rows and last visible position 22 gives 25 <= 25.
     */
    private int lastVisibleItem, totalItemCount, visibleThreshold = 3;
    private boolean isLoading;
    /**
     * Non-null only while the no-results timer is pending, so startTimerForNoResults treats null
     * as "not started".
     */
    private Handler handler = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here so tabScreen and isOfflineAvailable are set before initViews in
        // onCreateView uses them.
        initValues();
    }

    private void initValues() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            tabScreen = bundle.getInt("pos");
            if (bundle.containsKey("offlineStatus")) {
                isOfflineAvailable = bundle.getBoolean("offlineStatus", false);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the activity does not implement HotelFragmentListener, the error is only logged
            // and mListener stays null.
            mListener = (HotelFragmentListener) activity;
        } catch (ClassCastException e) {
            HIQLog.e("tag", activity.toString() + " must belong to HotelListScreen");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that callbacks arriving after detach, which check mListener for null, do not
        // reach the old activity.
        mListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hotel_list, container, false);
        initViews(view);

        return view;
    }

    private void initViews(View view) {
        noResultView = (NestedScrollView) view.findViewById(R.id.svNoResult);
        no_result_Textview = (TextView) view.findViewById(R.id.no_result_Textview);
        try_again = (TextView) view.findViewById(R.id.try_again);
        reset_filters = (TextView) view.findViewById(R.id.reset_filters);
        hotelRecyclerView = (RecyclerView) view.findViewById(R.id.hotel_list_view);
        try_again.setOnClickListener(this);
        reset_filters.setOnClickListener(this);

        // The cast requires the layout to give the RecyclerView a LinearLayoutManager. It is
        // captured once for the scroll listener below.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) hotelRecyclerView.getLayoutManager();
        hotelRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // findLastVisibleItemPosition returns -1 when no row is shown, and that case must
                // not trigger a page load.
                if (!isLoading && lastVisibleItem != -1
                        && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    // This is set unless onLoadMore starts nothing for want of a network. Further
                    // triggers wait until removeLoadingItem clears it after a result or a failed page.
                    isLoading = mOnLoadMoreListener == null || mOnLoadMoreListener.onLoadMore();
                }
            }
        });

        pd = (ProgressBar) view.findViewById(R.id.hotel_pb);
        Utils.tintProgressBar(pd);

		String hotelURL;
        // Same tab-to-URL choice as refreshHotels.
        if (tabScreen == 1) {
            hotelURL = getURLForHotels(false);
        } else {
            hotelURL = getURLForHotels(true);
        }

        // Online, the spinner shows while the first page loads. Offline with stored data, the
        // database is read instead. With neither, nothing loads and no timer starts, since only
        // fetchHotel starts it.
        if (HIQUtil.isNetworkAvailable()) {
            fetchHotel(hotelURL);
            pd.setVisibility(View.VISIBLE);
        } else if (isOfflineAvailable) {
            loadOfflineHotel(hotelURL);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.try_again:
                // refreshHotels(false) keeps the shown rows and resets their search state before
                // fetching again.
                if (HIQUtil.isNetworkAvailable()) {
                    mListener.showProgressBar();
                    refreshHotels(false);
                } else {
                    HIQUtil.noNetworkMessage();
                }
                break;
            case R.id.reset_filters:
                // The activity resets the filters.
                mListener.resetFilters();
                break;
        }
    }

    private void fetchHotel(String hotelURL) {
        // Starts the load-time measurement that onJsonSuccess stops and reports.
        HIQUtil.StartAppSpeed();
        // Starts the timer only if none is pending, so follow-up pages and re-polls do not reset
        // it.
        startTimerForNoResults();
        // The price parameter is appended straight onto the URL, while the other filters go in the
        // POST body below.
        String filterUrl = HotelFilterData.getInstance().getPriceParamResult();
        this.currentUrl = hotelURL;

        // create the NetworkManager once, afterwards cancel pending requests and point it at the new URL
        if (networkManager == null) {
            networkManager = new NetworkManager(getActivity(), hotelURL + filterUrl, this, RequestId.GET_HOTEL_LIST);
        } else {
            networkManager.getClient().cancelRequests(getActivity(), true);
            networkManager.setEndpointURL(hotelURL + filterUrl);
        }
        // Added on every call, for the first request and for reused requests alike.
        networkManager.addV2AcceptHeaders("application/vnd.hotels.v2+json");

        String jsonResult = HotelFilterData.getInstance().getFilterJsonResult();
        // With no filter JSON the POST has no body; otherwise the JSON string is the entity. On an
        // encoding error the failure is reported and no request is sent.
        if (jsonResult == null) {
            networkManager.executePost();
        } else {
            StringEntity se;
            try {
                se = new StringEntity(jsonResult);
                networkManager.executePost(se);
            } catch (UnsupportedEncodingException e) {
                HIQExceptionHandler.getInstance().sendException(getActivity(), e);
            }
        }
    }

    private void startTimerForNoResults() {
        if (handler == null) {
            // Bound to the thread that calls fetchHotel, so timer30 runs there.
            handler = new Handler();
            handler.postDelayed(timer30, 30000);
        }
    }

    /**
     * Only the URL is turned into a database query. On success the result goes to the same handler
     * as a network response. If the query can't be built, has no selection, or throws a
     * JSONException, dbResponse stays null and no callback is made.
     */
    private void loadOfflineHotel(final String loadedUrl) {
        HIQUtil.StartAppSpeed();
        if (loadedUrl != null) {
            new AsyncTask<Void, Void, Void>() {
                String dbResponse = null;
                Exception exception = null;

                @Override
                protected Void doInBackground(Void... params) {
                    OfflineModel queryModel = OfflineURLParser.parseHotelQuery(getActivity(), loadedUrl);
                    if (queryModel != null && queryModel.getSelection() != null) {
                        try {
                            DBManager dbManager = new DBManager();
                            dbResponse = dbManager.getHotelList(queryModel);
                        } catch (JSONException e) {
                            HIQLog.e("Exception", e);
                            exception = e;
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);
                    if (dbResponse != null) {
                        // Runs on the main thread, so the merge and adapter updates happen there
                        // as they do for network results.
                        HotelListFragment.this.onSuccess(RequestId.GET_HOTEL_LIST.getId(), loadedUrl, dbResponse);
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onSuccess(int requestId, String requestUrl, String requestType, String response) {
        // Shortlist add or delete succeeded, so the rows are redrawn to show the new state.
        if (requestId == RequestId.SS_SHORTLIST.getId()) {
            hotelAdapter.notifyDataSetChanged();
        } else if (requestId == RequestId.SS_SHORTLIST_DELETE.getId()) {
            hotelAdapter.notifyDataSetChanged();
        } else if (requestId == RequestId.GET_HOTEL_LIST.getId()) {
            onSuccessHotelList(response);
        }
    }

    @Override
    public void onSuccess(int requestId, String requestUrl, String response) {
        if (requestId == RequestId.GET_HOTEL_LIST.getId()) {
            onSuccessHotelList(response);
        }
    }

    @Override
    public void onSuccess(int requestId, String requestUrl, String response, Object object, View view) {
    }

    @Override
    public void onProgress(int current, int total) {
    }

    @Override
    public void onFailure(int statusCode, int requestId, String requestTag, Exception e) {

        // Undoes a shortlist change in the local database: a failed add removes the row whose id
        // is requestTag, and a failed delete re-inserts it as a hotel. requestTag must parse as an
        // integer.
        DBManager mDBManager = new DBManager();
        if (requestId == RequestId.SS_SHORTLIST.getId()) {
            int rowId = Integer.valueOf(requestTag);
            mDBManager.removeShortlistBeenHere(rowId);
        } else if (requestId == RequestId.SS_SHORTLIST_DELETE.getId()) {
            ShortlistBeenhereData oData = new ShortlistBeenhereData();
            oData.objectId = Integer.valueOf(requestTag);
            oData.objectType = "hotel";
            mDBManager.insertShortlist(oData);
        } else if (requestId == RequestId.GET_HOTEL_LIST.getId()) {
            // A failed next page drops its loading row.
            removeLoadingItem();
            if (isHotelListscreen && mListener != null) {
                // Status 500 shows no error message, but the progress bar is still hidden.
                if (statusCode != 500) {
                    mListener.showErrorMessage(getResources().getString(R.string.exception_message), true);
                }
                mListener.hideProgressBar();
            }
        }
    }

    private void onSuccessHotelList(String response) {
        // Responses are ignored while isHotelListscreen is false.
        if (isHotelListscreen) {
            if (response != null) {
                // The parsed result comes through the two callbacks below; the parser instance
                // itself is not kept.
                new JSONParser(response, HotelParent.class) {

                    @Override
                    public void onJsonSuccess(HIQJson parsedData) {
                        HIQUtil.StopAndSendAppSpeed("Hotel List Screen");
                        if (parsedData != null) {
                            hotelListData = (HotelParent) parsedData;
                            // Only on a first page (no prev link) with a positive total, and only
                            // while they are empty, are the destination name and id copied into
                            // the shared filter data from the first hotel. total_items must parse
                            // as an integer.
                            if (hotelListData.getTotal_items() != null && Integer.parseInt(hotelListData.getTotal_items()) > 0) {
                                if (hotelListData.get_links() != null && hotelListData.get_links().getPrev() == null) {
                                    if (hotelListData.get_embedded() != null && hotelListData.get_embedded().getHotels() != null
                                            && hotelListData.get_embedded().getHotels().size() > 0) {
                                        if (TextUtils.isEmpty(HotelFilterData.getInstance().getDestName())
                                                && !TextUtils.isEmpty(hotelListData.get_embedded().getHotels().get(0).getDestination())) {
                                            HotelFilterData.getInstance().setDestName(hotelListData.get_embedded().getHotels().get(0).getDestination());
                                        }
                                        if (TextUtils.isEmpty(HotelFilterData.getInstance().getDestId())
                                                && !TextUtils.isEmpty(hotelListData.get_embedded().getHotels().get(0).getDestinationId())) {
                                            HotelFilterData.getInstance().setDestId(hotelListData.get_embedded().getHotels().get(0).getDestinationId());
                                        }
                                    }
                                }
                            }
                            // Reached for any parsed page, including ones with zero items, so the
                            // empty and no-result cases are handled there.
                            onHotelSuccessResult();
                        }
                    }

                    @Override
                    public void onJsonFailure(String jsonErrorStr) {
                        // A next page that can't be read drops its loading row, as a failed one does.
                        removeLoadingItem();
                        if (mListener != null) {
                            mListener.showErrorMessage(getResources().getString(R.string.exception), false);
                        }
                    }
                };
            } else if (mListener != null) {
                // A null response is reported with isFinish true, as a network failure is.
                mListener.showErrorMessage(getResources().getString(R.string.exception_message), true);
            }
        }
    }

    /**
     * Merges one page into hotelList. A first page clears the list, unless its self link maps to
     * existing rows. A later page whose rows already exist overwrites them in place, and any other
     * page is appended. Afterwards it shows the list, the no-result view or an end marker.
     */
    private void onHotelSuccessResult() {
        boolean isTempIndex = false;
        // The loading row is removed before any size checks, so it is never counted as a hotel.
        removeLoadingItem();
        // An empty list means this is the first result of a search, so the host activity sends its
        // event data only once per search.
        if (mListener != null && hotelListData != null && hotelList.size() == 0) {
            mListener.sendHotelEventData(hotelListData, tabScreen);
        }
        if (hotelListData != null && hotelListData.get_embedded() != null && hotelListData.get_embedded().getHotels() != null && hotelListData.get_embedded().getHotels().size() > 0) {
            int indexRefreshed = -1;
            // Pages are assumed to hold 25 hotels. Everything after "page=" in the self link must
            // be digits, e.g. "page=3" gives index (3 - 1) * 25 = 50.
            if (hotelList != null && hotelList.size() > 25) {
                String nextString = hotelListData.get_links().getSelf().getHref();
                if (nextString.contains("page=")) {
                    String pgenum = nextString.substring(nextString.indexOf("page=")
                            + "page=".length());
                    int pnum = Integer.valueOf(pgenum);
                    indexRefreshed = (pnum - 1) * 25;
                }
            }

            ArrayList<Hotels> tempHotelList = hotelListData.get_embedded().getHotels();
            if (hotelListData != null && hotelListData.get_links() != null && hotelListData.get_links().getPrev() == null) {
                // With no mapped index, a first page replaces the list; with one, e.g. page 1
                // after scrolling, its rows overwrite positions 0 to 24 instead.
                if (hotelList != null && indexRefreshed == -1) {
                    hotelList.clear();
                }

                if (hotelList != null && indexRefreshed == -1) {
                    isTempIndex = false;
                } else {
                    isTempIndex = true;
                }

                // A search count of 0 means the server search is still running, so the same URL is
                // fetched again and its pages come back through this method.
                if (HIQUtil.isNetworkAvailable() && hotelListData.getSearchCompleted().intValue() == 0) {
                    fetchHotel(currentUrl);
                }
            } else if (indexRefreshed != -1 && indexRefreshed < hotelList.size()) {
                isTempIndex = true;
            }

            if (isTempIndex) {
                int ii = 0;
                // Writes page rows over positions indexRefreshed onward, e.g. index 25 and 25
                // hotels overwrite positions 25 to 49.
                for (int i = indexRefreshed; i < tempHotelList.size() + indexRefreshed; i++) {
                    if (ii < tempHotelList.size()) {
                        hotelList.set(i, tempHotelList.get(ii));
                        ii++;
                    }
                }

            } else {
                hotelList.addAll(tempHotelList);
            }

            if (hotelList != null && hotelList.size() > 0) {
                // Rows have arrived, so the pending no-results timer is cancelled and cleared, and
                // a later fetch can start a new one.
                if (handler != null) {
                    handler.removeCallbacks(timer30);
                    handler = null;
                }
                if (hotelAdapter == null) {
                    // The adapter is created once, on the first non-empty result; later results
                    // only notify it.
                    hotelAdapter = new HotelRecyclerAdapter(getActivity(), hotelList, isOfflineAvailable, mListener);
                    hotelRecyclerView.setAdapter(hotelAdapter);
                } else {
                    hotelAdapter.notifyDataSetChanged();
                }

                listViewChanges(true);
                // A list shorter than one full page has no further pages, so the end marker is
                // added at once.
                if (hotelList.size() < 25) {
                    onNoResultFound();
                }
            }
        } else if (hotelListData != null && hotelListData.get_links() != null && hotelListData.get_links().getPrev() == null) {
            // An empty first page clears the old rows. It is polled again while the search runs;
            // otherwise the no-result view shows at once instead of waiting for the timer.
            if (hotelList != null) {
                hotelList.clear();
            }

            if (HIQUtil.isNetworkAvailable() && hotelListData.getSearchCompleted().intValue() == 0) {
                fetchHotel(currentUrl);
            } else {
                if (handler != null) {
                    handler.removeCallbacks(timer30);
                    handler = null;
                }
                onTimerFinish();
            }
        } else {
            // An empty later page ends the list with the end marker.
            if (!isLoading && hotelRecyclerView != null) {
                onNoResultFound();
            }
        }
    }

    /**
     * Runs from the timer or at once after an empty, finished search. Only on tab 0 with no rows
     * and fewer than 2 filters are the activity's filters disabled. Clearing handler lets the next
     * fetch start a fresh timer.
     */
    private void onTimerFinish() {
        if (mListener != null && ((hotelList == null || (hotelList != null && hotelList.size() == 0))
                && tabScreen == 0 && HotelFilterData.getInstance().getFilterCount() < 2)) {
            mListener.disableFilter(true);
        }
        listViewChanges(false);
        handler = null;
    }

    /**
     * true shows the list. false shows the no-result view, whose message on tabs other than 0
     * depends on the filter count: 0 gives the plain message, 1 the date message and more the
     * any-filter message. try_again is disabled when offline data is in use. Both the local and
     * the activity spinner are hidden either way.
     */
    private void listViewChanges(boolean isList) {
        if (isList) {
            noResultView.setVisibility(View.GONE);
            hotelRecyclerView.setVisibility(View.VISIBLE);
        } else {
            if (tabScreen == 0) {
                no_result_Textview.setText(R.string.no_hotels_msg);
                try_again.setVisibility(View.GONE);
                reset_filters.setVisibility(View.GONE);
            } else {
                int count = HotelFilterData.getInstance().getFilterCount();
                if (count > 0) {
                    if (count > 1) {
                        no_result_Textview.setText(R.string.no_result_with_any_filter);
                    } else {
                        no_result_Textview.setText(R.string.no_result_with_date_filter);
                    }
                } else {
                    no_result_Textview.setText(R.string.no_result_found);
                }
                if (isOfflineAvailable) {
                    try_again.setEnabled(false);
                } else {
                    try_again.setEnabled(true);
                }
            }
            noResultView.setVisibility(View.VISIBLE);
            hotelRecyclerView.setVisibility(View.GONE);
        }

        pd.setVisibility(View.GONE);
        if (mListener != null) {
            mListener.hideProgressBar();
        }
    }

    /**
     * Hides both no-result buttons.
     */
    public void disableFilter() {
        try_again.setVisibility(View.GONE);
        reset_filters.setVisibility(View.GONE);
    }

    public void notifyHotelDataSetChanged() {
        if (hotelAdapter != null) {
            hotelAdapter.notifyDataSetChanged();
        }
    }

    /**
     * true drops all rows and the last page before the new search. false keeps the rows on screen
     * but sets each one's search state to 0 while the new search loads. The spinner is shown only
     * when no rows remain.
     */
    public void refreshHotels(boolean isClearEvent) {
        String hotelURL;
        if (tabScreen == 1) {
            hotelURL = getURLForHotels(false);
        } else {
            hotelURL = getURLForHotels(true);
        }

        if (isClearEvent) {
            hotelListData = null;
            hotelList.clear();
            if (hotelAdapter != null) {
                hotelAdapter.notifyDataSetChanged();
            }
        } else {
            if (hotelList != null) {
                for (Hotels hotel : hotelList) {
                    if (hotel != null) {
                        hotel.setSearchCompleted(0);
                    }
                }
            }
            if (hotelAdapter != null) {
                hotelAdapter.notifyDataSetChanged();
            }
        }

        if (HIQUtil.isNetworkAvailable()) {
            fetchHotel(hotelURL);
        } else if (isOfflineAvailable) {
            loadOfflineHotel(hotelURL);
        }

        if (hotelList == null || hotelList.size() == 0) {
            pd.setVisibility(View.VISIBLE);
        }
    }

    private String getURLForHotels(boolean isAll) {
        return HotelFilterData.getInstance().urlBuilder(isAll);
    }

    /**
     * The result tells the scroll listener whether a load is now in progress.
     */
    private interface OnLoadMoreListener {
        boolean onLoadMore();
    }

    /**
     * The next link must differ from previousURL, so the same page is never requested twice.
     * Online loads append a null row that the adapter shows as a loader. Offline loads append
     * none. It returns false only when it starts nothing because there is no network and no
     * offline data.
     */
    private OnLoadMoreListener mOnLoadMoreListener = new OnLoadMoreListener() {
        public boolean onLoadMore() {
            if (hotelListData != null && hotelListData.get_links() != null && hotelListData.get_links().getNext() != null
                    && hotelListData.get_links().getNext().getHref() != null
                    && !previousURL.equals(hotelListData.get_links().getNext().getHref())) {
                if (HIQUtil.isNetworkAvailable()) {
                    // previousURL is set before the request, so further scroll events with the
                    // same next link do not request it again.
                    previousURL = hotelListData.get_links().getNext().getHref();
                    if (HIQUtil.isNetworkAvailable()) {
                        // The null row is the loading row that removeLoadingItem removes when the
                        // page arrives or fails.
                        hotelList.add(null);
                        hotelAdapter.notifyItemInserted(hotelList.size() - 1);
                        fetchHotel(previousURL);
                    }
                } else if (isOfflineAvailable) {
                    // Offline pages add no loading row; the database result is merged like a
                    // network page.
                    loadOfflineHotel(hotelListData.get_links().getNext().getHref());
                    previousURL = hotelListData.get_links().getNext().getHref();
                } else {
                    HIQUtil.noNetworkMessage();
                    return false;
                }
            } else {
                // No new next link is left, so the end marker is added.
                if (!isLoading) {
                    onNoResultFound();
                }
            }
            return true;
        }
    };

    /**
     * setNoResult is called on the adapter before the null row is added, and nothing is added when
     * the list is empty. This relies on the adapter existing whenever the list has rows.
     */
    private void onNoResultFound() {
        if (hotelList.size() > 0) {
            hotelAdapter.setNoResult();
            hotelList.add(null);
            hotelAdapter.notifyItemInserted(hotelList.size() - 1);
        }
    }

    /**
     * The last element is removed only when it is the null placeholder added in onLoadMore, as
     * offline loads add none. After removal, size() equals the removed index, which is why it is
     * passed to notifyItemRemoved.
     */
    private void removeLoadingItem() {
        if (isLoading && hotelList.size() > 0) {
            if (hotelList.get(hotelList.size() - 1) == null) {
                hotelList.remove(hotelList.size() - 1);
                hotelAdapter.notifyItemRemoved(hotelList.size());
            }
            isLoading = false;
        }
    }

    /**
     * Requires a network connection. The total count and the analytics fields come from the first
     * listed hotel, as the last parsed page may hold none.
     */
    public void mapClicked() {
        // With no rows nothing happens. Without a network, only an offline-enabled screen shows an
        // alert.
        if (hotelList != null && hotelList.size() > 0) {
            if (HIQUtil.isNetworkAvailable()) {
                Intent mapIntent = new Intent(getActivity(), HIQMapScreen.class);
                // The whole merged list, all loaded pages included, is handed to the map screen.
                mapIntent.putParcelableArrayListExtra("HotelDetail", hotelList);
                mapIntent.putExtra("hotel_total_count", hotelList.get(0).getTotalHotelsCountInDestination());
                mapIntent.putExtra("flow_checker", "hotel_list");
                mapIntent.putExtra("offlineStatus", isOfflineAvailable);

                startActivity(mapIntent);
                getActivity().overridePendingTransition(R.anim.slide_up_to_top, R.anim.close_scale);
                HashMap<String, Object> HotelFilter = new HashMap<>();
                HotelFilter.put("Destination Name", hotelList.get(0).getDestination());
                HotelFilter.put("Destination ID", hotelList.get(0).getDestinationId());
                HotelFilter.put("Offline Maps", "false");
                HotelFilter.put("type", "HOTEL");
                // Tab 0 is reported as "all" and every other tab as "available".
                HotelFilter.put("tabName", tabScreen == 0 ? "all" : "available");
                HIQWizRocketLayer.getInstance().pushEvents("List Maps", HotelFilter);
                HIQUtil.sendEventToGAFromObject("List Maps", "List Maps in Android", HotelFilter);
            } else if (isOfflineAvailable) {
                HIQUtil.showOfflineAlert(getString(R.string.error), getString(R.string.need_internet_access));
            }
        }
    }

    /**
     * Turns response handling on or off, as described at isHotelListscreen.
     */
    public void setHotelListscreen(boolean isHotelListscreen) {
        this.isHotelListscreen = isHotelListscreen;
    }

    /**
     * Posted by startTimerForNoResults and removed in onHotelSuccessResult once rows arrive or an
     * empty search finishes.
     */
    private Runnable timer30 = new Runnable() {

        @Override
        public void run() {
            onTimerFinish();
        }
    };

    /**
     * Callbacks the hosting activity must provide. For showErrorMessage, isFinish is true for
     * request failures and null responses and false for unreadable pages.
     */
    public interface HotelFragmentListener {
        void sendHotelEventData(HotelParent hotelData, int currentTabIndex);

        void showErrorMessage(String message, boolean isFinish);

        void disableFilter(boolean isFilterDisable);

        void resetFilters();

        void showProgressBar();

        void hideProgressBar();

        EventClient getEventClient();

        boolean isDeepLinking();
    }
}
