/*
 * Turns four fault-status bytes into the active ErrorCode values, written into lists it shares
 * with an ErrorReport. When any byte changed, process_data clears the flat list and every category
 * list, then walks the 32 bits in b1-to-b4 order. Each set bit's index goes through
 * ErrorCode.mappingList with the current controller type, and every result other than NOER is
 * appended to both lists.
 */
package com.belleria.bleutility.ebikehmimodule.connect;

import com.belleria.bleutility.ebikehmimodule.connect.old.ErrorCodeType;

import java.util.ArrayList;
import java.util.HashMap;

public class ErrorProcess {
    private byte b1;
    private byte b2;
    private byte b3;
    private byte b4;

    protected ArrayList<ErrorCode> errorCodeArrayList;
    protected HashMap<ErrorCodeType, ArrayList<ErrorCode>> errorCodeArrayMap;

    /**
     * Keeps references to the report's own collections, so every clear and add here shows through
     * the ErrorReport.
     */
    protected ErrorProcess(ErrorReport errorReport) {
        errorCodeArrayList = errorReport.errorCodeArrayList;
        errorCodeArrayMap = errorReport.errorCodeArrayMap;
    }

    // Rebuilds the error lists only when one of the four status bytes changed
    protected boolean process_data(byte b1, byte b2, byte b3, byte b4) {
        boolean is_modified = false;

        if (this.b1 != b1) {
            this.b1 = b1;
            is_modified = true;
        }
        if (this.b2 != b2) {
            this.b2 = b2;
            is_modified = true;
        }
        if (this.b3 != b3) {
            this.b3 = b3;
            is_modified = true;
        }
        if (this.b4 != b4) {
            this.b4 = b4;
            is_modified = true;
        }

        if (is_modified == false) {
            return false;
        }
        errorCodeArrayList.clear();
        for (ErrorCodeType errorCodeType : ErrorCodeType.values()) {
            errorCodeArrayMap.get(errorCodeType).clear();
        }
        // The offsets give each byte its own index range: bit 2 of b2 becomes index 10, and bit 0
        // of b4 becomes index 24.
        process_data_offset(b1, 0);
        process_data_offset(b2, 8);
        process_data_offset(b3, 16);
        process_data_offset(b4, 24);


        return true;
    }

    private void process_data_offset(byte b, int offset) {
        for (int i = 0; i < 8; ++i) {
            if (isBitSet(b, i)) {
                ErrorCode errorCode;
                errorCode = ErrorCode.mappingList(BaseEBikeManager.getInstance().getEBikeParser().eBikeHMI.m_ControllerType, i + offset);
                if (errorCode != ErrorCode.NOER) {
                    errorCodeArrayList.add(errorCode);
                    errorCodeArrayMap.get(errorCode.getType()).add(errorCode);
                }
            }
        }
    }

    private static Boolean isBitSet(byte b, int bit) {
        return (b & (1 << bit)) != 0;
    }

}
