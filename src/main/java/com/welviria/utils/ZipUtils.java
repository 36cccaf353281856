/*
 * Extracts a zip into a folder entry by entry, writing files through FileUtils.writeStream, then
 * calls the callback on the calling thread.
 */
package com.welviria.utils;

import com.welviria.view.ZipCallBack;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils {

    /**
     * 解压 zip 到 folderPath，全部条目解压完后回调 onFinish
     */
    public static void upZipFile(File zipFile, String folderPath, ZipCallBack callBack) throws IOException {
        try (ZipFile zip = new ZipFile(zipFile)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // Entry names are joined to folderPath as given, so js/index.bundle lands at
                // folderPath/js/index.bundle.
                File target = new File(folderPath, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                try (InputStream in = zip.getInputStream(entry)) {
                    FileUtils.writeStream(in, target);
                }
            }
        }
        // Reached only when every entry was written and the archive closed; an IOException skips
        // onFinish and goes to the caller.
        callBack.onFinish();
    }
}
