/*
 * Hosts the React Native "HomeWall" application inside a fragment, using the ReactInstanceManager
 * held by the HIQHomeScreen host. onAttach creates the root view and starts the app, onCreateView
 * returns that same view, and onDestroy unmounts it. If starting fails, onCreateView returns null
 * and the fragment has no view.
 */
package com.mironex.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.mironex.HIQHomeScreen;

public class ReactFragment extends Fragment {

    private ReactRootView mReactRootView;
    private ReactInstanceManager mReactInstanceManager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The root view is kept across re-attach, and the application is started only when the
        // root view is created. A failure is logged and the root view is dropped.
        try {
            if (mReactRootView == null) {
                mReactRootView = new ReactRootView(getActivity());

                // The host must be an HIQHomeScreen; any other host throws here, and the catch
                // below then drops the root view that was just created.
                mReactInstanceManager = ((HIQHomeScreen) getActivity()).mReactInstanceManager;

                mReactRootView.startReactApplication(mReactInstanceManager, "HomeWall", null);
            }
        }catch (Exception e){
            Log.e("ReactFragment", "Failed to start HomeWall", e);
            mReactRootView = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
            mReactRootView = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Returns the view built in onAttach, so attach must come first; after a failed start this
        // is null.
        return mReactRootView;
    }
}
