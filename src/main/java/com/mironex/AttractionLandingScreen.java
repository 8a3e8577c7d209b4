/*
 * Lets the user pick a sightseeing destination and open the sightseeing list for it. The
 * destination starts as the one stored in Singleton. When none is stored and the user's latitude
 * is not "0.0", it comes from the first result of a lookup by latitude and longitude. Picking a
 * place in SearchScreen replaces it through onActivityResult. mId and mName hold the current
 * choice for all these paths, and a lookup result fills them only while mName is still null, so a
 * choice made through search wins over a late lookup.
 */
package com.mironex;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mironex.data.HIQSSFilterData;
import com.mironex.data.HIQUserInfo;
import com.mironex.data.Singleton;
import com.mironex.dialogs.HIQDialogs;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttractionLandingScreen extends HotelBaseActivity implements NetworkResponseHandler,View.OnClickListener
{
    /**
     * Destination id passed to the list screen as "destination_id"; every path sets it together
     * with mName.
     */
    private String mId;
    /**
     * Destination name shown in the search field; it stays null until a destination is known, and
     * the find button treats null or empty as no selection.
     */
    private String mName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attraction_landing);
        initToolbar();
        setToolbarBgColorNC(HIQUtil.getSightseeingThemeColor());
        setToolbarTitleNC("Find Sightseeing");
        setToolbarChanges();
        initViews();
        HIQUtil.sendScreenNameToGA("Attraction Landing Page");



    }

    private void initViews()
    {
        // userinfo is created when missing so the latitude check below can read it.
        if (Singleton.getInstance().userinfo == null) {
            Singleton.getInstance().userinfo = new HIQUserInfo();
        }
        if(Singleton.getInstance().m_iLocationDestId!=null){
            mId=Singleton.getInstance().m_iLocationDestId;
            // Only the part before the first comma is shown and kept, so "Goa, India" becomes
            // "Goa"; a name with no comma is kept whole.
            mName=Singleton.getInstance().m_strLocationDestName.split(",")[0];
            ((TextView) findViewById(R.id.search_view)).setText(mName);
        }
        else{
            // Latitude is compared as text; the string "0.0" skips the lookup and leaves mName
            // null until the user searches.
            if (!Singleton.getInstance().userinfo.latitude.equals("0.0")) {
                String url = HIQConstant.GET_MAPSEARCH_DESTINATION + "latitude=" + Singleton.getInstance().userinfo.latitude + "&longitude=" + Singleton.getInstance().userinfo.longitude + "&mode=latlong&fetch_type=destinations&limit=1";
                new NetworkManager(this, url, this, RequestId.GET_LOCATIONS).executeGet();
            }
        }

        // In the lookup branch the reply is applied later through runOnUiThread, so this event
        // carries a null default_destination; only a stored destination is reported here.
        HashMap<String, Object> hotelLandingLoaded = new HashMap<>();
        hotelLandingLoaded.put("default_destination", mName);
        HIQWizRocketLayer.getInstance().pushEvents("Attraction Landing Page Loaded", hotelLandingLoaded);

        RelativeLayout searchLayout = (RelativeLayout)findViewById(R.id.search_layout);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent search_intent = new Intent(AttractionLandingScreen.this, SearchScreen.class);
                search_intent.putExtra("search_for", "destination");
                search_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Request code 100 is not checked on return; onActivityResult accepts any
                // RESULT_OK reply that carries data.
                startActivityForResult(search_intent, 100);
            }
        });
        findViewById(R.id.find_ss).setOnClickListener(this);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled search leaves the current choice unchanged.
        if (resultCode == RESULT_OK && data != null) {
            String name =data.getStringExtra("name");
            // Same first-comma cut as for the stored destination, e.g. "Paris, France" is kept as
            // "Paris".
            if(name.contains(",")){
                name= name.split(",")[0];
            }
            mName=name;
            mId=data.getStringExtra("id");
            ((TextView)findViewById(R.id.search_view)).setText(name);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.open_scale, R.anim.close_translate);
    }

    @Override
    public void onSuccess(int requestId, String requestUrl, String response) {
        if(requestId ==RequestId.GET_LOCATIONS.getId()){

            // Parsing runs off the UI thread. Only the field and text updates are posted back to
            // the UI thread. The request asks for limit=1, so only element 0 is read.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONArray responseObject = new JSONArray(response);
                        if (responseObject.length() > 0) {
                            // Both fields come from the first array element; a missing key throws
                            // JSONException, which is printed and leaves the screen unchanged.
                            final String id=String.valueOf(((JSONObject) responseObject.get(0)).getString("id"));
                            final String name=((JSONObject)responseObject.get(0)).getString("name");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A destination already picked through search is kept.
                                    if (mName == null) {
                                        mId=id;
                                        mName=name;
                                        ((TextView)findViewById(R.id.search_view)).setText(mName);
                                    }
                                }
                            });
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
            }).start();
        }
    }

    @Override
    public void onSuccess(int requestId, String requestUrl, String response, Object object, View view) {

    }

    @Override
    public void onClick(View v) {
        // Connectivity is checked first, so with no network the dialog appears even when no
        // destination has been chosen.
        if(HIQUtil.isNetworkAvailable()){
            if(mName!=null && !mName.equals("")) {
                // Sightseeing filter data is cleared before each list screen is opened.
                HIQSSFilterData.getInstance().ClearAll();
                Intent intent = new Intent(this, SightSeeingListActivity.class);
                intent.putExtra("destination_id", mId);
                intent.putExtra("flow=","attractionLanding");
                intent.putExtra("listing_header_name",mName);
                startActivity(intent);
                overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
            }else{
                HIQUtil.showErrorPopUp("Please select destination", true,"OK", this);
            }
        }else{
            HIQDialogs.showInfoDialog(this, getString(R.string.error), getString(R.string.no_internet_msg), null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {  if(item.getItemId() == android.R.id.home)
        {
            onBackPressed();
        }
        // Returns true for every item, so the home button and any other item are all reported as
        // handled here.
        return true;
    }
}
