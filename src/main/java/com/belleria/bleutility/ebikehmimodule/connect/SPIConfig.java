/*
 * Device settings that RequestDataSDK2.SPIConfig writes, in order, into one configuration frame.
 */
package com.belleria.bleutility.ebikehmimodule.connect;

import com.belleria.bleutility.datamodel.Measurement;

public class SPIConfig {
	public Measurement speedUnit;
	public FeatureStatus headlight;
	public int wheelSize;
	public int batteryCapacity;
	public int sensitivity;
	public int speedLimit;
	public int shutDownTimer;

	/**
	 * The timer must be 0 or at least 60. Example: 30 is invalid, while 0 and 120 are valid.
	 */
	protected boolean isValid() {
		if (shutDownTimer < 60 && shutDownTimer != 0)
			return false;
		else
			return true;
	}
}
