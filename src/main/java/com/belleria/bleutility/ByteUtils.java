/*
 * Formats bytes as lowercase hex strings, either joined or space-separated, and parses a hex
 * string back into bytes.
 */
package com.belleria.bleutility;

/**
 * A utils class for manipulating byte data
 */
public class ByteUtils {

	/**
	 * The & 0xf after the shift drops the sign extension, so byte -1 gives "ff".
	 */
	public static String byteToHex(byte b) {
		// Returns hex String representation of byte b
		char hexDigit[] = {
				Character.forDigit((b >> 4) & 0xf, 16),
				Character.forDigit(b & 0xf, 16)
		};
		return new String(hexDigit);
	}

	/**
	 * Joins the formatted bytes without separator
	 */
	public static String bytesToHex2(byte[] bytes) {
		// A null array yields an empty string instead of an exception.
		if (bytes==null)
			return "";
	    StringBuilder sb = new StringBuilder();
	    for (byte b : bytes) {
	        sb.append(String.format("%02x", b));
	    }
	    return sb.toString();
	}

	/**
	 * Joins the formatted bytes, separated by white-space
	 */
	public static String bytesToHexSpace(final byte[] a) {
	    StringBuilder sb = new StringBuilder();
	    // Tracks the first byte so the space goes only between bytes. For example, {0x01, 0x2a}
	    // gives "01 2a".
	    boolean first = true;	    
	    for(final byte b: a) {
	    	if (!first) {
	    		sb.append(" ");	    		
	    	}
	        sb.append(String.format("%02x", b));
	        first = false;
	    }
	    return sb.toString();
	}
	
	public static String encodeHexString(byte[] byteArray) {
		StringBuffer hexStringBuffer = new StringBuffer();
		for (int i = 0; i < byteArray.length; i++) {
			hexStringBuffer.append(byteToHex(byteArray[i]));
		}
		return hexStringBuffer.toString();
	}
	
	public static byte[] hexStringToByteArray(String s) {	    
	    int len = s.length();
	    // Each pair of characters makes one byte, high digit first, so "1aff" gives 0x1a 0xff. The
	    // input must have even length.
	    byte[] data = new byte[len / 2];
	    for (int i = 0; i < len; i += 2) {	    	
	        data[i / 2] =  (byte) ((Character.digit(s.charAt(i), 16) << 4)
	                             + Character.digit(s.charAt(i+1), 16));	        	        
	    }
	    return data;
	}

}
