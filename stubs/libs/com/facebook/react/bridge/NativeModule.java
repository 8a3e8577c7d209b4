/* Stand-in for React Native (its JavaScript engine is native code that cannot load here): a
 * native module offered to JavaScript. */
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
