/*
 * Represents a system status of off or on with two-byte values; convert maps 0 and 1 to them and
 * returns null for anything else.
 */
package com.belleria.bleutility.escooter.datamodel;

public enum ESSystemStatus {
    off(new byte[] {0x00, 0x00}),
    on(new byte[] {0x00, 0x01});

    public byte[] value;

    ESSystemStatus(byte[] value){
        this.value = value;
    }

    public static ESSystemStatus convert(int value){
        switch (value){
            case 0:
                return ESSystemStatus.off;
            case 1:
                return ESSystemStatus.on;
            default:
                return null;
        }
    }
}
