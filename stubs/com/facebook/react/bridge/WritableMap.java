/*
 * Stand-in for React Native's host (not rebuilt here): an object handed back to JavaScript.
 */
package com.facebook.react.bridge;

public interface WritableMap extends ReadableMap {
    void putString(String key, String value);

    void putBoolean(String key, boolean value);
}
