/* Stand-in for React Native (its JavaScript engine is native code that cannot load here): the
 * context native modules live in; it knows the current host activity. */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

public class ReactApplicationContext extends ContextWrapper {
    private Activity mCurrentActivity;

    public ReactApplicationContext(Context base) {
        super(base);
    }

    /** The app's React hosts pass no activity results to React, so there is nothing to tell. */
    public void addActivityEventListener(ActivityEventListener listener) {
    }

    public void setCurrentActivity(Activity activity) {
        mCurrentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public boolean startActivityForResult(Intent intent, int code, Bundle bundle) {
        if (mCurrentActivity == null) {
            return false;
        }
        mCurrentActivity.startActivityForResult(intent, code, bundle);
        return true;
    }
}
