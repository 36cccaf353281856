/*
 * Stand-in for ShareSDK's OnekeyShare (not served): sends the text to the chosen platform's app
 * with ACTION_SEND, as that app's share screen receives it.
 */
package cn.sharesdk.onekeyshare;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.line.Line;
import cn.sharesdk.telegram.Telegram;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.whatsapp.WhatsApp;

import java.util.HashMap;
import java.util.Map;

/**
 * Shares mText by sending an ACTION_SEND plain-text intent to the app whose package PACKAGES maps
 * mPlatform to, with a toast naming the platform if no activity takes it.
 */
public class OnekeyShare {
    private static final Map<String, String> PACKAGES = new HashMap<>();

    static {
        PACKAGES.put(Line.NAME, "jp.naver.line.android");
        PACKAGES.put(Telegram.NAME, "org.telegram.messenger");
        PACKAGES.put(Twitter.NAME, "com.twitter.android");
        PACKAGES.put(WhatsApp.NAME, "com.whatsapp");
    }

    private String mPlatform;
    private String mText;

    public void setPlatform(String platform) {
        mPlatform = platform;
    }

    public void setText(String text) {
        mText = text;
    }

    public void show(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, mText);
        intent.setPackage(PACKAGES.get(mPlatform));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "Please Install " + mPlatform, Toast.LENGTH_LONG).show();
        }
    }
}
