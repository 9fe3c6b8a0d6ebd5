/*
 * Maps four speed modes to two-byte values whose low byte equals the int code that convert
 * accepts, from 0 for lowSpeed to 3 for sport.
 */
package com.belleria.bleutility.escooter.datamodel;

public enum ESSpeedMode {
    lowSpeed(new byte[] {0x00, 0x00}),
    midSpeed(new byte[] {0x00, 0x01}),
    hiSpeed(new byte[] {0x00, 0x02}),
    sport(new byte[] {0x00, 0x03});

    public byte[] value;

    ESSpeedMode(byte[] value){
        this.value = value;
    }

    public static ESSpeedMode convert(int value){
        switch (value){
            case 0:
                return ESSpeedMode.lowSpeed;
            case 1:
                return ESSpeedMode.midSpeed;
            case 2:
                return ESSpeedMode.hiSpeed;
            case 3:
                return ESSpeedMode.sport;
        }

        // Codes outside 0 to 3 return null.
        return null;
    }
}
