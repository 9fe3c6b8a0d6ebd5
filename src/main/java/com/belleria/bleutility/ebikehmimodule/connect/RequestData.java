/*
 * Static builders for command byte arrays. The first byte is a command code, and most multi-byte
 * values follow it low byte first. Range-checked builders return null instead of an array when the
 * input is rejected, so callers must check for null before sending.
 */
package com.belleria.bleutility.ebikehmimodule.connect;

import com.belleria.bleutility.datamodel.Measurement;

public class RequestData {
    private static long UINT32_MAX_VALUE = 4294967295L;
    private static int UINT16_MAX_VALUE = 65535;

    /**
     * Builds a 19-byte frame with code 61 and up to 18 page numbers. Extra pages are ignored and
     * unused slots stay 0. Example: oncePage(3, 5) gives 61, 3, 5, then sixteen zeros.
     */
    public static byte[] oncePage(Integer... pages) {
        byte[] bytes = new byte[19];
        bytes[0] = 61;
        int count = 0;

        for (int i = 1; i < bytes.length; i++) {
            if (count < pages.length) {
                bytes[i] = pages[count].byteValue();
            } else {
                bytes[i] = 0;
            }
            count++;
        }
        return bytes;
    }

    /**
     * Same layout as oncePage, but the code is 62.
     */
    public static byte[] loopPage(Integer... pages) {
        byte[] bytes = new byte[19];
        bytes[0] = 62;
        int count = 0;

        for (int i = 1; i < bytes.length; i++) {
            if (count < pages.length) {
                bytes[i] = pages[count].byteValue();
            } else {
                bytes[i] = 0;
            }
            count++;
        }
        return bytes;
    }

    public static byte[] page11_28() {
        return new byte[]{(byte) 0x0A, (byte) 0x48, (byte) 0x4D, (byte) 0x43, (byte) 0x42};
    }

    /**
     * Accepts 0 up to 4294967294; anything else returns null. Example: 0x01020304 gives 05, 04,
     * 03, 02, 01.
     */
    public static byte[] checkkey(long lng) {
        byte[] bytes = null;

        if (lng < UINT32_MAX_VALUE && lng >= 0) {
            bytes = new byte[]{(byte) 0x05, (byte) (lng & (0xFF)), (byte) (lng >> 8 & (0xFF)), (byte) (lng >> 16 & (0xFF)), (byte) (lng >> 24 & (0xFF))};
            return bytes;
        }

        return bytes;
    }

    /**
     * Same range and little-endian layout as checkkey, but the code is 0x04.
     */
    public static byte[] lockkey(long lng) {
        byte[] bytes = null;

        if (lng < UINT32_MAX_VALUE && lng >= 0) {
            bytes = new byte[]{(byte) 0x04, (byte) (lng & (0xFF)), (byte) (lng >> 8 & (0xFF)), (byte) (lng >> 16 & (0xFF)), (byte) (lng >> 24 & (0xFF))};
            return bytes;
        }

        return bytes;
    }

    public static byte[] autoPowerOff(long lng) {
        byte[] bytes = null;

        // Values 1 to 59 are rejected with null, while 0 passes, matching SPIConfig.isValid.
        if (lng > 0 && lng < 60) return bytes;

        if (lng < UINT32_MAX_VALUE) {
            bytes = new byte[]{(byte) 0x09, (byte) (lng & (0xFF)), (byte) (lng >> 8 & (0xFF)), (byte) (lng >> 16 & (0xFF)), (byte) (lng >> 24 & (0xFF))};
            return bytes;
        }

        return bytes;
    }

    public static byte[] assistMode(int i) {
        return new byte[]{(byte) 0x01, (byte) (i & (0xFF))};
    }

    public static byte[] clearkey() {
        return new byte[]{(byte) 0x06};
    }

    /**
     * Nine bytes: code 0x16, the CRC low byte first, then a fixed four-byte trailer. The >> shift
     * is masked, so a negative CRC still encodes correctly.
     */
    public static byte[] controllerUpdateEnd(int fileCRC32) {
        byte[] bytes = new byte[9];
        bytes[0] = (byte) 0x16;

        bytes[1] = (byte) (fileCRC32 & (0xFF));
        bytes[2] = (byte) ((fileCRC32 >> 8) & (0xFF));
        bytes[3] = (byte) ((fileCRC32 >> 16) & (0xFF));
        bytes[4] = (byte) ((fileCRC32 >> 24) & (0xFF));

        bytes[5] = (byte) 0x41;
        bytes[6] = (byte) 0x43;
        bytes[7] = (byte) 0x46;
        bytes[8] = (byte) 0x57;

        return bytes;
    }

    /**
     * Same layout as controllerUpdateEnd, but the code is 0x14.
     */
    public static byte[] controllerUpdateStart(int fileCRC32) {
        byte[] bytes = new byte[9];
        bytes[0] = (byte) 0x14;

        bytes[1] = (byte) (fileCRC32 & (0xFF));
        bytes[2] = (byte) ((fileCRC32 >> 8) & (0xFF));
        bytes[3] = (byte) ((fileCRC32 >> 16) & (0xFF));
        bytes[4] = (byte) ((fileCRC32 >> 24) & (0xFF));

        bytes[5] = (byte) 0x41;
        bytes[6] = (byte) 0x43;
        bytes[7] = (byte) 0x46;
        bytes[8] = (byte) 0x57;

        return bytes;
    }

    public static byte[] mainLight(int i) {
        return new byte[]{(byte) 0x07, (byte) (i & (0xFF)), (byte) 0x00};
    }

    private static void writeControllerPackage(int packetIndex, byte[] data) {
    }

    /**
     * 19-byte frame: code 0x15, a 16-bit little-endian packet index, then up to 16 data bytes
     * copied from dataStart. Copying stops at the end of data, leaving the rest 0. Example: 20
     * bytes of data with dataStart 16 fills bytes 3 to 6 only. dataStart must be below
     * data.length, or the first copy throws.
     */
    public static byte[] mpfControllerUpdatePackage(int packetIndex, int dataStart, byte[] data) {
        byte[] bytes = new byte[19];
        bytes[0] = (byte) 0x15;

        bytes[1] = (byte) ((packetIndex) & (0xFF));
        bytes[2] = (byte) ((packetIndex >> 8) & (0xFF));
        int dataIndex = dataStart;
        int allDataLength = data.length;

        for (int i = 3; i < bytes.length; i++) {
            bytes[i] = data[dataIndex++];
            if (dataIndex > (allDataLength - 1)) {
                return bytes;
            }
        }
        return bytes;
    }

    public static byte[] MTUPageMode(int pageMode) {
        // The cast keeps only the low 8 bits of pageMode.
        return new byte[]{(byte) 0x3C, (byte) pageMode};
    }

    /**
     * Identical bytes to controllerUpdateEnd.
     */
    public static byte[] mpfControllerUpdateEnd(int fileCRC32) {
        byte[] bytes = new byte[9];
        bytes[0] = (byte) 0x16;

        bytes[1] = (byte) (fileCRC32 & (0xFF));
        bytes[2] = (byte) ((fileCRC32 >> 8) & (0xFF));
        bytes[3] = (byte) ((fileCRC32 >> 16) & (0xFF));
        bytes[4] = (byte) ((fileCRC32 >> 24) & (0xFF));

        bytes[5] = (byte) 0x41;
        bytes[6] = (byte) 0x43;
        bytes[7] = (byte) 0x46;
        bytes[8] = (byte) 0x57;

        return bytes;
    }

    /**
     * Identical bytes to controllerUpdateStart.
     */
    public static byte[] mpfControllerUpdateStart(int fileCRC32) {
        byte[] bytes = new byte[9];
        bytes[0] = (byte) 0x14;

        bytes[1] = (byte) (fileCRC32 & (0xFF));
        bytes[2] = (byte) ((fileCRC32 >> 8) & (0xFF));
        bytes[3] = (byte) ((fileCRC32 >> 16) & (0xFF));
        bytes[4] = (byte) ((fileCRC32 >> 24) & (0xFF));

        bytes[5] = (byte) 0x41;
        bytes[6] = (byte) 0x43;
        bytes[7] = (byte) 0x46;
        bytes[8] = (byte) 0x57;

        return bytes;
    }

    public static byte[] page(int page) {
        return new byte[]{(byte) 0x0D, (byte) (page & (0xFF))};
    }

    public static byte[] powerOff() {
        return new byte[]{(byte) 0x08};
    }

    public static byte[] sensitivity(int i) {
        return new byte[]{(byte) 0x0B, (byte) (i & (0xFF))};
    }

    public static byte[] suspend_resume(int status) {
        return new byte[]{(byte) 0x0C, (byte) status};
    }

    public static byte[] unitsOfMeasure(Measurement speedUnit) {
        // Sends the low byte of the unit's value.
        return new byte[]{(byte) 0x2C, (byte) (speedUnit.value & (0xFF))};
    }

    public static byte[] wheel_circumference(int tireCircumference) {
        byte[] bytes = null;

        // Accepts 500 to 5000 inclusive. Example: 2100 (0x0834) gives 02, 34, 08.
        if (tireCircumference < 500 || tireCircumference > 5000) return bytes;


        bytes = new byte[]{(byte) 0x02, (byte) (tireCircumference & 0xFF), (byte) ((tireCircumference >> 8) & (0xFF))};
        return bytes;
    }

    public static byte[] writeSPIFlashPage46(int i, int i2) {
        // Unlike the other builders, both 16-bit values are written high byte first. Example: i =
        // 0x0102 gives 01, 02.
        return new byte[]{(byte) 0x2E, (byte) ((i >> 8) & (0xFF)), (byte) (i & (0xFF)), (byte) ((i2 >> 8) & (0xFF)), (byte) (i2 & (0xFF))};
    }
}
