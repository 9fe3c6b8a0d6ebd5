/*
 * A two-state switch whose int values 0 and 1 map to off and on. convert returns null for any
 * other int, and convertToESSwitch maps each constant to the ESSwitch of the same name.
 */
package com.belleria.bleutility;

import com.belleria.bleutility.escooter.datamodel.ESSwitch;

public enum SwitchStatus {
    off(0),
    on(1);
    public int value = 0;

    SwitchStatus(int value) {
        this.value = value;
    }

    public static SwitchStatus convert(int value) {
        switch (value) {
            case 0:
                return SwitchStatus.off;
            case 1:
                return SwitchStatus.on;
        }
        return null;
    }

    /**
     * A null argument throws a NullPointerException when the switch reads its ordinal.
     */
    public static ESSwitch convertToESSwitch(SwitchStatus switchStatus) {
        switch (switchStatus) {
            case on:
                return ESSwitch.on;
            case off:
                return ESSwitch.off;
        }
        return null;
    }
}
