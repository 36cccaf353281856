/*
 * Starts the process-wide libraries in onCreate and exposes one ReactNativeHost, whose package
 * list supplies the app's native modules and whose bundle choice decides which JS code runs.
 */
package com.welviria;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.lzy.okgo.OkGo;
import com.mob.MobSDK;
import com.tencent.mmkv.MMKV;
import com.umeng.commonsdk.UMConfigure;
import com.welviria.utils.Utils;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {

    /**
     * 当前 JS 包的版本，检查 JS 更新后为 "(jsVersion/最新jsVersion)"；作为读取 "version" 的默认值，不能为 null
     */
    public static String JsVersion = "";

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            // A single package: the app's own modules all come from WelviriaPackage.
            return Collections.singletonList(new WelviriaPackage());
        }

        @Override
        protected String getJSBundleFile() {
            // 已下载的 JS 包（CheckJsUpdate 写入）存在时运行它，否则运行 assets 中的包
            String bundle = Utils.getJSBundleFileInternal(MainApplication.this);
            // The existence check runs each time React Native asks for the bundle file, so the
            // choice follows whatever is on disk at that moment.
            return new File(bundle).exists() ? bundle : null;
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // MMKV is set up first; MmKvUtils reads MMKV.defaultMMKV(), which needs this to have run.
        MMKV.initialize(this);
        MobSDK.init(this);
        FacebookSdk.sdkInitialize(this);
        OkGo.getInstance().init(this);
        // The channel is fixed as GooglePlay, and the last argument, the push secret, is null.
        UMConfigure.init(this, getString(R.string.umeng_app_key), "GooglePlay", UMConfigure.DEVICE_TYPE_PHONE, null);
    }
}
