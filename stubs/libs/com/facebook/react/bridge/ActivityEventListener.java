/* Stand-in for React Native (its JavaScript engine is native code that cannot load here): told
 * of activity results the React context receives. */
package com.facebook.react.bridge;

import android.content.Intent;

public interface ActivityEventListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
