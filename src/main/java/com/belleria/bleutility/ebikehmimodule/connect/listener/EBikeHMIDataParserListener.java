/*
 * Callbacks for parsed HMI data: a ready signal, then changes in error codes, walk mode and main
 * light status. Error codes arrive both as a flat list and as lists grouped by ErrorCodeType.
 */
package com.belleria.bleutility.ebikehmimodule.connect.listener;

import com.belleria.bleutility.SwitchStatus;
import com.belleria.bleutility.ebikehmimodule.connect.ErrorCode;
import com.belleria.bleutility.ebikehmimodule.connect.old.ErrorCodeType;

import java.util.ArrayList;
import java.util.HashMap;

public interface EBikeHMIDataParserListener {
    void onReady();
    void onErrorCodeChange(ArrayList<ErrorCode> errorCodeList, HashMap<ErrorCodeType, ArrayList<ErrorCode>> errorCodeMap);
    void onWalkModeChange(SwitchStatus status);
    void onMainLightStatusChange(SwitchStatus status);
}
