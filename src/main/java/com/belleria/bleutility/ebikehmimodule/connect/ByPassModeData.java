/*
 * Recognises packets on page 31 and copies a CAN message ID, a data length and the payload out of
 * them.
 */
package com.belleria.bleutility.ebikehmimodule.connect;

import com.belleria.bleutility.ByteParser;

import java.util.Arrays;

public class ByPassModeData {
    public Long canMsgID = null;
    public Integer canDataLen = null;
    public byte[] canData = null;

    private ByPassModeData(){}

    protected static boolean isByPassPage(byte[] datas) {
        boolean result = false;
        try {
            // Any exception from getPage is swallowed, and the packet counts as not a bypass page.
            int page = ByteParser.getPage(datas);
            result = page == 31;
        } catch (Exception e) {
        }
        return result;
    }

    public static ByPassModeData parse(byte[] datas) {
        ByPassModeData data = null;
        try {
            data = new ByPassModeData();
            data.canMsgID = ByteParser.getLongValue(20, 1, datas);
            data.canDataLen = ByteParser.getIntValue(17, 5, datas);
            // The payload runs from index 6 to the end whatever canDataLen says; an array shorter
            // than 6 makes copyOfRange throw, and parse returns null.
            data.canData = Arrays.copyOfRange(datas, 6, datas.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return data;
    }
}
