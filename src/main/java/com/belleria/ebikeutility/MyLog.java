/*
 * Static logging front for android.util.Log that does nothing unless DEBUG is set to true. The
 * variants without a header use the tag "Chk", and one of them can also push the message to a
 * registered listener.
 */
package com.belleria.ebikeutility;

import android.util.Log;

public class MyLog {
    private static final String TAG = "Chk";

    public static boolean DEBUG = false;

    public static MyLogListener m_MyLogListener;

    public static void v(String header, String content) {
        if (DEBUG == false) {
            return;
        }
        Log.v(header, content);
    }

    public static void v(String data) {
        if (DEBUG == false) {
            return;
        }
        Log.v(TAG, data);
    }

    /**
     * The listener sees the message only when DEBUG is on, sendToUI is true and m_MyLogListener
     * has been set.
     */
    public static void v(String data, boolean sendToUI) {
        if (DEBUG == false) {
            return;
        }
        Log.v(TAG, data);
        if (sendToUI) {
            if (m_MyLogListener != null) {
                m_MyLogListener.v(data);
            }
        }
    }

    public static void d(String header, String content) {
        if (DEBUG == false) {
            return;
        }
        Log.d(header, content);
    }

    public static void e(String header, String content) {
        if (DEBUG == false) {
            return;
        }
        Log.e(header, content);
    }

    public interface MyLogListener {
        void v(String data);
    }
}
