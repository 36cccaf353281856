/*
 * Static helpers for app updates: reading the installed version code, handing a downloaded APK
 * file to the system installer, and computing a file's MD5 as lowercase hex. The three methods are
 * independent and share no state.
 */
package com.welviria.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public class AppUtils {

    public static long getVersionCode(Context mContext){
        // Stays -1 if the package lookup fails, so callers can spot a failed read.
        long versionCode = -1;
        PackageManager packageManager = mContext.getPackageManager();

        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(mContext.getPackageName(),0);
            // On API 28 and later the long version code is used, which also includes the major
            // part; older releases expose only the int field.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                versionCode = packageInfo.getLongVersionCode();
            }else {
                versionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static void installApk(Activity activity, File file) {
        Intent intent = new Intent();
        // Required because the installer is started as a new task from the given activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//添加flag
        intent.setAction(Intent.ACTION_VIEW);
        Uri data;
        // 判断版本大于等于7.0（FileProvider这个方案）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the package name plus ".fileprovider" and must match a provider
            // declared for the app; FileProvider throws if the file lies outside that provider's
            // configured paths.
            data = FileProvider.getUriForFile(activity,
                    activity.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//临时添加读写权限
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);//临时添加读写权限
        } else {
            data = Uri.fromFile(file);
        }
        // The APK MIME type is what routes the intent to the package installer.
        intent.setDataAndType(data, "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }

    public static String getFileMd5(File file){
        StringBuffer sb = new StringBuffer();
        try (FileInputStream in = new FileInputStream(file)) {
            final char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7',
                    '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

            // Maps the whole file read-only into memory, so the digest covers file.length() bytes
            // in one update.
            MappedByteBuffer inputBuffer = in.getChannel().map(FileChannel.MapMode.READ_ONLY,0, file.length());
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(inputBuffer);

            byte[] tmp = md5.digest();

            int j = tmp.length;
            sb = new StringBuffer(2 * j);
            for (int i = 0; i < j; i++) {
                byte byte0 = tmp[i];
                // Masking with 0xf0 and 0xf splits each byte into two nibbles and drops sign
                // extension; for example byte 0xAB gives 'a' then 'b'.
                char c = hexDigits[(byte0 & 0xf0) >> 4];
                char c0 = hexDigits[byte0 & 0xf];
                sb.append(c);
                sb.append(c0);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Each of the 16 digest bytes yields two characters, so a successful read gives 32
        // characters; if an exception occurs before the digest is complete, the result is empty.
        return sb.toString();
    }
}
