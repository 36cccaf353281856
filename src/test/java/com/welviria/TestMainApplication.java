package com.welviria;

import com.facebook.FacebookSdk;

/**
 * What Robolectric starts in place of MainApplication under test: the same start, with the Facebook
 * SDK's background calls (settings, event logging) kept off the network.
 */
public class TestMainApplication extends MainApplication {
    @Override
    public void onCreate() {
        FacebookSdk.setExecutor(command -> { });
        super.onCreate();
    }
}
