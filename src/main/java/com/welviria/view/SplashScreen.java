/*
 * Shows and hides a launch-screen dialog tracked in one static field, running both on the
 * activity's UI thread so callers may be on any thread.
 */
package com.welviria.view;

import android.app.Activity;
import android.app.Dialog;

import com.welviria.R;

/**
 * 启动页：在 activity 上盖一个对话框，直到 hide；同一个 activity 上只盖一个
 */
public class SplashScreen {
    private static Dialog splashDialog;

    public static void show(Activity activity, boolean fullScreen) {
        activity.runOnUiThread(() -> {
            // A repeat show for the same activity while the splash is up does nothing; for another
            // activity, a new dialog replaces the field.
            if (splashDialog != null && splashDialog.isShowing() && splashDialog.getOwnerActivity() == activity) {
                return;
            }
            splashDialog = new Dialog(activity, fullScreen
                    ? android.R.style.Theme_Black_NoTitleBar_Fullscreen
                    : android.R.style.Theme_Black_NoTitleBar);
            splashDialog.setOwnerActivity(activity);
            splashDialog.setContentView(R.layout.launch_screen);
            // Not cancelable, so the back key cannot close it.
            splashDialog.setCancelable(false);
            splashDialog.show();
        });
    }

    public static void hide(Activity activity) {
        activity.runOnUiThread(() -> {
            if (splashDialog != null && splashDialog.isShowing()) {
                splashDialog.dismiss();
            }
            // Cleared even when nothing was showing, so the next show builds a new dialog.
            splashDialog = null;
        });
    }
}
