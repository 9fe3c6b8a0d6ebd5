/*
 * Stores a last-update time per device serial as a long, in two separate private preference files
 * for the two device families. remove clears both files and is called from PreferencesData.logout.
 */
package com.galdador.ebiidiag.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class PreferencesDevice {

    public static final String TAG = "PreferencesDevice";
    private static final String PREFERENCE_DEVICE_ae_lastupdate = "PREFERENCE_DEVICE_ae_lastupdate";
    private static final String PREFERENCE_DEVICE_ebii_lastupdate = "PREFERENCE_DEVICE_ebii_lastupdate";

    private static PreferencesDevice INSTANCE = new PreferencesDevice();

    static public void remove(Context context) {
        context.getSharedPreferences(PREFERENCE_DEVICE_ebii_lastupdate, Context.MODE_PRIVATE).edit().clear().apply();
        context.getSharedPreferences(PREFERENCE_DEVICE_ae_lastupdate, Context.MODE_PRIVATE).edit().clear().apply();
    }

    public static void saveEbiiDeviceUpdateTime(Context context, String serial, long updatetime) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCE_DEVICE_ebii_lastupdate, Context.MODE_PRIVATE).edit();
        // A non-empty serial stores the time under that serial, and a later save with the same
        // serial overwrites it.
        if (!TextUtils.isEmpty(serial)) {
            editor.putLong(serial, updatetime).apply();
        } else {
            editor.remove(serial).apply();
        }
    }

    public static long getEbiiDeviceUpdateTime(Context context, String serial) {
        // Returns 0 when nothing is stored for the serial, so callers can treat 0 as having no
        // recorded update.
        return context.getSharedPreferences(PREFERENCE_DEVICE_ebii_lastupdate, Context.MODE_PRIVATE).getLong(serial, 0);
    }

    /**
     * Follows the same rules as the ebii methods but uses its own file, so one serial can hold
     * different times in each.
     */
    public static void saveAEDeviceUpdateTime(Context context, String serial, long updatetime) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCE_DEVICE_ae_lastupdate, Context.MODE_PRIVATE).edit();
        if (!TextUtils.isEmpty(serial)) {
            editor.putLong(serial, updatetime).apply();
        } else {
            editor.remove(serial).apply();
        }
    }

    public static long getAEDeviceUpdateTime(Context context, String serial) {
        return context.getSharedPreferences(PREFERENCE_DEVICE_ae_lastupdate, Context.MODE_PRIVATE).getLong(serial, 0);
    }
}
