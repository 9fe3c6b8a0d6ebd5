/*
 * Holds live ride values; the setters turn raw integers into assist and walk state or into speeds
 * and torque in tenths. convertToMap lists most fields as strings for text dumps, in insertion
 * order.
 */
package com.belleria.bleutility.ebikehmimodule.connect;

import com.belleria.bleutility.SwitchStatus;

import java.util.LinkedHashMap;

public class EBikeData {
    public Integer assistMode = null;
    public SwitchStatus walkMode = null;
    public Float drivingSpeed = null;
    public Long tripDistance = null;
    public Long odometer = null;
    public Long totalTime = null;
    public Integer driveRange = null;
    public Float torqueValue = null;
    public Integer torqueVoltage = null;
    public Long powerOfPedaling = null;
    public Integer cadence = null;
    public Integer cw = null;
    public Integer ccw = null;

    protected void setAssistMode(int value) {
        // 255 marks walk mode; the assist level is left unchanged then
        if(value == 255){
            walkMode = SwitchStatus.on;
        }else{
            // Any other value is an assist level, for example 3 gives assistMode 3 with walk mode
            // off.
            assistMode = value;
            walkMode = SwitchStatus.off;
        }
    }

    protected void setDrivingSpeed(int value){
        // Tenths, so 123 becomes 12.3f; a negative value keeps the previous speed, unlike
        // setSpeedLimit in EBikeController, which stores -1.
        if(value >= 0){
            drivingSpeed = (value/10.0f);
        }
    }


    protected void setTorqueValue(int value){
        // Same tenths scaling as the speed; a negative input leaves the previous torque.
        if(value >= 0){
            torqueValue = (value/10.0f);
        }
    }

    protected LinkedHashMap<String,String> convertToMap(){
        LinkedHashMap<String,String> map = new LinkedHashMap<String, String>();
        map.put("assistMode",""+assistMode);
        // walkMode is written as "on" or "off" through name(), or as "null"; cw and ccw are left
        // out of the map.
        map.put("walkMode",""+(walkMode==null?"null":walkMode.name()));
        map.put("drivingSpeed",""+drivingSpeed);
        map.put("tripDistance",""+tripDistance);
        map.put("odometer",""+odometer);
        map.put("totalTime",""+totalTime);
        map.put("driveRange",""+driveRange);
        map.put("torqueValue",""+torqueValue);
        map.put("torqueVoltage",""+torqueVoltage);
        map.put("powerOfPedaling",""+powerOfPedaling);
        map.put("cadence",""+cadence);
        return map;
    }
}
