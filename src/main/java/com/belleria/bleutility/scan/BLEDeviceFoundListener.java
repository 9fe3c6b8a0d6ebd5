/*
 * Notified of each new scanned device with all devices found so far, and of scan timeout.
 */
package com.belleria.bleutility.scan;

import java.util.ArrayList;

public interface BLEDeviceFoundListener {
    public void onDeviceFound(BLEDeviceData foundDevice,
                              ArrayList<BLEDeviceData> totalDevices);

    public void onTimeout();
}
