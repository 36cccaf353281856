/*
 * Static Android helpers grouped by task: input filters and a pattern check for EditText,
 * AlertDialog builders, locale-aware number formatting, capturing a View into a Bitmap, paint
 * flags for TextView, device and app info strings, and intents that open the store listing or a
 * browser. The class keeps no state, so the methods can be called in any order. The two
 * getNumerString variants and the getNumberDecimalDigits overloads share one rule: a number's
 * decimal places are the characters after the first "." in its text.
 */
package com.welviria.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.welviria.R;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds only static methods and no fields.
 */
public class Utils {

    /**
     * The filter drops an insertion only when the inserted text is exactly one space; any other
     * inserted text is kept. setFilters replaces every filter already on the field, including
     * length limits.
     */
    public static void setEditTextInhibitInputSpace(EditText editText) {
        //不允许输入空格
        InputFilter space = (source, start, end, dest, dstart, dend) -> {
            if (source.equals(" ")) {
                // Under the InputFilter contract, returning "" replaces the inserted range with
                // nothing, while returning null keeps the text as typed.
                return "";
            }
            return null;

        };
        editText.setFilters(new InputFilter[]{space});
    }

    /**
     * If any character of the inserted text is ASCII or full-width punctuation from this set, the
     * whole insertion is dropped, so pasting "ab!" inserts none of the three characters. The
     * Pattern is compiled again on every keystroke.
     */
    public static void setEditTextInhibitInputSpeChat(EditText editText) {
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            Pattern emoji = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
            Matcher emojiMatcher = emoji.matcher(source.toString());
            if (emojiMatcher.find()) {
                return "";
            }
            return null;
        };
        editText.setFilters(new InputFilter[]{filter});
    }

    /**
     * An insertion is kept only if the pattern occurs somewhere in it. Because find() is used
     * rather than matches(), the pattern needs "^" and "$" anchors to demand a full match.
     */
    public static void setFormatCheck(EditText editText, String pattern) {
        InputFilter formatCheck = (source, start, end, dest, dstart, dend) -> {
            Pattern formatPattern = Pattern.compile(pattern);
            if (!formatPattern.matcher(source.toString()).find()) {
                return "";
            }
            return null;
        };
        editText.setFilters(new InputFilter[]{formatCheck});
    }

    /**
     * Returns true when the pattern occurs anywhere in the field's current text. On an empty
     * field, only a pattern that can match the empty string returns true.
     */
    public static boolean cheSpeChat(EditText editText, String pattern) {
        Pattern emoji = Pattern.compile(pattern);
        Matcher emojiMatcher = emoji.matcher(editText.getText().toString());
        if (emojiMatcher.find()) {
            return true;
        }
        return false;
    }

    /**
     * Builds a two-button dialog with an icon and a title. The positive button uses the agree
     * string and the negative button uses the cancel string.
     */
    public static AlertDialog showNormalDialog(Activity activity, Drawable drawable, String title, String message, DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(activity);
        normalDialog.setIcon(drawable);
        normalDialog.setTitle(title);
        normalDialog.setMessage(message);
        normalDialog.setPositiveButton(R.string.dialog_btn_agree, listener1);
        normalDialog.setNegativeButton(R.string.dialog_btn_cancel, listener2);
        // show() creates and displays the dialog, and returns it so the caller can dismiss it
        // later.
        return normalDialog.show();
    }

    /**
     * Same two buttons, but with only a message and no icon or title.
     */
    public static AlertDialog showNormalDialog(Activity activity, String message, DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(activity);
        normalDialog.setMessage(message);
        normalDialog.setPositiveButton(R.string.dialog_btn_agree, listener1);
        normalDialog.setNegativeButton(R.string.dialog_btn_cancel, listener2);
        return normalDialog.show();
    }

    /**
     * The caller supplies the positive button label. The cancel button only dismisses the dialog.
     */
    public static AlertDialog showNormalDialog(Activity activity, String message, String okBtnText, DialogInterface.OnClickListener listener1) {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(activity);
        normalDialog.setMessage(message);
        normalDialog.setPositiveButton(okBtnText, listener1);
        normalDialog.setNegativeButton(R.string.dialog_btn_cancel, (dialogInterface, i) -> dialogInterface.dismiss());
        return normalDialog.show();
    }

    /**
     * Only the confirm action is caller-defined; cancel just dismisses.
     */
    public static AlertDialog showNormalDialog(Activity activity, String message, DialogInterface.OnClickListener listener1) {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(activity);
        normalDialog.setMessage(message);
        normalDialog.setPositiveButton(R.string.dialog_btn_agree, listener1);
        normalDialog.setNegativeButton(R.string.dialog_btn_cancel, (dialogInterface, i) -> dialogInterface.dismiss());
        return normalDialog.show();
    }

    /**
     * Shows a single-line numeric text field, prefilled with defaultText, inside a FrameLayout.
     * The layout gives the field horizontal padding from the dialog edges.
     */
    public static AlertDialog showInputDialog(Activity activity, String title, String defaultText, OnConfirmListener onConfirmListener) {
        final EditText editText = new EditText(activity);
        // TYPE_CLASS_NUMBER brings up a digit keyboard, so by default no sign or decimal point can
        // be typed.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        FrameLayout container = new FrameLayout(activity);
        AlertDialog.Builder inputDialog = new AlertDialog.Builder(activity);
        inputDialog.setTitle(title);
        container.setPadding(activity.getResources().getDimensionPixelOffset(R.dimen.dp_20), 0, activity.getResources().getDimensionPixelOffset(R.dimen.dp_20), 0);
        editText.setPadding(activity.getResources().getDimensionPixelOffset(R.dimen.dp_5), activity.getResources().getDimensionPixelOffset(R.dimen.dp_15), activity.getResources().getDimensionPixelOffset(R.dimen.dp_5), activity.getResources().getDimensionPixelOffset(R.dimen.dp_15));
        editText.setText(defaultText);
        container.addView(editText);
        inputDialog.setView(container);
        // The text is read when the button is clicked, so it reflects the user's edits. With a
        // null listener, confirming just closes the dialog.
        inputDialog.setPositiveButton(R.string.dialog_btn_agree, (dialogInterface, i) -> {
            dialogInterface.dismiss();
            if (onConfirmListener != null)
                onConfirmListener.onResult(editText.getText().toString());
        });
        inputDialog.setNegativeButton(R.string.dialog_btn_cancel, (dialog, which) -> dialog.dismiss());
        return inputDialog.show();
    }

    /**
     * Receives the field's text at confirm time. It may be empty if the user cleared the field.
     */
    public interface OnConfirmListener {
        void onResult(String result);
    }

    /**
     * onItemClick receives the tapped item's index in items as its which argument.
     */
    public static AlertDialog showItemsDialog(Activity activity, String[] items, DialogInterface.OnClickListener onItemClick) {
        AlertDialog.Builder listDialog = new AlertDialog.Builder(activity);
        listDialog.setItems(items, onItemClick);
        return listDialog.show();
    }

    /**
     * Sizes the buffer from file.length() and reads the file in a single read call. Base64.DEFAULT
     * wraps the output with line breaks.
     */
    public static String encodeBase64File(String path) throws Exception {
        File file = new File(path);
        FileInputStream inputFile = new FileInputStream(file);
        byte[] buffer = new byte[(int) file.length()];
        inputFile.read(buffer);
        inputFile.close();
        return Base64.encodeToString(buffer, Base64.DEFAULT);
    }

    /**
     * 获取double或float小数的位数
     */
    public static int getNumberDecimalDigits(Double num) {
        // Counts decimals in the exact decimal expansion of the double. For example, 2.5 gives
        // "2.5" and returns 1, and 3.0 gives "3" and returns 0.
        BigDecimal bigDecimal = new BigDecimal(num);
        String str = bigDecimal.toString();
        return getNumberDecimalDigits(str);
    }

    /**
     * 获取数字文本小数的位数
     */
    public static int getNumberDecimalDigits(String numStr) {
        int digit = 0;
        // For "123.45", pos is 3 and the length is 6, so this returns 6 - 1 - 3 = 2. A string with
        // no dot, a leading dot (".5"), or a trailing dot ("1.") returns 0.
        int pos = numStr.indexOf(".");
        if (pos > 0) {
            digit = numStr.length() - 1 - pos;
        }
        return digit;
    }

    /**
     * 获取文本小数点
     *
     * @return 文本带小数点字符
     */
    public static String getNumberDecimalString(Double num) {
        // Returns the exact decimal expansion of the double; 0.5 becomes "0.5".
        BigDecimal bigDecimal = new BigDecimal(num);
        return bigDecimal.toString();
    }

    /**
     * 截取指定小数位的浮点数
     *
     * @param num 数
     * @param d   位数
     */
    public static String getNumerString(final double num, final int d) {
        // Uses the default locale, so grouping and decimal separators vary. In a US locale,
        // 1234.567 with d = 2 gives "1,234.57", and 1.5 gives "1.5" because trailing zeros are not
        // added.
        NumberFormat formater = NumberFormat.getNumberInstance();
        formater.setMaximumFractionDigits(d);
        formater.setRoundingMode(RoundingMode.HALF_UP);
        return formater.format(num);
    }

    public static String getNumerString(final int value, final int d) {
        // The int is treated as a fixed-point value with d decimals. For example, 12345 with d = 2
        // becomes 123.45, and 100 with d = 2 is padded to 1.00.
        double num = value / Math.pow(10, d);
        NumberFormat formater = NumberFormat.getNumberInstance();
        formater.setMaximumFractionDigits(d);
        formater.setRoundingMode(RoundingMode.HALF_UP);
        String numStr = formater.format(num);
        // The padding below relies on the formatted text using "." as its decimal separator.
        int digit = getNumberDecimalDigits(numStr);
        // For example, 120 with d = 2 formats as "1.2", so digit is 1 and one "0" is appended to
        // make "1.20". When d = 0 the loop never runs, so 12345 gives "12,345" in a US locale.
        if (digit < d) {
            if (digit == 0) {
                // Whole results such as "1" first get a dot, so the counter sees a decimal part to
                // grow.
                numStr = new StringBuffer().append(numStr).append(".").toString();
            }
            while (digit < d) {
                numStr = new StringBuffer().append(numStr).append("0").toString();
                digit = getNumberDecimalDigits(numStr);
            }
        }
        return numStr;
    }


    /**
     * 截图控件
     */
    public static Bitmap getViewBitmap(View view, int width, int height) {
        // Returns null if the view is null or if no drawing cache could be built. Otherwise it
        // renders the view at exactly width by height pixels.
        Bitmap viewBitmap = null;
        if (view != null) {
            view.clearFocus();
            view.setPressed(false);
            // The caching flag, cache background color and alpha are saved here and restored on
            // both exit paths. This lets capture force caching, a transparent background and full
            // opacity without leaving the view changed.
            boolean willNotCache = view.willNotCacheDrawing();
            view.setWillNotCacheDrawing(false);
            int color = view.getDrawingCacheBackgroundColor();
            view.setDrawingCacheBackgroundColor(0);
            float alpha = view.getAlpha();
            view.setAlpha(1.0f);
            // An existing cache built over a non-zero background is discarded, so the rebuild
            // below uses the transparent background.
            if (color != 0) {
                view.destroyDrawingCache();
            }
            {
                // EXACTLY specs size the view to the requested pixels whatever its layout params
                // say. The view is then laid out at the origin.
                int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
                view.measure(widthSpec, heightSpec);
            }
            {
                view.layout(0, 0, width, height);
            }
            view.buildDrawingCache();
            // Asks the view's parent to lay the view out again after this forced measure and
            // layout.
            view.requestLayout();
            Bitmap cacheBitmap = view.getDrawingCache();
            Bitmap bitmap = null;
            if (cacheBitmap == null) {
                // The RuntimeException is only passed to the log to record a stack trace.
                Log.e("view.ProcessImageToBlur", "failed getViewBitmap(" + view + ")", new RuntimeException());
                view.setAlpha(alpha);
                view.setWillNotCacheDrawing(willNotCache);
                view.setDrawingCacheBackgroundColor(color);
                return null;
            } else {
                bitmap = Bitmap.createBitmap(cacheBitmap);
            }
            viewBitmap = bitmap;
            //Restore the view state
            view.setAlpha(alpha);
            // Discards the cache built for this capture, after the bitmap has been taken from it.
            view.destroyDrawingCache();
            view.setWillNotCacheDrawing(willNotCache);
            view.setDrawingCacheBackgroundColor(color);
        }
        return viewBitmap;
    }

    public static void setUnderLineText(TextView textView) {
        textView.getPaint().setAntiAlias(true);//抗锯齿
        // setFlags replaces all paint flags, so this and setThruText undo each other rather than
        // combine.
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    public static void setThruText(TextView textView) {
        textView.getPaint().setAntiAlias(true);//抗锯齿
        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    public static String getVersionName(Context context) {
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            // Looks up the app's own package with no extra flags.
            info = manager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info.versionName;
    }

    /**
     * 获取手机型号
     */
    public static String getModel() {
        // Manufacturer and model joined by one space.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * 获取网络状态
     */
    public static String getNetWorkState(Context context) {
        // Gives one entry per network the system reports, with each entry's type name and whether
        // it is connected. Entries are joined with no separator, for example "WIFI connect is
        // trueMOBILE connect is false". The result is empty when there are no networks.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network[] networks = cm.getAllNetworks();
        StringBuilder networkString = new StringBuilder();
        NetworkInfo info;
        for (int i = 0; i < networks.length; i++) {
            info = cm.getNetworkInfo(networks[i]);
            networkString.append(info.getTypeName() + " connect is " + info.isConnected());
        }
        return networkString.toString();
    }

    public static String getSystemVersion() {
        // The user-visible Android release string, not the API level.
        return Build.VERSION.RELEASE;
    }

    public static String getJSBundleFileInternal(Context context) {
        // Builds the path of the bundle file under the app's internal files directory. It does not
        // check that the file exists.
        return context.getFilesDir() + "/all/index.android.bundle";
    }

    public static void rateNow(Context context) {
        //Open the app listing in Google Play, falling back to a browser
        String url = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        try {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW);
            // The market URI is limited to the Play Store package. If no activity resolves it, the
            // https listing is tried in a browser, and if nothing handles that either, the call
            // does nothing.
            rateIntent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
            rateIntent.setPackage("com.android.vending");
            if (rateIntent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(rateIntent);
            } else {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(url));
                if (browserIntent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(browserIntent);
                }
            }
        } catch (ActivityNotFoundException ignored) {
        }
    }

    //    进入外部浏览器
    public static void JumpToBrowser(Activity activity, String url) {
        // No resolve check is made first, so ActivityNotFoundException reaches the caller when no
        // app can open the URL.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        activity.startActivity(intent);
    }
}
