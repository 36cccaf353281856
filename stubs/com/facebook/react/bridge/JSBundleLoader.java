/*
 * Stand-in for React Native's host (not rebuilt here): where a JS bundle is loaded from. No
 * JavaScript engine runs here, so loading gives the bundle's source URL, as React Native's does.
 */
package com.facebook.react.bridge;

import android.content.Context;

public class JSBundleLoader {
    private final String mSourceURL;

    private JSBundleLoader(String sourceURL) {
        mSourceURL = sourceURL;
    }

    public static JSBundleLoader createAssetLoader(Context context, String assetUrl, boolean loadSynchronously) {
        return new JSBundleLoader(assetUrl);
    }

    public static JSBundleLoader createFileLoader(String fileName) {
        return new JSBundleLoader(fileName);
    }

    public String loadScript() {
        return mSourceURL;
    }
}
