/*
 * Lists the CAN bus read requests and prebuilds, for each, the bytes sent over BLE in bleData. The
 * constructor assembles a 14-byte frame: the leading byte 0x52, the four canIDTXBytes, the length
 * 8 and an 8-byte payload. canIDRXStr keeps an ID as eight hex digits, the same text form
 * EBikeParser compares canMsgIDHex against.
 */
package com.belleria.ebikeutility.connect;

import java.io.ByteArrayOutputStream;

public enum EbiiCanBusReadData {
    mcuSN1(new byte[]{0x10, 0x07, 0x00, 0x00}, "00000790", (byte) 0x75, new byte[]{(byte) 0x75, 0x03, 0, 0, 0, 0, 0, 0}),
    mcuSN2(new byte[]{0x11, 0x07, 0x00, 0x00}, "00000791", (byte) 0x76, new byte[]{(byte) 0x76, 0x03, 0, 0, 0, 0, 0, 0}),
    mcuSN3(new byte[]{0x12, 0x07, 0x00, 0x00}, "00000792", (byte) 0x77, new byte[]{(byte) 0x77, 0x03, 0, 0, 0, 0, 0, 0}),
    mcuSN4(new byte[]{0x13, 0x07, 0x00, 0x00}, "00000793", (byte) 0x78, new byte[]{(byte) 0x78, 0x03, 0, 0, 0, 0, 0, 0}),
    mcuSN5(new byte[]{0x14, 0x07, 0x00, 0x00}, "00000794", (byte) 0x79, new byte[]{(byte) 0x79, 0x03, 0, 0, 0, 0, 0, 0}),
    mcuHW(new byte[]{0x15, 0x07, 0x00, 0x00}, "00000795", (byte) 0x26, null),
    batterySOH(new byte[]{0x20, 0x07, 0x00, 0x00}, "000007A0", (byte) 0x1d, null),
    batteryHW(new byte[]{0x21, 0x07, 0x00, 0x00}, "000007A1", (byte) 0x20, null),
    batterySN(new byte[]{0x22, 0x07, 0x00, 0x00}, "000007A2", (byte) 0x21, null),
    batteryFW1(new byte[]{0x23, 0x07, 0x00, 0x00}, "000007A3", (byte) 0x22, null),
    batteryFW2(new byte[]{0x24, 0x07, 0x00, 0x00}, "000007A4", (byte) 0x23, null),
    batteryInfo(new byte[]{0x25, 0x07, 0x00, 0x00}, "000007A5", (byte) 0x1e, null);

    public byte[] canIDTXBytes;
    public String canIDRXStr;
    public byte functionCode;
    /**
     * Built once per constant when the enum loads and shared by every user of that constant, so a
     * change to it would affect every later use.
     */
    public byte[] bleData;

    EbiiCanBusReadData(byte[] canIDTXBytes, String canIDRXStr, byte functionCode, byte[] fiterCode) {
        this.canIDTXBytes = canIDTXBytes;
        this.canIDRXStr = canIDRXStr;
        this.functionCode = functionCode;
        ByteArrayOutputStream dataStream;
        try {
            dataStream = new ByteArrayOutputStream();

            byte byteLen = 8;
            byte[] command8BytesSBC;
            // A null fiterCode selects the default payload. The mcuSN constants pass arrays that
            // follow the same pattern, function code then 0x03, so their frames match what the
            // default would build.
            if (fiterCode == null) {
                // default 8-byte payload: function code followed by 0x03
                command8BytesSBC = new byte[]{functionCode, (byte) 0x03, 0, 0, 0, 0, 0, 0};
            } else {
                command8BytesSBC = fiterCode;
            }
            //組合command
            dataStream.write((byte) 0x52);//82
            dataStream.write(canIDTXBytes);
            // Written as the single length byte between the ID and the payload.
            dataStream.write(byteLen);
            dataStream.write(command8BytesSBC);
            bleData = dataStream.toByteArray();
            dataStream.close();
        } catch (Exception e) {

        }
    }
}
