/*
 * Shows a sign-up form and posts it to the signup API. The e-mail spinner lists the addresses from
 * HIQUtil.getEmailIds, and the name field is prefilled from the first of them. Tapping create
 * validates the name, records an analytics event and calls Signup. The reply reaches the
 * four-argument onSuccess, which on isLoggedIn passes the raw response to the host's
 * OnCompleteListener and otherwise may resend once. The shared progress dialog is dismissed and
 * nulled when each path ends, and a local "hiqgcmreceieved" broadcast, listened for while the view
 * exists, also resends. onAttach must run before onCreateView because it sets mContext and checks
 * that the host implements both listener interfaces.
 */
package com.mironex.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mironex.HIQConstant;
import com.mironex.MiroNex;
import com.mironex.LoginScreen;
import com.mironex.R;
import com.mironex.UserSession;
import com.mironex.adapter.CustomSpinnerAdapter;
import com.mironex.data.HIQUserInfo;
import com.mironex.data.Singleton;
import com.mironex.dialogs.HIQDialogs;
import com.mironex.facebook.FbSharedPrefrences;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.util.HIQFbUtil;
import com.mironex.util.HIQLog;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SignupFragment extends Fragment implements NetworkResponseHandler,
        View.OnClickListener {
    /**
     * Spinner over emailIds; its selected item is the e-mail sent to the API and to the analytics
     * events.
     */
    private Spinner email;
    private EditText firstname;
    private EditText lastname;
    private TextView signup;
    private OnCompleteListener mListener;
    private LoginFragmentListener mLoginListener;
    /**
     * Progress dialog for the outstanding signup request; null means none is showing, which stops
     * Signup from opening a second one.
     */
    private ProgressDialog mPdDest;
    /**
     * Addresses from HIQUtil.getEmailIds; when this is null or empty the create button shows an
     * error popup instead of signing up.
     */
    ArrayList<String> emailIds;
    private TextInputLayout mFirstNameTILayout;
    /**
     * Set in onAttach(Context) and used for broadcasts, dialogs and the network request, so it is
     * valid only after attach.
     */
    private Context mContext;
    /**
     * Static guard for the single retry in onSuccess, shared by every instance and reset each time
     * a view is created.
     */
    public static boolean m_oSignedUp = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.signup_screen, container,
                false);
        firstname = (EditText) rootView.findViewById(R.id.first_name_text);
        firstname.addTextChangedListener(nameTextWatcher);
        lastname = (EditText) rootView.findViewById(R.id.last_name_text);
        mFirstNameTILayout = (TextInputLayout) rootView.findViewById(R.id.ss_input_layout_name);
        rootView.findViewById(R.id.fl_layout_facebook).setOnClickListener(clickListener);

        email = (Spinner) rootView.findViewById(R.id.email);

        signup = (TextView) rootView.findViewById(R.id.signup_btn);
        signup.setOnClickListener(this);

        View mVwsignin = rootView.findViewById(R.id.fl_textview_sign_in);
        mVwsignin.setOnClickListener(this);
        // Runs after firstname and email are looked up because it writes to both.
        loadEmails();
        m_oSignedUp = false;
        // Registered here and unregistered in onDestroyView, so the receiver is active only while
        // the view exists; it also unregisters itself on its first delivery.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(HiqGcmReceiver,
                new IntentFilter("hiqgcmreceieved"));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(HiqGcmReceiver);
        super.onDestroyView();
    }

    public void loadEmails() {
        emailIds = HIQUtil.getEmailIds();
        if (emailIds != null) {
            if (emailIds.size() > 0) {
                String str = emailIds.get(0);
                if (str.contains("@")) {
                    // Derive a default name from the local part of the first e-mail address.
                    str = str.substring(0, str.indexOf("@"));

                    char c = str.charAt(0);

                    StringBuilder sb = new StringBuilder();
                    sb.append(String.valueOf(c).toUpperCase(Locale.ENGLISH));
                    String otherNames = str.substring(1);
                    if (otherNames.contains("_")) {
                        otherNames = otherNames.replaceAll("_", " ");
                    }
                    if (otherNames.contains(".")) {
                        otherNames = otherNames.replaceAll("\\.", " ");
                    }
                    sb.append(otherNames.replaceAll("\\d", "").trim());
                    // Appends rather than replaces, so any text already in the field is kept in
                    // front.
                    firstname.append(sb.toString());

                }
                CustomSpinnerAdapter oAdapter;
                oAdapter = new CustomSpinnerAdapter(getContext(), emailIds);

                email.setAdapter(oAdapter);

            }
        }
    }


    @Override
    public void onAttach(Context activity) {
        // In the support library this super call also invokes onAttach(Activity) when the host is
        // an activity, which is where mListener is set.
        super.onAttach(activity);

        // A host that does not implement LoginFragmentListener fails at attach time with a
        // RuntimeException rather than later on a Facebook tap.
        if (!(activity instanceof SignupFragment.LoginFragmentListener)) {
            throw new RuntimeException(activity.toString()
                    + " must implement LoginFragmentListener");
        }
        mLoginListener = (SignupFragment.LoginFragmentListener) activity;
        mContext = activity;
    }

    @Override
    public void onAttach(Activity activity) {

        try {
            mListener = (OnCompleteListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnCompleteListener");
        }

        super.onAttach(activity);
    }


    /**
     * Uses the registration id from the shared user info when it is non-null and non-empty,
     * otherwise the one stored by UserSession. It then posts gcmid, the selected e-mail, the first
     * name, an empty last name and, if set, the user key as RequestId.HIQ_LOGIN, with this
     * fragment handling the reply. Without a network it only shows a popup.
     */
    private void Signup() {
        String regid = "";
        if ((Singleton.getInstance().userinfo.regid != null) && (!Singleton.getInstance().userinfo.regid.isEmpty()) &&
                (Singleton.getInstance().userinfo.regid != "")) {
            regid = Singleton.getInstance().userinfo.regid;
        } else {
            regid = UserSession.getRegistrationId(MiroNex.getHIQApplicationContext());
        }
        mFirstNameTILayout.setErrorEnabled(false);
        if (HIQUtil.isNetworkAvailable()) {
            NetworkManager networkManager = new NetworkManager(mContext,
                    HIQConstant.SIGNUP_API, this, RequestId.HIQ_LOGIN);
            networkManager.addParams("gcmid", regid);
            networkManager.addParams("email", email.getSelectedItem().toString());
            networkManager.addParams("firstname", firstname.getText().toString());
            networkManager.addParams("lastname", "");
            if (Singleton.getInstance().userinfo.userkey != null) {
                networkManager.addParams("userkey", Singleton.getInstance().userinfo.userkey);
            }
            networkManager.executePost();
            // The dialog is created only when none is showing, so a resend from onSuccess or the
            // receiver keeps the existing one.
            if (mPdDest == null && getActivity() != null) {
                mPdDest = new ProgressDialog(mContext);
                mPdDest.setMessage(getString(R.string.load_message_list));
                mPdDest.setCancelable(false);
                mPdDest.show();
            }
        } else {
            HIQUtil.showErrorPopUp(getString(R.string.no_internet_msg), false, getString(R.string.ok), mContext);
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_textview_sign_in:
                clearErrors();
                // The sign-in link does not navigate itself; it sends a local "displaySignIn"
                // broadcast for whatever receiver the host registered.
                Intent i = new Intent("displaySignIn");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(i);
                break;
            case R.id.signup_btn:
                if (emailIds != null && emailIds.size() > 0) {
                    if (Singleton.getInstance().userinfo == null) {
                        Singleton.getInstance().userinfo = new HIQUserInfo();
                    }
                    // With the user key cleared it is not sent, and the retry branch in onSuccess,
                    // which needs a key, does not fire for a signup started here.
                    Singleton.getInstance().userinfo.userkey = null;
                    // Only an exactly empty name is rejected; the error is cleared again by
                    // nameTextWatcher once non-blank text is typed.
                    if (firstname.getText().toString().equals("")) {
                        mFirstNameTILayout.setError("Enter your name");
                    } else {
                        HashMap<String, Object> value = new HashMap<String, Object>();
                        // Casts the host to LoginScreen to read reviewFrm as the event source.
                        value.put("source", ((LoginScreen) getActivity()).reviewFrm);
                        value.put("Email", email.getSelectedItem().toString());
                        value.put("Name", firstname.getText().toString());
                        HIQWizRocketLayer.getInstance().pushEvents("Create Clicked", value);
                        HIQUtil.sendEventToGAFromObject("Create Clicked","Create Clicked in Android",value);
                        Signup();
                    }
                } else {
                    HIQDialogs.showErrorPopUp(getActivity(), "Please provide email address.");
                }

                break;
            default:
                break;
        }

    }


    @Override
    public void onSuccess(int requestId, String requestTag, String url,
                          String data) {
        final String response = data;

        // The reply is parsed on a new thread, so the listener call and dialog dismissal below run
        // on that thread.
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    JSONObject job = new JSONObject(response);
                    // A body that is not JSON or lacks isLoggedIn ends in the catch below, where
                    // it is logged and the dialog is dismissed.
                    if (job.getBoolean("isLoggedIn")) {
                        HashMap<String, Object> value = new HashMap<String, Object>();
                        value.put("Email", SignupFragment.this.email.getSelectedItem().toString());
                        value.put("Name", SignupFragment.this.firstname.getText().toString());
                        value.put("Id", FbSharedPrefrences.getInstance(mContext).getUserId());
                        value.put("source", ((LoginScreen) mContext).reviewFrm);
                        value.put("isSuccess", true);
                        HIQWizRocketLayer.getInstance().pushEvents("Login Successful", value);
                        HIQUtil.sendEventToGAFromObject("Login Successful","Login Successful in Android",value);
                        // The host receives the unparsed response text.
                        mListener.onComplete(response);

                        if (getActivity() != null && mPdDest != null) {
                            mPdDest.dismiss();
                            mPdDest = null;
                        }
                        HIQFbUtil.logCompletedRegistrationEvent(getActivity(), "Email");
                    } else {
                        // Retry the signup once when a user key is present.
                        if (Singleton.getInstance().userinfo.userkey != null) {
                            // When the retry is taken, the method returns without dismissing, so
                            // the dialog stays up for the resent request; the guard is set only
                            // after Signup returns.
                            if (!m_oSignedUp) {
                                Signup();
                                m_oSignedUp = true;
                                return;
                            }
                        }
                        if (getActivity() != null && mPdDest != null) {
                            mPdDest.dismiss();
                            mPdDest = null;
                        }
                    }
                } catch (JSONException e) {
                    HIQLog.v("HIQ", "Exception" + e);
                    if (getActivity() != null && mPdDest != null) {
                        mPdDest.dismiss();
                        mPdDest = null;
                    }
                }
            }
        }).start();

    }

    /**
     * The other NetworkResponseHandler callbacks are empty; the fragment reacts only to the
     * four-argument onSuccess and onFailure.
     */
    @Override
    public void onSuccess(int requestId, String requestUrl, String response) {

    }

    @Override
    public void onProgress(int current, int total) {

    }

    @Override
    public void onSuccess(int requestId, String requestUrl, String response,
                          Object object, View view) {

    }


    /**
     * Does nothing before onCreateView has set the layout.
     */
    public void clearErrors() {
        if (mFirstNameTILayout != null)
            mFirstNameTILayout.setErrorEnabled(false);
    }

    @Override
    public void onFailure(int statuscode, int requestId, String requestTag,
                          Exception exception) {
        // Only HIQ_LOGIN failures are handled. The failure event, sent under the "Login
        // Successful" name with isSuccess false, is recorded only when a dialog was showing and an
        // activity is attached.
        if (requestId == RequestId.HIQ_LOGIN.getId()) {
            if (getActivity() != null && mPdDest != null) {
                mPdDest.dismiss();
                mPdDest = null;
                HashMap<String, Object> value = new HashMap<String, Object>();
                value.put("source", ((LoginScreen) getActivity()).reviewFrm);
                value.put("Email", email.getSelectedItem().toString());
                value.put("isSuccess", false);
                HIQWizRocketLayer.getInstance().pushEvents("Login Successful", value);
                HIQUtil.sendEventToGAFromObject("Login Successful","Login Successful in Android",value);
            }
        }
    }


    /**
     * On each delivery it unregisters itself, shows a toast and resends the signup. The parameter
     * shadows the field, hence SignupFragment.this.mContext.
     */
    private BroadcastReceiver HiqGcmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context mContext, Intent intent) {
            LocalBroadcastManager.getInstance(SignupFragment.this.mContext).unregisterReceiver(HiqGcmReceiver);
            HIQUtil.showToast(SignupFragment.this.mContext, "Account already exists. Logging in...", Toast.LENGTH_SHORT);
            SignupFragment.this.Signup();
        }
    };

    /**
     * Host callbacks: onComplete receives the raw signup response; this class never calls
     * onForgotPassword.
     */
    public interface OnCompleteListener {
        public void onComplete(String response);

        public void onForgotPassword(String url);
    }

    /**
     * Host callback for the Facebook button.
     */
    public interface LoginFragmentListener {
        public void onFacebookClicked();

    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fl_layout_facebook:
                    // onDetach nulls mLoginListener, so a tap after detach does nothing.
                    if (mLoginListener != null)
                        mLoginListener.onFacebookClicked();
                    break;


            }
        }
    };

    @Override
    public void onDetach() {
        super.onDetach();
        // Only the Facebook listener is cleared; mListener keeps the host reference.
        mLoginListener = null;
    }

    private TextWatcher nameTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {

            // Clears the error once the name has non-blank text; deleting text never sets the
            // error again.
            if (s.toString().trim().length() > 0) {
                mFirstNameTILayout.setErrorEnabled(false);
            }
        }
    };

}
