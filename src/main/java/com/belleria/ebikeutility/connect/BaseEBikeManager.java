/*
 * Abstract base that owns one BLE connection to an e-bike and exposes its state and commands.
 * Connection events from the Nordic BLE library's ConnectionObserver and the connect request's
 * fail callback update m_ConnectStatus and are fanned out to the registered BLEConnectListeners.
 * Commands read the current values from the EBikeParser held by m_EbikeBleManager and send through
 * the BLEDataWriter given to setDataWriter. This class only reads INSTANCE, APP_CONTEXT and
 * m_EbikeBleManager, so those must be assigned before use, and the writer must be set before any
 * command method is called.
 */
package com.belleria.ebikeutility.connect;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.belleria.bleutility.BLEConnectListener;
import com.belleria.bleutility.ConnectStatus;
import com.belleria.bleutility.SwitchStatus;
import com.belleria.bleutility.datamodel.Measurement;
import com.belleria.bleutility.ebikehmimodule.connect.AssistMode;
import com.belleria.ebikeutility.MyLog;
import com.belleria.ebikeutility.connect.datamodel.AutoConnectDevice;
import com.belleria.ebikeutility.connect.listener.EBikeHMIDataParserListener;
import com.belleria.ebikeutility.connect.listener.EBikeWriterListener;
import com.belleria.ebikeutility.scan.BLEScanner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import no.nordicsemi.android.ble.callback.FailCallback;
import no.nordicsemi.android.ble.callback.SuccessCallback;
import no.nordicsemi.android.ble.observer.BondingObserver;
import no.nordicsemi.android.ble.observer.ConnectionObserver;

public abstract class BaseEBikeManager {
    protected static BaseEBikeManager INSTANCE = null;
    protected static Context APP_CONTEXT = null;

    /**
     * Starts as none and is changed only by the callbacks below, to connected, disconnected or
     * failed. connect() itself does not change it.
     */
    private ConnectStatus m_ConnectStatus = ConnectStatus.none;

    protected EbikeBleManager m_EbikeBleManager = null;
    private BluetoothDevice m_ConnectDevice = null;

    private BLEDataWriter bleDataWriter;

    /**
     * Listeners are notified in registration order. ArrayList allows duplicates, so registering
     * the same listener twice gives two callbacks, and each unregister removes only one entry.
     */
    private ArrayList<BLEConnectListener> m_BLEConnectListenerList = new ArrayList<>();
    /**
     * Only add and remove happen here. Dispatching to these listeners is left to subclasses.
     */
    protected ArrayList<EBikeHMIDataParserListener> m_EBikeHMIDataParserListenerList = new ArrayList<>();

    private ConnectionObserver m_ConnectionObserver = new ConnectionObserver() {

        @Override
        public void onDeviceConnecting(BluetoothDevice device) {
            MyLog.v("onDeviceConnecting");
        }

        @Override
        public void onDeviceConnected(BluetoothDevice device) {
            MyLog.v("onDeviceConnected");
            // Connected is reported at this point, before onDeviceReady, which only logs.
            // Listeners get a null reason.
            m_ConnectDevice = device;
            m_ConnectStatus = ConnectStatus.connected;
            for(BLEConnectListener listener : m_BLEConnectListenerList){
                listener.onConnectStatusChange(m_ConnectStatus,null);
            }
        }

        @Override
        public void onDeviceFailedToConnect(BluetoothDevice device, int reason) {
            // Only logs. The status change to failed comes from m_FailCallback on the connect
            // request.
            MyLog.v("onDeviceFailedToConnect");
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
            // Parser data is cleared before the status changes, so listeners reading the parser
            // inside the callback do not see values from the old connection.
            m_EbikeBleManager.resetData();
            m_ConnectStatus = ConnectStatus.disconnected;
            for(BLEConnectListener listener : m_BLEConnectListenerList){
                listener.onConnectStatusChange(m_ConnectStatus,reason);
            }
        }
    };

    private BondingObserver m_BondingObserver = new BondingObserver() {
        @Override
        public void onBondingRequired(BluetoothDevice device) {
            MyLog.v("onBondingRequired:" + device.getName());
        }

        @Override
        public void onBonded(BluetoothDevice device) {
            MyLog.v("onBonded:" + device.getName());
        }

        @Override
        public void onBondingFailed(BluetoothDevice device) {
            MyLog.v("onBondingFailed:" + device.getName());
        }
    };

    /**
     * Only logs. The connected status is set by the observer, not by this request callback.
     */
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

            // This callback is attached only to the connect request, so a failed status always
            // comes from a connect attempt. The library's status code is passed as the reason.
            m_ConnectStatus = ConnectStatus.failed;
            for(BLEConnectListener listener : m_BLEConnectListenerList){
                listener.onConnectStatusChange(m_ConnectStatus,status);
            }
        }
    };



    protected BaseEBikeManager() {
    }

    /**
     * Returns whatever a subclass stored, which is null until then.
     */
    protected static BaseEBikeManager getInstance() {
        return INSTANCE;
    }

    protected void setDataWriter(BLEDataWriter dataWriter) {
        this.bleDataWriter = dataWriter;
    }

    public void connect(BluetoothDevice bluetoothDevice) {
        MyLog.v("com.belleria.ebikeutility.connect bluetoothDevice=" + bluetoothDevice.getName());

        // Stops any scan started by connect(String, String) before connecting directly to the
        // given device.
        BLEScanner.getInstance().cancelAutoConnectScan();
        m_ConnectDevice = bluetoothDevice;
        m_EbikeBleManager.setConnectionObserver(m_ConnectionObserver);
        m_EbikeBleManager.setBondingObserver(m_BondingObserver);
        // Observers are set before the request is enqueued so the first connection events are not
        // missed. useAutoConnect(true) uses Android's background autoConnect. The request is
        // retried up to 3 times, 1000 ms apart. enqueue returns at once, and the result arrives
        // through the callbacks.
        m_EbikeBleManager.connect(m_ConnectDevice)
                .useAutoConnect(true)
                .retry(3, 1000)
                .done(m_SuccessCallback)
                .fail(m_FailCallback)
                .enqueue();
    }

    /**
     * Does not connect by itself. It hands the name and MAC address to BLEScanner, which starts an
     * auto-connect scan for that device.
     */
    public void connect(String deviceName, String deviceMacAddr) {
        AutoConnectDevice autoConnectDevice = new AutoConnectDevice();
        autoConnectDevice.deviceName = deviceName;
        autoConnectDevice.deviceMacAddr = deviceMacAddr;
        BLEScanner.getInstance().startAutoConnectScan(autoConnectDevice);
    }

    /**
     * The disconnect is only queued, but resetData runs immediately, before the link actually
     * drops. Status is updated later, when onDeviceDisconnected fires.
     */
    public void disconnect() {
        BLEScanner.getInstance().cancelAutoConnectScan();
        m_EbikeBleManager.disconnect().enqueue();
        m_EbikeBleManager.resetData();
        MyLog.v("disconnect APP_CONTEXT=" + APP_CONTEXT);
    }

    public ConnectStatus getConnectStatus() {
        return m_ConnectStatus;
    }

    public void registerBLEConnectListener(BLEConnectListener listener) {
        m_BLEConnectListenerList.add(listener);
    }

    public void unregisterBLEConnectListener(BLEConnectListener listener) {
        m_BLEConnectListenerList.remove(listener);
    }

    public void registerEBikeWriterListener(EBikeWriterListener listener) {
        m_EbikeBleManager.registerEBikeWriterListener(listener);
    }

    public void unregisterEBikeWriterListener(EBikeWriterListener listener) {
        m_EbikeBleManager.unregisterEBikeWriterListener(listener);
    }

    public void registerEBikeHMIDataParserListener(EBikeHMIDataParserListener listener) {
        m_EBikeHMIDataParserListenerList.add(listener);
    }

    public void unregisterEBikeHMIDataParserListener(EBikeHMIDataParserListener listener) {
        m_EBikeHMIDataParserListenerList.remove(listener);
    }

    /**
     * Debug dump of the parser's five sections. Each section is a heading followed by one
     * key:value line per map entry.
     */
    protected String testConvertToString() {
        String str = "";
        str += "hmiStr\n" + mapToString(m_EbikeBleManager.getEBikeParser().eBikeHMI.convertToMap());
        str += "batteryStr\n" + mapToString(m_EbikeBleManager.getEBikeParser().eBikeBattery.convertToMap());
        str += "controllerStr\n" + mapToString(m_EbikeBleManager.getEBikeParser().eBikeController.convertToMap());
        str += "dataStr\n" + mapToString(m_EbikeBleManager.getEBikeParser().eBikeData.convertToMap());
        str += "motorStr\n" + mapToString(m_EbikeBleManager.getEBikeParser().eBikeMotor.convertToMap());
        return str;
    }

    /**
     * LinkedHashMap iterates in insertion order, so lines follow the order convertToMap added
     * them. Null values print as "null".
     */
    private String mapToString(LinkedHashMap<String, String> map) {
        StringBuilder stringBuilder = new StringBuilder();
        Iterator<String> it = map.keySet().iterator();
        String key = null;
        while (it.hasNext()) {
            key = it.next();
            stringBuilder.append(key + ":" + map.get(key) + "\n");
        }
        return stringBuilder.toString();
    }

    /**
     * Reflects the last device passed to connect or reported as connected. It is not cleared on
     * disconnect, so it can outlive the connection.
     */
    public String getDeviceAddress() {
        return m_ConnectDevice == null ? null : m_ConnectDevice.getAddress();
    }

    public String getDeviceName() {
        return m_ConnectDevice == null ? null : m_ConnectDevice.getName();
    }

    public boolean isWriteReady() {
        return m_EbikeBleManager.getEBikeParser().isWriteReady();
    }

    /**
     * A sensitivity of -1 in the controller data means the controller does not report it.
     * setSensitivity uses the same check.
     */
    public boolean isSupportSensitivity() {
        return getEBikeParser().eBikeController.sensitivity != -1;
    }


    public void assistUp() {
        // The next mode is worked out from the current assistMode in the parser, bounded by the
        // controller's assistModeNum. previousMode, used in assistDown, takes no count.
        AssistMode assistMode = AssistMode.nextMode(AssistMode.getMode(m_EbikeBleManager.getEBikeParser().eBikeData.assistMode), m_EbikeBleManager.getEBikeParser().eBikeController.assistModeNum);
        bleDataWriter.writeAssistMode(assistMode.value());
    }

    public void assistDown() {
        AssistMode assistMode = AssistMode.previousMode(AssistMode.getMode(m_EbikeBleManager.getEBikeParser().eBikeData.assistMode));
        bleDataWriter.writeAssistMode(assistMode.value());
    }

    public void setLightControl(SwitchStatus switchStatus) {
        bleDataWriter.writeMainLight(switchStatus.value);
    }

    public void setHMIShutDown() {
        bleDataWriter.writeEbikePowerOff();
    }

    /**
     * Passes through the writer's boolean, so a false result comes from the writer's own checks.
     */
    public boolean setWheelSize(int wheelSize) {
        return bleDataWriter.writeWheelCircumference(wheelSize);
    }

    public boolean setLockKey(long lockKey) {
        return bleDataWriter.writeLockKey(lockKey);
    }

    public boolean checkKey(long key) {
        return bleDataWriter.writeCheckKey(key);
    }

    public void clearKey() {
        bleDataWriter.writeClearKey();
    }

    public boolean setAutoPowerOffTime(long value) {
        return bleDataWriter.writeEbikeAutoPowerOff(value);
    }

    public void setSuspendResume(SuspendResumeStatus status) {
        bleDataWriter.writeSuspendResume(status);
    }


    public boolean setSensitivity(int sensitivity) {
        // Returns false without sending anything when the controller lacks sensitivity support.
        if (getEBikeParser().eBikeController.sensitivity == -1) {
            return false;
        }
        return bleDataWriter.writeSensitivity(sensitivity);
    }

    public void setUnitsOfMeasure(Measurement measurement) {
        bleDataWriter.writeUnitsOfMeasure(measurement);
    }

    public EBikeParser getEBikeParser() {
        return m_EbikeBleManager.getEBikeParser();
    }

    public void getControllerFirmwareInfo(){
        m_EbikeBleManager.getControllerFirmwareInfo();
    }

}
