// A small stand-in for the NoHttp library (com.yanzhenjie.nohttp), written for this project: only what the app calls.
package com.yanzhenjie.nohttp;

import java.util.List;
import java.util.Map;

/**
 * The response headers of a download.
 */
public class Headers {
    private final Map<String, List<String>> mHeaders;

    public Headers(Map<String, List<String>> headers) {
        mHeaders = headers;
    }
}
