/*
 * Builds write-with-response requests for the scooter's main service and write characteristic.
 * oncePage and loopPage make fixed 19-byte frames that differ only in their first byte.
 * writeRegFunc and readRegFunc make register frames that hold a command byte, a two-byte address
 * and a length.
 */
package com.belleria.bleutility.escooter.send;

import com.belleria.bleutility.escooter.EscooterBLEUUID;
import com.belleria.bleutility.escooter.connect.SendType;

public class RequestDataFormat {
    public static SendDataRequest oncePage(Integer...ints){
        byte[] cmdData = new byte[19];
        cmdData[0] = (byte) 0x3d;
        int index = 0;
        // Fills bytes 1 to 18 from ints, keeping the low 8 bits of each value and padding with
        // zero; arguments past the 18th are dropped. For example, oncePage(1, 300) gives 0x3d,
        // 0x01, 0x2c and sixteen zeros.
        for (int i = 1; i < 19; i++) {
            if (index < ints.length) {
                cmdData[i] = ints[index].byteValue();
            } else {
                cmdData[i] = 0;
            }
            index++;
        }
        return createSendDataRequest(cmdData);
    }

    public static SendDataRequest loopPage(Integer...ints){
        byte[] cmdData = new byte[19];
        cmdData[0] = (byte) 0x3e;
        int index = 0;
        for (int i = 1; i < 19; i++) {
            if (index < ints.length) {
                cmdData[i] = ints[index].byteValue();
            } else {
                cmdData[i] = 0;
            }
            index++;
        }
        return createSendDataRequest(cmdData);
    }

    /**
     * regAddr needs two bytes and writeData at least len bytes, or System.arraycopy throws; a
     * 2-byte write gives a 6-byte frame.
     */
    public static SendDataRequest writeRegFunc(byte[] regAddr, byte[] writeData, int len){
        byte[] value = new byte[4 + len];
        value[0] = 0x68;                    //command
        value[1] = regAddr[0];              //address_H
        value[2] = regAddr[1];              //address_L
        value[3] = (byte) len;              //length
        System.arraycopy(writeData, 0, value, 4, len);  //write data
        return createSendDataRequest(value);
    }

    /**
     * Sends no data; len only fills the length byte.
     */
    public static SendDataRequest readRegFunc(byte[] regAddr, int len){
        byte[] value = new byte[4];
        value[0] = 0x67;                    //command
        value[1] = regAddr[0];              //address_H
        value[2] = regAddr[1];              //address_L
        value[3] = (byte) len;              //length
        return createSendDataRequest(value);
    }


    private static SendDataRequest createSendDataRequest(byte[] value) {
        SendDataRequest dataRequest = new SendDataRequest();
        dataRequest.sendType = SendType.writeWithResponse;
        dataRequest.serviceUUID = EscooterBLEUUID.UUID_SERVICE_MAIN;
        dataRequest.characteristicUUID = EscooterBLEUUID.UUID_CHARACTERISTICS_WRITE;
        dataRequest.value = value;
        return dataRequest;
    }
}
