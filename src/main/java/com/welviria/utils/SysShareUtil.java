/*
 * Hands content to other apps with ACTION_SEND: text through the system chooser, and an image to
 * one named app.
 */
package com.welviria.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * 系统分享
 */
public class SysShareUtil {

    /**
     * 通过系统选择器分享文本
     */
    public static void shareText(Context context, String text, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser lists the apps that take text/plain, with title as its heading.
        context.startActivity(Intent.createChooser(intent, title));
    }

    /**
     * 把图片发给指定包名的应用，并临时授予它读取 uri 的权限
     */
    public static void shareChannelImage(Context context, Uri uri, String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setPackage(packageName);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The toast shows the raw package name.
            Toast.makeText(context, "Please Install " + packageName, Toast.LENGTH_LONG).show();
        }
    }
}
