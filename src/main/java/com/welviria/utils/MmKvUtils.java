/*
 * Hands out MMKV's default instance, looked up on every call; MMKV.initialize must have run first,
 * as MainApplication.onCreate does.
 */
package com.welviria.utils;

import com.tencent.mmkv.MMKV;

/**
 * 本地键值存储（MMKV 默认实例）
 */
public class MmKvUtils {
    private static final MmKvUtils INSTANCE = new MmKvUtils();

    public static MmKvUtils getInstance() {
        return INSTANCE;
    }

    public MMKV getMmKv() {
        return MMKV.defaultMMKV();
    }
}
