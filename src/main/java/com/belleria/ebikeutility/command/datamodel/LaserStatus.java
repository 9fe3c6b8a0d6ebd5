/*
 * Maps a two-byte laser status value to one of thirteen constants, whose second byte runs from
 * 0x00 to 0x0c in declaration order. It uses the same hex-string table scheme as HeadlightStatus.
 */
package com.belleria.ebikeutility.command.datamodel;

import com.belleria.ebikeutility.ByteUtils;

import java.util.HashMap;

public enum  LaserStatus {
    off(           new byte[] {(byte)0x00, (byte)0x00}),
    L_Side_Static_On(new byte[] {(byte)0x00, (byte)0x01}),
    L_Side_Slow_Flash(new byte[] {(byte)0x00, (byte)0x02}),
    L_Side_Middle_Flash(new byte[] {(byte)0x00, (byte)0x03}),
    L_Side_Fast_Flash(new byte[] {(byte)0x00, (byte)0x04}),
    R_Side_Static_On(new byte[] {(byte)0x00, (byte)0x05}),
    R_Side_Slow_Flash(new byte[] {(byte)0x00, (byte)0x06}),
    R_Side_Middle_Flash(new byte[] {(byte)0x00, (byte)0x07}),
    R_Side_Fast_Flash(new byte[] {(byte)0x00, (byte)0x08}),
    LR_Static_On(new byte[] {(byte)0x00, (byte)0x09}),
    LR_Low_Flash(new byte[] {(byte)0x00, (byte)0x0a}),
    LR_Middle_Flash(new byte[] {(byte)0x00, (byte)0x0b}),
    LR_Fast_Flash(new byte[] {(byte)0x00, (byte)0x0c});

    public byte[] value;

    LaserStatus(byte[] value) {
        this.value = value;
    }

    private static HashMap<String,LaserStatus> LASER_MAP= new HashMap<>();
    /**
     * Enum constants are created before this static block runs, so values() already returns all of
     * them when the table is filled.
     */
    static
    {
        LaserStatus[] status =LaserStatus.values();
        for (LaserStatus flag: status){
            LASER_MAP.put(ByteUtils.bytesToHex2(flag.value),flag);
        }
    }

    /**
     * Returns the LaserStatus whose bytes convert to the same hex string as the input, or null
     * when none does.
     */
    public static LaserStatus convert2HeadlightStatus(byte[] value){
        String hex = ByteUtils.bytesToHex2(value);
        return LASER_MAP.get(hex);
    }
}
