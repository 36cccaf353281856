/*
 * Tests the JS bundle update that starts with the app and the one CheckJsModule.checkJs starts,
 * against a local UpdateServer that answers the version query with a list of full bundles or
 * patches. Each test scripts the server's answers, starts the app through RunningApp.start, and
 * waits with await, drain or settle before it asserts. The assertions cover the requests the app
 * sent, what ends up in files/all/index.android.bundle, which bundle the React context loads,
 * MainApplication.JsVersion and the progress dialog. MainApplication.JsVersion is static, so
 * @After resets it.
 */
package com.welviria.version;

import static com.welviria.RunningApp.module;
import static com.welviria.version.UpdateCheckModuleTest.read;
import static com.welviria.version.UpdateServer.await;
import static com.welviria.version.UpdateServer.settle;
import static com.welviria.version.UpdateServer.zip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import com.facebook.react.bridge.ReactContext;
import com.welviria.MainActivity;
import com.welviria.MainApplication;
import com.welviria.R;
import com.welviria.RunningApp;
import com.welviria.patch.diff_match_patch;
import com.welviria.utils.AppUtils;
import com.welviria.utils.FileUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CheckJsUpdateTest {
    private static final String JS_VERSION_PATH = "/api-base/app/getJsVersion";
    /**
     * The three versions differ by single lines: V2 changes V1's first line, and V3 changes V2's
     * return and adds a call, so patches can be made between neighbours.
     */
    private static final String V1 = "var a = 1;\nfunction f() {\n  return a;\n}";
    private static final String V2 = "var a = 2;\nfunction f() {\n  return a;\n}";
    private static final String V3 = "var a = 2;\nfunction f() {\n  return a * 3;\n}\nf();";
    private UpdateServer server;
    private Application app;
    private File bundle;

    @Before
    public void serve() throws Exception {
        server = new UpdateServer();
        app = RuntimeEnvironment.getApplication();
        // The path where the tests expect a downloaded or patched bundle; the React context's
        // source URL is compared with it.
        bundle = new File(app.getFilesDir(), "all/index.android.bundle");
    }

    @After
    public void stopServer() throws Exception {
        server.close();
        // Without this reset, the JsVersion a test records would still be there in the next test's
        // assertions.
        MainApplication.JsVersion = "";
    }

    private static String patch(String from, String to) {
        diff_match_patch dmp = new diff_match_patch();
        // Both texts get a trailing newline before diffing, so the patch is built against
        // line-terminated content; patch_toText gives the text stored as patch/patch.txt.
        return dmp.patch_toText(dmp.patch_make(from + "\n", to + "\n"));
    }

    private static String md5(String text) throws Exception {
        return UpdateServer.md5(text.getBytes(StandardCharsets.UTF_8));
    }

    private String updates(int jsVersion, String list) {
        // The jsVersion argument comes back in MainApplication.JsVersion: -1 with a list topped by
        // 3 gives "(-1/3)", and 5 with an empty list gives "(5/5)".
        return "{\"code\":200,\"success\":true,\"result\":{\"jsVersion\":" + jsVersion + ",\"updateList\":[" + list + "]}}";
    }

    @Test
    public void fullBundleIsDownloadedUnzippedAndLoaded() throws Exception {
        // Starting with jsVersion -1 and no local bundle, the single entry names a full bundle by
        // resUrl, and its jsMd5 matches the zipped text.
        server.json(JS_VERSION_PATH, updates(-1, "{\"jsVersion\":3,\"jsMd5\":\"" + md5(V3) + "\",\"resUrl\":\"" + server.url("/all.zip") + "\"}"));
        server.file("/all.zip", zip("all/index.android.bundle", V3));

        RunningApp.start();

        // jsMd5 is empty because no bundle file exists yet; appVer is the test app's 1.0.0.
        assertEquals(JS_VERSION_PATH + "?appVer=1.0.0&jsMd5=&platform=2", server.request());
        // The context's source URL turning into the file path shows the downloaded bundle was
        // loaded.
        await(() -> bundle.getPath().equals(RunningApp.context().getSourceURL()));
        assertEquals(V3, read(bundle));
        assertEquals("(-1/3)", MainApplication.JsVersion);
        assertEquals("100%", percent());
    }

    @Test
    public void patchesAreAppliedInTurnAndTheBundleReloaded() throws Exception {
        // Seeding V1 gives the app a local bundle, so its MD5 is sent in the query.
        FileUtils.writeTxtToFile(V1, app.getFilesDir().getPath(), "all/index.android.bundle");
        String md5 = AppUtils.getFileMd5(bundle);
        // The list is newest first (3, then 2), yet the requests asserted below expect patch2
        // before patch3, so the patches are applied from the oldest.
        server.json(JS_VERSION_PATH, updates(1, "{\"jsVersion\":3,\"jsMd5\":\"" + md5(V3) + "\",\"resPatchUrl\":\"" + server.url("/patch3.zip") + "\"},"
                + "{\"jsVersion\":2,\"jsMd5\":\"" + md5(V2) + "\",\"resPatchUrl\":\"" + server.url("/patch2.zip") + "\"}"));
        // Besides the patch, patch2 carries logo.txt, which is expected to land next to the bundle
        // in all/.
        server.file("/patch2.zip", zip("patch/patch.txt", patch(V1, V2), "patch/logo.txt", "logo 2"));
        server.file("/patch3.zip", zip("patch/patch.txt", patch(V2, V3)));

        // While the server is held, start cannot get an answer, so the assertion below sees which
        // bundle the app loads on its own: the seeded file.
        server.hold();
        RunningApp.start();
        ReactContext first = RunningApp.context();
        assertEquals("the downloaded bundle runs at start", bundle.getPath(), first.getSourceURL());
        server.release();

        // A new context object means the app reloaded after applying the patches.
        await(() -> RunningApp.context() != first);
        assertEquals(bundle.getPath(), RunningApp.context().getSourceURL());
        assertEquals(JS_VERSION_PATH + "?appVer=1.0.0&jsMd5=" + md5 + "&platform=2", server.request());
        // The query part is "null" because request() joins path and query, and these URLs have no
        // query.
        assertEquals("/patch2.zip?null", server.request());
        assertEquals("/patch3.zip?null", server.request());
        assertEquals(V3, read(bundle));
        assertEquals("logo 2", read(new File(app.getFilesDir(), "all/logo.txt")));
        assertEquals("(1/3)", MainApplication.JsVersion);
        assertEquals("100%", percent());
    }

    @Test
    public void aBundleUnlikeTheServersIsNotKeptOrLoaded() throws Exception {
        // The jsMd5 is V2's while the zip holds V3, so the download does not match the server's
        // checksum.
        server.json(JS_VERSION_PATH, updates(-1, "{\"jsVersion\":3,\"jsMd5\":\"" + md5(V2) + "\",\"resUrl\":\"" + server.url("/all.zip") + "\"}"));
        server.file("/all.zip", zip("all/index.android.bundle", V3));
        RunningApp.start();
        server.drain();
        assertFalse("a full bundle that is not the server's", bundle.exists());
        // With no bundle file kept, the context stays on the bundle from assets.
        assertEquals("assets://index.android.bundle", RunningApp.context().getSourceURL());

        FileUtils.writeTxtToFile(V1, app.getFilesDir().getPath(), "all/index.android.bundle");
        // The patch turns V1 into V2, but the expected MD5 is V3's, so the result must be thrown
        // away.
        server.json(JS_VERSION_PATH, updates(1, "{\"jsVersion\":2,\"jsMd5\":\"" + md5(V3) + "\",\"resPatchUrl\":\"" + server.url("/patch2.zip") + "\"}"));
        server.file("/patch2.zip", zip("patch/patch.txt", patch(V1, V2)));
        RunningApp.start();
        ReactContext first = RunningApp.context();
        server.drain();
        assertFalse("a patched bundle that is not the server's", bundle.exists());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The same context object shows no reload happened.
        assertEquals("not reloaded", first, RunningApp.context());

        FileUtils.writeTxtToFile(V1, app.getFilesDir().getPath(), "all/index.android.bundle");
        // The patch is made from other text, so it cannot apply to V1; the list served at 123
        // still points at it.
        server.file("/patch2.zip", zip("patch/patch.txt", patch("console.log('another bundle');", V2)));
        RunningApp.start();
        server.drain();
        assertEquals("a patch that does not apply keeps the bundle", V1, read(bundle));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void failedDownloadsCloseTheProgressDialog() throws Exception {
        // No jsMd5, and /missing.zip is not served, so the download gets a 404.
        server.json(JS_VERSION_PATH, updates(-1, "{\"jsVersion\":3,\"resUrl\":\"" + server.url("/missing.zip") + "\"}"));
        RunningApp.start();
        server.drain();
        assertFalse("full bundle", ShadowDialog.getLatestDialog().isShowing());

        FileUtils.writeTxtToFile(V1, app.getFilesDir().getPath(), "all/index.android.bundle");
        server.json(JS_VERSION_PATH, updates(1, "{\"jsVersion\":2,\"resPatchUrl\":\"" + server.url("/missing.zip") + "\"}"));
        RunningApp.start();
        server.drain();
        assertFalse("patch", ShadowDialog.getLatestDialog().isShowing());

        // The path now answers, but with bytes that are not a zip.
        server.file("/missing.zip", "not a zip".getBytes(StandardCharsets.UTF_8));
        RunningApp.start();
        server.drain();
        assertFalse("patch that does not unzip", ShadowDialog.getLatestDialog().isShowing());
        assertEquals(V1, read(bundle));
    }

    @Test
    public void anEmptyListOnlyRecordsTheJsVersion() throws Exception {
        // An empty updateList with jsVersion 5.
        server.json(JS_VERSION_PATH, updates(5, ""));

        RunningApp.start();
        // Takes the version query off the queue; settle then waits for any calls it led to.
        server.request();
        settle();

        assertEquals("(5/5)", MainApplication.JsVersion);
        // A count of one shows no download followed the empty list.
        assertEquals(1, server.server.getRequestCount());
        assertEquals("assets://index.android.bundle", RunningApp.context().getSourceURL());
    }

    @Test
    public void checkJsAppliesTheFirstPatchToTheCachedBundle() throws Exception {
        // called before any activity has resumed, it does nothing
        Robolectric.buildActivity(MainActivity.class).create();
        ((CheckJsModule) module("CheckJsModule")).checkJs();
        // The start's own update check is drained so its requests do not mix with the ones
        // asserted below.
        RunningApp.start();
        server.drain();
        File cache = app.getExternalCacheDir();
        // This test seeds V1 in the external cache directory, not in the files directory.
        FileUtils.writeTxtToFile(V1, cache.getPath(), "all/index.android.bundle");
        // Only patch2 is served, so the asserted request for it shows the oldest entry is tried
        // first.
        server.json(JS_VERSION_PATH, updates(1, "{\"jsVersion\":3,\"resPatchUrl\":\"" + server.url("/patch3.zip") + "\"},"
                + "{\"jsVersion\":2,\"resPatchUrl\":\"" + server.url("/patch2.zip") + "\"}"));
        server.file("/patch2.zip", zip("patch/patch.txt", patch(V1, V2)));

        CheckJsModule checkJs = module("CheckJsModule");
        checkJs.checkJs();

        File result = new File(cache, "all/test.txt");
        await(result::exists);
        // The patched result is written to test.txt, and the expected text keeps the newline
        // patch() added.
        assertEquals(V2 + "\n", read(result));
        // Unlike the start-up query, this one carries no appVer, and its jsMd5 is a fixed value.
        assertEquals(JS_VERSION_PATH + "?jsMd5=0750563468b3d5633756e0fe5617877f&platform=2", server.request());
        assertEquals("/patch2.zip?null", server.request());
    }

    private static String percent() {
        // Reads the percent label of the most recent dialog, the update progress dialog in these
        // tests.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_percent)).getText().toString();
    }
}
