/*
 * Maps two-byte side light mode codes to constants and localized labels. The static block keys a
 * HashMap by each code's hex string, so convert2SideLightStatus is one lookup; getDisplayName
 * picks the string resource for each constant.
 */
package com.belleria.ebikeutility.command.datamodel;

import android.content.Context;

import com.belleria.ebikeutility.ByteUtils;
import com.belleria.ebikeutility.R;

import java.util.HashMap;

public enum SideLightStatus {
    OFF(new byte[]{0x00,0x00}), staticOn(new byte[]{0x00,0x01}), breathingMode(new byte[]{0x00,0x02}),
    neonMode(new byte[]{0x00,0x03}), waveMode(new byte[]{0x00,0x04}),
    /**
     * Codes 0x0006 and 0x0008 are not assigned, so they convert to null.
     */
    snakeMode(new byte[]{0x00,0x05}), flashMode(new byte[]{0x00,0x07}), alternatingFlashMode(new byte[]{0x00,0x09});

    private static HashMap<String, SideLightStatus> SIDELIGHT_MAP = new HashMap<>();

    static {
        SideLightStatus[] values = values();
        for (SideLightStatus value : values) {
            SIDELIGHT_MAP.put(ByteUtils.bytesToHex2(value.value), value);
        }
    }

    public byte[] value;
    SideLightStatus(byte[] value){
        this.value = value;
    }

    /**
     * Returns null for any unlisted code.
     */
    public static SideLightStatus convert2SideLightStatus(byte[] value) {
        String valueHex = ByteUtils.bytesToHex2(value);
        return SIDELIGHT_MAP.get(valueHex);
    }

    // Localized display name of the side light status
    public static String getDisplayName(SideLightStatus status, Context context) {
        switch (status) {
            case OFF:
                return context.getString(R.string.side_light_status_off);
            case staticOn:
                return context.getString(R.string.side_light_status_static_on);
            case breathingMode:
                return context.getString(R.string.side_light_status_breathing_mode);
            case neonMode:
                return context.getString(R.string.side_light_status_neon_mode);
            case waveMode:
                return context.getString(R.string.side_light_status_wave_mode);
            case snakeMode:
                return context.getString(R.string.side_light_status_snake_mode);
            case flashMode:
                return context.getString(R.string.side_light_status_flash_mode);
            case alternatingFlashMode:
                return context.getString(R.string.side_light_status_alternating_flash_mode);
            default:
                break;
        }
        return null;
    }
}
