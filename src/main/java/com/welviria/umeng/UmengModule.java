/*
 * Turns a JSON string from JavaScript into an Umeng custom analytics event. The "eventId" field
 * becomes the event id and every other field becomes a string parameter, and the result is passed
 * to MobclickAgent together with the current activity.
 */
package com.welviria.umeng;

import android.app.Activity;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UmengModule extends ReactContextBaseJavaModule{
    public static final String TAG = "UmengModule";
    private ReactApplicationContext mContext;

    public UmengModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }


    /**
     * JSON对象转换为map，eventId作为事件id，其余字段作为统计参数
     */
    @ReactMethod
    public void onEvent(String paramJson){
        // May be null when no activity is in front; it is passed on as is.
        Activity activity = mContext.getCurrentActivity();//获取当前的activity
        Log.d(TAG, "onEvent: "+paramJson);
        // Stays empty if the JSON has no "eventId" field, and the event is then sent with an empty
        // id.
        String eventId = "";
        Map<String,Object> child = new HashMap<String,Object>();
        try {
            //转换为JSON对象
            JSONObject jsonObject = new JSONObject(paramJson);
            //取出迭代器
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()){
                 String key =  keys.next();
                 Object value =  jsonObject.get(key);
                 // For example {"eventId":"buy","item":" a "} gives eventId "buy" and parameters
                 // {item="a"}.
                 if(key.equals("eventId")){
                     eventId = String.valueOf(value);
                 }else {
                     // Values are stringified and trimmed, so numbers become text and nested
                     // objects become their JSON text.
                     child.put(key,value.toString().trim());
                 }

            }
            Log.d(TAG, "onEvent: 转换后的map数据 result="+child.toString());

            MobclickAgent.onEventObject(activity,eventId,child);//自定义统计
        } catch (JSONException e) {
            // Malformed JSON is only printed; no event is sent in that case.
            e.printStackTrace();
        }


    }

    @Override
    public String getName() {
        return TAG;
    }
}
