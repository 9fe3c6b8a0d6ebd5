/*
 * Maps a BLE scan result to a device type by comparing each advertised service UUID, as a string,
 * with the service UUID held by the AEEBike and Escooter constants. The first advertised UUID that
 * matches either one decides the result.
 */
package com.belleria.bleutility;

import android.bluetooth.le.ScanResult;
import android.os.ParcelUuid;

import com.belleria.bleutility.ebikehmimodule.AEBLEUUID;
import com.belleria.bleutility.escooter.EscooterBLEUUID;

import java.util.List;
import java.util.UUID;

public enum BLEDeviceType {

    AEEBike(AEBLEUUID.UUID_SERVICE_EBIKE),
    Escooter(EscooterBLEUUID.UUID_SERVICE_MAIN),
    /**
     * none carries a null uuid, and convertToType never compares against it.
     */
    none(null),
    ;
    public UUID uuid = null;

    BLEDeviceType(UUID uuid) {
        this.uuid = uuid;
    }

    public static BLEDeviceType convertToType(ScanResult result) {
        List<ParcelUuid> list = result.getScanRecord().getServiceUuids();
        for (ParcelUuid p : list) {
            if (p.getUuid().toString().equals(BLEDeviceType.AEEBike.uuid.toString())) {
                return BLEDeviceType.AEEBike;
            }
            if (p.getUuid().toString().equals(BLEDeviceType.Escooter.uuid.toString())) {
                return BLEDeviceType.Escooter;
            }
        }

        // When no advertised service matches, the result is null, not the none constant.
        return null;
    }
}
