/*
 * Checks that `StoreModule` keeps values written from JavaScript across a new React context, and
 * what each getter returns when nothing was written. `RunningApp.resolved` calls a promise-taking
 * method and returns the value it resolved with. Robolectric gives each test fresh app storage, so
 * the defaults test sees nothing from the first test.
 */
package com.welviria.store;

import static com.welviria.RunningApp.js;
import static com.welviria.RunningApp.module;
import static com.welviria.RunningApp.resolved;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.facebook.react.ReactApplication;
import com.welviria.RunningApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoreModuleTest {
    private StoreModule store;

    @Before
    public void startApp() {
        RunningApp.start();
        store = module("StoreModule");
    }

    @Test
    public void valuesWrittenFromJavaScriptReadBackAndOutliveARestart() {
        // Both promise-based setters resolve with true once the value is stored.
        assertEquals(true, resolved(p -> store.setValue(js("token", "abc123"), p)));
        assertEquals(true, resolved(p -> store.setLoginValue(js("isLogin", true), p)));
        store.setBooleanValue(js("firstLaunch", false));
        store.setUserInfo("{\"name\":\"Ann\"}");
        store.setNoticeTime("1700000000000");
        store.setCouponInfo("{\"coupon\":5}");
        store.setFirstMember(js("key", "ann", "isFirstMember", false));
        store.setStringStore(js("a", "1", "b", "2"));

        // Finishing the activity and rebuilding the React context yields a new module instance.
        // The reads below must therefore come from persistent storage, not from fields of the old
        // instance.
        RunningApp.context().getCurrentActivity().finish();
        ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost().getReactInstanceManager()
                .recreateReactContextInBackground();
        RunningApp.start();
        store = module("StoreModule");

        assertEquals("abc123", resolved(p -> store.getValue("token", p)));
        assertEquals(true, resolved(p -> store.getBooleanValue("isLogin", p)));
        assertEquals(false, resolved(p -> store.getBooleanValue("firstLaunch", p)));
        // User info is stored under the key "userInfo", where the generic `getValue` reads it.
        assertEquals("{\"name\":\"Ann\"}", resolved(p -> store.getValue("userInfo", p)));
        assertEquals("1700000000000", resolved(store::getNoticeTime));
        assertEquals("{\"coupon\":5}", resolved(p -> store.getCouponInfo("couponInfo", p)));
        // The first-member flag is kept per key, here "ann".
        assertEquals(false, resolved(p -> store.getFirstMember("ann", p)));
        // `getStore` returns its value directly instead of through a promise.
        assertEquals("1", store.getStore(js("key", "a")));
        assertEquals("2", store.getStore(js("key", "b")));
        assertEquals("呵呵", store.testStringStore());
        assertEquals("呵呵", store.getStringStore("a"));
    }

    @Test
    public void absentKeysReadTheirDefaults() {
        // Defaults differ by getter and key. The token reads as an empty string, "isLogin" as
        // false but "firstLaunch" as true, notice time and coupon info as null, and `getStore` as
        // "0".
        assertEquals("", resolved(p -> store.getValue("token", p)));
        assertEquals(false, resolved(p -> store.getBooleanValue("isLogin", p)));
        assertEquals(true, resolved(p -> store.getBooleanValue("firstLaunch", p)));
        assertNull(resolved(store::getNoticeTime));
        assertNull(resolved(p -> store.getCouponInfo("couponInfo", p)));
        assertEquals(true, resolved(p -> store.getFirstMember("ann", p)));
        assertEquals("0", store.getStore(js("key", "a")));
    }
}
