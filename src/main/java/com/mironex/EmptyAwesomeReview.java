/*
 * Shows an empty-state screen for the user's reviews and wires one button to start the matching
 * upload flow. The "trip_wall_review_type" intent extra picks the variant: video, text for any
 * other value, or photos when the extra is absent. Video opens an intro screen or place selection,
 * depending on a shared preference flag. Text opens the search screen in review mode and closes
 * this screen. Photos open the search screen to pick a place, and the returned pick is forwarded
 * by onActivityResult to a multiple-pick action along with analytics events.
 */
package com.mironex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.mironex.util.HIQLog;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.mironex.videoreviews.SelectPlaces;
import com.mironex.videoreviews.VideoIntroActivity;

import java.util.HashMap;

public class EmptyAwesomeReview extends HotelBaseActivity {
    TextView click_btn,empty_text;
    /**
     * Request code that lets onActivityResult recognise the photo place-pick result. The video
     * flow's 1888 request is not handled here, so its result only reaches the superclass.
     */
    private int CAMERA_INTENT = 10000;
    String reviewtypes;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.empty_awesome_review_layout);
        initToolbar();
        setToolbarChanges();
        setToolbarBgColor(getResources().getColor(R.color.hotel_theme_color));
        click_btn = (TextView)this.findViewById(R.id.click_btn);
        empty_text = (TextView)this.findViewById(R.id.empty_text);
        // With the extra present, only a case-insensitive "trip_wall_type_video" selects video.
        // Every other value, for example "text", falls through to the text-review variant.
        if(getIntent().hasExtra("trip_wall_review_type"))
        {
            reviewtypes= getIntent().getExtras().getString("trip_wall_review_type");
            if(reviewtypes.equalsIgnoreCase("trip_wall_type_video"))
            {
                empty_text.setText("You do not have any videos uploaded");
                click_btn.setText("Click to record video");
                this.setToolbarTitle("Video Reviews");
                click_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The flag defaults to false, so the intro screen opens until that
                        // preference is set true elsewhere. This screen only reads it.
                        boolean isvlpvshown = PreferenceManager.getDefaultSharedPreferences(EmptyAwesomeReview.this).getBoolean("VideoLandingPageShown", false);
                        if (!isvlpvshown) {
                            Intent landingintent = new Intent(EmptyAwesomeReview.this, VideoIntroActivity.class);
                            startActivity(landingintent);
                        } else {
                            // Once the intro has been seen, place selection is started for a
                            // result with code 1888.
                            Intent landingintent = new Intent(EmptyAwesomeReview.this, SelectPlaces.class);
                            startActivityForResult(landingintent, 1888);


                        }
                    }
                });
            }
            else
            {
                this.setToolbarTitle("Text Reviews");
                empty_text.setText("You do not have any text reviews uploaded");
                click_btn.setText("Click to write a review");
                click_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(EmptyAwesomeReview.this, SearchScreen.class);
                        intent.putExtra("search_for", "menu_review");
                        // A one-element array holding an empty string is sent as the images extra.
                        // The same shape is used for the multiple-pick intent below.
                        String[] str = {""};
                        intent.putExtra("images", str);
                        intent.putExtra("add_new_places",true);
                        // CLEAR_TOP combined with finish() below keeps this empty screen from
                        // remaining behind the search screen.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
                        finish();
                    }
                });
            }

        }
        else
        {
            this.setToolbarTitle("Photos");
            empty_text.setText("You do not have any photos uploaded");
            click_btn.setText("Click to upload photos");
            click_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(HIQUtil.isNetworkAvailable()) {
                        Intent intent = new Intent(EmptyAwesomeReview.this, SearchScreen.class);
                        intent.putExtra("search_for", "gallery");
                        intent.putExtra("isUplad_image", "true");
                        intent.putExtra("add_new_places",true);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // Started for a result so the chosen place's name, id and type come back
                        // to onActivityResult under CAMERA_INTENT.
                        startActivityForResult(intent, CAMERA_INTENT);
                        overridePendingTransition(R.anim.view_transition_in_left, R.anim.stay_still);
                    }
                    else
                        HIQUtil.showErrorPopUp(getString(R.string.no_internet_msg), false, getString(R.string.ok), EmptyAwesomeReview.this);
                    // These analytics events run after the if/else, so they are sent on every
                    // click, including when the no-internet popup is shown.
                    HIQUtil.sendEventToGA("Camera Button Clicked", "Camera Clicked in Android", "");
                    HashMap<String, Object> valObj = new HashMap<String, Object>();
                    valObj.put("Source", "HIQHomePage");
                    HIQWizRocketLayer.getInstance().pushEvents("Camera Button Clicked", valObj);
                }
            });
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks, other request codes and null data all skip the forwarding. This keeps
        // the getStringExtra calls below off a null intent.
        if (requestCode == CAMERA_INTENT && resultCode == Activity.RESULT_OK && data != null) {
            HIQLog.v("DevLog", "********* data ********" + data.getStringExtra("name"));
            // Implicit intent built from an action string, so it is handled by whatever activity
            // declares that action.
            Intent i = new Intent("mironex.ACTION_MULTIPLE_PICK");
            i.putExtra("intent_from", "landing_camera_icon");
            i.putExtra("isUplad_image", "true");
            i.putExtra("object_name", data.getStringExtra("name"));
            i.putExtra("objectId", data.getStringExtra("id"));
            i.putExtra("object_type", data.getStringExtra("type"));
            // The same map feeds both analytics calls, with source "FAB" plus the picked object's
            // type and name.
            HashMap<String, Object> uploadImageMap = new HashMap<String, Object>();
                uploadImageMap.put("source", "FAB");
                uploadImageMap.put("Object Type", data.getStringExtra("type"));
                uploadImageMap.put("Object Name", data.getStringExtra("name"));
                HIQWizRocketLayer.getInstance().pushEvents("Upload Photos Clicked", uploadImageMap);
                HIQUtil.sendEventToGAFromObject("Upload Photos Clicked", "Upload Photos Clicked in Android", uploadImageMap);
            String[] str = {""};
            i.putExtra("images", str);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            startActivity(i);
            overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
        }
    }
    /**
     * Always returns true, so every menu item is reported as handled. Only the home/up item
     * actually triggers back navigation.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
