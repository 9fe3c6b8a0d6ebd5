/*
 * Callback base for scooter display events. Every method has an empty body, so a subclass
 * overrides only the events it handles and ignores the rest. Because the class is abstract, it
 * must be subclassed before use. The events cover cruise mode, lock, speed mode and unit,
 * sidelight, find status, password matching and binding, command responses and light switching.
 */
package com.belleria.bleutility.escooter.listener;

import com.belleria.bleutility.SwitchStatus;
import com.belleria.bleutility.datamodel.CommandType;
import com.belleria.bleutility.escooter.datamodel.BindPasswordStatus;
import com.belleria.bleutility.escooter.datamodel.ELockPasswordMatchingStatus;
import com.belleria.bleutility.escooter.datamodel.ESCruiseMode;
import com.belleria.bleutility.escooter.datamodel.ESLockStatus;
import com.belleria.bleutility.escooter.datamodel.ESSidelightDisplayMode;
import com.belleria.bleutility.escooter.datamodel.ESSpeedMode;
import com.belleria.bleutility.escooter.datamodel.ESSpeedUnit;
import com.belleria.bleutility.escooter.datamodel.FindEScooterStatus;

public abstract class ESHMIDataListener {

    // for initialize
    public void onReady(){}

    public void onESCruiseMode(ESCruiseMode mode){}

    public void onESLockStatusChange(ESLockStatus status){}

    public void onESSpeedModeChange(ESSpeedMode speedMode){}

    public void onESSpeedUnitChange(ESSpeedUnit unit){}

    public void onESSidelightDisplayModeChange(ESSidelightDisplayMode mode){}

    public void onFindEScooterStatusChange(FindEScooterStatus status){}

    public void onELockPasswordMatchingStatusChanged(ELockPasswordMatchingStatus status){}

    public void onBindPasswordStatusChange(BindPasswordStatus status){}

    /**
     * Receives only the type of command answered, not any payload.
     */
    public void onCommandResponse(CommandType command){}

    public void onLightStatusChange(SwitchStatus status){}
}
