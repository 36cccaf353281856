/*
 * Drives the `ShareModel` React Native module under Robolectric. Each test passes a
 * JavaScript-style map built by `RunningApp.js` to a share entry point. It then fetches the
 * sheet's root view with `sheet()`, clicks rows in its RecyclerViews, and checks the Intents,
 * clipboard text, toasts and gallery inserts that follow. `next()` consumes one started Intent per
 * call, so the assertions must follow the click order. The static helpers are also used by
 * `SharePopTest`.
 */
package com.welviria.share;

import static com.welviria.RunningApp.js;
import static com.welviria.RunningApp.module;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookActivity;
import com.facebook.react.bridge.Arguments;
import com.welviria.R;
import com.welviria.RunningApp;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareModelTest {
    private static final String URL = "https://shop.example/p/7";
    private Application app;
    private Activity activity;
    private ShareModel share;

    @Before
    public void startApp() {
        app = RuntimeEnvironment.getApplication();
        activity = RunningApp.start();
        // A fresh app and module are taken before each test, so no sheet or started Intent carries
        // over.
        share = module("ShareModel");
    }

    @Test
    public void inviteSheetShowsTheCodeAndSendsTheLinkToLine() {
        // With urlType 3 the sheet shows a name and an invite code, as the assertions below
        // confirm.
        share.share(js("urlType", 3, "url", URL, "avatar", "", "inviteCode", "ANN42", "fullName", "Ann"));
        View sheet = sheet();

        assertEquals("Ann", text(sheet, R.id.tv_name));
        assertEquals("ANN42", text(sheet, R.id.tv_invite_code));
        click(sheet, R.id.rv_sharing_channels, 1);
        assertSent("jp.naver.line.android", URL);
        click(sheet, R.id.rv_other_tools, 0);
        assertEquals(URL, clipboard());
        assertEquals("Link copied", ShadowToast.getTextOfLatestToast());

        // From here Robolectric throws when no activity resolves an Intent. The SMS row therefore
        // takes its no-app branch and shows the install toast.
        shadowOf(app).checkActivities(true);
        click(sheet, R.id.rv_other_tools, 2);
        assertEquals("a device with no SMS app", "Please Install an SMS app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fansSheetShowsTheCouponsAndSendsTheLinkToTelegram() {
        // couponFee 50.9 is shown as "฿50": the fraction is dropped, not rounded up.
        share.share(js("urlType", 4, "url", URL, "avatar", "", "inviteCode", "ANN42", "fullName", "Ann",
                "couponFee", 50.9, "couponLoginFee", 20.0));
        View sheet = sheet();

        assertEquals("฿50", text(sheet, R.id.tv_money));
        assertEquals("฿20 given after downloading the app", text(sheet, R.id.tv_coupon_login_fee));
        click(sheet, R.id.rv_sharing_channels, 2);
        assertSent("org.telegram.messenger", URL);
    }

    @Test
    public void selectionSheetShowsPriceAndDiscountAndSavesTheCard() {
        share.share(js("urlType", 5, "url", URL, "avatar", "", "inviteCode", "ANN42", "fullName", "Ann",
                "price", 200.0, "specialPrice", 150.0, "imgList", Arguments.makeNativeArray(Arrays.asList("a.png"))));
        View sheet = sheet();

        // The shown price is the special price. The discount is (200 - 150) / 200 = 25%, shown
        // negative.
        assertEquals("฿ 150.0", text(sheet, R.id.tv_price));
        assertEquals("-25%", text(sheet, R.id.tv_discount));
        assertEquals("Ann", text(sheet, R.id.tv_name));
        click(sheet, R.id.rv_other_tools, 3);
        assertSavedToGallery();
    }

    @Test
    public void storeSheetSendsTheLinkToTwitterSmsAndTheChooser() {
        share.share(js("urlType", 6, "url", URL, "avatar", ""));
        View sheet = sheet();

        click(sheet, R.id.rv_sharing_channels, 3);
        assertSent("com.twitter.android", URL);
        click(sheet, R.id.rv_other_tools, 2);
        // SMS goes through `ACTION_SENDTO` on an empty `smsto:` address, with the URL as the
        // message body, not as `EXTRA_TEXT`.
        Intent sms = next();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        assertEquals(URL, sms.getStringExtra("sms_body"));
        click(sheet, R.id.rv_other_tools, 4);
        assertChooser(URL);
    }

    @Test
    public void shareSysOffersTheUrlThroughTheChooser() {
        share.ShareSys(URL);
        assertChooser(URL);
    }

    @Test
    public void shareLinkToFacebookOpensFacebooksShareDialog() {
        share.ShareLinkToFacebook(URL);
        assertFacebookShare(URL);
    }

    @Test
    public void mediaUriIsFoundByTheImagesName() {
        // Registering `Gallery` under the MediaStore authority makes the module's media query
        // reach the stub below.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);

        // The lookup uses only the file name from the path. "shoe.jpg" matches row 42, which is
        // appended to the external images URI; "hat.jpg" gives an empty cursor and null.
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 42),
                ShareModel.getMediaUriFromPath(app, "/sdcard/Pictures/shoe.jpg"));
        assertNull(ShareModel.getMediaUriFromPath(app, "/sdcard/Pictures/hat.jpg"));
    }

    /** The device's gallery, holding shoe.jpg as row 42. */
    public static class Gallery extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID});
            // Only this exact selection text, with no space before "=", returns the row. A query
            // built any other way gets an empty cursor, so the test also pins the selection
            // string.
            if ((MediaStore.Images.Media.DISPLAY_NAME + "= ?").equals(selection) && "shoe.jpg".equals(args[0])) {
                cursor.addRow(new Object[]{42L});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true tells the framework the provider loaded. The remaining operations are
            // stubs the lookup never needs.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void shareLinkToMessengerSendsTheUrlToMessenger() {
        share.ShareLinkToMessenger(URL);
        assertSent("com.facebook.orca", URL);
    }

    @Test
    public void imageFilesAreCopiedAndSentThroughTheFileProvider() throws Exception {
        File picture = new File(app.getCacheDir(), "picture.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        String img = Uri.fromFile(picture).toString();
        // All three shares are expected to hand out the same content URI. Each copies the picture
        // to `temp.jpg` in the files directory before sending.
        Uri shared = Uri.parse("content://com.welviria.fileprovider/files/temp.jpg");

        share.ShareImageFileToMessenger(img);
        assertImageSent("com.facebook.orca", shared);
        share.ShareImageFileToLine(img);
        assertImageSent("jp.naver.line.android", shared);
        share.ShareImageFileToWhatsApp(img);
        assertImageSent("com.whatsapp", shared);
        // The copy must keep the original bytes unchanged.
        assertTrue(Arrays.equals(new byte[]{1, 2, 3},
                java.nio.file.Files.readAllBytes(new File(app.getFilesDir(), "temp.jpg").toPath())));
    }

    private void assertImageSent(String packageName, Uri uri) {
        Intent intent = next();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals(packageName, intent.getPackage());
        assertEquals(uri, intent.getParcelableExtra(Intent.EXTRA_STREAM));
        // Without the read grant, the receiving app could not open the content URI.
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    static void assertSent(String packageName, String text) {
        Intent intent = next();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals(packageName, intent.getPackage());
        assertEquals(text, intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    static void assertFacebookShare(String link) {
        Intent intent = next();
        assertEquals(FacebookActivity.class.getName(), intent.getComponent().getClassName());
        // The Facebook SDK starts `FacebookActivity` and carries the share parameters in a nested
        // bundle; the link sits under `params`.
        Bundle args = intent.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS");
        assertEquals(link, args.getBundle("params").getString("link"));
    }

    static void assertChooser(String text) {
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // A chooser wraps the real send Intent in `EXTRA_INTENT`, so the text is read from the
        // inner Intent.
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(text, target.getStringExtra(Intent.EXTRA_TEXT));
    }

    static void assertSavedToGallery() {
        List<?> inserts = shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements();
        // Only the latest insert is checked, so earlier inserts in the same test do not matter.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                ((org.robolectric.shadows.ShadowContentResolver.InsertStatement) inserts.get(inserts.size() - 1)).getUri());
    }

    static Intent next() {
        // This removes the Intent from Robolectric's queue. When none was started it returns null,
        // and the caller's assertions then fail with a NullPointerException.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String clipboard() {
        return ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .getText().toString();
    }

    static String text(View sheet, int id) {
        return ((TextView) sheet.findViewById(id)).getText().toString();
    }

    static void click(View sheet, int recyclerViewId, int position) {
        RecyclerView recyclerView = sheet.findViewById(recyclerViewId);
        // A RecyclerView creates no view holders until it is measured and laid out. Without this
        // step `findViewHolderForAdapterPosition` returns null.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        recyclerView.layout(0, 0, 1080, recyclerView.getMeasuredHeight());
        recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Idling the main looper runs work the click posted, such as toasts and activity starts,
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The content of the sheet shown last, once the UI thread has run. */
    @SuppressWarnings("unchecked")
    static View sheet() {
        // The dialog is added to the window manager only once queued UI work has run.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            // `WindowManagerGlobal` is a hidden class, so it is reached by name. Its `mViews` list
            // holds each window's root view in the order the windows were added, so the last entry
            // is the newest sheet.
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> roots = (List<View>) views.get(global.getMethod("getInstance").invoke(null));
            return roots.get(roots.size() - 1);
        } catch (ReflectiveOperationException e) {
            // A reflection failure becomes a test failure rather than a checked exception.
            throw new AssertionError(e);
        }
    }
}
