/*
 * Shows a dialog where the user picks a city. The list starts with ten fixed cities. Once the
 * search text has three or more characters, each edit sends a GET to the city-search URL, and the
 * parsed results replace the list. Tapping a row passes that ResultModel to the host activity
 * through SearchCityFragmentCallback, hides the keyboard and closes the dialog. m_SearchCityResult
 * and the adapter are built from the same list each time, so a row position indexes into both.
 */
package com.mironex.holidays.enquiryscreens;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.mironex.HIQConstant;
import com.mironex.R;
import com.mironex.holidays.EnquiryDetailsActivity;
import com.mironex.manager.HIQJson;
import com.mironex.manager.JSONParser;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.manager.bean.packages.ResultModel;
import com.mironex.manager.bean.packages.SearchCityModel;
import com.mironex.util.HIQUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchCityFragment extends DialogFragment implements android.widget.AdapterView.OnItemClickListener, NetworkResponseHandler {
    private ListView searchCityListView;
    private SearchCityFragmentCallback callback;
    /**
     * onItemClick reads the picked row from this model by position, so it must always be replaced
     * together with the adapter.
     */
    private SearchCityModel m_SearchCityResult;
    private SearchCityAdapter m_SearchCityAdapter;
    /**
     * Holds the latest search request, so the next query and dismiss() can cancel it. It stays
     * null until the first search.
     */
    private NetworkManager networkManager;
    private EditText mEtSearchCity;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, because the dialog attaches the view itself. The lint warning
        // for this is suppressed above.
        View dialogView = inflater.inflate(R.layout.search_city_dialog, null, false);
        searchCityListView = (ListView) dialogView.findViewById(R.id.lvSearchCity);
        mEtSearchCity = (EditText) dialogView.findViewById(R.id.etSearchCity);
        // Back presses and outside touches do not close the dialog. Within this class it closes
        // from onItemClick.
        getDialog().setCancelable(false);
        HIQUtil.showKeyboard(mEtSearchCity, getActivity());
        // requestFeature must run before the window gets its content, which DialogFragment sets
        // after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Throws IllegalArgumentException here if the host activity does not implement the
        // callback.
        attachToFragment();
        return dialogView;
    }

    // Helper default cities list
    private void initList() {

        // Each entry's title is what the row shows. The whole ResultModel, including its city id,
        // goes back on selection, and the order here is the display order.
        List<com.mironex.manager.bean.packages.ResultModel> cityList = new ArrayList<>();
        com.mironex.manager.bean.packages.ResultModel resultModel = new com.mironex.manager.bean.packages.ResultModel();
        resultModel.setTitle("Delhi");
        resultModel.setCityId("20");
        cityList.add(resultModel);

        resultModel = new com.mironex.manager.bean.packages.ResultModel();
        resultModel.setTitle("Mumbai");
        resultModel.setCityId("48");
        cityList.add(resultModel);

        resultModel = new com.mironex.manager.bean.packages.ResultModel();
        resultModel.setTitle("Bangalore");
        resultModel.setCityId("9");
        cityList.add(resultModel);

        resultModel = new com.mironex.manager.bean.packages.ResultModel();
        resultModel.setTitle("Chennai");
        resultModel.setCityId("15");
        cityList.add(resultModel);


        resultModel = new com.mironex.manager.bean.packages.ResultModel();
        resultModel.setTitle("Kolkata");
        resultModel.setCityId("42");
        cityList.add(resultModel);

        resultModel = new com.mironex.manager.bean.packages.ResultModel();
        resultModel.setTitle("Hyderabad");
        resultModel.setCityId("30");
        cityList.add(resultModel);


        resultModel = new com.mironex.manager.bean.packages.ResultModel();
        resultModel.setTitle("Ahmedabad");
        resultModel.setCityId("3");
        cityList.add(resultModel);


        resultModel = new com.mironex.manager.bean.packages.ResultModel();
        resultModel.setTitle("Pune");
        resultModel.setCityId("56");
        cityList.add(resultModel);


        resultModel = new com.mironex.manager.bean.packages.ResultModel();
        resultModel.setTitle("Surat");
        resultModel.setCityId("65");
        cityList.add(resultModel);


        resultModel = new com.mironex.manager.bean.packages.ResultModel();
        resultModel.setTitle("Bhopal");
        resultModel.setCityId("11");
        cityList.add(resultModel);

        // The model and the adapter share the same cityList, so a clicked position maps to the
        // right entry.
        m_SearchCityResult = new SearchCityModel();
        m_SearchCityResult.setResults(cityList);
        m_SearchCityAdapter = new SearchCityAdapter(getActivity(), cityList);
        searchCityListView.setAdapter(m_SearchCityAdapter);
        searchCityListView.setOnItemClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The watcher is added here, after onCreateView has set mEtSearchCity.
        mEtSearchCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Queries start at three characters. For example, typing "Pun" sends one request,
                // and every later keystroke sends another while the text stays at three or more
                // characters. Shorter text leaves the shown list as it is.
                if (s.toString().length() >= 3) {
                    if (HIQUtil.isNetworkAvailable()) {
                        if (networkManager != null) {
                            // Before starting the next query, cancels this activity's in-flight
                            // requests through the previous manager's client, so older queries
                            // stop running.
                            networkManager.getClient().cancelRequests(getActivity(), true);
                        }
                        // The typed text is appended to the search URL unchanged. The reply comes
                        // back in onSuccess tagged PACKAGE_CITY_SEARCH.
                        networkManager = new NetworkManager(getActivity(), HIQConstant.PAKAGE_SEARCH_CITY + s.toString(), SearchCityFragment.this, RequestId.PACKAGE_CITY_SEARCH);
                        networkManager.executeGet();
                    } else {
                        // With no network, every qualifying keystroke shows this popup.
                        HIQUtil.showErrorPopUp(getString(R.string.no_internet_msg), false, getString(R.string.ok), getActivity());
                    }

                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Needs searchCityListView, which onCreateView has already found.
        initList();
        searchCityListView.setOnItemClickListener(this);
    }

    private void attachToFragment() {
        try {
            callback = (SearchCityFragmentCallback) getActivity();
        } catch (ClassCastException cc) {
            throw new IllegalArgumentException("This fragment must belong to " + EnquiryDetailsActivity.class.getSimpleName());
        }
    }

    @Override
    public void dismiss() {
        // Stops any pending search before the dialog closes.
        networkManager.getClient().cancelRequests(getActivity(), true);
        super.dismiss();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // The position indexes m_SearchCityResult, which holds the same list the adapter shows.
        callback.onCitySelected(m_SearchCityResult.getResults().get(pos));
        HIQUtil.hide_keyboard(getActivity());
        // This closes the dialog object directly, so the dismiss() override above does not run on
        // this path.
        getDialog().dismiss();
    }

    @Override
    public void onSuccess(int requestId, String requestUrl, String requestType, String response) {

    }

    @Override
    public void onSuccess(int requestId, String requestUrl, String response) {
        // Only city-search replies with a body are handled. Any other request id, or a null
        // response, is ignored.
        if (requestId == RequestId.PACKAGE_CITY_SEARCH.getId()) {
            if (response != null) {
                // Builds a JSONParser for SearchCityModel. Its outcome arrives in onJsonSuccess or
                // onJsonFailure below, and the instance is not kept.
                new JSONParser(response, SearchCityModel.class) {

                    @Override
                    public void onJsonSuccess(HIQJson parsedData) {
                        if (parsedData != null) {
                            // Skips the update if the fragment is no longer attached to an
                            // activity.
                            if (getActivity() != null) {
                                m_SearchCityResult = (SearchCityModel) parsedData;
                                // Each reply builds a new adapter instead of updating the old one.
                                // The model is swapped in the same step so clicks index the new
                                // list.
                                m_SearchCityAdapter = new SearchCityAdapter(getActivity(), m_SearchCityResult.getResults());
                                searchCityListView.setAdapter(m_SearchCityAdapter);

                            }
                        }
                    }

                    @Override
                    public void onJsonFailure(String message) {
                        if (getActivity() != null) {
                            // A parse failure shows a generic error popup and leaves the current
                            // list shown.
                            HIQUtil.showErrorPopUp(getString(R.string.exception_message), false, getString(R.string.ok), getActivity());
                        }

                    }
                };
            }
        }

    }

    @Override
    public void onSuccess(int requestId, String requestUrl, String response, Object object, View view) {

    }

    @Override
    public void onProgress(int progress, int max) {

    }

    /**
     * Search request failures show nothing, and the list keeps its last contents.
     */
    @Override
    public void onFailure(int statusCode, int requestId, String requestTag, Exception exception) {

    }

    /**
     * The host activity must implement this. It receives the tapped ResultModel, including the
     * city id set for it.
     */
    public interface SearchCityFragmentCallback {
        void onCitySelected(ResultModel model);
    }
}
