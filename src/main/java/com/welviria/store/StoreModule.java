/*
 * Bridges JavaScript to the app's MMKV store, obtained through MmKvUtils, reading and writing
 * strings and booleans by key. Most calls are asynchronous and answer through a Promise;
 * setStringStore, getStore and the two test methods are synchronous and block the JavaScript
 * thread until they return. Keys are shared across methods: "token", "isLogin", "firstLaunch",
 * "userInfo", "noticeTime" and "couponInfo" are fixed names, while getValue, getFirstMember,
 * getCouponInfo and getStore read whatever key the caller names, so a value written by one method
 * can be read through another. Each reader has its own default for a missing key.
 */
package com.welviria.store;

import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.tencent.mmkv.MMKV;
import com.welviria.utils.MmKvUtils;

import java.util.Iterator;
import java.util.Map;

/**
 * 将本地存储的数据读取并返回到javascript
 */
public class StoreModule extends ReactContextBaseJavaModule {
    private static final String TAG = "StoreModule";


    public StoreModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void getValue(String key, Promise promise) {
        //读取存储的数据，这里需要提供存储的key值才能取出指定的数据
        String value = MmKvUtils.getInstance().getMmKv().decodeString(key, "");
        // A missing key resolves to the empty string, so JavaScript cannot tell an absent value
        // from a stored empty one.
        promise.resolve(value);
    }

    @ReactMethod
    public void getBooleanValue(String key, Promise promise) {
        MMKV storage = MmKvUtils.getInstance().getMmKv();
        // Only the two keys below are handled; any other key matches no case and the promise is
        // never resolved.
        switch (key) {
            case "isLogin":
                // Defaults to false, so a fresh install with nothing stored reads as logged out.
                boolean isLogin = storage.decodeBool(key, false);
                Log.d(TAG, "getBooleanValue: isLogin" + isLogin);
                promise.resolve(isLogin);
                break;
            case "firstLaunch":
                // Defaults to true, so a fresh install with nothing stored reads as a first
                // launch.
                boolean firstLaunch = storage.decodeBool(key, true);
                Log.d(TAG, "getBooleanValue: firstLaunch" + firstLaunch);
                promise.resolve(firstLaunch);
                break;
        }
    }

    @ReactMethod
    public void setValue(ReadableMap readableMap, Promise promise) {
        String token = readableMap.getString("token");
        MMKV storage = MmKvUtils.getInstance().getMmKv();
        // The boolean result of the write is resolved back to JavaScript as the success flag.
        boolean isEncode = storage.encode("token", token);
        Log.d("本地存储的token", "setValue:  存储成功？" + isEncode);
        promise.resolve(isEncode);
    }

    /**
     * 存储是否登陆的状态
     */
    @ReactMethod
    public void setLoginValue(ReadableMap readableMap, Promise promise) {
        boolean isLogin = readableMap.getBoolean("isLogin");
        MMKV storage = MmKvUtils.getInstance().getMmKv();
        // Stored under "isLogin", the key getBooleanValue reads.
        boolean isEncode = storage.encode("isLogin", isLogin);
        Log.d("本地存储的token", "setValue:  存储成功？" + isEncode);
        promise.resolve(isEncode);
    }

    /**
     * 存储是否是第一次进入APP
     */
    @ReactMethod
    public void setBooleanValue(ReadableMap map) {
        boolean firstLaunch = map.getBoolean("firstLaunch");
        MMKV storage = MmKvUtils.getInstance().getMmKv();
        boolean encode = storage.encode("firstLaunch", firstLaunch);
        Log.d(TAG, "setBooleanValue: 是否存入成功" + encode);
        // Read back only for the log line; nothing is returned to JavaScript.
        boolean firstLaunch1 = storage.decodeBool("firstLaunch");
        Log.d(TAG, "setBooleanValue: firstLaunch1" + firstLaunch1);
    }

    /**
     * 存储用户的信息
     */
    @ReactMethod
    public void setUserInfo(String userInfo) {
        MMKV storage = MmKvUtils.getInstance().getMmKv();
        // Stored as the raw string; it can be read back with getValue or getStore using the key
        // "userInfo".
        storage.encode("userInfo", userInfo);
    }

    /**
     * 存储通知时间
     */
    @ReactMethod
    public void setNoticeTime(String key) {
        MMKV storage = MmKvUtils.getInstance().getMmKv();
        // The parameter holds the value, not a key; it is always stored under "noticeTime".
        storage.encode("noticeTime", key);
    }

    /**
     * 获取本地存储的通知时间
     */
    @ReactMethod
    public void getNoticeTime(Promise promise) {
        MMKV storage = MmKvUtils.getInstance().getMmKv();
        String value = storage.decodeString("noticeTime");
        promise.resolve(value);
    }

    /**
     * 获取是否第一次登陆
     */
    @ReactMethod
    public void getFirstMember(String key, Promise promise) {
        MMKV storage = MmKvUtils.getInstance().getMmKv();
        Log.d(TAG, "getFirstMember: 哪个用户登陆的" + key);
        // Each user has a separate flag under their own key, and a user never written reads as
        // true, meaning first login.
        boolean isFirst = storage.decodeBool(key, true);
        Log.d(TAG, "getFirstMember: 是否第一次登陆" + isFirst);
        promise.resolve(isFirst);
    }

    /**
     * 设置是否第一次登陆
     */
    @ReactMethod
    public void setFirstMember(ReadableMap map) {
        String userName = map.getString("key");
        Log.d(TAG, "getFirstMember: 哪个用户登陆的" + userName);
        boolean isFirstMember = map.getBoolean("isFirstMember");
        Log.d(TAG, "getFirstMember: 是否第一次登陆" + isFirstMember);
        MMKV storage = MmKvUtils.getInstance().getMmKv();
        // Concatenating with "" turns a null name into the key "null" instead of failing;
        // getFirstMember must pass the same name to read this flag.
        storage.encode("" + userName, isFirstMember);
    }

    /**
     * 存储优惠券信息
     */
    @ReactMethod
    public void setCouponInfo(String couponInfo) {
        Log.d(TAG, "setCouponInfo: 优惠券信息" + couponInfo);
        MMKV storage = MmKvUtils.getInstance().getMmKv();
        storage.encode("couponInfo", couponInfo);
    }

    /**
     * 获取优惠券信息
     */
    @ReactMethod
    public void getCouponInfo(String key, Promise promise) {
        MMKV storage = MmKvUtils.getInstance().getMmKv();
        Log.d(TAG, "getCouponInfo: 优惠券信息的key" + key);
        // A missing key resolves to null in JavaScript, unlike getValue, which gives an empty
        // string.
        String info = storage.decodeString(key, null);
        Log.d(TAG, "getCouponInfo: 优惠券信息" + info);
        promise.resolve(info);
    }

    /**
     * 带返回值的数据传输
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String testStringStore() {
        Log.d(TAG, "testStore:  测试带返回值的传参");
        // Returns the same literal on every call without touching storage.
        return "呵呵";
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getStringStore(String key) {
        Log.d(TAG, "testStore:  测试带返回值的传参" + key);
        // The key is only logged; the result is the same literal as testStringStore.
        return "呵呵";
    }

    /**
     * 把字符串键值对存入本地
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public void setStringStore(ReadableMap readableMap) {
        MMKV storage = MmKvUtils.getInstance().getMmKv();
        Iterator<Map.Entry<String, Object>> iterator = readableMap.getEntryIterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            String name = entry.getKey();
            // Each value is cast to String, so a number or boolean throws here and the remaining
            // entries are not stored; entries already written stay.
            String value = (String) entry.getValue();
            Log.d(TAG, "setStringStore: key=" + name + ">>>>>value=" + value);
            // Each entry is written under its own name, overwriting any earlier value.
            boolean encode = storage.encode(name, value);
            Log.d(TAG, "setStringStore: 存入成功" + encode);
        }

    }

    /**
     * 获取本地存储的数据
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getStore(ReadableMap readableMap) {
        String key = readableMap.getString("key");
        Log.d(TAG, "getStore: 入参" + key);
        MMKV storage = MmKvUtils.getInstance().getMmKv();
        // A missing key returns "0"; for example {key: "token"} on a fresh install gives "0".
        String value = storage.decodeString(key, "0");
        Log.d(TAG, "getStore: 返回值" + value);
        return value;
    }



    @Override
    public String getName() {
        // JavaScript reaches this module as NativeModules.StoreModule.
        return "StoreModule";
    }
}
