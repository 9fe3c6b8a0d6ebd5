/*
 * Maps the two-byte speed unit code, 0x0000 for km/h and 0x0001 for mph, to a constant through a
 * hex-string table built when the enum loads.
 */
package com.belleria.ebikeutility.command.datamodel;

import com.belleria.ebikeutility.ByteUtils;

import java.util.HashMap;

public enum SpeedUnit {
    KMH(new byte[]{0x00,0x00}), MPH(new byte[]{0x00,0x01});

    private static HashMap<String, SpeedUnit> SPEED_UNIT_MAP = new HashMap<>();

    static {
        SpeedUnit[] values = values();
        for (SpeedUnit value : values) {
            SPEED_UNIT_MAP.put(ByteUtils.bytesToHex2(value.value), value);
        }
    }

    public byte[] value;
    SpeedUnit(byte[] value){
        this.value = value;
    }

    /**
     * Unknown codes return null.
     */
    public static SpeedUnit convert2SpeedUnit(byte[] value) {
        String valueHex = ByteUtils.bytesToHex2(value);
        return SPEED_UNIT_MAP.get(valueHex);
    }
}
