/*
 * Manages one Bluetooth LE link to an e-bike unit through the Nordic BleManager. It checks the
 * required GATT services at connect, then wires the EBikeParser to its listeners and registers
 * notification and indication callbacks, before negotiating PHY and MTU. An init runnable re-sends
 * setup reads and writes every 3 s until a check runnable sees software version, bike status, page
 * 151 data and full serial number, then reports ready. Command writes on the indication
 * characteristic go through a FIFO queue with one write in flight, advanced by a 0x10
 * acknowledgement, a parser ready signal, a failed request or a 5 s timeout. Page requests run one
 * ID list at a time, ending with a loop page request for 151.
 */
package com.belleria.ebikeutility.connect;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.belleria.bleutility.SwitchStatus;
import com.belleria.bleutility.WriteCommandStatus;
import com.belleria.bleutility.ebikehmimodule.connect.ByPassModeData;
import com.belleria.bleutility.ebikehmimodule.connect.RequestData;
import com.belleria.bleutility.ebikehmimodule.connect.listener.EBikeByPassModeListener;
import com.belleria.bleutility.ebikehmimodule.connect.listener.EBikeFirmwareUpdateListener;
import com.belleria.bleutility.ebikehmimodule.connect.old.EbikeWriteData;
import com.belleria.ebikeutility.BLEUUID;
import com.belleria.ebikeutility.ByteUtils;
import com.belleria.ebikeutility.MyLog;
import com.belleria.ebikeutility.connect.listener.EBikeDataListener;
import com.belleria.ebikeutility.connect.listener.EBikeHMIDataParserListener;
import com.belleria.ebikeutility.connect.listener.EBikeWriterListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.CopyOnWriteArrayList;

import no.nordicsemi.android.ble.BleManager;
import no.nordicsemi.android.ble.ReadRequest;
import no.nordicsemi.android.ble.WaitForValueChangedRequest;
import no.nordicsemi.android.ble.WriteRequest;
import no.nordicsemi.android.ble.callback.DataReceivedCallback;
import no.nordicsemi.android.ble.callback.DataSentCallback;
import no.nordicsemi.android.ble.callback.SuccessCallback;
import no.nordicsemi.android.ble.data.Data;

public class EbikeBleManager extends BleManager {
    /**
     * Milliseconds. Used both as the Handler delay before an unacknowledged queued write is
     * dropped and as the timeout of the waitForWrite requests.
     */
    private static  int BLE_REQUEST_TIMEOUT = 5000;
    // Filled with 0xFF on connect; a value equal to these marks an unset field
    private byte[] null_10 = new byte[10];
    /**
     * The 16-byte version is compared only against the serial number read; the 10-byte one against
     * the version and model reads. A read matches only when it has exactly that length and every
     * byte is 0xFF.
     */
    private byte[] null_16 = new byte[16];
    /**
     * When non-null, written once to the writeOnly characteristic during initialize; null skips
     * that write.
     */
    protected byte[] m_ByPassModeDefault = null;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this manager, so every
     * runnable posted here runs on that thread.
     */
    private Handler m_Handler = new Handler();
    /**
     * The head is the write currently in flight. writeIndicationsToSlave only peeks it; it leaves
     * the queue through sendNextQueue or the response timeout.
     */
    private Queue m_WriteIndicationQueue = new LinkedList<EbikeWriteData>();
    /**
     * Replaced by resetData, so a parser obtained earlier through getEBikeParser is detached from
     * this manager afterwards.
     */
    private EBikeParser m_EBikeParser = new EBikeParser();
    private CopyOnWriteArrayList<EBikeWriterListener> m_EBikeWriterListenerList = new CopyOnWriteArrayList<EBikeWriterListener>();
    private EBikeHMIDataParserListener m_EBikeHMIDataParserListener = null;
    private CopyOnWriteArrayList<EBikeByPassModeListener> m_EBikeByPassModeListenerList = new CopyOnWriteArrayList<EBikeByPassModeListener>();
    private EBikeDataListener m_EBikeDataListener = null;
    private CopyOnWriteArrayList<EBikeFirmwareUpdateListener> m_EBikeFirmwareUpdateListenerList = new CopyOnWriteArrayList<EBikeFirmwareUpdateListener>();
    /**
     * Each Integer[] is requested in a single once-page write; requestPageOrder consumes the
     * arrays from the front.
     */
    private ArrayList<Integer[]> m_OncePageIDList = new ArrayList<>();
    /**
     * Non-null once the loop page request has been sent, which stops requestPageOrder from sending
     * it again until the field is cleared.
     */
    private WriteRequest m_REQLoopPage = null;
    /**
     * Stays at 20 until requestMtu reports the negotiated value; resetData puts it back to 20.
     */
    private int m_Mtu = 20;
    /**
     * Op names still waiting to pass through sendNextQueue after resetDefaultValue; when the last
     * one leaves, resetDefaultValueComplete is fired.
     */
    private HashSet m_RestoreDefaultValueSet = new HashSet();

    protected EbikeBleManager(final Context context) {
        super(context);
    }

    /**
     * Detaches the old parser's listeners before dropping it, so late callbacks from it reach
     * nobody. The queue and restore set start empty. The registered listener lists of this manager
     * are kept.
     */
    public void resetData() {
        m_Mtu = 20;
        m_REQLoopPage = null;
        m_EBikeParser.setEBikeDataListener(null);
        m_EBikeParser.setBLEWriterListener(null);
        m_EBikeParser.setByPassModeListener(null);
        m_EBikeParser.setFirmwareUpdateListener(null);
        m_EBikeParser = new EBikeParser();
        m_WriteIndicationQueue = new LinkedList<EbikeWriteData>();
        m_RestoreDefaultValueSet = new HashSet();
    }

    public EBikeParser getEBikeParser() {
        return m_EBikeParser;
    }

    public void registerEBikeWriterListener(EBikeWriterListener l) {
        m_EBikeWriterListenerList.add(l);
    }

    public void unregisterEBikeWriterListener(EBikeWriterListener l) {
        m_EBikeWriterListenerList.remove(l);
    }

    public void setEBikeHMIDataParserListener(EBikeHMIDataParserListener l) {
        m_EBikeHMIDataParserListener = l;

    }

    public void registerEBikeByPassModeListener(EBikeByPassModeListener l) {
        m_EBikeByPassModeListenerList.add(l);
    }

    public void unregisterEBikeByPassModeListener(EBikeByPassModeListener l) {
        m_EBikeByPassModeListenerList.remove(l);
    }


    public void registerEBikeFirmwareUpdateListener(EBikeFirmwareUpdateListener l) {
        m_EBikeFirmwareUpdateListenerList.add(l);
    }

    public void unregisterEBikeFirmwareUpdateListener(EBikeFirmwareUpdateListener l) {
        m_EBikeFirmwareUpdateListenerList.remove(l);
    }


    public void setEBikeDataListener(EBikeDataListener l) {
        m_EBikeDataListener = l;
    }

    public void clearBLEQueue() {
        cancelQueue();
    }

    /**
     * Arms restore tracking with seven op names. resetDefaultValueComplete fires only after a
     * queued write with each of these getOpName values has been removed by sendNextQueue.
     */
    public void resetDefaultValue() {
        m_RestoreDefaultValueSet.clear();
        m_RestoreDefaultValueSet.add("lockkey");
        m_RestoreDefaultValueSet.add("setAntiTheftMode");
        m_RestoreDefaultValueSet.add("setSidelightControlStatus");
        m_RestoreDefaultValueSet.add("sideLightStatus");
        m_RestoreDefaultValueSet.add("sidelightColor1");
        m_RestoreDefaultValueSet.add("sidelightColor2");
        m_RestoreDefaultValueSet.add("sidelightColor3");
    }

    /**
     * Clearing m_REQLoopPage lets the loop page request be sent again once the ID list 11 to 28
     * has been answered.
     */
    protected void getControllerFirmwareInfo() {
        m_REQLoopPage = null;
        m_OncePageIDList.add(new Integer[]{11, 12, 13, 14, 15, 16, 17, 18
                , 19, 20, 21, 22, 23, 24, 25, 26, 27, 28});
        requestPageOrder();
    }

    @Override
    protected BleManagerGattCallback getGattCallback() {
        return new MyManagerGattCallback();
    }

    /**
     * The bond removal goes into the manager's request queue rather than running at once.
     */
    public void removeinternalBond() {
        super.removeBond().enqueue();
    }

    /**
     * Synchronized so concurrent callers keep queue order. Writes are dropped when the indication
     * characteristic is not set, as before discovery or after disconnect. Example: A arrives on an
     * empty queue and is sent at once; B arrives while A is in flight and waits until A's
     * acknowledgement, failure or timeout calls sendNextQueue.
     */
    public synchronized void writeIndications(EbikeWriteData data) {
        if (writeWithIndications != null) {
            if (m_WriteIndicationQueue.size() > 0) {
                m_WriteIndicationQueue.add(data);
            } else {
                m_WriteIndicationQueue.add(data);
                writeIndicationsToSlave();
            }
        }
    }

    /**
     * Writes to the bypass characteristic without going through the indication queue. For a sent
     * 12-byte packet whose first byte is 0x47, while firmware update data exists, progress is the
     * value ByteParser reads with arguments 18 and 1 divided by the size of updateDataByteList,
     * times 100, truncated to int. Example: value 50 over 200 entries gives 25.
     */
    protected void writeOnly(final byte[] data) {
        writeCharacteristic(writeOnly, data)
                .with(new DataSentCallback() {
                    @Override
                    public void onDataSent(BluetoothDevice device, Data data) {
                        byte[] da = data.getValue();
                        if (da != null && da[0] == 0x47 && da.length == 12) {
                            if (getEBikeParser().m_FirmwareUpdate.firmwareUpdateData != null) {
                                for (EBikeFirmwareUpdateListener listener : m_EBikeFirmwareUpdateListenerList) {
                                        int fileSize = getEBikeParser().m_FirmwareUpdate.firmwareUpdateData.updateDataByteList.size();
                                        listener.onProgress((int) ((float) ByteParser.getIntValue(18, 1, da) / (float) (fileSize) * 100));
                                }
                            }
                        }
                    }
                })
                .fail((device, status) -> MyLog.v("fail writeOnly done index=" + ByteParser.getIntValue(18, 1, data)))
                .invalid(() -> MyLog.v("writeOnly  invalid request"))
                .done(new SuccessCallback() {
                    @Override
                    public void onRequestCompleted(BluetoothDevice device) {
                        MyLog.v("RequestCompleted writeOnly done index=" + ByteParser.getIntValue(18, 1, data));
                    }
                })
                .enqueue();
    }

    /**
     * Peeks rather than polls so the head stays in the queue while its acknowledgement is pending.
     * A done write does not advance the queue; only failure, invalid request, acknowledgement,
     * parser ready signal or timeout do.
     */
    private void writeIndicationsToSlave() {
        if (m_WriteIndicationQueue.size() == 0)
            return;
        EbikeWriteData data = (EbikeWriteData) m_WriteIndicationQueue.peek();
        MyLog.v("writeCharacteristic = " + ByteUtils.bytesToHex2(data.getValue()));

        writeCharacteristic(writeWithIndications, data)
                .with((device, data1) -> {
                })
                .done(device -> MyLog.v("write characteristic " + data.getOpName() + " data  done, data=" + ByteUtils.bytesToHex2(data.getValue()), true))
                .invalid(() -> {
                    MyLog.v("write characteristic " + data.getOpName() + " data  invalid request");
                    sendNextQueue();
                })
                .fail((device, status) -> {
                    MyLog.v("write characteristic " + data.getOpName() + " data  failed: " + status);
                    sendNextQueue();
                })
                .enqueue();

        // Posted for every write sent. If sendNextQueue does not remove it within
        // BLE_REQUEST_TIMEOUT, m_SlaveIndicationResponseTimeout drops the head and sends the next
        // entry.
        m_Handler.postDelayed(m_SlaveIndicationResponseTimeout, BLE_REQUEST_TIMEOUT);
    }

    /**
     * Removes the in-flight write, updates restore tracking, cancels its timeout, then sends the
     * next entry. On an empty queue poll returns null, the restore step is skipped and
     * writeIndicationsToSlave returns at once.
     */
    private void sendNextQueue() {
        EbikeWriteData ebikeWriteData = (EbikeWriteData) m_WriteIndicationQueue.poll();
        if (m_RestoreDefaultValueSet.size() > 0 && ebikeWriteData != null) {
            // Names not in the set are ignored, and duplicates count once because it is a set.
            m_RestoreDefaultValueSet.remove(ebikeWriteData.getOpName());
            if (m_RestoreDefaultValueSet.size() == 0 && m_EBikeDataListener != null) {
                m_EBikeDataListener.resetDefaultValueComplete();
            }
        }
        // removeCallbacks drops every pending post of this runnable, so a stale timeout cannot
        // discard the write that is sent next.
        m_Handler.removeCallbacks(m_SlaveIndicationResponseTimeout);
        writeIndicationsToSlave();
    }

    /**
     * Two cases. Example: after getControllerFirmwareInfo the list holds one array and
     * m_REQLoopPage is null, so the 11 to 28 once page is sent. When the parser calls
     * oncePageComplete this runs again, the list is empty and m_REQLoopPage is null, so the loop
     * page for 151 is sent and stored. Later calls do nothing until the field is cleared.
     */
    private void requestPageOrder() {
        MyLog.v("requestPageOrder");
        if (m_OncePageIDList.size() == 0 && m_REQLoopPage == null) {
            MyLog.v("requestPageOrder createWriteRequestLoopPage");
            m_REQLoopPage = createWriteRequestLoopPage(151);
            beginAtomicRequestQueue().add(m_REQLoopPage).enqueue();
            beginAtomicRequestQueue().cancelQueue();
        } else if (m_OncePageIDList.size() > 0) {
            MyLog.v("requestPageOrder m_OncePageIDList=" + m_OncePageIDList.size());
            Integer[] ids = m_OncePageIDList.remove(0);
            // The parser receives the ID list before the write goes out, so it is in place when
            // the answer arrives.
            m_EBikeParser.setOncePageIDCheckList(ids);
            beginAtomicRequestQueue().add(
                    createWriteRequestOncePage(ids)
            ).enqueue();
        }
    }

    // Op codes whose indications are not forwarded to the writer listeners
    private boolean checkOPCodeNativeUse(int opCode) {
        // Returns true only for the six listed codes. Acknowledgements carrying them neither
        // advance the indication queue nor reach the writer listeners in the indication callback.
        boolean status = false;

        switch (opCode) {
            case 0x3C:
                status = true;
                break;

            case 0x3D:
                status = true;
                break;

            case 0x3E:
                status = true;
                break;

            case 0x46:
                status = true;
                break;

            case 0x50:
                status = true;
                break;

            case 0x52:
                status = true;
                break;

            default:
                status = false;
                break;
        }

        return status;
    }

    /**
     * Runs outside m_WriteIndicationQueue, so no response timeout is posted and no queue entry is
     * removed. In one atomic queue, so other requests cannot interleave, it waits for a power
     * notification whose first byte is 1, then writes the data. The filter rejects other values
     * and the wait continues.
     */
    public void resumeTask(final EbikeWriteData ebikeWriteData) {
        beginAtomicRequestQueue()
                .add(
                        waitForNotification(notifyCharacteristic_power)
                                .filter(data -> data != null && data[0] == 1)
                                .done(device -> MyLog.v("notify notifyCharacteristic_power data done"))
                                .invalid(() -> MyLog.v("notify notifyCharacteristic_power  invalid request"))
                                .fail((device, status) -> MyLog.v("notify notifyCharacteristic_power data failed: " + status))
                )
                .add(
                        writeCharacteristic(writeWithIndications, ebikeWriteData)
                                .with((device, data1) -> {
                                    for (int index = 0; index < data1.size(); index++) {
                                        MyLog.v("write characteristic " + ebikeWriteData.getOpName() + " data[" + index + "]" + data1.getByte(index));
                                    }
                                })
                                .done(device -> MyLog.v("write characteristic " + ebikeWriteData.getOpName() + " data  done"))
                                .invalid(() -> MyLog.v("write characteristic " + ebikeWriteData.getOpName() + " data  invalid request"))
                                .fail((device, status) -> MyLog.v("write characteristic " + ebikeWriteData.getOpName() + " data  failed: " + status))
                ).enqueue();
    }

    /**
     * Returns the negotiated MTU, or 20 before negotiation or after resetData.
     */
    public int getMTU() {
        return m_Mtu;
    }

    /**
     * Supplies the connection lifecycle hooks to BleManager: service checks at discovery, setup in
     * initialize, cleanup on disconnect.
     */
    private class MyManagerGattCallback extends BleManagerGattCallback {
        @Override
        protected boolean isRequiredServiceSupported(BluetoothGatt gatt) {
            BluetoothGattService eBikeService = gatt.getService(BLEUUID.UUID_SERVICE_EBIKE);
            BluetoothGattService batteryService = gatt.getService(BLEUUID.UUID_SERVICE_BATTERY);
            BluetoothGattService deviceInfoService = gatt.getService(BLEUUID.UUID_SERVICE_DEVICE_INFO);
            if (eBikeService != null) {
                notifyCharacteristic = eBikeService.getCharacteristic(BLEUUID.UUID_CHARACTERISTICS_EBIKE_READ);
                writeWithIndications = eBikeService.getCharacteristic(BLEUUID.UUID_CHARACTERISTICS_EBIKE_WRITE);
                writeOnly = eBikeService.getCharacteristic(BLEUUID.UUID_CHARACTERISTICS_EBIKE_CONTINUE_BY_PASS_MODE);
                notifyCharacteristic_power = eBikeService.getCharacteristic(BLEUUID.UUID_CHARACTERISTICS_EBIKE_POWER);
            }


            if (batteryService != null) {
                battery_level_characteristic = batteryService.getCharacteristic(BLEUUID.UUID_CHARACTERISTICS_BATTERY_LEVEL);
            }

            if (deviceInfoService != null) {
                deviceInfo_serial_number_characteristic = deviceInfoService.getCharacteristic(BLEUUID.UUID_CHARACTERISTICS_SERIAL_NUMBER);
                deviceInfo_manufacturer_characteristic = deviceInfoService.getCharacteristic(BLEUUID.UUID_CHARACTERISTICS_MANUFACTURER_NAME);
                deviceInfo_model_number_characteristic = deviceInfoService.getCharacteristic(BLEUUID.UUID_CHARACTERISTICS_MODEL_NUMBER);
                deviceInfo_hardware_revision_characteristic = deviceInfoService.getCharacteristic(BLEUUID.UUID_CHARACTERISTICS_HARDWARE_REVISION);
                deviceInfo_firmware_revision_characteristic = deviceInfoService.getCharacteristic(BLEUUID.UUID_CHARACTERISTICS_FIRMWARE_REVISION);
                deviceInfo_software_revision_characteristic = deviceInfoService.getCharacteristic(BLEUUID.UUID_CHARACTERISTICS_SOFTWARE_REVISION);
            }
            boolean writeRequest = false;
            boolean notifyRequest = false;
            if (notifyCharacteristic != null) {
                final int rxProperties = notifyCharacteristic.getProperties();
                notifyRequest = (rxProperties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0;
            }
            if (writeWithIndications != null) {
                final int rxProperties = writeWithIndications.getProperties();
                writeRequest = (rxProperties & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0;
                // WRITE_TYPE_DEFAULT is write with response, so each command write is confirmed at
                // GATT level before done or fail runs.
                writeWithIndications.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            }

            return
                    notifyCharacteristic != null
                            && writeWithIndications != null
                            && battery_level_characteristic != null
                            && deviceInfo_manufacturer_characteristic != null
                            && deviceInfo_model_number_characteristic != null
                            && deviceInfo_serial_number_characteristic != null
                            && deviceInfo_hardware_revision_characteristic != null
                            && deviceInfo_firmware_revision_characteristic != null
                            && deviceInfo_software_revision_characteristic != null
                            && notifyRequest
                            && writeRequest;
        }

        @Override
        protected boolean isOptionalServiceSupported(BluetoothGatt gatt) {
            BluetoothGattService gattService = gatt.getService(BLEUUID.UUID_SERVICE_GENERIC_ATTRIBUTE);

            if (gattService != null) {
                generic_attribute_characteristic = gattService.getCharacteristic(BLEUUID.UUID_SERVICE_CHANGED);
            }

            return generic_attribute_characteristic != null;
        }

        @Override
        protected void initialize() {
            super.initialize();
            Arrays.fill(null_10, (byte) 0xFF);
            Arrays.fill(null_16, (byte) 0xFF);

            m_EBikeParser.setBLEWriterListener(m_DataListener);
            m_EBikeParser.setByPassModeListener(m_EBikeByPassModeListener);
            m_EBikeParser.setEBikeDataListener(m_EBikeDataListener);
            m_EBikeParser.setBLECommandStatusListener(m_BLECommandStatusListener);
            m_EBikeParser.setFirmwareUpdateListener(m_FirmwareUpdateListener);

            // Only the callbacks are registered here; enabling the notifications happens in
            // m_InitRunnable.
            setNotificationCallback(notifyCharacteristic_power).with(m_EBikeParser.m_ProfileDataCallbackPower);
            setNotificationCallback(notifyCharacteristic).with(m_EBikeParser.m_ProfileDataCallback);

            setIndicationCallback(writeWithIndications)
                    .with(new DataReceivedCallback() {
                        @Override
                        public void onDataReceived(BluetoothDevice device, Data data) {
                            // Only 3-byte packets starting with 0x10 are acknowledgements: byte 1
                            // is the acknowledged command code and byte 2 its status. Example: a
                            // 3-byte packet 0x10, code, status for a code outside
                            // checkOPCodeNativeUse and outside the cases below advances the queue
                            // at once and notifies the writer listeners.
                            if (data.size() == 3) {
                                byte OPCode = data.getByte(0);
                                if (OPCode == 0x10) {
                                    byte writeCommandCode = data.getByte(1);

                                    if (!checkOPCodeNativeUse(writeCommandCode)) {
                                        WriteCommandType writeCommandType = WriteCommandType.convert(writeCommandCode);
                                        WriteCommandStatus status = WriteCommandStatus.convert(data.getByte(2).byteValue());
                                        MyLog.v("writeCommandType=" + writeCommandType + ",data.getByte(1)=" + data.getByte(1) + ",data.getByte(2)=" + data.getByte(2));
                                        switch (writeCommandType) {
                                            case lockKey:
                                            case checkKey:
                                                // lockKey and checkKey acknowledgements advance the
                                                // queue only after 500 ms.
                                                m_Handler.postDelayed(() -> sendNextQueue(), 500);
                                                break;

                                            // For these four the acknowledgement does not advance
                                            // the queue. It moves on through the parser's
                                            // onReadyToSend, a failed request or the response
                                            // timeout.
                                            case readSPIV2:
                                            case writeSPIV2:
                                            case readRegFunc:
                                            case writeRegFunc:
                                                break;

                                            default:
                                                sendNextQueue();
                                                break;
                                        }

                                        // Writer listeners are told after the queue step has been
                                        // triggered, including for the four commands above.
                                        for (EBikeWriterListener listener : m_EBikeWriterListenerList)
                                            listener.onComplete(writeCommandType, status);
                                    }
                                }
                            }
                        }
                    });

            // Runs only when a default bypass value has been set. A failed write is logged and
            // setup goes on.
            if (m_ByPassModeDefault != null) {
                beginAtomicRequestQueue()
                        .add(
                                writeCharacteristic(writeOnly, m_ByPassModeDefault)
                                        .fail((device, status) -> MyLog.v("write Characteristic not supported: " + status))
                        ).enqueue();
            }
            EBikeManager.getInstance().setCANBusAnalysis(SwitchStatus.off);
            // isLe2MPhySupported and setPreferredPhy need Android 8.0 or later, so older devices
            // keep the default PHY.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

                if (adapter.isLe2MPhySupported()) {
                    setPreferredPhy(BluetoothDevice.PHY_LE_2M_MASK, BluetoothDevice.PHY_LE_2M_MASK, BluetoothDevice.PHY_OPTION_NO_PREFERRED)
                            .fail(((device, status) -> MyLog.v("Requested PHY not supported: " + status)))
                            .enqueue();
                }
            }

            // Asks for 517 bytes. The granted value, which may be lower, is stored in m_Mtu; on
            // failure m_Mtu keeps its previous value.
            beginAtomicRequestQueue()
                    .add(
                            requestMtu(517)// GATT_MAX_MTU_SIZE
                                    .with((device, mtu) -> {
                                        m_Mtu = mtu;
                                        MyLog.v("MTU set to " + mtu);
                                    })
                                    .fail((device, status) -> MyLog.v("Requested MTU not supported: " + status))
                    ).enqueue();

            m_Handler.post(m_InitRunnable);
            m_Handler.postDelayed(m_CheckInitValueRunnable, 1000);
        }

        @Override
        protected void onDeviceDisconnected() {
            m_Handler.removeCallbacks(m_InitRunnable);
            m_Handler.removeCallbacks(m_CheckInitValueRunnable);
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
            generic_attribute_characteristic = null;

            m_OncePageIDList.clear();
        }
    }

    private BluetoothGattCharacteristic notifyCharacteristic;
    private BluetoothGattCharacteristic writeWithIndications;
    private BluetoothGattCharacteristic battery_level_characteristic;
    private BluetoothGattCharacteristic deviceInfo_serial_number_characteristic;
    private BluetoothGattCharacteristic deviceInfo_manufacturer_characteristic;
    private BluetoothGattCharacteristic deviceInfo_model_number_characteristic;
    private BluetoothGattCharacteristic deviceInfo_hardware_revision_characteristic;
    private BluetoothGattCharacteristic deviceInfo_firmware_revision_characteristic;
    private BluetoothGattCharacteristic deviceInfo_software_revision_characteristic;
    private BluetoothGattCharacteristic generic_attribute_characteristic;
    private BluetoothGattCharacteristic notifyCharacteristic_power;
    private BluetoothGattCharacteristic writeOnly;

    /**
     * Reads one unsigned byte at offset 0; the percentage is only logged.
     */
    private ReadRequest createRequestBatteryLevel() {
        ReadRequest readRequest = readCharacteristic(battery_level_characteristic);
        readRequest.with((device, data) -> {
            int ret = data.getIntValue(Data.FORMAT_UINT8, 0);
            MyLog.v("read battery_percent: " + ret);
        });
        readRequest.fail((device, status) -> {
            MyLog.v("read battery_level_characteristic not supported: " + status);
        });
        readRequest.invalid(() -> {
            MyLog.v("read battery_level_characteristic invalid request: ");
        });
        return readRequest;
    }

    /**
     * A 10-byte all-0xFF value becomes an empty string; otherwise the whole value is read as a
     * string from offset 0 and stored as firmVer.
     */
    private ReadRequest createRequestDeviceInfoFirmwareRevision() {
        ReadRequest readRequest = readCharacteristic(deviceInfo_firmware_revision_characteristic);
        readRequest.with((device, data) -> {
            String ret;
            if (Arrays.equals(null_10, data.getValue())) {
                ret = "";
            } else {
                ret = data.getStringValue(0);
            }

            m_EBikeParser.eBikeHMI.firmVer = ret;
            MyLog.v("firmware_version=" + ret);
        });

        readRequest.fail((device, status) -> {
            MyLog.v("read deviceInfo_software_revision_characteristic not supported: " + status);
        });
        return readRequest;
    }

    /**
     * Besides storing swVer, picks the data writer from the dot-split version. Example: "1.06.7"
     * gives three parts with "06" second, so MpfDataWriter. "1.05.7" or "1.06" (only two parts)
     * gives GenericDataWriter. An all-0xFF value sets an empty version and leaves the writer
     * unchanged.
     */
    private ReadRequest createRequestDeviceInfoSoftwareReversion() {
        ReadRequest readRequest = readCharacteristic(deviceInfo_software_revision_characteristic);
        readRequest.with((device, data) -> {
            if (Arrays.equals(null_10, data.getValue())) {
                m_EBikeParser.eBikeHMI.swVer = "";
            } else {
                m_EBikeParser.eBikeHMI.swVer = data.getStringValue(0);
                String[] softReversionArray = m_EBikeParser.eBikeHMI.swVer.split("\\.");
                if (softReversionArray.length > 2 && softReversionArray[1].equals("06")) {
                    BaseEBikeManager.getInstance().setDataWriter(new MpfDataWriter(EbikeBleManager.this));
                } else {
                    BaseEBikeManager.getInstance().setDataWriter(new GenericDataWriter(EbikeBleManager.this));
                }
            }

        });
        readRequest.fail((device, status) -> {
            MyLog.v("read deviceInfo_software_revision_characteristic not supported: " + status);
        });
        return readRequest;
    }


    /**
     * Same sentinel rule as the other version reads; the result is stored as hwVer.
     */
    private ReadRequest createRequestDeviceInfoHardwareRevision() {
        ReadRequest readRequest = readCharacteristic(deviceInfo_hardware_revision_characteristic);
        readRequest.with((device, data) -> {
            if (Arrays.equals(null_10, data.getValue())) {
                m_EBikeParser.eBikeHMI.hwVer = "";
            } else {
                m_EBikeParser.eBikeHMI.hwVer = data.getStringValue(0);
            }
            MyLog.v("hardware_version=" + m_EBikeParser.eBikeHMI.hwVer);
        });
        readRequest.fail((device, status) -> {
            MyLog.v("read deviceInfo_hardware_revision_characteristic not supported: " + status);
        });
        return readRequest;
    }

    /**
     * setFirmType runs after every successful read, including when the model becomes an empty
     * string.
     */
    private ReadRequest createRequestDeviceInfoModelNumber() {
        ReadRequest readRequest = readCharacteristic(deviceInfo_model_number_characteristic);
        readRequest.with((device, data) -> {
            if (Arrays.equals(null_10, data.getValue())) {
                m_EBikeParser.eBikeHMI.modelNumber = "";
            } else {
                m_EBikeParser.eBikeHMI.modelNumber = data.getStringValue(0);
            }
            m_EBikeParser.eBikeHMI.setFirmType();
            MyLog.v("part_number=" + m_EBikeParser.eBikeHMI.modelNumber);
        });
        readRequest.fail((device, status) -> {
            MyLog.v("read deviceInfo_model_number_characteristic not supported: " + status);
        });
        return readRequest;
    }

    /**
     * Uses the 16-byte sentinel, so only a 16-byte all-0xFF value gives an empty serial number.
     */
    private ReadRequest createRequestDeviceInfoSerialNumber() {
        ReadRequest readRequest = readCharacteristic(deviceInfo_serial_number_characteristic);
        readRequest.with((device, data) -> {
            if (Arrays.equals(null_16, data.getValue())) {
                m_EBikeParser.eBikeHMI.serialNumber = "";
            } else {
                m_EBikeParser.eBikeHMI.serialNumber = data.getStringValue(0);
            }
        });
        readRequest.fail((device, status) -> {
            MyLog.v("read deviceInfo_serial_number_characteristic not supported: " + status);
        });
        return readRequest;
    }

    /**
     * Writes the MTU page mode request with SwitchStatus.on to the indication characteristic;
     * m_InitRunnable sends it on every pass.
     */
    private WriteRequest createWriteRequestIndicationsMTUPage() {
        WriteRequest writeRequestIndicationsMTUPage = writeCharacteristic(writeWithIndications, RequestData.MTUPageMode(SwitchStatus.on.value))
                .with((device, data) -> {
                    for (int index = 0; index < data.size(); index++) {
                        MyLog.v("createWriteRequestIndicationsMTUPage data[" + index + "]" + data.getByte(index));
                    }
                });
        writeRequestIndicationsMTUPage.done(device -> MyLog.v("createWriteRequestIndicationsMTUPage done"));
        writeRequestIndicationsMTUPage.invalid(() -> MyLog.v("createWriteRequestIndicationsMTUPage invalid request"));
        writeRequestIndicationsMTUPage.fail((device, status) -> MyLog.v("write characteristic page4 failed: " + status));
        return writeRequestIndicationsMTUPage;
    }


    /**
     * Builds a page 4 request on the indication characteristic; the callbacks only log.
     */
    private WriteRequest createWriteRequestIndicationsPage4() {
        WriteRequest writeRequestIndicationsPage4 = writeCharacteristic(writeWithIndications, RequestData.page(4))
                .with((device, data) -> {
                    for (int index = 0; index < data.size(); index++) {
                        MyLog.v("write characteristic page4 data[" + index + "]" + data.getByte(index));
                    }
                });
        writeRequestIndicationsPage4.done(device -> MyLog.v("write characteristic page4 done"));
        writeRequestIndicationsPage4.invalid(() -> MyLog.v("write characteristic page4 invalid request"));
        writeRequestIndicationsPage4.fail((device, status) -> MyLog.v("write characteristic page4 failed: " + status));
        return writeRequestIndicationsPage4;
    }

    /**
     * Waits up to BLE_REQUEST_TIMEOUT for a write on the indication characteristic; the callbacks
     * only log.
     */
    private WaitForValueChangedRequest createWaitForValueChangeRequestPage4() {
        WaitForValueChangedRequest waitForValueChangedRequest = waitForWrite(writeWithIndications)
                .with((device, data) -> {
                    for (int index = 0; index < data.size(); index++) {
                        MyLog.v("waitForWrite data[" + index + "]" + data.getByte(index));
                    }
                });
        waitForValueChangedRequest.done(device -> MyLog.v("waitForWrite page4 done"));
        waitForValueChangedRequest.invalid(() -> MyLog.v("waitForWrite page4 invalid request"));
        waitForValueChangedRequest.fail((device, status) -> MyLog.v("waitForWrite page4 failed: " + status));
        waitForValueChangedRequest.timeout(BLE_REQUEST_TIMEOUT);
        return waitForValueChangedRequest;
    }

    /**
     * Builds the combined request from RequestData.page11_28 on the indication characteristic; the
     * callbacks only log.
     */
    private WriteRequest createWriteRequestPage11_28() {
        WriteRequest writeRequestPage11_28 = writeCharacteristic(writeWithIndications, RequestData.page11_28())
                .with((device, data) -> {
                    for (int index = 0; index < data.size(); index++) {
                        MyLog.v("write characteristic page11_28 data[" + index + "]" + data.getByte(index));
                    }
                });
        writeRequestPage11_28.done(device -> MyLog.v("write characteristic page11_28 done"));
        writeRequestPage11_28.invalid(() -> MyLog.v("write characteristic page11_28 invalid request"));
        writeRequestPage11_28.fail((device, status) -> MyLog.v("write characteristic page11_28 failed: " + status));
        return writeRequestPage11_28;
    }

    /**
     * Also stores the ID list on the parser, so a caller that skips requestPageOrder still leaves
     * the parser with the IDs it asked for.
     */
    private WriteRequest createWriteRequestOncePage(Integer... didList) {
        m_EBikeParser.setOncePageIDCheckList(didList);
        WriteRequest writeRequestOncePage = writeCharacteristic(writeWithIndications, RequestData.oncePage(didList))
                .with((device, data) -> {
                    for (int index = 0; index < data.size(); index++) {
                        MyLog.v("createWriteRequestOncePage data[" + index + "]" + data.getByte(index));
                    }
                });
        writeRequestOncePage.done(device -> MyLog.v("createWriteRequestOncePage done"));
        writeRequestOncePage.invalid(() -> MyLog.v("createWriteRequestOncePage invalid request"));
        writeRequestOncePage.fail((device, status) -> MyLog.v("createWriteRequestOncePage failed: " + status));


        return writeRequestOncePage;
    }

    /**
     * Built from RequestData.loopPage; requestPageOrder calls it only with 151.
     */
    private WriteRequest createWriteRequestLoopPage(Integer... didList) {
        WriteRequest writeRequestLoopPage = writeCharacteristic(writeWithIndications, RequestData.loopPage(didList))
                .with((device, data) -> {
                });
        writeRequestLoopPage.done(device -> MyLog.v("createWriteRequestLoopPage done"));
        writeRequestLoopPage.invalid(() -> MyLog.v("createWriteRequestLoopPage invalid request"));
        writeRequestLoopPage.fail((device, status) -> MyLog.v("createWriteRequestLoopPage failed: " + status));

        return writeRequestLoopPage;
    }

    /**
     * Same timeout rule as the page 4 wait; the value callback is empty.
     */
    private WaitForValueChangedRequest createWaitForValueChangeRequestPage11_28() {
        WaitForValueChangedRequest waitForValueChangedRequestPage11_28 = waitForWrite(writeWithIndications)
                .with((device, data) -> {
                });
        waitForValueChangedRequestPage11_28.done(device -> MyLog.v("parserPager waitForWrite page11_28 done"));
        waitForValueChangedRequestPage11_28.invalid(() -> MyLog.v("waitForWrite page11_28 invalid request"));
        waitForValueChangedRequestPage11_28.fail((device, status) -> MyLog.v("waitForWrite page11_28 failed: " + status));
        waitForValueChangedRequestPage11_28.timeout(BLE_REQUEST_TIMEOUT);
        return waitForValueChangedRequestPage11_28;
    }

    /**
     * Enables power notifications, whose data goes to the parser's m_ProfileDataCallbackPower set
     * in initialize.
     */
    private WriteRequest createRequestEnableNotificationPower() {
        WriteRequest m_EnableNotifications = enableNotifications(notifyCharacteristic_power);
        m_EnableNotifications.done(new SuccessCallback() {
            @Override
            public void onRequestCompleted(BluetoothDevice device) {
                MyLog.v("enableNotifications notifyCharacteristic_power done");
            }
        });
        m_EnableNotifications.invalid(() -> MyLog.v("enableNotifications notifyCharacteristic_power invalid request"));
        m_EnableNotifications.fail((device, status) -> MyLog.v("enableNotifications notifyCharacteristic_power failed: " + status));
        return m_EnableNotifications;
    }

    /**
     * The read callback ignores the value, so this request only triggers the read.
     */
    private ReadRequest createRequestReadNotificationPower() {
        ReadRequest readRequestNotificationPower = readCharacteristic(notifyCharacteristic_power);
        readRequestNotificationPower.with((device, data) -> {
            data.size();
        });
        readRequestNotificationPower.invalid(() -> MyLog.v("readCharacteristic power invalid request"));
        readRequestNotificationPower.fail((device, status) -> MyLog.v("readCharacteristic power failed: " + status));
        return readRequestNotificationPower;
    }

    /**
     * Bridges parser events to this manager's listeners. oncePageComplete is what moves
     * requestPageOrder on to the next ID list or to the loop page.
     */
    private BaseEBikeParser.DataListener m_DataListener = new BaseEBikeParser.DataListener() {

        @Override
        public void onWriteReady() {
            for (EBikeWriterListener listener : m_EBikeWriterListenerList)
                listener.onReady();
        }

        @Override
        public void onErrorCodeChange(ArrayList<ErrorCode> errorCodes) {
            if (m_EBikeHMIDataParserListener != null)
                m_EBikeHMIDataParserListener.onErrorCodeChange(errorCodes);
        }

        @Override
        public void oncePageComplete() {

            MyLog.v("oncePageComplete");
            requestPageOrder();
        }
    };

    /**
     * Relays parser bypass data to every registered bypass listener.
     */
    private EBikeByPassModeListener m_EBikeByPassModeListener = new EBikeByPassModeListener() {
        @Override
        public void onDataCallback(ByPassModeData data) {
            for (EBikeByPassModeListener listener : m_EBikeByPassModeListenerList)
                listener.onDataCallback(data);
        }
    };

    /**
     * Relays firmware update events. On success it first queues the controller info pages 11 to 28
     * again, then notifies listeners.
     */
    private BaseEBikeParser.FirmwareUpdateListener m_FirmwareUpdateListener = new BaseEBikeParser.FirmwareUpdateListener() {
        @Override
        public void onReady() {
            for (EBikeFirmwareUpdateListener listener : m_EBikeFirmwareUpdateListenerList)
                listener.onReady();
        }

        @Override
        public void onSuccess() {
            getControllerFirmwareInfo();
            for (EBikeFirmwareUpdateListener listener : m_EBikeFirmwareUpdateListenerList)
                listener.onSuccess();
        }

        @Override
        public void onFailed() {
            for (EBikeFirmwareUpdateListener listener : m_EBikeFirmwareUpdateListenerList)
                listener.onFailed();
        }
    };


    /**
     * Polls every 50 ms until four conditions hold: swVer set, bike status received, page 151
     * present and full serial number set. Then it stops m_InitRunnable and reports ready. Example:
     * swVer "2.1.5" has patch 5, below 6, so 151 is marked present. "2.1.10" must really receive
     * it. A parse failure such as "2.1" or "2.1.x" is ignored.
     */
    private Runnable m_CheckInitValueRunnable = new Runnable() {
        @Override
        public void run() {
            if (m_EBikeParser.eBikeHMI.swVer != null) {
                try {
                    // Versions below x.x.6 do not report page 151, so treat it as received
                    int swVerPatch = Integer.parseInt(m_EBikeParser.eBikeHMI.swVer.split("\\.")[2]);
                    if (swVerPatch < 6)
                        m_EBikeParser.m_HasData.add(151);
                } catch (Exception e) {


                }
            }

            if (!(m_EBikeParser.eBikeHMI.swVer != null
                    && m_EBikeParser.bikeStatus.hasData
                    && m_EBikeParser.m_HasData.contains(151)
                    && m_EBikeParser.eBikeHMI.fullSerialNumber != null)) {
                m_Handler.postDelayed(this, 50);
            } else {
                m_Handler.removeCallbacks(m_InitRunnable);
                m_EBikeHMIDataParserListener.onReady();
            }
        }
    };

    int percent = 0;
    /**
     * Reposts itself every 3 s until m_CheckInitValueRunnable removes it. Device-info reads, power
     * notification setup, page requests and the serial read are issued only while their data is
     * missing. Indication enabling, MTU page mode and data notification enabling are sent on every
     * pass.
     */
    private Runnable m_InitRunnable = new Runnable() {
        @Override
        public void run() {
            MyLog.v("init m_InitRunnable");
            if (m_EBikeParser.eBikeHMI.swVer == null)
                beginAtomicRequestQueue().
                        add(
                                createRequestDeviceInfoHardwareRevision()
                        ).
                        add(
                                createRequestDeviceInfoSoftwareReversion()
                        ).add(createRequestDeviceInfoModelNumber()).enqueue();
            beginAtomicRequestQueue()
                    .add(
                            enableIndications(writeWithIndications)
                    ).enqueue();
            if (!m_EBikeParser.bikeStatus.hasData)
                beginAtomicRequestQueue().
                        add(
                                createRequestEnableNotificationPower()
                        ).
                        add(
                                createRequestReadNotificationPower()
                        ).enqueue();
            beginAtomicRequestQueue().
                    add(
                            createWriteRequestIndicationsMTUPage()
                    ).
                    add(
                            enableNotifications(notifyCharacteristic)
                    ).enqueue();

            // Clearing the stored loop request lets requestPageOrder send the loop page again on
            // this retry.
            if (!m_EBikeParser.m_HasData.contains(151)) {
                m_REQLoopPage = null;
                requestPageOrder();
            }
            if (m_EBikeParser.eBikeHMI.fullSerialNumber == null) {

                // Requested through the EBikeManager singleton; the result must set
                // fullSerialNumber for the readiness check to pass.
                EBikeManager.getInstance().readFullSerialNumber();
            }
            m_Handler.postDelayed(this, 3000);
        }
    };

    /**
     * Drops the unacknowledged head and sends the next entry. Unlike sendNextQueue it does not
     * update m_RestoreDefaultValueSet, so a restore op removed this way stays in the set.
     */
    private Runnable m_SlaveIndicationResponseTimeout = new Runnable() {
        @Override
        public void run() {
            m_WriteIndicationQueue.poll();
            writeIndicationsToSlave();
        }
    };


    /**
     * The parser's ready signal advances the queue the same way an acknowledgement does.
     */
    private EBikeParser.BLECommandStatusListener
            m_BLECommandStatusListener = new EBikeParser.BLECommandStatusListener() {
        @Override
        public void onReadyToSend() {
            sendNextQueue();
        }
    };

}
