/*
 * Draws an Android View into an RGB_565 bitmap, which has no alpha channel. One overload draws
 * into a fixed 280 by 280 canvas, assuming the view is already laid out; the other first measures
 * and lays out the view within the screen size, then uses its own size.
 */
package com.welviria.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;

public class BitMapUtils {

    /**
     * 获取控件的bitmap图片信息，用以拼接展示
     */
    public static Bitmap getBitmap(View v){
        // The size is fixed at 280 by 280 whatever the view's size, so a larger view is clipped
        // and a smaller one leaves the rest of the bitmap unfilled.
        Bitmap bitmap = Bitmap.createBitmap(280,280, Bitmap.Config.RGB_565);
        v.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 获取控件的bitmap图片信息，用以拼接展示
     */
    public static Bitmap getBitmap(View v,Activity activity){
        //获取屏幕的宽高
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // AT_MOST lets the view choose its own size, up to the screen's width and height.
        v.measure(View.MeasureSpec.makeMeasureSpec(screenWidth,View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(screenHeight,View.MeasureSpec.AT_MOST));
        // Laying out at the origin makes getWidth and getHeight equal the measured size, and the
        // bitmap below needs that size; a zero width or height makes createBitmap throw.
        v.layout(0,0,v.getMeasuredWidth(),v.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(),v.getHeight(), Bitmap.Config.RGB_565);
        v.draw(new Canvas(bitmap));
        return bitmap;
    }
}
