/*
 * Holds a disable/enable status with two-byte values; convert maps 0 to disable, 1 to enable and
 * any other code to null.
 */
package com.belleria.bleutility.escooter.datamodel;

public enum FindEScooterStatus {
    disable(new byte[] {0x00, 0x00}),
    enable(new byte[] {0x00, 0x01});

    public byte[] value;

    FindEScooterStatus(byte[] value){
        this.value = value;
    }

    public static FindEScooterStatus convert(int value){
        switch (value){
            case 0:
                return FindEScooterStatus.disable;
            case 1:
                return FindEScooterStatus.enable;
            default:
                return null;
        }
    }
}
