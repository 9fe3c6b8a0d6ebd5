/*
 * Converts between big-endian byte ranges (high byte first) and int or long values, in both
 * directions.
 */
package com.belleria.bleutility;

public class ByteParserH2L {
    /**
     * Both indices are inclusive and the first byte is the most significant. For example, bytes 01
     * 02 with start 0 and end 1 give 0x0102, which is 258.
     */
    public static int convertToInt(byte[] src, int inde_start, int inde_end) {
        int index = inde_end - inde_start;
        int output = 0;
        for (int i = inde_start; i <= inde_end; i++) {
            output += ((src[i] & 0xFF) << (8 * (index--)));
        }
        return output;
    }

    public static long convertToLong(byte[] src, int inde_start, int inde_end) {
        int index = inde_end - inde_start;
        long output = 0;
        for (int i = inde_start; i <= inde_end; i++) {
            output += ((long) (src[i] & 0xFF) << (8 * (index--)));
        }
        return output;
    }

    /**
     * Fills from the last byte backward, so convertIntToByte(258, 2) gives 01 02. Bytes above
     * length are dropped, and the signed shift fills negative values with 0xFF.
     */
    public static byte[] convertIntToByte(int dest, int length) {
        byte[] output = new byte[length];
        for (int i = length - 1, j = 0; i >= 0; i--, j++) {
            output[i] = (byte) (dest & 0x000000FF);
            dest = dest >> 8;
        }
        return output;
    }

    public static byte[] convertLongToByte(long dest, int length) {
        byte[] output = new byte[length];
        for (int i = length - 1, j = 0; i >= 0; i--, j++) {
            output[i] = (byte) (dest & 0x00000000000000FF);
            dest = dest >> 8;
        }
        return output;
    }
}
