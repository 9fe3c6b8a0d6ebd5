/*
 * Maps the two-byte system status code, 0x0000 for suspend and 0x0001 for normal, to a constant
 * through a hex-string lookup table filled at class load.
 */
package com.belleria.ebikeutility.command.datamodel;

import com.belleria.ebikeutility.ByteUtils;

import java.util.HashMap;

public enum SystemStatus {
    suspend(new byte[]{0x00,0x00}), normal(new byte[]{0x00,0x01});
    private static HashMap<String, SystemStatus> SystemStatus_MAP = new HashMap<>();

    static {
        SystemStatus[] values = values();
        for (SystemStatus value : values) {
            SystemStatus_MAP.put(ByteUtils.bytesToHex2(value.value), value);
        }
    }

    public byte[] value;
    SystemStatus(byte[] value){
        this.value = value;
    }

    /**
     * Any other code yields null rather than an exception.
     */
    public static SystemStatus convert2SystemStatus(byte[] value) {
        String valueHex = ByteUtils.bytesToHex2(value);
        return SystemStatus_MAP.get(valueHex);
    }
}
