/*
 * Decodes page 81 packets into CAN frame fields: the raw bytes and their hex, the four ID bytes
 * reversed into hex, a numeric ID, the data length, the payload, the traffic direction and an HMI
 * timestamp. parse returns null if any step throws, so callers get either a complete object or
 * none.
 */
package com.belleria.bleutility.ebikehmimodule.connect;

import com.belleria.bleutility.ByteParser;
import com.belleria.bleutility.ByteUtils;

import java.util.Arrays;

import org.apache.commons.lang3.ArrayUtils;

public class CANBusAnalysisData {
    public byte[] rawDataBytes = null;
    public String rawDataBytesHex = null;
    public static final int CAN_ID_BYTE_SIZE = 4;
    public byte[] canMsgIDBytes = null;
    public String canMsgIDHex;
    public Long canMsgID = null;
    public static final int CAN_LEN_BYTE_SIZE = 1;
    public Integer canDataLen = null;
    public static final int CAN_DATA_BYTE_SIZE = 8;
    public byte[] canData = null;
    public Long hmiTimeStamp = null;
    public CanSource canSource;

    /**
     * Maps 0 to HMI_RX and 1 to HMI_TX; getCanSource(2) or any other value gives UNKNOWN.
     */
    public enum CanSource {
        UNKNOWN(-1),
        HMI_RX(0),
        HMI_TX(1);

        int value = -1;
        CanSource(int value){this.value = value;}

        public static CanSource getCanSource(int value){
            switch(value){
                case 0:
                    return HMI_RX;
                case 1:
                    return HMI_TX;
            }
            return UNKNOWN;
        }
    }

    protected static boolean isCANBusAnalysisPage(byte[] datas) {
        boolean result = false;
        try {
            int page = ByteParser.getPage(datas);
            result = page == 81;
        } catch (Exception e) {
        }
        return result;
    }

    protected static CANBusAnalysisData parse(byte[] datas) {
        CANBusAnalysisData data = null;
        try {
            data = new CANBusAnalysisData();
            // The caller's array is kept by reference, so later changes to it show here.
            data.rawDataBytes = datas;
            data.rawDataBytesHex = ByteUtils.bytesToHex2(datas).toUpperCase();

            data.canMsgIDBytes = new byte[CAN_ID_BYTE_SIZE];
            System.arraycopy(datas, 1, data.canMsgIDBytes, 0, CAN_ID_BYTE_SIZE);
            // The ID is taken from bytes 1 to 4 and reversed, so the hex string lists byte 4
            // first.
            ArrayUtils.reverse(data.canMsgIDBytes);
            data.canMsgIDHex = ByteUtils.bytesToHex2(data.canMsgIDBytes).toUpperCase();
            data.canMsgID = ByteParser.getLongValue(20, 1, datas);

            data.canDataLen = ByteParser.getIntValue(17, 5, datas);
            // The payload covers indices 6 to 5+canDataLen; with a length of 8 that is 6 to 13,
            // leaving byte 14 for the source and the timestamp from 15 on. A length past the array
            // end makes copyOfRange pad with zeros.
            data.canData = Arrays.copyOfRange(datas, 6,data.canDataLen+6);

            data.canSource = CanSource.getCanSource(ByteParser.getIntValue(17, 14, datas));
            data.hmiTimeStamp = ByteParser.getLongValue(20, 15, datas);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return data;
    }
}
