/*
 * Stand-in for React Native's host (not rebuilt here): an array handed over from JavaScript.
 */
package com.facebook.react.bridge;

import java.util.ArrayList;

public interface ReadableArray {
    ArrayList<Object> toArrayList();
}
