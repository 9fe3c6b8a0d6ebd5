// A small stand-in for the NoHttp library (com.yanzhenjie.nohttp), written for this project: only what the app calls.
package com.yanzhenjie.nohttp;

import android.content.Context;
import android.util.Log;

import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NoHttp {
    private static final String TAG = "NoHttp";
    private static DownloadQueue sDownloadQueue;

    /**
     * HttpURLConnection needs no set-up, so there is nothing to do here.
     */
    public static void initialize(Context context) {
    }

    public static StringRequest createStringRequest(String url) {
        return new StringRequest(url);
    }

    /**
     * Runs a GET on the calling thread. The response holds the body, or null on any failure.
     */
    public static Response<String> startRequestSync(StringRequest request) {
        String result = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                String type = conn.getContentType();
                int i = type == null ? -1 : type.toLowerCase().indexOf("charset=");
                result = out.toString(i < 0 ? "UTF-8" : type.substring(i + 8).split(";")[0].trim());
            } finally {
                conn.disconnect();
            }
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "request failed: " + request.getUrl(), e);
        }
        // This Response carries only the body, so a failed request shows only as a null result.
        // NoHttp's Response also reports whether the request succeeded, its response code and the
        // exception.
        return new Response<>(result);
    }

    public static DownloadRequest createDownloadRequest(String url, String fileFolder, String filename, boolean isRange, boolean isDeleteOld) {
        return new DownloadRequest(url, fileFolder, filename, isRange, isDeleteOld);
    }

    public static synchronized DownloadQueue getDownloadQueueInstance() {
        if (sDownloadQueue == null) {
            sDownloadQueue = new DownloadQueue();
        }
        return sDownloadQueue;
    }
}
