/*
 * Routes Bluetooth LE connection, settings and live readings to one of two device managers, the
 * e-bike manager or the e-scooter manager, chosen by the device type stored in the current
 * connection record. init must run first: it creates the single instance, initializes both
 * managers and attaches to them one shared connection-status relay plus one data relay per
 * manager. Relayed callbacks are posted through a Handler and fanned out to listeners registered
 * here. connectData is the device now targeted and prevConnectData is the one saved by the last
 * disconnect, which reconnectPrevDevice reuses.
 */
package com.belleria.bleutility;

import android.app.Application;
import android.os.Handler;

import com.belleria.bleutility.datamodel.CommandType;
import com.belleria.bleutility.datamodel.Measurement;
import com.belleria.bleutility.datamodel.SKU;
import com.belleria.bleutility.ebikehmimodule.connect.EBikeManager;
import com.belleria.bleutility.ebikehmimodule.connect.ErrorCode;
import com.belleria.bleutility.ebikehmimodule.connect.UpdateType;
import com.belleria.bleutility.ebikehmimodule.connect.listener.EBikeFirmwareUpdateListener;
import com.belleria.bleutility.ebikehmimodule.connect.listener.EBikeHMIDataParserListener;
import com.belleria.bleutility.ebikehmimodule.connect.old.ErrorCodeType;
import com.belleria.bleutility.escooter.EScooterManager;
import com.belleria.bleutility.escooter.datamodel.BindPasswordStatus;
import com.belleria.bleutility.escooter.datamodel.ELockPasswordMatchingStatus;
import com.belleria.bleutility.escooter.datamodel.ESCruiseMode;
import com.belleria.bleutility.escooter.datamodel.ESLockStatus;
import com.belleria.bleutility.escooter.datamodel.ESSidelightDisplayMode;
import com.belleria.bleutility.escooter.datamodel.ESSpeedMode;
import com.belleria.bleutility.escooter.datamodel.ESSpeedUnit;
import com.belleria.bleutility.escooter.datamodel.ESSwitch;
import com.belleria.bleutility.escooter.datamodel.ESSystemStatus;
import com.belleria.bleutility.escooter.datamodel.FindEScooterStatus;
import com.belleria.bleutility.escooter.listener.ESHMIDataListener;
import com.belleria.bleutility.listener.HMIDataListener;
import com.belleria.bleutility.scan.BLEDeviceData;
import com.belleria.bleutility.scan.BLEScanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BLEManager
{
    public static int VERSION=47;

    /**
     * Assigned only by init, so getInstance returns null until init has run.
     */
    private static BLEManager INSTANCE;

    /**
     * The bleDeviceType of this record picks the manager in every switch below; it is replaced by
     * a fresh BLEDeviceData when the link is dropped or the type is unsupported.
     */
    private BLEDeviceData connectData=new BLEDeviceData();
    /**
     * Written by disconnect and read by reconnectPrevDevice; connect never updates it.
     */
    private BLEDeviceData prevConnectData=new BLEDeviceData();

    /**
     * Copy-on-write lists let posted runnables iterate a snapshot while listeners are added or
     * removed, even from inside a callback, without ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<BLEConnectListener> m_BLEConnectListenerList=new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<HMIDataListener> m_HMIDataListenerList=new CopyOnWriteArrayList<>();
    /**
     * The no-argument Handler binds to the Looper of the thread that calls init, so that thread
     * needs a Looper, and every relayed callback runs on it.
     */
    private Handler m_Handler=new Handler();

    /**
     * Only stored and returned by this class; setting it does not change the current link.
     */
    private SDKMode m_SDKMode=SDKMode.normal;

    private BLEManager(){
    }

    /**
     * Each call builds a new instance and rewires both managers to its relays, so listeners
     * registered on an earlier instance stop receiving events.
     */
    public static void init(Application application)
    {
        INSTANCE = new BLEManager();

        // Both managers must be initialized before their getInstance calls on the following lines.
        EBikeManager.initByModule(application);
        EScooterManager.initByModule(application);

        // The same connect relay is given to both managers, so connection-status changes from
        // either reach the same listener list.
        EBikeManager.getInstance().setBLEConnectListenerByModule(INSTANCE.m_BLEConnectListener);
        EBikeManager.getInstance().registerEBikeHMIDataParserListener(INSTANCE.m_EBikeHMIDataParserListener);

        EScooterManager.getInstance().setBLEConnectListenerByModule(INSTANCE.m_BLEConnectListener);
        EScooterManager.getInstance().registerESHMIDataListener(INSTANCE.m_ESHMIDataListener);
    }

    public static BLEManager getInstance()
    {
        return INSTANCE;
    }

    public void setSDKMode(SDKMode sdkMode){
        this.m_SDKMode=sdkMode;
    }

    public SDKMode getSDKMode(){
        return m_SDKMode;
    }

    /**
     * Synchronized so two connect calls cannot interleave the disconnect, wait and dispatch steps.
     * data.scanResult is dereferenced for both supported types, so it must be set.
     */
    public synchronized void connect(BLEDeviceData data)
    {
        //关闭扫描连接
        BLEScanner.getInstance().stopScan();

        // A request for the address already recorded returns at once, leaving the current link as
        // it is; after disconnect the record is empty, so this check never blocks a reconnect.
        if(connectData.scanResult!=null && connectData.scanResult.getDevice().getAddress().equals(data.scanResult.getDevice().getAddress()))
        {
            return;
        }

        // Stops the e-bike auto-connect scan so it does not start a competing connection.
        EBikeManager.getInstance().stopScanForAutoConnect();

        // getConnectStatus reads through the old record's type, so this check has to come before
        // connectData is overwritten.
        if(getConnectStatus()!=ConnectStatus.none)
        {
            //如果之前有连接, 先断开
            disconnect();

            // The sleep blocks the caller for 300 ms while it holds this object's monitor; if
            // interrupted, the trace is printed and the connect goes ahead anyway.
            try {
                //给些时间断开连接
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Recorded before dispatch, so getters and setters route to the new manager even while the
        // link is still being set up.
        connectData=data;
        switch (connectData.bleDeviceType)
        {
            case AEEBike:
                EBikeManager.getInstance().connectByModule(connectData.scanResult.getDevice());
                break;
            case Escooter:
                // The scooter manager also receives the model type taken from the scan record.
                EScooterManager.getInstance().connectByModule(connectData.scanResult.getDevice(),connectData.modelType);
                break;
            default:
                // An unsupported type is not kept as the current device; no connection is
                // attempted.
                connectData=new BLEDeviceData();
                break;
        }
    }

    /**
     * Saves the current record to prevConnectData even when no manager matched, so calling this
     * twice in a row leaves prevConnectData holding the empty record from the first call.
     */
    public void disconnect()
    {
        switch (connectData.bleDeviceType)
        {
            case AEEBike:
                EBikeManager.getInstance().disconnectByModule();
                break;
            case Escooter:
                EScooterManager.getInstance().disconnectByModule();
                break;
        }

        prevConnectData=connectData;
        connectData=new BLEDeviceData();
    }

    //断线或sdk模式改变可以用此方法再次连接
    public void reconnectPrevDevice(){
        if(connectData.scanResult!=null)
            disconnect();
        connect(prevConnectData);
    }

    /**
     * Delegates to the active manager's own connection state; with no matching type it reports
     * none.
     */
    public ConnectStatus getConnectStatus()
    {
        switch (connectData.bleDeviceType)
        {
            case AEEBike:
                return EBikeManager.getInstance().getConnectStatusByModule();
            case Escooter:
                return EScooterManager.getInstance().getConnectStatusByModule();
            default:
                return ConnectStatus.none;
        }
    }

    /**
     * Name and address come from the active manager, not from the scan record, and are null when
     * no supported type is recorded.
     */
    public String getDeviceName()
    {
        switch (connectData.bleDeviceType)
        {
            case AEEBike:
                return EBikeManager.getInstance().getDeviceName();
            case Escooter:
                return EScooterManager.getInstance().getDeviceName();
            default:
                return null;
        }
    }

    public String getDeviceAddress()
    {
        switch (connectData.bleDeviceType)
        {
            case AEEBike:
                return EBikeManager.getInstance().getDeviceAddress();
            case Escooter:
                return EScooterManager.getInstance().getDeviceAddress();
            default:
                return null;
        }
    }

    /**
     * Taken from the connect record as it was scanned, not read back from the device.
     */
    public SKU getSKU()
    {
        return connectData.sku;
    }

    /**
     * Each getter below reads the field the active manager has parsed; a field that has not been
     * filled yet is returned as null.
     */
    public String getSWVer()
    {
        switch (connectData.bleDeviceType)
        {
            case AEEBike:
                return EBikeManager.getInstance().getEBikeParser().eBikeHMI.swVer;
            case Escooter:
                return EScooterManager.getInstance().m_ESDataManager.esHMIData.swVersion;
            default:
                return null;
        }
    }

    /**
     * The e-bike manager takes the Measurement directly; the scooter needs its own unit enum,
     * Metric mapping to KM and Imperial to mile. A value matching neither case sends nothing.
     */
    public void setSpeedUnit(Measurement measurement)
    {
        switch (connectData.bleDeviceType)
        {
            case AEEBike:
                EBikeManager.getInstance().setUnitsOfMeasure(measurement);
                break;
            case Escooter:

                switch (measurement)
                {
                    case Metric:
                        EScooterManager.getInstance().setSpeedUnit(ESSpeedUnit.KM);
                        break;
                    case Imperial:
                        EScooterManager.getInstance().setSpeedUnit(ESSpeedUnit.mile);
                        break;
                }
                break;
        }
    }

    //单位:min
    public void setAutoPowerOffTime(int i)
    {
        switch (connectData.bleDeviceType)
        {
            case AEEBike:
                EBikeManager.getInstance().setAutoPowerOffTime(i*60);
                break;
            case Escooter:
                EScooterManager.getInstance().setAutoPowerOffTime(i);
                break;
        }
    }

    /**
     * The scooter has no separate shutdown call, so it is switched off through its system status.
     */
    public void setHMIShutDown()
    {
        switch (connectData.bleDeviceType)
        {
            case AEEBike:
                EBikeManager.getInstance().setHMIShutDown();
                break;
            case Escooter:
                EScooterManager.getInstance().setSystemStatus(ESSystemStatus.off);
                break;
        }
    }

    /**
     * The scooter takes its own switch type, converted from SwitchStatus first.
     */
    public void setLight(SwitchStatus status)
    {
        switch (connectData.bleDeviceType)
        {
            case AEEBike:
                EBikeManager.getInstance().setLightControl(status);
                break;
            case Escooter:
                ESSwitch esSwitch=SwitchStatus.convertToESSwitch(status);
                EScooterManager.getInstance().setLightControl(esSwitch);
                break;
        }
    }

    public Float getDrivingSpeedKM()
    {
        switch (connectData.bleDeviceType)
        {
            case AEEBike:
                return EBikeManager.getInstance().getEBikeParser().eBikeData.drivingSpeed;
            case Escooter:
                return EScooterManager.getInstance().m_ESDataManager.esHMIData.drivingSpeedKM;
            default:
                return null;
        }
    }

    //单位 : m
    public Long getTripDistanceM()
    {
        switch (connectData.bleDeviceType)
        {
            case AEEBike:
                return EBikeManager.getInstance().getEBikeParser().eBikeData.tripDistance;
            case Escooter:
                Float integer= EScooterManager.getInstance().m_ESDataManager.esHMIData.tripDistanceKM;
                return integer==null?null:(long)(integer*1000);
            default:
                return null;
        }
    }

    /**
     * Reverse of setSpeedUnit for the scooter: KM maps to Metric, mile to Imperial. A null unit
     * returns null, and an unmatched unit breaks out to the final return null.
     */
    public Measurement getSpeedUnit()
    {
        switch (connectData.bleDeviceType)
        {
            case AEEBike:
                return EBikeManager.getInstance().getEBikeParser().bikeStatus.measurement;
            case Escooter:
                ESSpeedUnit esSpeedUnit= EScooterManager.getInstance().m_ESDataManager.esHMIData.esSpeedUnit;

                if(esSpeedUnit==null)
                    return null;

                switch (esSpeedUnit)
                {
                    case KM:
                        return Measurement.Metric;
                    case mile:
                        return Measurement.Imperial;
                }
                break;
            default:
                return null;
        }

        return null;
    }

    public Integer getBatteryLevel()
    {
        switch (connectData.bleDeviceType)
        {
            case AEEBike:
                return EBikeManager.getInstance().getEBikeParser().eBikeBattery.batteryLevel;
            case Escooter:
                return EScooterManager.getInstance().m_ESDataManager.esHMIData.batteryLevel;
            default:
                return null;
        }
    }

    public String getSerialNumber()
    {
        switch (connectData.bleDeviceType)
        {
            case AEEBike:
                return EBikeManager.getInstance().getEBikeParser().eBikeHMI.serialNumber;
            case Escooter:
                return EScooterManager.getInstance().m_ESDataManager.esHMIData.deviceSerialNumber;
            default:
                return null;
        }
    }

    //单位 : min
    public Integer getAutoPowerOffTimeMin()
    {
        switch (connectData.bleDeviceType)
        {
            case AEEBike:
                return EBikeManager.getInstance().getEBikeParser().eBikeHMI.shutDownTimer==null?null:(int) (EBikeManager.getInstance().getEBikeParser().eBikeHMI.shutDownTimer/60);
            case Escooter:
                return EScooterManager.getInstance().m_ESDataManager.esHMIData.autoPowerOffTime;
            default:
                return null;
        }
    }

    /**
     * E-bike only; every other type, the scooter included, gets null.
     */
    public String getHWVer()
    {
        switch (connectData.bleDeviceType)
        {
            case AEEBike:
                return EBikeManager.getInstance().getEBikeParser().eBikeHMI.hwVer;
            default:
                return null;
        }
    }



    /**
     * Only the e-bike receives a speed limit; for any other type the call does nothing.
     */
    public void setSpeedLimit(int i)
    {
        switch (connectData.bleDeviceType)
        {
            case AEEBike:
                EBikeManager.getInstance().setSpeedLimit(i);
                break;
        }
    }

    public Float getSpeedLimit()
    {
        switch (connectData.bleDeviceType)
        {
            case AEEBike:
                return EBikeManager.getInstance().getEBikeParser().eBikeController.speedLimit;
            default:
                return null;
        }
    }

    public Integer getAssistMode(){
        switch (connectData.bleDeviceType){
            case AEEBike:
                return EBikeManager.getInstance().getEBikeParser().eBikeData.assistMode;
            default:
                return null;
        }
    }

    public Integer getAssistModeNum(){
        switch (connectData.bleDeviceType){
            case AEEBike:
                return EBikeManager.getInstance().getEBikeParser().eBikeController.assistModeNum;
            default:
                return null;
        }
    }

    /**
     * Non-e-bike devices get false without any update being attempted; for an e-bike the result is
     * whatever the manager's HMI update returns.
     */
    public Boolean firmwareUpdateHMI(String filePath)
    {
        switch (connectData.bleDeviceType)
        {
            case AEEBike:
                return EBikeManager.getInstance().firmwareUpdate(UpdateType.hmi, filePath);
            default:
                return false;
        }
    }

    public String getModelNumber()
    {
        switch (connectData.bleDeviceType)
        {
            case AEEBike:
                return EBikeManager.getInstance().getEBikeParser().eBikeHMI.modelNumber;
            default:
                return null;
        }
    }

    public Long getODOMeter()
    {
        switch (connectData.bleDeviceType)
        {
            case AEEBike:
                return EBikeManager.getInstance().getEBikeParser().eBikeData.odometer;
            default:
                return null;
        }
    }

    /**
     * The serial is stored in two halves and concatenated. A missing half counts as empty, so
     * "AB12" with a null second half gives "AB12"; null is returned only when both halves are
     * null.
     */
    public String getControllerSerialNumber()
    {
        switch (connectData.bleDeviceType)
        {
            case AEEBike:
                String s1= EBikeManager.getInstance().getEBikeParser().eBikeController.controllerSerial1;
                String s2=EBikeManager.getInstance().getEBikeParser().eBikeController.controllerSerial2;

                if(s1==null && s2==null)
                    return null;

                if(s1==null)
                    s1="";

                if(s2==null)
                    s2="";

                return s1+s2;
            default:
                return null;
        }
    }

    public String getControllerSWVer()
    {
        switch (connectData.bleDeviceType)
        {
            case AEEBike:
                return EBikeManager.getInstance().getEBikeParser().eBikeController.controllerSWVer;
            default:
                return null;
        }
    }

    public String getControllerHWVer()
    {
        switch (connectData.bleDeviceType)
        {
            case AEEBike:
                return EBikeManager.getInstance().getEBikeParser().eBikeController.controllerHWVer;
            default:
                return null;
        }
    }

    /**
     * A negative count is treated as unknown, so -1 reports null just like a missing value.
     */
    public Integer getBatteryChargeCount()
    {
        switch (connectData.bleDeviceType)
        {
            case AEEBike:
                Integer i=EBikeManager.getInstance().getEBikeParser().eBikeBattery.chargeCount;
                return i==null||i<0?null:i;

            default:
                return null;
        }
    }

    /**
     * Same two-half concatenation as the controller serial: null only when both halves are
     * missing.
     */
    public String getBatterySerialNumber()
    {
        switch (connectData.bleDeviceType)
        {
            case AEEBike:
                String s1= EBikeManager.getInstance().getEBikeParser().eBikeBattery.batterySerial1;
                String s2=EBikeManager.getInstance().getEBikeParser().eBikeBattery.batterySerial2;

                if(s1==null && s2==null)
                    return null;

                if(s1==null)
                    s1="";

                if(s2==null)
                    s2="";

                return s1+s2;

            default:
                return null;
        }
    }

    public String getBatteryHWVer()
    {
        switch (connectData.bleDeviceType)
        {
            case AEEBike:
                return EBikeManager.getInstance().getEBikeParser().eBikeBattery.batteryHWVer;
            default:
                return null;
        }
    }

    public String getBatterySWVer()
    {
        switch (connectData.bleDeviceType)
        {
            case AEEBike:
                return EBikeManager.getInstance().getEBikeParser().eBikeBattery.batterySWVer;
            default:
                return null;
        }
    }

    public SwitchStatus getWalkMode()
    {
        switch (connectData.bleDeviceType)
        {
            case AEEBike:
                return EBikeManager.getInstance().getEBikeParser().eBikeData.walkMode;
            default:
                return null;
        }
    }

    /**
     * Returns the parser's own list reference; this method makes no copy, so callers see later
     * updates and must not modify it.
     */
    public ArrayList<ErrorCode> getErrorCodeList()
    {
        switch (connectData.bleDeviceType)
        {
            case AEEBike:
                return EBikeManager.getInstance().getEBikeParser().errorReport.errorCodeArrayList;
            default:
                return null;
        }
    }

    /**
     * Returns the parser's own map, grouped by error type; no copy is made here.
     */
    public HashMap<ErrorCodeType, ArrayList<ErrorCode>> getErrorCodeMap()
    {
        switch (connectData.bleDeviceType)
        {
            case AEEBike:
                return EBikeManager.getInstance().getEBikeParser().errorReport.errorCodeArrayMap;
            default:
                return null;
        }
    }

    /**
     * This and the following scooter commands are no-ops for an e-bike and for any unmatched type.
     */
    public void setFindEScooter(FindEScooterStatus status)
    {
        switch (connectData.bleDeviceType)
        {
            case AEEBike:
                break;
            case Escooter:
                EScooterManager.getInstance().setFindEScooter(status);
                break;
        }
    }

    public void setSidelightDisplayMode(ESSidelightDisplayMode esSidelightDisplayMode)
    {
        switch (connectData.bleDeviceType)
        {
            case AEEBike:
                break;
            case Escooter:
                // The sidelight mode is sent through the scooter manager's flashlight call.
                EScooterManager.getInstance().setFlashlightDisplayMode(esSidelightDisplayMode);
                break;
        }
    }

    /**
     * Only sends the read request; nothing is returned here, and the stored value is read through
     * the matching getter.
     */
    public void readFlashlightDisplayMode()
    {
        switch (connectData.bleDeviceType)
        {
            case AEEBike:
                break;
            case Escooter:
                EScooterManager.getInstance().readFlashlightDisplayMode();
                break;
        }
    }

    public void setCruiseMode(ESCruiseMode esCruiseMode)
    {
        switch (connectData.bleDeviceType)
        {
            case AEEBike:
                break;
            case Escooter:
                EScooterManager.getInstance().setCruiseMode(esCruiseMode);
                break;
        }
    }

    public void readCruiseMode(){
        switch (connectData.bleDeviceType)
        {
            case AEEBike:
                break;
            case Escooter:
                EScooterManager.getInstance().readCruiseMode();
                break;
        }
    }

    public void setSpeedMode(ESSpeedMode esSpeedMode)
    {
        switch (connectData.bleDeviceType)
        {
            case AEEBike:
                break;
            case Escooter:
                EScooterManager.getInstance().setSpeedMode(esSpeedMode);
                break;
        }
    }

    public void readLightStatus()
    {
        switch (connectData.bleDeviceType)
        {
            case AEEBike:
                break;
            case Escooter:
                EScooterManager.getInstance().readLightControl();
                break;
        }
    }

    /**
     * The password is passed through unchanged; the outcome is not returned by this call.
     */
    public void bindPassword(String password)
    {
        switch (connectData.bleDeviceType)
        {
            case AEEBike:
                break;
            case Escooter:
                EScooterManager.getInstance().bindPassword(password);
                break;
        }
    }

    public void unbindPassword()
    {
        switch (connectData.bleDeviceType)
        {
            case AEEBike:
                break;
            case Escooter:
                EScooterManager.getInstance().unbindPassword();
                break;
        }
    }

    public void checkPassword(String password)
    {
        switch (connectData.bleDeviceType)
        {
            case AEEBike:
                break;
            case Escooter:
                EScooterManager.getInstance().checkPassword(password);
                break;
        }
    }

    public void readBindingStatus()
    {
        switch (connectData.bleDeviceType)
        {
            case AEEBike:
                break;
            case Escooter:
                EScooterManager.getInstance().readBindingStatus();
                break;
        }
    }

    /**
     * The lock change is forwarded together with the password; the lock state is later read
     * through getESLockStatus.
     */
    public void setESLockStatus(String password, ESLockStatus esLockStatus)
    {
        switch (connectData.bleDeviceType)
        {
            case AEEBike:
                break;
            case Escooter:
                EScooterManager.getInstance().setESLockStatus(password,esLockStatus);
                break;
        }
    }

    /**
     * Voltage in millivolts and current in amperes exist only for the scooter; the e-bike
     * explicitly gets null.
     */
    public Integer getBatteryVoltageMV()
    {
        switch (connectData.bleDeviceType)
        {
            case AEEBike:
                return null;
            case Escooter:
                return EScooterManager.getInstance().m_ESDataManager.esHMIData.batteryVoltageMV;
            default:
                return null;
        }
    }

    public Float getBatteryCurrentA()
    {
        switch (connectData.bleDeviceType)
        {
            case AEEBike:
                return null;
            case Escooter:
                return EScooterManager.getInstance().m_ESDataManager.esHMIData.batteryCurrentA;
            default:
                return null;
        }
    }

    /**
     * The e-bike range is widened to float after a null check; the scooter value is returned as
     * stored.
     */
    public Float getRemainDistanceKM()
    {
        switch (connectData.bleDeviceType)
        {
            case AEEBike:
                return EBikeManager.getInstance().getEBikeParser().eBikeData.driveRange==null?null:(float) EBikeManager.getInstance().getEBikeParser().eBikeData.driveRange;
            case Escooter:
                return EScooterManager.getInstance().m_ESDataManager.esHMIData.remainDistanceKM;
            default:
                return null;
        }
    }

    /**
     * For the e-bike this is the main light state held in the HMI data.
     */
    public SwitchStatus getLightStatus()
    {
        switch (connectData.bleDeviceType)
        {
            case AEEBike:
                return EBikeManager.getInstance().getEBikeParser().eBikeHMI.mainLightStatus;
            case Escooter:
                return EScooterManager.getInstance().m_ESDataManager.esHMIData.lightStatus;
            default:
                return null;
        }
    }

    public ESSidelightDisplayMode getESSidelightDisplayMode()
    {
        switch (connectData.bleDeviceType)
        {
            case AEEBike:
                return null;
            case Escooter:
                return EScooterManager.getInstance().m_ESDataManager.esHMIData.esSidelightDisplayMode;
            default:
                return null;
        }
    }

    public ESLockStatus getESLockStatus()
    {
        switch (connectData.bleDeviceType)
        {
            case AEEBike:
                return null;
            case Escooter:
                return EScooterManager.getInstance().m_ESDataManager.esHMIData.esLockStatus;
            default:
                return null;
        }
    }

    public FindEScooterStatus getFindEScooterStatus()
    {
        switch (connectData.bleDeviceType)
        {
            case AEEBike:
                return null;
            case Escooter:
                return EScooterManager.getInstance().m_ESDataManager.esHMIData.findEScooterStatus;
            default:
                return null;
        }
    }

    public ESSpeedMode getESSpeedMode()
    {
        switch (connectData.bleDeviceType)
        {
            case AEEBike:
                return null;
            case Escooter:
                return EScooterManager.getInstance().m_ESDataManager.esHMIData.esSpeedMode;

            default:
                return null;
        }
    }

    public ESCruiseMode getESCruiseMode()
    {
        switch (connectData.bleDeviceType)
        {
            case AEEBike:
                return null;
            case Escooter:
                return EScooterManager.getInstance().m_ESDataManager.esHMIData.esCruiseMode;
            default:
                return null;
        }
    }

    /**
     * Read from the connect record as scanned, not from the device.
     */
    public ModelType getConnectModelType()
    {
        return connectData.modelType;
    }





    /**
     * Shared by both managers; each status change is posted to the Handler so registered listeners
     * run on its Looper thread, in registration order.
     */
    private BLEConnectListener m_BLEConnectListener = new BLEConnectListener() {
        @Override
        public void onConnectStatusChange(ConnectStatus status, Integer gattStatus) {
            m_Handler.post(() -> {
                for(BLEConnectListener listener:m_BLEConnectListenerList)
                {
                    listener.onConnectStatusChange(status,gattStatus);
                }
            });

        }
    };

    /**
     * Despite the name, listeners added here receive events from both the e-bike and scooter
     * relays. Adding the same listener twice makes it fire twice, and remove drops one occurrence.
     */
    public void registerESHMIDataListener(HMIDataListener listener) {
        m_HMIDataListenerList.add(listener);
    }

    public void unregisterESHMIDataListener(HMIDataListener listener) {
        m_HMIDataListenerList.remove(listener);
    }

    /**
     * The same duplicate rule applies: each add is one more notification per status change.
     */
    public void registerBLEConnectListener(BLEConnectListener listener)
    {
        m_BLEConnectListenerList.add(listener);
    }

    public void unregisterBLEConnectListener(BLEConnectListener listener)
    {
        m_BLEConnectListenerList.remove(listener);
    }

    /**
     * Forwarded only if an e-bike is the current device at call time; registering before
     * connecting, or while a scooter is connected, does nothing.
     */
    public void registerEBikeFirmwareUpdateListener(EBikeFirmwareUpdateListener listener)
    {
        switch (connectData.bleDeviceType)
        {
            case AEEBike:
                EBikeManager.getInstance().registerEBikeFirmwareUpdateListener(listener);
                break;
        }
    }

    /**
     * Also depends on the current type, so unregistering after switching to a scooter leaves the
     * listener registered in the e-bike manager.
     */
    public void unregisterEBikeFirmwareUpdateListener(EBikeFirmwareUpdateListener listener)
    {
        switch (connectData.bleDeviceType)
        {
            case AEEBike:
                EBikeManager.getInstance().unregisterEBikeFirmwareUpdateListener(listener);
                break;
        }
    }

    /**
     * Relays e-bike parser events onto the Handler thread and into the shared listener list.
     */
    private EBikeHMIDataParserListener m_EBikeHMIDataParserListener=new EBikeHMIDataParserListener()
    {
        @Override
        public void onReady() {
            m_Handler.post(() -> {
                for(HMIDataListener listener:m_HMIDataListenerList)
                {
                    listener.onReady();
                }
            });
        }

        @Override
        public void onErrorCodeChange(ArrayList<ErrorCode> arrayList, HashMap<ErrorCodeType, ArrayList<ErrorCode>> codeArrayMap) {
            m_Handler.post(() -> {
                for(HMIDataListener listener:m_HMIDataListenerList)
                {
                    listener.onErrorCodeChange(arrayList,codeArrayMap);
                }
            });
        }

        @Override
        public void onMainLightStatusChange(SwitchStatus switchStatus) {
            // The e-bike main light is reported through the same onLightStatusChange as the
            // scooter light, so a listener can only tell the source from the current device type.
            m_Handler.post(()->m_HMIDataListenerList.forEach(listener -> listener.onLightStatusChange(switchStatus)));
        }

        @Override
        public void onWalkModeChange(SwitchStatus switchStatus) {
            m_Handler.post(()->m_HMIDataListenerList.forEach(listener -> listener.onWalkModeChange(switchStatus)));
        }
    };

    //Data change listener
    private ESHMIDataListener m_ESHMIDataListener=new ESHMIDataListener()
    {
        @Override
        public void onReady() {
            super.onReady();

            m_Handler.post(() -> {
                for(HMIDataListener listener:m_HMIDataListenerList)
                {
                    listener.onReady();
                }
            });
        }

        @Override
        public void onFindEScooterStatusChange(FindEScooterStatus findEScooterStatus) {
            super.onFindEScooterStatusChange(findEScooterStatus);

            m_Handler.post(() -> {
                for(HMIDataListener listener:m_HMIDataListenerList)
                {
                    listener.onFindEScooterStatusChange(findEScooterStatus);
                }
            });
        }

        @Override
        public void onESCruiseMode(ESCruiseMode esCruiseMode) {
            super.onESCruiseMode(esCruiseMode);

            m_Handler.post(() -> {
                for(HMIDataListener listener:m_HMIDataListenerList)
                {
                    listener.onESCruiseMode(esCruiseMode);
                }
            });
        }

        @Override
        public void onESSpeedUnitChange(ESSpeedUnit esSpeedUnit) {
            super.onESSpeedUnitChange(esSpeedUnit);

            // Listeners receive a Measurement, not the scooter unit; if conversion gives null, no
            // callback is posted at all.
            Measurement measurement= ESSpeedUnit.convertToMeasurement(esSpeedUnit);

            if(measurement==null)
                return;

            m_Handler.post(() -> {
                for(HMIDataListener listener:m_HMIDataListenerList)
                {
                    listener.onMeasurementChange(measurement);
                }
            });
        }

        @Override
        public void onESSpeedModeChange(ESSpeedMode esSpeedMode) {
            super.onESSpeedModeChange(esSpeedMode);

            m_Handler.post(() -> {
                for(HMIDataListener listener:m_HMIDataListenerList)
                {
                    listener.onESSpeedModeChange(esSpeedMode);
                }
            });
        }

        @Override
        public void onESLockStatusChange(ESLockStatus esLockStatus) {
            super.onESLockStatusChange(esLockStatus);

            m_Handler.post(()->m_HMIDataListenerList.forEach(listener -> listener.onESLockStatusChange(esLockStatus)));
        }

        @Override
        public void onESSidelightDisplayModeChange(ESSidelightDisplayMode esSidelightDisplayMode) {
            super.onESSidelightDisplayModeChange(esSidelightDisplayMode);

            m_Handler.post(()->m_HMIDataListenerList.forEach(listener -> listener.onESSidelightDisplayModeChange(esSidelightDisplayMode)));
        }

        @Override
        public void onLightStatusChange(SwitchStatus switchStatus) {
            super.onLightStatusChange(switchStatus);

            m_Handler.post(()->m_HMIDataListenerList.forEach(listener -> listener.onLightStatusChange(switchStatus)));
        }

        @Override
        public void onBindPasswordStatusChange(BindPasswordStatus esBindPasswordStatus) {
            super.onBindPasswordStatusChange(esBindPasswordStatus);

            m_Handler.post(()->m_HMIDataListenerList.forEach(listener -> listener.onBindPasswordStatusChange(esBindPasswordStatus)));
        }

        @Override
        public void onELockPasswordMatchingStatusChanged(ELockPasswordMatchingStatus esLockPasswordMatchingStatus) {
            super.onELockPasswordMatchingStatusChanged(esLockPasswordMatchingStatus);

            m_Handler.post(()->m_HMIDataListenerList.forEach(listener -> listener.onELockPasswordMatchingStatusChanged(esLockPasswordMatchingStatus)));
        }

        @Override
        public void onCommandResponse(CommandType commandType) {
            super.onCommandResponse(commandType);

            // Command acknowledgements are relayed with only their CommandType; listeners match
            // the type to the request they sent.
            m_Handler.post(()->m_HMIDataListenerList.forEach(listener -> listener.onCommandResponse(commandType)));
        }
    };
}
