/*
 * Handles firmware-update status notifications and sends the prepared firmware packets. parser
 * accepts a notification only if it is at least 18 bytes long and its first byte is 60. It then
 * reads a status byte at offset 17. Success and failure both clear the held FirmwareUpdateData and
 * notify the listener. A send request streams the packets from firmwareUpdateData through
 * EBikeManager. isFirstSend separates the first send request, which calls onReady, from later
 * resend requests, which clear the BLE queue and wait 500 ms first.
 */
package com.belleria.bleutility.ebikehmimodule.connect;

import android.os.Handler;

import com.belleria.bleutility.ByteParser;
import com.belleria.ebikeutility.MyLog;

import no.nordicsemi.android.ble.data.Data;

public class FirmwareUpdate {
    private static byte PAGE_ID = 60;
    public FirmwareUpdateData firmwareUpdateData = null;
    private boolean isFirstSend = true;
    /**
     * Built without a Looper argument, so delayed work runs on the thread that created this
     * object.
     */
    private Handler m_Handler = new Handler();

    /**
     * Returns false when the notification belongs to another page, so the caller can try other
     * parsers. Returns true for every page-60 notification, whatever its status.
     */
    public boolean parser(Data notification, final BaseEBikeParser.FirmwareUpdateListener firmwareUpdateListener) {
        final byte[] value = notification.getValue();

        if(value == null || value.length < 18 || value[0] != PAGE_ID) {
            return false;
        }

        final int status = ByteParser.getIntValue(17, 1, value);
        if (status == 0) {
            resetData();
            if (firmwareUpdateListener != null) {
                firmwareUpdateListener.onSuccess();
            }
        } else if (status == 1) {
            resetData();
            EBikeManager.getInstance().clearBLEQueue();
            // Failure is reported 500 ms after the queue has been cleared.
            m_Handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (firmwareUpdateListener != null) {
                        firmwareUpdateListener.onFailed();
                    }
                }
            }, 500);
        } else if (status == 2) {
            int sendDelay = 0;
            if (!isFirstSend) {
                // a resend request: clear the queue and wait before sending again
                sendDelay = 500;
                EBikeManager.getInstance().clearBLEQueue();
            } else {
                if (firmwareUpdateListener != null) {
                    firmwareUpdateListener.onReady();
                }
            }
            isFirstSend = false;

            MyLog.v("sendDelay=" + sendDelay);
            m_Handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Read when the task runs, not when it is posted, so a success or failure that
                    // resets the data during the delay stops this send.
                    FirmwareUpdateData updateData = firmwareUpdateData;
                    if (updateData == null || updateData.updateDataByteList == null || value.length < 20) {
                        return;
                    }

                    // Two-byte packet number to resume from; the length check above ensures
                    // offsets 18 and 19 exist.
                    int resend = ByteParser.getIntValue(18, 2, value);
                    MyLog.v("resend=" + resend);
                    // packet indices sent to the device start at 1
                    for (int i = Math.max(resend - 1, 0); i < updateData.updateDataByteList.size(); ) {
                        byte[] packetBytes = updateData.updateDataByteList.get(i);
                        i++;

                        //region debug resend
                        if (i == 100 && EBikeManager.DEBUG_RESEND) {
                            EBikeManager.DEBUG_RESEND = false;
                            continue;
                        }
                        //endregion

                        EBikeManager.getInstance().sendFirmwareUpdateData(i, packetBytes.length, packetBytes);
                    }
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
