package com.mironex;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mironex.facebook.FbSharedPrefrences;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.RequestId;
import com.mironex.util.HIQUtil;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * Lets the signed-in user edit first name, last name, city and "about me". They are sent as a JSON
 * PATCH to the user's own URL; once the server has them they are kept in fbprefs too, where the
 * drawer and the profile tab read them; the display name becomes "first last".
 */
public class EditProfileActivity extends HotelBaseActivity {

    private EditText mEtFirstName, mEtLastName, mEtCity, mEtAbout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_profile_screen);
        getSupportActionBar().setTitle("Edit Profile");

        FbSharedPrefrences prefs = FbSharedPrefrences.getInstance(this);
        mEtFirstName = (EditText) findViewById(R.id.eps_first_name);
        mEtLastName = (EditText) findViewById(R.id.eps_last_name);
        mEtCity = (EditText) findViewById(R.id.eps_city);
        mEtAbout = (EditText) findViewById(R.id.eps_about);
        mEtFirstName.setText(prefs.getUserFirstName());
        mEtLastName.setText(prefs.getUserLastName());
        mEtCity.setText(prefs.getUserCity());
        mEtAbout.setText(prefs.getAboutUser());
        findViewById(R.id.eps_save).setOnClickListener(this);

        HIQUtil.sendScreenNameToGA("Edit Profile Screen");
    }

    @Override
    public void onClick(View view) {
        String firstName = mEtFirstName.getText().toString().trim();
        if (firstName.isEmpty()) {
            HIQUtil.showErrorPopUp("Enter your name", false, getString(R.string.ok), this);
            return;
        }
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("firstname", firstName);
            jObj.put("lastname", mEtLastName.getText().toString().trim());
            jObj.put("city", mEtCity.getText().toString().trim());
            jObj.put("aboutMe", mEtAbout.getText().toString().trim());
            new NetworkManager(this, HIQConstant.GET_PROFILE_DATA + FbSharedPrefrences.getInstance(this).getUserId(), this,
                    RequestId.EDIT_PROFILE).executePatch(new StringEntity(jObj.toString(), "UTF-8"));
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(int requestId, String requestUrl, String response) {
        if (requestId == RequestId.EDIT_PROFILE.getId()) {
            String firstName = mEtFirstName.getText().toString().trim();
            String lastName = mEtLastName.getText().toString().trim();
            FbSharedPrefrences prefs = FbSharedPrefrences.getInstance(this);
            prefs.putString(prefs.getUserId(), (firstName + " " + lastName).trim(), prefs.getUserPic(),
                    mEtCity.getText().toString().trim(), prefs.getReviewsCount(), prefs.getPhotosCount(),
                    prefs.getVideosCount(), prefs.getUserEmail(), firstName, lastName,
                    mEtAbout.getText().toString().trim(), prefs.getUserDoB(), prefs.getUserGender());
            HIQUtil.showToast(this, "Profile updated", Toast.LENGTH_SHORT);
            finish();
        }
    }

    @Override
    public void onFailure(int statusCode, int requestId, String requestTag, Exception e) {
        if (requestId == RequestId.EDIT_PROFILE.getId()) {
            HIQUtil.showErrorPopUp(getString(R.string.exception_message), false, getString(R.string.ok), this);
        }
    }
}
