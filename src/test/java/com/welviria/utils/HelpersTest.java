/*
 * Exercises the app's static helpers in `Utils`, `AppUtils`, `BitMapUtils` and `AssetsCopy`, plus
 * `CommonDialog` and `ScreenAdapterLayout`, against an activity started by `RunningApp`. The tests
 * cover input filters, dialogs and their callbacks, number formatting, file encoding, hashing and
 * asset copying, drawing views into bitmaps, device facts, browser Intents, and layout scaling.
 */
package com.welviria.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welviria.R;
import com.welviria.RunningApp;
import com.welviria.view.CommonDialog;
import com.welviria.view.ScreenAdapterLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private Activity activity;

    @Before
    public void startApp() {
        activity = RunningApp.start();
    }

    private static CharSequence typed(EditText field, String text) {
        // The first filter is called directly as if text were typed into an empty field. By the
        // `InputFilter` contract, null means accept as typed and "" means drop it.
        return field.getFilters()[0].filter(text, 0, text.length(), new SpannableStringBuilder(), 0, 0);
    }

    @Test
    public void inputFiltersDropWhatTheyForbid() {
        EditText field = new EditText(activity);
        Utils.setEditTextInhibitInputSpace(field);
        // A lone space is dropped, but text with a space inside is accepted whole.
        assertEquals("", typed(field, " "));
        assertNull(typed(field, "a b"));

        Utils.setEditTextInhibitInputSpeChat(field);
        // Text holding a symbol is dropped entirely, while letters, digits and spaces pass.
        assertEquals("", typed(field, "a@b"));
        assertEquals("", typed(field, "价格￥"));
        assertNull(typed(field, "abc 12"));

        Utils.setFormatCheck(field, "[0-9]");
        // `setFormatCheck` leaves exactly one filter, replacing the earlier ones. That filter
        // accepts only characters matching the given pattern.
        assertEquals(1, field.getFilters().length);
        assertNull(typed(field, "7"));
        assertEquals("", typed(field, "x"));

        // Filters are cleared first so `setText` is stored unfiltered. `cheSpeChat` reports
        // whether the pattern occurs anywhere in the field's text.
        field.setFilters(new InputFilter[0]);
        field.setText("a#b");
        assertTrue(Utils.cheSpeChat(field, "#"));
        assertFalse(Utils.cheSpeChat(field, "\\d"));
    }

    @Test
    public void dialogsCallBackWithTheirAnswers() {
        List<Object> answers = new ArrayList<>();
        // With a null title and a null negative listener, the positive button is labelled "OK" and
        // calls the given listener.
        AlertDialog agree = Utils.showNormalDialog(activity, null, "Delete", "Sure?", (d, i) -> answers.add("agreed"), null);
        Button ok = agree.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("OK", ok.getText().toString());
        ok.performClick();
        // Idling runs the posted click handling and dismissal before the next dialog opens.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog input = Utils.showInputDialog(activity, "Quantity", "3", answers::add);
        EditText field = findEditText(input.getWindow().getDecorView());
        assertEquals("3", field.getText().toString());
        field.setText("35");
        // The positive button passes the field's current text, not the initial "3", to the
        // callback, then closes the dialog.
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(input.isShowing());

        AlertDialog go = Utils.showNormalDialog(activity, "Open?", "Go", (d, i) -> answers.add("go"));
        assertEquals("Go", go.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The negative button closes the dialog without calling the listener, so "go" is never
        // recorded.
        go.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(go.isShowing());

        AlertDialog items = Utils.showItemsDialog(activity, new String[]{"Red", "Blue"}, (d, i) -> answers.add(i));
        assertEquals(2, items.getListView().getAdapter().getCount());

        // No item was clicked in the list dialog, so only the two answers above were recorded.
        assertEquals(List.of("agreed", "35"), answers);
    }

    private static EditText findEditText(View view) {
        // Depth-first search; the first `EditText` found wins, and null means the tree holds none.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void numbersCountAndFormatTheirDecimals() {
        // A US locale fixes the grouping comma and decimal point in the expected strings.
        Locale.setDefault(Locale.US);
        assertEquals(3, Utils.getNumberDecimalDigits("12.345"));
        // A string starting with the point counts as having no decimal digits.
        assertEquals(0, Utils.getNumberDecimalDigits(".5"));
        assertEquals(0, Utils.getNumberDecimalDigits("12"));
        assertEquals(2, Utils.getNumberDecimalDigits(0.25));
        assertEquals("0.5", Utils.getNumberDecimalString(0.5));
        // Doubles are rounded to the requested digits and grouped: 1234.5678 becomes "1,234.57".
        assertEquals("1,234.57", Utils.getNumerString(1234.5678, 2));
        // Integer input is read as a count of hundredths when two digits are asked for: 12345
        // becomes 123.45, and 100 becomes "1.00" with both zeros kept.
        assertEquals("123.45", Utils.getNumerString(12345, 2));
        assertEquals("123.40", Utils.getNumerString(12340, 2));
        assertEquals("1.00", Utils.getNumerString(100, 2));
    }

    @Test
    public void filesEncodeHashAndCopy() throws Exception {
        File file = new File(activity.getCacheDir(), "abc.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("abc".getBytes(StandardCharsets.UTF_8));
        }
        // The encoding ends with a line break, so the expected value includes it.
        assertEquals("YWJj\n", Utils.encodeBase64File(file.getPath()));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", AppUtils.getFileMd5(file));
        // A file that cannot be read gives an empty digest rather than an exception.
        assertEquals("", AppUtils.getFileMd5(new File(activity.getCacheDir(), "missing.txt")));

        File target = new File(activity.getFilesDir(), "copied");
        AssetsCopy assets = new AssetsCopy(activity);
        assertTrue(assets.copyFiles("readme.txt", activity.getFilesDir() + "/readme.txt"));
        // Copying an asset directory writes each file inside it under the target path.
        assertTrue(assets.copyFiles("web", target.getPath()));
        assertEquals("hello\n", read(new File(activity.getFilesDir(), "readme.txt")));
        assertEquals("<p>shop</p>\n", read(new File(target, "index.html")));
        assertEquals("p{color:red}\n", read(new File(target, "app.css")));
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void viewsAreDrawnIntoBitmapsAndTextIsDecorated() {
        TextView view = new TextView(activity);
        view.setText("Tee");
        view.setAlpha(0.5f);
        Bitmap shot = Utils.getViewBitmap(view, 50, 40);
        assertEquals(50, shot.getWidth());
        assertEquals(40, shot.getHeight());
        // The view's own alpha is unchanged after it is drawn.
        assertEquals(0.5f, view.getAlpha(), 0f);

        Bitmap card = BitMapUtils.getBitmap(view);
        assertEquals(280, card.getWidth());
        // This overload draws at a width of 280 in RGB_565, whatever the view's measured size.
        assertEquals(Bitmap.Config.RGB_565, card.getConfig());
        // The overload taking a context uses the view's measured size instead.
        Bitmap measured = BitMapUtils.getBitmap(view, activity);
        assertEquals(view.getMeasuredWidth(), measured.getWidth());
        assertEquals(view.getMeasuredHeight(), measured.getHeight());

        Utils.setUnderLineText(view);
        assertTrue((view.getPaint().getFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        Utils.setThruText(view);
        assertTrue((view.getPaint().getFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
    }

    @Test
    public void deviceAndAppFacts() {
        assertEquals("1.0.0", Utils.getVersionName(activity));
        assertEquals(1, AppUtils.getVersionCode(activity));
        assertEquals(Build.MANUFACTURER + " " + Build.MODEL, Utils.getModel());
        assertEquals(Build.VERSION.RELEASE, Utils.getSystemVersion());
        // The bundle path is the `all/index.android.bundle` file under the app's files directory.
        assertEquals(activity.getFilesDir() + "/all/index.android.bundle", Utils.getJSBundleFileInternal(activity));
        assertTrue(Utils.getNetWorkState(activity).contains(" connect is true"));
    }

    @Test
    public void rateNowFallsBackToTheBrowserAndJumpToBrowserOpensTheUrl() {
        String page = "https://play.google.com/store/apps/details?id=com.welviria";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.browser";
        browser.activityInfo.name = "Browser";
        // Only the web store page resolves to an activity, so `rateNow` ends up opening that page.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);

        Utils.rateNow(activity);
        assertEquals(page, shadowOf(activity).getNextStartedActivity().getDataString());

        Utils.JumpToBrowser(activity, "https://shop.example/");
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://shop.example/", opened.getDataString());
    }

    @Test
    public void loadingDialogShowsThePercentAndLayoutScalesItsChildrenOnce() {
        CommonDialog loading = new CommonDialog(activity);
        loading.show();
        assertEquals(R.id.tv_percent, loading.getPercentTv().getId());
        // The loading dialog cannot be cancelled by the user.
        assertFalse(shadowOf(loading).isCancelable());

        ScreenAdapterLayout layout = new ScreenAdapterLayout(activity);
        View child = new View(activity);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(1000, 2000);
        params.leftMargin = 100;
        layout.addView(child, params);
        ConstraintLayout.LayoutParams markers = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(new View(activity), markers);
        // Children are scaled by the display width over 1080 and the display height over 1920. For
        // example, at a width of 540 the factor is 0.5, so a width of 1000 becomes 500 and a
        // margin of 100 becomes 50.
        float horizontal = activity.getResources().getDisplayMetrics().widthPixels / 1080f;
        float vertical = activity.getResources().getDisplayMetrics().heightPixels / 1920f;
        layout.measure(0, 0);
        // Measuring twice checks that sizes are scaled only once. A second scaling would shrink
        // them again.
        layout.measure(0, 0);
        assertEquals((int) (1000 * horizontal), params.width);
        assertEquals((int) (2000 * vertical), params.height);
        assertEquals((int) (100 * horizontal), params.leftMargin);
        // `MATCH_PARENT` and `WRAP_CONTENT` are markers, not sizes, so they are left unscaled.
        assertEquals(ConstraintLayout.LayoutParams.MATCH_PARENT, markers.width);
        assertEquals(ConstraintLayout.LayoutParams.WRAP_CONTENT, markers.height);
    }
}
