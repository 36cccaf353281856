/*
 * Checks under Robolectric that the launcher intent opens MainActivity, that the started app's
 * React context holds all nine native modules under their names, and that its current activity is
 * the one started.
 */
package com.welviria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Intent;

import com.facebook.react.bridge.ReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherStartsMainActivityWithTheNineModules() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Read from the app's launcher entry, so another activity taking that role fails here.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        ReactContext context = RunningApp.context();
        for (String name : new String[]{"Welviria", "ToastModule", "ShareModel", "SplashModule", "StoreModule",
                "UmengModule", "CheckJsModule", "SystemInfoModule", "UpdateCheckModule"}) {
            // An unknown name gives null and fails with a NullPointerException; a known one must
            // report the same name.
            assertEquals(name, context.getNativeModule(name).getName());
        }
        assertSame(activity, context.getCurrentActivity());
    }
}
