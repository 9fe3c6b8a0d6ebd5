/*
 * Holds a firmware image already split into packets, its update target and three version bytes;
 * openFirmwareUpdateMode reads all three to build the start command.
 */
package com.belleria.bleutility.ebikehmimodule.connect;

import java.util.ArrayList;
import java.util.Arrays;

public class FirmwareUpdateData {
    public ArrayList<byte[]> updateDataByteList = new ArrayList<>();
    public UpdateType updateType;
    public byte[] fwVersionBytes = new byte[3];

    protected void setFwVersionBytes(String fwVersionStr) {
        // Needs a string of at least 8 characters; each char is cast to byte, keeping only its low
        // 8 bits.
        fwVersionBytes[0] = (byte)fwVersionStr.charAt(1);
        fwVersionBytes[1] = (byte)fwVersionStr.charAt(2);
        fwVersionBytes[2] = (byte)fwVersionStr.charAt(7);
    }

    protected void setFwVersionBytes(byte first, byte second, byte third) {
        fwVersionBytes[0] = first;
        fwVersionBytes[1] = second;
        fwVersionBytes[2] = third;
    }

    public void setFwVersionBytes(byte[] fwVersionBytes) {
        // Copies the whole array, so the length can differ from 3; openFirmwareUpdateMode later
        // reads indices 0 to 2.
        this.fwVersionBytes = Arrays.copyOfRange(fwVersionBytes, 0, fwVersionBytes.length);
    }
}
