/*
 * Maps an off/on switch to two-byte values; convert takes 0 for off and 1 for on, and returns null
 * for any other code.
 */
package com.belleria.bleutility.escooter.datamodel;

public enum ESSwitch {
    off(new byte[] {0x00, 0x00}),
    on(new byte[] {0x00, 0x01});

    public byte[] value;

    ESSwitch(byte[] value){
        this.value = value;
    }

    public static ESSwitch convert(int value){
        switch (value){
            case 0:
                return ESSwitch.off;
            case 1:
                return ESSwitch.on;
            default:
                return null;
        }
    }
}
