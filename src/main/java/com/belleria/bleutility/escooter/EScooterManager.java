/*
 * Drives one BLE connection to an e-scooter as a process-wide singleton that initByModule must
 * create before getInstance returns anything. Callers connect with connectByModule, then issue set
 * and read calls. Each call builds a register or characteristic request through RequestDataFormat
 * or SendDataRequest and queues it on BLESendDataManager. The GATT callback advances that queue
 * when reads complete, when descriptors are written, or when the scooter answers with certain
 * notifications. Incoming values go to the shared ESDataManager, which feeds registered
 * ESHMIDataListener objects. A BroadcastReceiver watches the adapter so that turning Bluetooth off
 * resets the link and turning it on again reconnects to the last device.
 */
package com.belleria.bleutility.escooter;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.belleria.bleutility.BLEConnectListener;
import com.belleria.bleutility.BLEUUID;
import com.belleria.bleutility.ByteParser;
import com.belleria.bleutility.ByteParserH2L;
import com.belleria.bleutility.ByteUtils;
import com.belleria.bleutility.CRCUtils;
import com.belleria.bleutility.ConnectStatus;
import com.belleria.bleutility.ModelType;
import com.belleria.ebikeutility.MyLog;
import com.belleria.bleutility.WriteCommandStatus;
import com.belleria.bleutility.WriteCommandType;
import com.belleria.bleutility.escooter.connect.BLESendDataManager;
import com.belleria.bleutility.escooter.connect.ESDataManager;
import com.belleria.bleutility.escooter.datamodel.BindPasswordStatus;
import com.belleria.bleutility.escooter.datamodel.ESCruiseMode;
import com.belleria.bleutility.escooter.datamodel.ESLockStatus;
import com.belleria.bleutility.escooter.datamodel.ESRegFuncType;
import com.belleria.bleutility.escooter.datamodel.ESSidelightDisplayMode;
import com.belleria.bleutility.escooter.datamodel.ESSpeedMode;
import com.belleria.bleutility.escooter.datamodel.ESSpeedUnit;
import com.belleria.bleutility.escooter.datamodel.ESSwitch;
import com.belleria.bleutility.escooter.datamodel.ESSystemStatus;
import com.belleria.bleutility.escooter.datamodel.FindEScooterStatus;
import com.belleria.bleutility.escooter.listener.ESHMIDataListener;
import com.belleria.bleutility.escooter.send.RequestDataFormat;
import com.belleria.bleutility.escooter.send.SendDataRequest;

public class EScooterManager {
    /**
     * Set only by initByModule, so getInstance returns null until then; each later call to
     * initByModule replaces it with a new instance.
     */
    private static EScooterManager INSTANCE = null;
    // --------------------------------------------------------
    // Variable
    // --------------------------------------------------------
    public ESDataManager         m_ESDataManager    = new ESDataManager();
    public BluetoothGatt         m_Gatt             = null;
    private Application          m_Application      = null;
    /**
     * Null until a connection reports STATE_CONNECTED, disconnectByModule runs or Bluetooth turns
     * off, so the set and read methods need one of these first. It is replaced rather than
     * cleared, which leaves any commands still queued on the old instance behind.
     */
    private BLESendDataManager   m_BLESendDataManager = null;
    private BLEConnectListener   m_BLEConnectListener = null;
    private ConnectStatus	     m_ConnectStatus	= ConnectStatus.none;
    /**
     * Kept after a disconnect callback and after Bluetooth turns off, so BluetoothStateReceiver
     * can reconnect when the adapter comes back; only disconnectByModule sets it to null.
     */
    private BluetoothDevice      m_ConnectDevice    = null;
    /**
     * Filled from the device name characteristic in onCharacteristicRead; null until that read
     * completes and again after disconnectByModule.
     */
    private String               m_DeviceName       = null;
    private BluetoothStateReceiver m_BluetoothStateReceiver = new BluetoothStateReceiver();
    private ModelType            m_ModelType        = null;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the manager, so
     * initByModule has to run on a thread with a Looper, such as the main thread.
     */
    private Handler              m_Handler          = new Handler();
    // --------------------------------------------------------
    // Variable
    // --------------------------------------------------------
    private EScooterManager(){}

    /**
     * Call this function before use
     */
    public static void initByModule(Application application) {
        // A fresh instance brings fresh ESDataManager, Handler and receiver objects; no state
        // carries over from a previous instance.
        INSTANCE = new EScooterManager();
        INSTANCE.m_Application = application;

        // listen for bluetooth state changes to reconnect or close the GATT
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Registering on the Application context ties the receiver to the process rather than to
        // any Activity.
        application.registerReceiver(INSTANCE.m_BluetoothStateReceiver, filter);
    }

    public static EScooterManager getInstance() {
        return INSTANCE;
    }

    /**
     * Connect to the device with autoConnect enabled
     */
    public void connectByModule(BluetoothDevice device, ModelType modelType) {
        // Stored before connecting so BluetoothStateReceiver can retry with the same device and
        // model if the adapter restarts.
        m_ConnectDevice = device;
        m_ModelType = modelType;
        // With autoConnect true, Android connects whenever the device becomes available instead of
        // giving up after a short attempt. All results arrive through m_BluetoothGattCallback,
        // which also points m_Gatt at the connected instance.
        m_Gatt = m_ConnectDevice.connectGatt(m_Application, true, m_BluetoothGattCallback);
    }

    /**
     * Reset state and close the GATT
     */
    public void disconnectByModule() {
        // A new send manager discards whatever was still queued. Clearing m_ConnectDevice stops
        // the receiver from reconnecting when Bluetooth is turned back on.
        m_BLESendDataManager = new BLESendDataManager(m_Handler);
        m_ESDataManager.resetData();
        m_ConnectDevice = null;
        m_DeviceName = null;
        m_ModelType = null;
        // Unlike the Bluetooth-off path, this method does not call m_BLEConnectListener itself.
        m_ConnectStatus = ConnectStatus.none;
        if (m_Gatt != null) {
            m_Gatt.close();
            m_Gatt = null;
        }
    }

    public ConnectStatus getConnectStatusByModule() {
        return m_ConnectStatus;
    }

    public ModelType getModelType() {
        return m_ModelType;
    }

    public String getDeviceName() {
        return m_DeviceName;
    }

    public String getDeviceAddress() {
        // Reads the address from the last device passed to connectByModule or reported as
        // connected, so it still answers after a disconnect callback until disconnectByModule
        // runs.
        if (m_ConnectDevice == null)
            return null;
        else
            return m_ConnectDevice.getAddress();
    }

    public void setBLEConnectListenerByModule(BLEConnectListener listener) {
        m_BLEConnectListener = listener;
    }

    /**
     * Add ESHMIDataListener to get new data from ESDataManager
     */
    public void registerESHMIDataListener(ESHMIDataListener listener) {
        m_ESDataManager.registerESHMIDataListener(listener);
    }

    /**
     * Remove ESHMIDataListener
     */
    public void unregisterESHMIDataListener(ESHMIDataListener listener) {
        m_ESDataManager.unregisterESHMIDataListener(listener);
    }

    /**
     * Set system status
     */
    public void setSystemStatus(ESSystemStatus status) {
        // Every register write follows this pattern: the enum's value is the payload, and the
        // register address and length come from the matching ESRegFuncType entry. The request is
        // queued on BLESendDataManager rather than written to the GATT directly.
        m_BLESendDataManager.enqueueSendCommand(RequestDataFormat.writeRegFunc(ESRegFuncType.systemStatus.addrValue, status.value, ESRegFuncType.systemStatus.dataLen));
    }

    /**
     * Set find e-scooter status
     */
    public void setFindEScooter(FindEScooterStatus status) {
        m_BLESendDataManager.enqueueSendCommand(RequestDataFormat.writeRegFunc(ESRegFuncType.findEScooter.addrValue, status.value, ESRegFuncType.findEScooter.dataLen));
    }

    /**
     * Turns on and off all lights.
     * @param action sets on or off
     */
    public void setLightControl(ESSwitch action) {
        m_BLESendDataManager.enqueueSendCommand(RequestDataFormat.writeRegFunc(ESRegFuncType.lightControl.addrValue, action.value, ESRegFuncType.lightControl.dataLen));
    }

    /**
     * Read light control status, response information will be get when ESDataManager catch it
     */
    public void readLightControl() {
        // Read requests carry only address and length. The answer arrives later through the GATT
        // callback and is decoded by ESDataManager, so nothing is returned here.
        m_BLESendDataManager.enqueueSendCommand(RequestDataFormat.readRegFunc(ESRegFuncType.lightControl.addrValue, ESRegFuncType.lightControl.dataLen));
    }

    /**
     * Set side light display mode
     */
    public void setFlashlightDisplayMode(ESSidelightDisplayMode mode) {
        m_BLESendDataManager.enqueueSendCommand(RequestDataFormat.writeRegFunc(ESRegFuncType.flashlightDisplayMode.addrValue, mode.value, ESRegFuncType.flashlightDisplayMode.dataLen));
    }

    /**
     * Read side light display mode, response information will be get when ESDataManager catch it
     */
    public void readFlashlightDisplayMode() {
        m_BLESendDataManager.enqueueSendCommand(RequestDataFormat.readRegFunc(ESRegFuncType.flashlightDisplayMode.addrValue, ESRegFuncType.flashlightDisplayMode.dataLen));
    }

    /**
     * Set Cruise Mode status
     */
    public void setCruiseMode(ESCruiseMode cruiseMode) {
        m_BLESendDataManager.enqueueSendCommand(RequestDataFormat.writeRegFunc(ESRegFuncType.cruiseMode.addrValue, cruiseMode.value, ESRegFuncType.cruiseMode.dataLen));
    }

    /**
     * Read Cruise Mode status, response information will be get when ESDataManager catch it
     */
    public void readCruiseMode() {
        m_BLESendDataManager.enqueueSendCommand(RequestDataFormat.readRegFunc(ESRegFuncType.cruiseMode.addrValue, ESRegFuncType.cruiseMode.dataLen));
    }

    /**
     * Set speed mode
     */
    public void setSpeedMode(ESSpeedMode accl) {
        m_BLESendDataManager.enqueueSendCommand(RequestDataFormat.writeRegFunc(ESRegFuncType.speedMode.addrValue, accl.value, ESRegFuncType.speedMode.dataLen));
    }

    /**
     * Set speed unit
     */
    public void setSpeedUnit(ESSpeedUnit unit) {
        m_BLESendDataManager.enqueueSendCommand(RequestDataFormat.writeRegFunc(ESRegFuncType.speedUnit.addrValue, unit.value, ESRegFuncType.speedUnit.dataLen));
    }

    /**
     * Read speed unit, response information will be get when ESDataManager catch it
     */
    public void readSpeedUnit() {
        m_BLESendDataManager.enqueueSendCommand(RequestDataFormat.readRegFunc(ESRegFuncType.speedUnit.addrValue, ESRegFuncType.speedUnit.dataLen));
    }

    /**
     * Set auto power off time to e-scooter and store it in ESDataManager's cache
     * @param value auto power off time, sent as 2 bytes
     */
    public void setAutoPowerOffTime(int value) {
        // The cache is updated before the write is even queued, so readers of esHMIData see the
        // new value regardless of the scooter's reply.
        m_ESDataManager.esHMIData.autoPowerOffTime = value;
        // The register holds two bytes, so only values up to 65535 fit; ByteParserH2L sets the
        // byte order.
        byte[] valArr = ByteParserH2L.convertIntToByte(value,2);
        m_BLESendDataManager.enqueueSendCommand(RequestDataFormat.writeRegFunc(ESRegFuncType.autoPowerOffTime.addrValue, valArr, ESRegFuncType.autoPowerOffTime.dataLen));
    }

    /**
     * read auto power off time from e-scooter, response information will be get when ESDataManager catch it
     */
    private void readAutoPowerOffTime() {
        // Called from initRequestData during connection setup; the reply lands in ESDataManager's
        // cache.
        m_BLESendDataManager.enqueueSendCommand(RequestDataFormat.readRegFunc(ESRegFuncType.autoPowerOffTime.addrValue, ESRegFuncType.autoPowerOffTime.dataLen));
    }

    /**
     * Set E-Lock status
     */
    public void setESLockStatus(String password, ESLockStatus status) {
        // set password first
        setELockPassword(password);

        // Queued after the password write made by setELockPassword, so the scooter receives the
        // password before the lock change.
        m_BLESendDataManager.enqueueSendCommand(RequestDataFormat.writeRegFunc(ESRegFuncType.eLockStatus.addrValue, status.value, ESRegFuncType.eLockStatus.dataLen));
    }

    /**
     * Query full SN, response information will be get when ESDataManager catch it
     */
    public void readFullSerialNumber() {
        m_BLESendDataManager.enqueueSendCommand(RequestDataFormat.readRegFunc(ESRegFuncType.deviceSerialNumber.addrValue, ESRegFuncType.deviceSerialNumber.dataLen));
    }

    /**
     * Read Software Revision
     */
    public void readSWVersion() {
        // Unlike the register calls, this reads a standard characteristic directly; the result
        // comes back in onCharacteristicRead, which also advances the queue.
        SendDataRequest sendDataRequest = SendDataRequest.readCharacteristicValue(EscooterBLEUUID.UUID_SERVICE_DEVICE_INFO, EscooterBLEUUID.UUID_CHARACTERISTICS_SOFTWARE_REVISION);
        m_BLESendDataManager.enqueueSendCommand(sendDataRequest);
    }

    /**
     * Read Device Name
     */
    public void readDeviceName() {
        // The reply is caught in onCharacteristicRead, which stores it in m_DeviceName.
        SendDataRequest sendDataRequest = SendDataRequest.readCharacteristicValue(BLEUUID.UUID_SERVICE_GENERIC_ACCESS, BLEUUID.UUID_CHARACTERISTICS_DEVICE_NAME);
        m_BLESendDataManager.enqueueSendCommand(sendDataRequest);
    }

    /**
     * Bind password
     */
    public void bindPassword(String password) {
        // set password first
        setELockPassword(password);

        // The password write is queued first so the bind request follows it; unbindPassword sends
        // no password.
        m_BLESendDataManager.enqueueSendCommand(RequestDataFormat.writeRegFunc(ESRegFuncType.eLockBindStatus.addrValue, BindPasswordStatus.bind.value, ESRegFuncType.eLockBindStatus.dataLen));
    }

    /**
     * Unbind password
     */
    public void unbindPassword() {
        m_BLESendDataManager.enqueueSendCommand(RequestDataFormat.writeRegFunc(ESRegFuncType.eLockBindStatus.addrValue, BindPasswordStatus.unbind.value, ESRegFuncType.eLockBindStatus.dataLen));
    }

    /**
     * Query binding status
     */
    public void readBindingStatus() {
        m_BLESendDataManager.enqueueSendCommand(RequestDataFormat.readRegFunc(ESRegFuncType.eLockBindStatus.addrValue, ESRegFuncType.eLockBindStatus.dataLen));
    }

    /**
     * Check password by compare passed password and read password matching status
     */
    public void checkPassword(String password) {
        // The password write and the match-status read are queued back to back. The outcome is not
        // returned here; it appears in ESDataManager once the read reply arrives.
        setELockPassword(password);
        readELockPasswordMatchingStatus();
    }

    /**
     * Set CRC32 of password
     */
    private void setELockPassword(String password) {
        // Only the CRC32 of the password is sent: CRCUtils returns it as a hex string and
        // ByteUtils converts that string into the bytes written to the password register.
        byte[] value = ByteUtils.hexStringToByteArray(CRCUtils.getCRC32(password));
        m_BLESendDataManager.enqueueSendCommand(RequestDataFormat.writeRegFunc(ESRegFuncType.eLockPassword.addrValue, value, ESRegFuncType.eLockPassword.dataLen));
    }

    /**
     * Read password matching status
     */
    private void readELockPasswordMatchingStatus() {
        m_BLESendDataManager.enqueueSendCommand(RequestDataFormat.readRegFunc(ESRegFuncType.eLockPasswordMatchingStatus.addrValue, ESRegFuncType.eLockPasswordMatchingStatus.dataLen));
    }

    // --------------------------------------------------------
    // Callback
    // --------------------------------------------------------
    private BluetoothGattCallback m_BluetoothGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(
                BluetoothGatt gatt, int status,int newState){

            super.onConnectionStateChange(gatt, status, newState);

            MyLog.v("EScooterManager onConnectionStateChange status=" + status + ",newState=" + newState);
            // Any other newState, such as connecting, changes nothing, but the listener below is
            // still called with the unchanged status.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // register connect device
                m_ConnectDevice = gatt.getDevice();
                // Taking gatt from the callback keeps m_Gatt pointing at the object that actually
                // connected, including after a reconnect started by the receiver.
                m_Gatt = gatt;
                m_ConnectStatus=ConnectStatus.connected;
                // re-initialize ble send data manager
                m_BLESendDataManager = new BLESendDataManager(m_Handler);

                // In case of Bluetooth disconnected and reconnected, should clear old data
                m_ESDataManager.resetData();

                // discover service
                m_Gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // The send manager is kept here; a fresh one is made only on the next connect.
                m_ConnectStatus=ConnectStatus.disconnected;
                m_ESDataManager.resetData();
            }
            if (m_BLEConnectListener != null) {
                // The second argument is always null from this class.
                m_BLEConnectListener.onConnectStatusChange(m_ConnectStatus, null);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);

            // requestMtu returns false when the request cannot be started, and setup then runs
            // right away. Otherwise onMtuChanged starts it once the MTU exchange finishes.
            boolean isServiceUtilClientReadyFinish = m_Gatt.requestMtu(512);
            if (!isServiceUtilClientReadyFinish) {
                initRequestData();
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);

            // Every notification goes to ESDataManager first, so its data is stored before the
            // queue moves on.
            m_ESDataManager.onCharacteristicChanged(characteristic);

            if (characteristic.getUuid().equals(EscooterBLEUUID.UUID_CHARACTERISTICS_READ)) {
                // The first byte of the READ characteristic's value is read as an unsigned op
                // code.
                int nCommand = ByteParser.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0, characteristic.getValue());
                // continue sending queued commands after these op codes
                if (nCommand == 103 || nCommand == 102) {
                    // Only op codes 102 and 103 release the next queued command; other op codes
                    // leave the queue waiting for another trigger.
                    m_BLESendDataManager.sendCommand();
                }
            } else if (characteristic.getUuid().equals(EscooterBLEUUID.UUID_CHARACTERISTICS_WRITE)) {
                byte[] readByte = characteristic.getValue();

                // write response: op code 16, command type, command status
                if (readByte.length == 3 && readByte[0] == 16) {
                    WriteCommandType writeCommandType = WriteCommandType.convert(readByte[1]);
                    WriteCommandStatus.convert(readByte[2]);
                    // Only loopPage responses advance the queue; other command types wait for
                    // another trigger.
                    switch(writeCommandType) {
                        // Loop and Send Command
                        case loopPage:
                            m_BLESendDataManager.sendCommand();
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            MyLog.v("onCharacteristicRead service uuid=" + characteristic.getService().getUuid().toString() + " charID=" + characteristic.getUuid().toString() + " value=" + ByteUtils.bytesToHex2(characteristic.getValue()));
            if (characteristic.getUuid().equals(BLEUUID.UUID_CHARACTERISTICS_DEVICE_NAME)) {
                MyLog.v("UUID_CHARACTERISTICS_DEVICE_NAME=" + characteristic.getStringValue(0));
                // getStringValue(0) decodes the whole value from offset 0 as a string.
                m_DeviceName = characteristic.getStringValue(0);
            }

            m_ESDataManager.onCharacteristicRead(gatt, characteristic, status);

            // Every read completion advances the queue whatever the status, so a failed read does
            // not hold back later commands.
            m_BLESendDataManager.sendCommand();
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Write completions do not advance the queue; progress after a write depends on the
            // notifications handled in onCharacteristicChanged.
            super.onCharacteristicWrite(gatt, characteristic, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            MyLog.v("onDescriptorWrite " + descriptor.getCharacteristic().getUuid().toString());

            // Each completed descriptor write releases the next queued command.
            m_BLESendDataManager.sendCommand();
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            MyLog.v("mtu=" + mtu);

            // The negotiated mtu is only logged, and setup starts regardless of status.
            initRequestData();
        }

        // Queues connection setup in order: notifications are enabled first, then the device name,
        // software revision and auto power off time are read through the same queue.
        private void initRequestData() {
            // enable notify
            m_BLESendDataManager.enqueueSendCommand(BLEConnectConfig.enableNotifyList());

            // read device name
            readDeviceName();

            // read software revision, get full firmware version
            readSWVersion();

            // read auto power off time
            readAutoPowerOffTime();
        }

        private boolean checkOPCodeNativeUse(int nCommand) {
            boolean bRet = false;

            if (nCommand == 103) {
                bRet = true;
            }

            return bRet;
        }
    };
    // --------------------------------------------------------
    // Callback
    // --------------------------------------------------------

    // --------------------------------------------------------
    // Inner class
    // --------------------------------------------------------
    /**
     * Listen BT turn on and off
     */
    private class BluetoothStateReceiver extends BroadcastReceiver {
        public BluetoothDevice bluetoothDevice = null;
        public ModelType modelType = null;
        public String deviceName = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // ERROR is the default when the extra is missing; it matches neither case, and
                // neither do the turning-on and turning-off states, so all of these are ignored.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_ON:
                        if (m_ConnectDevice != null) {
                            // Reconnects with the remembered device and model, which creates a new
                            // GATT client and replaces m_Gatt.
                            connectByModule(m_ConnectDevice, m_ModelType);
                        }
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        if (m_ConnectDevice != null) {
                            // Mirrors a disconnect: the queue and cache are reset and the listener
                            // is told, but m_ConnectDevice is kept so STATE_ON can reconnect.
                            m_BLESendDataManager = new BLESendDataManager(m_Handler);
                            m_ESDataManager.resetData();
                            m_ConnectStatus = ConnectStatus.disconnected;
                            if (m_BLEConnectListener != null) {
                                m_BLEConnectListener.onConnectStatusChange(m_ConnectStatus, null);
                            }
                            if (m_Gatt != null) {
                                m_Gatt.close();
                            }
                        }
                        break;
                }
            }
        }
    }
    // --------------------------------------------------------
    // Inner class
    // --------------------------------------------------------
}
