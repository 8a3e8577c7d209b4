/*
 * Hosts the React Native "Calender" application in a fragment, using the instance manager held by
 * the HIQHomeScreen host, and returns the same root view from onCreateView. isReactLoaded stops a
 * second start on re-attach. onDestroy unmounts the app and resets both the view and the flag, so
 * a later attach starts it again.
 */
package com.mironex.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.mironex.HIQHomeScreen;

public class ReactVideoFragment extends Fragment {

    private ReactRootView mReactRootView;
    private ReactInstanceManager mReactInstanceManager;
    boolean isReactLoaded=false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if(mReactRootView==null)
            mReactRootView = new ReactRootView(getActivity());

        // Fetched again on every attach, unlike the root view. A host that is not an HIQHomeScreen
        // throws here, and nothing catches it.
        mReactInstanceManager = ((HIQHomeScreen)getActivity()).mReactInstanceManager;

        if(!isReactLoaded) {
            mReactRootView.startReactApplication(mReactInstanceManager, "Calender", null);
            isReactLoaded=true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
            mReactRootView = null;
            isReactLoaded=false;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return mReactRootView;
    }
}
