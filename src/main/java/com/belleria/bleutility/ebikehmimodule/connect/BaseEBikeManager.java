/*
 * Manages one BLE connection to an e-bike through an EbikeBleManager, keeps a connection status,
 * and forwards status changes to a single BLEConnectListener. connectByModule installs the
 * connection and bonding observers and enqueues an auto-connect request. The observers update
 * m_ConnectStatus and m_ConnectDevice. When a connection attempt fails, a BLE scan starts, and its
 * callback reconnects once the remembered address appears. Reads go to the EBikeParser held by the
 * manager, and commands go through a BLEDataWriter. m_EbikeBleManager and the writer start out
 * null and must be assigned before the public methods are used, since those methods dereference
 * them without checks.
 */
package com.belleria.bleutility.ebikehmimodule.connect;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;

import com.belleria.bleutility.BLEConnectListener;
import com.belleria.bleutility.ConnectStatus;
import com.belleria.ebikeutility.MyLog;
import com.belleria.bleutility.SwitchStatus;
import com.belleria.bleutility.config.BLEScanConfig;
import com.belleria.bleutility.datamodel.Measurement;
import com.belleria.bleutility.ebikehmimodule.connect.listener.EBikeHMIDataParserListener;
import com.belleria.bleutility.ebikehmimodule.connect.listener.EBikeWriterListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import no.nordicsemi.android.ble.callback.FailCallback;
import no.nordicsemi.android.ble.callback.SuccessCallback;
import no.nordicsemi.android.ble.observer.BondingObserver;
import no.nordicsemi.android.ble.observer.ConnectionObserver;

public abstract class BaseEBikeManager {
    /**
     * getInstance returns this value as it is, and nothing in this class assigns it.
     */
    protected static BaseEBikeManager INSTANCE;
    protected static Context APP_CONTEXT;
    private BLEDataWriter bleDataWriter;
    /**
     * Only the observer callbacks and the fail callback change this status; connectByModule and
     * disconnectByModule leave it untouched.
     */
    private ConnectStatus m_ConnectStatus = ConnectStatus.none;
    protected EbikeBleManager m_EbikeBleManager = null;
    /**
     * The address the auto-reconnect scan looks for; disconnectByModule clears it so later scan
     * results no longer match.
     */
    private BluetoothDevice m_ConnectDevice = null;
    private BLEConnectListener m_BLEConnectListener = null;

    private ConnectionObserver m_ConnectionObserver = new ConnectionObserver() {
        @Override
        public void onDeviceConnecting(BluetoothDevice device) {
            MyLog.v("onDeviceConnecting");
        }

        @Override
        public void onDeviceConnected(BluetoothDevice device) {
            MyLog.v("onDeviceConnected");
            m_ConnectStatus = ConnectStatus.connected;
            m_ConnectDevice = device;
            // The connected notification passes null as the reason.
            if (m_BLEConnectListener != null)
                m_BLEConnectListener.onConnectStatusChange(m_ConnectStatus,null);
        }

        @Override
        public void onDeviceFailedToConnect(BluetoothDevice device, int reason) {
            MyLog.v("onDeviceFailedToConnect reason"+reason);
            // The status is left as it was; the scan can find the device again because
            // m_ConnectDevice still holds it from connectByModule.
            startScanForAutoConnect();
        }

        @Override
        public void onDeviceReady(BluetoothDevice device) {
            MyLog.v("onDeviceReady");
        }

        @Override
        public void onDeviceDisconnecting(BluetoothDevice device) {
            MyLog.v("onDeviceDisconnecting");
        }

        @Override
        public void onDeviceDisconnected(BluetoothDevice device, int reason) {
            MyLog.v("onDeviceDisconnected");
            // resetData runs before the status changes and before the listener hears of the
            // disconnection.
            m_EbikeBleManager.resetData();
            m_ConnectStatus = ConnectStatus.disconnected;
            if (m_BLEConnectListener != null)
                m_BLEConnectListener.onConnectStatusChange(m_ConnectStatus, reason);
        }
    };

    private BondingObserver m_BondingObserver = new BondingObserver() {
        @Override
        public void onBondingRequired(BluetoothDevice device) {
            MyLog.v("onBondingRequired:"+device.getName());
        }

        @Override
        public void onBonded(BluetoothDevice device) {
            MyLog.v("onBonded:"+device.getName());
        }

        @Override
        public void onBondingFailed(BluetoothDevice device) {
            MyLog.v("onBondingFailed:"+device.getName());
        }
    };

    private SuccessCallback m_SuccessCallback = new SuccessCallback() {
        @Override
        public void onRequestCompleted(BluetoothDevice device) {
            MyLog.v("onRequestCompleted");
        }
    };

    private FailCallback m_FailCallback = new FailCallback() {
        @Override
        public void onRequestFailed(BluetoothDevice device, int status) {
            MyLog.v("onRequestFailed");
            // The request's status code is passed to the listener as the reason.
            m_ConnectStatus = ConnectStatus.failed;
            if (m_BLEConnectListener != null)
                m_BLEConnectListener.onConnectStatusChange(m_ConnectStatus,status);
        }
    };

    protected BaseEBikeManager() {
    }

    protected static BaseEBikeManager getInstance() {
        return INSTANCE;
    }

    /**
     * synchronized because the scan callback can call this too; the observers are set again on
     * every call before the request is enqueued.
     */
    public synchronized void connectByModule(BluetoothDevice bluetoothDevice) {
        MyLog.v("com.belleria.ebikeutility.connect bluetoothDevice="+bluetoothDevice.getName());
        m_ConnectDevice = bluetoothDevice;
        m_EbikeBleManager.setConnectionObserver(m_ConnectionObserver);
        m_EbikeBleManager.setBondingObserver(m_BondingObserver);
        m_EbikeBleManager.connect(bluetoothDevice)
                .useAutoConnect(true)
                .done(m_SuccessCallback)
                .fail(m_FailCallback)
                .enqueue();
    }

    public void disconnectByModule() {
        // The scan is stopped first so a pending scan result cannot reconnect the device the
        // caller is disconnecting.
        stopScanForAutoConnect();
        m_EbikeBleManager.disconnect().enqueue();
        m_EbikeBleManager.resetData();
        m_EbikeBleManager.resetDeviceName();
        // Clearing the device makes getDeviceAddress return null and keeps later scan results from
        // matching.
        m_ConnectDevice = null;
        MyLog.v("disconnect APP_CONTEXT="+APP_CONTEXT);
    }

    public ConnectStatus getConnectStatusByModule() {
        return m_ConnectStatus;
    }

    public void setBLEConnectListenerByModule(BLEConnectListener bleConnectListener) {
        m_BLEConnectListener = bleConnectListener;
    }

    public void registerEBikeWriterListener(EBikeWriterListener ebikeWriterListener) {
        m_EbikeBleManager.registerEBikeWriterListener(ebikeWriterListener);
    }
    public void unregisterEBikeWriterListener(EBikeWriterListener ebikeWriterListener) {
        m_EbikeBleManager.unregisterEBikeWriterListener(ebikeWriterListener);
    }
    public void registerEBikeHMIDataParserListener(EBikeHMIDataParserListener ebikeHMIDataParserListener) {
        m_EbikeBleManager.registerEBikeHMIDataParserListener(ebikeHMIDataParserListener);
    }
    public void unregisterEBikeHMIDataParserListener(EBikeHMIDataParserListener ebikeHMIDataParserListener) {
        m_EbikeBleManager.unregisterEBikeHMIDataParserListener(ebikeHMIDataParserListener);
    }

    /**
     * The HMI section comes first with no heading; each of the other four sections is preceded by
     * its label line, for example "batteryStr" followed by one line per battery field.
     */
    protected String testConvertToString() {
        String str = "";
        str += mapToString(m_EbikeBleManager.getEBikeParser().eBikeHMI.convertToMap());
        str += "batteryStr\n";
        str += mapToString(m_EbikeBleManager.getEBikeParser().eBikeBattery.convertToMap());
        str += "controllerStr\n";
        str += mapToString(m_EbikeBleManager.getEBikeParser().eBikeController.convertToMap());
        str += "dataStr\n";
        str += mapToString(m_EbikeBleManager.getEBikeParser().eBikeData.convertToMap());
        str += "motorStr\n";
        str += mapToString(m_EbikeBleManager.getEBikeParser().eBikeMotor.convertToMap());
        return str;
    }

    /**
     * The LinkedHashMap is walked in insertion order and one "key:value" line is written per
     * entry; a null value prints as "null", and an empty map gives an empty string.
     */
    private String mapToString(LinkedHashMap<String, String> map) {
        StringBuilder stringBuilder = new StringBuilder();
        Iterator iterators = map.keySet().iterator();
        while (iterators.hasNext()) {
            String key = iterators.next().toString();
            String value = map.get(key);
            stringBuilder.append(key + ":" + value + "\n");
        }
        return stringBuilder.toString();
    }

    public String getDeviceAddress() {
        // Returns null before the first connect and after disconnectByModule.
        return m_ConnectDevice == null ? null : m_ConnectDevice.getAddress();
    }

    public String getDeviceName() {
        return m_EbikeBleManager.getDeviceName();
    }

    public boolean isWriteReady() {
        return m_EbikeBleManager.getEBikeParser().isWriteReady();
    }

    public boolean isSupportSensitivity() {
        // A sensitivity of -1 marks no support, the same test that setSensitivity uses.
        return getEBikeParser().eBikeController.sensitivity != -1;
    }

    public void assistUp() {
        AssistMode assistMode;
        AssistMode assistModeTemp = AssistMode.getMode(m_EbikeBleManager.getEBikeParser().eBikeData.assistMode);
        // nextMode receives the controller's assistModeNum as well as the current mode; the chosen
        // mode's value is then written.
        assistMode = AssistMode.nextMode(assistModeTemp, m_EbikeBleManager.getEBikeParser().eBikeController.assistModeNum);
        bleDataWriter.writeAssistMode(assistMode.value());
    }

    public void assistDown() {
        AssistMode assistMode;
        AssistMode assistModeTemp = AssistMode.getMode(m_EbikeBleManager.getEBikeParser().eBikeData.assistMode);
        // Unlike assistUp, previousMode gets only the current mode and no level count.
        assistMode = AssistMode.previousMode(assistModeTemp);
        bleDataWriter.writeAssistMode(assistMode.value());
    }

    public void setLightControl(SwitchStatus ebikeLightStatus){
        bleDataWriter.writeMainLight(ebikeLightStatus.value);
    }

    public void setHMIShutDown(){
        bleDataWriter.writeEbikePowerOff();
    }

    public boolean setWheelSize(int wheelSize){
        return bleDataWriter.writeWheelCircumference(wheelSize);
    }

    public boolean setLockKey(long t) {
        return bleDataWriter.writeLockKey(t);
    }

    public boolean checkKey(long key) {
        return bleDataWriter.writeCheckKey(key);
    }

    public void clearKey() {
        bleDataWriter.writeClearKey();
    }

    public boolean setAutoPowerOffTime(long autoPowerOff) {
        // The cached timer is updated before the write, so it holds the new value even when the
        // write returns false.
        getEBikeParser().eBikeHMI.shutDownTimer = autoPowerOff;
        return bleDataWriter.writeEbikeAutoPowerOff(autoPowerOff);
    }

    public void setSuspendResume(SuspendResumeStatus suspendResumeStatus) {
        bleDataWriter.writeSuspendResume(suspendResumeStatus);
    }

    public boolean setSensitivity(int sensitivity) {
        // When the controller reports -1, nothing is written and the method returns false.
        if (getEBikeParser().eBikeController.sensitivity == -1) {
            return false;
        }

        return bleDataWriter.writeSensitivity(sensitivity);
    }

    public void setUnitsOfMeasure(final Measurement measurement) {
        bleDataWriter.writeUnitsOfMeasure(measurement);
    }

    public EBikeParser getEBikeParser() {
        return m_EbikeBleManager.getEBikeParser();
    }

    public void getControllerFirmwareInfo() {
        m_EbikeBleManager.getControllerFirmwareInfo();
    }

    protected void setDataWriter(BLEDataWriter dataWriter) {
        bleDataWriter = dataWriter;
    }

    private void startScanForAutoConnect() {
        ArrayList<ScanFilter> scanFilters = new ArrayList<>();
        // BLEScanConfig fills the filter list; the scan settings are the defaults.
        BLEScanConfig.setScanFilter(scanFilters);
        ScanSettings scanSettings = new ScanSettings.Builder().build();
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        // getBluetoothLeScanner returns null while Bluetooth is off, and then no scan starts, so
        // no reconnect happens.
        if (scanner != null) {
            scanner.startScan(scanFilters, scanSettings, m_ScanCallback);
        }
    }

    public void stopScanForAutoConnect() {
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        if (scanner != null) {
            scanner.stopScan(m_ScanCallback);
        }
    }

    private ScanCallback m_ScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            // reconnect once the last connected device shows up in the scan again
            if(m_ConnectDevice != null && m_ConnectDevice.getAddress().equals(result.getDevice().getAddress())){
                // Matching on address rather than on the device object lets a new scan result
                // match; connectByModule then stores the scanned device in place of the old one.
                connectByModule(result.getDevice());
                stopScanForAutoConnect();
            }
        }
    };
}
