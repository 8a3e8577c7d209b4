/*
 * Shows either the About text or the Privacy Policy text, fetched with a GET request to a URL
 * passed in the launching intent. onCreate reads the intent extras through initViews, titles the
 * toolbar, and starts the request only when a network is available. The three-argument onSuccess
 * parses the body into AboutPrivacyPolicy and renders its id and value as HTML in two text views.
 * Errors raise dialogs whose listeners either retry the request or finish the screen with the same
 * exit animation as back navigation.
 */
package com.mironex;

import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mironex.dialogs.HIQDialogs;
import com.mironex.manager.HIQJson;
import com.mironex.manager.JSONParser;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.manager.bean.settings.AboutPrivacyPolicy;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;

import java.util.HashMap;

public class AboutPrivacyPolicyActivity extends HotelBaseActivity implements
		NetworkResponseHandler {

	private TextView txtId, txt_About_privacyPolicy;
	private ProgressBar pb;
	private String mUrl, headreTitle;
	private AboutPrivacyPolicy aboutPrivacyPolicyDetails;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_privacypolicy_layout);
		initToolbar();
		setToolbarBgColor(HIQUtil.getProfileThemeColor());
		// initViews has to run before the title check below, because it is what fills headreTitle
		// and mUrl from the intent.
		initViews();

		// The comparison ignores case, and any value other than "ABOUT" selects the Privacy Policy
		// title and analytics events.
		if (headreTitle.equalsIgnoreCase("ABOUT")) {
			setToolbarTitle(getResources().getString(R.string.about_mironex));
			HIQUtil.sendScreenNameToGA("About MiroNex Page");
			HIQWizRocketLayer.getInstance().pushEvents("About MiroNex Page Loaded",
					new HashMap<String, Object>());
		} else {
			setToolbarTitle("Privacy Policy");
			HIQUtil.sendScreenNameToGA("Privacy Policy Page");
			HIQWizRocketLayer.getInstance().pushEvents("Privacy Policy Page Loaded",
					new HashMap<String, Object>());
		}
		
		// With no network, no request is sent and no dialog is shown, so the screen stays open
		// with empty text views.
		if (HIQUtil.isNetworkAvailable()) {
			getPrivacyPolicy();
		}

	}

	private void initViews() {
		mUrl = getIntent().getStringExtra("about_privacypolicy");
		headreTitle = getIntent().getStringExtra("about_privacy_intent");
		pb = (ProgressBar) findViewById(R.id.pb);
		txtId = (TextView) findViewById(R.id.txtId);
		txt_About_privacyPolicy = (TextView) findViewById(R.id.txtValue);
		HIQUtil.changeFontFace(txtId, this);
		HIQUtil.changeFontFace(txt_About_privacyPolicy, this);
	}

	/**
	 * Method call to get response from server
	 */
	private void getPrivacyPolicy() {
		// The progress bar is made visible here and hidden again in onJsonSuccess, onJsonFailure
		// or onFailure.
		pb.setVisibility(ProgressBar.VISIBLE);
		new NetworkManager(this, mUrl, this, RequestId.PRIVACY_POLICY)
				.executeGet();
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.open_scale,
				R.anim.close_translate);
	}

	/**
	 * Only the three-argument onSuccess handles this request; this overload, the four-argument one
	 * and onProgress are empty.
	 */
	@Override
	public void onSuccess(int id, String url, String data, Object object,
			View itemView) {
	}

	@Override
	public void onSuccess(int id, String url, String data) {
		if (id == RequestId.PRIVACY_POLICY.getId()) {
			// A body is rejected when it is null or when HIQUtil.isInteger(data, 3) returns true;
			// both cases fall to the error dialog below.
			if (data != null && !HIQUtil.isInteger(data, 3)) {
				// The parser instance is not stored; its result arrives only through the two
				// overridden callbacks.
				new JSONParser(data, AboutPrivacyPolicy.class) {

					@Override
					public void onJsonSuccess(HIQJson object) {
						if (object != null) {
							aboutPrivacyPolicyDetails = (AboutPrivacyPolicy) object;

							if (aboutPrivacyPolicyDetails != null) {
								txtId.setText(Html
										.fromHtml(aboutPrivacyPolicyDetails
												.getId()));
								txt_About_privacyPolicy.setText(Html
										.fromHtml(aboutPrivacyPolicyDetails
												.getValue()));

							} else {
								HIQDialogs.showInfoDialog(
										AboutPrivacyPolicyActivity.this,
										getString(R.string.error),
										getString(R.string.invalid_server_response),
										mInfoClickListener);
							}

							// The bar is hidden whether the text was shown or the error dialog was
							// raised.
							if (pb.getVisibility() == ProgressBar.VISIBLE) {
								pb.setVisibility(ProgressBar.GONE);
							}

						} else {
							// Every info dialog uses mInfoClickListener, so dismissing it closes
							// the activity.
							HIQDialogs.showInfoDialog(
									AboutPrivacyPolicyActivity.this,
									getString(R.string.error),
									getString(R.string.invalid_server_response),
									mInfoClickListener);
						}
					}

					@Override
					public void onJsonFailure(String message) {
						if (pb.getVisibility() == ProgressBar.VISIBLE) {
							pb.setVisibility(ProgressBar.GONE);
						}
						HIQDialogs.showInfoDialog(
								AboutPrivacyPolicyActivity.this,
								getString(R.string.error),
								getString(R.string.invalid_server_response),
								mInfoClickListener);
					}
				};
			} else {
				HIQDialogs.showInfoDialog(this, getString(R.string.error),
						getString(R.string.invalid_server_response),
						mInfoClickListener);
			}
		}
	}

	@Override
	public void onFailure(int statusCode, int id, String url, Exception e) {
		if (pb.getVisibility() == ProgressBar.VISIBLE) {
			pb.setVisibility(ProgressBar.GONE);
		}
		// The network check picks the dialog: with a connection, the user gets Try again or
		// Cancel; without one, a no-internet message that closes the screen.
		if (HIQUtil.isNetworkAvailable()) {
			HIQDialogs.showConfirmationDialog(this,
					getString(R.string.error),
					getString(R.string.invalid_server_response),
					getString(R.string.try_again),
					getString(R.string.cancel), mActionDialogClickListener);
		} else {
			HIQDialogs.showInfoDialog(this,
					getString(R.string.error),
					getString(R.string.no_internet_msg),
					mInfoClickListener);
		}

	}

	@Override
	public void onProgress(int id, int downloadedSize) {
	}

	/**
	 * A positive click calls getPrivacyPolicy again with the same mUrl, which shows the progress
	 * bar again; negative and neutral clicks both finish with the exit animation.
	 */
	private HIQDialogs.ClickListener mActionDialogClickListener = new HIQDialogs.ClickListener() {

		@Override
		public void onPositiveButtonClick() {
			getPrivacyPolicy();
		}

		@Override
		public void onNegativeButtonClick() {
			finish();
			overridePendingTransition(R.anim.open_scale,
					R.anim.close_translate);

		}

		@Override
		public void onNeutralButtonClick() {
			finish();
			overridePendingTransition(R.anim.open_scale,
					R.anim.close_translate);
		}
	};

	/**
	 * Any click finishes the activity, so every error that uses this listener ends the screen.
	 */
	private HIQDialogs.SingleCLickListener mInfoClickListener = new HIQDialogs.SingleCLickListener() {
		@Override
		public void onAnyCLick() {
			finish();
			overridePendingTransition(R.anim.open_scale,
					R.anim.close_translate);
		}
	};

	@Override
	public void onSuccess(int id, String url, String type, String data) {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnval;
		switch (item.getItemId()) {
		// The toolbar home arrow goes through onBackPressed, so it uses the same exit animation as
		// the back key.
		case android.R.id.home:
			onBackPressed();
			returnval = true;
			break;
		default:
			returnval = super.onOptionsItemSelected(item);
			break;
		}
		return returnval;
	}

}
