/*
 * Drives one BLE connection to an e-bike display. On connect it finds the e-bike, battery,
 * device-information and generic services, and registers notification and indication handlers that
 * feed an EBikeParser. It then queues reads of the device information followed by page requests.
 * Commands for the indication characteristic pass through a queue whose head is the only one in
 * flight; the next goes out when an indication arrives, the write fails, or a BLE_REQUEST_TIMEOUT
 * timer fires. Page requests form a chain driven by oncePageComplete, and parser, bypass-mode and
 * firmware-update events are fanned out to registered listener lists.
 */
package com.belleria.bleutility.ebikehmimodule.connect;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.belleria.bleutility.BLEManager;
import com.belleria.bleutility.BLEUUID;
import com.belleria.bleutility.ByteParser;
import com.belleria.bleutility.ByteUtils;
import com.belleria.ebikeutility.MyLog;
import com.belleria.bleutility.SDKMode;
import com.belleria.bleutility.SwitchStatus;
import com.belleria.bleutility.WriteCommandStatus;
import com.belleria.bleutility.WriteCommandType;
import com.belleria.bleutility.ebikehmimodule.AEBLEUUID;
import com.belleria.bleutility.ebikehmimodule.connect.listener.EBikeByPassModeListener;
import com.belleria.bleutility.ebikehmimodule.connect.listener.EBikeDataListener;
import com.belleria.bleutility.ebikehmimodule.connect.listener.EBikeFirmwareUpdateListener;
import com.belleria.bleutility.ebikehmimodule.connect.listener.EBikeHMIDataParserListener;
import com.belleria.bleutility.ebikehmimodule.connect.listener.EBikeWriterListener;
import com.belleria.bleutility.ebikehmimodule.connect.old.EbikeWriteData;
import com.belleria.bleutility.ebikehmimodule.connect.old.ErrorCodeType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

import no.nordicsemi.android.ble.BleManager;
import no.nordicsemi.android.ble.PhyRequest;
import no.nordicsemi.android.ble.ReadRequest;
import no.nordicsemi.android.ble.WaitForValueChangedRequest;
import no.nordicsemi.android.ble.WriteRequest;
import no.nordicsemi.android.ble.callback.DataReceivedCallback;
import no.nordicsemi.android.ble.callback.DataSentCallback;
import no.nordicsemi.android.ble.callback.SuccessCallback;
import no.nordicsemi.android.ble.data.Data;

public class EbikeBleManager extends BleManager {

    /**
     * Timeout in milliseconds, shared by the indication-queue fallback timer and the waitForWrite
     * requests.
     */
    private static int BLE_REQUEST_TIMEOUT = 5000;

    /**
     * Filled in isRequiredServiceSupported and cleared in onDeviceDisconnected; its notifications
     * go to the parser's m_ProfileDataCallback and must support notify for the device to be
     * accepted.
     */
    private BluetoothGattCharacteristic notifyCharacteristic;
    /**
     * Command characteristic: queued commands are written here with response, and every indication
     * received on it advances m_WriteIndicationQueue.
     */
    private BluetoothGattCharacteristic writeWithIndications;
    /**
     * Written by writeOnly and by the bypass default in initialize; it is not among the
     * characteristics required for the device to be accepted.
     */
    private BluetoothGattCharacteristic writeOnly;
    /**
     * Its notifications go to m_ProfileDataCallbackPower, and resumeTask waits on it for a value
     * whose first byte is 1.
     */
    private BluetoothGattCharacteristic notifyCharacteristic_power;

    // EBike Battery Custom Service Characteristics
    private BluetoothGattCharacteristic battery_level_characteristic;

    // EBike Device Information Service Characteristics
    private BluetoothGattCharacteristic deviceInfo_manufacturer_characteristic;
    /**
     * The model, serial, hardware, firmware and software handles are each read once during
     * initialize, and all of them, with the manufacturer handle, must exist for the device to be
     * accepted.
     */
    private BluetoothGattCharacteristic deviceInfo_model_number_characteristic;
    private BluetoothGattCharacteristic deviceInfo_serial_number_characteristic;
    private BluetoothGattCharacteristic deviceInfo_hardware_revision_characteristic;
    private BluetoothGattCharacteristic deviceInfo_firmware_revision_characteristic;
    private BluetoothGattCharacteristic deviceInfo_software_revision_characteristic;
    /**
     * Present only when the Generic Access service exposes a device name; its read fills
     * m_DeviceName.
     */
    private BluetoothGattCharacteristic generic_access_name_characteristic;

    // EBike Generic Attribute Service Characteristics
    private BluetoothGattCharacteristic generic_attribute_characteristic;

    /**
     * Sentinels compared with read values once initialize fills them with 0xff: a read of exactly
     * ten 0xff bytes, or sixteen for the serial number, is stored as an empty string.
     */
    private byte[] unsetValue10 = new byte[10];
    private byte[] unsetValue16 = new byte[16];

    /**
     * When set before the connection initializes, this payload is written once to the writeOnly
     * characteristic during initialize.
     */
    protected byte[] m_ByPassModeDefault = null;
    /**
     * The no-argument constructor binds the handler to the looper of the thread that built this
     * manager; it runs the indication timeout.
     */
    private Handler m_Handler = new Handler();
    /**
     * The head stays in the queue while its write is in flight, so a non-empty queue means a
     * command is still awaiting its indication or timeout.
     */
    private Queue m_WriteIndicationQueue = new LinkedList();
    /**
     * Replaced by resetData, so a reference obtained through getEBikeParser before a reset points
     * to the detached parser.
     */
    private EBikeParser m_EBikeParser = new EBikeParser();
    private ArrayList<EBikeWriterListener> m_EBikeWriterListenerList = new ArrayList<EBikeWriterListener>();
    private ArrayList<EBikeHMIDataParserListener> m_EBikeHMIDataParserListenerList = new ArrayList<EBikeHMIDataParserListener>();
    private ArrayList<EBikeByPassModeListener> m_EBikeByPassModeListenerList = new ArrayList<EBikeByPassModeListener>();
    /**
     * Handed to the parser only in initialize, so a listener set after that reaches the parser on
     * the next connection.
     */
    private EBikeDataListener m_EBikeDataListener = null;

    private ArrayList<EBikeFirmwareUpdateListener> m_EBikeFirmwareUpdateListenerList = new ArrayList<EBikeFirmwareUpdateListener>();
    /**
     * One-shot page ID lists waiting to be requested, consumed front first by requestPageOrder.
     */
    private ArrayList<Integer[]> m_OncePageIDList = new ArrayList<Integer[]>();
    /**
     * Non-null once the loop page request has been built; requestPageOrder builds it only while
     * this is null and no one-shot lists remain.
     */
    private WriteRequest m_REQLoopPage = null;
    /**
     * Set by the Generic Access name read; stays null until that read succeeds, and
     * resetDeviceName clears it.
     */
    private String m_DeviceName = null;

    protected EbikeBleManager(@NonNull Context context) {
        super(context);
    }

    /**
     * Detaches every listener from the old parser before replacing it and the indication queue, so
     * late callbacks on the old parser reach nothing. The new parser gets its listeners only in
     * the next initialize. Clearing m_REQLoopPage lets requestPageOrder build the loop request
     * again.
     */
    public void resetData() {
        m_REQLoopPage = null;
        m_EBikeParser.setEBikeDataListener(null);
        m_EBikeParser.setBLEWriterListener(null);
        m_EBikeParser.setByPassModeListener(null);
        m_EBikeParser.setFirmwareUpdateListener(null);
        m_EBikeParser = new EBikeParser();
        m_WriteIndicationQueue = new LinkedList();
    }

    public void resetDeviceName() {
       m_DeviceName = null;
    }

    public String getDeviceName(){
        return m_DeviceName;
    }

    public EBikeParser getEBikeParser() {
        return m_EBikeParser;
    }

    /**
     * Listener lists are plain ArrayLists notified in registration order; a listener registered
     * twice is called twice, and remove drops only its first occurrence.
     */
    public void registerEBikeWriterListener(EBikeWriterListener _callback) {
        m_EBikeWriterListenerList.add(_callback);
    }

    public void unregisterEBikeWriterListener(EBikeWriterListener _callback) {
        m_EBikeWriterListenerList.remove(_callback);
    }

    public void registerEBikeHMIDataParserListener(EBikeHMIDataParserListener _callback) {
        m_EBikeHMIDataParserListenerList.add(_callback);
    }

    public void unregisterEBikeHMIDataParserListener(EBikeHMIDataParserListener _callback) {
        m_EBikeHMIDataParserListenerList.remove(_callback);
    }

    public void registerEBikeByPassModeListener(EBikeByPassModeListener _callback) {
        m_EBikeByPassModeListenerList.add(_callback);
    }

    public void unregisterEBikeByPassModeListener(EBikeByPassModeListener _callback) {
        m_EBikeByPassModeListenerList.remove(_callback);
    }

    public void registerEBikeFirmwareUpdateListener(EBikeFirmwareUpdateListener _callback) {
        m_EBikeFirmwareUpdateListenerList.add(_callback);
    }

    public void unregisterEBikeFirmwareUpdateListener(EBikeFirmwareUpdateListener _callback) {
        m_EBikeFirmwareUpdateListenerList.remove(_callback);
    }

    public void setEBikeDataListener(EBikeDataListener m_EBikeDataListener) {
        this.m_EBikeDataListener = m_EBikeDataListener;
    }

    /**
     * Cancels pending requests in the BLE library's request queue; m_WriteIndicationQueue and its
     * timer are not touched.
     */
    public void clearBLEQueue() {
        cancelQueue();
    }

    /**
     * Queues pages 11 to 28 as a one-shot list and clears m_REQLoopPage, so once the list
     * completes requestPageOrder builds and sends the loop request again. Called after a
     * successful firmware update.
     */
    protected void getControllerFirmwareInfo() {
        m_REQLoopPage = null;
        m_OncePageIDList.add(new Integer[]{11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28});
        requestPageOrder();
    }

    @NonNull
    @Override
    protected BleManagerGattCallback getGattCallback() {
        // The library uses this callback for service discovery, initialization and disconnection.
        return new MyManagerGattCallback();
    }

    /**
     * Queues a bond removal in the library's request queue, with no callbacks attached.
     */
    public void removeinternalBond() {
        super.removeBond().enqueue();
    }

    /**
     * Only when the queue was empty does this start sending; otherwise the in-flight head will
     * trigger the next send when it is answered or times out. Commands are dropped when
     * writeWithIndications is null, as before discovery or after a disconnect.
     */
    public synchronized void writeIndications(final EbikeWriteData _data) {
        if (this.writeWithIndications != null) {
            if (m_WriteIndicationQueue.size() > 0) {
                m_WriteIndicationQueue.add(_data);
            } else {
                m_WriteIndicationQueue.add(_data);
                writeIndicationsToSlave();
            }

        }
    }

    /**
     * Sends raw bytes to the writeOnly characteristic outside m_WriteIndicationQueue; firmware
     * progress is derived from each packet as it is sent.
     */
    protected void writeOnly(final byte[] _data) {

        writeCharacteristic(this.writeOnly, _data).with(new DataSentCallback() {
            @Override
            public void onDataSent(@NonNull BluetoothDevice device, @NonNull Data data) {
                byte[] ret = data.getValue();
                // Only a 12-byte packet starting with 71, sent while the parser holds firmware
                // update data, reports progress. Progress is the done index over the size of
                // updateDataByteList: 50 of 200 gives 0.25 * 100 = 25, and 199 of 200 gives 99.5,
                // truncated to 99.
                if ( ret != null && ret[0] == 71 && ret.length == 12 ){
                    if ( getEBikeParser().m_FirmwareUpdate.firmwareUpdateData != null ) {
                        for (EBikeFirmwareUpdateListener f :
                                m_EBikeFirmwareUpdateListenerList) {
                            int indexSize = getEBikeParser().m_FirmwareUpdate.firmwareUpdateData.updateDataByteList.size();
                            int doneIndex = ByteParser.getIntValue(18, 1, ret);
                            f.onProgress((int) ((float) doneIndex / (float) indexSize * 100));
                        }
                    }
                }
            }
        }).fail((device, status) -> {
            MyLog.v("fail writeOnly done index=" + ByteParser.getIntValue(18, 1, _data));
        }).invalid(() -> {
            MyLog.v("writeOnly  invalid request");
        }).done(new SuccessCallback() {
            @Override
            public void onRequestCompleted(@NonNull BluetoothDevice device) {
                MyLog.v("RequestCompleted writeOnly done index=" + ByteParser.getIntValue(18, 1, _data));
            }
        }).enqueue();
    }

    /**
     * Sends the head without removing it, then arms a timer so a missing indication cannot stall
     * the queue. A failed or invalid write advances at once through sendNextQueue; a successful
     * write waits for the indication handler set in initialize.
     */
    private void writeIndicationsToSlave() {
        if (m_WriteIndicationQueue.size() == 0) {
            return;
        }

        final EbikeWriteData indicationData = (EbikeWriteData) m_WriteIndicationQueue.peek();

        this.writeCharacteristic(this.writeWithIndications, indicationData).with((device, data) -> {

        }).done(device -> MyLog.v("FirmwareUpdate", "write characteristic " + indicationData.getOpName() + " data  done"
                + ", data=" + ByteUtils.bytesToHex2(indicationData.getValue())
               )).invalid(() -> {
            MyLog.v("FirmwareUpdate", "write characteristic " + indicationData.getOpName() + " data  invalid request");
            sendNextQueue();
        }).fail((device, status) -> {
            MyLog.v("FirmwareUpdate", "write characteristic " + indicationData.getOpName() + " data  failed: " + status);
            sendNextQueue();
        }).enqueue();


        // If neither an indication nor a failure arrives within BLE_REQUEST_TIMEOUT, the runnable
        // drops the head and sends the next.
        m_Handler.postDelayed(m_SlaveIndicationResponseTimeout, BLE_REQUEST_TIMEOUT);
    }

    /**
     * Runs only when nothing removed it first; the head is dropped and writeIndicationsToSlave
     * arms a fresh timer for the next command, or returns if the queue is empty.
     */
    private Runnable m_SlaveIndicationResponseTimeout = new Runnable() {
        @Override
        public void run() {
            m_WriteIndicationQueue.poll();
            writeIndicationsToSlave();
        }
    };

    /**
     * Dropping the head and cancelling the pending timer together keeps one timer per in-flight
     * command; without removeCallbacks the old timer would later drop the next command before it
     * was answered.
     */
    private void sendNextQueue() {
        m_WriteIndicationQueue.poll();
        m_Handler.removeCallbacks(m_SlaveIndicationResponseTimeout);
        writeIndicationsToSlave();
    }

    /**
     * Sends the next one-shot page list if any remain; when none remain and the loop request has
     * not been built, builds and sends it. With no lists and m_REQLoopPage already set, nothing is
     * sent.
     */
    private void requestPageOrder() {
        MyLog.v("requestPageOrder");
        if ( m_OncePageIDList.size() == 0 && m_REQLoopPage == null) {
            MyLog.v("requestPageOrder createWriteRequestLoopPage");
            // Diag mode adds page 54 to the loop request, giving 51, 52, 53, 54 instead of 51, 52,
            // 53.
            if(BLEManager.getInstance().getSDKMode() == SDKMode.diag) {
                m_REQLoopPage = createWriteRequestLoopPage(51, 52, 53, 54);
            }else{
                m_REQLoopPage = createWriteRequestLoopPage(51, 52, 53);
            }
            beginAtomicRequestQueue()
                    .add(m_REQLoopPage)
                    .enqueue();
            beginAtomicRequestQueue().cancelQueue();
        }else{
            if ( m_OncePageIDList.size() > 0 ) {
                MyLog.v("requestPageOrder m_OncePageIDList=" + m_OncePageIDList.size());
                // Lists are taken front first, so in initialize pages 11 to 28 go out before 54
                // and 55. The parser's check list is set to the same IDs before the write is
                // queued.
                Integer[] pages = m_OncePageIDList.remove(0);

                m_EBikeParser.setOncePageIDCheckList(pages);

                beginAtomicRequestQueue()
                        .add(createWriteRequestOncePage(pages))
                        .enqueue();
            }
        }
    }


    /**
     * Waits for a power notification whose first byte is 1, then writes the data to
     * writeWithIndications in the same atomic queue. The filter rejects null and any other first
     * byte, so the write is not sent before a matching notification arrives. This path bypasses
     * m_WriteIndicationQueue and its timer.
     */
    public void resumeTask(EbikeWriteData _data){
        beginAtomicRequestQueue()
                .add(this.waitForNotification(this.notifyCharacteristic_power)
                        .filter(data -> {return (data==null?false:data[0] == 1);})
                        .done(device -> MyLog.v("notify notifyCharacteristic_power data done"))
                        .invalid(() -> MyLog.v("notify notifyCharacteristic_power  invalid request"))
                        .fail((device, status) -> MyLog.v("notify notifyCharacteristic_power data failed: " + status)))
                .add(this.writeCharacteristic(this.writeWithIndications, _data).with((device, data) -> {
                            for (int i = 0; i < data.size(); i++) {
                                MyLog.v("write characteristic " +  _data.getOpName()+ " data["+ i +"]" + data.getByte(i));
                            }
                        }).done(device -> MyLog.v("write characteristic " + _data.getOpName() + " data  done"))
                        .invalid(() -> MyLog.v("write characteristic " + _data.getOpName() + " data  invalid request"))
                        .fail((device, status) -> MyLog.v("write characteristic " + _data.getOpName() + " data  failed: " + status)))
                .enqueue();
    }

    /**
     * Decodes the name with the platform default charset into m_DeviceName; a failed read only
     * logs.
     */
    private ReadRequest createRequestDeviceName() {
        ReadRequest rev = readCharacteristic(this.generic_access_name_characteristic);
        rev.with((device, data) -> {
            m_DeviceName =  new String(data.getValue());
        });
        rev.fail((device, status) -> {
            MyLog.v("read deviceInfo_software_revision_characteristic not supported: " + status);
        });
        return rev;
    }

    /**
     * A value equal to unsetValue10 is stored as an empty version; anything else is decoded from
     * offset 0 into eBikeHMI.firmVer.
     */
    private ReadRequest createRequestDeviceInfoFirmwareRevision() {
        ReadRequest rev = readCharacteristic(this.deviceInfo_firmware_revision_characteristic);
        rev.with((device, data) -> {
            String version;
            if (Arrays.equals(unsetValue10, data.getValue())) {
                version = "";
            } else {
                version = data.getStringValue(0);
            }
            m_EBikeParser.eBikeHMI.firmVer = version;
            MyLog.v("firmware_version=" + version);
        });
        rev.fail((device, status) -> {
            MyLog.v("read deviceInfo_software_revision_characteristic not supported: " + status);
        });
        return rev;
    }

    /**
     * Besides storing swVer, this chooses the data writer held by BaseEBikeManager; an unset value
     * stores an empty string and leaves the writer as it was.
     */
    private ReadRequest createRequestDeviceInfoSoftwareReversion() {
        ReadRequest rev = readCharacteristic(this.deviceInfo_software_revision_characteristic);
        rev.with((device, data) -> {
            if (Arrays.equals(unsetValue10, data.getValue())) {
                m_EBikeParser.eBikeHMI.swVer = "";
            } else {
                m_EBikeParser.eBikeHMI.swVer = data.getStringValue(0);
                // Pick the data writer by the second part of the software version
                String[] vs = m_EBikeParser.eBikeHMI.swVer.split("\\.");
                // Example: "1.06.3" splits into three parts with "06" second, selecting
                // MpfDataWriter; "1.06" has only two parts and "2.05.1" has "05", so both select
                // GenericDataWriter.
                if ( vs.length > 2 && vs[1].equals("06")) {
                    BaseEBikeManager.getInstance()
                            .setDataWriter(new MpfDataWriter(this));
                } else {
                    BaseEBikeManager.getInstance()
                            .setDataWriter(new GenericDataWriter(this)) ;
                }

            }

        });
        rev.fail((device, status) -> {
            MyLog.v("read deviceInfo_software_revision_characteristic not supported: " + status);
        });
        return rev;
    }



    /**
     * Same unset check as the firmware read, storing the result in eBikeHMI.hwVer.
     */
    private ReadRequest createRequestDeviceInfoHardwareRevision() {
        ReadRequest rev = readCharacteristic(this.deviceInfo_hardware_revision_characteristic);
        rev.with((device, data) -> {
            if (Arrays.equals(unsetValue10, data.getValue())) {
                m_EBikeParser.eBikeHMI.hwVer = "";
            } else {
                m_EBikeParser.eBikeHMI.hwVer = data.getStringValue(0);
            }

            MyLog.v("hardware_version=" + m_EBikeParser.eBikeHMI.hwVer);

        });
        rev.fail((device, status) -> {
            MyLog.v("read deviceInfo_hardware_revision_characteristic not supported: " + status);
        });
        return rev;
    }

    /**
     * setFirmType is called only after modelNumber is assigned, so it sees this read's value, or
     * the empty string when the value was unset.
     */
    private ReadRequest createRequestDeviceInfoModelNumber() {
        ReadRequest rev = readCharacteristic(this.deviceInfo_model_number_characteristic);
        rev.with((device, data) -> {
            if (Arrays.equals(unsetValue10, data.getValue())) {
                m_EBikeParser.eBikeHMI.modelNumber = "";
            } else {
                m_EBikeParser.eBikeHMI.modelNumber = data.getStringValue(0);
            }
            m_EBikeParser.eBikeHMI.setFirmType();
            MyLog.v("part_number=" + m_EBikeParser.eBikeHMI.modelNumber);

        });
        rev.fail((device, status) -> {
            MyLog.v("read deviceInfo_model_number_characteristic not supported: " + status);
        });
        return rev;
    }


    /**
     * Last read in the device-information queue built in initialize, so onReady reaches every HMI
     * data listener after the earlier reads in that queue have run. The serial number is checked
     * against the sixteen-byte sentinel. If this read fails, onReady is not called.
     */
    private ReadRequest createRequestDeviceInfoSerialNumber() {
        ReadRequest rev = readCharacteristic(this.deviceInfo_serial_number_characteristic);
        rev.with((device, data) -> {
            if (Arrays.equals(unsetValue16, data.getValue())) {
                m_EBikeParser.eBikeHMI.serialNumber = "";
            } else {
                m_EBikeParser.eBikeHMI.serialNumber = data.getStringValue(0);
            }
            for (EBikeHMIDataParserListener callback : m_EBikeHMIDataParserListenerList) {
                callback.onReady();
            }

        });
        rev.fail((device, status) -> {
            MyLog.v("read deviceInfo_serial_number_characteristic not supported: " + status);
        });
        return rev;
    }

    /**
     * Writes the MTU page mode switch with SwitchStatus.on; initialize queues it just before
     * enabling notifications on notifyCharacteristic.
     */
    private WriteRequest createWriteRequestIndicationsMTUPage() {
        WriteRequest request = this.writeCharacteristic(this.writeWithIndications, RequestData.MTUPageMode(SwitchStatus.on.value)).with((device, data) -> {
            for (int i = 0; i < data.size(); i++) {
                MyLog.v("createWriteRequestIndicationsMTUPage data[" + i + "]" + data.getByte(i));
            }
        });

        request.done(device -> MyLog.v("createWriteRequestIndicationsMTUPage done"));
        request.invalid(() -> MyLog.v("createWriteRequestIndicationsMTUPage invalid request"));
        request.fail((device, status) -> MyLog.v("write characteristic page4 failed: " + status));

        return request;
    }

    /**
     * Page 4 request, queued only in diag mode during initialize.
     */
    private WriteRequest createWriteRequestIndicationsPage4() {
        WriteRequest request = this.writeCharacteristic(this.writeWithIndications, RequestData.page(4)).with((device, data) -> {
            for (int i = 0; i < data.size(); i++) {
                MyLog.v("write characteristic page4 data[" + i + "]" + data.getByte(i));
            }
        });

        request.done(device -> MyLog.v("write characteristic page4 done"));
        request.invalid(() -> MyLog.v("write characteristic page4 invalid request"));
        request.fail((device, status) -> MyLog.v("write characteristic page4 failed: " + status));

        return request;
    }

    /**
     * Waits up to BLE_REQUEST_TIMEOUT for a write on writeWithIndications, logging each received
     * byte.
     */
    private WaitForValueChangedRequest createWaitForValueChangeRequestPage4() {
        WaitForValueChangedRequest request = this.waitForWrite(this.writeWithIndications).with((device, data) -> {
            for (int i = 0; i < data.size(); i++) {
                MyLog.v("waitForWrite data[" + i + "]" + data.getByte(i));
            }
        });
        request.done(device -> MyLog.v("waitForWrite page4 done"));
        request.invalid(() -> MyLog.v("waitForWrite page4 invalid request"));
        request.fail((device, status) -> MyLog.v("waitForWrite page4 failed: " + status));
        request.timeout(BLE_REQUEST_TIMEOUT);
        return request;
    }

    /**
     * Queued right after the page 4 request in diag mode.
     */
    private WriteRequest createWriteRequestPage11_28() {
        WriteRequest request = this.writeCharacteristic(this.writeWithIndications, RequestData.page11_28()).with((device, data) -> {
            for (int i = 0; i < data.size(); i++) {
                MyLog.v("write characteristic page11_28 data[" + i + "]" + data.getByte(i));
            }
        });

        request.done(device -> MyLog.v("write characteristic page11_28 done"));
        request.invalid(() -> MyLog.v("write characteristic page11_28 invalid request"));
        request.fail((device, status) -> MyLog.v("write characteristic page11_28 failed: " + status));

        return request;
    }

    /**
     * The parser's check list is set to the same pages before the write is built.
     */
    private WriteRequest createWriteRequestOncePage(Integer... pages) {
        m_EBikeParser.setOncePageIDCheckList(pages);
        WriteRequest request = this.writeCharacteristic(this.writeWithIndications, RequestData.oncePage(pages)).with((device, data) -> {
            for (int i = 0; i < data.size(); i++) {
                MyLog.v("createWriteRequestOncePage data[" + i + "]" + data.getByte(i));
            }
        });

        request.done(device -> MyLog.v("createWriteRequestOncePage done"));
        request.invalid(() -> MyLog.v("createWriteRequestOncePage invalid request"));
        request.fail((device, status) -> MyLog.v("createWriteRequestOncePage failed: " + status));

        return request;
    }

    /**
     * Built from RequestData.loopPage; requestPageOrder keeps the request in m_REQLoopPage.
     */
    private WriteRequest createWriteRequestLoopPage(Integer... pages) {
        WriteRequest request = this.writeCharacteristic(this.writeWithIndications, RequestData.loopPage(pages)).with((device, data) -> {

        });

        request.done(device -> MyLog.v("createWriteRequestLoopPage done"));
        request.invalid(() -> MyLog.v("createWriteRequestLoopPage invalid request"));
        request.fail((device, status) -> MyLog.v("createWriteRequestLoopPage failed: " + status));

        return request;
    }

    /**
     * Same wait as the page 4 variant, without logging the bytes.
     */
    private WaitForValueChangedRequest createWaitForValueChangeRequestPage11_28() {
        WaitForValueChangedRequest request = this.waitForWrite(this.writeWithIndications).with((device, data) -> {

        });

        request.done(device -> MyLog.v("parserPager waitForWrite page11_28 done"));
        request.invalid(() -> MyLog.v("waitForWrite page11_28 invalid request"));
        request.fail((device, status) -> MyLog.v("waitForWrite page11_28 failed: " + status));
        request.timeout(BLE_REQUEST_TIMEOUT);
        return request;
    }

    /**
     * Enables notifications on the power characteristic; the callback registered in initialize
     * receives them.
     */
    private WriteRequest createRequestEnableNotificationPower() {
        WriteRequest enNotify = enableNotifications(notifyCharacteristic_power);
        enNotify.done(new SuccessCallback() {
            @Override
            public void onRequestCompleted(@NonNull BluetoothDevice device) {
                MyLog.v("enableNotifications notifyCharacteristic_power done");
            }
        });
        enNotify.invalid(() -> {
            MyLog.v("enableNotifications notifyCharacteristic_power invalid request");
        });
        enNotify.fail((device, status) -> {
            MyLog.v("enableNotifications notifyCharacteristic_power failed: " + status);
        });
        return enNotify;
    }

    /**
     * Initial read of the power value, queued right after its notifications are enabled; an empty
     * value is skipped, anything else goes to bikeStatus.parser.
     */
    private ReadRequest createRequestReadNotificationPower() {
        ReadRequest request = this.readCharacteristic(notifyCharacteristic_power);
        request.with((device, data) -> {
            if (data.size() == 0) {
                return;
            }

            m_EBikeParser.bikeStatus.parser(data.getValue());

        });
        request.invalid(() -> MyLog.v("readCharacteristic power invalid request"));
        request.fail((device, status) -> MyLog.v("readCharacteristic power failed: " + status));

        return request;
    }


    // MARK: EBike DataListener

    private BaseEBikeParser.DataListener m_DataListener = new BaseEBikeParser.DataListener() {

        // Parser callbacks registered in initialize: each fans out to the matching listener list,
        // except oncePageComplete, which drives requestPageOrder.
        @Override
        public void onWriteReady() {
            for (final EBikeWriterListener callback : m_EBikeWriterListenerList) {
                callback.onReady();
            }
        }

        @Override
        public void onErrorCodeChange(ArrayList<ErrorCode> errorCodeList, HashMap<ErrorCodeType, ArrayList<ErrorCode>> errorCodeMap) {
            for (EBikeHMIDataParserListener callback : m_EBikeHMIDataParserListenerList) {
                callback.onErrorCodeChange(errorCodeList, errorCodeMap);
            }
        }

        // Completion of a one-shot list moves the page chain on to the next list, or to the loop
        // request when none remain.
        @Override
        public void oncePageComplete() {
            MyLog.v("oncePageComplete");
            requestPageOrder();
        }

        @Override
        public void onMainLightStatusChange(SwitchStatus _status) {
            m_EBikeHMIDataParserListenerList.forEach(result->{result.onMainLightStatusChange(_status);});
        }

        @Override
        public void onWalkModeChange(SwitchStatus _status) {
            m_EBikeHMIDataParserListenerList.forEach(result->{result.onWalkModeChange(_status);});
        }
    };

    /**
     * Forwards bypass-mode data from the parser to each registered bypass listener.
     */
    private EBikeByPassModeListener m_EBikeByPassModeListener = new EBikeByPassModeListener() {
        @Override
        public void onDataCallback(ByPassModeData _data) {
            for (EBikeByPassModeListener callback : m_EBikeByPassModeListenerList) {
                callback.onDataCallback(_data);
            }
        }
    };


    // MARK: EBike FirmwareUpdate Observer
    private BaseEBikeParser.FirmwareUpdateListener m_FirmwareUpdateListener = new BaseEBikeParser.FirmwareUpdateListener() {
        // Firmware update events from the parser, each forwarded to every registered firmware
        // listener.
        @Override
        public void onReady() {
            for (final EBikeFirmwareUpdateListener callback : m_EBikeFirmwareUpdateListenerList) {
                callback.onReady();
            }
        }

        // After a successful update, pages 11 to 28 are queued again and the loop request is
        // rebuilt, before listeners hear of the success.
        @Override
        public void onSuccess() {
            getControllerFirmwareInfo();

            for (final EBikeFirmwareUpdateListener callback : m_EBikeFirmwareUpdateListenerList) {
                callback.onSuccess();
            }
        }

        @Override
        public void onFailed() {
            for (final EBikeFirmwareUpdateListener callback : m_EBikeFirmwareUpdateListenerList) {
                callback.onFailed();
            }
        }
    };

    int percent = 0;


    // MARK: MyManagerGattCallback

    private class MyManagerGattCallback extends BleManagerGattCallback {
        /**
         * Keeps each found characteristic in a field. The device is accepted only if
         * notifyCharacteristic supports notify, writeWithIndications supports write, and the
         * battery level and all device-information handles are present. writeOnly, the power
         * characteristic and the device name are not required.
         */
        @Override
        protected boolean isRequiredServiceSupported(@NonNull BluetoothGatt gatt) {


            final BluetoothGattService eBike = gatt.getService(AEBLEUUID.UUID_SERVICE_EBIKE);
            final BluetoothGattService battery = gatt.getService(AEBLEUUID.UUID_SERVICE_BATTERY);
            final BluetoothGattService deviceInfo = gatt.getService(AEBLEUUID.UUID_SERVICE_DEVICE_INFO);
            final BluetoothGattService generic_access = gatt.getService(BLEUUID.UUID_SERVICE_GENERIC_ACCESS);
            if ( generic_access != null ) {
                generic_access_name_characteristic = generic_access.getCharacteristic(BLEUUID.UUID_CHARACTERISTICS_DEVICE_NAME);

            }
            if (eBike != null) {
                notifyCharacteristic = eBike.getCharacteristic(AEBLEUUID.UUID_CHARACTERISTICS_EBIKE_READ);
                writeWithIndications = eBike.getCharacteristic(AEBLEUUID.UUID_CHARACTERISTICS_EBIKE_WRITE);
                writeOnly = eBike.getCharacteristic(AEBLEUUID.UUID_CHARACTERISTICS_EBIKE_CONTINUE_BY_PASS_MODE);
                notifyCharacteristic_power = eBike.getCharacteristic(AEBLEUUID.UUID_CHARACTERISTICS_EBIKE_POWER);
            }

            if (battery != null) {
                battery_level_characteristic = battery.getCharacteristic(AEBLEUUID.UUID_CHARACTERISTICS_BATTERY_LEVEL);
            }

            if (deviceInfo != null) {
                deviceInfo_serial_number_characteristic = deviceInfo.getCharacteristic(AEBLEUUID.UUID_CHARACTERISTICS_SERIAL_NUMBER);
                deviceInfo_manufacturer_characteristic = deviceInfo.getCharacteristic(AEBLEUUID.UUID_CHARACTERISTICS_MANUFACTURER_NAME);
                deviceInfo_model_number_characteristic = deviceInfo.getCharacteristic(AEBLEUUID.UUID_CHARACTERISTICS_MODEL_NUMBER);
                deviceInfo_hardware_revision_characteristic = deviceInfo.getCharacteristic(AEBLEUUID.UUID_CHARACTERISTICS_HARDWARE_REVISION);
                deviceInfo_firmware_revision_characteristic = deviceInfo.getCharacteristic(AEBLEUUID.UUID_CHARACTERISTICS_FIRMWARE_REVISION);
                deviceInfo_software_revision_characteristic = deviceInfo.getCharacteristic(AEBLEUUID.UUID_CHARACTERISTICS_SOFTWARE_REVISION);
            }


            boolean writeRequest = false;

            boolean notifyRequest = notifyCharacteristic != null && (notifyCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0;
            if (writeWithIndications != null) {
                writeRequest = (writeWithIndications.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0;
                // The default write type is write with response.
                writeWithIndications.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            }

            return !(notifyCharacteristic == null || writeWithIndications == null || battery_level_characteristic == null || deviceInfo_manufacturer_characteristic == null || deviceInfo_model_number_characteristic == null || deviceInfo_serial_number_characteristic == null || deviceInfo_hardware_revision_characteristic == null || deviceInfo_firmware_revision_characteristic == null || deviceInfo_software_revision_characteristic == null || !notifyRequest || !writeRequest);
        }

        /**
         * Looks up the Service Changed characteristic and reports whether it exists.
         */
        @Override
        protected boolean isOptionalServiceSupported(@NonNull BluetoothGatt gatt) {

            final BluetoothGattService generic_attribute = gatt.getService(AEBLEUUID.UUID_SERVICE_GENERIC_ATTRIBUTE);
            if (generic_attribute != null) {
                generic_attribute_characteristic = generic_attribute.getCharacteristic(AEBLEUUID.UUID_SERVICE_CHANGED);
            }

            return generic_attribute_characteristic != null;
        }

        /**
         * Runs after discovery succeeds. Callbacks are registered before any notification or
         * indication is enabled. Requests are then queued in this order: bypass default, preferred
         * PHY, MTU, device-information reads, diag pages, indications, power notifications with an
         * initial read, MTU page mode with main notifications, and finally the one-shot page
         * lists.
         */
        @Override
        protected void initialize() {
            super.initialize();

            // Filled before any read is queued, so the unset checks compare against 0xff bytes.
            Arrays.fill(unsetValue10, (byte) 0xff);
            Arrays.fill(unsetValue16, (byte) 0xff);

            // The current parser is wired here, which is why a parser replaced by resetData gets
            // listeners only on the next initialize.
            m_EBikeParser.setBLEWriterListener(m_DataListener);
            m_EBikeParser.setByPassModeListener(m_EBikeByPassModeListener);
            m_EBikeParser.setEBikeDataListener(m_EBikeDataListener);
            m_EBikeParser.setFirmwareUpdateListener(m_FirmwareUpdateListener);

            setNotificationCallback(notifyCharacteristic_power).with(m_EBikeParser.m_ProfileDataCallbackPower);
            setNotificationCallback(notifyCharacteristic).with(m_EBikeParser.m_ProfileDataCallback);
            // A three-byte indication starting with 16 carries an op code and a status. Op codes
            // accepted by checkOPCodeNativeUse are not forwarded; the rest reach every writer
            // listener as WriteCommandType and WriteCommandStatus.
            setIndicationCallback(writeWithIndications).with(new DataReceivedCallback() {
                @Override
                public void onDataReceived(@NonNull BluetoothDevice device, @NonNull Data data) {
                    if (data.size() == 3 && data.getByte(0) == 16) {
                        byte opCode = data.getByte(1);
                        if ( !checkOPCodeNativeUse(opCode) ) {

                            WriteCommandType type = WriteCommandType.convert(opCode);
                            WriteCommandStatus status = WriteCommandStatus.convert(data.getByte(2));

                            MyLog.v("data.getByte(1)=" + data.getByte(1) + ",data.getByte(2)=" + data.getByte(2));

                            for (final EBikeWriterListener callback : m_EBikeWriterListenerList) {
                                callback.onComplete(type, status);
                            }
                        }
                    }

                    // Every indication, matching or not, releases the head of
                    // m_WriteIndicationQueue and sends the next command.
                    sendNextQueue();
                }
            });

            // Runs only when m_ByPassModeDefault was set before initialize; a failure only logs.
            if ( m_ByPassModeDefault != null ) {
                beginAtomicRequestQueue()
                        .add(writeCharacteristic(writeOnly, m_ByPassModeDefault)
                                .fail((device, status) -> {
                                    MyLog.v("write Characteristic not supported: " + status);
                                }))
                        .enqueue();
            }

            // CAN bus analysis is switched off on every connection.
            EBikeManager.getInstance().setCANBusAnalysis(SwitchStatus.off);

            // isLe2MPhySupported exists only from API 26, hence the version check; 2M PHY is asked
            // for both directions, and a refusal only logs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (BluetoothAdapter.getDefaultAdapter().isLe2MPhySupported()) {
                    setPreferredPhy(PhyRequest.PHY_LE_2M_MASK, PhyRequest.PHY_LE_2M_MASK, PhyRequest.PHY_OPTION_NO_PREFERRED)
                            .fail((device, status) -> {
                                MyLog.v("Requested PHY not supported: " + status);
                            }).enqueue();
                }
            }

            // 517 is the largest ATT MTU Android accepts; the granted value is logged.
            beginAtomicRequestQueue()
                    .add(requestMtu(517)
                            .with((device, mtu) -> {
                                MyLog.v("MTU set to " + mtu);
                            })
                            .fail((device, status) -> {
                                MyLog.v("Requested MTU not supported: " + status);
                            }))
                    .enqueue();

            beginAtomicRequestQueue()
                    .add(createRequestDeviceName())
                    .add(createRequestDeviceInfoFirmwareRevision())
                    .add(createRequestDeviceInfoSoftwareReversion())
                    .add(createRequestDeviceInfoHardwareRevision())
                    .add(createRequestDeviceInfoModelNumber())
                    .add(createRequestDeviceInfoSerialNumber())
                    .enqueue();


            // In diag mode, page 4 and pages 11 to 28 are requested before indications are
            // enabled.
            if(BLEManager.getInstance().getSDKMode() == SDKMode.diag) {
                beginAtomicRequestQueue()
                        .add(createWriteRequestIndicationsPage4())
                        .add(createWriteRequestPage11_28())
                        .enqueue();
            }

            beginAtomicRequestQueue()
                    .add(enableIndications(writeWithIndications))
                    .enqueue();

            beginAtomicRequestQueue()
                    .add(createRequestEnableNotificationPower())
                    .add(createRequestReadNotificationPower())
                    .enqueue();


            beginAtomicRequestQueue()
                    .add(createWriteRequestIndicationsMTUPage())
                    .add(enableNotifications(notifyCharacteristic))
                    .enqueue();

            // Two one-shot lists: pages 11 to 28, then 54 and 55. requestPageOrder sends the first
            // now, each oncePageComplete sends the next, and then the loop request starts if
            // m_REQLoopPage is null.
            m_OncePageIDList.add(new Integer[]{11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28});
            m_OncePageIDList.add(new Integer[]{54, 55});
            requestPageOrder();
        }

        /**
         * Drops every characteristic handle, so writeIndications ignores new commands until the
         * next discovery, and clears pending one-shot lists. m_REQLoopPage and
         * m_WriteIndicationQueue are left for resetData.
         */
        @Override
        protected void onDeviceDisconnected() {
            notifyCharacteristic = null;
            writeWithIndications = null;
            writeOnly = null;
            notifyCharacteristic_power = null;

            battery_level_characteristic = null;
            deviceInfo_manufacturer_characteristic = null;
            deviceInfo_model_number_characteristic = null;
            deviceInfo_serial_number_characteristic = null;
            deviceInfo_hardware_revision_characteristic = null;
            deviceInfo_firmware_revision_characteristic = null;
            deviceInfo_software_revision_characteristic = null;
            generic_access_name_characteristic = null;
            generic_attribute_characteristic = null;

            m_OncePageIDList.clear();
        }
    }

    // Op codes whose acknowledgements are not passed on to the writer listeners
    private boolean checkOPCodeNativeUse(int _opCode) {
        // The op code arrives as a signed byte widened to int; every listed value is below 128, so
        // the sign never changes a comparison.
        return (_opCode == 60 ||
                _opCode == 61 ||
                _opCode == 62 ||
                _opCode == 70 || _opCode == 80 ||
                _opCode == 82);
    }

}
