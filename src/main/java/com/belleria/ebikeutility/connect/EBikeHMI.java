/*
 * Holds the state read from the display unit: light states, identity strings, key state, speed
 * unit, anti-theft mode and error codes, filled in mostly by EBikeParser. parserAllLightStatus
 * splits one flash block into the separate light fields. setKeyStatus records the new key state
 * and whether it differs from the previous one. setFirmType derives the controller type from
 * modelNumber, so modelNumber has to be set before it runs.
 */
package com.belleria.ebikeutility.connect;

import com.belleria.bleutility.SwitchStatus;
import com.belleria.ebikeutility.ByteUtils;
import com.belleria.ebikeutility.command.datamodel.AntiTheftMode;
import com.belleria.ebikeutility.command.datamodel.EbiiErrorCodeSet;
import com.belleria.ebikeutility.command.datamodel.KeyStatus;
import com.belleria.ebikeutility.command.datamodel.LaserStatus;
import com.belleria.ebikeutility.command.datamodel.RingLightStatus;
import com.belleria.ebikeutility.command.datamodel.SideLightControlStatus;
import com.belleria.ebikeutility.command.datamodel.SideLightStatus;
import com.belleria.ebikeutility.command.datamodel.SidelightColorSet;
import com.belleria.ebikeutility.command.datamodel.SpeedUnit;
import com.belleria.ebikeutility.command.datamodel.TaillightStatus;

import java.util.LinkedHashMap;

public class EBikeHMI {
    /**
     * Null until a status has been read; convertToMap turns null into an empty string.
     */
    public SwitchStatus mainLightStatus = null;

    //SideLightControlStatus
    public SideLightControlStatus sideLightControlStatus;
    public SideLightStatus sideLightStatus;

    //RingLightStatus
    public RingLightStatus ringLightStatus;
    public TaillightStatus taillightStatus;
    public LaserStatus laserStatus;
    public String serialNumber = null;
    public String modelNumber = null;
    public String swVer = null, hwVer = null, firmVer = null;
    public String fullSerialNumber, iccid;
    public Long shutDownTimer = null;
    /**
     * Stays mpf until setFirmType picks another type from modelNumber.
     */
    protected ControllerType m_ControllerType = ControllerType.mpf;//預設為MPF
    public SidelightColorSet sidelightColorSet = new SidelightColorSet();
    public EbiiErrorCodeSet ebiiErrorCodeSet = new EbiiErrorCodeSet();
    public KeyStatus keyStatus = null;
    public SpeedUnit speedUnit = null;
    public AntiTheftMode antiTheftMode = null;
    public Integer lightPowerConsumptionMA = null;

    //local
    protected boolean keyStatusChange = false;

    /**
     * Keys keep insertion order; only mainLightStatus is null-guarded, while the string fields go
     * in as they are, null included.
     */
    protected LinkedHashMap<String, String> convertToMap() {
        LinkedHashMap<String, String> outputData = new LinkedHashMap<>();
        outputData.put("mainLightStatus", mainLightStatus == null ? "" : mainLightStatus.name());
        outputData.put("serialNumber", serialNumber);
        outputData.put("modelNumber", modelNumber);
        outputData.put("swVer", swVer);
        outputData.put("hwVer", hwVer);
        outputData.put("firmVer", firmVer);

        return outputData;
    }

    /**
     * Decides by the fifth character (index 4): for "XXXXL1" the type becomes lishui, while 'M',
     * any unknown letter and names of four characters or fewer all give mpf. modelNumber must be
     * non-null here.
     */
    protected void setFirmType() {
        if (modelNumber.length() > 4) {
            String firmType = modelNumber.substring(4, 5);
            switch (firmType) {
                case "A":
                    m_ControllerType = ControllerType.asi;
                    break;
                case "D":
                    m_ControllerType = ControllerType.darfon;
                    break;
                case "G":
                    m_ControllerType = ControllerType.sbc;
                    break;
                case "L":
                    m_ControllerType = ControllerType.lishui;
                    break;
                case "M":
                default:
                    m_ControllerType = ControllerType.mpf;
            }
        } else {
            m_ControllerType = ControllerType.mpf;
        }
    }

    /**
     * Reads five two-byte fields at offsets 0, 8, 10, 12 and 14, so data needs at least 16 bytes;
     * bytes 2 to 7 are not read here.
     */
    public void parserAllLightStatus(byte[] data) {
        sideLightControlStatus = SideLightControlStatus.convert2SideLightControlStatus(ByteUtils.copyByte(data, 0, 2));
        sideLightStatus = SideLightStatus.convert2SideLightStatus(ByteUtils.copyByte(data, 8, 2));
        ringLightStatus = RingLightStatus.convert2RingLightStatus(ByteUtils.copyByte(data, 10, 2));
        taillightStatus = TaillightStatus.convert2TaillightStatus(ByteUtils.copyByte(data, 12, 2));
        laserStatus = LaserStatus.convert2HeadlightStatus(ByteUtils.copyByte(data, 14, 2));
    }

    /**
     * Compares with == against the stored value; the first non-null value after the initial null
     * counts as a change, and an unchanged value leaves keyStatus as is and clears the flag.
     */
    public void setKeyStatus(KeyStatus keyStatus) {
        if (this.keyStatus == keyStatus) {
            this.keyStatusChange = false;
        } else {
            this.keyStatusChange = true;
            this.keyStatus = keyStatus;
        }
    }

    private ControllerType checkSBC(String swVersion) {
        String tmp[] = swVersion.split("\\.");
        if (tmp.length == 2) {
            if (tmp[0].equals("5") || tmp[0].equals("0")) {
                return ControllerType.sbc;
            }
        }
        return null;
    }
}
