// A small stand-in for the NoHttp library (com.yanzhenjie.nohttp), written for this project: only what the app calls.
package com.yanzhenjie.nohttp.download;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.yanzhenjie.nohttp.Headers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs downloads on background threads and posts the listener callbacks to the main looper.
 */
public class DownloadQueue {
    /**
     * The three threads are never shut down. Unlike NoHttp's DownloadQueue, this one has no cancel
     * or stop, so onCancel is never called.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public void add(int what, DownloadRequest request, DownloadListener listener) {
        mExecutor.execute(() -> {
            try {
                download(what, request, listener);
            } catch (Exception e) {
                // Any exception reaches onDownloadError exactly as it was thrown, such as a plain
                // IOException for an HTTP status of 400 or more. NoHttp instead passes its own
                // error types, such as ServerError or NetworkError.
                mHandler.post(() -> listener.onDownloadError(what, e));
            }
        });
    }

    private void download(int what, DownloadRequest request, DownloadListener listener) throws IOException {
        File file = new File(request.fileFolder, request.fileName);
        if (file.exists() && !request.isDeleteOld) {
            mHandler.post(() -> listener.onFinish(what, file.getPath()));
            return;
        }
        file.delete();
        file.getParentFile().mkdirs();
        // The partial file keeps its name between attempts, so a later range request can resume it.
        File temp = new File(file.getPath() + ".nohttp");
        long rangeSize = request.isRange && temp.exists() ? temp.length() : 0;

        HttpURLConnection conn = (HttpURLConnection) new URL(request.url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            if (rangeSize > 0) {
                conn.setRequestProperty("Range", "bytes=" + rangeSize + "-");
            }
            int code = conn.getResponseCode();
            if (code >= 400) {
                throw new IOException("HTTP " + code + " for " + request.url);
            }
            if (code != HttpURLConnection.HTTP_PARTIAL) {
                rangeSize = 0;
            }
            long length = conn.getContentLengthLong();
            long allCount = length < 0 ? 0 : rangeSize + length;
            boolean isResume = rangeSize > 0;
            long range = rangeSize;
            Headers headers = new Headers(conn.getHeaderFields());
            mHandler.post(() -> listener.onStart(what, isResume, range, headers, allCount));

            long start = SystemClock.elapsedRealtime();
            long count = rangeSize;
            int lastProgress = -1;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(temp, isResume)) {
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                    count += len;
                    int progress = allCount > 0 ? (int) (count * 100 / allCount) : 0;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        long fileCount = count;
                        long speed = (count - range) * 1000 / Math.max(1, SystemClock.elapsedRealtime() - start);
                        mHandler.post(() -> listener.onProgress(what, progress, fileCount, speed));
                    }
                }
            }
        } finally {
            conn.disconnect();
        }
        if (!temp.renameTo(file)) {
            throw new IOException("cannot rename " + temp + " to " + file);
        }
        mHandler.post(() -> listener.onFinish(what, file.getPath()));
    }
}
