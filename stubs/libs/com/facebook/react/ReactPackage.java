/* Stand-in for React Native (its JavaScript engine is native code that cannot load here):
 * a set of native modules offered to JavaScript. */
package com.facebook.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

public interface ReactPackage {
    List<NativeModule> createNativeModules(ReactApplicationContext reactContext);
}
