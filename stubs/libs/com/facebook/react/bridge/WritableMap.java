/* Stand-in for React Native (its JavaScript engine is native code that cannot load here): a map
 * passed to JavaScript. */
package com.facebook.react.bridge;

public interface WritableMap extends ReadableMap {
    void putInt(String key, int value);

    void putString(String key, String value);

    void putMap(String key, WritableMap value);
}
