/*
 * Tests SystemInfoModule.getSystemInfo through the value it resolves: the app version, the OS
 * release, manufacturer and model joined by a space, and jsVersion. One test stores a version
 * under the MMKV key "version" and expects it back. The other stores none and expects
 * MainApplication.JsVersion, the version recorded by the running bundle's update check.
 */
package com.welviria.version;

import static com.welviria.RunningApp.module;
import static com.welviria.RunningApp.resolved;
import static org.junit.Assert.assertEquals;

import android.os.Build;

import com.facebook.react.bridge.ReadableMap;
import com.welviria.MainApplication;
import com.welviria.RunningApp;
import com.welviria.utils.MmKvUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SystemInfoModuleTest {
    private SystemInfoModule systemInfo;

    @Before
    public void startApp() {
        RunningApp.start();
        systemInfo = module("SystemInfoModule");
    }

    @Test
    public void reportsAppSystemDeviceAndStoredJsVersion() {
        // The JS version stored under "version" is what the map reports when it is set.
        MmKvUtils.getInstance().getMmKv().encode("version", "2.3.1");

        ReadableMap info = (ReadableMap) resolved(systemInfo::getSystemInfo);

        assertEquals("1.0.0", info.getString("currentVersion"));
        assertEquals(Build.VERSION.RELEASE, info.getString("systemVersion"));
        assertEquals(Build.MANUFACTURER + " " + Build.MODEL, info.getString("deviceModel"));
        assertEquals("2.3.1", info.getString("jsVersion"));
    }

    @Test
    public void jsVersionFallsBackToTheRunningBundlesVersion() {
        // The static field is reset in finally, so a failing assertion still leaves it empty for
        // later tests.
        MainApplication.JsVersion = "(4/4)";
        try {
            ReadableMap info = (ReadableMap) resolved(systemInfo::getSystemInfo);

            assertEquals("(4/4)", info.getString("jsVersion"));
        } finally {
            MainApplication.JsVersion = "";
        }
    }
}
