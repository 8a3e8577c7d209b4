/*
 * Shows one tab of a package-browsing screen, chosen by the Mode stored in the fragment's
 * arguments: theme holidays, domestic destinations or international destinations. When the tab
 * becomes visible with no data and no request in flight, setUserVisibleHint picks the mode's URL
 * and getHolidays issues a GET. onSuccess parses the JSON into HolidayParent or DestParent,
 * appends the items to lists that back the adapters, and keeps the parsed page so its next link
 * can drive paging through the load-more listener. The mRequestPending flag blocks a second
 * initial request while one is running. A tapped row opens a web view, an enquiry screen or a
 * package list depending on the mode, and the tap is logged to both analytics layers.
 */
package com.mironex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.mironex.adapter.DestinationPackageAdapter;
import com.mironex.adapter.DiscoveryHolidaysAdapter;
import com.mironex.dialogs.HIQDialogs;
import com.mironex.holidays.EnquiryDetailsActivity;
import com.mironex.holidays.PackagesListActivity;
import com.mironex.manager.HIQJson;
import com.mironex.manager.JSONParser;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.manager.bean.destination.DestList;
import com.mironex.manager.bean.destination.DestParent;
import com.mironex.manager.bean.holidays.HolidayParent;
import com.mironex.manager.bean.holidays.Holidays;
import com.mironex.util.HIQLog;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.mironex.viewer.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Class used for displaying packages based on tabs selected
 * Packages Flow
 */

public class PackagesLandingFragment extends Fragment implements NetworkResponseHandler {

    /**
     * Read from the arguments in onCreate and again in setUserVisibleHint; it decides the URL, the
     * parser, the adapter and the click target.
     */
    private Mode mMode;
    private LoadMoreListView mListView;
    private ProgressBar mProgressBar;

    /**
     * Last parsed theme page; a non-null value means THEME has data, and its next link is what
     * load-more fetches.
     */
    private HolidayParent mHolidaysData;
    /**
     * Used by both DOMESTIC and INTERNATIONAL; built from the first page's list and grown with
     * addData on later pages.
     */
    private DestinationPackageAdapter mDestinationAdapter;
    /**
     * Last parsed destination page; it is cleared at the start of each successful parse callback,
     * so a null parse result stops further paging.
     */
    private DestParent mDestData;
    /**
     * Accumulated domestic destinations, indexed by the clicked row position; created lazily on
     * the first non-empty page.
     */
    private ArrayList<DestList> mDestinations;
    /**
     * Accumulated international destinations, used the same way as mDestinations for clicks.
     */
    private ArrayList<DestList> mInternationalDestinations;
    /**
     * The same list object is handed to DiscoveryHolidaysAdapter, so pages appended here appear
     * after notifyDataSetChanged.
     */
    private ArrayList<Holidays> mThemeHolidayList;
    private DiscoveryHolidaysAdapter mDiscoverHolidaysAdapter;
    /**
     * Set just before executeGet and cleared in each parse and failure callback, so repeated
     * visibility changes cannot start a duplicate request.
     */
    private boolean mRequestPending;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must carry a Mode under Mode.KEY; getSerializable on null arguments would
        // throw.
        mMode = (Mode) getArguments().getSerializable(Mode.KEY);
        // Created before any response arrives, because the theme parse callback appends to it
        // directly.
        mThemeHolidayList = new ArrayList<Holidays>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.packages_landing_fragment, container, false);
        mListView = (LoadMoreListView) rootView.findViewById(R.id.holidays_listview);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.holidays_pb);
        // If the fields still hold an adapter from an earlier load (the view was recreated while
        // the fragment kept its state), reattach it and hide the progress bar instead of loading
        // again.
        mListView.setOnLoadMoreListener(loadMoreListener);
        if (mMode == Mode.THEME && mDiscoverHolidaysAdapter != null) {
            mListView.setAdapter(mDiscoverHolidaysAdapter);
            mProgressBar.setVisibility(View.GONE);
        } else if (mMode != Mode.THEME && mDestinationAdapter != null) {
            mListView.setAdapter(mDestinationAdapter);
            mProgressBar.setVisibility(View.GONE);
        }
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, View view, final int i, long l) {

                // Filled only for INTERNATIONAL and THEME; a DOMESTIC click sends the event with
                // an empty map.
                HashMap<String, Object> oMap = new HashMap<String, Object>();
                if (HIQUtil.isNetworkAvailable()) {


                    // Position i indexes the mode's own list, which relies on rows being appended
                    // in the same order as the adapter's data.
                    switch (mMode) {
                        case DOMESTIC:
                            Intent intent = new Intent(getActivity(), HIQWebViewActivity.class);
                            intent.putExtra("headerPackage", mDestinations.get(i).getName());
                            intent.putExtra("flow=", "PACKAGE");
                            String mDestName = mDestinations.get(i).getName();
                            // Spaces are removed only when an ampersand is present; "Goa & Kerala"
                            // becomes "Goa - Kerala", then "Goa-Kerala", then "goa-kerala" after
                            // lowercasing, while "New Delhi" stays "new delhi".
                            if (mDestName.contains("&")) {
                                mDestName = mDestName.replace("&", "-").replace(" ", "");
                            }
                            intent.putExtra("hoteldetail_url", HIQConstant.WEB_PACKAGE_URL + mDestName.toLowerCase() + "/");
                            startActivity(intent);
                            break;
                        case INTERNATIONAL:
                            Intent mIntern = new Intent(getActivity(), EnquiryDetailsActivity.class);
                            // The numeric id is passed as a String extra.
                            mIntern.putExtra(HIQConstant.DESTINATION_ID, String.valueOf(mInternationalDestinations.get(i).getId()));
                            mIntern.putExtra("destLead", true);
                            mIntern.putExtra("sourec_type", "Package Landing International");
                            mIntern.putExtra("headerPackage", mInternationalDestinations.get(i).getDisplayName());
                            startActivity(mIntern);
                            oMap.put("Object Type", "International");
                            oMap.put("objectName", mInternationalDestinations.get(i).getDisplayName());

                            break;
                        case THEME:

                            Intent mTheme = new Intent(getActivity(), PackagesListActivity.class);
                            mTheme.putExtra("holidayId", mThemeHolidayList.get(i).getId());
                            mTheme.putExtra("holidayFlow", "tag");
                            mTheme.putExtra("isAvailable", false);
                            mTheme.putExtra("headerPackage", mThemeHolidayList.get(i).getTitle());
                            mTheme.putExtra("flow=", "Discover Holidays");
                            mTheme.putExtra("object_type", "Theme");
                            // CLEAR_TOP reuses an existing PackagesListActivity in the task and
                            // drops the activities above it.
                            mTheme.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            oMap.put("Object Type", "Theme");
                            oMap.put("objectName", mThemeHolidayList.get(i).getTitle());
                            startActivity(mTheme);

                            break;
                    }

                    // Sent after navigation for whichever mode was handled, to both analytics
                    // layers with the same map.
                    HIQWizRocketLayer.getInstance().pushEvents("Package Landing Card Clicked", oMap);
                    HIQUtil.sendEventToGAFromObject("Package Landing Card Clicked", "Package Landing Card Clicked in Android", oMap);

                } else
                    HIQDialogs.showErrorPopUp(getActivity(), getString(R.string.no_internet_msg));


            }
        });

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * This public boolean method is used to check if we've any data for this current mode
     *
     * @return boolean
     */
    public boolean isDataAvailable() {
        // Each branch checks only the field its mode fills; both fields are set only by a
        // successful parse.
        boolean isAvailable = true;
        if (mMode == Mode.THEME) {
            if (mHolidaysData == null)
                isAvailable = false;
        } else {
            if (mDestData == null)
                isAvailable = false;
        }

        return isAvailable;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only on the first visible time without data; the mode is re-read because this
        // callback can arrive before onCreate has set mMode.
        if (isVisibleToUser && !isDataAvailable() && !mRequestPending) {
            mMode = (Mode) getArguments().getSerializable(Mode.KEY);
            getHolidays(getUrlForMode());

            HashMap<String, Object> oMap = new HashMap<String, Object>();
            oMap.put("TabName", mMode.toString());
            HIQLog.d("TABNAME", mMode.toString());
            HIQWizRocketLayer.getInstance().pushEvents("Tab Selected", oMap);
            HIQUtil.sendEventToGAFromObject("Tab Selected", "Tab Selected in Android", oMap);
        }
    }

    /**
     * Used for executing network request for packages api
     *
     * @param urlToLoad tells what url to execute , required for view more
     */
    private void getHolidays(String urlToLoad) {
        // Without a network only a dialog is shown and the pending flag stays false, so the next
        // time the tab becomes visible it retries.
        if (HIQUtil.isNetworkAvailable()) {
            // The view may not exist yet when this is called from setUserVisibleHint.
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
            // The reply comes back to this fragment's onSuccess or onFailure, tagged with
            // GET_HOLIDAYS_DATA, for both the first page and later pages.
            NetworkManager networkManager = new NetworkManager(getActivity(), urlToLoad, this, RequestId.GET_HOLIDAYS_DATA);
            mRequestPending = true;
            networkManager.executeGet();


        } else {
            HIQDialogs.showInfoDialog(getActivity(), getString(R.string.error),
                    getString(R.string.no_internet_msg), null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * This private String method is used to return the url to hit based on mode
     *
     * @return String
     */
    private String getUrlForMode() {
        // Every Mode value has a case below, so this initial value is replaced for any non-null
        // mode.
        String url = HIQConstant.GET_HOLIDAYS_LIST;
        switch (mMode) {
            case THEME:
                url = HIQConstant.GET_HOLIDAYS_TAGS;
                break;
            case DOMESTIC:
                url = HIQConstant.GET_PACKAGES_LIST_;
                break;
            case INTERNATIONAL:
                url = HIQConstant.GET_INTERNATIONAL_PACKAGES_LIST;
                break;

            default:
                break;
        }

        return url;

    }

    @Override
    public void onSuccess(int requestId, String requestUrl, String requestType, String response) {

    }

    @Override
    public void onSuccess(int requestId, String requestUrl, String response) {

        // The first page and the pages from load-more share this id, so every response is appended
        // to what is already shown.
        if (requestId == RequestId.GET_HOLIDAYS_DATA.getId()) {

            // A null body only releases the guard; the views are left as they are.
            if (response == null) {
                mRequestPending = false;
                return;
            }

            // The parser class follows the mode, and the result comes back through onJsonSuccess
            // or onJsonFailure.
            if (mMode == Mode.THEME) {
                new JSONParser(response, HolidayParent.class) {
                    @Override
                    public void onJsonSuccess(HIQJson parsedData) {
                        mRequestPending = false;
                        // The pending flag is cleared first, so a fragment that has been detached
                        // still accepts a later request, but its views are not touched.
                        if (getActivity() == null || getActivity().isFinishing() || isAdded() == false) {
                            return;
                        }
                        if (parsedData != null) {
                            mHolidaysData = (HolidayParent) parsedData;
                            if (mHolidaysData == null) {
                                return;
                            }
                            // The first non-empty page creates the adapter on mThemeHolidayList;
                            // later pages only notify it and end the load-more footer.
                            if (mHolidaysData.get_embedded().getHolidays() != null && mHolidaysData.get_embedded().getHolidays().size() > 0) {
                                mThemeHolidayList.addAll(mHolidaysData.get_embedded().getHolidays());
                                if (mDiscoverHolidaysAdapter == null) {
                                    mDiscoverHolidaysAdapter = new DiscoveryHolidaysAdapter(getActivity(), mThemeHolidayList);
                                    mListView.setAdapter(mDiscoverHolidaysAdapter);
                                } else {

                                    mDiscoverHolidaysAdapter.notifyDataSetChanged();

                                    mListView.onLoadMoreComplete();

                                }
                            }

                            // The list is shown even when the page is empty.
                            mListView.setVisibility(View.VISIBLE);

                            //hide progressbar
                            if (mProgressBar.isShown()) {
                                mProgressBar.setVisibility(View.GONE);
                            }

                        } else {

                            // mHolidaysData keeps its earlier value here, so the previous next
                            // link stays available for another load-more.
                            mListView.onLoadMoreComplete();
                            if (mProgressBar.isShown()) {
                                mProgressBar.setVisibility(View.GONE);
                            }
                            HIQDialogs.showInfoDialog(getActivity(), getString(R.string.alert_title), getString(R.string.nodata_available), null);

                        }
                    }

                    @Override
                    public void onJsonFailure(String errorMessage) {

                        mRequestPending = false;
                        mListView.onLoadMoreComplete();
                        if (mProgressBar.isShown()) {
                            mProgressBar.setVisibility(View.GONE);
                        }
                        if (isAdded()) {
                            HIQDialogs.showInfoDialog(getActivity(), getString(R.string.alert_title), getString(R.string.nodata_available), null);
                        }

                    }
                };

            } else {

                new JSONParser(response, DestParent.class) {
                    @Override
                    public void onJsonSuccess(HIQJson parsedData) {
                        mRequestPending = false;
                        if (getActivity() == null || getActivity().isFinishing() || isAdded() == false) {
                            return;
                        }

                        // Cleared before checking the result, so a null parse leaves
                        // isDataAvailable false and load-more stops.
                        mDestData = null;

                        if (parsedData != null) {
                            mDestData = (DestParent) parsedData;
                            if (mDestData == null) {
                                return;
                            }

                            if (mDestData.get_embedded().getDestinations() != null && mDestData.get_embedded().getDestinations().size() > 0) {

                                // Only the list used for clicks depends on the mode; the adapter
                                // is the same class for both destination modes.
                                if (mMode == Mode.DOMESTIC) {
                                    if (mDestinations == null) {
                                        mDestinations = new ArrayList<DestList>();
                                    }
                                    mDestinations.addAll(mDestData.get_embedded().getDestinations());

                                } else {
                                    if (mInternationalDestinations == null) {
                                        mInternationalDestinations = new ArrayList<DestList>();
                                    }
                                    mInternationalDestinations.addAll(mDestData.get_embedded().getDestinations());

                                }

                                if (mDestinationAdapter == null) {
                                    // The first page's list is handed straight to the adapter;
                                    // later pages are added through addData.
                                    mDestinationAdapter = new DestinationPackageAdapter(getActivity(), mDestData.get_embedded().getDestinations());
                                    mListView.setAdapter(mDestinationAdapter);
                                } else {
                                    mDestinationAdapter.addData(mDestData.get_embedded().getDestinations());
                                    mDestinationAdapter.notifyDataSetChanged();
                                    mListView.onLoadMoreComplete();
                                }
                            }

                            mListView.setVisibility(View.VISIBLE);

                            //hide progressbar
                            if (mProgressBar.isShown()) {
                                mProgressBar.setVisibility(View.GONE);
                            }
                        } else {
                            // Unlike the theme branch, the progress bar is not hidden here.
                            mListView.onLoadMoreComplete();
                            HIQDialogs.showInfoDialog(getActivity(), getString(R.string.alert_title),
                                    getString(R.string.nodata_available), null);
                        }
                    }

                    @Override
                    public void onJsonFailure(String errorMessage) {
                        mRequestPending = false;
                        mListView.onLoadMoreComplete();
                        if (mProgressBar.isShown()) {
                            mProgressBar.setVisibility(View.GONE);
                        }
                        if (isAdded()) {
                            HIQDialogs.showInfoDialog(getActivity(), getString(R.string.alert_title), getString(R.string.nodata_available), null);
                        }
                    }
                };
            }
        }

    }

    @Override
    public void onSuccess(int requestId, String requestUrl, String responseType, Object bitmap, View view) {

    }

    @Override
    public void onProgress(int progress, int max) {

    }

    @Override
    public void onFailure(int statusCode, int requestId, String requestTag, Exception exception) {

        // Any failure of the holidays request releases the guard, hides the progress bar and ends
        // load-more; the dialog reports a missing network or a general error depending on the
        // current state.
        if (requestId == RequestId.GET_HOLIDAYS_DATA.getId()) {
            mRequestPending = false;

            if (mProgressBar.isShown()) {
                mProgressBar.setVisibility(View.GONE);
            }

            // Dialogs and string lookups need an attached fragment, so they are skipped once it is
            // detached.
            if (isAdded()) {

                if (HIQUtil.isNetworkAvailable()) {
                    HIQDialogs.showInfoDialog(getActivity(), getString(R.string.alert_title), getString(R.string.exception_message), null);
                } else {
                    HIQDialogs.showInfoDialog(getActivity(), getString(R.string.error),
                            getString(R.string.no_internet_msg), null);
                }
            }
            mListView.onLoadMoreComplete();
        }
    }

    /**
     * This Enum has information about current mode to be displayed in viewpager
     */
    public enum Mode {
        /*
        Theme
         */
        THEME,

        /*
        Domestic
         */
        DOMESTIC,

        /*
        International
         */
        INTERNATIONAL;

        /*
        Private key to be used to store and retrieve Mode from Arguments
         */
        private static final String KEY = "mode";
    }

    /*
    on load listener when loadmore clicked
     */
    public LoadMoreListView.OnLoadMoreListener loadMoreListener = new LoadMoreListView.OnLoadMoreListener() {
        // Pages by following the next href of the last parsed page for the current mode; when any
        // link along the way is missing, the last page has been reached and the footer is closed
        // straight away.
        @Override
        public void onLoadMore() {

            if (mMode == Mode.THEME) {
                if (mHolidaysData == null || mHolidaysData.get_links() == null || mHolidaysData.get_links().getNext() == null || mHolidaysData.get_links().getNext().getHref() == null) {


                    mListView.onLoadMoreComplete();

                } else {

                    getHolidays(mHolidaysData.get_links().getNext().getHref());
                    // The list footer is hidden while the page loads, and getHolidays shows the
                    // main progress bar instead if the view exists.
                    mListView.mFooterView.setVisibility(View.GONE);

                }
            } else {
                // A null mDestData after a failed parse also ends paging here.
                if (mDestData == null || mDestData.get_links() == null || mDestData.get_links().getNext() == null || mDestData.get_links().getNext().getHref() == null) {

                    mListView.onLoadMoreComplete();

                } else {

                    // The next URL goes through the same request id, so onSuccess appends the page
                    // to the existing adapter.
                    getHolidays(mDestData.get_links().getNext().getHref());
                    mListView.mFooterView.setVisibility(View.GONE);
                }
            }
        }
    };
}
