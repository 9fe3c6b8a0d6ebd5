/*
 * Turns BLE notification frames into state on the public model objects and reports error changes
 * through DataListener. m_ProfileDataCallback is the entry point. It may mark writes ready, offers
 * the frame to the subclass, routes unclaimed page 31 frames to the by-pass listener and the rest
 * to parserPage, and then ticks the page off the once-page set. Unlike the bleutility parser, this
 * one decodes error bits itself against the controller type, and it stores assist mode and main
 * light without callbacks. Readiness is decided when a frame arrives, so setOncePageIDCheckList
 * has to be called before the first frame.
 */
package com.belleria.ebikeutility.connect;

import android.bluetooth.BluetoothDevice;

import com.belleria.bleutility.SwitchStatus;
import com.belleria.bleutility.ebikehmimodule.connect.ByPassModeData;
import com.belleria.bleutility.ebikehmimodule.connect.listener.EBikeByPassModeListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import no.nordicsemi.android.ble.callback.profile.ProfileDataCallback;
import no.nordicsemi.android.ble.data.Data;

/**
 * Hands each notification frame (byte 0 = page) to the subclass first, then to the by-pass listener
 * (page 31) or parserPage, and ticks it off the once-page list.
 */
public abstract class BaseEBikeParser {
    public EBikeHMI eBikeHMI = new EBikeHMI();
    public EBikeBattery eBikeBattery = new EBikeBattery();
    public EBikeController eBikeController = new EBikeController();
    public EBikeData eBikeData = new EBikeData();
    public EBikeMotor eBikeMotor = new EBikeMotor();
    public BikeStatus bikeStatus = new BikeStatus();
    protected FirmwareUpdate m_FirmwareUpdate = new FirmwareUpdate();
    protected FirmwareUpdateListener m_FirmwareUpdateListener = null;
    private DataListener m_DataListener = null;
    private EBikeByPassModeListener m_ByPassModeListener = null;
    private HashSet<Integer> m_OncePageIDCheckList = new HashSet<>();
    private boolean m_WriteReady = false;
    /**
     * Last error word seen. It starts at 0, so a first frame with no error bits sends no callback.
     */
    private Integer m_ErrorBits = 0;

    protected interface DataListener {
        void onWriteReady();
        void onErrorCodeChange(ArrayList<ErrorCode> errorCodes);
        void oncePageComplete();
    }

    protected interface FirmwareUpdateListener {
        void onReady();
        void onSuccess();
        void onFailed();
    }

    protected abstract boolean onChildDataReceived(BluetoothDevice device, Data data);

    public boolean isWriteReady() {
        return m_WriteReady;
    }

    protected void setBLEWriterListener(DataListener listener) {
        m_DataListener = listener;
    }

    protected void setByPassModeListener(EBikeByPassModeListener listener) {
        m_ByPassModeListener = listener;
    }

    protected void setFirmwareUpdateListener(FirmwareUpdateListener listener) {
        m_FirmwareUpdateListener = listener;
    }

    protected void setOncePageIDCheckList(Integer[] pages) {
        // Replaces the pending set, and duplicates collapse. An empty array lets the next frame
        // make writes ready.
        m_OncePageIDCheckList = new HashSet<>(Arrays.asList(pages));
    }

    // Writes are ready from the first frame that arrives while no once-page list is pending.
    protected ProfileDataCallback m_ProfileDataCallback = (device, data) -> {
        byte[] value = data.getValue();
        if (value == null || value.length == 0) {
            // Empty or null payloads return before readiness is checked.
            return;
        }
        int page = ByteParser.getPage(value);
        // With pending {51, 52}, frame 51 leaves {52}, and frame 52 empties the set and fires
        // oncePageComplete. onWriteReady waits for the frame after that.
        if (!m_WriteReady && m_OncePageIDCheckList.isEmpty()) {
            m_WriteReady = true;
            if (m_DataListener != null) {
                m_DataListener.onWriteReady();
            }
        }
        if (!onChildDataReceived(device, data)) {
            // When parse returns null, nothing is sent to the listener.
            if (page == 31) {
                ByPassModeData byPassModeData = ByPassModeData.parse(value);
                if (byPassModeData != null && m_ByPassModeListener != null) {
                    m_ByPassModeListener.onDataCallback(byPassModeData);
                }
            } else {
                parserPage(page, value);
            }
        }
        // remove is true only for a still-pending page, so oncePageComplete fires once per list.
        if (m_OncePageIDCheckList.remove(page) && m_OncePageIDCheckList.isEmpty() && m_DataListener != null) {
            m_DataListener.oncePageComplete();
        }
    };

    /**
     * Same 20-byte page layout as the bleutility parser. 11-18: text of controller serial 1,
     * serial 2, SW, HW, battery serial 1, serial 2, SW, HW. 51: [1-2] speed x10, [3-6] trip,
     * [7] battery %, [8-9] current, [10-11] voltage, [12] assist mode, [13] main light.
     * 52: [1-4] odometer, [5-6] charge count, [7-10] error bits. 54: [1-2] speed limit x10,
     * [3] assist mode count.
     */
    protected void parserPage(int page, byte[] v) {
        // Applies to every page, text pages included.
        if (v.length < 20) {
            return;
        }
        // Decoded with the platform default charset; trim also strips NUL padding.
        String text = new String(v, 1, v.length - 1).trim();
        switch (page) {
            case 11: eBikeController.controllerSerial1 = text; break;
            case 12: eBikeController.controllerSerial2 = text; break;
            case 13: eBikeController.controllerSWVer = text; break;
            case 14: eBikeController.controllerHWVer = text; break;
            case 15: eBikeBattery.batterySerial1 = text; break;
            case 16: eBikeBattery.batterySerial2 = text; break;
            case 17: eBikeBattery.batterySWVer = text; break;
            case 18: eBikeBattery.batteryHWVer = text; break;
            case 51:
                Integer speed = ByteParser.getIntValue(ByteParser.FORMAT_UINT16, 1, v);
                eBikeData.setDrivingSpeed(speed == null ? -1 : speed);
                eBikeData.tripDistance = ByteParser.getLongValue(ByteParser.FORMAT_UINT32, 3, v);
                eBikeBattery.batteryLevel = ByteParser.getIntValue(ByteParser.FORMAT_UINT8, 7, v);
                eBikeBattery.batteryCurrent = ByteParser.getIntValue(ByteParser.FORMAT_SINT16, 8, v);
                eBikeBattery.batteryVoltage = ByteParser.getIntValue(ByteParser.FORMAT_UINT16, 10, v);
                // Stored without notifying any listener.
                eBikeData.assistMode = ByteParser.getValue(ByteParser.FORMAT_UINT8, 12, v);
                eBikeHMI.mainLightStatus = SwitchStatus.convert(v[13]);
                break;
            case 52:
                eBikeData.odometer = ByteParser.getLongValue(ByteParser.FORMAT_UINT32, 1, v);
                eBikeBattery.chargeCount = ByteParser.getIntValue(ByteParser.FORMAT_UINT16, 5, v);
                // Bytes 7-10 are read as one unsigned 32-bit word into an Integer.
                Integer bits = ByteParser.getValue(ByteParser.FORMAT_UINT32, 7, v);
                // Only a changed word rebuilds the list; the same bits arriving again send
                // nothing.
                if (!bits.equals(m_ErrorBits)) {
                    m_ErrorBits = bits;
                    ArrayList<ErrorCode> errorCodes = new ArrayList<>();
                    for (int i = 0; i < 32; i++) {
                        // Parsed as (bits >> i) & 1. For example, bits = 5 (binary 101) tests as
                        // set at i = 0 and i = 2, and each of those is mapped with the controller
                        // type; mappings that give NOER are dropped.
                        ErrorCode errorCode = (bits >> i & 1) == 0 ? ErrorCode.NOER : ErrorCode.mappingList(eBikeHMI.m_ControllerType, i);
                        if (errorCode != ErrorCode.NOER) {
                            errorCodes.add(errorCode);
                        }
                    }
                    // Each change sends a fresh list, and when the bits return to 0 the listener
                    // gets an empty list.
                    if (m_DataListener != null) {
                        m_DataListener.onErrorCodeChange(errorCodes);
                    }
                }
                break;
            case 54:
                Integer speedLimit = ByteParser.getIntValue(ByteParser.FORMAT_UINT16, 1, v);
                eBikeController.setSpeedLimit(speedLimit == null ? -1 : speedLimit);
                eBikeController.assistModeNum = ByteParser.getIntValue(ByteParser.FORMAT_UINT8, 3, v);
                break;
        }
    }
}
