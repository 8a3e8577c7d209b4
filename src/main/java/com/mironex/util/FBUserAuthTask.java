/*
 * Background task that builds a Facebook login request from an access token and then hands it to
 * NetworkManager on the UI thread. doInBackground also forwards the current Facebook profile to
 * HIQWizRocketLayer. It records either a request body or an exception in fields that onPostExecute
 * reads. The server's reply goes to the launching activity, which acts as the response handler.
 */
package com.mironex.util;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.facebook.Profile;
import com.mironex.HIQConstant;
import com.mironex.error.HIQExceptionHandler;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class FBUserAuthTask extends AsyncTask<Void, Void, Void> {

	private Context mContext = null;
	private NetworkResponseHandler mResponseHandler = null;
	private StringEntity se = null;
	private String accessToken = null;
	private Exception exception = null;

	public FBUserAuthTask(String accesstoken, Activity activity) {
		this.accessToken = accesstoken;
		this.mContext = activity;
		// The activity must implement NetworkResponseHandler, otherwise this cast throws
		// ClassCastException when the task is constructed.
		mResponseHandler = (NetworkResponseHandler) activity;
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		if (Profile.getCurrentProfile() != null){
			try {
				JSONObject userprofileJson = new JSONObject(Profile
						.getCurrentProfile().toString());
				HIQWizRocketLayer.getInstance().pushFacebookUser(userprofileJson);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		try {
			// The body is built only when prepareJsonForFb returns non-null JSON. If building
			// fails, se stays null and the error is kept for the UI thread.
			JSONObject facebookJson = HIQUtil.prepareJsonForFb(accessToken);
			if (facebookJson != null) {
				se = new StringEntity(String.valueOf(facebookJson), "UTF8");
			}
		} catch (UnsupportedEncodingException | JSONException e) {
			exception = e;
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);

		// Because se is assigned last, a recorded exception means no body was built, so a request
		// never goes out after a failure.
		if (exception!=null){
			HIQExceptionHandler.getInstance().sendException(mContext,exception);
		}

		if (se != null) {
			authenticateFbUser(se);
		}

	}

	private void authenticateFbUser(StringEntity se) {
		// The reply comes back through mResponseHandler, tagged RequestId.FACEBOOK_LOGIN, so the
		// activity can tell it apart from its other requests.
		NetworkManager networkManager = new NetworkManager(mContext,
				HIQConstant.FB_SERVERLOGIN, mResponseHandler,
				RequestId.FACEBOOK_LOGIN);
		networkManager.executePost(se);
	}

}
