/*
 * Wraps one scan result with the device type, model and SKU found for it; these default to none,
 * none and normal until set.
 */
package com.belleria.bleutility.scan;

import android.bluetooth.le.ScanResult;

import com.belleria.bleutility.BLEDeviceType;
import com.belleria.bleutility.ModelType;
import com.belleria.ebikeutility.MyLog;
import com.belleria.bleutility.datamodel.SKU;

public class BLEDeviceData {
    public ScanResult scanResult;
    public BLEDeviceType bleDeviceType = BLEDeviceType.none;
    public ModelType modelType = ModelType.none;
    public SKU sku = SKU.normal;
    /**
     * Needs scanResult set and carrying a scan record, or it throws NullPointerException.
     */
    public String getDeviceName(){
        return scanResult.getScanRecord().getDeviceName();
    }

    public void printData(){
        MyLog.v(getDeviceName() + ","
                + "modelType=" + modelType.name() + " "
                + ",sku=" + sku.name());
    }
}
