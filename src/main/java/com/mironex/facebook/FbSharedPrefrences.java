/*
 * Keeps a signed-in user's profile in the private "fbprefs" preferences file through one shared
 * instance. putString saves every field at once, the getters read single fields back and return
 * null when a field is absent, and clearAll removes them again. isLoggedIn treats a stored user id
 * as being signed in.
 */
package com.mironex.facebook;

import android.content.Context;
import android.content.SharedPreferences;

public class FbSharedPrefrences {

    private static FbSharedPrefrences mFB_PREFS = null;

    public  SharedPreferences   mFbSharedPref = null;
    private Context             mContext = null;
    /**
     * The key order must match the argument order of putString, which writes by index; clearAll
     * removes exactly these keys.
     */
    private static String[] KEY = {
    	"user_id","user_name", "pic_path","city",
    	"reviewsCount","photosCount",
    	"videosCount","email","firstName",
    	"lastName","aboutMe","dateOfBirth","gender"};

    private FbSharedPrefrences(Context context) {
        mContext        = context;
        mFbSharedPref   = mContext.getSharedPreferences("fbprefs", Context.MODE_PRIVATE);
    }

    /**
     * Only the context from the first call is kept; later calls return the same instance and
     * ignore their argument.
     */
    public static FbSharedPrefrences getInstance(Context ctx) {
        if(mFB_PREFS == null) {
            mFB_PREFS = new FbSharedPrefrences(ctx);
        }
        return mFB_PREFS;
    }

    public String getUserId() {
        return mFbSharedPref.getString("user_id", null);
    }

    public String getUserName() {
        return mFbSharedPref.getString("user_name", null);
    }

    public String getUserPic() {
        return mFbSharedPref.getString("pic_path", null);
    }

    public boolean isLoggedIn() {
        return (getUserId() != null)?  true :false;
    }
    public String getUserEmail() {
        return mFbSharedPref.getString("email", null);
    }
    public String getUserFirstName() {
        return mFbSharedPref.getString("firstName", null);
    }
    public String getUserLastName() {
        return mFbSharedPref.getString("lastName", null);
    }
    public String getReviewsCount() {
        return mFbSharedPref.getString("reviewsCount", null);
    }
    public String getPhotosCount() {
        return mFbSharedPref.getString("photosCount", null);
    }
    public String getVideosCount() {
        return mFbSharedPref.getString("videosCount", null);
    }
    public String getAboutUser() {
        return mFbSharedPref.getString("aboutMe", null);
    }
    public String getUserDoB() {
        return mFbSharedPref.getString("dateOfBirth", null);
    }
    public String getUserGender() {
        return mFbSharedPref.getString("gender", null);
    }
    public String getUserCity() {
        return mFbSharedPref.getString("city", null);
    }

    /**
     * Writes all thirteen fields in one edit. On Android a null value removes that key, so a null
     * id_key makes isLoggedIn return false afterwards.
     */
    public void putString(String id_key, String name, String pic_path, String city,
			  String reviewsCount,
			  String photosCount,
			  String videosCount,String email,String firstName,String lastName,String aboutMe,String dateOfBirth,String gender) {
		SharedPreferences.Editor editor = mFbSharedPref.edit();
		editor.putString(KEY[0], id_key);
		editor.putString(KEY[1], name);
		editor.putString(KEY[2], pic_path);
		editor.putString(KEY[3], city);
		editor.putString(KEY[4], reviewsCount);
		editor.putString(KEY[5], photosCount);
		editor.putString(KEY[6], videosCount);
		editor.putString(KEY[7], email);
		editor.putString(KEY[8], firstName);
		editor.putString(KEY[9], lastName);
		editor.putString(KEY[10], aboutMe);
		editor.putString(KEY[11], dateOfBirth);
		editor.putString(KEY[12], gender);
		// apply updates the in-memory values at once and writes to disk in the background, so the
		// getters see the new values immediately.
		editor.apply();
	}

    public void clearAll() {
    	SharedPreferences.Editor editor = mFbSharedPref.edit();

    	// Queues each removal and commits after every one, so the file is written once per key and
    	// all thirteen keys are gone when the loop ends.
    	for(int idx=0; idx<KEY.length; idx++){
    		editor.remove(KEY[idx]);
			editor.commit();
    	}
    }

}
