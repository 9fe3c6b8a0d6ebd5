/*
 * Maps a two-byte headlight status value to an enum constant through a static table keyed by the
 * hex string that ByteUtils.bytesToHex2 produces for each constant's bytes.
 */
package com.belleria.ebikeutility.command.datamodel;

import com.belleria.ebikeutility.ByteUtils;

import java.util.HashMap;

public enum  HeadlightStatus {
    off(     new byte[] {(byte)0x00, (byte)0x00}),
    on(      new byte[] {(byte)0x00, (byte)0x01});

    public byte[] value;

    HeadlightStatus(byte[] value) {
        this.value = value;
    }


    private static HashMap<String,HeadlightStatus> HEADLIGHT_MAP= new HashMap<>();
    static
    {
        HeadlightStatus[] status =HeadlightStatus.values();
        for (HeadlightStatus  flag: status){
            HEADLIGHT_MAP.put(ByteUtils.bytesToHex2(flag.value),flag);
        }
    }

    /**
     * Uses the same hex conversion that built the table, so the lookup is consistent with it, and
     * any value matching neither constant returns null.
     */
    public static HeadlightStatus convert2HeadlightStatus(byte[] value){
        String hex = ByteUtils.bytesToHex2(value);
        return HEADLIGHT_MAP.get(hex);
    }
}
