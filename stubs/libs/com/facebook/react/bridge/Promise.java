/* Stand-in for React Native (its JavaScript engine is native code that cannot load here): the
 * answer a native module method gives JavaScript. */
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    /** JavaScript would see the error; none runs here. */
    default void reject(String code, String message) {
    }
}
