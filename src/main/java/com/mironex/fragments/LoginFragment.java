/*
 * Hosts either the sign-up or the sign-in form in the lsn_fragment child container, choosing
 * sign-up when the SplashActivity shared preferences hold a non-empty registration_id.
 * CreateTopViewForHome swaps the logo for the travel feed text, but only if it is called before
 * the view is created. The parent can ask doesRequireBack and then call resetSignInUI to let the
 * sign-in form handle a back press.
 */
package com.mironex.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mironex.R;
import com.mironex.SplashActivity;

public class LoginFragment extends Fragment {
    private Context mContext;
    private SignInFragment mSignInFragment = null;
    private SignupFragment mSignUpFragment = null;
    /**
     * Read only in onCreateView, so setting it later has no effect on a view already built.
     */
    private boolean m_bForhome=false;

    public void CreateTopViewForHome(){
        m_bForhome=true;
    }
    public LoginFragment() {
        // Required empty public constructor
    }

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View loginView = inflater.inflate(R.layout.fragment_login, container, false);
        if(m_bForhome){
            loginView.findViewById(R.id.rlLogoLyt).setVisibility(View.GONE);
            loginView.findViewById(R.id.travelFeedText).setVisibility(View.VISIBLE);
        }

        // The preferences file is named after SplashActivity's simple class name; a missing key
        // yields "" and so leads to the sign-in form.
        String regId = mContext.getSharedPreferences(SplashActivity.class.getSimpleName(), Context.MODE_PRIVATE)
                .getString("registration_id", "");

        if (regId != null && !regId.isEmpty()) {
            mSignUpFragment = new SignupFragment();
            // Each view creation builds a new child fragment, and replace drops whichever form was
            // in the container before.
            getChildFragmentManager().beginTransaction().replace(loginView.findViewById(R.id.lsn_fragment).getId(), mSignUpFragment, "SignUp").commit();
        } else {
            mSignInFragment = SignInFragment.newInstance(false);
            getChildFragmentManager().beginTransaction().replace(loginView.findViewById(R.id.lsn_fragment).getId(), mSignInFragment, "SignIn").commit();
        }

        return loginView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Whether the sign-in screen is shown and needs a reset on back
     *
     * @return true or false
     */

    public boolean doesRequireBack() {
        // False whenever the sign-up form was chosen, since mSignInFragment is then never set.
        return (mSignInFragment != null ? mSignInFragment.isResetRequired() : false);
    }

    /**
     * Resets the sign-in screen
     */
    public void resetSignInUI() {
        // mSignInFragment is set only on the sign-in path, so call this only after doesRequireBack
        // has returned true.
        mSignInFragment.reset();
    }

    /**
     * For the sign-in text view, clears any sign-up errors and then sends a local "displaySignIn"
     * broadcast through LocalBroadcastManager.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.fl_textview_sign_in) {
                if (mSignUpFragment != null)
                    mSignUpFragment.clearErrors();
                Intent linkIntent = new Intent("displaySignIn");
                LocalBroadcastManager
                        .getInstance(mContext).sendBroadcast(linkIntent);
            }
        }
    };
}
