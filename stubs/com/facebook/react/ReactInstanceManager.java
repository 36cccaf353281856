/*
 * Stand-in for React Native's host (not rebuilt here): creates a React context from the bundle
 * loader and each package's modules, and hands it the activity and its results.
 */
package com.facebook.react;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import java.util.List;

public class ReactInstanceManager {
    private final Context mApplicationContext;
    private final List<ReactPackage> mPackages;
    private JSBundleLoader mBundleLoader;
    private ReactContext mCurrentReactContext;
    private Activity mCurrentActivity;

    ReactInstanceManager(Context applicationContext, List<ReactPackage> packages, JSBundleLoader bundleLoader) {
        mApplicationContext = applicationContext;
        mPackages = packages;
        mBundleLoader = bundleLoader;
    }

    /** Replaces the current context with a new one that runs the loader's bundle. */
    public void recreateReactContextInBackground() {
        ReactApplicationContext context = new ReactApplicationContext(mApplicationContext);
        context.setSourceURL(mBundleLoader.loadScript());
        for (ReactPackage reactPackage : mPackages) {
            context.registerNativeModules(reactPackage.createNativeModules(context));
        }
        if (mCurrentActivity != null) {
            context.onHostResume(mCurrentActivity);
        }
        mCurrentReactContext = context;
    }

    public ReactContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    public void onHostResume(Activity activity) {
        mCurrentActivity = activity;
        mCurrentReactContext.onHostResume(activity);
    }

    /** The activity is gone: the context has no current activity until one resumes. */
    public void onHostDestroy(Activity activity) {
        if (activity == mCurrentActivity) {
            mCurrentActivity = null;
            mCurrentReactContext.onHostDestroy();
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mCurrentReactContext.onActivityResult(activity, requestCode, resultCode, data);
    }
}
