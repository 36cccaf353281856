/*
 * Stand-in for OkGo (not served): a request being built; an empty key adds no header or
 * parameter.
 */
package com.lzy.okgo.request.base;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;

public abstract class Request<T, R extends Request> {
    private final HttpUrl.Builder mUrl;
    private final Headers.Builder mHeaders = new Headers.Builder();
    private Object mTag;

    protected Request(String url) {
        mUrl = HttpUrl.get(url).newBuilder();
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        mTag = tag;
        return (R) this;
    }

    /**
     * Unlike OkGo, which keeps one value per header key and drops a null value, this adds another
     * line for a repeated key, and a null value makes OkHttp throw.
     */
    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        if (key != null && !key.isEmpty()) {
            mHeaders.add(key, value);
        }
        return (R) this;
    }

    /**
     * Query parameters, too, are appended instead of replaced by key.
     */
    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        if (key != null && !key.isEmpty()) {
            mUrl.addQueryParameter(key, value);
        }
        return (R) this;
    }

    public void execute(AbsCallback<T> callback) {
        Handler delivery = OkGo.getInstance().getDelivery();
        callback.onStart(this);
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(mUrl.build())
                .headers(mHeaders.build())
                .tag(mTag)
                .build();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                delivery.post(() -> callback.onError(new Response<>(null, e)));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try (response) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " for " + call.request().url());
                    }
                    T body = callback.convertResponse(response);
                    delivery.post(() -> callback.onSuccess(new Response<>(body, null)));
                } catch (Throwable e) {
                    delivery.post(() -> callback.onError(new Response<>(null, e)));
                }
            }
        });
    }
}
