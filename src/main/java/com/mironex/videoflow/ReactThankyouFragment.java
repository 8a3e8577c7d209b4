package com.mironex.videoflow;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;
import com.mironex.VideoThankYouActivity;

/**
 * Hosts the React "VideoThankYou" component shown once a video review is uploaded, on the
 * ReactInstanceManager of its VideoThankYouActivity host. The fragment arguments (destination,
 * object_name, objectId, destinationId, object_type) are the component's launch options.
 */
public class ReactThankyouFragment extends Fragment {

    private ReactRootView mReactRootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ReactRootView reactRootView = new ReactRootView(getActivity());
        mReactRootView = reactRootView;
        reactRootView.startReactApplication(((VideoThankYouActivity) getActivity()).mReactInstanceManager,
                "VideoThankYou", getArguments());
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
}
