/*
 * Stand-in for OkGo (not served): requests go out through OkHttp, whose client is a setting
 * (runs and tests point it at a server on this machine), and their results reach the callbacks on
 * the main thread.
 */
package com.lzy.okgo;

import android.app.Application;
import android.os.Handler;

import com.lzy.okgo.request.GetRequest;

import okhttp3.OkHttpClient;

public class OkGo {
    private static final OkGo INSTANCE = new OkGo();

    private Handler mDelivery;
    private OkHttpClient mOkHttpClient = new OkHttpClient();

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public OkGo init(Application application) {
        mDelivery = new Handler(application.getMainLooper());
        return this;
    }

    public OkGo setOkHttpClient(OkHttpClient okHttpClient) {
        mOkHttpClient = okHttpClient;
        return this;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public Handler getDelivery() {
        return mDelivery;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }
}
