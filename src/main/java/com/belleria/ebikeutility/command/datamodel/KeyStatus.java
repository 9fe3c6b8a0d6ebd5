package com.belleria.ebikeutility.command.datamodel;

/**
 * Key state in byte 10 of the power notification: 0 none, 1 right key long press.
 */
public enum KeyStatus {
    none,
    rKeyLongPress;

    public static KeyStatus parser(byte value) {
        return value == 1 ? rKeyLongPress : none;
    }
}
