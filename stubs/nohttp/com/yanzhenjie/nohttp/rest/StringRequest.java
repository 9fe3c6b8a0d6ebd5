// A small stand-in for the NoHttp library (com.yanzhenjie.nohttp), written for this project: only what the app calls.
package com.yanzhenjie.nohttp.rest;

public class StringRequest {
    private final String mUrl;

    public StringRequest(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }
}
