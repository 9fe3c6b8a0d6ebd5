/*
 * Holds motor controller values, null until received except power, which starts at 0. The CAN
 * decoder fills the five serial parts and the hardware version. setSpeedLimit scales a raw
 * reading, convertToMap exports a subset as labelled strings, and getEbiiMcuSN joins the serial
 * parts.
 */
package com.belleria.ebikeutility.connect;

import java.util.LinkedHashMap;

public class EBikeController {

    public String controllerSerial1 = null;
    public String controllerSerial2 = null;
    /**
     * Five parts of one serial, each written separately by the CAN decoder and read back only
     * through getEbiiMcuSN.
     */
    protected String ebiiMcuSN1 = null;
    protected String ebiiMcuSN2 = null;
    protected String ebiiMcuSN3 = null;
    protected String ebiiMcuSN4 = null;
    protected String ebiiMcuSN5 = null;
    public String controllerModel = null;
    public String controllerManufacturer = null;
    public String controllerSWVer = null;
    public String controllerHWVer = null;
    public Integer controllerTemperature = null;

    public Float speedLimit = null;

    public Integer assistModeNum = null;
    public Integer sensitivity = null;
    public Integer wheelSize = null;

    public Integer throttleSignal = null;

    public Integer power = 0;

    /**
     * The raw value is in tenths, so 255 becomes 25.5f; any negative raw value is stored as -1f.
     */
    protected void setSpeedLimit(int speedLimit) {
        if (speedLimit >= 0) {
            this.speedLimit = speedLimit / 10f;
        } else {
            this.speedLimit = -1f;
        }
    }

    /**
     * Entries follow field order. sensitivity, wheelSize, throttleSignal, power and the serial
     * parts are left out, and null numbers become the text "null".
     */
    protected LinkedHashMap<String, String> convertToMap() {
        LinkedHashMap<String, String> eBikeControllerMap = new LinkedHashMap<String, String>();
        eBikeControllerMap.put("controllerSerial1", controllerSerial1);
        eBikeControllerMap.put("controllerSerial2", controllerSerial2);
        eBikeControllerMap.put("controllerModel", controllerModel);
        eBikeControllerMap.put("controllerManufacturer", controllerManufacturer);
        eBikeControllerMap.put("controllerSWVer", controllerSWVer);
        eBikeControllerMap.put("controllerHWVer", controllerHWVer);
        eBikeControllerMap.put("controllerTemperature", controllerTemperature + "");
        eBikeControllerMap.put("speedLimit", speedLimit + "");
        eBikeControllerMap.put("assistModeNum", assistModeNum + "");
        return eBikeControllerMap;
    }

    /**
     * Any part not yet received appears as the text "null" inside the joined serial.
     */
    public String getEbiiMcuSN(){
        return ebiiMcuSN1 + ebiiMcuSN2 + ebiiMcuSN3 + ebiiMcuSN4 + ebiiMcuSN5;
    }
}
