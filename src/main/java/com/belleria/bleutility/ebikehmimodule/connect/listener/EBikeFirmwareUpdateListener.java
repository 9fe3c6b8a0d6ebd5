/*
 * Callbacks that track a firmware update: ready, integer progress, then success or failure.
 */
package com.belleria.bleutility.ebikehmimodule.connect.listener;

public interface EBikeFirmwareUpdateListener {
    void onReady();
    void onProgress(int progress);
    void onSuccess();
    void onFailed();
}
