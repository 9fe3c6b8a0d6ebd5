/*
 * Cruise mode off or on, each carrying a two-byte value; convert maps 0 and 1 to them and returns
 * null for other inputs.
 */
package com.belleria.bleutility.escooter.datamodel;

public enum ESCruiseMode {
    disable(new byte[]{0x00, 0x00}),
    enable(new byte[]{0x00, 0x01});

    public byte[] value;

    ESCruiseMode(byte[] value) {
        this.value = value;
    }

    public static ESCruiseMode convert(int value) {
        switch (value) {
            case 0: return disable;
            case 1: return enable;
        }
        return null;
    }
}
