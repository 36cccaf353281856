/*
 * Recursively copies a path from the APK's assets into the file system. An asset that lists no
 * children is copied as a single file; otherwise a matching directory is created and each child is
 * copied into it by the same method.
 */
package com.welviria.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件拷贝工具类
 */
public class AssetsCopy {
    private Context mContext;

    public AssetsCopy(final Context context){
        mContext = context;
    }

    public boolean copyFiles(String assetPath, String targetPath) throws IOException {
        AssetManager assetManager = this.mContext.getAssets();
        String[] fileList= assetManager.list(assetPath);
        // AssetManager.list gives no entries for a plain file, which is how a file is told apart
        // from a folder.
        if (fileList.length <= 0) {
            try (InputStream in = assetManager.open(assetPath);
                 FileOutputStream out = new FileOutputStream(new File(targetPath))) {
                byte[] buffer = new byte[1024];
                int read = 0;
                while ((read = in.read(buffer)) != -1){
                    out.write(buffer, 0, read);
                }
                out.flush();
                in.close();
                out.close();
            }
            return true;
        } else {
            File file = new File(targetPath);
            // Creates the target folder and any missing parents before the children are written
            // into it.
            file.mkdirs();
            for(String string: fileList){
                // An empty asset path means the assets root; it is not joined with "/", so that
                // child paths have no leading slash. For example, the entry "web" becomes
                // copyFiles("web", targetPath + "/web").
                if (assetPath.isEmpty()) {
                    this.copyFiles(string, targetPath+"/"+string);
                } else {
                    this.copyFiles(assetPath+"/"+string, targetPath+"/"+string);
                }
            }
            // Returns true once the loop finishes; a failed read or write is thrown as an
            // IOException rather than reported as false.
            return true;
        }
    }
}
