/* Stand-in for React Native (its JavaScript engine is native code that cannot load here): the view
 * a React component would render into; with no JavaScript running it stays an empty frame. */
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {
    private String mJSModuleName;

    public ReactRootView(Context context) {
        super(context);
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName, Bundle launchOptions) {
        mJSModuleName = moduleName;
    }

    public void unmountReactApplication() {
        mJSModuleName = null;
    }

    /** The component this view was started with, or null. */
    public String getJSModuleName() {
        return mJSModuleName;
    }
}
