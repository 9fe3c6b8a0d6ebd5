/*
 * Bind state, each carrying a two-byte value; convert returns bind only for 0xAA and unbind for
 * any other integer.
 */
package com.belleria.bleutility.escooter.datamodel;

public enum BindPasswordStatus {
    bind(new byte[]{0x00, (byte) 0xAA}),
    unbind(new byte[]{0x00, 0x55});

    public byte[] value;

    BindPasswordStatus(byte[] value) {
        this.value = value;
    }

    public static BindPasswordStatus convert(int value) {
        switch (value) {
            case 0xAA:
                return bind;
        }
        return unbind;
    }
}
