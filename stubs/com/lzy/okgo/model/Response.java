/*
 * Stand-in for OkGo (not served): a request's result: its body, or the error that ended it.
 */
package com.lzy.okgo.model;

public class Response<T> {
    private final T mBody;
    private final Throwable mException;

    public Response(T body, Throwable exception) {
        mBody = body;
        mException = exception;
    }

    public T body() {
        return mBody;
    }

    public Throwable getException() {
        return mException;
    }

    @Override
    public String toString() {
        return "Response{body=" + mBody + ", exception=" + mException + '}';
    }
}
