/* Stand-in for React Native (its JavaScript engine is native code that cannot load here): build()
 * creates the React context and the packages' native modules, as React Native does, and the host
 * that resumes becomes the context's current activity; no JavaScript bundle is loaded or run. */
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {
    private final ReactApplicationContext mReactContext;

    private ReactInstanceManager(Builder builder) {
        mReactContext = new ReactApplicationContext(builder.mApplication);
        for (ReactPackage reactPackage : builder.mPackages) {
            reactPackage.createNativeModules(mReactContext);
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        mReactContext.setCurrentActivity(activity);
    }

    /** No JavaScript runs here, so there is nothing to pause. */
    public void onHostPause() {
    }

    /** Tears the React context down: it no longer holds the host activity. */
    public void destroy() {
        mReactContext.setCurrentActivity(null);
    }

    /** The bundle and lifecycle settings are accepted; no bundle is loaded here. */
    public static class Builder {
        private final List<ReactPackage> mPackages = new ArrayList<ReactPackage>();
        private Application mApplication;

        public Builder setApplication(Application application) {
            mApplication = application;
            return this;
        }

        public Builder setBundleAssetName(String bundleAssetName) {
            return this;
        }

        public Builder setJSBundleFile(String jsBundleFile) {
            return this;
        }

        public Builder setJSMainModuleName(String jsMainModuleName) {
            return this;
        }

        public Builder addPackage(ReactPackage reactPackage) {
            mPackages.add(reactPackage);
            return this;
        }

        public Builder setUseDeveloperSupport(boolean useDeveloperSupport) {
            return this;
        }

        public Builder setInitialLifecycleState(LifecycleState initialLifecycleState) {
            return this;
        }

        public ReactInstanceManager build() {
            return new ReactInstanceManager(this);
        }
    }
}
