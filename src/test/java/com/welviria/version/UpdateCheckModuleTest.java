/*
 * Tests UpdateCheckModule's bridge methods against UpdateServer's getVersion answers. check
 * resolves the newer version's details once a day, tracked by the MMKV "showTime" key, and
 * resolves null otherwise. A forced update opens the download page, and a matching app version
 * downloads the JS zip into external cache. upDateJs, the MD5-checked upDateApk install, the
 * Google Play intent, the loading dialog and exit are tested as well. Setup drains the JS update
 * check the app runs at start, so its requests stay out of each test's request queue.
 */
package com.welviria.version;

import static com.welviria.RunningApp.js;
import static com.welviria.RunningApp.module;
import static com.welviria.version.UpdateServer.await;
import static com.welviria.version.UpdateServer.settle;
import static com.welviria.version.UpdateServer.zip;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.facebook.react.bridge.ReadableMap;
import com.welviria.RunningApp;
import com.welviria.utils.MmKvUtils;
import com.welviria.view.SplashScreen;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckModuleTest {
    private static final String VERSION_PATH = "/api-base/app/getVersion";
    private UpdateServer server;
    private Application app;
    private Activity activity;
    private UpdateCheckModule update;
    /**
     * Collects what the module resolves in values and what it rejects with in errors, in call
     * order.
     */
    private final RunningApp.JsPromise promise = new RunningApp.JsPromise();

    @Before
    public void startApp() throws Exception {
        server = new UpdateServer();
        app = RuntimeEnvironment.getApplication();
        activity = RunningApp.start();
        // the JS update check MainActivity starts
        server.drain();
        update = module("UpdateCheckModule");
    }

    @After
    public void stopServer() throws Exception {
        server.close();
    }

    private void serveVersion(boolean forceUpdate, String maxVersion, String appVersion) {
        // forceUpdate, maxVersion and appVersion are the fields the tests vary; resUrl and
        // downApkUrl point back at this server.
        server.json(VERSION_PATH, "{\"code\":200,\"success\":true,\"result\":{\"forceUpdate\":" + forceUpdate
                + ",\"downH5Url\":\"https://shop.example/download\",\"maxVersion\":\"" + maxVersion
                + "\",\"resUrl\":\"" + server.url("/js.zip") + "\",\"appVersion\":\"" + appVersion
                + "\",\"remark\":\"新版本\",\"remarkEn\":\"New version\",\"md5File\":\"abc\",\"downApkUrl\":\""
                + server.url("/app.apk") + "\"}}");
    }

    /** Checks and waits until the app has handled the answer. */
    private void check() throws Exception {
        update.check(promise);
        // settle waits until no request is in flight, so the promise has its answer when check
        // returns.
        settle();
    }

    @Test
    public void checkResolvesTheNewerAppVersion() throws Exception {
        // maxVersion 1.1.0 is above the installed 1.0.0, so the details are resolved.
        serveVersion(false, "1.1.0", "1.0.5");

        update.check(promise);

        assertEquals(VERSION_PATH + "?version=1.0.0&platform=2", server.request());
        await(() -> !promise.values.isEmpty());
        ReadableMap info = (ReadableMap) promise.values.get(0);
        assertEquals("1.1.0", info.getString("maxVersion"));
        assertEquals("1.0.5", info.getString("appVersion"));
        assertEquals(server.url("/js.zip"), info.getString("resUrl"));
        assertEquals("新版本", info.getString("remark"));
        assertEquals("New version", info.getString("remarkEn"));
        assertEquals("abc", info.getString("md5File"));
        assertEquals(server.url("/app.apk"), info.getString("downApkUrl"));
    }

    @Test
    public void theNewerVersionIsOfferedOncePerDay() throws Exception {
        serveVersion(false, "1.1.0", "1.0.5");
        // A showTime of now means the offer was already made today, so check resolves null.
        MmKvUtils.getInstance().getMmKv().encode("showTime", System.currentTimeMillis());
        check();
        assertEquals("nothing to offer today", singletonList(null), promise.values);

        // Moving showTime back a full day makes the offer due again; the second result is at index
        // 1.
        MmKvUtils.getInstance().getMmKv().encode("showTime", System.currentTimeMillis() - 24 * 3600 * 1000L);
        check();
        assertEquals("1.1.0", ((ReadableMap) promise.values.get(1)).getString("maxVersion"));
    }

    @Test
    public void forceUpdateOpensTheDownloadPageOverTheSplash() throws Exception {
        // The splash is hidden first, so the dialog asserted below is the one the forced update
        // shows.
        SplashScreen.hide(activity);
        serveVersion(true, "1.1.0", "1.0.5");

        check();

        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://shop.example/download", browser.getDataString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(singletonList(null), promise.values);
    }

    @Test
    public void sameAppVersionDownloadsTheJsBundleUnlessItIsStored() throws Exception {
        // maxVersion equals the installed 1.0.0, so the JS bundle for appVersion 1.0.5 is
        // downloaded instead of an app offer.
        serveVersion(false, "1.0.0", "1.0.5");
        server.file("/js.zip", zip("index.android.bundle", "bundle 1.0.5"));

        check();
        await(() -> "1.0.5".equals(MmKvUtils.getInstance().getMmKv().decodeString("version")));

        File cache = activity.getExternalCacheDir();
        // The zip is kept under a name built from appVersion, and its bundle is unpacked beside
        // it.
        assertTrue(new File(cache, "android_release_1.0.5.zip").exists());
        assertEquals("bundle 1.0.5", read(new File(cache, "index.android.bundle")));
        assertEquals(singletonList(null), promise.values);
        int requests = server.server.getRequestCount();
        check();
        settle();
        // Once version 1.0.5 is stored, a second check sends only the version request and
        // downloads nothing.
        assertEquals("only the version check", requests + 1, server.server.getRequestCount());
    }

    @Test
    public void checkRejectsWhenTheServerFailsOrSendsNoResult() throws Exception {
        // No answer is set up yet, so this check gets a 404; the second gets code 500 with no
        // result.
        check();
        server.json(VERSION_PATH, "{\"code\":500,\"success\":false,\"message\":\"busy\"}");
        check();

        assertEquals(2, promise.errors.size());
        assertTrue(promise.errors.get(0).getMessage(), promise.errors.get(0).getMessage().startsWith("HTTP 404"));
        assertTrue(promise.values.isEmpty());
    }

    @Test
    public void upDateJsRecordsTheDayAndInstallsTheBundle() throws Exception {
        server.file("/js.zip", zip("index.android.bundle", "bundle 1.0.7"));

        // js builds the bridge map from key and value pairs.
        update.upDateJs(js("resUrl", server.url("/js.zip"), "appVersion", "1.0.7"));

        // upDateJs records showTime, so the offer is not repeated that day.
        assertTrue(MmKvUtils.getInstance().getMmKv().decodeLong("showTime", 0) > 0);
        await(() -> "1.0.7".equals(MmKvUtils.getInstance().getMmKv().decodeString("version")));
        assertEquals("bundle 1.0.7", read(new File(activity.getExternalCacheDir(), "index.android.bundle")));
    }

    @Test
    public void upDateApkInstallsADownloadWhoseMd5Matches() throws Exception {
        byte[] apk = "APK bytes".getBytes(StandardCharsets.UTF_8);
        server.file("/app.apk", apk);
        // The MD5 of the served bytes, so the download passes the check.
        String md5 = UpdateServer.md5(apk);

        update.upDateApk(js("md5File", md5, "downApkUrl", server.url("/app.apk")));
        assertEquals("New version being downloaded…", ShadowToast.getTextOfLatestToast());

        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        // The install intent uses a FileProvider content URI for the saved APK, with read
        // permission granted.
        assertEquals(Uri.parse("content://com.welviria.fileprovider/external_cache/apk/app-prod.apk"), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void upDateApkRefusesACorruptDownload() throws Exception {
        server.file("/app.apk", "APK bytes".getBytes(StandardCharsets.UTF_8));

        // The MD5 cannot match the served bytes, so no install intent is expected.
        update.upDateApk(js("md5File", "0123", "downApkUrl", server.url("/app.apk")));

        await(() -> "File corruption".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void googlePlayLoadingAndExit() {
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.welviria")).setPackage("com.android.vending");
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        // Registering a resolver for the Play Store intent lets it resolve in Robolectric.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store);
        update.gotoGooglePlay();
        assertEquals(market.getData(), shadowOf(app).getNextStartedActivity().getData());

        update.showLoading();
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals("New version being downloaded...", shadowOf(loading).getMessage());

        // System.exit cannot return, so a SecurityManager turns it into an exception carrying the
        // status; the empty checkPermission lets the test install and later restore the manager.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            update.exit();
            fail("the process should have ended");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        // The activity is finished before the exit call.
        assertTrue(activity.isFinishing());
    }

    static String read(File file) throws Exception {
        // Fails with a clear assertion instead of a NullPointerException when given no file.
        assertNotNull(file);
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
