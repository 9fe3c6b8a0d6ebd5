/*
 * Password match result, each carrying a two-byte value; convert maps 0 and 1 to the two states
 * and returns null for anything else.
 */
package com.belleria.bleutility.escooter.datamodel;

public enum ELockPasswordMatchingStatus {
    incorrect(new byte[]{0x00, 0x00}),
    correct(new byte[]{0x00, 0x01});

    public byte[] value;

    ELockPasswordMatchingStatus(byte[] value) {
        this.value = value;
    }

    public static ELockPasswordMatchingStatus convert(int value) {
        switch (value) {
            case 0: return incorrect;
            case 1: return correct;
        }
        return null;
    }
}
