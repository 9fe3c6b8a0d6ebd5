/*
 * Enum with a single two-byte code and a hex-keyed lookup table; convert2BLEFindMy returns enable
 * only for {0x00,0x01} and null for every other input, null included.
 */
package com.belleria.ebikeutility.command.datamodel;

import com.belleria.ebikeutility.ByteUtils;

import java.util.HashMap;

public enum BLEFindMy {
    enable(new byte[]{0x00, 0x01});

    public byte[] value;

    private static HashMap<String,BLEFindMy> BLEFindMy_MAP;

    static {
        BLEFindMy_MAP = new HashMap<>();
        for (BLEFindMy bleFindMy : values()) {
            String key = ByteUtils.bytesToHex2(bleFindMy.value);
            BLEFindMy_MAP.put(key, bleFindMy);
        }
    }

    BLEFindMy(byte[] value) {
        this.value = value;
    }

    public static BLEFindMy convert2BLEFindMy(byte[] data) {
        String key = ByteUtils.bytesToHex2(data);
        return BLEFindMy_MAP.get(key);
    }
}
