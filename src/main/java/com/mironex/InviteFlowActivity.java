/*
 * Shows the signed-in user's invite code and lets them share a referral link to it, either as
 * plain text through MiroNexShareDialog or as a Facebook link post. onCreate sets the layout,
 * fills the code view and then prepares the Facebook share dialog. The generic share path starts
 * from the code read back out of the view, while both share paths build the link from the stored
 * user id.
 */
package com.mironex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.mironex.dialogs.MiroNexShareDialog;
import com.mironex.facebook.FbSharedPrefrences;

import java.util.HashMap;

public class InviteFlowActivity extends HotelBaseActivity{
	private ShareDialog mFbShareDialog = null;
	private CallbackManager callbackManager = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_screen);
		// initView must come after setContentView, because it looks up views in the inflated
		// invite_screen layout.
		initView();
		initFb();

	}

	private void initView() {

		TextView inviteCode = (TextView) findViewById(R.id.inviteCode);
		inviteCode.setText(FbSharedPrefrences.getInstance(this).getUserId());

		RelativeLayout oSendInvite = (RelativeLayout) findViewById(R.id.sendInvite);
		oSendInvite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				TextView inviteCode = (TextView) findViewById(R.id.inviteCode);
				String text = inviteCode.getText().toString();
				ShareInvite(text);
			}
		});

	}

	/**
	 * Builds a plain-text ACTION_SEND intent that ends with the invite URL, using the stored user
	 * id as the c parameter. It hands the intent and the analytics properties to
	 * MiroNexShareDialog.
	 */
	private void ShareInvite(String shareText) {
		HashMap<String, Object> oMap = new HashMap<>();
		oMap.put("ShareType", "Generic");
		oMap.put("type", "invite");
		oMap.put("Screen Name", "InviteFlowActivity");
		Intent share = new Intent();
		share.setAction(Intent.ACTION_SEND);
		share.setType("text/plain");
		String url = "http://www.tripreviews.example/mobile/invite?c=";
		share.putExtra(Intent.EXTRA_TEXT,
				"Use my referral code to check out my amazing travel profile on the TripNest app and stand a chance to win rewards. \n"+ url + FbSharedPrefrences.getInstance(this).getUserId());
		MiroNexShareDialog obj = new MiroNexShareDialog(this, share);
		obj.setProperties(oMap);
	}

	private void initFb() {
		// The SDK is initialized before the callback manager and ShareDialog are created, since
		// both depend on it. The callbacks registered below take no action on success, cancel or
		// error.
		FacebookSdk.sdkInitialize(getApplicationContext());
		callbackManager = CallbackManager.Factory.create();
		mFbShareDialog = new ShareDialog(this);
		mFbShareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
			@Override public void onSuccess(Sharer.Result result) {
			}

			@Override public void onCancel() {
			}

			@Override public void onError(FacebookException error) {
			}
		});
	}

	public void shareToFb() {

		// When the Facebook dialog cannot present link content, nothing is shown and the call
		// simply returns.
		if (ShareDialog.canShow(ShareLinkContent.class)) {

			ShareLinkContent.Builder linkBuilder = new ShareLinkContent.Builder();
			// This is the same invite link as the text share, with an extra m=A parameter; for a
			// user id of 42 the query becomes c=42&m=A.
			linkBuilder.setContentUrl(Uri.parse("http://www.tripreviews.example/mobile/invite?c="
					+ FbSharedPrefrences.getInstance(this).getUserId() + "&m=A"));
			linkBuilder.setContentDescription("");
			linkBuilder.setContentTitle("Use my referral code to check out my amazing travel profile on the TripNest app and stand a chance to win rewards.");
			mFbShareDialog.show(linkBuilder.build());
		}

	}

}
