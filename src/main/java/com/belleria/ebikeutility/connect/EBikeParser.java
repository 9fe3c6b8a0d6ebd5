/*
 * Decodes notifications from the bike, writes the results into the inherited model objects
 * (eBikeHMI, eBikeController, eBikeData, eBikeBattery, bikeStatus) and reports them through one
 * EBikeDataListener. onChildDataReceived offers each packet in turn to firmware update, SPI dump,
 * CAN bus analysis and then numbered-page handling, and stops at the first that claims it. After
 * pages 101 to 103 it tells the BLECommandStatusListener that the next command may be sent. A
 * separate status callback handles error codes and key state. Riding status parsing in page 101
 * passes eBikeHMI.fullSerialNumber, which page 102 fills in.
 */
package com.belleria.ebikeutility.connect;

import android.bluetooth.BluetoothDevice;

import com.belleria.bleutility.SwitchStatus;
import com.belleria.bleutility.ebikehmimodule.connect.ByPassModeData;
import com.belleria.ebikeutility.ByteParserH2L;
import com.belleria.ebikeutility.ByteUtils;
import com.belleria.ebikeutility.MyLog;
import com.belleria.ebikeutility.command.datamodel.AntiTheftMode;
import com.belleria.ebikeutility.command.datamodel.KeyStatus;
import com.belleria.ebikeutility.command.datamodel.RidingStatus;
import com.belleria.ebikeutility.command.datamodel.RidingStatusBLEParser;
import com.belleria.ebikeutility.command.datamodel.SpeedUnit;
import com.belleria.ebikeutility.command.regfunction.RegFuncType;
import com.belleria.ebikeutility.command.spi.RidingStatusDatabase;
import com.belleria.ebikeutility.command.spi.SPIFlashType;
import com.belleria.ebikeutility.connect.listener.EBikeDataListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import no.nordicsemi.android.ble.callback.profile.ProfileDataCallback;
import no.nordicsemi.android.ble.data.Data;

public class EBikeParser extends BaseEBikeParser {
    /**
     * Every page number seen, including those below 100 that are left for the caller.
     */
    public Set<Integer> m_HasData = new HashSet<>();
    private RidingStatusBLEParser m_RidingStatusBLEParser = new RidingStatusBLEParser();
    /**
     * A single worker thread, so tasks given to it run one after another.
     */
    ExecutorService m_ExecutorService = Executors.newSingleThreadExecutor();
    /*serviceData Listener*/
    private EBikeDataListener m_EBikeDataListener = null;
    private ByPassModeListener m_ByPassModeListener = null;
    private DumpSpi m_DumpSpi = new DumpSpi();

    private int m_Count = 0;

    private BLECommandStatusListener m_BLECommandStatusListener = null;

    /**
     * Passes the same listener on to bikeStatus so status parsing and page parsing report to one
     * place.
     */
    public void setEBikeDataListener(EBikeDataListener EBikeDataListener) {
        this.m_EBikeDataListener = EBikeDataListener;
        bikeStatus.setEBikeDataListener(this.m_EBikeDataListener);
    }

    protected void setBLECommandStatusListener(BLECommandStatusListener listener) {
        this.m_BLECommandStatusListener = listener;
    }

    @Override
    public boolean onChildDataReceived(BluetoothDevice device, Data data) {
        // Order matters: firmware update and SPI dump packets are checked first so they never
        // reach the page parser; a true return means the packet was handled here.
        if (m_FirmwareUpdate.parser(data, m_FirmwareUpdateListener)) {
            return true;
        }
        if (m_DumpSpi.parser(data.getValue())) {
            return true;
        }
        // Short CAN analysis packets are always consumed. Only an 8-byte frame with ID 000001AF
        // received by the HMI updates the throttle, where a value of 1 means on and any other
        // value means off.
        if (data.getValue().length < 20 && CANBusAnalysisData.isCANBusAnalysisPage(data.getValue())) {
            CANBusAnalysisData canBusData = CANBusAnalysisData.parse(data.getValue(), m_EBikeDataListener);
            if (canBusData != null && canBusData.canDataLen == 8 && canBusData.canMsgIDHex.equals("000001AF") && canBusData.canSource == CANBusAnalysisData.CanSource.HMI_RX) {
                Integer value = ByteParser.getIntValue(17, 0, canBusData.canData);
                if (value != null) {
                    bikeStatus.throttleSwitch = value == 1 ? SwitchStatus.on : SwitchStatus.off;
                    m_EBikeDataListener.onReadThrottleListener(bikeStatus.throttleSwitch);
                } else {
                    m_EBikeDataListener.onReadThrottleError();
                }
            }
            return true;
        }
        // Pages of 100 and above are decoded here; for lower pages, false lets the caller decode
        // them.
        int page = ByteParser.getPage(data.getValue());
        m_HasData.add(page);
        if (page >= 100) {
            parserNewPage(page, data.getValue());
            return true;
        }
        return false;
    }

    /**
     * Pages 101 to 103 signal readiness for the next command only after parsing; 151 does not, and
     * any other page is ignored.
     */
    protected void parserNewPage(int page, byte[] value) {
        switch (page) {
            case 101:
                parserPager101(value);
                if (m_BLECommandStatusListener != null) {
                    m_BLECommandStatusListener.onReadyToSend();
                }
                break;
            case 102:
                parserPager102(value);
                if (m_BLECommandStatusListener != null) {
                    m_BLECommandStatusListener.onReadyToSend();
                }
                break;
            case 103:
                parserPager103(value);
                if (m_BLECommandStatusListener != null) {
                    m_BLECommandStatusListener.onReadyToSend();
                }
                break;
            case 151:
                parserPager151(value);
                break;
        }
    }

    /**
     * Bytes 1 to 4 hold the flash address. Riding status addresses go to the riding status parser;
     * all other addresses carry a length byte at index 5 and content from index 6.
     */
    private void parserPager101(byte[] controllerData) {
        byte[] addrByte = new byte[4];
        System.arraycopy(controllerData, 1, addrByte, 0, 4);
        long address = ByteParserH2L.convertToLong(addrByte, 0, 3);
        if (m_RidingStatusBLEParser.isRidingStatusAddr(address)) {
            m_RidingStatusBLEParser.parser(controllerData, eBikeHMI.fullSerialNumber);
            // When the bytes after the 6-byte header leave a remainder of exactly 20 after whole
            // records, the last 20 bytes form a page: for an 86-byte packet the offset is (85 -
            // 20) + 1 = 66, which copies bytes 66 to 85.
            if ((controllerData.length - 6) % SPIFlashType.ridingStatus.dataLen == 20) {
                int ridingStatusBlockOffset = ((controllerData.length - 1) - 20) + 1;
                //要把Block中的資料代換為Pager格式最後在parserPage裡面統一解析
                byte[] modePager = new byte[20];
                System.arraycopy(controllerData, ridingStatusBlockOffset, modePager, 0, 20);
                int page = ByteParser.getPage(modePager);
                parserPage(page, modePager);
            }
        } else {
            SPIFlashType spiFlashType = SPIFlashType.convertSPIFlashType(addrByte);
            if (controllerData.length < 6) {
                return;
            }
            // The length byte is signed, so values above 127 read as negative and are rejected, as
            // is any length running past the packet: a 20-byte packet allows at most 14.
            int len = controllerData[5];
            if (len < 0 || len > controllerData.length - 6) {
                return;
            }
            byte[] content = new byte[len];
            System.arraycopy(controllerData, 6, content, 0, len);
            switch (spiFlashType) {
                case sideLightControlStatus:
                    eBikeHMI.parserAllLightStatus(content);
                    if (m_EBikeDataListener != null) {
                        m_EBikeDataListener.onReadLightStatusListener();
                    }
                    break;
                case controllerParams:
                    MyLog.v("controllerParams=" + ByteUtils.bytesToHexSpace(controllerData));
                    break;
                case speedUnit:
                    eBikeHMI.speedUnit = SpeedUnit.convert2SpeedUnit(content);
                    m_EBikeDataListener.onSpeedUnitListener(eBikeHMI.speedUnit);
                    break;
                case maxSpeedLimit:
                    // Treats every content byte as part of one integer, stored as a float.
                    eBikeController.speedLimit = 1f * ByteParserH2L.convertToInt(content, 0, len - 1);
                    m_EBikeDataListener.onMaxSpeedLimitListener(eBikeController.speedLimit);
                    break;
                case sidelightStaticColor:
                    eBikeHMI.sidelightColorSet.parser(content);
                    if (m_EBikeDataListener != null) {
                        m_EBikeDataListener.onSidelightColorRead(eBikeHMI.sidelightColorSet);
                    }
                    break;
                case antiTheftMode:
                    eBikeHMI.antiTheftMode = AntiTheftMode.convert2AntiTheftMode(content);
                    if (m_EBikeDataListener != null) {
                        m_EBikeDataListener.onAntiTheftMode(eBikeHMI.antiTheftMode);
                    }
                    break;
                case key:
                    long keyType = ByteParser.getLongValue(20, 0, content);
                    if (m_EBikeDataListener != null) {
                        m_EBikeDataListener.onKey(keyType);
                    }
                    break;
            }
        }
    }

    /**
     * Bytes 1 and 2 select the register. The payload length comes from RegFuncType.dataLen, not
     * from the packet, and the payload starts at index 4, so the packet must hold 4 + dataLen
     * bytes.
     */
    private void parserPager102(byte[] controllerData) {
        byte[] addrByte = new byte[2];
        System.arraycopy(controllerData, 1, addrByte, 0, 2);
        RegFuncType regFunctype = RegFuncType.convert2RegFuncType(addrByte);
        int len = regFunctype.dataLen;
        if (len < 0 || len > controllerData.length - 4) {
            return;
        }
        byte[] content = new byte[len];
        System.arraycopy(controllerData, 4, content, 0, len);
        switch (regFunctype) {
            case odograph:
                // The two-byte value is scaled by 1000 into a long, so 12 becomes 12000.
                int temp = ByteParserH2L.convertToInt(content, 0, 1);
                eBikeData.odometer = 1000L * temp;
                if (m_EBikeDataListener != null) {
                    m_EBikeDataListener.onOdographChanged(eBikeData.odometer);
                }
                break;
            case ctrlSWVersion:
                eBikeController.controllerSWVer = new String(content);
                if (m_EBikeDataListener != null) {
                    m_EBikeDataListener.onCtrlSW(eBikeController.controllerSWVer);
                }
                break;
            case eSIM_ICCID:
                String iccid = new String(content);
                eBikeHMI.iccid = iccid;
                m_EBikeDataListener.onESimICCID(iccid);
                break;
            case deviceSerialNumber:
                // Stored so that riding status parsing in page 101 can pass it along.
                String fcn = ByteParser.convertFullSerialNumber(content);
                eBikeHMI.fullSerialNumber = fcn;
                m_EBikeDataListener.onFullSerialNumber(fcn);
                break;
        }
    }

    private void parserPager151(byte[] value) {
        // Missing values become -1, except batteryLevel, which is stored as returned and may be
        // null.
        Integer speed = ByteParser.getIntValue(18, 1, value);
        eBikeData.setDrivingSpeed(speed != null ? speed : -1);
        Long tripDistance = ByteParser.getLongValue(20, 3, value);
        eBikeData.tripDistance = tripDistance != null ? tripDistance : -1L;
        eBikeBattery.batteryLevel = ByteParser.getIntValue(17, 7, value);
        Integer current = ByteParser.getIntValue(34, 8, value);
        eBikeBattery.batteryCurrent = current != null ? current : -1;
        Integer voltage = ByteParser.getIntValue(18, 10, value);
        eBikeBattery.batteryVoltage = voltage != null ? voltage : -1;
        Integer lightPower = ByteParser.getIntValue(18, 12, value);
        eBikeHMI.lightPowerConsumptionMA = lightPower != null ? lightPower : -1;
        // Computed from the values just stored, including any -1 fallbacks; a current of 5000 and
        // a voltage of 36000 give 180.
        eBikeController.power = eBikeBattery.batteryCurrent * eBikeBattery.batteryVoltage / 1000000;
    }

    private void parserPager103(byte[] value) {
    }

    /**
     * Copies the list when built, so the caller may clear or reuse its own list before the task
     * runs; run adds the number of inserted rows to m_InsertCount.
     */
    protected class RidingStatusInsertRunnable implements Runnable {
        private ArrayList<RidingStatus> ridingStatusList = new ArrayList<>();

        RidingStatusInsertRunnable(ArrayList<RidingStatus> ridingStatusList) {
            this.ridingStatusList.addAll(ridingStatusList);
        }

        @Override
        public void run() {
            long[] insertCount = RidingStatusDatabase.getInstance().getRidingStatusDao().insertRidingStatusData(ridingStatusList);
            m_InsertCount += insertCount.length;
            MyLog.v("RidingStatus insertCount=" + insertCount.length + ",totalCount=" + m_InsertCount);
        }
    }

    private long m_InsertCount = 0;

    protected interface ByPassModeListener {
        void onDataCallback(ByPassModeData byPassModeData);
    }

    /**
     * Every notification goes to bikeStatus. Error codes (bytes 6 to 9) and key status (byte 10)
     * are read only when at least 11 bytes arrived, and the listener hears of them only when their
     * change flags are set.
     */
    protected ProfileDataCallback m_ProfileDataCallbackPower = new ProfileDataCallback() {
        @Override
        public void onDataReceived(BluetoothDevice bluetoothDevice, Data data) {
            byte[] msgByte = data.getValue();
            bikeStatus.parser(msgByte);
            if (msgByte.length >= 11) {
                int errorIndex = 6;
                eBikeHMI.ebiiErrorCodeSet.parser(ByteUtils.copyByte(msgByte, errorIndex, 4));
                if (m_EBikeDataListener != null && eBikeHMI.ebiiErrorCodeSet.isChange) {
                    m_EBikeDataListener.onErrorCodeChange(
                            eBikeHMI.ebiiErrorCodeSet.vcuErrorList,
                            eBikeHMI.ebiiErrorCodeSet.ctrlErrorList,
                            eBikeHMI.ebiiErrorCodeSet.batteryErrorList,
                            eBikeHMI.ebiiErrorCodeSet.motorErrorList,
                            eBikeHMI.ebiiErrorCodeSet.lightAndBuzzerErrorList);
                }
                KeyStatus keyStatus = KeyStatus.parser(msgByte[10]);
                eBikeHMI.setKeyStatus(keyStatus);
                if (m_EBikeDataListener != null && eBikeHMI.keyStatusChange) {
                    m_EBikeDataListener.onKeyStatusChange(eBikeHMI.keyStatus);
                }
            }
        }
    };

    /**
     * Called after each page 101 to 103 is parsed, signalling that another command may be sent.
     */
    protected interface BLECommandStatusListener {
        void onReadyToSend();
    }
}
