/*
 * Decodes fields from little-endian byte payloads. Each FORMAT_ constant carries its byte length
 * in its low four bits, and getValue and getIntValue use it to bounds-check the offset before
 * building the value from the lowest byte up through the private helpers. getIntValue also maps
 * the all-ones value of an unsigned format to null. convertFullSerialNumber turns a 22-byte
 * all-0xFF serial into a string of F characters.
 */
package com.belleria.bleutility;

import java.util.Arrays;

public class ByteParser {

    /**
     * The low nibble is the field length in bytes, so 0x12 means two bytes and 0x34 four. getValue
     * and getIntValue decode only UINT8, UINT16, UINT32 and SINT16, and return null for any other
     * format.
     */
    public static final int FORMAT_UINT8 = 0x11;
    public static final int FORMAT_UINT16 = 0x12;
    public static final int FORMAT_UINT32 = 0x14;
    public static final int FORMAT_SINT8 = 0x21;
    public static final int FORMAT_SINT16 = 0x22;
    public static final int FORMAT_SINT32 = 0x24;
    public static final int FORMAT_SFLOAT = 0x32;
    public static final int FORMAT_FLOAT = 0x34;

    /**
     * This is the pattern convertFullSerialNumber treats as an unset serial number. It is filled
     * with 0xFF once, in the static block.
     */
    private static byte[] INVALID_FULL_SERIALNUMBER = new byte[22];

    static {
        Arrays.fill(INVALID_FULL_SERIALNUMBER, (byte) 0xff);
    }

    /**
     * Returns the error code held in the first byte
     */
    public static int isError(byte[] data) {
        return unsignedByteToInt(data[0]);
    }

    /**
     * Returns the response page held in the first byte
     */
    public static int getPage(byte[] data) {
        return unsignedByteToInt(data[0]);
    }

    public static String getStringValue(int offset, byte[] data, int length) {
        // Returns null when the requested range runs past the end of the array. The bytes are
        // decoded with the platform default charset.
        if (data == null || offset + length > data.length) {
            return null;
        }
        byte[] tmp = new byte[length];
        for (int i = 0; i < length; ++i) {
            tmp[i] = data[offset + i];
        }
        return new String(tmp);
    }

    public static Integer getValue(int formatType, int offset, byte[] byteData) {
        // Bounds check from the format length. For example, UINT16 at offset 3 needs 5 bytes, so a
        // 4-byte array returns null instead of throwing.
        int count = getTypeLen(formatType) + offset;
        if (count > byteData.length) return null;

        switch (formatType) {
            case FORMAT_UINT8:
                return unsignedByteToInt(byteData[offset]);
            case FORMAT_UINT16:
                return unsignedBytesToInt(byteData[offset], byteData[offset + 1]);
            case FORMAT_UINT32:
                return unsignedBytesToInt(byteData[offset], byteData[offset + 1], byteData[offset + 2], byteData[offset + 3]);
            case FORMAT_SINT16:
                return unsignedToSigned(unsignedBytesToInt(byteData[offset], byteData[offset + 1]), 16);
            default:
                return null;
        }
    }

    /**
     * No bounds check is made here, so offset + 3 must lie inside the array. The value is a long,
     * so UINT32 values above 0x7FFFFFFF stay positive.
     */
    public static Long getLongValue(int formatType, int offset, byte[] byteData) {
        switch (formatType) {
            case FORMAT_UINT32:
                return unsignedBytesToLong(byteData[offset], byteData[offset + 1], byteData[offset + 2], byteData[offset + 3]);
            default:
                return null;
        }
    }

    /**
     * Like getValue, but returns null for the all-ones "invalid" value of unsigned formats
     */
    public static Integer getIntValue(int formatType, int offset, byte[] byteData) {
        int count = getTypeLen(formatType) + offset;
        if (count > byteData.length) return null;
        Integer result = null;
        switch (formatType) {
            case FORMAT_UINT8:
                result = unsignedByteToInt(byteData[offset]);
                if (result != 255) return result;
                else return null;
            case FORMAT_UINT16:
                result = unsignedBytesToInt(byteData[offset], byteData[offset + 1]);
                if (result != 65535) return result;
                else return null;
            case FORMAT_UINT32:
                result = unsignedBytesToInt(byteData[offset], byteData[offset + 1], byteData[offset + 2], byteData[offset + 3]);
                // Four 0xFF bytes assemble to -1 as an int, which marks the invalid value. Any
                // other UINT32 value at or above 2^31 still comes back negative.
                if (result != -1) return result;
                else return null;
            case FORMAT_SINT16:
                return unsignedToSigned(unsignedBytesToInt(byteData[offset], byteData[offset + 1]), 16);
            default:
                return null;
        }
    }

    private static int unsignedBytesToInt(byte b0, byte b1) {
        // Little-endian: bytes 0x34 0x12 give 0x1234, which is 4660.
        return (unsignedByteToInt(b0) + (unsignedByteToInt(b1) << 8));
    }

    private static int unsignedBytesToInt(byte b0, byte b1, byte b2, byte b3) {
        return (unsignedByteToInt(b0) + (unsignedByteToInt(b1) << 8))
                + (unsignedByteToInt(b2) << 16) + (unsignedByteToInt(b3) << 24);
    }

    private static long unsignedBytesToLong(byte b0, byte b1, byte b2, byte b3) {
        // Widening to long before the shift keeps b3 << 24 from wrapping negative, so FF FF FF FF
        // gives 4294967295.
        return (unsignedByteToInt(b0) + ((long) unsignedByteToInt(b1) << 8))
                + ((long) unsignedByteToInt(b2) << 16) + ((long) unsignedByteToInt(b3) << 24);
    }

    public static String convertFullSerialNumber(byte[] data) {
        if (Arrays.equals(data, INVALID_FULL_SERIALNUMBER)) {
            // Builds 22 NUL characters and replaces each one with F.
            return new String(new char[22]).replace("\0", "F");
        }
        // Any other content is decoded with the platform default charset. An array of a different
        // length is never treated as invalid.
        return new String(data);
    }

    private static int getTypeLen(int formatType) {
        return formatType & 0xf;
    }

    private static int unsignedByteToInt(byte b) {
        return b & 0xFF;
    }

    private static int unsignedToSigned(int unsigned, int size) {
        // Two's complement for a field of the given bit size. With size 16, 0xFFFE has the top bit
        // set, so the result is -(32768 - 32766) = -2.
        if ((unsigned & (1 << size - 1)) != 0) {
            unsigned = -1 * ((1 << size - 1) - (unsigned & ((1 << size - 1) - 1)));
        }
        return unsigned;
    }
}
