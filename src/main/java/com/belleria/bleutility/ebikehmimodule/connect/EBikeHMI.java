/*
 * Plain holder of the display unit's status and identity values, with helpers that export six of
 * them as an ordered string map and infer the controller type from the software version.
 */
package com.belleria.bleutility.ebikehmimodule.connect;

import com.belleria.bleutility.SwitchStatus;

import java.util.LinkedHashMap;

/**
 * HMI資訊
 */
public class EBikeHMI {
    public SwitchStatus mainLightStatus = null;
    // 製造系統序號
    public String serialNumber = null;
    //產品型號
    public String modelNumber = null;
    //軟體版號
    public String swVer = null;
    //硬體板號
    public String hwVer = null;
    //控制器韌體版號
    public String firmVer = null;
    public Long shutDownTimer = null;
    public ControllerType m_ControllerType = ControllerType.unknow;

    protected LinkedHashMap<String,String> convertToMap()
    {
        // Insertion order is kept, shutDownTimer and m_ControllerType are left out, and a null
        // light status becomes an empty string.
        LinkedHashMap<String,String> map = new LinkedHashMap<String, String>();
        map.put("mainLightStatus", mainLightStatus==null ? "":mainLightStatus.name());
        map.put("serialNumber", serialNumber);
        map.put("modelNumber", modelNumber);
        map.put("swVer", swVer);
        map.put("hwVer", hwVer);
        map.put("firmVer", firmVer);
        return map;
    }

    /**
     * swVer must already be set; for example "X.B.11.2" selects bafang, and any other value leaves
     * the current type unchanged rather than resetting it.
     */
    protected void setFirmType()
    {
        if(swVer.contains("B.11."))
        {
            m_ControllerType = ControllerType.bafang;
        }
    }
}
