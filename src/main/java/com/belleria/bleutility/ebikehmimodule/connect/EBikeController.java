/*
 * Holds controller values, each null until set; setSpeedLimit scales raw tenths, and convertToMap
 * lists a subset of the fields for text dumps.
 */
package com.belleria.bleutility.ebikehmimodule.connect;

import java.util.LinkedHashMap;

public class EBikeController {
    public String controllerSerial1 = null;
    public String controllerSerial2 = null;
    public String controllerModel = null;
    public String controllerManufacturer = null;
    public String controllerSWVer = null;
    public String controllerHWVer = null;
    public Integer controllerTemperature = null;
    public Float speedLimit = null;
    public Integer assistModeNum = null;
    /**
     * BaseEBikeManager treats -1 here as sensitivity not supported.
     */
    public Integer sensitivity = null;
    public Integer wheelSize = null;
    public Integer throttleSignal = null;

    /**
     * The raw value is in tenths, so 255 becomes 25.5f; any negative value stores -1.0f as a
     * marker.
     */
    protected void setSpeedLimit(int value){
        if(value >= 0){
            speedLimit = (value/10.0f);
        }else{
            speedLimit = -1.0f;
        }
    }

    /**
     * sensitivity, wheelSize and throttleSignal are left out of the map.
     */
    protected LinkedHashMap<String,String> convertToMap(){
        LinkedHashMap<String,String> map = new LinkedHashMap<String, String>();
        map.put("controllerSerial1",controllerSerial1);
        map.put("controllerSerial2",controllerSerial2);
        map.put("controllerModel",controllerModel);
        map.put("controllerManufacturer",controllerManufacturer);
        map.put("controllerSWVer",controllerSWVer);
        map.put("controllerHWVer",controllerHWVer);
        map.put("controllerTemperature",""+controllerTemperature);
        map.put("speedLimit",""+speedLimit);
        map.put("assistModeNum",""+assistModeNum);
        return map;
    }
}
