/*
 * Exposes two calls to React Native JavaScript under the name SplashModule: one hides the splash
 * screen over the current activity, the other finishes that activity.
 */
package com.welviria.splash;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.welviria.view.SplashScreen;

import java.io.IOException;

/**
 * splash页面关闭
 */
public class SplashModule extends ReactContextBaseJavaModule {

    private static final String TAG = "SplashModule";

    /**
     * Kept from the constructor so both bridge methods can look up the activity in front at the
     * moment they are called.
     */
    private ReactApplicationContext reactApplicationContext;

    //构造方法
    public SplashModule(ReactApplicationContext reactContext) {
        super(reactContext);
        reactApplicationContext = reactContext;
    }



    /**
     * 隐藏
     */
    @ReactMethod
    public void hideSplash() throws IOException {
        // The current activity is looked up at call time and passed as is, even if none is
        // attached.
        SplashScreen.hide(reactApplicationContext.getCurrentActivity());
    }

    /**
     * 关闭当前Activity
     */
    @ReactMethod
    public void finishActivity() {
        // There may be no current activity, for example while the app is in the background, so
        // finish is called only when one exists.
        if (reactApplicationContext.getCurrentActivity() != null) {
            reactApplicationContext.getCurrentActivity().finish();
        }
    }


    @Override
    public String getName() {
        // JavaScript reaches this module as NativeModules.SplashModule.
        return "SplashModule";
    }
}
