/*
 * Runs the firmware transfer from the device's page 60 replies. parser claims any long-enough page
 * 60 frame and returns false for anything else. Status 0 resets and reports success. Status 1
 * resets, clears the BLE queue and reports failure 500 ms later. Status 2 sends every packet from
 * the requested index to the end of firmwareUpdateData. The first request of a transfer calls
 * onReady and sends at once, while later requests count as resends that clear the queue and wait
 * 500 ms. firmwareUpdateData must be set before a send request arrives, or nothing is sent. The
 * no-argument Handler binds to the looper of the thread that builds this object.
 */
package com.belleria.ebikeutility.connect;

import android.os.Handler;

import com.belleria.ebikeutility.MyLog;

import no.nordicsemi.android.ble.data.Data;

/**
 * Page 60 frames of at least 18 bytes: [1] status (0 success, 1 failure, 2 send request),
 * [2-3] index of the first packet to send (1-based).
 */
public class FirmwareUpdate {
    private static final byte PAGE_ID = 60;
    public FirmwareUpdateData firmwareUpdateData = null;
    /**
     * Reset to true after success or failure, so the next transfer starts with onReady again.
     */
    private boolean isFirstSend = true;
    private Handler m_Handler = new Handler();

    public boolean parser(Data notification, final BaseEBikeParser.FirmwareUpdateListener listener) {
        final byte[] value = notification.getValue();
        if (value == null || value.length < 18 || value[0] != PAGE_ID) {
            return false;
        }
        int status = ByteParser.getValue(ByteParser.FORMAT_UINT8, 1, value);
        if (status == 0) {
            resetData();
            if (listener != null) {
                listener.onSuccess();
            }
        } else if (status == 1) {
            resetData();
            EBikeManager.getInstance().clearBLEQueue();
            m_Handler.postDelayed(() -> {
                if (listener != null) {
                    listener.onFailed();
                }
            }, 500);
        } else if (status == 2) {
            int sendDelay = 0;
            if (!isFirstSend) {
                // a resend request: clear the queue and wait before sending again
                sendDelay = 500;
                EBikeManager.getInstance().clearBLEQueue();
            } else if (listener != null) {
                listener.onReady();
            }
            isFirstSend = false;
            m_Handler.postDelayed(() -> {
                FirmwareUpdateData updateData = firmwareUpdateData;
                if (updateData == null || value.length < 18) {
                    return;
                }
                // Packet numbers are 1-based: resend = 5 starts at list index 4 and sends it as
                // packet 5, while resend 0 and resend 1 both start at index 0.
                int resend = ByteParser.getValue(ByteParser.FORMAT_UINT16, 2, value);
                MyLog.v("resend=" + resend);
                for (int i = Math.max(resend - 1, 0); i < updateData.updateDataByteList.size(); ) {
                    byte[] packetBytes = updateData.updateDataByteList.get(i);
                    // Incremented before sending, so the packet number passed on is the list index
                    // plus one.
                    i++;
                    // With the debug flag set, packet 100 is skipped once and the flag is cleared.
                    if (i == 100 && EBikeManager.DEBUG_RESEND) {
                        EBikeManager.DEBUG_RESEND = false;
                        continue;
                    }
                    EBikeManager.getInstance().sendFirmwareUpdateData(i, packetBytes.length, packetBytes);
                }
            }, sendDelay);
        }
        return true;
    }

    private void resetData() {
        firmwareUpdateData = null;
        isFirstSend = true;
    }
}
