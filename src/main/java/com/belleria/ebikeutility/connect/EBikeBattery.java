/*
 * Holds battery values gathered from the bike, where null means not yet received. The CAN analysis
 * decoder writes the serial, the two firmware parts, SOH, hardware version and charge count
 * directly. convertToMap exports the common fields as labelled strings, and getEbiiBatteryFullFW
 * joins the two firmware parts.
 */
package com.belleria.ebikeutility.connect;

import java.util.LinkedHashMap;

public class EBikeBattery {

    public String batterySerial1 = null;
    public String batterySerial2 = null;

    /**
     * The protected firmware parts are filled by the CAN decoder in this package and read out only
     * through getEbiiBatteryFullFW.
     */
    public String ebiiBatterySerial = null;
    protected String ebiiBatteryFW1 = null;
    protected String ebiiBatteryFW2 = null;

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

    public Integer SOH = null;

    /**
     * Keys keep insertion order. Boxed numbers pass through + "", so a missing number becomes the
     * text "null", while missing strings stay real nulls; SOH and the ebii fields are left out.
     */
    protected LinkedHashMap<String, String> convertToMap() {
        LinkedHashMap<String, String> eBikeBatteryMap = new LinkedHashMap<String, String>();
        eBikeBatteryMap.put("batterySerial1", batterySerial1);
        eBikeBatteryMap.put("batterySerial2", batterySerial2);
        eBikeBatteryMap.put("batteryModel", batteryModel);
        eBikeBatteryMap.put("batteryHealth", batteryHealth + "");
        eBikeBatteryMap.put("batterySWVer", batterySWVer);
        eBikeBatteryMap.put("batteryHWVer", batteryHWVer);
        eBikeBatteryMap.put("batteryManufacturer", batteryManufacturer);
        eBikeBatteryMap.put("fullChargeCapacity", fullChargeCapacity + "");
        eBikeBatteryMap.put("batteryLevel", batteryLevel + "");
        eBikeBatteryMap.put("chargeCount", chargeCount + "");
        eBikeBatteryMap.put("lastChargeDateTime", lastChargeDateTime + "");
        eBikeBatteryMap.put("lastChargeTime", lastChargeTime + "");
        eBikeBatteryMap.put("remainingCapacity", remainingCapacity + "");
        eBikeBatteryMap.put("batteryTemperature", batteryTemperature + "");
        eBikeBatteryMap.put("batteryCurrent", batteryCurrent + "");
        eBikeBatteryMap.put("batteryVoltage", batteryVoltage + "");
        return eBikeBatteryMap;
    }

    /**
     * If either part has not arrived, string concatenation writes "null" in its place, for example
     * "V1.0.0" plus null gives "V1.0.0null".
     */
    public String getEbiiBatteryFullFW(){
        return (ebiiBatteryFW1 + ebiiBatteryFW2);
    }
}
