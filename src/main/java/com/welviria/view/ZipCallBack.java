/*
 * Single-method callback that downloadJs gives ZipUtils.upZipFile to run after extraction.
 */
package com.welviria.view;

public interface ZipCallBack {
    void onFinish();
}
