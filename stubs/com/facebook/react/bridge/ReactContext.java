/*
 * Stand-in for React Native's host (not rebuilt here): the context one JS bundle runs in. It keeps
 * the registered native modules, the current activity and its listeners, and queues what native
 * code sends to JavaScript; no JavaScript engine runs.
 */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class ReactContext extends ContextWrapper {
    private final Map<String, NativeModule> mNativeModules = new LinkedHashMap<>();
    private final Set<ActivityEventListener> mActivityEventListeners = new CopyOnWriteArraySet<>();
    private final List<List<Object>> mJSCalls = new CopyOnWriteArrayList<>();
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private Activity mCurrentActivity;
    private String mSourceURL;

    public ReactContext(Context base) {
        super(base);
    }

    public void registerNativeModules(List<NativeModule> modules) {
        for (NativeModule module : modules) {
            mNativeModules.put(module.getName(), module);
        }
    }

    /** The module JavaScript reaches under this name, or null. */
    public NativeModule getNativeModule(String name) {
        return mNativeModules.get(name);
    }

    public void setSourceURL(String sourceURL) {
        mSourceURL = sourceURL;
    }

    /** Where the bundle running in this context was loaded from. */
    public String getSourceURL() {
        return mSourceURL;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public void onHostResume(Activity activity) {
        mCurrentActivity = activity;
    }

    public void onHostDestroy() {
        mCurrentActivity = null;
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        mActivityEventListeners.add(listener);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener listener : mActivityEventListeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void runOnUiQueueThread(Runnable runnable) {
        mUiHandler.post(runnable);
    }

    /** Each call on the returned module is queued for JavaScript as [method, arguments...]. */
    public <T> T getJSModule(Class<T> jsInterface) {
        return jsInterface.cast(Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                (proxy, method, args) -> {
                    List<Object> call = new ArrayList<>();
                    call.add(method.getName());
                    call.addAll(Arrays.asList(args));
                    mJSCalls.add(call);
                    return null;
                }));
    }

    /** What native code has sent to JavaScript, oldest first. */
    public List<List<Object>> getJSCalls() {
        return mJSCalls;
    }
}
