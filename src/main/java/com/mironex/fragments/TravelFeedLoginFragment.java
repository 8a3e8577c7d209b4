/*
 * A small entry fragment whose signup and sign-in views both open LoginScreen with "review_from"
 * set to "homeScreen" and a custom transition.
 */
package com.mironex.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mironex.LoginScreen;
import com.mironex.R;

public class TravelFeedLoginFragment extends Fragment implements View.OnClickListener {
    private Context mContext;


    public static TravelFeedLoginFragment newInstance() {
        return new TravelFeedLoginFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login_tf, container,
                false);
        View signup;
        View mVwsignin1 = rootView.findViewById(R.id.signup_btn);
        signup = rootView.findViewById(R.id.fl_textview_sign_in);
        mVwsignin1.setOnClickListener(this);
        signup.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        mContext =activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * The view id is not checked, so both views open the same screen; overridePendingTransition
     * follows startActivity so the animation applies to this launch.
     */
    @Override
    public void onClick(View v) {

        Intent oLoginScrenIntent = new Intent(getActivity(), LoginScreen.class);
        oLoginScrenIntent.putExtra("review_from", "homeScreen");
        startActivity(oLoginScrenIntent);
        getActivity().overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
    }
}
