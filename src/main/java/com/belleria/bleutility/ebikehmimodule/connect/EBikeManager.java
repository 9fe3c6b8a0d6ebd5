/*
 * Singleton front end that turns app requests into commands for the bike's display unit. Most
 * calls go through a BLEDataWriterSDK2 wrapped around an EbikeBleManager, and a few raw frames go
 * straight to that manager's writeOnly. initByModule must run first, because it creates the
 * instance, the BLE manager and the writer, and wires the internal data listener into the BLE
 * manager. A throttle read is a round trip: the request turns CAN bus analysis on and arms a
 * timeout, then a reply or the timeout turns it off and notifies registered listeners.
 */
package com.belleria.bleutility.ebikehmimodule.connect;

import android.content.Context;
import android.os.Handler;

import com.belleria.ebikeutility.MyLog;
import com.belleria.bleutility.SwitchStatus;
import com.belleria.bleutility.ebikehmimodule.connect.listener.EBikeByPassModeListener;
import com.belleria.bleutility.ebikehmimodule.connect.listener.EBikeDataListener;
import com.belleria.bleutility.ebikehmimodule.connect.listener.EBikeFirmwareUpdateListener;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArrayList;

public class EBikeManager extends BaseEBikeManager {
    /**
     * Milliseconds a throttle read waits for a CAN bus reply before m_ThrottleTimeout reports an
     * error.
     */
    public static final int TIMEOUT_CAN_BUS=3000;

    protected BLEDataWriterSDK2 m_BLEDataWriterSDK2 = null;
    public static long VERSION = 1699497569;

    /**
     * Copy-on-write, so callbacks can loop over the list while listeners are added or removed;
     * adding the same listener twice makes it notified twice.
     */
    private CopyOnWriteArrayList<EBikeDataListener> m_EBikeDataListenerList = new CopyOnWriteArrayList<EBikeDataListener>();

    /**
     * Created together with the instance, so it is bound to the Looper of the thread that calls
     * initByModule, and the timeout runnable runs on that thread.
     */
    private Handler m_Handler = new Handler();
    //目前固件資料
    private FirmwareUpdateData m_FirmwareUpdateData = null;
    public static boolean DEBUG_FILE_FAIL;
    public static boolean DEBUG_RESEND;



    private EBikeManager() {}
    // 初始化EbikeManager
    public static void initByModule(Context context)
    {
        APP_CONTEXT = context.getApplicationContext();

        // Each call replaces the previous instance and builds a new BLE manager and writer, so
        // anyone holding the old instance keeps the old objects.
        INSTANCE = new EBikeManager();
        ((EBikeManager)INSTANCE).m_EbikeBleManager =  new EbikeBleManager(context);
        ((EBikeManager)INSTANCE).m_EbikeBleManager.m_ByPassModeDefault = RequestDataSDK2.byPassMode(0);
        ((EBikeManager)INSTANCE).m_EbikeBleManager.setEBikeDataListener(((EBikeManager)INSTANCE).m_EBikeDataListener);
        // The writer is built last because it wraps the BLE manager assigned just above.
        getInstance().m_BLEDataWriterSDK2 = new BLEDataWriterSDK2(((EBikeManager)INSTANCE).m_EbikeBleManager);
    }
    public static EBikeManager getInstance() {
        return (EBikeManager) INSTANCE;
    }

    //========== public
    // 註冊監聽ByPass模式資訊
    public void registerEBikeByPassModeListener(EBikeByPassModeListener listener)
    {
        m_EbikeBleManager.registerEBikeByPassModeListener(listener);
    }

    // 反註冊ByPass模式資訊
    public void unregisterEBikeByPassModeListener(EBikeByPassModeListener listener)
    {
        m_EbikeBleManager.unregisterEBikeByPassModeListener(listener);
    }

    public void registerEBikeFirmwareUpdateListener(EBikeFirmwareUpdateListener listener)
    {
        m_EbikeBleManager.registerEBikeFirmwareUpdateListener(listener);
    }

    public void unregisterEBikeFirmwareUpdateListener(EBikeFirmwareUpdateListener listener)
    {
        m_EbikeBleManager.unregisterEBikeFirmwareUpdateListener(listener);
    }

    //註冊監聽EBikeHMI資料更新
    public void registerEBikeDataListener(EBikeDataListener listener)
    {
        m_EBikeDataListenerList.add(listener);
    }

    //反註冊監聽EBikeHMI資料更新
    public void unregisterEBikeDataListener(EBikeDataListener listener)
    {
        m_EBikeDataListenerList.remove(listener);
    }

    // 寫入車輛運行最高速度
    public void setSpeedLimit(int speedLimit)
    {
        writeSPIFlash(0x168,speedLimit);
    }

    public boolean setConfig(SPIConfig config)
    {
        return m_BLEDataWriterSDK2.writeSPIConfig(config);
    }

    public void setDumpSPIFilePath(File filePath)
    {
        DumpSpi.setOutputFilePath(filePath);
    }

    public void dumpSPI(SPIType type) {
        m_BLEDataWriterSDK2.writeSpiError(type);
    }

    public void eraseSPI(SPIType type) {
        m_BLEDataWriterSDK2.eraseSPI(type);
    }

    // open ByPas mode
    public void openByPassMode() {
        m_BLEDataWriterSDK2.writeByPasMode(1);
    }

    public void readThrottleSwitch()
    {
        setCANBusAnalysis(SwitchStatus.on); //自動開啟CANBus Analysis
        m_BLEDataWriterSDK2.readThrottleSwitch();
        //CANBusAnalysis timeout then cancel
        m_Handler.postDelayed(m_ThrottleTimeout, TIMEOUT_CAN_BUS);
    }
    public void writeThrottleSwitch(SwitchStatus value)
    {
        setCANBusAnalysis(SwitchStatus.on); //自動開啟CANBus Analysis
        // Writes the new state and then reads it back, so listeners get the value the unit
        // reports.
        m_BLEDataWriterSDK2.setThrottleSwitch(value);
        m_BLEDataWriterSDK2.readThrottleSwitch();
        //CANBusAnalysis timeout then cancel
        m_Handler.postDelayed(m_ThrottleTimeout, TIMEOUT_CAN_BUS);
    }
    public void setCANBusAnalysis(SwitchStatus value)
    {
        m_BLEDataWriterSDK2.setCANBusAnalysis(value);
    }

    // close ByPas mode
    public void closeByPassMode() {
        m_BLEDataWriterSDK2.writeByPasMode(0);
    }

    /** 寫入ByPassMode資料 */
    public void writeByPassModeData(byte[] byteCDType,byte[] byteAddress,byte[] byteData){
        byte [] sendData = RequestDataSDK2.writeByPassMode(byteCDType, byteAddress, byteData);
        // Sent straight through the BLE manager instead of the writer.
        m_EbikeBleManager.writeOnly(sendData);
    }
    // 寫入SPI Flash設定
    private void writeSPIFlash(int address,int value) {
        m_BLEDataWriterSDK2.writeSPIFlash(address,value);
    }

    public ArrayList<ErrorCode> getErrorCodeList() {
        // Returns the parser's own list object, not a copy.
        return getInstance().getEBikeParser().m_ErrorProcess.errorCodeArrayList;
    }
    // 讀取韌體檔案(每8 bytes一筆)，解析版號後開啟韌體更新模式
    public boolean firmwareUpdate(UpdateType updateType,String filePath)
    {
        File file = new File(filePath);
        if (!file.exists())
        {
            MyLog.v("FirmwareUpdate","firmwareUpdate return false file.exists() ="+(file.exists())+",name="+file.getName());
            return false;
        }

        m_FirmwareUpdateData = new FirmwareUpdateData();
        m_FirmwareUpdateData.updateType = updateType;
        try (FileInputStream fileInputStream = new FileInputStream(file))
        {

            // The file is split into 8-byte chunks, and the last chunk holds only what is left;
            // for example, a 20-byte file gives chunks of 8, 8 and 4 bytes.
            byte[]buffer = new byte[8];

            int bytesRead = 0;
            while ((bytesRead = fileInputStream.read(buffer, 0, buffer.length)) != -1)
            {
                // Test hook: when set, the first chunk read is dropped and the flag is cleared, so
                // the loaded image is 8 bytes short.
                if(DEBUG_FILE_FAIL)
                {
                    DEBUG_FILE_FAIL = false;
                    continue;
                }

                byte[]byteData= Arrays.copyOfRange(buffer, 0, bytesRead);
                m_FirmwareUpdateData.updateDataByteList.add(byteData);
            }
            //parse version from .bin file
            byte []lastFWData= m_FirmwareUpdateData.updateDataByteList.get(m_FirmwareUpdateData.updateDataByteList.size()-1);
            if (this.getDeviceName().startsWith("EH02")) {
                m_FirmwareUpdateData.setFwVersionBytes(lastFWData[0], lastFWData[1], lastFWData[6]);//EH02 中央控制器的韌體需要找出版號的方式
            } else {
                m_FirmwareUpdateData.setFwVersionBytes(lastFWData);
            }

            // The loaded data is attached to the parser's firmware-update handler before the unit
            // is switched into update mode.
            m_EbikeBleManager.getEBikeParser().m_FirmwareUpdate.firmwareUpdateData = m_FirmwareUpdateData;

            openFirmwareUpdateMode();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            m_FirmwareUpdateData = null;
            MyLog.v("FirmwareUpdate","Exception");
            return false;
        }
        return true;
    }

    // open write program mode
    private void openFirmwareUpdateMode()
    {
        m_BLEDataWriterSDK2.openFirmwareUpdateMode(m_FirmwareUpdateData);
    }

    /**
     * Builds one update frame from the chunk index, size and bytes and writes it directly, without
     * going through the writer.
     */
    protected void sendFirmwareUpdateData(int index, int size, byte[] fwData)
    {
        byte []sendData = RequestDataSDK2.sendFirmwareUpdateData(index,size,fwData);

        m_EbikeBleManager.writeOnly(sendData);
    }


    protected void clearBLEQueue() {
        m_EbikeBleManager.clearBLEQueue();
    }

    /**
     * Receives throttle results from the BLE side, wired up in initByModule. Both paths cancel the
     * pending timeout and turn CAN analysis off before forwarding, so a reply that arrives in time
     * stops the timeout from also reporting an error.
     */
    protected EBikeDataListener m_EBikeDataListener = new EBikeDataListener() {
        @Override
        public void onReadThrottleListener(SwitchStatus status) {
            //timeout cancel
            m_Handler.removeCallbacks(m_ThrottleTimeout);

            //關閉CANBus Analysis
            setCANBusAnalysis(SwitchStatus.off);
            //callback
            for (EBikeDataListener listener : m_EBikeDataListenerList) {
                listener.onReadThrottleListener(status);
            }
        }

        @Override
        public void onReadThrottleError() {
            //timeout cancel
            m_Handler.removeCallbacks(m_ThrottleTimeout);

            //關閉CANBus Analysis
            setCANBusAnalysis(SwitchStatus.off);
            //callback
            for (EBikeDataListener listener : m_EBikeDataListenerList) {
                listener.onReadThrottleError();
            }
        }
    };

    /**
     * Runs when no reply came within TIMEOUT_CAN_BUS; it turns analysis off and reports
     * onReadThrottleError to each registered listener.
     */
    private Runnable m_ThrottleTimeout = new Runnable() {
        @Override
        public void run(){
            //關閉CANBus Analysis
            setCANBusAnalysis(SwitchStatus.off);

            for (EBikeDataListener listener : m_EBikeDataListenerList) {
                listener.onReadThrottleError();
            }
        }
    };
}
