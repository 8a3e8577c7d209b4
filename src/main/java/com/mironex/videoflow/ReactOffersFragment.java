package com.mironex.videoflow;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;
import com.mironex.videoreviews.VideoPlayLoop;

/**
 * Full-screen dialog hosting the React "Offers" component, where a hotel video reviewer picks an
 * offer; it runs on the ReactInstanceManager of its VideoPlayLoop host, and the choice comes back
 * through DeeplinkModule.ReturnResult to VideoPlayLoop.offersResult, which dismisses it.
 */
public class ReactOffersFragment extends DialogFragment {

    private ReactRootView mReactRootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ReactRootView reactRootView = new ReactRootView(getActivity());
        reactRootView.startReactApplication(((VideoPlayLoop) getActivity()).mReactInstanceManager,
                getComponentName(), null);
        mReactRootView = reactRootView;
        return reactRootView;
    }

    @Override
    public void onDestroyView() {
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
            mReactRootView = null;
        }
        super.onDestroyView();
    }

    protected String getComponentName() {
        return "Offers";
    }
}
