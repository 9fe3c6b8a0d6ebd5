/*
 * Holds one firmware image as a list of packets, plus its update type and three version bytes.
 */
package com.belleria.ebikeutility.connect;


import com.belleria.bleutility.ebikehmimodule.connect.UpdateType;
import java.util.ArrayList;

public class FirmwareUpdateData {
    public ArrayList<byte[]> updateDataByteList = new ArrayList<>();
    public UpdateType updateType;
    public byte[] fwVersionBytes = new byte[3];

    // The version is taken from characters 1, 2 and 7 of the file name.
    protected void setFwVersionBytes(String fwVersionStr) {
        // Names shorter than 8 characters throw StringIndexOutOfBoundsException, and each char is
        // cut to its low byte.
        fwVersionBytes[0] = (byte) fwVersionStr.charAt(1);
        fwVersionBytes[1] = (byte) fwVersionStr.charAt(2);
        fwVersionBytes[2] = (byte) fwVersionStr.charAt(7);
    }
}
