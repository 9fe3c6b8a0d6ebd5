/*
 * Lists the supported speed limits, each keyed by a km/h value with a paired mph value, and
 * formats either one with a unit label taken from the application context. fromValue maps a km/h
 * number back to its constant.
 */
package com.galdador.ebiidiag.data;

import com.galdador.ebiidiag.MainApplication;
import com.galdador.ebiidiag.R;

import java.util.Arrays;

public enum SpeedLimit {
    /**
     * The 24 and 25 km/h limits carry -1 as their mph value.
     */
    Time24(24, -1),
    Time25(25, -1),
    Time32(32, 20),
    Time45(45, 28);

    private int speedKMH;
    private int speedMPH;

    SpeedLimit(int speedKMH, int speedMPH) {
        this.speedKMH = speedKMH;
        this.speedMPH = speedMPH;
    }

    public int speedKMH() {
        return speedKMH;
    }

    public int speedMPH() {
        return speedMPH;
    }

    public String speedKMHString() {
        // Reads the unit label through MainApplication.mContext, so that context must be set
        // before this is called; for example, Time32 gives "32 " followed by the km/h label.
        return String.format("%d %s", speedKMH, MainApplication.mContext.getString(R.string.kmh));
    }

    public String speedMPHString() {
        return String.format("%d %s", speedMPH, MainApplication.mContext.getString(R.string.mph));
    }

    /**
     * Matches on km/h only and returns the first constant with that value, so 45 gives Time45,
     * while any other number, such as 20, throws IllegalArgumentException.
     */
    public static SpeedLimit fromValue(int val) throws IllegalArgumentException {
        return Arrays.stream(SpeedLimit.values())
                .filter(warn -> warn.speedKMH == val)
                .findFirst()
                .orElseThrow(() -> new IllegalArgumentException("unknown value: " + val));
    }
}
