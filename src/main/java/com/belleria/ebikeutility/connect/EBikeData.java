/*
 * Holds the latest riding values, where null means not yet received, and exports them as text.
 */
package com.belleria.ebikeutility.connect;

import java.util.LinkedHashMap;

public class EBikeData {
    public Integer assistMode = null;
    public Float drivingSpeed = null;
    public Long tripDistance = null;
    public Long odometer = null;

    /**
     * The input is in tenths, so 253 becomes 25.3f. A negative value, such as the -1 a parser
     * passes for an unreadable speed, keeps the old speed.
     */
    protected void setDrivingSpeed(int value) {
        if (value >= 0) {
            drivingSpeed = value / 10.0f;
        }
    }

    /**
     * Keys keep insertion order, and a null field becomes the text "null".
     */
    protected LinkedHashMap<String, String> convertToMap() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("assistMode", "" + assistMode);
        map.put("drivingSpeed", "" + drivingSpeed);
        map.put("tripDistance", "" + tripDistance);
        map.put("odometer", "" + odometer);
        return map;
    }
}
