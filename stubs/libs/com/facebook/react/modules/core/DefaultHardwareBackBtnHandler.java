/* Stand-in for React Native (its JavaScript engine is native code that cannot load here): called
 * when JavaScript does not handle the back button. */
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {
    void invokeDefaultOnBackPressed();
}
