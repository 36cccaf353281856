/*
 * File copy and write helpers that share one stream copier, writeStream, which ZipUtils also uses
 * for unzipped entries; each write creates the target's parent folders and replaces any existing
 * file.
 */
package com.welviria.utils;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class FileUtils {

    /**
     * 复制单个文件，成功返回 0，失败返回 -1
     */
    public static int CopySdcardFile(String fromFile, String toFile) {
        // Any IO failure, including a missing source, is printed and turned into -1 instead of
        // being thrown.
        try (InputStream in = new FileInputStream(fromFile)) {
            writeStream(in, new File(toFile));
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 本应用 FileProvider 的 content:// uri
     */
    public static Uri getUriForFile(Context context, File file) {
        // FileProvider finds the authority among the app's declared providers and throws
        // IllegalArgumentException for a file outside its configured paths.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /**
     * 把字符串写入 filePath 下的 fileName（覆盖原内容）
     */
    public static void writeTxtToFile(String strcontent, String filePath, String fileName) {
        File file = new File(filePath, fileName);
        // mkdirs does nothing when the folder already exists; write errors are printed, and the
        // method returns normally.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(strcontent.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 把 fromFile 目录下的所有文件（含子目录）复制到 toFile 目录
     */
    public static void copy(String fromFile, String toFile) throws IOException {
        File[] files = new File(fromFile).listFiles();
        // listFiles gives null for a missing path or a plain file, which becomes an IOException
        // here; an empty folder copies nothing and creates no target folder.
        if (files == null) {
            throw new IOException("not a directory: " + fromFile);
        }
        for (File file : files) {
            File target = new File(toFile, file.getName());
            if (file.isDirectory()) {
                copy(file.getPath(), target.getPath());
            } else {
                try (InputStream in = new FileInputStream(file)) {
                    writeStream(in, target);
                }
            }
        }
    }

    static void writeStream(InputStream in, File target) throws IOException {
        // Making parents here lets callers pass deep paths, such as a zip entry a/b/c.js under a
        // new folder.
        target.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                // Only the bytes just read are written, so a last chunk of 100 bytes in the
                // 8192-byte buffer adds no stale bytes.
                out.write(buffer, 0, read);
            }
        }
    }
}
