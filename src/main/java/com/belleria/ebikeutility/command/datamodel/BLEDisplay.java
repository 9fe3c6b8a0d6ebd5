/*
 * Two-byte codes for what a display shows around BLE pairing, looked up from raw bytes through a
 * hex-keyed map built once when the enum loads.
 */
package com.belleria.ebikeutility.command.datamodel;

import com.belleria.ebikeutility.ByteUtils;

import java.util.HashMap;

public enum BLEDisplay {
    displayOff(new byte[]{0x00, 0x00}),
    displayBLEPairingAnimation(new byte[]{0x00, 0x01}),
    displayBLEHasPairedAnimation(new byte[]{0x00, 0x02}),
    displayBLEPairingFailedAnimation(new byte[]{0x00, 0x03});

    public byte[] value;

    private static HashMap<String,BLEDisplay> BLEPairingDisplay_MAP;

    static {
        BLEPairingDisplay_MAP = new HashMap<>();
        for (BLEDisplay BLEDisplay : values()) {
            String key = ByteUtils.bytesToHex2(BLEDisplay.value);
            BLEPairingDisplay_MAP.put(key, BLEDisplay);
        }
    }

    BLEDisplay(byte[] value) {
        this.value = value;
    }

    /**
     * For example, {0x00,0x03} becomes "0003" and gives displayBLEPairingFailedAnimation. null or
     * unmatched bytes give null, since bytesToHex2 turns null into an empty key.
     */
    public static BLEDisplay convert2BLEPairingDisplay(byte[] data) {
        String key = ByteUtils.bytesToHex2(data);
        return BLEPairingDisplay_MAP.get(key);
    }
}
