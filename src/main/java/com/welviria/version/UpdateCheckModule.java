/*
 * Checks for app and JS-bundle updates for React Native and performs either kind of download.
 * check sends the installed version name to the version endpoint and settles its promise from the
 * reply. A forced update opens a download page in the browser. A matching native version leads
 * straight to a JS bundle check. Any other version resolves a map of update details for JS, which
 * can answer with upDateApk or upDateJs. Both downloads first pass through requestPermissions, and
 * MMKV keys "showTime" and "version" carry state between calls and launches.
 */
package com.welviria.version;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.welviria.MainApplication;
import com.welviria.R;
import com.welviria.bean.ResBean;
import com.welviria.callback.JsonCallback;
import com.welviria.utils.AppUtils;
import com.welviria.utils.DateUtils;
import com.welviria.utils.MmKvUtils;
import com.welviria.utils.Utils;
import com.welviria.utils.ZipUtils;
import com.welviria.view.SplashScreen;
import com.welviria.view.ZipCallBack;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;

public class UpdateCheckModule extends ReactContextBaseJavaModule {

    /**
     * Also returned by getName, so JS reaches this module under this same string.
     */
    private static final String TAG = "UpdateCheckModule";
    private static final String BASE_URL = "https://app.example";
    private static final String BUNDLE_VERSION = "CurrentBundleVersion";
    /**
     * Both storage permissions are requested together, and RxPermissions emits true only when
     * every one of them is granted.
     */
    private static final String[] permissionsGroup = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Set only by showLoading and replaced by a new dialog on each call.
     */
    private ProgressDialog pd;
    public UpdateCheckModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * 跳转GooglePlay商店
     */
    @ReactMethod
    public void gotoGooglePlay() {
        Utils.rateNow(getCurrentActivity());
    }
    // 检查更新接口拿到检查更新拿到版本号等参数
    @ReactMethod
    public void check(Promise promise) {
        // The promise is settled later, inside the OkGo callbacks of checkVersion, not before this
        // returns.
        checkVersion(getCurrentActivity(), promise);
    }

    // 更新apk安装
    @ReactMethod
    public void upDateApk(ReadableMap params) {
        // Expects the md5File and downApkUrl keys, the same names checkVersion puts in the map it
        // resolves.
        checkApk(params.getString("md5File"),params.getString("downApkUrl"));
    }

    /**
     * 检查更新
     */
    private void checkApk(String md5File, String downApkUrl) {
        // The empty version and JS URL are placeholders; requestPermissions ignores them when
        // isApk is true.
        requestPermissions("", "",downApkUrl, md5File, true);
    }

    // 更新js
    @ReactMethod
    public void upDateJs(ReadableMap params) {
        long milliSecond=System.currentTimeMillis();
        // Recording this time makes checkVersion withhold the update map while the formatted
        // stored time still equals the formatted current time.
        MmKvUtils.getInstance().getMmKv().encode("showTime",milliSecond);
        String resUrl = params.getString("resUrl");
        String appVersion = params.getString("appVersion");
        checkJs( getCurrentActivity(),resUrl, appVersion);
    }


    // 退出
    @ReactMethod
    public void exit() {
        if (getCurrentActivity() != null) {
            getCurrentActivity().finish();
        }
        // The activity is finished before the process is ended, so the exit happens even when
        // there is no current activity.
        System.exit(0);
    }

    // 检查版本号
    private void checkVersion(Activity activity, Promise promise) {
        // This name is sent to the server and later compared with maxVersion by exact string
        // equality.
        String versionName = Utils.getVersionName(activity);
        OkGo.<ResBean<ResBean.DataBean>>get(BASE_URL + "/api-base/app/getVersion")//
                .tag(this)//
                .headers("", "")//
                .params("version", versionName)
                .params("platform", CheckJsUpdate.platform)
                .execute(new JsonCallback<ResBean<ResBean.DataBean>>() {
                    @Override
                    public void onSuccess(Response<ResBean<ResBean.DataBean>> response) {
                        ResBean<ResBean.DataBean> body=response.body();
                        if (body != null) {
                            Log.d(TAG, "onSuccess: "+body.toString());
                            ResBean.DataBean dataBean = body.getResult();
                            if(dataBean != null) {
                                Log.d(TAG, "onSuccess: "+dataBean.toString());
                                // A forced update only opens the browser page and resolves null,
                                // so JS gets no map to show a prompt from.
                                if (dataBean.isForceUpdate()) {
                                    String downH5Url = dataBean.getDownH5Url();
                                    JumpToBrowser(downH5Url);
                                    promise.resolve(null);
                                } else {
                                    WritableMap writableMap= Arguments.createMap();
                                    String maxVersion = dataBean.getMaxVersion();
                                    String resUrl = dataBean.getResUrl();
                                    String appVersion = dataBean.getAppVersion();
                                    // For example, installed "1.2.0" with maxVersion "1.2.0" only
                                    // checks the JS bundle, while maxVersion "1.3.0" builds the
                                    // map below.
                                    if (versionName.equals(maxVersion)) {
                                        Log.d(TAG, "onSuccess: 版本号相同>不弹>出更新弹窗");
                                        checkJs(activity,resUrl, appVersion);
                                        promise.resolve(null);
                                    }else {
                                        Log.d(TAG, "onSuccess: 版本号不相同>弹>出更新弹窗");
                                        String remark = dataBean.getRemark();
                                        String remarkEn = dataBean.getRemarkEn();
                                        String md5File = dataBean.getMd5File();
                                        String downApkUrl = dataBean.getDownApkUrl();
                                        writableMap.putString("resUrl",resUrl);
                                        writableMap.putString("appVersion",appVersion);
                                        writableMap.putString("remark",remark);
                                        writableMap.putString("remarkEn",remarkEn);
                                        writableMap.putString("md5File",md5File);
                                        writableMap.putString("downApkUrl",downApkUrl);
                                        writableMap.putString("maxVersion",maxVersion);
                                        Log.d(TAG, "onSuccess: 回传的值"+writableMap.toString());
                                        // A stored value of 0 means upDateJs has never recorded a
                                        // time, and the map is then always resolved.
                                        long showTime = MmKvUtils.getInstance().getMmKv().decodeLong("showTime", 0);
                                        if (showTime!=0){
                                            // Both times go through the same DateUtils.times2
                                            // formatting, and if the two strings are equal null is
                                            // resolved in place of the map.
                                            String shownDay = DateUtils.times2(showTime + "");
                                            String today = DateUtils.times2(System.currentTimeMillis()+ "");
                                            promise.resolve(today.equals(shownDay) ? null : writableMap);

                                        }else {
                                            promise.resolve(writableMap);
                                        }
                                    }
                                }
                            } else {
                                // A reply whose result is missing counts as a failure, so JS sees
                                // a rejection rather than null.
                                promise.reject(new IOException("no result"));
                            }

                        }

                    }

                    @Override
                    public void onError(Response<ResBean<ResBean.DataBean>> response) {
                        super.onError(response);
                        // Network and parsing failures reject with the exception OkGo stored on
                        // the response.
                        promise.reject(response.getException());

                    }
                });
    }

    /**
     * 检查更新js
     */
    private void checkJs(Activity activity,String downloadUrl, String appVersion) {
        // 当前版本号
        String currentVersion = MmKvUtils.getInstance().getMmKv().decodeString("version", MainApplication.JsVersion);
        if (currentVersion.equals(appVersion)) {
            Log.d(TAG, "onSuccess: 版本号相同不下载");
        } else {
            Log.d(TAG, "onSuccess: 版本号不同开始下载 版本号>>>" + currentVersion + "下载地址" + downloadUrl);
            // A download starts whenever the versions differ in any way, not only when the server
            // version is newer, and the APK arguments go unused.
            requestPermissions(appVersion, downloadUrl, "", "",false);
        }
    }

    /**
     * 跳转浏览器
     */
    @ReactMethod
    private void JumpToBrowser(String url) {
        // Shows the splash screen over the app and then hands the URL to whatever activity handles
        // ACTION_VIEW.
        SplashScreen.show(getCurrentActivity(), true);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        getCurrentActivity().startActivity(intent);


    }


    /**
     * 申请读写权限
     */
    private void requestPermissions(String version, String downJsUrl, String downApkUrl, String md5Apk,boolean isApk) {
        // With no activity there is nothing to ask permissions from, so the request is dropped and
        // nothing is downloaded.
        if (getCurrentActivity() == null) {
            return;
        }
        // The permission prompt is started on the activity's UI thread, whichever thread called
        // this method.
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RxPermissions rxPermissions = new RxPermissions(getCurrentActivity());
                rxPermissions.request(permissionsGroup)
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                // If permission is refused, the refusal is only logged, and JS
                                // gets no signal.
                                if (aBoolean) {
                                    // 开始下载
                                    if (isApk) {
                                        downloadApk(downApkUrl, md5Apk);
                                    } else {
                                        downloadJs(version,downJsUrl);
                                    }
                                } else {
                                    Log.d(TAG, "onNext: " + aBoolean);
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
        });
    }

    /**
     * 下载js
     */
    private void downloadJs(String version, String downloadUrl) {
        // The zip is saved and extracted in the same external cache directory.
        String filePath = getCurrentActivity().getExternalCacheDir().getAbsolutePath();
        Log.d(TAG, "downloadJs: " + filePath);
        OkGo.<File>get(downloadUrl)//
                .tag(this)//
                .headers("", "")//
                .params("", "")
                .execute(new FileCallback(filePath, "android_release_" + version + ".zip") {
                    @Override
                    public void onSuccess(Response<File> response) {
                        Log.d(TAG, "onSuccess: 下载成功");
                        File file = response.body();
                        try {
                            ZipUtils.upZipFile(file, filePath, new ZipCallBack() {
                                @Override
                                public void onFinish() {
                                    Log.d(TAG, "onStart: 解压完成" + file.getAbsolutePath());
                                    // 成功之后
                                    boolean encode = MmKvUtils.getInstance().getMmKv().encode("version", version);
                                    Log.d(TAG, "onFinish: 版本号存入成功？" + encode + "version?==" + version);
                                }
                            });
                        } catch (IOException e) {
                            // An unzip failure is only printed, so "version" stays unchanged.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<File> response) {
                        Log.d(TAG, "onError: " + response);
                    }

                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                    }
                });

    }

    /**
     * 下载apk
     */
    private void downloadApk(String downloadUrl, String md5Apk) {
        Toast.makeText(getCurrentActivity(),getCurrentActivity().getResources().getString(R.string.new_version_being_downloaded),Toast.LENGTH_LONG).show();
        String filePath = getCurrentActivity().getExternalCacheDir().getAbsolutePath();
        Log.d(TAG, "downloadJs: " + filePath);
        OkGo.<File>get(downloadUrl)//
                .tag(this)//
                .headers("", "")//
                .params("", "")
                .execute(new FileCallback(filePath + "/apk", "app-prod.apk") {
                    @Override
                    public void onSuccess(Response<File> response) {
                        Log.d(TAG, "onSuccess: 下载成功");
                        if (response != null){
                            File file = response.body();
                            String fileMd5 = AppUtils.getFileMd5(file);
                            Log.d(TAG, "onSuccess: fileMd5="+fileMd5 + "md5File="+md5Apk);
                            // The APK is installed only when its MD5 equals the server's md5File,
                            // and String.equals is case-sensitive, so both must use the same
                            // letter case.
                            if (fileMd5.equals(md5Apk)){
                                // md5相同 安装apk
                                AppUtils.installApk(getCurrentActivity(),file);
                            }else {
                                Log.d(TAG, "onSuccess: 文件损坏");
                                Toast.makeText(getCurrentActivity(),"File corruption",Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<File> response) {
                        Log.d(TAG, "onStart: 下载出错");
                    }

                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        Log.d(TAG, "downloadProgress: "+progress);
                    }
                });

    }

    // 显示加载页
    @ReactMethod
    public void showLoading() {
        // Each call builds and shows a fresh dialog on the UI thread that Back can close but a
        // touch outside cannot.
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pd = new ProgressDialog(getCurrentActivity());
                pd.setTitle("");
                pd.setMessage("New version being downloaded...");
                pd.setCancelable(true);
                pd.setCanceledOnTouchOutside(false);
                pd.show();
            }
        });
    }

    @Override
    public String getName() {
        return TAG;
    }
}
