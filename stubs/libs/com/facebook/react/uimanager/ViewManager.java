/* Stand-in for React Native (its JavaScript engine is native code that cannot load here): what makes
 * the native views a React component names; with no JavaScript running none is asked for. */
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
