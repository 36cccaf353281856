/*
 * Stand-in for ShareSDK's MobSDK (not served): holds the application context the share calls use.
 */
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
