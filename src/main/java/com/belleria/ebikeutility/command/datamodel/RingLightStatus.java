/*
 * Maps each two-byte ring light mode code to a constant and to a localized label. The static block
 * indexes every constant by the hex string of its code, so convert2RingLightStatus is a single map
 * lookup. getDisplayName turns a constant into its string resource.
 */
package com.belleria.ebikeutility.command.datamodel;

import android.content.Context;

import com.belleria.ebikeutility.ByteUtils;
import com.belleria.ebikeutility.R;

import java.util.HashMap;

public enum RingLightStatus {
    off(new byte[]{0x00,0x00}), staticOn(new byte[]{0x00,0x01}), breathingMode(new byte[]{0x00,0x02}),
    snakeMode(new byte[]{0x00,0x03}), startMode(new byte[]{0x00,0x04}),
    flashMode(new byte[]{0x00,0x05}), hyperMode(new byte[]{0x00,0x06});

    /**
     * Filled once when the enum class is initialized and only read afterwards in this code.
     */
    private static HashMap<String, RingLightStatus> RING_LIGHT_MAP = new HashMap<>();

    static {
        RingLightStatus[] values = values();
        for (RingLightStatus value : values) {
            RING_LIGHT_MAP.put(ByteUtils.bytesToHex2(value.value), value);
        }
    }

    public byte[] value;
    RingLightStatus(byte[] value){
        this.value = value;
    }

    /**
     * Returns null for any code not listed, for example 0x0007.
     */
    public static RingLightStatus convert2RingLightStatus(byte[] value) {
        String valueHex = ByteUtils.bytesToHex2(value);
        return RING_LIGHT_MAP.get(valueHex);
    }

    // Localized display name of the ring light status
    public static String getDisplayName(RingLightStatus status, Context context) {
        switch (status) {
            case off:
                return context.getString(R.string.ring_light_status_off);
            case staticOn:
                return context.getString(R.string.ring_light_status_static_on);
            case breathingMode:
                return context.getString(R.string.ring_light_status_breathing_mode);
            case snakeMode:
                return context.getString(R.string.ring_light_status_snake_mode);
            case startMode:
                return context.getString(R.string.ring_light_status_start_mode);
            case flashMode:
                return context.getString(R.string.ring_light_status_flash_mode);
            case hyperMode:
                return context.getString(R.string.ring_light_status_hyper_mode);
            default:
                break;
        }
        return null;
    }
}
