/*
 * Callback interface that hands each parsed CANBusAnalysisData result to its implementer.
 */
package com.belleria.bleutility.ebikehmimodule.connect.listener;

import com.belleria.bleutility.ebikehmimodule.connect.CANBusAnalysisData;

public interface EBikeCANBusAnalysisListener {
    void onDataCallback(CANBusAnalysisData data);
}
