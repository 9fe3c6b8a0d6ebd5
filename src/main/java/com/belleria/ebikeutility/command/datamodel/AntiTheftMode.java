/*
 * Maps a two-byte anti-theft setting to an enum constant. The static block keys each constant by
 * the lowercase hex of its bytes, so convert2AntiTheftMode({0x00,0x01}) looks up "0001" and
 * returns enable; any other content or length returns null.
 */
package com.belleria.ebikeutility.command.datamodel;

import com.belleria.ebikeutility.ByteUtils;

import java.util.HashMap;

public enum AntiTheftMode {
    disable(new byte[]{0x00, 0x00}),
    enable(new byte[]{0x00, 0x01});

    public byte[] value;

    private static HashMap<String,AntiTheftMode> AntiTheftMode_MAP;

    static {
        AntiTheftMode_MAP = new HashMap<>();
        for (AntiTheftMode mode : values()) {
            String key = ByteUtils.bytesToHex2(mode.value);
            AntiTheftMode_MAP.put(key, mode);
        }
    }

    AntiTheftMode(byte[] value) {
        this.value = value;
    }

    public static AntiTheftMode convert2AntiTheftMode(byte[] data) {
        String key = ByteUtils.bytesToHex2(data);
        return AntiTheftMode_MAP.get(key);
    }
}
