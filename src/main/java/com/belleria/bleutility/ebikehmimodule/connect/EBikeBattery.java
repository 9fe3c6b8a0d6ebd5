/*
 * Holds battery values, each null until set elsewhere; convertToMap turns them into a map from
 * name to string in a fixed insertion order for text dumps.
 */
package com.belleria.bleutility.ebikehmimodule.connect;

import java.util.LinkedHashMap;

public class EBikeBattery {
    public String batterySerial1 = null;
    public String batterySerial2 = null;
    public String batteryModel = null;
    public Integer batteryHealth = null;
    public String batterySWVer = null;
    public String batteryHWVer = null;
    public String batteryManufacturer = null;
    public Integer fullChargeCapacity = null;
    public Integer batteryLevel = null;
    public Integer chargeCount = null;
    public Long lastChargeDateTime = null;
    public Long lastChargeTime = null;
    public Integer remainingCapacity = null;
    public Integer batteryTemperature = null;
    public Integer batteryCurrent = null;
    public Integer batteryVoltage = null;

    protected LinkedHashMap<String,String> convertToMap(){
        LinkedHashMap<String,String> map = new LinkedHashMap<String, String>();
        map.put("batterySerial1",batterySerial1);
        map.put("batterySerial2",batterySerial2);
        map.put("batteryModel",batteryModel);
        // Numeric fields go through string concatenation, so a null batteryHealth becomes the text
        // "null". String fields such as batterySerial1 stay null in the map, and
        // BaseEBikeManager.mapToString still prints them as "null".
        map.put("batteryHealth",""+batteryHealth);
        map.put("batterySWVer",batterySWVer);
        map.put("batteryHWVer",batteryHWVer);
        map.put("batteryManufacturer",batteryManufacturer);
        map.put("fullChargeCapacity",""+fullChargeCapacity);
        map.put("batteryLevel",""+batteryLevel);
        map.put("chargeCount",""+chargeCount);
        map.put("lastChargeDateTime",""+lastChargeDateTime);
        map.put("lastChargeTime",""+lastChargeTime);
        map.put("remainingCapacity",""+remainingCapacity);
        map.put("batteryTemperature",""+batteryTemperature);
        map.put("batteryCurrent",""+batteryCurrent);
        map.put("batteryVoltage",""+batteryVoltage);
        return map;
    }
}
