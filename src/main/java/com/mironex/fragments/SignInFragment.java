/*
 * Shows a sign-in form that can switch into a password-reset form, validates the typed email and
 * password, and sends them to the server. On a button tap, a small AsyncTask builds the JSON body
 * off the main thread and then posts it through NetworkManager. The server's answer comes back
 * through this class's NetworkResponseHandler callbacks. Those callbacks either pass the response
 * to the host activity through OnCompleteListener or show an error popup. The mode flag mIsSignIn
 * decides what the button does. The shared ProgressDialog field pd is created when a task starts
 * and is dismissed and nulled on every completion path. The host must implement OnCompleteListener
 * and is cast to LoginScreen when events are built.
 */
package com.mironex.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mironex.HIQConstant;
import com.mironex.LoginScreen;
import com.mironex.R;
import com.mironex.data.Singleton;
import com.mironex.error.HIQExceptionHandler;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.util.ExceptionUtils;
import com.mironex.util.HIQLog;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class SignInFragment extends Fragment implements NetworkResponseHandler {

  /**
   * Set in onAttach and cleared in onDetach, so a response that arrives after detach is not
   * forwarded to the activity.
   */
  private SignupFragment.OnCompleteListener mCompleteListener = null;
  private Context mContext = null;
  private EditText mEtEmailId = null;
  private EditText mEtPassword = null;
  private TextInputLayout mEmailTILayout = null;
  private TextInputLayout mPasswordTILayout = null;
  private TextView mTvHeader = null;
  private TextView mTvForgotPassword = null;
  private TextView mTvLogin = null;
  /**
   * Non-null while a request is in progress; the login path tests it to block a second LoginTask,
   * and each callback dismisses it and sets it back to null.
   */
  private ProgressDialog pd;
  /**
   * True shows the login form and false shows the reset form; the forgot link clears it and
   * reset() sets it again.
   */
  private boolean mIsSignIn = true;
  /**
   * Copied from the text fields at tap time so the background tasks read fixed values rather than
   * the live views.
   */
  private String mEmail = null;
  private String mPassword = null;
  private boolean mIsSpacingRequired = true;

  /**
   * Create the fragment through this method, because onAttach reads the flag from getArguments()
   * without a null check.
   */
  public static SignInFragment newInstance(boolean isSpacingReqd) {
    SignInFragment signInFragment = new SignInFragment();
    Bundle bundle = new Bundle();
    bundle.putBoolean("isSpacingRequired", isSpacingReqd);
    signInFragment.setArguments(bundle);
    return signInFragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    View signInView = inflater.inflate(R.layout.fragment_sign_in, container, false);

    mTvHeader = (TextView) signInView.findViewById(R.id.fs_textview_header);

    mTvForgotPassword = (TextView) signInView.findViewById(R.id.fs_textview_forgot_password);
    // The forgot link and the login button share one listener, which branches on the view id.
    mTvForgotPassword.setOnClickListener(clickListener);

    mTvLogin = (TextView) signInView.findViewById(R.id.fs_textview_login);
    mTvLogin.setOnClickListener(clickListener);

    mEtEmailId = (EditText) signInView.findViewById(R.id.fs_edittext_email);
    // The watchers clear a field's error as soon as the user types something other than
    // whitespace.
    mEtEmailId.addTextChangedListener(emailTextWatcher);

    mEtPassword = (EditText) signInView.findViewById(R.id.fs_edittext_password);
    mEtPassword.addTextChangedListener(passwordTextWatcher);

    mEmailTILayout = (TextInputLayout) signInView.findViewById(R.id.fsi_input_layout_email);

    mPasswordTILayout = (TextInputLayout) signInView.findViewById(R.id.fsi_input_layout_password);

    return signInView;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    // A host that does not implement the listener fails at attach time instead of later, when a
    // response is delivered.
    if (!(context instanceof SignupFragment.OnCompleteListener)) {
      throw new RuntimeException(context.toString() + " must implement OnCompleteListener");
    }

    mCompleteListener = (SignupFragment.OnCompleteListener) context;
    mContext = context;

    HashMap<String, Object> eventParams = new HashMap<String, Object>();
    eventParams.put("deviceId", Singleton.getInstance().userinfo.deviceid);
    HIQWizRocketLayer.getInstance().pushEvents("Login Screen Loaded", eventParams);
    // Falls back to false when the argument key is missing.
    mIsSpacingRequired = getArguments().getBoolean("isSpacingRequired", false);
  }

  @Override
  public void onDetach() {
    super.onDetach();
    mCompleteListener = null;
  }

  /**
   * The forgot link only switches the form into reset mode. The login/reset button either logs in
   * or requests a password reset, depending on mIsSignIn.
   */
  private View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if (v.getId() == R.id.fs_textview_forgot_password) {
        mIsSignIn = false;
        changeUi();
      } else if (v.getId() == R.id.fs_textview_login) {
        if (mIsSignIn) {
          /* - Login - */
          HashMap<String, Object> eventParams = new HashMap<String, Object>();
          // The cast requires the host to be a LoginScreen; any other host throws
          // ClassCastException here.
          eventParams.put("source", ((LoginScreen) mContext).reviewFrm);
          eventParams.put("deviceId", Singleton.getInstance().userinfo.deviceid);
          eventParams.put("email", mEtEmailId.getText().toString());
          // The analytics events are sent before the connectivity and validation checks, so they
          // are recorded even for attempts that never reach the server.
          HIQWizRocketLayer.getInstance().pushEvents("Login", eventParams);
          HIQUtil.sendEventToGAFromObject("Login", "Login in Android", eventParams);
          if (HIQUtil.isNetworkAvailable()) {
            mEmail = mEtEmailId.getText().toString();
            mPassword = mEtPassword.getText().toString();
            // Checks run in this order: email not empty, email format, then password not empty.
            // The first failure sets its error and stops. For example, "abc" passes the empty
            // check, fails the format check, and shows "Please enter valid Email Id" with no
            // request sent.
            if (!mEmail.equals("")) {
              if (HIQUtil.isEmailValid(mEmail)) {
                mEmailTILayout.setErrorEnabled(false);
                if (!mPassword.equals("")) {
                  // The LoginTask constructor assigns pd before the task runs, so a second tap
                  // while a login is pending skips this block.
                  if (pd == null) {
                    HIQUtil.hideKeyboard(mContext, mEtEmailId);
                    mPasswordTILayout.setErrorEnabled(false);
                    (new LoginTask()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                  }
                } else {
                  mPasswordTILayout.setError("Enter your password");
                }
              } else {
                mEmailTILayout.setError("Please enter valid Email Id");
              }
            } else {
              mEmailTILayout.setError("Enter your Email Id");
            }
          } else {
            HIQUtil.showErrorPopUp(getString(R.string.no_internet_msg), false, getString(R.string.ok), mContext);
          }

        } else {
          /* - Forgot Password - */

          mEmail = mEtEmailId.getText().toString();
          HashMap<String, Object> valObj = new HashMap<String, Object>();
          valObj.put("source", ((LoginScreen) mContext).reviewFrm);
          valObj.put("email", mEtEmailId.getText().toString());
          HIQWizRocketLayer.getInstance().pushEvents("Reset Password", valObj);
          HIQUtil.sendEventToGAFromObject("Reset Password", "Reset Password in Android", valObj);
          if (HIQUtil.isNetworkAvailable()) {
            // These are the same email checks as the login path; the password field is hidden in
            // this mode and is not read.
            if (!mEmail.equals("")) {
              if (HIQUtil.isEmailValid(mEmail)) {
                HIQUtil.hideKeyboard(mContext, mEtEmailId);
                mEmailTILayout.setErrorEnabled(false);
                (new GetForgotPwdTask()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
              } else {
                mEmailTILayout.setError("Please enter valid Email Id");
              }
            } else {
              mEmailTILayout.setError("Enter your Email Id");
            }
          } else {
            HIQUtil.showErrorPopUp(getString(R.string.no_internet_msg), false, getString(R.string.ok), mContext);
          }

        }
      }
    }
  };

  /**
   * Switches the visible form to match mIsSignIn. Reset mode hides the password field and the
   * forgot link and relabels the button.
   */
  private void changeUi() {
    if (mIsSignIn) {
      mTvHeader.setText("Sign In");
      mEtPassword.setVisibility(View.VISIBLE);
      mTvForgotPassword.setVisibility(View.VISIBLE);
      mTvLogin.setText("LOGIN");
      mTvHeader.requestFocus();

    } else {

      // These events are pushed each time the reset form is shown.
      HIQWizRocketLayer.getInstance().pushEvents("Forgot Password Screen Loaded", new HashMap<String, Object>());


      HashMap<String, Object> eventParams = new HashMap<String, Object>();
      eventParams.put("source", ((LoginScreen) mContext).reviewFrm);
      HIQWizRocketLayer.getInstance().pushEvents("Forgot Password Clicked", eventParams);
      HIQUtil.sendEventToGAFromObject("Forgot Password Clicked", "Forgot Password Clicked in Android", eventParams);
      mTvHeader.setText("Forgot Password");
      mEtPassword.setVisibility(View.GONE);
      mTvForgotPassword.setVisibility(View.GONE);
      mTvLogin.setText("RESET");

    }
    // Clears errors left over from the other mode, for example a password error that would
    // otherwise stay after switching.
    mEmailTILayout.setErrorEnabled(false);
    mPasswordTILayout.setErrorEnabled(false);
  }

  @Override
  public void onSuccess(int requestId, String requestUrl, String requestType, String response) {

  }

  /**
   * Branches on the request id. A non-null response is passed to the listener before the dialog is
   * dismissed. A null response dismisses the dialog and shows an invalid-response popup.
   */
  @Override
  public void onSuccess(int requestId, String requestUrl, String response) {
    try {
      if (requestId == RequestId.HIQ_LOGIN.getId()) {
        // If the fragment is detached, mCompleteListener is null, so even a valid login response
        // takes the else branch. That branch only dismisses the dialog, and shows the popup only
        // while an activity is present.
        if (response != null && mCompleteListener != null) {
          mCompleteListener.onComplete(response);
          if (getActivity() != null) {
            if (pd != null) {
              pd.dismiss();
              pd = null;
            }
          }
        } else {
          if (getActivity() != null) {
            if (pd != null) {
              pd.dismiss();
              pd = null;
            }
          }

          // getString needs the fragment to be attached; calling it while detached throws
          // IllegalStateException.
          if (getActivity() != null) {
            HIQUtil.showErrorPopUp(getString(R.string.invalid_server_response), false, getString(R.string.ok), mContext);
          }
        }
      } else if (requestId == RequestId.FORGOT_PASSWORD.getId()) {
        if (response != null) {
          if (mCompleteListener != null) {
            mCompleteListener.onForgotPassword(response);
          }
          if (getActivity() != null) {
            if (pd != null) {
              pd.dismiss();
              pd = null;
            }
          }
        } else {
          if (getActivity() != null) {
            if (pd != null) {
              pd.dismiss();
              pd = null;
            }
          }

          if (getActivity() != null) {
            HIQUtil.showErrorPopUp(getString(R.string.invalid_server_response), false, getString(R.string.ok), mContext);
          }
        }
      }
    } catch (Exception e) {
      ExceptionUtils.logException(e);
    }
  }

  @Override
  public void onSuccess(int requestId, String requestUrl, String response, Object object, View view) {

  }

  @Override
  public void onProgress(int current, int total) {

  }

  /**
   * Dismisses the dialog first, then picks a message. Status 405 or 422 means bad input: a popup
   * for login, or an error on the email field for reset. Any other status shows a generic popup.
   * For example, a 422 on HIQ_LOGIN shows "Invalid Email Id or Password".
   */
  @Override
  public void onFailure(int statusCode, int requestId, String requestTag, Exception exception) {
    if (getActivity() != null) {
      if (pd != null) {
        pd.dismiss();
        pd = null;
      }
    }
    // Once detached, the UI calls below would fail, so the method stops here.
    if (getActivity() == null) {
      return;
    }
    if (HIQUtil.isNetworkAvailable()) {
      if (statusCode == 405 || statusCode == 422) {
        if (requestId == RequestId.HIQ_LOGIN.getId()) {
          HIQUtil.showErrorPopUp("Invalid Email Id or Password", false, getString(R.string.ok), mContext);
        } else if (requestId == RequestId.FORGOT_PASSWORD.getId()) {
          mEmailTILayout.setError("Invalid Email Id");
        }
      } else {
        HIQUtil.showErrorPopUp("Please use FB and Username/Email id for Login!", false, getString(R.string.ok), mContext);
      }
    } else {
      HIQUtil.showErrorPopUp(getString(R.string.no_internet_msg), false, getString(R.string.ok), mContext);
    }
  }

  /**
   * Returns the form to login mode; isResetRequired lets a caller check whether reset mode is
   * showing before calling this.
   */
  public void reset() {
    mIsSignIn = true;
    changeUi();
  }

  public boolean isResetRequired() {
    return !mIsSignIn;
  }

  /**
   * The constructor runs on the tapping thread and assigns pd. onPreExecute shows the dialog.
   * doInBackground builds the JSON body with email and password. onPostExecute posts the body if
   * it was built.
   */
  private class LoginTask extends AsyncTask<Void, Void, Void> {

    StringEntity se = null;
    Exception exception = null;

    public LoginTask() {
      // Assigning pd here, before executeOnExecutor, is what makes the pd == null check in the
      // click handler see the login as already running.
      pd = new ProgressDialog(mContext);
    }

    @Override
    protected void onPreExecute() {
      pd.setMessage(getString(R.string.load_message));
      pd.setCancelable(false);
      pd.show();
      super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
      try {
        JSONObject jObj = new JSONObject();
        jObj.put("email", mEmail);
        jObj.put("password", mPassword);
        // StringEntity(String) encodes with the default charset, and its constructor declares
        // UnsupportedEncodingException, so the shared catch covers it.
        se = new StringEntity(jObj.toString());
      } catch (JSONException | UnsupportedEncodingException e) {
        HIQLog.e("Exception", e);
        exception = e;
      }
      return null;
    }

    @Override
    protected void onPostExecute(Void result) {
      super.onPostExecute(result);
      // A failure while building the body is forwarded to the exception handler; se then stays
      // null and no request is posted.
      if (exception != null) {
        HIQExceptionHandler.getInstance().sendException(mContext, exception);
      }

      if (se != null) {
        // The response returns to this fragment's onSuccess or onFailure tagged with HIQ_LOGIN,
        // which selects the login branch there.
        NetworkManager networkManager = new NetworkManager(mContext, HIQConstant.LOGIN, SignInFragment.this, RequestId.HIQ_LOGIN);
        networkManager.executePost(se);
      }
    }

  }

  /**
   * Unlike LoginTask, the dialog is created and shown in the constructor, and the body holds only
   * the email.
   */
  private class GetForgotPwdTask extends AsyncTask<Void, Void, Void> {

    StringEntity se = null;
    Exception exception = null;

    public GetForgotPwdTask() {
      pd = new ProgressDialog(mContext);
      pd.setMessage(getResources().getString(R.string.load_message));
      pd.setCancelable(false);
      pd.show();
    }

    @Override
    protected Void doInBackground(Void... params) {
      try {
        JSONObject jObj = new JSONObject();
        jObj.put("email", mEmail);
        se = new StringEntity(jObj.toString());
      } catch (JSONException | UnsupportedEncodingException e) {
        HIQLog.e("Exception", e);
        exception = e;
      }

      return null;
    }

    @Override
    protected void onPostExecute(Void result) {
      super.onPostExecute(result);
      if (exception != null) {
        HIQExceptionHandler.getInstance().sendException(mContext, exception);
      }

      if (se != null) {
        // Connectivity is checked again because it can change while the body is being built. In
        // the offline branch the dialog is dismissed.
        if (HIQUtil.isNetworkAvailable()) {
          // FORGOT_PASSWORD selects the branch in onSuccess that calls onForgotPassword on the
          // listener.
          NetworkManager networkManager = new NetworkManager(mContext, HIQConstant.FORGOT_PWD, SignInFragment.this, RequestId.FORGOT_PASSWORD);
          networkManager.executePost(se);
        } else {
          if (pd != null) {
            pd.dismiss();
            pd = null;
          }
          HIQUtil.showErrorPopUp(getString(R.string.no_internet_msg), false, getString(R.string.ok), mContext);
        }
      }
    }

  }

  /**
   * Clears the email error only when the trimmed text is non-empty. Typing a single space leaves
   * the error showing.
   */
  private TextWatcher emailTextWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
      if (s.toString().trim().length() > 0) {
        mEmailTILayout.setErrorEnabled(false);
      }
    }
  };
  /**
   * Same rule as the email watcher: whitespace-only input keeps the password error visible.
   */
  private TextWatcher passwordTextWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
      if (s.toString().trim().length() > 0) {
        mPasswordTILayout.setErrorEnabled(false);
      }
    }
  };
}
