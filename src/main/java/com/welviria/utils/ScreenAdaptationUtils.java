/*
 * Keeps one instance built from the application context's display metrics and divides the screen's
 * pixel width and height by the design size.
 */
package com.welviria.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕适配：以 1080 x 1920 像素的设计稿为准，算出当前屏幕的横向、纵向缩放比例
 */
public class ScreenAdaptationUtils {
    private static final float DESIGN_WIDTH = 1080f;
    private static final float DESIGN_HEIGHT = 1920f;
    private static ScreenAdaptationUtils instance;
    private final DisplayMetrics displayMetrics;

    private ScreenAdaptationUtils(Context context) {
        displayMetrics = context.getResources().getDisplayMetrics();
    }

    public static ScreenAdaptationUtils getInstance(Context context) {
        if (instance == null) {
            // Only the application context's metrics are stored, so no activity is held.
            instance = new ScreenAdaptationUtils(context.getApplicationContext());
        }
        return instance;
    }

    public float getHorizontalScale() {
        // On a 720 x 1280 screen both scales are 720 / 1080 = 1280 / 1920 ≈ 0.667.
        return displayMetrics.widthPixels / DESIGN_WIDTH;
    }

    public float getVerticalScale() {
        return displayMetrics.heightPixels / DESIGN_HEIGHT;
    }
}
