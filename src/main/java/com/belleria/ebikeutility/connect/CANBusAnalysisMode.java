/*
 * Selects how a CAN read run ends once its request queue empties.
 */
package com.belleria.ebikeutility.connect;

public enum CANBusAnalysisMode {
    normal, diagnosticInfoData
}
