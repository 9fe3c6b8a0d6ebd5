// A small stand-in for the NoHttp library (com.yanzhenjie.nohttp), written for this project: only what the app calls.
package com.yanzhenjie.nohttp.rest;

public class Response<T> {
    private final T mResult;

    public Response(T result) {
        mResult = result;
    }

    /**
     * The parsed body, or null when the request failed.
     */
    public T get() {
        return mResult;
    }
}
