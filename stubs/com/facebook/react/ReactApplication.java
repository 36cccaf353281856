/*
 * Stand-in for React Native's host (not rebuilt here): an Application that hosts React Native.
 */
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
