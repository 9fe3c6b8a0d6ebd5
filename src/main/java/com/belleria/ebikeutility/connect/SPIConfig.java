/*
 * Public setting fields, of which only shutDownTimer is checked: 30 fails, while 0 and 60 pass.
 */
package com.belleria.ebikeutility.connect;

import com.belleria.bleutility.datamodel.Measurement;

public class SPIConfig {
    public Measurement speedUnit;
    public FeatureStatus headlight;
    public int wheelSize;
    public int batteryCapacity;
    public int sensitivity;
    public int speedLimit;
    public int shutDownTimer;

    // 0 or 60 and above is valid, as in RequestData.autoPowerOff.
    protected boolean isValid() {
        return shutDownTimer == 0 || shutDownTimer >= 60;
    }
}
