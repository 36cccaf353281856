/*
 * Stand-in for React Native's host (not rebuilt here): the JavaScript promise a method settles.
 */
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(Throwable throwable);
}
