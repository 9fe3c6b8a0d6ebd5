/*
 * Callback base that mixes bike events, such as measurement unit, light, walk mode and error
 * codes, with scooter events. Every method is empty, so subclasses override only what they need.
 * It declares no ESSpeedUnit callback.
 */
package com.belleria.bleutility.listener;

import com.belleria.bleutility.SwitchStatus;
import com.belleria.bleutility.datamodel.CommandType;
import com.belleria.bleutility.datamodel.Measurement;
import com.belleria.bleutility.ebikehmimodule.connect.ErrorCode;
import com.belleria.bleutility.ebikehmimodule.connect.old.ErrorCodeType;
import com.belleria.bleutility.escooter.datamodel.BindPasswordStatus;
import com.belleria.bleutility.escooter.datamodel.ELockPasswordMatchingStatus;
import com.belleria.bleutility.escooter.datamodel.ESCruiseMode;
import com.belleria.bleutility.escooter.datamodel.ESLockStatus;
import com.belleria.bleutility.escooter.datamodel.ESSidelightDisplayMode;
import com.belleria.bleutility.escooter.datamodel.ESSpeedMode;
import com.belleria.bleutility.escooter.datamodel.FindEScooterStatus;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class HMIDataListener {

    // for initialize
    public void onReady(){}

    public void onMeasurementChange(Measurement meas){}

    public void onLightStatusChange(SwitchStatus status){}

    public void onWalkModeChange(SwitchStatus status){}

    /**
     * Errors come as a flat list, while warnings are grouped in a map keyed by ErrorCodeType, with
     * each key holding its own list.
     */
    public void onErrorCodeChange(ArrayList<ErrorCode> errors, HashMap<ErrorCodeType, ArrayList<ErrorCode>> warnings){}

    public void onCommandResponse(CommandType command){}


    /**
     * These scooter callbacks share names and parameters with the scooter listener's callbacks,
     * though neither class extends the other.
     */
    public void onESCruiseMode(ESCruiseMode mode){}

    public void onESLockStatusChange(ESLockStatus status){}

    public void onESSpeedModeChange(ESSpeedMode speedMode){}

    public void onESSidelightDisplayModeChange(ESSidelightDisplayMode mode){}

    public void onFindEScooterStatusChange(FindEScooterStatus status){}

    public void onELockPasswordMatchingStatusChanged(ELockPasswordMatchingStatus status){}

    public void onBindPasswordStatusChange(BindPasswordStatus status){}
}
