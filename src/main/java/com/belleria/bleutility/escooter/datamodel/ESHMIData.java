/*
 * Holds the last decoded scooter state and updates it from incoming frames. parser reads an id at
 * offset 0 through ByteParser and dispatches 171 to a telemetry decoder, 102 to a register decoder
 * and 103 to an acknowledgement check; other ids are ignored. The 171 decoder reports a value to
 * the listener only when it differs from the stored one, while the 102 decoder reports some
 * registers on every frame and stores others silently. Every field stays null until a frame sets
 * it, and events are only raised once a listener has been set.
 */
package com.belleria.bleutility.escooter.datamodel;

import com.belleria.bleutility.ByteParser;
import com.belleria.bleutility.ByteParserH2L;
import com.belleria.bleutility.ByteUtils;
import com.belleria.bleutility.ModelType;
import com.belleria.ebikeutility.MyLog;
import com.belleria.bleutility.SwitchStatus;
import com.belleria.bleutility.datamodel.CommandType;
import com.belleria.bleutility.escooter.EScooterManager;
import com.belleria.bleutility.escooter.listener.ESHMIDataListener;

public class ESHMIData {
    private ESHMIDataListener m_ESHMIDataListener = null;

    public Float drivingSpeedKM = null;
    public Integer batteryVoltageMV = null;
    public Float batteryCurrentA = null;
    public Integer batteryLevel = null;
    public Float tripDistanceKM = null;
    public Float remainDistanceKM = null;
    public SwitchStatus lightStatus = null;
    public ESSidelightDisplayMode esSidelightDisplayMode = null;
    public ESLockStatus esLockStatus = null;
    public ESSpeedMode esSpeedMode = null;
    public String deviceSerialNumber = null;
    public FindEScooterStatus findEScooterStatus = null;
    public ESCruiseMode esCruiseMode = null;
    public ESSpeedUnit esSpeedUnit = null;
    public Integer autoPowerOffTime = null;
    public String swVersion = null;
    public BindPasswordStatus bindPasswordStatus = null;

    /**
     * Frames whose id is not 102, 103 or 171 leave all fields unchanged and raise no event.
     */
    public void parser(byte[] data) {
        int cmdId = ByteParser.getIntValue(17, 0, data);

        switch (cmdId) {
            case 102:
                parserPager102(data);
                break;
            case 103:
                parserPager103(data);
                break;
            case 171:
                parserPage171(data);
                break;
        }
    }

    public void setESHMIDataListener(ESHMIDataListener m_ESHMIDataListener) {
        this.m_ESHMIDataListener = m_ESHMIDataListener;
    }

    /**
     * Register frame: the two address bytes at offsets 1 and 2 select an ESRegFuncType, whose
     * dataLen decides how many bytes are copied starting at offset 4. Example: address bytes E0 06
     * select findEScooter, so two bytes from offsets 4 and 5 become contents.
     */
    private void parserPager102(byte[] data) {
        byte[] addr = new byte[2];
        System.arraycopy(data, 1, addr, 0, addr.length);

        byte[] contents;
        ESRegFuncType regFuncType = ESRegFuncType.convert2RegFuncType(addr);
        contents = new byte[regFuncType.dataLen];
        System.arraycopy(data, 4, contents, 0, contents.length);

        // findEScooter, cruiseMode, eLockBindStatus and eLockPasswordMatchingStatus notify on
        // every frame, even when unchanged; speedUnit, autoPowerOffTime, flashlightDisplayMode and
        // lightControl only update fields, and the remaining registers are ignored.
        switch (regFuncType) {
            case findEScooter:
                // Each two-byte register value is read as one integer from contents indices 0
                // through 1 before conversion.
                findEScooterStatus = FindEScooterStatus.convert(ByteParserH2L.convertToInt(contents, 0, 1));

                if (m_ESHMIDataListener != null) {
                    m_ESHMIDataListener.onFindEScooterStatusChange(findEScooterStatus);
                }

                break;
            case eLockStatus:
                break;
            case systemStatus:
                break;
            case speedUnit:
                esSpeedUnit = ESSpeedUnit.convert(ByteParserH2L.convertToInt(contents, 0, 1));
                break;
            case speedMode:
                break;
            case cruiseMode:
                esCruiseMode = ESCruiseMode.convert(ByteParserH2L.convertToInt(contents, 0, 1));

                if (m_ESHMIDataListener != null) {
                    m_ESHMIDataListener.onESCruiseMode(esCruiseMode);
                }

                break;
            case swVersion:
                break;
            case autoPowerOffTime:
                autoPowerOffTime = ByteParserH2L.convertToInt(contents, 0, 1);
                break;
            case flashlightDisplayMode:
                esSidelightDisplayMode = ESSidelightDisplayMode.convert(ByteParserH2L.convertToInt(contents, 0, 1));
                break;
            case lightControl:
                lightStatus = SwitchStatus.convert(ByteParserH2L.convertToInt(contents, 0, 1));
                MyLog.v("lightControl=" + ByteUtils.bytesToHexSpace(contents));
                break;
            case deviceSerialNumber:
                deviceSerialNumber = ByteParser.convertFullSerialNumber(contents);
                break;
            case eLockBindStatus:
                bindPasswordStatus = BindPasswordStatus.convert(ByteParserH2L.convertToInt(contents, 0, 1));

                if (m_ESHMIDataListener != null) m_ESHMIDataListener.onBindPasswordStatusChange(bindPasswordStatus);

                break;
            case eLockPassword:
                break;
            case eLockPasswordMatchingStatus:
                // This result is not stored in a field, only reported, and it is null for any
                // value other than 0 or 1.
                ELockPasswordMatchingStatus eLockPasswordMatchingStatus = ELockPasswordMatchingStatus.convert(ByteParserH2L.convertToInt(contents, 0, 1));

                if (m_ESHMIDataListener != null) m_ESHMIDataListener.onELockPasswordMatchingStatusChanged(eLockPasswordMatchingStatus);

                break;
        }
    }

    private void parserPager103(byte[] data) {
        byte[] addr = new byte[2];

        // Acknowledgement frames must be exactly five bytes; here the address sits at offsets 2
        // and 3, one byte later than in 102 frames.
        if (data.length != 5) {
            return;
        }

        System.arraycopy(data, 2, addr, 0, addr.length);
        ESRegFuncType esRegFuncType = ESRegFuncType.convert2RegFuncType(addr);

        // Only an acknowledgement for the bind-status register is reported, as a
        // writeBindingStatus response; others are dropped.
        if (esRegFuncType == ESRegFuncType.eLockBindStatus) {
            if (m_ESHMIDataListener != null) m_ESHMIDataListener.onCommandResponse(CommandType.writeBindingStatus);
        }
    }

    /**
     * Joins three integers, taken from index pairs 0 through 1, 2 through 3 and 4 through 5, with
     * dots, so it needs at least six bytes, which matches the swVersion register's dataLen.
     */
    private String parserSWVersion(byte[] data) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(ByteParserH2L.convertToInt(data, 0, 1));
        stringBuilder.append(".");
        stringBuilder.append(ByteParserH2L.convertToInt(data, 2, 3));
        stringBuilder.append(".");
        stringBuilder.append(ByteParserH2L.convertToInt(data, 4, 5));

        return stringBuilder.toString();
    }

    private void parserPage171(byte[] data) {
        // Raw speed is in tenths: a raw 253 becomes 25.3.
        drivingSpeedKM = ByteParser.getIntValue(18, 1, data) * 0.1f;
        batteryVoltageMV = ByteParser.getIntValue(18, 3, data);
        batteryCurrentA = ByteParser.getIntValue(34, 5, data) * 0.1f;
        batteryLevel = ByteParser.getIntValue(17, 7, data);

        // On AES and PES models a level of 99 or more is shown as 100; for example, 99 becomes
        // 100.
        if ((EScooterManager.getInstance().getModelType() == ModelType.AES || EScooterManager.getInstance().getModelType() == ModelType.PES) && batteryLevel >= 99) {
            batteryLevel = 100;
        }

        // Trip distance is also in tenths: a raw 120 becomes 12.0.
        tripDistanceKM = ByteParser.getIntValue(18, 8, data) * 0.1f;
        ByteParser.getIntValue(18, 10, data);
        // Integer arithmetic runs before the float conversion: a level of 55 gives 55 * 60 = 3300,
        // then 3300 / 100 = 33, so 33.0; the fraction is truncated and 100 gives 60.0.
        remainDistanceKM = (batteryLevel * 60 / (100)) * 1.0f;

        // The value at offset 12 feeds lightStatus; a listener event fires only when it differs
        // from the stored value, including the first frame after construction, when the stored
        // value is null.
        SwitchStatus lockStatus = SwitchStatus.convert(ByteParser.getIntValue(17, 12, data));
        if (lightStatus != lockStatus) {
            lightStatus = lockStatus;

            if (m_ESHMIDataListener != null) {
                m_ESHMIDataListener.onLightStatusChange(lockStatus);
            }
        }

        // Offsets 13 to 16 follow the same compare, store, then notify pattern for sidelight mode,
        // lock state, speed mode and speed unit.
        ESSidelightDisplayMode tmpESSidelightDisplayMode = ESSidelightDisplayMode.convert(ByteParser.getIntValue(17, 13, data));
        if (esSidelightDisplayMode != tmpESSidelightDisplayMode) {
            esSidelightDisplayMode = tmpESSidelightDisplayMode;

            if (m_ESHMIDataListener != null) {
                m_ESHMIDataListener.onESSidelightDisplayModeChange(tmpESSidelightDisplayMode);
            }
        }

        // ESLockStatus.convert returns null for values other than 0 and 1, so an unknown byte is
        // stored as null and is reported if the previous value was non-null.
        ESLockStatus tmpESLockStatus = ESLockStatus.convert(ByteParser.getIntValue(17, 14, data));
        if (esLockStatus != tmpESLockStatus) {
            esLockStatus = tmpESLockStatus;

            if (m_ESHMIDataListener != null) {
                m_ESHMIDataListener.onESLockStatusChange(tmpESLockStatus);
            }
        }

        ESSpeedMode tmpSpeedMode = ESSpeedMode.convert(ByteParser.getIntValue(17, 15, data));
        if (tmpSpeedMode != esSpeedMode) {
            esSpeedMode = tmpSpeedMode;

            if (m_ESHMIDataListener != null) {
                m_ESHMIDataListener.onESSpeedModeChange(tmpSpeedMode);
            }
        }

        ESSpeedUnit tmpESSpeedUnit = ESSpeedUnit.convert(ByteParser.getIntValue(17, 16, data));
        if (tmpESSpeedUnit != esSpeedUnit) {
            esSpeedUnit = tmpESSpeedUnit;

            if (m_ESHMIDataListener != null) {
                m_ESHMIDataListener.onESSpeedUnitChange(tmpESSpeedUnit);
            }
        }
    }
}
