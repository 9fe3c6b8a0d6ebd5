/*
 * Plain holder of drive motor readings and identity strings, with a helper that flattens all ten
 * fields into an ordered string map.
 */
package com.belleria.bleutility.ebikehmimodule.connect;

import com.belleria.bleutility.SwitchStatus;

import java.util.LinkedHashMap;

/**
 * 驅動機資訊
 */
public class EBikeMotor{
    public Integer motorTemperature = null;
    public Integer motorVoltage = null;
    public Integer motorRPM = null;
    public SwitchStatus motorStatus = null;
    public String motorSerial1 = null;
    public String motorSerial2 = null;
    public String motorModel = null;
    public String motorSWVer = null;
    public String motorHWVer = null;
    public String motorManufacturer = null;

    protected LinkedHashMap<String,String> convertToMap()
    {
        LinkedHashMap<String,String> map = new LinkedHashMap<String, String>();
        // The numbers are joined to an empty string, so a null reading becomes the text "null". A
        // null status also maps to "null", while the HMI map uses an empty string. The String
        // fields pass through and may be null.
        map.put("motorTemperature", ""+motorTemperature);
        map.put("motorVoltage", ""+motorVoltage);
        map.put("motorRPM", ""+motorRPM);
        map.put("motorStatus", motorStatus==null ? "null":motorStatus.name());

        map.put("motorSerial1", motorSerial1);
        map.put("motorSerial2", motorSerial2);
        map.put("motorModel", motorModel);
        map.put("motorSWVer", motorSWVer);
        map.put("motorHWVer", motorHWVer);
        map.put("motorManufacturer", motorManufacturer);

        return map;
    }
}
