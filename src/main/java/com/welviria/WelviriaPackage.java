/*
 * Gives React Native the app's nine native modules, each built around the React application
 * context. JavaScript reaches each one by the name its getName returns, which is why the tests
 * look them up as Welviria, ToastModule and so on rather than by class.
 */
package com.welviria;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.welviria.share.ShareModel;
import com.welviria.splash.SplashModule;
import com.welviria.store.StoreModule;
import com.welviria.toast.ToastModule;
import com.welviria.umeng.UmengModule;
import com.welviria.version.CheckJsModule;
import com.welviria.version.SystemInfoModule;
import com.welviria.version.UpdateCheckModule;

import java.util.Arrays;
import java.util.List;

/**
 * The app's native modules, as React Native registers them for JavaScript.
 */
public class WelviriaPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A new list on each call; a module left out here cannot be found by name from JavaScript.
        return Arrays.asList(
                new WelviriaModule(reactContext),
                new ToastModule(reactContext),
                new ShareModel(reactContext),
                new SplashModule(reactContext),
                new StoreModule(reactContext),
                new UmengModule(reactContext),
                new CheckJsModule(reactContext),
                new SystemInfoModule(reactContext),
                new UpdateCheckModule(reactContext));
    }
}
