/*
 * Tests the toast, splash and Umeng modules against a freshly started app, with Umeng's
 * MobclickAgent replaced by a shadow that records each onEventObject call instead of sending it.
 */
package com.welviria;

import static com.welviria.RunningApp.module;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.welviria.splash.SplashModule;
import com.welviria.toast.ToastModule;
import com.welviria.umeng.UmengModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * instrumentedPackages makes Robolectric load the Umeng analytics classes so that the Analytics
 * shadow can replace them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SmallModulesTest.Analytics.class, instrumentedPackages = "com.umeng.analytics")
public class SmallModulesTest {
    private MainActivity activity;

    /** Umeng's analytics service: what the app hands it is the result. */
    @Implements(MobclickAgent.class)
    public static class Analytics {
        /**
         * Static, so it outlives a single test; startApp clears it before each one, so only that
         * test's calls are counted.
         */
        static final List<Object[]> events = new ArrayList<>();

        @Implementation
        public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
            events.add(new Object[]{context, eventId, map});
        }
    }

    @Before
    public void startApp() {
        Analytics.events.clear();
        activity = RunningApp.start();
    }

    @Test
    public void showToastShowsALongToast() {
        ToastModule toast = module("ToastModule");
        toast.showToast("Saved");

        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        // ShadowToast reads the latest toast Robolectric recorded, text and duration alike.
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

        // Starts and destroys a second MainActivity; the toast call after it must still show.
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        toast.showToast("Saved again");
        assertEquals("with no activity left", "Saved again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hideSplashHidesMainActivitysSplashAndFinishActivityFinishes() throws Exception {
        // MainActivity showed the splash in onCreate, so it is the latest dialog Robolectric
        // recorded.
        Dialog splash = ShadowDialog.getLatestDialog();
        assertSame(activity, splash.getOwnerActivity());
        assertTrue(splash.isShowing());

        SplashModule splashModule = module("SplashModule");
        // The check right after shows the dialog is gone before hideSplash returns.
        splashModule.hideSplash();
        assertFalse(splash.isShowing());

        splashModule.finishActivity();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onEventSendsTheEventIdAndTheOtherFieldsTrimmed() {
        // MainApplication.onCreate has already called UMConfigure.init.
        assertTrue("the app starts Umeng", UMConfigure.getInitStatus());
        UmengModule umeng = module("UmengModule");
        // Field values are trimmed and turned into strings: " home " becomes "home" and 3 becomes
        // "3", while eventId leaves the map and becomes the event id.
        umeng.onEvent("{\"eventId\":\"share\",\"page\":\" home \",\"count\":3}");

        Map<String, Object> fields = new HashMap<>();
        fields.put("page", "home");
        fields.put("count", "3");
        assertEquals(1, Analytics.events.size());
        // The current activity, not the application, is passed as the context.
        assertSame(activity, Analytics.events.get(0)[0]);
        assertEquals("share", Analytics.events.get(0)[1]);
        assertEquals(fields, Analytics.events.get(0)[2]);

        // Text that is not JSON records nothing, and the call returns without throwing.
        umeng.onEvent("not json");
        assertEquals(1, Analytics.events.size());
    }
}
