/*
 * Helpers that render bytes as lowercase two-digit hex text, with or without spaces, and copy a
 * slice of an array.
 */
package com.belleria.ebikeutility;

public class ByteUtils {
    public static String byteToHex(byte b) {
        // Masking after the shift keeps the sign bits of a negative byte out, so (byte)0xAB gives
        // "ab".
        char[] array = {Character.forDigit((b >> 4) & 0x0F, 16), Character.forDigit(b & 0x0F, 16)};
        return new String(array);
    }

    public static String bytesToHex2(byte[] bytes) {
        // null becomes an empty string here; encodeHexString and bytesToHexSpace have no such
        // check.
        if (bytes == null) {
            return "";
        }
        StringBuilder buffer = new StringBuilder();
        for (byte b : bytes) {
            buffer.append(String.format("%02x", b));
        }
        return buffer.toString();
    }

    public static String encodeHexString(byte[] bytes) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            stringBuffer.append(byteToHex(bytes[i]));
        }
        return stringBuffer.toString();
    }

    /**
     * For example, {0x01, 0x0a} gives "01 0a", and an empty array gives an empty string.
     */
    public static String bytesToHexSpace(byte[] data) {
        StringBuilder sbuilder=new StringBuilder();
        boolean first=true;
        for(byte b: data){
            if(!first){
                sbuilder.append(" ");
            }
            sbuilder.append(String.format("%02x",b));
            first=false;
        }
        return sbuilder.toString();
    }

    /**
     * System.arraycopy throws if offset plus length runs past the end of input.
     */
    public static byte[] copyByte(byte[] input, int offset, int length) {
        byte[] output = new byte[length];
        System.arraycopy(input, offset, output, 0, length);
        return output;
    }
}
