package com.galdador.ebiidiag.common;

import android.util.Log;

/**
 * Wraps android.util.Log so every message, errors included, can be silenced by one switch.
 */
public class Loog
{
    /**
     * Public and mutable. Setting it to false at runtime drops all later calls, including e().
     */
    public static boolean DEBUG_BASEAGEMNT = true;
    /**
     * Tag used by the one-argument overloads.
     */
    public static String TAG = "com.galdador.ebiidiag";

    /**
     * Send a DEBUG log message.
     * Uses the default TAG
     * @param msg
     *            The message you would like logged.
     */
    public static void d(String msg)
    {
        if (DEBUG_BASEAGEMNT)
        {
            Log.d(TAG, msg);
        }
    }

    /**
     * Verbose counterpart of d(String), also logged under TAG.
     */
    public static void v(String msg)
    {
        if (DEBUG_BASEAGEMNT)
        {
            Log.v(TAG, msg);
        }
    }

    /**
     * Send a DEBUG log message.
     *
     * @param tag
     *            Used to identify the source of a log message. It usually identifies the class or activity
     *            where the log call occurs.
     * @param msg
     *            The message you would like logged.
     */
    public static void d(String tag, String msg)
    {
        if (DEBUG_BASEAGEMNT)
        {
            Log.d(tag, msg);
        }
    }

    /**
     * Send an INFO log message.
     *
     * @param tag
     *            Used to identify the source of a log message. It usually identifies the class or activity
     *            where the log call occurs.
     * @param msg
     *            The message you would like logged.
     */
    public static void i(String tag, String msg)
    {
        if (DEBUG_BASEAGEMNT)
        {
            Log.i(tag, msg);
        }
    }

    /**
     * Send an ERROR log message.
     *
     * @param tag
     *            Used to identify the source of a log message. It usually identifies the class or activity
     *            where the log call occurs.
     * @param msg
     *            The message you would like logged.
     */
    public static void e(String tag, String msg)
    {
        // Even ERROR messages pass through the debug switch, so with it off nothing reaches
        // logcat.
        if (DEBUG_BASEAGEMNT)
        {
            Log.e(tag, msg);
        }
    }

    /**
     * Send a VERBOSE log message.
     *
     * @param tag
     *            Used to identify the source of a log message. It usually identifies the class or activity
     *            where the log call occurs.
     * @param msg
     *            The message you would like logged.
     */
    public static void v(String tag, String msg)
    {
        if (DEBUG_BASEAGEMNT)
        {
            Log.v(tag, msg);
        }
    }
}
