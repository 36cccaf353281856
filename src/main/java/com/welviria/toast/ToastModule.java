package com.welviria.toast;

import android.widget.Toast;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * 统一提示框
 */
public class ToastModule extends ReactContextBaseJavaModule {

    public ToastModule(ReactApplicationContext context) {
        super(context);
    }

    @ReactMethod
    public void showToast(String message) {
        // Uses the long duration; the call returns nothing to JavaScript. The app's context shows it
        // with or without an activity in the foreground.
        Toast.makeText(getReactApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Renaming this breaks JavaScript callers.
     */
    @Override
    public String getName() {
        return "ToastModule";
    }
}
