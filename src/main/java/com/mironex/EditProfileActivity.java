package com.mironex;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mironex.facebook.FbSharedPrefrences;
import com.mironex.util.HIQUtil;

/**
 * Lets the signed-in user edit first name, last name, city and "about me". The server offers no
 * profile update, so the values are kept in fbprefs, where the drawer and the profile tab read
 * them; the display name becomes "first last".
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
