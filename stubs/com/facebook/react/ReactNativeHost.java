/*
 * Stand-in for React Native's host (not rebuilt here): builds the instance manager from the app's
 * packages, loading the bundle file that the app names, else the bundle shipped in the assets.
 */
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.JSBundleLoader;

import java.util.List;

public abstract class ReactNativeHost {
    private final Application mApplication;
    private ReactInstanceManager mReactInstanceManager;

    protected ReactNativeHost(Application application) {
        mApplication = application;
    }

    public ReactInstanceManager getReactInstanceManager() {
        if (mReactInstanceManager == null) {
            String jsBundleFile = getJSBundleFile();
            mReactInstanceManager = new ReactInstanceManager(mApplication, getPackages(), jsBundleFile != null
                    ? JSBundleLoader.createFileLoader(jsBundleFile)
                    : JSBundleLoader.createAssetLoader(mApplication, "assets://index.android.bundle", true));
        }
        return mReactInstanceManager;
    }

    /** The JS bundle file to run, or null for the bundle in the assets. */
    protected String getJSBundleFile() {
        return null;
    }

    protected abstract List<ReactPackage> getPackages();
}
