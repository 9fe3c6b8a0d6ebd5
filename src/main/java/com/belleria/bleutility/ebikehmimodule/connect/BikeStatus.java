/*
 * Holds status flags decoded from one packet: parser reads four values through ByteParser and maps
 * each to a Boolean or a Measurement, leaving the field null whenever ByteParser returns null.
 */
package com.belleria.bleutility.ebikehmimodule.connect;

import com.belleria.bleutility.ByteParser;
import com.belleria.bleutility.SwitchStatus;
import com.belleria.bleutility.datamodel.Measurement;

public class BikeStatus {
    public Boolean SUSPEND = null;
    public Boolean LOCK = null;
    public Boolean CHARGING = null;
    public Measurement measurement = null;
    public SwitchStatus throttleSwitch = null;

    protected void parser(byte[] datas) {
        final Integer suspensionOnLockValue = ByteParser.getValue(17, 0, datas);
        final Integer lockOnLockValue = ByteParser.getValue(17, 1, datas);
        final Integer chargingOnLockValue = ByteParser.getValue(17, 2, datas);
        final Integer measurementOnLockValue = ByteParser.getValue(17, 3, datas);

        // SUSPEND is true when the raw value is 0, the opposite polarity of LOCK and CHARGING,
        // which are true at 1; parser never sets throttleSwitch.
        SUSPEND = suspensionOnLockValue == null ? null :  (suspensionOnLockValue == 0);
        LOCK = lockOnLockValue == null ? null :  (lockOnLockValue == 1);
        CHARGING = chargingOnLockValue == null ? null :  (chargingOnLockValue == 1);
        measurement = measurementOnLockValue == null ? null :  Measurement.Convert2Unit(measurementOnLockValue);
    }

}
