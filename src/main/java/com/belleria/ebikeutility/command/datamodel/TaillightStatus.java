/*
 * Maps two-byte tail light mode codes to constants and localized labels, using a hex-string lookup
 * table built when the enum class loads.
 */
package com.belleria.ebikeutility.command.datamodel;

import android.content.Context;

import com.belleria.ebikeutility.ByteUtils;
import com.belleria.ebikeutility.R;

import java.util.HashMap;

public enum TaillightStatus {
    OFF(new byte[]{0x00,0x00}), staticOn(new byte[]{0x00,0x01}), lowFlashMode(new byte[]{0x00,0x03}),
    /**
     * Code 0x0002 is unassigned and converts to null.
     */
    fastFlashMode(new byte[]{0x00,0x04}), midFlashMode(new byte[]{0x00,0x05});

    private static HashMap<String, TaillightStatus> TAILLIGHT_MAP = new HashMap<>();

    static {
        TaillightStatus[] values = values();
        for (TaillightStatus value : values) {
            TAILLIGHT_MAP.put(ByteUtils.bytesToHex2(value.value), value);
        }
    }

    public byte[] value;
    TaillightStatus(byte[] value){
        this.value = value;
    }

    /**
     * Returns null for unlisted codes.
     */
    public static TaillightStatus convert2TaillightStatus(byte[] value) {
        String valueHex = ByteUtils.bytesToHex2(value);
        return TAILLIGHT_MAP.get(valueHex);
    }

    // Localized display name of the tail light status
    public static String getDisplayName(TaillightStatus status, Context context) {
        switch (status) {
            case OFF:
                return context.getString(R.string.taillight_status_off);
            case staticOn:
                return context.getString(R.string.taillight_status_static_on);
            case lowFlashMode:
                return context.getString(R.string.taillight_status_low_flash_mode);
            case fastFlashMode:
                return context.getString(R.string.taillight_status_fast_flash_mode);
            case midFlashMode:
                return context.getString(R.string.taillight_status_mid_flash_mode);
            default:
                break;
        }
        return null;
    }

}
