package com.belleria.ebikeutility.connect;

import java.util.Arrays;

/**
 * Multi-byte fields are little-endian: the byte at the lowest offset is least significant.
 */
public class ByteParser {

    /**
     * -- Types --
     */
    static final int FORMAT_UINT8 = 0x11;
    /**
     * The low nibble of every format is its byte length, read by getTypeLen, so FORMAT_SINT32
     * (0x24) spans 4 bytes.
     */
    static final int FORMAT_SINT8 = 0x21;
    static final int FORMAT_SFLOAT = 0x32;
    static final int FORMAT_UINT16 = 0x12;
    static final int FORMAT_SINT16 = 0x22;
    static final int FORMAT_UINT32 = 0x14;
    static final int FORMAT_SINT32 = 0x24;
    static final int FORMAT_FLOAT = 0x34;


    /**
     * A 22-byte serial of all 0xFF means no serial; convertFullSerialNumber turns it into 22 'F'
     * characters.
     */
    private static byte[] INVALID_FULL_SERIALNUMBER = new byte[22];

    static {
        Arrays.fill(INVALID_FULL_SERIALNUMBER, (byte) 0xff);
    }

    /**
     * Check error status
     */
    static int isError(byte[] bytes) {
        // Reads byte 0, the same byte getPage reads; an empty array throws
        // ArrayIndexOutOfBoundsException.
        return unsignedByteToInt(bytes[0]);
    }

    /**
     * Read page number.
     *
     * @param bytes received data
     * @return page number
     */
    static int getPage(byte[] bytes) {
        return unsignedByteToInt(bytes[0]);
    }

    /**
     * Read a string value start from byteOffset
     *
     * @param bytes               received data
     * @param valueByteOffset     data byte offset
     * @param valueByteLength     data byte length
     * @return String value
     */
    static String getStringValue(int valueByteOffset, byte[] bytes, int valueByteLength) {
        // Null data or a range running past the end returns null; new String decodes with the
        // platform default charset.
        if (bytes != null && (valueByteOffset + valueByteLength) <= bytes.length) {
            byte[] valueBytes = new byte[valueByteLength];
            for (int i = 0; i < valueByteLength; i++) {
                valueBytes[i] = bytes[valueByteOffset + i];
            }
            return new String(valueBytes);
        }
        return null;
    }

    /**
     * Read a value as an integer.
     */
    public static Integer getValue(int format, int offset, byte[] data) {
        // The length comes from the format's low nibble, so FORMAT_UINT32 at offset 3 needs at
        // least 7 bytes.
        if (getTypeLen(format) + offset > data.length) {
            return null;
        }
        switch (format) {
            case FORMAT_UINT8:
                return unsignedByteToInt(data[offset]);
            case FORMAT_UINT16:
                return unsignedBytesToInt(data[offset], data[offset + 1]);
            case FORMAT_SINT16:
                return unsignedToSigned(unsignedBytesToInt(data[offset], data[offset + 1]), 16);
            case FORMAT_UINT32:
                // Four bytes are packed into an int, so values of 0x80000000 and up come back
                // negative; getLongValue keeps them positive.
                return unsignedBytesToInt(data[offset], data[offset + 1], data[offset + 2], data[offset + 3]);
        }
        return null;
    }


    /**
     * No length check here: fewer than offset + 4 bytes throws ArrayIndexOutOfBoundsException.
     * Only FORMAT_UINT32 is handled; other formats give null.
     */
    public static Long getLongValue(int format, int offset, byte[] data) {
        switch (format) {
            case FORMAT_UINT32:
                return unsignedBytesToLong(data[offset], data[offset + 1], data[offset + 2], data[offset + 3]);
        }
        return null;
    }

    /**
     * Read a value as an integer, returning null for the all-ones invalid marker.
     */
    public static Integer getIntValue(int format, int offset, byte[] data) {
        if (getTypeLen(format) + offset > data.length) {
            return null;
        }
        // An all-ones field means not available and comes back null, so a caller unboxing to int
        // gets a NullPointerException.
        int intValue;
        switch (format) {
            case FORMAT_UINT8:
                intValue = unsignedByteToInt(data[offset]);
                return intValue != 0xff ? intValue : null;
            case FORMAT_UINT16:
                intValue = unsignedBytesToInt(data[offset], data[offset + 1]);
                return intValue != 0xffff ? intValue : null;
            case FORMAT_SINT16:
                intValue = unsignedToSigned(unsignedBytesToInt(data[offset], data[offset + 1]), 16);
                return intValue != -1 ? intValue : null;
            case FORMAT_UINT32:
                intValue = unsignedBytesToInt(data[offset], data[offset + 1], data[offset + 2], data[offset + 3]);
                // 0xFFFFFFFF packs to -1 in an int, so this is the all-ones check.
                return intValue != -1 ? intValue : null;
        }
        return null;
    }


    public static String convertFullSerialNumber(byte[] bytes) {
        if (Arrays.equals(bytes, INVALID_FULL_SERIALNUMBER)) {
            // new char[22] is all '\0', so this yields 22 'F' characters.
            return new String(new char[22]).replace("\0", "F");
        } else {
            return new String(bytes);
        }
    }

    /**
     * Convert a signed byte to an unsigned int.
     */
    private static int unsignedByteToInt(byte b) {
        return b & 0xFF;
    }

    /**
     * Convert an unsigned integer to a signed integer number.
     */
    private static int unsignedToSigned(int unsigned, int size) {
        // 1 << size - 1 parses as 1 << (size - 1), the sign bit. For size 16, 0xFFFE gives
        // -(0x8000 - 0x7FFE) = -2.
        if ((unsigned & (1 << size - 1)) != 0) {
            unsigned = -1 * ((1 << size - 1) - (unsigned & ((1 << size - 1) - 1)));
        }
        return unsigned;
    }

    /**
     * Convert two unsigned byte to an unsigned int.
     */
    private static int unsignedBytesToInt(byte b0, byte b1) {
        return (unsignedByteToInt(b0) + (unsignedByteToInt(b1) << 8));
    }

    /**
     * Convert four unsigned byte to an unsigned int.
     */
    private static int unsignedBytesToInt(byte b0, byte b1, byte b2, byte b3) {
        return (unsignedByteToInt(b0) + (unsignedByteToInt(b1) << 8)
                + (unsignedByteToInt(b2) << 16) + (unsignedByteToInt(b3) << 24));
    }

    /**
     * Convert four unsigned byte to an unsigned long.
     */
    private static long unsignedBytesToLong(byte b0, byte b1, byte b2, byte b3) {
        // Each byte is widened to long before shifting so bit 31 stays positive: FF FF FF FF gives
        // 4294967295.
        return (unsignedByteToInt(b0) + ((long) unsignedByteToInt(b1) << 8)
                + ((long) unsignedByteToInt(b2) << 16) + ((long) unsignedByteToInt(b3) << 24));
    }

    /**
     * Get the length of the value for format
     */
    private static int getTypeLen(int format) {
        // 0x12 gives 2 and 0x34 gives 4.
        return format & 0xF;
    }
}
