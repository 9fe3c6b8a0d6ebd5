/*
 * Callback interface through which an implementer receives bike status, identity strings, settings
 * reads and error reports. Several methods take no argument, so they only signal that something
 * happened, and the receiver must get any detail elsewhere.
 */
package com.belleria.ebikeutility.connect.listener;

import com.belleria.bleutility.SwitchStatus;
import com.belleria.ebikeutility.command.datamodel.AntiTheftMode;
import com.belleria.ebikeutility.command.datamodel.EbiiErrorCode;
import com.belleria.ebikeutility.command.datamodel.KeyStatus;
import com.belleria.ebikeutility.command.datamodel.SidelightColorSet;
import com.belleria.ebikeutility.command.datamodel.SpeedUnit;
import com.belleria.ebikeutility.connect.BikeStandStatus;

import java.util.ArrayList;

public interface EBikeDataListener {
	
	public abstract void onSuspend(boolean isSuspend);
	public abstract void onKey(long stamp);
	public abstract void onKeyStatusChange(KeyStatus status);
	public abstract void onBikeStandStatusChange(BikeStandStatus status);
	/**
	 * Takes the same argument type as onBikeStandStatusChange but is declared separately, so every
	 * implementer must provide both.
	 */
	public abstract void BikeStandStatus(BikeStandStatus status);
	public abstract void onOdographChanged(long stamp);

	public abstract void onFullSerialNumber(String sn);
	public abstract void onESimICCID(String ICCID);
	public abstract void onCtrlSW(String str);
	
	public abstract void onReadLightStatusListener();
	public abstract void onSpeedUnitListener(SpeedUnit unit);
	public abstract void onMaxSpeedLimitListener(float limit);
	public abstract void onAntiTheftMode(AntiTheftMode mode);
	public abstract void onReadThrottleListener(SwitchStatus status);
	public abstract void onReadThrottleError();
	/**
	 * Error codes arrive as five separate lists, one per parameter in the order declared, and
	 * nothing here requires any of them to be non-empty.
	 */
	public abstract void onErrorCodeChange(ArrayList<EbiiErrorCode> bcuList, ArrayList<EbiiErrorCode> dMotorList, ArrayList<EbiiErrorCode> bmsList, ArrayList<EbiiErrorCode> cdMotorList, ArrayList<EbiiErrorCode> metricList);
	public abstract void onSidelightColorRead(SidelightColorSet sidelightColor);
	public abstract void onDiagnosticInfoChanged();
	public abstract void resetDefaultValueComplete();
}
