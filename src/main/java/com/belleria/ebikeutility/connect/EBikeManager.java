/*
 * Central control point between the app and an e-bike reached over Bluetooth LE. Commands are
 * turned into requests for SPI flash settings, register functions, CAN bus analysis, bypass mode
 * and firmware update; most go through a BLEDataWriterSDK2, and a few raw packets go straight to
 * the shared EbikeBleManager. Replies come back through two internal listeners that init installs
 * on that manager; they fan events out to the app's registered listeners and chain follow-up
 * steps. Throttle reads use a Handler timeout that either a reply or the timer cancels, and
 * riding-status reads resume from an index kept in EBikePreferences.
 */
package com.belleria.ebikeutility.connect;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;

import com.belleria.bleutility.SwitchStatus;
import com.belleria.bleutility.ebikehmimodule.connect.UpdateType;
import com.belleria.bleutility.ebikehmimodule.connect.listener.EBikeByPassModeListener;
import com.belleria.bleutility.ebikehmimodule.connect.listener.EBikeFirmwareUpdateListener;
import com.belleria.ebikeutility.ByteParserH2L;
import com.belleria.ebikeutility.ByteUtils;
import com.belleria.ebikeutility.MyLog;
import com.belleria.ebikeutility.command.EBikePreferences;
import com.belleria.ebikeutility.command.datamodel.AntiTheftMode;
import com.belleria.ebikeutility.command.datamodel.BLEDisplay;
import com.belleria.ebikeutility.command.datamodel.BLEFindMy;
import com.belleria.ebikeutility.command.datamodel.EbiiErrorCode;
import com.belleria.ebikeutility.command.datamodel.KeyStatus;
import com.belleria.ebikeutility.command.datamodel.LaserStatus;
import com.belleria.ebikeutility.command.datamodel.RidingStatus;
import com.belleria.ebikeutility.command.datamodel.RingLightStatus;
import com.belleria.ebikeutility.command.datamodel.SideLightControlStatus;
import com.belleria.ebikeutility.command.datamodel.SideLightStatus;
import com.belleria.ebikeutility.command.datamodel.SidelightColor;
import com.belleria.ebikeutility.command.datamodel.SidelightColorSet;
import com.belleria.ebikeutility.command.datamodel.SidelightColorType;
import com.belleria.ebikeutility.command.datamodel.SpeedUnit;
import com.belleria.ebikeutility.command.datamodel.SystemStatus;
import com.belleria.ebikeutility.command.datamodel.TaillightStatus;
import com.belleria.ebikeutility.command.regfunction.RegFuncType;
import com.belleria.ebikeutility.command.spi.RidingStatusDatabase;
import com.belleria.ebikeutility.command.spi.SPIFlashType;
import com.belleria.ebikeutility.connect.listener.EBikeDataListener;
import com.belleria.ebikeutility.connect.listener.EBikeHMIDataParserListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Singleton created only through init, which stores it in the inherited INSTANCE slot; getInstance
 * simply casts that slot back, so it depends on init having run first.
 */
public class EBikeManager extends BaseEBikeManager {
    public static boolean DEBUG_RESEND = false;
    /**
     * Milliseconds, because the value is passed straight to Handler.postDelayed for the throttle
     * read timeout.
     */
    public static final int TIMEOUT_CAN_BUS = 3000;
    /**
     * Global switch checked at the start of both readRidingStatus overloads; when false, no
     * riding-status request is sent at all.
     */
    public static boolean ENABLE_RIDING_STATUS = true;

    /**
     * Created in init after the BLE manager exists, so every method that writes through it needs
     * init to have completed.
     */
    protected BLEDataWriterSDK2 m_BLEDataWriterSDK2 = null;

    public static int VERSION = 47;

    /**
     * Copy-on-write list, so the fan-out loops below iterate over a snapshot and a listener may
     * register or unregister during dispatch without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<EBikeDataListener> m_EBikeDataListenerList= new CopyOnWriteArrayList<EBikeDataListener>();
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the manager, i.e.
     * the thread calling init, so the throttle timeout runs there.
     */
    private Handler m_Handler = new Handler();

    /**
     * Private so the only instance is the one init builds and wires.
     */
    private EBikeManager(){

    }

    @Override
    public void connect(BluetoothDevice device) {
        super.connect(device);
    }

    @Override
    public void disconnect() {
        // Base disconnect runs first; then the cached preference data is cleared, and it is
        // rebuilt only when a full serial number arrives again.
        super.disconnect();
        EBikePreferences.resetData();
    }

    /**
     * Builds the singleton and wires it together in a fixed order: the app context and
     * riding-status database first, then the BLE manager with its default bypass-mode packet, then
     * the two internal listeners, and finally the writer, which wraps the manager and so must come
     * last.
     */
    public static void init(Context appContext){
        APP_CONTEXT = appContext.getApplicationContext();
        RidingStatusDatabase.init(APP_CONTEXT);
        INSTANCE = new EBikeManager();
        INSTANCE.m_EbikeBleManager = new EbikeBleManager(appContext);
        INSTANCE.m_EbikeBleManager.m_ByPassModeDefault = RequestDataSDK2.byPassMode(0);
        // The listener fields are already set at this point because field initializers run inside
        // the constructor called just above.
        INSTANCE.m_EbikeBleManager.setEBikeDataListener(((EBikeManager) INSTANCE).m_EBikeDataListener);
        INSTANCE.m_EbikeBleManager.setEBikeHMIDataParserListener(((EBikeManager) INSTANCE).m_EBikeHMIDataParserListener);
        getInstance().m_BLEDataWriterSDK2 = new BLEDataWriterSDK2(INSTANCE.m_EbikeBleManager);
    }

    public static EBikeManager getInstance(){
        return (EBikeManager)INSTANCE;
    }

    /**
     * Bypass-mode and firmware-update listeners are held by the BLE manager, while data listeners
     * are kept in this class's own list.
     */
    public void registerEBikeByPassModeListener(EBikeByPassModeListener listener){
        m_EbikeBleManager.registerEBikeByPassModeListener(listener);
    }

    public void unregisterEBikeByPassModeListener(EBikeByPassModeListener listener){
        m_EbikeBleManager.unregisterEBikeByPassModeListener(listener);
    }

    public void registerEBikeFirmwareUpdateListener(EBikeFirmwareUpdateListener listener){
        m_EbikeBleManager.registerEBikeFirmwareUpdateListener(listener);
    }

    public void unregisterEBikeFirmwareUpdateListener(EBikeFirmwareUpdateListener listener){
        m_EbikeBleManager.unregisterEBikeFirmwareUpdateListener(listener);
    }

    public void registerEBikeDataListener(EBikeDataListener listener){
        m_EBikeDataListenerList.add(listener);
    }

    public void unregisterEBikeDataListener(EBikeDataListener listener){
        m_EBikeDataListenerList.remove(listener);
    }

    /**
     * Returns whatever the writer reports for the SPI config write; nothing is cached here.
     */
    public boolean setConfig(SPIConfig spiConfig){
        return m_BLEDataWriterSDK2.writeSPIConfig(spiConfig);
    }

    /**
     * Sets where SPI dump output goes; it takes effect for dumps requested afterwards via dumpSPI.
     */
    public void setDumpSPIFilePath(File filePath) {
        DumpSpi.setOutputFilePath(filePath);
    }

    /**
     * Dumping is requested through the writer's writeSpiError with the chosen SPI type.
     */
    public void dumpSPI(SPIType type){
        m_BLEDataWriterSDK2.writeSpiError(type);
    }

    public void eraseSPI(SPIType type){
        m_BLEDataWriterSDK2.eraseSPI(type);
    }

    /**
     * Bypass mode is opened by writing 1 and closed by writing 0 through the same writer call.
     */
    public void openByPassMode(){
        m_BLEDataWriterSDK2.writeByPasMode(1);
    }

    /**
     * Fires when no throttle reply arrives within TIMEOUT_CAN_BUS; it turns CAN bus analysis off,
     * which also resets the shared analysis data, and reports an error directly to the app's
     * listeners.
     */
    private Runnable m_ThrottleTimeout = new Runnable() {
        @Override
        public void run() {
            setCANBusAnalysis(SwitchStatus.off);
            for(EBikeDataListener eBikeDataListener:m_EBikeDataListenerList) {
                eBikeDataListener.onReadThrottleError();
            }
        }
    };

    /**
     * Read cycle: analysis on, read request, then the 3000 ms timeout. A reply reaching
     * onReadThrottleListener removes the pending timeout and turns analysis off, so exactly one of
     * the success or error paths ends the cycle.
     */
    public void readThrottleSwitch(){
        setCANBusAnalysis(SwitchStatus.on);
        m_BLEDataWriterSDK2.readThrottleSwitch();
        // Each call posts another timeout; removeCallbacks in the reply handlers removes every
        // pending post of this runnable, so repeated calls are cancelled together.
        m_Handler.postDelayed(m_ThrottleTimeout, TIMEOUT_CAN_BUS);
    }

    /**
     * The write is followed immediately by a read, so the reply confirms the new state and is
     * handled by the same timeout path as readThrottleSwitch.
     */
    public void writeThrottleSwitch(SwitchStatus status){
        setCANBusAnalysis(SwitchStatus.on);
        m_BLEDataWriterSDK2.setThrottleSwitch(status);
        m_BLEDataWriterSDK2.readThrottleSwitch();
        m_Handler.postDelayed(m_ThrottleTimeout, TIMEOUT_CAN_BUS);
    }

    public void setCANBusAnalysis(SwitchStatus status){
        // Turning off clears the shared CANBusAnalysisData singleton before the off command is
        // written, so a later session does not start with stale requests or results.
        if (status == SwitchStatus.off) {
            CANBusAnalysisData.getInstance().reset();
        }
        m_BLEDataWriterSDK2.setCANBusAnalysis(status);
    }

    /**
     * Switches the shared analysis data into diagnostic mode, queues twelve read requests in this
     * order (five MCU serial parts, MCU hardware, then battery health, serial, hardware, two
     * firmware parts and info), and only then turns analysis on.
     */
    public void getDiagnosticCanBusInfo() {
        CANBusAnalysisData canBusAnalysisData = CANBusAnalysisData.getInstance();
        canBusAnalysisData.setDiagnosticCanBusInfo(CANBusAnalysisMode.diagnosticInfoData);
        canBusAnalysisData.addRequestCanBusData(EbiiCanBusReadData.mcuSN1);
        canBusAnalysisData.addRequestCanBusData(EbiiCanBusReadData.mcuSN2);
        canBusAnalysisData.addRequestCanBusData(EbiiCanBusReadData.mcuSN3);
        canBusAnalysisData.addRequestCanBusData(EbiiCanBusReadData.mcuSN4);
        canBusAnalysisData.addRequestCanBusData(EbiiCanBusReadData.mcuSN5);
        canBusAnalysisData.addRequestCanBusData(EbiiCanBusReadData.mcuHW);
        canBusAnalysisData.addRequestCanBusData(EbiiCanBusReadData.batterySOH);
        canBusAnalysisData.addRequestCanBusData(EbiiCanBusReadData.batterySN);
        canBusAnalysisData.addRequestCanBusData(EbiiCanBusReadData.batteryHW);
        canBusAnalysisData.addRequestCanBusData(EbiiCanBusReadData.batteryFW1);
        canBusAnalysisData.addRequestCanBusData(EbiiCanBusReadData.batteryFW2);
        canBusAnalysisData.addRequestCanBusData(EbiiCanBusReadData.batteryInfo);
        setCANBusAnalysis(SwitchStatus.on);
    }

    /**
     * Sends the request's prepared bleData as-is with writeOnly, bypassing the writer; the hex
     * dump in the log mirrors exactly what is sent.
     */
    public void writeCanBusAnalysisData(EbiiCanBusReadData ebiiCanBusReadData) {
        byte[] data = ebiiCanBusReadData.bleData;
        MyLog.v("writeCanBusAnalysisData hex=" + ByteUtils.bytesToHexSpace(data));
        m_EbikeBleManager.writeOnly(data);
    }

    public void closeByPassMode(){
        m_BLEDataWriterSDK2.writeByPasMode(0);
    }

    /**
     * The packet is assembled from the three caller-supplied arrays by RequestDataSDK2 and written
     * raw on the BLE manager.
     */
    public void writeByPassModeData(byte[] item, byte[] itemIndex, byte[] itemValue){
        byte[] data = RequestDataSDK2.writeByPassMode(item, itemIndex, itemValue);
        m_EbikeBleManager.writeOnly(data);
    }

    /**
     * SPI writes take a log label, the flash address and the byte length from the SPIFlashType
     * entry, plus the enum's encoded value.
     */
    public void setSpeedUnit(SpeedUnit speedUnit){
        m_BLEDataWriterSDK2.writeSPI("setSpeedUnit", SPIFlashType.speedUnit.addrValue, speedUnit.value, SPIFlashType.speedUnit.dataLen);
    }

    public void readSpeedUnit(){
        m_BLEDataWriterSDK2.readSPIFlash(SPIFlashType.speedUnit);
    }

    public void readOdograph(){
        m_BLEDataWriterSDK2.readRegFunc(RegFuncType.odograph);
    }

    public void setSidelightControlStatus(SideLightControlStatus sideLightControlStatus){
        // The parser's cached HMI state is updated at once, without waiting for a read-back, so
        // readers of eBikeHMI see the requested value immediately; the same holds for the other
        // light setters below.
        getEBikeParser().eBikeHMI.sideLightControlStatus = sideLightControlStatus;
        m_BLEDataWriterSDK2.writeSPI("setSidelightControlStatus", SPIFlashType.sideLightControlStatus.addrValue, sideLightControlStatus.value, SPIFlashType.sideLightControlStatus.dataLen);
    }

    public void setSidelightStatus(SideLightStatus sidelightStatus){
        getEBikeParser().eBikeHMI.sideLightStatus = sidelightStatus;
        m_BLEDataWriterSDK2.setSidelightStatus(sidelightStatus);
    }

    public void setTaillightStatus(TaillightStatus taillightStatus){
        getEBikeParser().eBikeHMI.taillightStatus = taillightStatus;
        m_BLEDataWriterSDK2.setTaillightStatus(taillightStatus);
    }

    public void setLaserStatus(LaserStatus laserStatus){
        getEBikeParser().eBikeHMI.laserStatus = laserStatus;
        m_BLEDataWriterSDK2.writeSPI("setLaserStatus", SPIFlashType.laserStatus.addrValue, laserStatus.value, SPIFlashType.laserStatus.dataLen);
    }

    public void setRinglightStatus(RingLightStatus ringlightStatus){
        getEBikeParser().eBikeHMI.ringLightStatus = ringlightStatus;
        m_BLEDataWriterSDK2.writeSPI("setRinglightStatus", SPIFlashType.ringlightStatus.addrValue, ringlightStatus.value, SPIFlashType.ringlightStatus.dataLen);
    }

    /**
     * One 16-byte read starting at the side-light control address, instead of one request per
     * light setting.
     */
    public void readAllLightStatus(){
        int dataLen = 16;
        m_BLEDataWriterSDK2.readSPIFlash(SPIFlashType.sideLightControlStatus, dataLen);
    }

    public void setBLEPairingDisplay(BLEDisplay bleDisplay){
        m_BLEDataWriterSDK2.writeRegFunc("setBLEPairingDisplay", RegFuncType.bleDisplay.addrValue, bleDisplay.value);
    }

    /**
     * The target address and length come from the colour type's SPI entry; r, g and b are turned
     * into bytes by SidelightColor.convertSidelightColorBytes.
     */
    public void setSidelightColor(SidelightColorType sidelightColorType, float r, float g, float b){
        m_BLEDataWriterSDK2.writeSPI("setSidelightStaticColor", sidelightColorType.spiFlashType.addrValue, SidelightColor.convertSidelightColorBytes(r, g, b), sidelightColorType.spiFlashType.dataLen);
    }

    /**
     * Reads 10*3 = 30 bytes starting at the static sidelight colour address in a single request.
     */
    public void readSidelightAllColor(){
        int dataLen = 10*3;
        m_BLEDataWriterSDK2.readSPIFlash(SPIFlashType.sidelightStaticColor, dataLen);
    }

    public void readICCID(){
        m_BLEDataWriterSDK2.readRegFunc(RegFuncType.eSIM_ICCID);
    }

    public void readSpeedLimit(){
        m_BLEDataWriterSDK2.readSPIFlash(SPIFlashType.maxSpeedLimit);
    }

    public void readFullSerialNumber(){
        m_BLEDataWriterSDK2.readRegFunc(RegFuncType.deviceSerialNumber);
    }

    /**
     * Resumes from the index stored in preferences, so EBikePreferences must already be
     * initialised, which onFullSerialNumber does.
     */
    public void readRidingStatus(){
        if (ENABLE_RIDING_STATUS == false) return;

        // Timestamp of this read pass, stored globally in RidingStatus; the overload that takes an
        // explicit index does not reset it.
        RidingStatus.START_TIME = System.currentTimeMillis();

        // start from last recorded index
        int readIndex = EBikePreferences.getInstance().getRidingStatusReadIndex();
        // The current MTU is passed along with the index so the writer can size its requests to
        // the link.
        m_BLEDataWriterSDK2.readRidingStatus(readIndex, m_EbikeBleManager.getMTU());
    }

    /**
     * Same request but starting from a caller-chosen index instead of the stored one.
     */
    public void readRidingStatus(int readIndex){
        if (ENABLE_RIDING_STATUS == false) return;

        // start from 'readIndex'
        m_BLEDataWriterSDK2.readRidingStatus(readIndex, m_EbikeBleManager.getMTU());
    }

    public void setAntiTheftMode(AntiTheftMode antiTheftMode){
        m_BLEDataWriterSDK2.writeSPI("setAntiTheftMode", SPIFlashType.antiTheftMode.addrValue, antiTheftMode.value, SPIFlashType.antiTheftMode.dataLen);
    }

    public void readAntiTheftMode(){
        m_BLEDataWriterSDK2.readSPIFlash(SPIFlashType.antiTheftMode);
    }

    private void setSystemStatus(SystemStatus systemStatus){
        m_BLEDataWriterSDK2.writeRegFunc("setSystemStatus", RegFuncType.systemStatus.addrValue, systemStatus.value);
    }

    public void setEbiiSystemOff(){
        setSystemStatus(SystemStatus.suspend);
    }

    /**
     * The system is set to normal first; the key is checked afterwards, and only when one is
     * supplied.
     */
    public void setEbiiSystemOn(Long key){
        setSystemStatus(SystemStatus.normal);
        if (key != null) checkKey(key);
    }

    public void readKey(){
        m_BLEDataWriterSDK2.readSPIFlash(SPIFlashType.key);
    }

    public void readCtrlVersion(){
        m_BLEDataWriterSDK2.readRegFunc(RegFuncType.ctrlSWVersion);
    }

    /**
     * Packs three drive parameters, two bytes each via ByteParserH2L, into a 6-byte block and
     * writes it to the controller-parameter area of SPI flash. Any exception while packing or
     * writing is swallowed, so the caller gets no signal of failure.
     */
    public void setVCUParamsLongTerm(int bikeDriveParam, int customDriveParam1, int customDriveParam2, Integer customDriveParam3, Integer customDriveParam4){
        try {
            //VCU_Value
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            outputStream.write(ByteParserH2L.convertIntToByte(bikeDriveParam, 2));
            outputStream.write(ByteParserH2L.convertIntToByte(customDriveParam1, 2));
            outputStream.write(ByteParserH2L.convertIntToByte(customDriveParam2, 2));
            byte[] data = outputStream.toByteArray();
            m_BLEDataWriterSDK2.writeSPI("setVCUParamsLongTerm", SPIFlashType.controllerParams.addrValue, data, SPIFlashType.controllerParams.dataLen);
        } catch (Exception e) {}
    }

    public void readVCUParamsLongTerm(){
        m_BLEDataWriterSDK2.readSPIFlash(SPIFlashType.controllerParams);
    }

    /**
     * Same 6-byte packing as the long-term setter, but written through a register function using
     * the RegFuncType length instead of SPI flash.
     */
    public void setVCUParamsShortTerm(int bikeDriveParam, int customDriveParam1, int customDriveParam2, Integer customDriveParam3, Integer customDriveParam4){
        try {
            //VCU_Value
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            outputStream.write(ByteParserH2L.convertIntToByte(bikeDriveParam, 2));
            outputStream.write(ByteParserH2L.convertIntToByte(customDriveParam1, 2));
            outputStream.write(ByteParserH2L.convertIntToByte(customDriveParam2, 2));
            byte[] data = outputStream.toByteArray();
            m_BLEDataWriterSDK2.writeRegFunc("setVCUParamsShortTerm", RegFuncType.controllerParams.addrValue, data, RegFuncType.controllerParams.dataLen);
        } catch (Exception e) {}
    }

    public void readVCUParamsShortTerm(){
        m_BLEDataWriterSDK2.readRegFunc(RegFuncType.controllerParams);
    }

    /**
     * Restores defaults by a fixed sequence of writes: lock key 0, drive parameters 100/100/100,
     * anti-theft disabled, side lights controlled by the L sensor, then the side-light status and
     * three colour blocks, and finally the BLE manager's own reset.
     */
    public void resetDefaultValue(){
        setLockKey(0l);
        setVCUParamsLongTerm(100, 100,100,0,0);
        setAntiTheftMode(AntiTheftMode.disable);
        setSidelightControlStatus(SideLightControlStatus.controlByLSensor);
        // Colour blocks sit 12 bytes apart: 0x20 + 12 = 0x2C and 0x2C + 12 = 0x38, matching the
        // 12-byte writes to the first two; the third block gets only 6 bytes.
        byte[] sidelightColor1Addr = new byte[]{0x00, 0x00, 0x00, 0x20};
        byte[] sidelightColor2Addr = new byte[]{0x00, 0x00, 0x00, 0x2C};
        byte[] sidelightColor3Addr = new byte[]{0x00, 0x00, 0x00, 0x38};
        m_BLEDataWriterSDK2.writeSPI("sideLightStatus", SPIFlashType.sideLightStatus.addrValue, new byte[]{0, 1, 0, 1, 0, 1}, 6);
        m_BLEDataWriterSDK2.writeSPI("sidelightColor1", sidelightColor1Addr, new byte[]{0, 100, 0, 100, 0, 100, 0, 100, 0, 100, 0, 100}, 12);
        m_BLEDataWriterSDK2.writeSPI("sidelightColor2", sidelightColor2Addr, new byte[]{0, 100, 0, 100, 0, 100, 0, 100, 0, 100, 0, 100}, 12);
        m_BLEDataWriterSDK2.writeSPI("sidelightColor3", sidelightColor3Addr, new byte[]{0, 100, 0, 100, 0, 100}, 6);
        m_EbikeBleManager.resetDefaultValue();
    }

    public void lookingForEbii(){
        m_BLEDataWriterSDK2.writeRegFunc("lookingForEbii", RegFuncType.BLEFindMy.addrValue, BLEFindMy.enable.value);
    }

    private FirmwareUpdateData m_FirmwareUpdateData = null;
    public static boolean DEBUG_FILE_FAIL = false;
    /**
     * Starts a firmware update only for an SBC controller and an existing file whose name is at
     * least 13 characters, because the name is passed to setFwVersionBytes. Returns true once the
     * file is split into chunks and update mode has been requested; the transfer itself continues
     * asynchronously.
     */
    public boolean firmwareUpdate(UpdateType updateType, String filePath){
        if (getEBikeParser().eBikeHMI.m_ControllerType != ControllerType.sbc) {
            MyLog.v("FirmwareUpdate", "firmwareUpdate return false m_ControllerType =" + getEBikeParser().eBikeHMI.m_ControllerType.name());
            return false;
        }
        File file = new File(filePath);
        if (file.exists() == false || file.getName().length() < 13){
            MyLog.v("FirmwareUpdate", "firmwareUpdate return false file.exists() =" + file.exists() + ",name=" + file.getName());
            return false;
        }

        // A fresh container per attempt; it is cleared again if reading the file throws.
        m_FirmwareUpdateData = new FirmwareUpdateData();

        m_FirmwareUpdateData.updateType = updateType;
        m_FirmwareUpdateData.setFwVersionBytes(file.getName());

        // read data
        try (FileInputStream fileInputStream = new FileInputStream(file)) {
            // The file is split into 8-byte chunks; a 20-byte file gives chunks of 8, 8 and 4
            // bytes.
            byte[] buffer = new byte[8]; // The size in bytes to use for buffering
            int count = 0;

            while ((count = fileInputStream.read(buffer, 0, buffer.length)) != -1) {
                // Debug hook: when set, one chunk is dropped and the flag cleared, so the next
                // attempt reads the whole file.
                if (DEBUG_FILE_FAIL) {
                    DEBUG_FILE_FAIL = false;
                    continue;
                }
                // Copying only count bytes keeps the short final chunk from carrying stale bytes
                // left over from the previous read.
                byte[] temp = Arrays.copyOfRange(buffer, 0, count);
                m_FirmwareUpdateData.updateDataByteList.add(temp);
            }

            // The parser gets the chunk list before update mode opens, so it is in place when the
            // device begins asking for data.
            m_EbikeBleManager.getEBikeParser().m_FirmwareUpdate.firmwareUpdateData = m_FirmwareUpdateData;
            openFirmwareUpdateMode();
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            m_FirmwareUpdateData = null;
            MyLog.v("FirmwareUpdate", "Exception");
            return false;
        }
    }

    private void openFirmwareUpdateMode(){
        m_BLEDataWriterSDK2.openFirmwareUpdateMode(m_FirmwareUpdateData);
    }

    /**
     * Builds one firmware packet from address, length and payload and writes it raw on the BLE
     * manager.
     */
    protected void sendFirmwareUpdateData(int addr, int firmwareLen, byte[] firmwareData){
        byte[] data = RequestDataSDK2.sendFirmwareUpdateData(addr, firmwareLen, firmwareData);
        m_EbikeBleManager.writeOnly(data);
    }

    protected void clearBLEQueue(){
        m_EbikeBleManager.clearBLEQueue();
    }

    /**
     * Installed on the BLE manager by init; each callback forwards to every registered app
     * listener, and a few first do their own step.
     */
    protected EBikeDataListener m_EBikeDataListener = new EBikeDataListener() {

        @Override
        public void onReadThrottleListener(SwitchStatus switchStatus) {
            // A reply ends the throttle read cycle: the pending timeout is cancelled and analysis
            // is turned off before the app is told.
            m_Handler.removeCallbacks(m_ThrottleTimeout);
            setCANBusAnalysis(SwitchStatus.off);
            for(EBikeDataListener eBikeDataListener:m_EBikeDataListenerList) {
                eBikeDataListener.onReadThrottleListener(switchStatus);
            }
        }

        @Override
        public void onReadThrottleError() {
            m_Handler.removeCallbacks(m_ThrottleTimeout);
            setCANBusAnalysis(SwitchStatus.off);
            for(EBikeDataListener eBikeDataListener:m_EBikeDataListenerList) {
                eBikeDataListener.onReadThrottleError();
            }
        }

        @Override
        public void onBikeStandStatusChange(BikeStandStatus bikeStandStatus) {
            for(EBikeDataListener eBikeDataListener:m_EBikeDataListenerList) {
                eBikeDataListener.onBikeStandStatusChange(bikeStandStatus);
            }
        }

        @Override
        public void onReadLightStatusListener() {
            for(EBikeDataListener eBikeDataListener:m_EBikeDataListenerList) {
                eBikeDataListener.onReadLightStatusListener();
            }
        }

        @Override
        public void onSidelightColorRead(SidelightColorSet sidelightColorSet) {
            for(EBikeDataListener eBikeDataListener:m_EBikeDataListenerList) {
                eBikeDataListener.onSidelightColorRead(sidelightColorSet);
            }
        }

        @Override
        public void onErrorCodeChange(ArrayList<EbiiErrorCode> normalCodeList, ArrayList<EbiiErrorCode> criticalCodeList, ArrayList<EbiiErrorCode> mcuCodeList, ArrayList<EbiiErrorCode> bmsCodeList, ArrayList<EbiiErrorCode> hmiCodeList) {
            for(EBikeDataListener eBikeDataListener:m_EBikeDataListenerList) {
                eBikeDataListener.onErrorCodeChange(normalCodeList, criticalCodeList, mcuCodeList, bmsCodeList, hmiCodeList);
            }
        }

        @Override
        public void onKeyStatusChange(KeyStatus keyStatus) {
            for(EBikeDataListener eBikeDataListener:m_EBikeDataListenerList) {
                eBikeDataListener.onKeyStatusChange(keyStatus);
            }
        }

        @Override
        public void onESimICCID(String str) {
            for(EBikeDataListener eBikeDataListener:m_EBikeDataListenerList) {
                eBikeDataListener.onESimICCID(str);
            }
        }

        @Override
        public void onFullSerialNumber(String str) {
            // Preferences are initialised with the serial before listeners hear of it, so per-bike
            // data such as the riding-status read index is ready when it is needed.
            EBikePreferences.init(APP_CONTEXT, str);
            for (EBikeDataListener eBikeDataListener : m_EBikeDataListenerList) {
                eBikeDataListener.onFullSerialNumber(str);
            }
        }

        @Override
        public void onSpeedUnitListener(SpeedUnit speedUnit) {
            for(EBikeDataListener eBikeDataListener:m_EBikeDataListenerList) {
                eBikeDataListener.onSpeedUnitListener(speedUnit);
            }
        }

        @Override
        public void onMaxSpeedLimitListener(float v) {
            m_EBikeDataListenerList.forEach(listener -> listener.onMaxSpeedLimitListener(v));
        }

        @Override
        public void onAntiTheftMode(AntiTheftMode antiTheftMode) {
            for(EBikeDataListener eBikeDataListener:m_EBikeDataListenerList) {
                eBikeDataListener.onAntiTheftMode(antiTheftMode);
            }
        }

        @Override
        public void onSuspend(boolean suspend) {
            for(EBikeDataListener eBikeDataListener:m_EBikeDataListenerList) {
                eBikeDataListener.onSuspend(suspend);
            }
        }

        @Override
        public void BikeStandStatus(BikeStandStatus bikeStandStatus) {
            for(EBikeDataListener eBikeDataListener:m_EBikeDataListenerList) {
                eBikeDataListener.BikeStandStatus(bikeStandStatus);
            }
        }

        @Override
        public void onKey(long key) {
            for(EBikeDataListener eBikeDataListener:m_EBikeDataListenerList) {
                eBikeDataListener.onKey(key);
            }
        }

        @Override
        public void resetDefaultValueComplete() {
            for(EBikeDataListener eBikeDataListener:m_EBikeDataListenerList) {
                eBikeDataListener.resetDefaultValueComplete();
            }
        }

        @Override
        public void onCtrlSW(String str) {
            for(EBikeDataListener eBikeDataListener:m_EBikeDataListenerList) {
                eBikeDataListener.onCtrlSW(str);
            }
        }

        @Override
        public void onDiagnosticInfoChanged() {
            m_EBikeDataListenerList.forEach(listener -> listener.onDiagnosticInfoChanged());
        }

        @Override
        public void onOdographChanged(long v) {
            m_EBikeDataListenerList.forEach(listener -> listener.onOdographChanged(v));
        }
    };

    /**
     * Second internal listener installed by init; it forwards to the inherited HMI listener list.
     */
    private EBikeHMIDataParserListener m_EBikeHMIDataParserListener = new EBikeHMIDataParserListener() {

        @Override
        public void onReady() {
            for(EBikeHMIDataParserListener eBikeHMIDataParserListener : m_EBikeHMIDataParserListenerList) {
                eBikeHMIDataParserListener.onReady();
            }
            // Riding-status reading starts only after all HMI listeners have heard onReady, and it
            // is skipped when ENABLE_RIDING_STATUS is false.
            readRidingStatus();     // start reading after data initialized
        }

        @Override
        public void onErrorCodeChange(ArrayList<ErrorCode> errorCodeList) {
            for(EBikeHMIDataParserListener eBikeHMIDataParserListener : m_EBikeHMIDataParserListenerList) {
                eBikeHMIDataParserListener.onErrorCodeChange(errorCodeList);
            }
        }
    };

}
