/*
 * Big-endian conversions between byte arrays and int or long values; the parsers read an inclusive
 * index range with the first byte most significant.
 */
package com.belleria.ebikeutility;

public class ByteParserH2L {
    /**
     * For example, {0x01,0x02} with start 0 and end 1 gives 0x01<<8 + 0x02 = 258. Four bytes with
     * a top byte of 0x80 or more yield a negative int.
     */
    public static int convertToInt(byte[] data, int start, int end) {
        int value = 0;
        int shift = end - start;
        while (start <= end) {
            value += (data[start] & 0xFF) << (shift * 8);
            shift--;
            start++;
        }
        return value;
    }

    public static long convertToLong(byte[] data, int start, int end) {
        long value = 0;
        int shift = end - start;
        while (start <= end) {
            value += (long)(data[start] & 0xFF) << (shift * 8);
            shift--;
            start++;
        }
        return value;
    }

    /**
     * Writes the lowest byte into the last slot, so 258 with length 2 gives {0x01,0x02}; bytes
     * above length are dropped.
     */
    public static byte[] convertIntToByte(int data, int length) {
        byte[] result = new byte[length];
        int index = length - 1;
        for (int i = 0; i < length; i++) {
            result[index] = (byte) (data & 0xFF);
            data >>= 8;
            index--;
        }
        return result;
    }

    public static byte[] convertLongToByte(long data, int length) {
        byte[] result = new byte[length];
        int index = length - 1;
        for (int i = 0; i < length; i++) {
            result[index] = (byte) (data & 0xFF);
            data >>= 8;
            index --;
        }
        return result;
    }
}
