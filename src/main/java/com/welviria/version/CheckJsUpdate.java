/*
 * Runs an over-the-air JS bundle update for a React Native activity, showing a progress dialog
 * that the user cannot dismiss. Creating the instance through getInstance builds the dialog,
 * requests storage permissions and, on a grant, queries the version endpoint with the app version,
 * the caller's bundle MD5 and the platform code. A jsVersion of -1 selects a full download through
 * downLoadAll. Otherwise the update list is reversed, and downLoadPatch fetches the patches one
 * after another, applies each to files/all/index.android.bundle and checks its MD5 against the
 * server value before starting the next. After the last patch, or a verified full bundle,
 * loadBundle points the React instance manager at the new file by reflection and rebuilds the
 * React context, falling back to recreating the activity.
 */
package com.welviria.version;

import android.Manifest;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.JSBundleLoader;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.welviria.MainApplication;
import com.welviria.R;
import com.welviria.bean.CheckJsBean;
import com.welviria.callback.JsonCallback;
import com.welviria.patch.diff_match_patch;
import com.welviria.utils.AppUtils;
import com.welviria.utils.FileUtils;
import com.welviria.utils.PatchUtils;
import com.welviria.utils.Utils;
import com.welviria.utils.ZipUtils;
import com.welviria.view.SplashScreen;
import com.welviria.view.ZipCallBack;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 检查并下载JS更新的模块
 */
public class CheckJsUpdate {
    /**
     * Process-wide singleton. Because the update check runs only in the constructor, later
     * getInstance calls return this object without checking again.
     */
    private static CheckJsUpdate checkJsUpdate;
    public static final String TAG = "CheckJsModule";
    private static final String BASE_URL = "https://production-server.example";
    /**
     * Platform code sent as the "platform" query parameter. CheckJsModule reuses it.
     */
    public final static String platform = "2";
    /**
     * Kept for the instance's lifetime. It supplies the dialog context, the internal files
     * directory and the ReactApplication used for reloading.
     */
    private Activity activity;
    private final static String[] permissionsGroup = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    private AlertDialog dialog;
    /**
     * Full scale of the percentage shown in tvPercent.
     */
    private int MAXVALUE = 100;
    /**
     * Share of the total percentage contributed by the download in progress.
     */
    private double patchProgress = 0;
    /**
     * Percentage already earned by completed patch downloads. It grows by MAXVALUE/size after each
     * one.
     */
    private double tempProgress = 0;
    private TextView tvPercent;
    /**
     * MD5 of the bundle the caller is running, sent so the server can decide which updates apply.
     */
    private String jsMd5;

    /**
     * Constructing the object starts the whole update flow, so the activity must be ready to show
     * dialogs and request permissions.
     */
    private CheckJsUpdate(Activity activity, String jsMd5) {
        this.activity = activity;
        this.jsMd5 = jsMd5;
        checkJs();
    }

    /**
     * Lazy creation without locking. Once the instance exists, the activity and jsMd5 arguments of
     * later calls are ignored.
     */
    public static CheckJsUpdate getInstance(Activity activity, String jsMd5) {
        if (checkJsUpdate == null) {

            checkJsUpdate = new CheckJsUpdate(activity, jsMd5);
        }
        return checkJsUpdate;
    }


    private void checkJs() {
        // The dialog and tvPercent must exist before permissions are requested, because
        // getUpdate's success callback shows the dialog and the download callbacks write to
        // tvPercent.
        initDialogProgress();
        requestPermissions();
    }

    private void initDialogProgress() {
        // The layout is inflated without a parent because AlertDialog attaches it through setView.
        // The percentage label is found in that inflated view.
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_update, null, false);
        // The dialog cannot be cancelled, so it closes only through the dismiss calls in the
        // download and patch paths.
        dialog = new AlertDialog.Builder(activity, R.style.CustomDialog)
                .setView(inflate)
                .setCancelable(false)
                .create();
        tvPercent = inflate.findViewById(R.id.tv_percent);
    }

    private void requestPermissions() {
        new RxPermissions(activity)
                .request(permissionsGroup)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // Only a full grant of both permissions leads to the version query. A
                        // denial ends the flow with the dialog never shown.
                        if (aBoolean) {
                            getUpdate();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError: 权限获取失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void getUpdate() {
        // Sends the app version name, the caller's bundle MD5 and the platform code. JsonCallback
        // parses the response into CheckJsBean.
        OkGo.<CheckJsBean<CheckJsBean.Result>>get(BASE_URL + "/api-base/app/getJsVersion")
                .tag(this)
                .headers("", "")
                .params("appVer", Utils.getVersionName(activity))
                .params("jsMd5", jsMd5)
                .params("platform", platform)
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
                                Log.d(TAG, "onSuccess: jsVersion=" + jsVersion);
                                // A jsVersion of -1 selects the full-package path. It uses entry
                                // 0's resUrl and MD5 without reversing the list.
                                if (jsVersion == -1) {
                                    if (updateList != null && updateList.size() > 0) {
                                        dialog.show();
                                        String resUrl = updateList.get(0).getResUrl();
                                        // Builds the "(current/target)" label read by
                                        // SystemInfoModule. For example, -1 with a target of 5
                                        // gives "(-1/5)".
                                        MainApplication.JsVersion = "(" + jsVersion + "/" + updateList.get(0).getJsVersion() + ")";
                                        downLoadAll(resUrl, updateList.get(0).getJsMd5()); //下载全量包
                                    }
                                } else if (updateList != null && updateList.size() > 0) {
                                    Log.d(TAG, "onSuccess: " + updateList.size());
                                    dialog.show();
                                    // The target is read before reversing, so it is the version of
                                    // the entry the server listed first. For example, jsVersion 3
                                    // with that entry at 7 gives "(3/7)".
                                    MainApplication.JsVersion = "(" + jsVersion + "/" + updateList.get(0).getJsVersion() + ")";
                                    // After reversal, entry 0 is the one the server listed last,
                                    // and it is applied first.
                                    Collections.reverse(updateList);
                                    Log.d(TAG, "onSuccess: 数组反转 " + updateList.toString());
                                    // The original count is passed as size and stays fixed as
                                    // entries are removed, so each patch download covers
                                    // MAXVALUE/size of the progress bar.
                                    checkUpDateJs(updateList, updateList.size());  //下载增量补丁
                                } else {
                                    // With no updates, both halves of the label are the current
                                    // version, for example "(4/4)".
                                    MainApplication.JsVersion = "(" + jsVersion + "/" + jsVersion + ")";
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
     * One step of the patch chain: it fetches the patch archive of entry 0. downLoadPatch calls
     * back here after each verified patch until the list is empty.
     */
    private void checkUpDateJs(List<CheckJsBean.Result.UpdateList> updateList, int size) {
        if (updateList.size() > 0) {
            String resUrl = updateList.get(0).getResPatchUrl();
            downLoadPatch(resUrl, updateList, size);
        }
    }

    /**
     * Downloads <files>/patch.zip, extracts it, applies patch/patch.txt to
     * all/index.android.bundle, verifies the MD5, then either continues with the next entry or
     * reloads.
     */
    private void downLoadPatch(String resUrl, List<CheckJsBean.Result.UpdateList> updateList, int size) {
        Log.d(TAG, "downLoadPatch: getJsVersion>>>>>>>>>>>>>>>" + updateList.get(0).getJsVersion());
        // Uses internal app storage, the same directory that downLoadAll extracts into and that
        // the patched all/ bundle lives in.
        String absolutePath = activity.getFilesDir().getAbsolutePath();
        Log.d(TAG, "downloadPatchJs: " + absolutePath);
        OkGo.<File>get(resUrl)
                .tag(this)
                .headers("", "")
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
                            ZipUtils.upZipFile(file, absolutePath, new ZipCallBack() {
                                @Override
                                public void onFinish() {
                                    Log.d(TAG, "onStart: 解压完成" + file.getAbsolutePath());
                                    // Both files are read from the extracted layout. The base
                                    // bundle is the one produced by the previous patch or by a
                                    // full download.
                                    String patchTxt = PatchUtils.readFile(absolutePath + "/patch/patch.txt");
                                    Log.d(TAG, "onFinish: patchTxt?=");
                                    String allTxt = PatchUtils.readFile(absolutePath + "/all/index.android.bundle");
                                    Log.d(TAG, "onFinish: allTxt?=");
                                    //将patch文件以及原文件放入patch方法中即可得到新的文件
                                    diff_match_patch diffMatchPatch = new diff_match_patch();
                                    // patch_fromText parses the textual patch format into Patch
                                    // objects. The cast relies on it returning a LinkedList.
                                    LinkedList<diff_match_patch.Patch> fromText = (LinkedList<diff_match_patch.Patch>) diffMatchPatch.patch_fromText(patchTxt);
                                    //patch_apply方法的返回值为object数组 object[0]是为打完差分包的文件字符串，
                                    Object[] apply = diffMatchPatch.patch_apply(fromText, allTxt);
                                    //object[1] 是每段补丁是否打上；有一段没打上就保留旧包，不再更新
                                    for (boolean applied : (boolean[]) apply[1]) {
                                        if (!applied) {
                                            dialog.dismiss();
                                            return;
                                        }
                                    }
                                    String newText = apply[0].toString();
                                    // Drops the last character of the patched text before writing.
                                    // For example, a 1000-character result is written as its first
                                    // 999 characters.
                                    String allBundleText = newText.substring(0, newText.length() - 1);  //真正期望的bundle文件
                                    //删除旧all/index.android.bundle文件
                                    File bundleFile = new File(absolutePath, "/all/" + "index.android.bundle");
                                    bundleFile.delete();

                                    //创建新的all/index.android.bundle,并将数据写入
                                    FileUtils.writeTxtToFile(allBundleText, absolutePath, "/all/" + "index.android.bundle");
                                    Log.d(TAG, "写入成功 : ");
                                    // The MD5 is computed from the file as written to disk, so it
                                    // covers the trimming above, and is compared with the server's
                                    // MD5 for this entry.
                                    String fileMd5 = AppUtils.getFileMd5(bundleFile);
                                    Log.d(TAG, "onFinish: 最终的Md5值fileMd5=" + fileMd5);
                                    // On a mismatch the new bundle is deleted and the chain stops.
                                    // The remaining patches are not attempted, and no reload
                                    // happens.
                                    if (!fileMd5.equals(updateList.get(0).getJsMd5())) {
                                        //与服务端给的 md5 不同：删掉这个包（下次启动运行 assets 中的包并重新下载），不加载
                                        bundleFile.delete();
                                        dialog.dismiss();
                                        return;
                                    }

                                    // The splash screen is hidden once the first patch verifies,
                                    // while any remaining patches are still downloading.
                                    SplashScreen.hide(activity);
                                    Log.d(TAG, "onFinish: 数组长度" + updateList.size());
                                    try {
                                        //复制patch目录下到all目录下
                                        FileUtils.copy(absolutePath + "/patch/", absolutePath + "/all/");
                                        // Removing the applied entry moves the next one to index
                                        // 0. The recursion ends when the list is empty.
                                        updateList.remove(0);
                                        if (updateList.size() > 0) {
                                            checkUpDateJs(updateList, size);
                                        } else {
                                            Log.d(TAG, "onFinish:  更新完成刷新界面");
                                            // A Handler built without arguments uses the calling
                                            // thread's Looper. The dialog stays up one second
                                            // after the last patch while loadBundle runs.
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    dialog.dismiss();
                                                }
                                            }, 1000);
                                            loadBundle();
                                        }
                                    } catch (IOException e) {
                                        // A copy failure stops the chain and closes the dialog,
                                        // with no reload.
                                        e.printStackTrace();
                                        dialog.dismiss();
                                    }

                                }
                            });
                        } catch (IOException e) {
                            // The unzip could not start, so the dialog is closed and the update is
                            // given up.
                            e.printStackTrace();
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Response<File> response) {
                        Log.d(TAG, "onError: " + response);
                        // A failed patch download closes the dialog. Remaining entries are not
                        // retried.
                        dialog.dismiss();
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        Log.d(TAG, "downloadPatchJsProgress: " + progress);
                        if (progress != null) {
                            // Scales this download's fraction into its share of the bar. For
                            // example, with size 4 and fraction 0.5, patchProgress is 12.5, and
                            // with tempProgress 25 the label shows ceil(37.5) = 38%.
                            patchProgress = ((double) MAXVALUE * progress.fraction) / size;
                            Log.d(TAG, "downloadPatchJsProgress: patchProgress==当前进度=" + patchProgress);
                            Log.d(TAG, "downloadPatchJsProgress: patchProgress==临时进度=" + tempProgress);
                            tvPercent.setText((int) Math.ceil(patchProgress + tempProgress) + "%");
                            // When a download reports completion and the total is still under 100,
                            // tempProgress gains this patch's full share. With size 4 that is 25,
                            // so the next patch starts from that base.
                            if (progress.fraction == 1 && patchProgress + tempProgress < MAXVALUE) {
                                Log.d(TAG, "downloadPatchJsProgress: 差分包下载完毕且当前进度小于总进度" + (patchProgress + tempProgress));
                                tempProgress = tempProgress + ((double) MAXVALUE / size);
                            }
                        }
                    }
                });
    }

    /**
     * Downloads <files>/all.zip, extracts it into the files directory, checks the bundle at
     * Utils.getJSBundleFileInternal against the server MD5, and reloads only on a match.
     */
    private void downLoadAll(String resUrl, String jsMd5) {
        String absolutePath = activity.getFilesDir().getAbsolutePath();
        Log.d(TAG, "downloadAllJs: " + absolutePath);
        OkGo.<File>get(resUrl)
                .tag(this)
                .headers("", "")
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
                                    // The extracted archive must place the bundle at the path
                                    // Utils.getJSBundleFileInternal returns, which is the same
                                    // path loadBundle hands to React.
                                    File bundle = new File(Utils.getJSBundleFileInternal(activity));
                                    // On a mismatch the bundle is deleted and nothing is reloaded.
                                    // The dialog is closed only by the delayed dismiss queued in
                                    // downloadProgress.
                                    if (!AppUtils.getFileMd5(bundle).equals(jsMd5)) {
                                        //与服务端给的 md5 不同：删掉这个包，不加载
                                        bundle.delete();
                                        return;
                                    }
                                    loadBundle();
                                }
                            });
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<File> response) {
                        Log.d(TAG, "onError: " + response);
                        dialog.dismiss();
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        Log.d(TAG, "downloadAllJsProgress: " + progress);
                        if (progress != null) {
                            // When the download reaches 100%, the dialog dismiss is queued for one
                            // second later, before extraction and MD5 checking have happened.
                            if (progress.fraction == 1) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.dismiss();
                                    }
                                }, 1000);
                            }
                            // The int cast truncates. For example, a fraction of 0.376 gives 37,
                            // so the full-download label never rounds up.
                            patchProgress = (int) (MAXVALUE * progress.fraction);

                            tvPercent.setText((int) patchProgress + "%");
                        }
                    }
                });
    }

    /**
     * 此方案使用ReactInstanceManager的recreateReactContextInBackground()方法加载bundle。
     */
    private void loadBundle() {
        // Any exception from resolving the manager or swapping the loader falls through to
        // loadBundleLegacy, which recreates the activity instead.
        try {
            // Returns null when no activity is held, and then nothing is reloaded.
            ReactInstanceManager mReactInstanceManager = resolveInstanceManager();
            if (mReactInstanceManager == null) {
                return;
            }

            // 设置加载bundle的路径。
            setJSBundle(mReactInstanceManager, Utils.getJSBundleFileInternal(activity));
            // 加载bundle
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        mReactInstanceManager.recreateReactContextInBackground();
                    } catch (Exception e) {
                        // 第二种bundle加载方案
                        loadBundleLegacy();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // 第二种bundle加载方案
            loadBundleLegacy();
        }
    }

    /**
     * Casts the application to ReactApplication. Any other application class throws
     * ClassCastException, which loadBundle catches and handles through the legacy path.
     */
    private ReactInstanceManager resolveInstanceManager() {
        if (activity == null)
            return null;
        return ((ReactApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager();
    }

    private void setJSBundle(ReactInstanceManager instanceManager, String latestJSBundleFile) throws IllegalAccessException {
        try {
            JSBundleLoader latestJSBundleLoader;
            if (latestJSBundleFile.toLowerCase().startsWith("assets://")) {
                latestJSBundleLoader = JSBundleLoader.createAssetLoader(activity, latestJSBundleFile, false);
            } else {
                latestJSBundleLoader = JSBundleLoader.createFileLoader(latestJSBundleFile);
            }

            // getDeclaredField searches only the exact runtime class. If the manager is a subclass
            // that does not declare mBundleLoader, this throws and is reported below.
            Field bundleLoaderField = instanceManager.getClass().getDeclaredField("mBundleLoader");
            bundleLoaderField.setAccessible(true);
            // The replaced loader is used the next time the React context is created, which
            // loadBundle triggers right after.
            bundleLoaderField.set(instanceManager, latestJSBundleLoader);
        } catch (Exception e) {
            // Every failure becomes one checked exception type, so loadBundle's catch sends each
            // case to loadBundleLegacy.
            throw new IllegalAccessException("Could not setJSBundle");
        }
    }

    /**
     * 在UI线程中重建activity以加载新的bundle。
     */
    private void loadBundleLegacy() {
        Log.d(TAG, "loadBundleLegacy: loadBundle #3 loadBundleLegacy...");
        // Copied to a final local so the posted Runnable can capture it.
        final Activity currentActivity = activity;
        if (currentActivity == null)
            return;
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //重新加载activity，从而获取新包的参数
                currentActivity.recreate();
            }
        });
    }
}
