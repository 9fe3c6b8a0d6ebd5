/*
 * Identifies the model of an advertising BLE device and records it, along with the SKU, on a
 * BLEDeviceData. parserADVData walks the advertised service UUIDs. The e-bike service sets aeEBike
 * at once. The scooter service leads to the model-number service data, whose part number is
 * compared with the bytes held by AES and PES.
 */
package com.belleria.bleutility;

import android.bluetooth.le.ScanResult;
import android.os.ParcelUuid;

import com.belleria.bleutility.datamodel.SKU;
import com.belleria.bleutility.ebikehmimodule.AEBLEUUID;
import com.belleria.bleutility.escooter.EscooterBLEUUID;
import com.belleria.bleutility.scan.BLEDeviceData;

import java.util.Arrays;
import java.util.List;

/**
 * A emnu that define the scooter type
 */
public enum ModelType {
    aeEBike(null, null),
    /**
     * parserADVData compares advertised part numbers against broadcastPartNoBytes. aeEBike and
     * none hold null and are chosen only by service UUID or by missing data.
     */
    AES("AES025", "AES025".getBytes()),
    /**
     * The empty array means PES matches only model-number data of length zero.
     */
    PES("", new byte[]{}),
    none(null, null);

    ModelType(String broadcastPartNo, byte[] broadcastPartNoBytes) {
        this.broadcastPartNo = broadcastPartNo;
        this.broadcastPartNoBytes = broadcastPartNoBytes;
    }

    public String broadcastPartNo;
    byte[] broadcastPartNoBytes;


    /**
     * Scan the advertisement data which transferred from scooter and turn them into local variable
     *
     * @param scanResult      advertisement data
     * @param bleDeviceData , all data cooresponding to BLE Device
     */
    public static void parserADVData(ScanResult scanResult, BLEDeviceData bleDeviceData) {
        List<ParcelUuid> services = scanResult.getScanRecord().getServiceUuids();
        for (ParcelUuid uuid : services) {
            if (uuid.getUuid().toString().equals(AEBLEUUID.UUID_SERVICE_EBIKE.toString())) {
                bleDeviceData.modelType = ModelType.aeEBike;
                break;
            } else if (uuid.getUuid().toString().equals(EscooterBLEUUID.UUID_SERVICE_MAIN.toString())) {
                byte[] modelNumberData = scanResult.getScanRecord().getServiceData(new ParcelUuid(BLEUUID.UUID_CHARACTERISTICS_MODEL_NUMBER));
                if (modelNumberData == null) {
                    // A scooter service without model-number data is marked none and ends the
                    // loop.
                    bleDeviceData.modelType = ModelType.none;
                    break;
                }
                // Only data of seven or more bytes is cut to its first six. Shorter data is
                // compared whole, so a bare six-byte "AES025" also matches AES.
                if (modelNumberData.length >= 7) {
                    byte[] partNo = Arrays.copyOfRange(modelNumberData, 0, 6);
                    // the seventh byte marks the German SKU
                    if (modelNumberData[6] == 49) {
                        bleDeviceData.sku = SKU.germany;
                    }
                    modelNumberData = partNo;
                }
                // When neither part number matches, modelType is left unchanged and the loop moves
                // on to the next service UUID.
                if (Arrays.equals(modelNumberData, ModelType.AES.broadcastPartNoBytes)) {
                    bleDeviceData.modelType = ModelType.AES;
                    break;
                } else if (Arrays.equals(modelNumberData, ModelType.PES.broadcastPartNoBytes)) {
                    bleDeviceData.modelType = ModelType.PES;
                    break;
                }
            }
        }
    }
}
