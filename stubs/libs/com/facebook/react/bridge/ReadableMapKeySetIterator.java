/* Stand-in for React Native (its JavaScript engine is native code that cannot load here): walks
 * the keys of a map. */
package com.facebook.react.bridge;

public interface ReadableMapKeySetIterator {
    boolean hasNextKey();

    String nextKey();
}
