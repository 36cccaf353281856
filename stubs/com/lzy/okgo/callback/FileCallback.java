/*
 * Stand-in for OkGo (not served): saves the response body as a file, reporting the share
 * downloaded so far.
 */
package com.lzy.okgo.callback;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class FileCallback extends AbsCallback<File> {
    private final String mDestFileDir;
    private final String mDestFileName;

    /**
     * Unlike OkGo's FileCallback, a null directory or file name is not replaced by a default
     * download folder or a name taken from the response.
     */
    public FileCallback(String destFileDir, String destFileName) {
        mDestFileDir = destFileDir;
        mDestFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        File dir = new File(mDestFileDir);
        dir.mkdirs();
        File file = new File(dir, mDestFileName);
        long total = response.body().contentLength();
        long done = 0;
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                if (total > 0) {
                    post((float) done / total);
                }
            }
        }
        if (total <= 0) {
            post(1f);
        }
        return file;
    }

    private void post(float fraction) {
        Progress progress = new Progress();
        progress.fraction = fraction;
        Handler delivery = OkGo.getInstance().getDelivery();
        delivery.post(() -> downloadProgress(progress));
    }
}
