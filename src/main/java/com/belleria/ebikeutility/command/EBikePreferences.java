/*
 * Keeps per-bike riding-status bookkeeping in SharedPreferences, in a file named EBikeData_ plus
 * the device address, so each address has its own store. init must run before getInstance, which
 * otherwise returns null, and resetData drops the instance until the next init. Writes use
 * apply(), which updates the in-memory values at once and saves to disk in the background.
 */
package com.belleria.ebikeutility.command;

import android.content.Context;
import android.content.SharedPreferences;

public class EBikePreferences {
    private static EBikePreferences INSTANCE;

    private static final String FILE_NAME = "EBikeData";
    private static final String KEY_RIDING_STATUS_MAX_TIME = "ridingStatusMaxTime";
    private static final String KEY_RIDING_STATUS_FULL_READ = "ridingStatusFullRead";
    private static final String KEY_RIDING_STATUS_READ_COUNT = "ridingStatusReadCount";
    private static final String KEY_RIDING_STATUS_MIN_INDEX = "ridingStatusMinIndex";

    private SharedPreferences m_SharedPreferences = null;

    private EBikePreferences(Context context, String address) {
        m_SharedPreferences = context.getSharedPreferences(FILE_NAME + "_" + address, Context.MODE_PRIVATE);
    }

    /**
     * Replaces any earlier instance, so calling it with another address switches every later
     * getInstance caller to that address's file.
     */
    public static void init(Context context, String address) {
        INSTANCE = new EBikePreferences(context, address);
    }

    public static EBikePreferences getInstance() {
        return INSTANCE;
    }

    public void saveRidingStatusMaxTime(final long maxTime) {
        m_SharedPreferences.edit().putLong(KEY_RIDING_STATUS_MAX_TIME, maxTime).apply();
    }

    public long getRidingStatusMaxTime() {
        return m_SharedPreferences.getLong(KEY_RIDING_STATUS_MAX_TIME, 0);
    }

    public boolean isRidingStatusEverFullRead() {
        return m_SharedPreferences.getBoolean(KEY_RIDING_STATUS_FULL_READ, false);
    }

    public void setRidingStatusEverFullRead(boolean isFullRead) {
        m_SharedPreferences.edit().putBoolean(KEY_RIDING_STATUS_FULL_READ, isFullRead).apply();
    }

    /**
     * Adds to the stored count rather than replacing it: stored 3, then
     * saveRidingStatusReadCount(2) stores 5.
     */
    public void saveRidingStatusReadCount(final int readCount) {
        int originalReadCount = m_SharedPreferences.getInt(KEY_RIDING_STATUS_READ_COUNT, 0);
        int latestReadCount = originalReadCount + readCount;
        m_SharedPreferences.edit().putInt(KEY_RIDING_STATUS_READ_COUNT, latestReadCount).apply();
    }

    public void resetRidingStatusReadCount() {
        m_SharedPreferences.edit().putInt(KEY_RIDING_STATUS_READ_COUNT, 0).apply();
    }

    /**
     * Turns the count into a zero-based index: count 5 gives 4, while counts 0 and 1 both give 0.
     */
    public int getRidingStatusReadIndex() {
        int ridingStatusReadCount = m_SharedPreferences.getInt(KEY_RIDING_STATUS_READ_COUNT, 0);
        return ridingStatusReadCount > 0 ? ridingStatusReadCount - 1 : 0;
    }

    public static void resetData() {
        INSTANCE = null;
    }
}
