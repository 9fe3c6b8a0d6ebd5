/*
 * Holds one Bluetooth operation: its type, the service, characteristic and optional descriptor
 * UUIDs, and a byte payload, all null until set.
 */
package com.belleria.bleutility.escooter.send;

import com.belleria.bleutility.escooter.connect.SendType;

import java.util.UUID;

public class SendDataRequest {
    public SendType sendType = null;
    public UUID serviceUUID = null;
    public UUID characteristicUUID = null;
    public UUID descriptorUUID = null;
    public byte[] value = null;

    /**
     * Builds a read request, leaving descriptorUUID and value null.
     */
    public static SendDataRequest readCharacteristicValue(
            UUID serviceUUID,
            UUID characteristicUUID) {
        SendDataRequest request = new SendDataRequest();
        request.sendType = SendType.read;
        request.serviceUUID = serviceUUID;
        request.characteristicUUID = characteristicUUID;
        return request;
    }
}
