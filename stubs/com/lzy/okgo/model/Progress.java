/*
 * Stand-in for OkGo (not served): how much of a download has arrived.
 */
package com.lzy.okgo.model;

public class Progress {
    /** From 0 to 1. */
    public float fraction;

    @Override
    public String toString() {
        return "Progress{fraction=" + fraction + '}';
    }
}
