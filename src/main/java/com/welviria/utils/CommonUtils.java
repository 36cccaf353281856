/*
 * Logs one Base64 SHA-1 digest per signing certificate of the app under the tag KeyHash, and
 * returns nothing.
 */
package com.welviria.utils;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;

public class CommonUtils {

    /**
     * 打印应用签名的 Facebook key hash（Base64 编码的 SHA）
     */
    public static void getKeyHash(Activity activity) {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null) {
                return;
            }
            for (Signature signature : info.signatures) {
                // "SHA" is Java's name for SHA-1; a new digest per signature keeps the hashes
                // separate, and NO_WRAP keeps each on one log line.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash", Base64.encodeToString(md.digest(), Base64.NO_WRAP));
            }
        } catch (Exception e) {
            // Any exception, such as a missing algorithm, is only logged and not passed on.
            Log.d("KeyHash", "getKeyHash: " + e);
        }
    }
}
