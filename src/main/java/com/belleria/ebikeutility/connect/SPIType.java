/*
 * Three log kinds, each with its one-byte code 1, 2 or 3 kept in value.
 */
package com.belleria.ebikeutility.connect;

public enum SPIType {
    eventLog((byte) 1),
    ridingStatus((byte) 2),
    periodLog((byte) 3);

    byte value;

    SPIType(byte value) {
        this.value = value;
    }
}
