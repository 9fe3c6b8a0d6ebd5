/*
 * Maps sidelight display modes to two-byte values and back from int codes 0 and 1.
 */
package com.belleria.bleutility.escooter.datamodel;

public enum ESSidelightDisplayMode {
    lowSpeedOnly(new byte[] {0x00, 0x00}),
    alwaysOn(new byte[] {0x00, 0x01});

    public byte[] value;

    ESSidelightDisplayMode(byte[] value){
        this.value = value;
    }

    public static ESSidelightDisplayMode convert(int value){
        switch (value){
            case 0:
                return ESSidelightDisplayMode.lowSpeedOnly;
            case 1:
                return ESSidelightDisplayMode.alwaysOn;
            default:
                // Codes other than 0 and 1 yield null, so callers must null-check.
                return null;
        }
    }
}
