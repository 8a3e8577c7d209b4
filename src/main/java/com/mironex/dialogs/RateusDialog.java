/*
 * Shows a borderless rate-the-app prompt with three buttons, stores the choice as an int under
 * "rate_dialog_status" in the private "fbprefs" preferences, and reports it as an analytics label.
 * show() opens those preferences and writes 0. onClick then leaves the value at 0 for Later or a
 * failed rating attempt, or sets it to -1 for No Thanks or a successful store launch. Each button
 * branch ends in sendRateUsInfo.
 */
package com.mironex.dialogs;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mironex.R;
import com.mironex.error.HIQExceptionHandler;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;

import java.util.HashMap;

public class RateusDialog extends Dialog implements View.OnClickListener {

	/**
	 * Labels sent by sendRateUsInfo, one for each outcome onClick can reach.
	 */
	private final String RATE_NO_THANKS = "No Thanks";
	private final String RATE_LATER = "Later";
	private final String RATE_NO_INTERNET = "No Internet";
	private final String RATE_NOW = "Now";
	private final String RATE_NO_PLAYSTORE = "No Google Playstore";

	private Context mContext = null;
	private TextView mTvMessage = null;
	private Button mBtnNoThanks = null, mBtnRateNow = null, mBtnLater = null;

	/**
	 * Assigned only in show(), so onClick depends on the dialog having been shown through this
	 * class's show().
	 */
	private SharedPreferences mPrefs = null;

	public RateusDialog(Context context) {
		super(context);

		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before content is added, so this precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// A transparent window background lets the layout's own shape and margins define what the
		// user sees.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		setContentView(R.layout.dialog_rateus);

		// Initialize Views
		mTvMessage = (TextView) findViewById(R.id.dr_textview_message);
		mTvMessage.setText(mContext.getString(R.string.rating_message));
		mBtnNoThanks = (Button) findViewById(R.id.dr_button_no_thanks);
		mBtnLater = (Button) findViewById(R.id.dr_button_later);
		mBtnRateNow = (Button) findViewById(R.id.dr_button_now);

		// All three buttons get the same top and bottom padding from one dimension resource; left
		// and right padding are set to 0.
		mBtnNoThanks.setPadding(
				0,
				mContext.getResources().getDimensionPixelOffset(
						R.dimen.contribution_padding),
				0,
				mContext.getResources().getDimensionPixelOffset(
						R.dimen.contribution_padding));
		mBtnLater.setPadding(
				0,
				mContext.getResources().getDimensionPixelOffset(
						R.dimen.contribution_padding),
				0,
				mContext.getResources().getDimensionPixelOffset(
						R.dimen.contribution_padding));
		mBtnRateNow.setPadding(
				0,
				mContext.getResources().getDimensionPixelOffset(
						R.dimen.contribution_padding),
				0,
				mContext.getResources().getDimensionPixelOffset(
						R.dimen.contribution_padding));
		// Set on click listener
		mBtnNoThanks.setOnClickListener(this);
		mBtnLater.setOnClickListener(this);
		mBtnRateNow.setOnClickListener(this);
		// Back press or an outside tap closes the dialog without any onClick, leaving the status
		// at the 0 written by show().
		setCancelable(true);
	}

	@Override
	public void show() {
		super.show();
		// Every showing resets the status to 0, so an earlier choice is overwritten as soon as the
		// prompt appears again.
		mPrefs = mContext.getSharedPreferences("fbprefs", Context.MODE_PRIVATE);
		mPrefs.edit().putInt("rate_dialog_status", 0).apply();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.dr_button_later:
			mPrefs.edit().putInt("rate_dialog_status", 0).apply();
			dismiss();
			sendRateUsInfo(RATE_LATER);
			break;

		case R.id.dr_button_no_thanks:
			mPrefs.edit().putInt("rate_dialog_status", -1).apply();
			dismiss();
			sendRateUsInfo(RATE_NO_THANKS);
			break;

		case R.id.dr_button_now:
			// The dialog closes before the network check, so it is gone on every path, including
			// the error popup path.
			dismiss();
			if (HIQUtil.isNetworkAvailable()) {
				// Open google play for review
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id=com.mironex"));
					mContext.startActivity(intent);
					// Reached only if startActivity returned without throwing, so -1 is recorded
					// only after the store view actually launched.
					mPrefs.edit().putInt("rate_dialog_status", -1)
							.apply();
					sendRateUsInfo(RATE_NOW);
				} catch (ActivityNotFoundException e) {
					HIQUtil.showToast(mContext, mContext.getResources()
							.getString(R.string.no_google_playstore),
							Toast.LENGTH_SHORT);
					HIQExceptionHandler.getInstance().sendException(mContext, e);
					mPrefs.edit().putInt("rate_dialog_status", 0)
							.apply();
					sendRateUsInfo(RATE_NO_PLAYSTORE);
				}
			} else {
				// Without a network the status stays 0 and no store launch is attempted.
				mPrefs.edit().putInt("rate_dialog_status", 0).apply();
				HIQUtil.showErrorPopUp(
						mContext.getString(R.string.no_internet_msg), false,
						mContext.getString(R.string.ok), mContext);
				sendRateUsInfo(RATE_NO_INTERNET);
			}
			break;

		}

	}

	/**
	 * Reports one outcome two ways: for RATE_LATER it pushes the map {"RateUs": "Later"} as
	 * "rateUsSelection" and sends the label "RateUs = Later" to GA.
	 */
	private void sendRateUsInfo(String rateStatus) {
		HashMap<String, Object> rateUs = new HashMap<String, Object>();
		rateUs.put("RateUs", rateStatus);

		String withoutfil = "RateUs" + " = " + rateStatus;
		HIQWizRocketLayer.getInstance().pushEvents("rateUsSelection", rateUs);
		HIQUtil.sendEventToGA("Rate Us Selection", "Rate Us Selection in Android", "" + withoutfil);
	}
}
