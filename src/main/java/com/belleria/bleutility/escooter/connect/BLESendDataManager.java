/*
 * Queues GATT operations and hands them to the platform one at a time. The enqueue methods append
 * to a FIFO list and start sending only when no request is in flight. sendCommand takes the head,
 * records it in m_SendingDataRequest and dispatches on its sendType to readValue, enableNotify or
 * writeCommand. Each of these uses the GATT held by EScooterManager and, when the platform call
 * returns false, retries after RESEND_MS through the handler. The next queued request goes out
 * only when sendCommand is called again or an enqueue finds nothing in flight.
 */
package com.belleria.bleutility.escooter.connect;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Handler;

import com.belleria.bleutility.BLEManager;
import com.belleria.bleutility.ByteUtils;
import com.belleria.ebikeutility.MyLog;
import com.belleria.bleutility.escooter.EScooterManager;
import com.belleria.bleutility.escooter.send.SendDataRequest;

import java.util.ArrayList;

public class BLESendDataManager {
    /**
     * Pending requests in FIFO order; sendCommand always takes index 0, so requests go out in the
     * order they were added.
     */
    private ArrayList<SendDataRequest> m_SendDataRequestList = new ArrayList<>();

    /**
     * Request currently in flight. While it is non-null, enqueue only appends. The retry lambdas
     * read this field rather than the request they were called with, so a retry resends whatever
     * is current when it runs.
     */
    private SendDataRequest m_SendingDataRequest = null;

    private Handler m_Handler;

    /**
     * Delay before a failed GATT call is attempted again; retries repeat with no upper limit on
     * their count.
     */
    private static final long RESEND_MS = 100;

    public BLESendDataManager(Handler mHandler) {
        m_Handler = mHandler;
    }

    /**
     * Appends one request to the tail and, if nothing is in flight, sends it at once on the
     * caller's thread while holding this object's lock.
     */
    public synchronized void enqueueSendCommand(SendDataRequest sendDataRequest) {
        ArrayList<SendDataRequest> tmpList = new ArrayList<>();
        tmpList.add(sendDataRequest);

        m_SendDataRequestList.addAll(tmpList);

        if (m_SendingDataRequest == null) {
            sendCommand();
        }
    }

    /**
     * Appends the whole list in its own order, so a batch keeps its relative order behind anything
     * already queued.
     */
    public synchronized void enqueueSendCommand(ArrayList<SendDataRequest> sendDataRequestList) {
        m_SendDataRequestList.addAll(sendDataRequestList);

        if (m_SendingDataRequest == null) {
            sendCommand();
        }
    }

    /**
     * Advances the queue: if it is empty, clears the in-flight marker so the next enqueue starts
     * sending again. Example: with [notify, read] queued, the first call sends notify, the second
     * sends read, and the third finds the list empty and clears m_SendingDataRequest.
     */
    public synchronized void sendCommand() {
        MyLog.v("sendCommand m_SendDataRequestList size=" + m_SendDataRequestList.size());
        if (m_SendDataRequestList.size() <= 0) {
            m_SendingDataRequest = null;
            return;
        }

        SendDataRequest sendDataRequest = m_SendDataRequestList.remove(0);
        m_SendingDataRequest = sendDataRequest;
        MyLog.v("sendDataRequest type=" + sendDataRequest.sendType);
        // notify and Indicator share enableNotify, which chooses the descriptor value by type;
        // both write types share writeCommand, which only treats writeWithoutResponse as finished
        // immediately.
        switch (sendDataRequest.sendType) {
            case notify:
                enableNotify(sendDataRequest);
                break;
            case writeWithoutResponse:
                writeCommand(sendDataRequest);
                break;
            case writeWithResponse:
                writeCommand(sendDataRequest);
                break;
            case read:
                readValue(sendDataRequest);
                break;
            case Indicator:
                enableNotify(sendDataRequest);
                break;
        }
    }

    private void readValue(SendDataRequest sendDataRequest) {
        // With no GATT the request is dropped with no retry, while m_SendingDataRequest stays set,
        // so enqueue keeps appending until sendCommand is called.
        if (EScooterManager.getInstance().m_Gatt == null) {
            return;
        }

        BluetoothGatt bluetoothGatt = EScooterManager.getInstance().m_Gatt;
        BluetoothGattCharacteristic bluetoothGattCharacteristic = bluetoothGatt.getService(sendDataRequest.serviceUUID).getCharacteristic(sendDataRequest.characteristicUUID);

        boolean readResult = bluetoothGatt.readCharacteristic(bluetoothGattCharacteristic);
        if (!readResult) {
            // A false result means the read was not started; it is retried after RESEND_MS.
            m_Handler.postDelayed(() -> readValue(m_SendingDataRequest), RESEND_MS);
            MyLog.v("readResult false");
        }
    }

    private void enableNotify(SendDataRequest sendDataRequest) {

        if (EScooterManager.getInstance().m_Gatt == null) {
            return;
        }

        BluetoothGatt bluetoothGatt = EScooterManager.getInstance().m_Gatt;
        BluetoothGattCharacteristic bluetoothGattCharacteristic = bluetoothGatt.getService(sendDataRequest.serviceUUID).getCharacteristic(sendDataRequest.characteristicUUID);
        BluetoothGattDescriptor descriptorRead = bluetoothGattCharacteristic.getDescriptor(sendDataRequest.descriptorUUID);

        // With no matching descriptor, nothing is written and no retry is scheduled.
        if (descriptorRead != null) {
            // Local delivery of characteristic changes is switched on before the client
            // configuration descriptor is written; both steps are needed to receive updates.
            bluetoothGatt.setCharacteristicNotification(bluetoothGattCharacteristic, true);

            switch (sendDataRequest.sendType) {
                case notify:
                    descriptorRead.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    break;
                case Indicator:
                    descriptorRead.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                    break;
            }

            // writeDescriptor returns false when the platform cannot start the operation, for
            // example while another GATT operation is still pending, hence the delayed retry.
            boolean writeResult = bluetoothGatt.writeDescriptor(descriptorRead);
            if (writeResult) {
                MyLog.v(descriptorRead.getUuid().toString() + " write gatt true");
            } else {
                MyLog.v(descriptorRead.getUuid().toString() + " write gatt false");
                m_Handler.postDelayed(() -> enableNotify(m_SendingDataRequest), RESEND_MS);
            }
        }
    }

    private void writeCommand(SendDataRequest sendDataRequest) {
        if (EScooterManager.getInstance().m_Gatt == null) {
            return;
        }

        BluetoothGatt bluetoothGatt = EScooterManager.getInstance().m_Gatt;
        BluetoothGattCharacteristic bluetoothGattCharacteristic = bluetoothGatt.getService(sendDataRequest.serviceUUID).getCharacteristic(sendDataRequest.characteristicUUID);

        bluetoothGattCharacteristic.setValue(sendDataRequest.value);
        boolean writeResult = bluetoothGatt.writeCharacteristic(bluetoothGattCharacteristic);

        MyLog.v("writeCommand=" + writeResult + " , value =" + ByteUtils.bytesToHex2(sendDataRequest.value) + ",conntect status=" + BLEManager.getInstance().getConnectStatus());

        if (!writeResult) {
            m_Handler.postDelayed(() -> writeCommand(m_SendingDataRequest), RESEND_MS);
        } else if (sendDataRequest.sendType == SendType.writeWithoutResponse) {
            // A write without response is treated as done once accepted, so the in-flight marker
            // is cleared here; requests still queued go out on the next enqueue or sendCommand
            // call.
            m_SendingDataRequest = null;
        }
    }
}
