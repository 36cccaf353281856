/*
 * Stand-in for React Native's host (not rebuilt here): the maps and arrays that cross the bridge,
 * held as plain Java values (numbers as Number, arrays as ReadableArray).
 */
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Arguments {

    public static WritableMap createMap() {
        return makeNativeMap(new HashMap<>());
    }

    /** What the JavaScript side hands over as an object. */
    public static WritableMap makeNativeMap(Map<String, Object> values) {
        Map<String, Object> map = new HashMap<>(values);
        return new WritableMap() {
            public String getString(String name) {
                return (String) map.get(name);
            }

            public int getInt(String name) {
                return ((Number) map.get(name)).intValue();
            }

            public double getDouble(String name) {
                return ((Number) map.get(name)).doubleValue();
            }

            public boolean getBoolean(String name) {
                return (Boolean) map.get(name);
            }

            public ReadableArray getArray(String name) {
                return (ReadableArray) map.get(name);
            }

            public Iterator<Map.Entry<String, Object>> getEntryIterator() {
                return map.entrySet().iterator();
            }

            public void putString(String key, String value) {
                map.put(key, value);
            }

            public void putBoolean(String key, boolean value) {
                map.put(key, value);
            }

            @Override
            public String toString() {
                return map.toString();
            }
        };
    }

    /** What the JavaScript side hands over as an array. */
    public static ReadableArray makeNativeArray(List<?> values) {
        return () -> new ArrayList<>(values);
    }
}
