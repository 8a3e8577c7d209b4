package com.mironex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.mironex.util.HIQUtil;
import com.mironex.videoreviews.VideoReviews;

/**
 * Adds a place that search did not find: name (extra "search_string_add" pre-fills it), hotel or
 * sightseeing, and its city. It then goes on with the review the user started, as the search
 * screens do for a listed place but with id "-1": the video recorder when extra "purpose" is
 * "offlineVideoReview" (SelectPlaces), else the text review screen, carrying extra "images".
 */
public class AddNewplaceActivity extends HotelBaseActivity {

    private static final String NEW_PLACE_ID = "-1";

    private EditText mEtName, mEtCity;
    private RadioGroup mRgType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_new_place_screen);
        getSupportActionBar().setTitle("Add a new place");
        mEtName = (EditText) findViewById(R.id.anp_name);
        mEtName.setText(getIntent().getStringExtra("search_string_add"));
        mEtCity = (EditText) findViewById(R.id.anp_city);
        mRgType = (RadioGroup) findViewById(R.id.anp_type);
        findViewById(R.id.anp_continue).setOnClickListener(this);
        HIQUtil.sendScreenNameToGA("Add New Place Screen");
    }

    @Override
    public void onClick(View view) {
        String name = mEtName.getText().toString().trim();
        String city = mEtCity.getText().toString().trim();
        if (name.isEmpty()) {
            HIQUtil.showErrorPopUp("Please enter the name of the place", false, getString(R.string.ok), this);
            return;
        }
        if (city.isEmpty()) {
            HIQUtil.showErrorPopUp("Please enter the city of the place", false, getString(R.string.ok), this);
            return;
        }
        boolean isHotel = mRgType.getCheckedRadioButtonId() == R.id.anp_hotel;
        Intent next;
        if ("offlineVideoReview".equals(getIntent().getStringExtra("purpose"))) {
            next = new Intent(this, VideoReviews.class);
            next.putExtra("placeType", isHotel ? "Hotels" : "SightSeeing");
            next.putExtra("placeName", name);
            next.putExtra("placeId", NEW_PLACE_ID);
            next.putExtra("destination", city);
            next.putExtra("discard", true);
        } else {
            // The review screens split "name, city" into the place name and its city.
            next = new Intent(this, isHotel ? HotelContrbutionActivity.class : SightSeeingContributionActivity.class);
            next.putExtra("search_for", "menu_review");
            next.putExtra(isHotel ? "hotel_id" : "sight_id", NEW_PLACE_ID);
            next.putExtra(isHotel ? "hotel_name" : "sight_name", name + ", " + city);
            next.putExtra("images", getIntent().getStringArrayExtra("images"));
        }
        startActivity(next);
        finish();
        overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
    }
}
