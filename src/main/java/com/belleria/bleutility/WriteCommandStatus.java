package com.belleria.bleutility;

/**
 * Status byte of a write acknowledgement: 0 success, 1 fail.
 */
public enum WriteCommandStatus {
    success,
    fail,
    unknown;

    public static WriteCommandStatus convert(int value) {
        return value == 0 ? success : value == 1 ? fail : unknown;
    }
}
