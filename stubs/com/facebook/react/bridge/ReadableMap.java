/*
 * Stand-in for React Native's host (not rebuilt here): an object handed over from JavaScript.
 */
package com.facebook.react.bridge;

import java.util.Iterator;
import java.util.Map;

public interface ReadableMap {
    String getString(String name);

    int getInt(String name);

    double getDouble(String name);

    boolean getBoolean(String name);

    ReadableArray getArray(String name);

    Iterator<Map.Entry<String, Object>> getEntryIterator();
}
