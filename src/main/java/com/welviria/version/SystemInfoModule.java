/*
 * Answers a JavaScript promise with a map of device model, OS version, app version name and JS
 * bundle version. The JS version is read from MMKV under "version" and defaults to
 * MainApplication.JsVersion, the "(current/target)" label that CheckJsUpdate sets.
 */
package com.welviria.version;

import android.util.Log;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.welviria.MainApplication;
import com.welviria.utils.MmKvUtils;
import com.welviria.utils.Utils;

public class SystemInfoModule extends ReactContextBaseJavaModule {

    public static final String TAG = "SystemInfoModule";
    public SystemInfoModule(@Nullable ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void getSystemInfo(Promise promise) {
        WritableMap map = Arguments.createMap();
        String deviceModel = Utils.getModel();
        String systemVersion = Utils.getSystemVersion();
        // Uses the current activity as the context. It can be absent when no activity is attached
        // to the React instance.
        String currentVersion = Utils.getVersionName(getCurrentActivity());
        // If no "version" key is stored, the label set during the update check is used. Before any
        // check finishes, that label is whatever MainApplication initialises it to.
        String version = MmKvUtils
                .getInstance()
                .getMmKv()
                .decodeString("version", MainApplication.JsVersion);
        map.putString("currentVersion", currentVersion);
        map.putString("systemVersion", systemVersion);
        map.putString("deviceModel", deviceModel);
        map.putString("jsVersion", version);
        Log.d(TAG, "getSystemInfo: "+map.toString());
        promise.resolve(map);
    }

    @Override
    public String getName() {
        return TAG;
    }

    /**
     * Runs synchronously on the JavaScript thread and returns a fixed string without using a
     * promise.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String test(){
        return "hehe";
    }
}
