/*
 * Maps the two-byte side light control code, 0x0000 for menu control and 0x0001 for sensor
 * control, to a constant and to a localized label. Lookup uses a hex-string table built when the
 * enum loads.
 */
package com.belleria.ebikeutility.command.datamodel;

import android.content.Context;

import com.belleria.ebikeutility.ByteUtils;
import com.belleria.ebikeutility.R;

import java.util.HashMap;

public enum SideLightControlStatus {
    menuControl(new byte[]{0x00,0x00}), controlByLSensor(new byte[]{0x00,0x01});

    private static HashMap<String, SideLightControlStatus> Side_Light_CONTROL_STATUS_MAP = new HashMap<>();

    static {
        SideLightControlStatus[] values = values();
        for (SideLightControlStatus value : values) {
            Side_Light_CONTROL_STATUS_MAP.put(ByteUtils.bytesToHex2(value.value), value);
        }
    }

    public byte[] value;
    SideLightControlStatus(byte[] value){
        this.value = value;
    }

    /**
     * Any other code, including 0x0002, returns null.
     */
    public static SideLightControlStatus convert2SideLightControlStatus(byte[] value) {
        String valueHex = ByteUtils.bytesToHex2(value);
        return Side_Light_CONTROL_STATUS_MAP.get(valueHex);
    }

    // Localized display name of the side light control status
    public static String getDisplayName(SideLightControlStatus status, Context context) {
        switch (status) {
            case menuControl:
                return context.getString(R.string.side_light_control_status_menu_control);
            case controlByLSensor:
                return context.getString(R.string.side_light_control_status_control_by_sensor);
            default:
                break;
        }
        return null;
    }
}
