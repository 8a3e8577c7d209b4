/* Stand-in for React Native (its JavaScript engine is native code that cannot load here): the
 * type of a map value. */
package com.facebook.react.bridge;

public enum ReadableType {
    Null,
    Boolean,
    Number,
    String,
    Map
}
