/* Stand-in for React Native (its JavaScript engine is native code that cannot load here):
 * where the host activity is in its lifecycle. */
package com.facebook.react;

public enum LifecycleState {
    RESUMED
}
