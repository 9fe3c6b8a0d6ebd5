/*
 * Builds BLE scan filters that match devices by advertised service UUID: the e-bike service, the
 * e-scooter main service, or both. Each public method appends to the list it is given and never
 * clears it, so calling setScanFilter and then setScanFilterEBike adds the e-bike filter twice.
 */
package com.belleria.bleutility.config;

import android.bluetooth.le.ScanFilter;
import android.os.ParcelUuid;

import com.belleria.bleutility.ebikehmimodule.AEBLEUUID;
import com.belleria.bleutility.escooter.EscooterBLEUUID;

import java.util.List;
import java.util.UUID;

public class BLEScanConfig {
    public static void setScanFilter(List<ScanFilter> filters) {
        filters.add(createScanFilterBuilder(AEBLEUUID.UUID_SERVICE_EBIKE));
        filters.add(createScanFilterBuilder(EscooterBLEUUID.UUID_SERVICE_MAIN));
    }

    public static void setScanFilterEBike(List<ScanFilter> filters) {
        filters.add(createScanFilterBuilder(AEBLEUUID.UUID_SERVICE_EBIKE));
    }

    public static void setScanFilterEscooter(List<ScanFilter> filters) {
        filters.add(createScanFilterBuilder(EscooterBLEUUID.UUID_SERVICE_MAIN));
    }



    /**
     * Turns the UUID into a string and back into a ParcelUuid for the builder. The filter sets
     * only a service UUID and no name, address or data criteria.
     */
    private static ScanFilter createScanFilterBuilder(UUID uuid) {
        final ScanFilter.Builder filterBuilder = new ScanFilter.Builder();
        filterBuilder.setServiceUuid(ParcelUuid.fromString(uuid.toString()));
        return filterBuilder.build();
    }
}
