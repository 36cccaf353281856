/*
 * Opens the React Native screen, covers it with the splash dialog, and starts the JS update check
 * with a fingerprint of the bundle on disk.
 */
package com.welviria;

import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.welviria.utils.AppUtils;
import com.welviria.utils.Utils;
import com.welviria.version.CheckJsUpdate;
import com.welviria.view.SplashScreen;

import java.io.File;

public class MainActivity extends ReactActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // false keeps the status bar; the dialog stays until SplashScreen.hide removes it.
        SplashScreen.show(this, false);
        // 用已下载 JS 包的 md5 检查 JS 更新；还没有下载过时 md5 为空
        File bundle = new File(Utils.getJSBundleFileInternal(this));
        CheckJsUpdate.getInstance(this, bundle.exists() ? AppUtils.getFileMd5(bundle) : "");
    }
}
