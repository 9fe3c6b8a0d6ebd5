/*
 * Callbacks for parser readiness and for a changed list of active error codes.
 */
package com.belleria.ebikeutility.connect.listener;

import com.belleria.ebikeutility.connect.ErrorCode;

import java.util.ArrayList;

public interface EBikeHMIDataParserListener {
    void onReady();
    void onErrorCodeChange(ArrayList<ErrorCode> errorCodeList);
}
