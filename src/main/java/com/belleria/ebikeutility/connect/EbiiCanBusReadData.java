package com.belleria.ebikeutility.connect;

import java.io.ByteArrayOutputStream;

public enum EbiiCanBusReadData {
    mcuSN1(new byte[]{}, "", (byte) 0x75, new byte[]{}),
    mcuSN2(new byte[]{}, "", (byte) 0x76, new byte[]{}),
    mcuSN3(new byte[]{}, "", (byte) 0x77, new byte[]{}),
    mcuSN4(new byte[]{}, "", (byte) 0x78, new byte[]{}),
    mcuSN5(new byte[]{}, "", (byte) 0x79, new byte[]{}),
    mcuHW(new byte[]{}, "", (byte) 0x26, null),
    batterySOH(new byte[]{}, "", (byte) 0x1d, null),
    batteryHW(new byte[]{}, "", (byte) 0x20, null),
    batterySN(new byte[]{}, "", (byte) 0x21, null),
    batteryFW1(new byte[]{}, "", (byte) 0x22, null),
    batteryFW2(new byte[]{}, "", (byte) 0x23, null),
    batteryInfo(new byte[]{}, "", (byte) 0x1e, null);

    public byte[] canIDTXBytes;
    public String canIDRXStr;
    public byte functionCode;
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
            if (fiterCode == null) {
                // default 8-byte payload: function code followed by 0x03
                command8BytesSBC = new byte[]{functionCode, (byte) 0x03, 0, 0, 0, 0, 0, 0};
            } else {
                command8BytesSBC = fiterCode;
            }
            //組合command
            dataStream.write((byte) 0x52);//82
            dataStream.write(canIDTXBytes);
            dataStream.write(byteLen);
            dataStream.write(command8BytesSBC);
            bleData = dataStream.toByteArray();
            dataStream.close();
        } catch (Exception e) {

        }
    }
}
