package com.belleria.bleutility;

import java.util.zip.CRC32;

public class CRCUtils {

	/**
	 * Get CRC32 string from text
	 */
	public static String getCRC32(String text) {
		// The algorithm uses the ISO 3309 standard polynomial.
		CRC32 digest = new CRC32();
		digest.update(text.getBytes());

		return crc32ToHexString(digest.getValue());
	}

	/**
	 * Format CRC32 value to string
	 */
	public static String crc32ToHexString(long crc32Value) {
		int crc32Len = 8;
		String hexStr = Long.toHexString(crc32Value).toUpperCase();

		while(hexStr.length() < crc32Len) {
			hexStr = "0" + hexStr;
		}

		return hexStr;
	}

	/**
	 * Get CRC32 value from text and return integer list
	 */
	public static int[] getCRC32IntegerList(String text) {
		// The algorithm uses the ISO 3309 standard polynomial.
		CRC32 digest = new CRC32();
		digest.update(text.getBytes());

		String hexStr = crc32ToHexString(digest.getValue());
		System.out.println("hex=" + hexStr);

		// Convert crc32 value to byte array first
		byte[] byteArray =  ByteUtils.hexStringToByteArray(hexStr);

		int size = 4;
	    int[] output = new int[size];

	    // Convert crc32 value to int list
	    for (int i = 0; i < size; i++) {
	    	output[i] = (byteArray[i] & 0xff);
	    }

	    return output;
	}

}
