/*
 * Exposes a React Native bridge method that asks for storage permissions and, when both are
 * granted, queries the server for JS bundle updates and starts applying the first patch. checkJs
 * moves to the current activity's UI thread to request permissions through RxPermissions. A
 * granted result calls getUpdate, which sends the version query through OkGo. A non-empty update
 * list is reversed, and the patch URL of its first entry goes to downLoadPatch. That method
 * downloads patch.zip into the external cache directory, unzips it there, applies the patch text
 * to the cached full bundle with diff_match_patch and writes the result to all/test.txt.
 */
package com.welviria.version;

import android.Manifest;
import android.util.Log;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.welviria.bean.CheckJsBean;
import com.welviria.callback.JsonCallback;
import com.welviria.patch.diff_match_patch;
import com.welviria.utils.FileUtils;
import com.welviria.utils.PatchUtils;
import com.welviria.utils.ZipUtils;
import com.welviria.view.ZipCallBack;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * The module name is "CheckJsModule", the same TAG value CheckJsUpdate uses for its logs.
 */
public class CheckJsModule extends ReactContextBaseJavaModule {
    public static final String TAG = "CheckJsModule";
    /**
     * Both permissions go in one request. RxPermissions then emits a single combined Boolean,
     * which is true only when every listed permission is granted.
     */
    private static final String[] permissionsGroup = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Host prefixed to the version-query path in getUpdate. The patch and full-package URLs come
     * from the server response instead.
     */
    private static final String BASE_URL = "https://staging-server.example";

    public CheckJsModule(@Nullable ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Callable from JavaScript as NativeModules.CheckJsModule.checkJs(). It takes no callback or
     * promise, so JavaScript gets no result; all later work happens in the permission and network
     * callbacks.
     */
    @ReactMethod
    public void checkJs() {
        requestPermissions();
    }

    private void requestPermissions() {
        // With no activity attached, nothing can host the permission request, so the call ends
        // here without any log.
        if (getCurrentActivity() == null) {
            return;
        }
        // React bridge methods do not run on the UI thread, so the permission request is posted to
        // the activity's UI thread.
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new RxPermissions(getCurrentActivity())
                        .request(permissionsGroup)
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                // Only a full grant continues to the network query. A denial emits
                                // false and ends the flow silently.
                                if (aBoolean) {
                                    getUpdate();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Reached only when the permission stream itself fails, not when
                                // the user denies. Denial comes through onNext as false.
                                Log.d(TAG, "onError: 权限获取失败");
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        });
    }

    private void getUpdate() {
        // Query parameters are a fixed jsMd5 literal and the platform code shared from
        // CheckJsUpdate.platform. JsonCallback parses the body into CheckJsBean.
        OkGo.<CheckJsBean<CheckJsBean.Result>>get(BASE_URL + "/api-base/app/getJsVersion")
                .tag(this)
                .headers("" , "")
                .params("jsMd5", "0750563468b3d5633756e0fe5617877f")
                .params("platform", CheckJsUpdate.platform)
                .execute(new JsonCallback<CheckJsBean<CheckJsBean.Result>>() {
                    @Override
                    public void onSuccess(Response<CheckJsBean<CheckJsBean.Result>> response) {
                        Log.d(TAG, "onSuccess: " + response);
                        if (response != null) {
                            CheckJsBean<CheckJsBean.Result> body = response.body();
                            Log.d(TAG, "onSuccess: " + body);
                            if (body != null) {
                                CheckJsBean.Result result = body.getResult();
                                Log.d(TAG, "onSuccess: " + result.toString());
                                List<CheckJsBean.Result.UpdateList> updateList = result.getUpdateList();
                                int jsVersion = result.getJsVersion();
                                Log.d(TAG, "onSuccess: " + updateList);
                                Log.d(TAG, "onSuccess: " + jsVersion);
                                // A null or empty update list means there is nothing to apply, so
                                // the method stops after logging.
                                if (updateList != null && updateList.size() > 0) {
                                    // The list is reversed in place, so index 0 becomes the entry
                                    // the server sent last. For example, [A, B, C] becomes [C, B,
                                    // A], and C's patch is fetched.
                                    Collections.reverse(updateList);
                                    Log.d(TAG, "onSuccess: 数组反转 " + updateList.toString());
                                    checkUpDateJs(updateList);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<CheckJsBean<CheckJsBean.Result>> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Only entry 0 is handled here. The full list is passed on, but nothing in this class removes
     * entries or fetches the next patch.
     */
    private void checkUpDateJs(List<CheckJsBean.Result.UpdateList> updateList) {
        if (updateList.size() > 0) {
            String resUrl = updateList.get(0).getResPatchUrl();
            Log.d(TAG, "checkUpDateJs: " + resUrl);
            downLoadPatch(resUrl,updateList);
        }
    }

    /**
     * Downloads the patch archive as <external cache>/patch.zip and extracts it into the same
     * directory. Relative paths such as patch/patch.txt and all/index.android.bundle therefore
     * resolve under that cache directory.
     */
    private void downLoadPatch(String resUrl, List<CheckJsBean.Result.UpdateList> updateList) {
        // The activity is read again here, after the asynchronous network round trip.
        // getExternalCacheDir must also return a directory for the path to be built.
        String absolutePath = getCurrentActivity().getExternalCacheDir().getAbsolutePath();
        Log.d(TAG, "downloadJs: " + absolutePath);
        OkGo.<File>get(resUrl)
                .tag(this)
                .headers("" , "")
                .params("", "")
                .execute(new FileCallback(absolutePath, "patch.zip") {
                    @Override
                    public void onStart(Request<File, ? extends Request> request) {

                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        Log.d(TAG, "onSuccess: 下载成功");
                        //解压文件到指定的地址
                        File file = response.body();
                        try {
                            // Extraction reports completion through ZipCallBack.onFinish, and the
                            // patching happens there. An IOException thrown while starting the
                            // unzip is caught below.
                            ZipUtils.upZipFile(file, absolutePath, new ZipCallBack() {
                                @Override
                                public void onFinish() {
                                    Log.d(TAG, "onStart: 解压完成" + file.getAbsolutePath());
                                    // The patch text comes from the archive. The base bundle is
                                    // expected under all/ in the same cache directory, placed
                                    // there by an earlier full-package extraction.
                                    String patchTxt = PatchUtils.readFile(absolutePath + "/patch/patch.txt");
                                    Log.d(TAG, "onFinish: patchTxt?=" + patchTxt);
                                    String allTxt = PatchUtils.readFile(absolutePath + "/all/index.android.bundle");
                                    Log.d(TAG, "onFinish: allTxt?=" + allTxt);
                                    //将patch文件以及原文件放入patch方法中即可得到新的文件
                                    diff_match_patch diffMatchPatch = new diff_match_patch();
                                    // patch_fromText parses the textual patch format into Patch
                                    // objects. The cast relies on that method returning a
                                    // LinkedList.
                                    LinkedList<diff_match_patch.Patch> fromText = (LinkedList<diff_match_patch.Patch>) diffMatchPatch.patch_fromText(patchTxt);
                                    //patch_apply方法的返回值为object数组 object[0]是为打完差分包的文件字符串，
                                    Object[] apply = diffMatchPatch.patch_apply(fromText, allTxt);
                                    // patch_apply returns an array whose element 0 is the patched
                                    // text. Element 1 holds one success flag per patch.
                                    Log.d(TAG, "组装后的新文件 : " + apply[0]);
                                    // The patched text goes to all/test.txt, so the
                                    // all/index.android.bundle file used as the base stays
                                    // unchanged.
                                    FileUtils.writeTxtToFile(apply[0].toString(), absolutePath + "/all", "test.txt");
                                }
                            });
                        } catch (IOException e) {
                            // An unzip failure is only printed. No error reaches JavaScript and no
                            // retry follows.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<File> response) {
                        Log.d(TAG, "onError: " + response);
                    }

                    @Override
                    public void downloadProgress(Progress progress) {

                    }
                });
    }

    /**
     * Downloads a full package as <external cache>/all.zip and extracts it into the same
     * directory. Its finish callback only logs, with no verification or reload.
     */
    private void downLoadAll(String resUrl, List<CheckJsBean.Result.UpdateList> updateList) {
        String absolutePath = getCurrentActivity().getExternalCacheDir().getAbsolutePath();
        Log.d(TAG, "downloadJs: " + absolutePath);
        OkGo.<File>get(resUrl)
                .tag(this)
                .headers("" , "")
                .params("", "")
                .execute(new FileCallback(absolutePath, "all.zip") {
                    @Override
                    public void onStart(Request<File, ? extends Request> request) {

                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        Log.d(TAG, "onSuccess: 下载成功");
                        //解压文件到指定的地址
                        File file = response.body();
                        try {
                            ZipUtils.upZipFile(file, absolutePath, new ZipCallBack() {
                                @Override
                                public void onFinish() {
                                    Log.d(TAG, "onStart: 解压完成" + file.getAbsolutePath());
                                }
                            });
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<File> response) {
                        Log.d(TAG, "onError: " + response);
                    }

                    @Override
                    public void downloadProgress(Progress progress) {

                    }
                });
    }

    @Override
    public String getName() {
        // The name JavaScript uses to find this module on NativeModules.
        return TAG;
    }
}
