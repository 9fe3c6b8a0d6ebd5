/*
 * Callback interface through which bypass-mode data is delivered as a ByPassModeData object.
 */
package com.belleria.bleutility.ebikehmimodule.connect.listener;

import com.belleria.bleutility.ebikehmimodule.connect.ByPassModeData;

public interface EBikeByPassModeListener {
    void onDataCallback(ByPassModeData data);
}
