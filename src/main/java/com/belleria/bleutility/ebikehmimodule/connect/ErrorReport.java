/*
 * Holds the collections ErrorProcess fills: a flat list of active codes and a map with a list
 * created up front for every ErrorCodeType, so any lookup by category finds a list.
 */
package com.belleria.bleutility.ebikehmimodule.connect;

import com.belleria.bleutility.ebikehmimodule.connect.old.ErrorCodeType;

import java.util.ArrayList;
import java.util.HashMap;

public class ErrorReport {
    public Integer controllerErrorCode = null;
    public Integer motorErrorCode = null;
    public Integer batteryErrorCode = null;

    public ArrayList<ErrorCode> errorCodeArrayList = new ArrayList<>();
    public HashMap<ErrorCodeType, ArrayList<ErrorCode>> errorCodeArrayMap = new HashMap<>();

    public ErrorReport() {
        for (ErrorCodeType errorCodeType : ErrorCodeType.values()) {
            errorCodeArrayMap.put(errorCodeType, new ArrayList<>());
        }
    }

}
