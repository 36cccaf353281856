/*
 * Shares links and bitmaps through Facebook's share dialog, sends links to Messenger by intent,
 * and saves bitmaps to the gallery. The two Facebook methods only build content and hand it to
 * show, which registers the caller's callback on the singleton's one CallbackManager.
 */
package com.welviria.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Facebook 分享与保存图片
 */
public class ShareUtils {
    public static final ShareUtils INSTANCE = new ShareUtils();

    /**
     * One manager serves every dialog this instance opens; each show registers the given callback
     * through it.
     */
    private final CallbackManager callbackManager = CallbackManager.Factory.create();

    /**
     * 用 Facebook 的分享对话框分享链接
     */
    public void shareFaceBookLInk(Activity activity, String url, FacebookCallback callback) {
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(url))
                .build();
        show(activity, content, callback);
    }

    /**
     * 用 Facebook 的分享对话框分享图片
     */
    public void shareFaceBookBitMap(Bitmap bitmap, Activity activity, FacebookCallback callback) {
        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(new SharePhoto.Builder().setBitmap(bitmap).build())
                .build();
        show(activity, content, callback);
    }

    /**
     * The raw FacebookCallback is passed where a typed one is expected, hence the suppression.
     */
    @SuppressWarnings("unchecked")
    private void show(Activity activity, com.facebook.share.model.ShareContent content, FacebookCallback callback) {
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.registerCallback(callbackManager, callback);
        // The SDK decides between the app and a web dialog; the outcome goes to the callback, not
        // to a return value.
        shareDialog.show(content);
    }

    /**
     * 把链接发给 Messenger，没有安装时提示安装
     */
    public void shareFacebookMessengerIntent(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, url);
        intent.setType("text/plain");
        // Pinning Messenger's package skips the chooser; if Messenger is not installed,
        // startActivity throws ActivityNotFoundException, which is caught below.
        intent.setPackage("com.facebook.orca");
        try {
            activity.startActivity(intent);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(activity, "Please Install Facebook Messenger", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 把图片以 JPEG 存入系统相册
     */
    public static void saveImageToGallery(Context context, Bitmap bitmap) {
        ContentValues values = new ContentValues();
        // The millisecond timestamp keeps names apart between saves.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "share_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            // 100 is the highest JPEG quality; the bitmap is written straight into the new gallery
            // entry's stream, which try-with-resources closes.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
