/*
 * Receives profile data from a Nordic BLE connection and reads the first byte of each packet. It
 * also offers a static helper that renders a byte array as hex. The constructor is
 * package-private, so instances can only be created within this package.
 */
package com.belleria.bleutility.ebikehmimodule.connect.old;

import android.bluetooth.BluetoothDevice;

import java.util.Formatter;

import no.nordicsemi.android.ble.callback.profile.ProfileDataCallback;
import no.nordicsemi.android.ble.data.Data;

public class EbikePowerCallback implements ProfileDataCallback {

    EbikePowerCallback(){ }

    /**
     * @description  ebikee回傳資料的回調方法
     * @parameter 裝置的藍芽
     * @parameter 從裝置接收的資料
     */
    @Override
    public void onDataReceived(BluetoothDevice bluetoothDevice, Data data) {
        // getByte yields a boxed value, which is null when the packet has no byte at offset 0, so
        // empty packets stop here.
        Byte b = data.getByte(0);
        if (b==null) {
            return;
        }
        switch (b){
            case 0X01:
                break;
            case 0X00:
                break;
            default:
                break;
        }
    }

    /**
     * Renders each byte as two lowercase hex digits, e.g. {0x1A, -1} gives "1aff"; null input
     * gives an empty string.
     */
    public static String bytesToHex3(byte[] bytes) {
        if (null == bytes) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        Formatter formatter = new Formatter(sb);
        for (byte b : bytes) {
            // Masking with 0xff passes an int from 0 to 255, so each byte always yields exactly
            // two digits.
            formatter.format("%02x", b & 0xff);
        }
        return sb.toString();
    }
}
