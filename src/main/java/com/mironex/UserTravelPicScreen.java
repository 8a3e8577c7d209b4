/*
 * Shows a traveller's travel photos. onCreate reads the traveller ID and a self flag from the
 * intent, sets up the toolbar and requests the photo list. The NetworkResponseHandler callbacks
 * parse the JSON into TravelPics and hand it to the layout's TravelPicsFragment through a
 * DataHandler bundle. The album view is hidden while the request runs and shown again on success
 * or failure.
 */
package com.mironex;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mironex.dialogs.HIQDialogs;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.manager.bean.userprofile.TravelPics;
import com.mironex.util.HIQUtil;

import java.util.ArrayList;

public class UserTravelPicScreen extends HotelBaseActivity implements NetworkResponseHandler {

    private ProgressBar mProgressbar;
    /**
     * Defaults to 0 when the intent has no travellerId; it is appended to TRAVELLER_PIC to build
     * the request URL, e.g. ID 42 gives TRAVELLER_PIC + "42".
     */
    public int mTravellerId;


    private boolean mIsSelf;



    private TravelPicsFragment mTravelPicsFragment;
    /**
     * Parsed response list that getData passes to the fragment.
     */
    private ArrayList<TravelPics> mDataArray;

    private TravelPics mCurrentAlbumPics = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.travel_pics_screen);

        mProgressbar = (ProgressBar) findViewById(R.id.progress_bar);
        mTravellerId = getIntent().getIntExtra("travellerId",0);
        mIsSelf = getIntent().getBooleanExtra("self", false);

        initToolbar();
        if (mIsSelf) {
            setToolbarTitleNC("My Travel Photos");
        }
        else
        {
            setToolbarTitleNC("Travel Photos");
        }
        setToolbarBgColorNC(HIQUtil.getDestinationThemeColor());
        setSupportActionBar(mToolbar);
        fetchTravelPics();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    private void fetchTravelPics() {

        // Offline, no request is sent and only an info dialog appears; the album view stays as it
        // was.
        if (HIQUtil.isNetworkAvailable()) {
            mProgressbar.setVisibility(View.VISIBLE);
            findViewById(R.id.album).setVisibility(View.GONE);
            NetworkManager mgr = new NetworkManager(this,
                    HIQConstant.TRAVELLER_PIC + mTravellerId, this, RequestId.TRAVEL_PICS);
            mgr.executeGet();
        } else {
            HIQDialogs.showInfoDialog(this, getString(R.string.error), getString(R.string.no_internet_msg), null);
        }

    }
    @Override
    public void onSuccess(int code, String url, String response) {
        super.onSuccess(code, url, response);
        findViewById(R.id.album).setVisibility(View.VISIBLE);

        if (response != null) {
            Gson gson = new Gson();
            // The TypeToken subclass keeps the ArrayList<TravelPics> element type at runtime,
            // which Gson needs to build TravelPics objects rather than maps.
            mDataArray = gson.fromJson(response, new TypeToken<ArrayList<TravelPics>>() { }.getType());
            mProgressbar.setVisibility(View.GONE);
            mTravelPicsFragment = (TravelPicsFragment) getSupportFragmentManager().findFragmentById(R.id.travel_pics_list_fragment);

            // The fragment is declared in the layout and found by ID; it pulls its arguments
            // through getData instead of receiving them directly.
            if (mTravelPicsFragment != null && mTravelPicsFragment.isInLayout()) {

                mTravelPicsFragment.setDataHandler(new TravelPicsFragment.DataHandler() {

                    @Override
                    public Bundle getData() 
					{
                        Bundle arg = new Bundle();
                        arg.putSerializable("mode", TravelPicsFragment.Mode.INDIVIDUAL_SCREEN);
                        arg.putBoolean("self",mIsSelf);
                        arg.putInt("userProfile",mTravellerId);
                        // putParcelableArrayList requires the list elements to be Parcelable, so
                        // TravelPics must implement it.
                        arg.putParcelableArrayList("data",mDataArray);
                       return arg;
                    }
                });
            }
        } else {
            // A null body is treated as an invalid server response: the spinner is hidden and an
            // error dialog is shown.
            mProgressbar.setVisibility(View.GONE);
            HIQDialogs.showInfoDialog(this, getString(R.string.error), getString(R.string.invalid_server_response), null);
        }

    }

    @Override
    public void onFailure(int statusCode, int requestId, String url, Exception e) {
        super.onFailure(statusCode, requestId, url, e);
        // The album view is restored and the spinner hidden, matching the success path before the
        // error dialog appears.
        findViewById(R.id.album).setVisibility(View.VISIBLE);
        mProgressbar.setVisibility(View.GONE);

        HIQDialogs.showInfoDialog(this, getString(R.string.error), getString(R.string.invalid_server_response), null);
    }
}
