/*
 * Shows a dialog offering either a call or an enquiry for one holiday package. onCreateView copies
 * every package value from the arguments into fields, and the two click handlers set in
 * onActivityCreated read them. A call first logs a lead event to two analytics layers. It then
 * either posts the package id to the IVR endpoint, with this fragment as the response handler, or
 * dials the package phone straight away. An IVR reply is handled in onSuccess and dials the vendor
 * IVR number with the returned key. A failed reply is handled in onFailure and falls back to the
 * package phone. An enquiry opens EnquiryDetailsActivity with request code 1003.
 */
package com.mironex.holidays;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mironex.HIQConstant;
import com.mironex.R;
import com.mironex.error.HIQExceptionHandler;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class CallADFragment extends DialogFragment implements NetworkResponseHandler {

	private RelativeLayout m_rlCalLyt = null;
	private RelativeLayout m_rlEnqLyt = null;
	private TextView m_txtCall = null;
	private TextView m_txtOr = null;
	private TextView m_txtSendEnq = null;
	private View m_DialogView = null;

	private String mSelectedCatId = null;
	private String mSelectedCatName = null;
	private String mSelectedCatPrice = null;
	private String mSelectedCatPriceName = null;
	private String mPackageName = null;
	private String mPackageDurationString = null;
	private String mPackageId = null;
	private String mPackagePhone = null;
	/**
	 * Filled from the "min_price" and "max_price" arguments and passed on to the enquiry screen
	 * under the same keys; getInt gives 0 when a key is absent.
	 */
	private int mMinAdults;
	private int mMaxAdults;
	/**
	 * Prefix of the dialled IVR string, to which a comma and the key from the IVR response are
	 * appended.
	 */
	private String mVendorIvrNum = null;
	/**
	 * When true and the network is available, a call goes through the IVR request instead of a
	 * direct dial; false when the argument is missing.
	 */
	private boolean mIsVendorAvail = false;
	/**
	 * Chooses, after an IVR reply, between HIQUtil.callIVRPhone and a plain dial intent.
	 */
	private boolean mIsPopAvail = false;
	private String mVendorName = null;

	/**
	 * Kept from onAttach so the network callbacks can start the dialer after the dialog has been
	 * dismissed.
	 */
	private Context mContext = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mPackageId = getArguments().getString("package_id");
		mSelectedCatId = getArguments().getString("selected_pkg_cat_id");
		mSelectedCatName = getArguments().getString("selected_pkg_cat_name");
		mSelectedCatPrice = getArguments().getString("selected_pkg_cat_price");
		mSelectedCatPriceName = getArguments().getString("selected_pkg_cat_price_name");
		mPackageName = getArguments().getString("package_name");
		mPackageDurationString = getArguments().getString("package_duration_string");
		mPackagePhone = getArguments().getString("package_call");
		mMinAdults = getArguments().getInt("min_price");
		mMaxAdults = getArguments().getInt("max_price");
		mVendorIvrNum = getArguments().getString("vendor_ivr");
		mIsVendorAvail = getArguments().getBoolean("ivr_avail", false);
		mIsPopAvail = getArguments().getBoolean("ivr_pop", false);
		mVendorName = getArguments().getString("vendorName");


		m_DialogView = inflater.inflate(R.layout.enquiry_cal_dailog, null, false);
		m_rlCalLyt = (RelativeLayout) m_DialogView.findViewById(R.id.rlCalLyt);
		m_rlEnqLyt = (RelativeLayout) m_DialogView.findViewById(R.id.rlEnqLyt);
		m_txtCall = (TextView) m_DialogView.findViewById(R.id.txtCall);
		m_txtOr = (TextView) m_DialogView.findViewById(R.id.txtOr);
		m_txtSendEnq = (TextView) m_DialogView.findViewById(R.id.txtSendEnq);

		HIQUtil.changeFontFace(m_txtCall, mContext);
		HIQUtil.changeFontFace(m_txtOr, mContext);
		HIQUtil.changeFontFace(m_txtSendEnq, mContext);
		// Must precede the window getting its content, so it runs before the view is returned.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);


		return m_DialogView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		m_rlCalLyt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the dialog before any logging, network request or dial;
				// dismissAllowingStateLoss does not throw if state has already been saved.
				dismissAllowingStateLoss();

				// The same property map goes to both the WizRocket layer and Google Analytics, so
				// key names must match in both.
				HashMap<String, Object> PackageList = new HashMap<String, Object>();
				PackageList.put("Holiday Name", mPackageName);
				PackageList.put("Holiday Id", mPackageId);
				PackageList.put("Holiday Selected Category", mSelectedCatName);
				PackageList.put("Holiday Phone Number", mPackagePhone);

				PackageList.put("price_category", mSelectedCatId);
				PackageList.put("category_price", mSelectedCatPrice);
				PackageList.put("Vendor Name", mVendorName);
				PackageList.put("type", "call");

				HIQWizRocketLayer.getInstance().pushEvents("Holiday Lead Submitted", PackageList);
				HIQUtil.sendEventToGAFromObject("Holiday Lead Submitted", "Holiday Lead Submitted in Android", PackageList);

				// Without the vendor flag or a network connection, the IVR request is skipped and
				// the package phone is dialled directly.
				if (mIsVendorAvail && HIQUtil.isNetworkAvailable()) {
					JSONObject jObj = new JSONObject();
					StringEntity se = null;
					try {
						jObj.put("package_id", mPackageId);
						// The request body is the JSON object {"package_id": id} as a string
						// entity.
						se = new StringEntity(jObj.toString());
					} catch (JSONException | UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					// The reply comes back to this fragment's onSuccess or onFailure tagged with
					// RequestId.IVR_CALL.
					NetworkManager oManager = new NetworkManager(mContext, HIQConstant.IVR_PHONE_CALL, CallADFragment.this, RequestId.IVR_CALL);
					oManager.executePost(se);
				} else {
					HIQUtil.sendHolidaysCallEvents(mContext, mPackageId, mVendorName, "Call Popup", "Direct Dial", mSelectedCatPrice);

					// ACTION_DIAL opens the dialer with the number filled in; it does not place
					// the call itself.
					Intent callIntent = new Intent(Intent.ACTION_DIAL);
					callIntent.setData(Uri.parse("tel:" + mPackagePhone));
					startActivity(callIntent);
				}
			}
		});
		m_rlEnqLyt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(mContext, EnquiryDetailsActivity.class);
				i.putExtra("package_name", mPackageName);
				i.putExtra("package_id", mPackageId);
				i.putExtra("package_duration_string", mPackageDurationString);
				i.putExtra("selected_pkg_cat_id", mSelectedCatId);
				i.putExtra("selected_pkg_cat_name", mSelectedCatName);
				i.putExtra("selected_pkg_cat_price", mSelectedCatPrice);
				i.putExtra("selected_pkg_cat_price_name", mSelectedCatPriceName);
				i.putExtra("min_price", mMinAdults);
				i.putExtra("max_price", mMaxAdults);
				// Request code 1003 is matched in onActivityResult.
				startActivityForResult(i, 1003);
				dismissAllowingStateLoss();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Closes the dialog whenever the enquiry screen returns, whatever its result code.
		if (requestCode == 1003) {
			dismissAllowingStateLoss();
		}
	}

	@Override
	public void onSuccess(int requestId, String requestUrl, String requestType, String response) {

	}

	@Override
	public void onSuccess(int requestId, String requestUrl, String response) {
		// Only the IVR reply is handled; a null response is ignored and dials nothing.
		if (requestId == RequestId.IVR_CALL.getId()) {
			if (response != null) {
				try {
					JSONObject jObj = new JSONObject(response);
					// The "data" value is re-parsed from its string form to read "key".
					JSONObject dataObj = new JSONObject(jObj.get("data").toString());
					// For example, IVR number "12345" and key "678" give "12345,678"; in a dial
					// string, a comma inserts a pause before the trailing digits.
					String oIvrPhone = mVendorIvrNum + "," + dataObj.get("key").toString();
					if (mIsPopAvail) {
						HIQUtil.callIVRPhone(oIvrPhone, dataObj.get("key").toString(), mPackageId, mVendorName, "Call Popup", mSelectedCatPrice);
					} else {
						HIQUtil.sendHolidaysCallEvents(mContext,mPackageId,mVendorName,"Call Popup","Direct Dial",mSelectedCatPrice);

						// The dialog is already dismissed when the response arrives, so dial through the activity
						Intent callIntent = new Intent(Intent.ACTION_DIAL);
						callIntent.setData(Uri.parse("tel:" + oIvrPhone));
						mContext.startActivity(callIntent);

					}
				} catch (JSONException e) {
					// A malformed reply or a missing "data" or "key" ends here, and the package
					// phone is dialled as on a failed request.
					HIQExceptionHandler.getInstance().sendException(mContext, e);
					onFailure(0, requestId, null, e);
				}
			}
		}
	}

	@Override
	public void onSuccess(int requestId, String requestUrl, String response, Object object, View view) {

	}

	@Override
	public void onProgress(int current, int total) {

	}

	@Override
	public void onFailure(int statusCode, int requestId, String requestTag, Exception exception) {
		// Also reached from onSuccess with status 0 when the reply cannot be parsed; in both cases
		// the plain package phone is dialled, not the IVR number.
		if (requestId == RequestId.IVR_CALL.getId()) {
			HIQUtil.sendHolidaysCallEvents(mContext,mPackageId,mVendorName,"Call Popup","Direct Dial",mSelectedCatPrice);
			Intent callIntent = new Intent(Intent.ACTION_DIAL);
			callIntent.setData(Uri.parse("tel:" + mPackagePhone));
			mContext.startActivity(callIntent);
		}
	}
}
