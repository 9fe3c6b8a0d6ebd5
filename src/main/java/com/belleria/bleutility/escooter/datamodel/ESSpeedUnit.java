/*
 * Converts speed units between int codes, two-byte values and the shared Measurement type: 0 gives
 * KM and then Metric, and 1 gives mile and then Imperial.
 */
package com.belleria.bleutility.escooter.datamodel;

import com.belleria.bleutility.datamodel.Measurement;

public enum ESSpeedUnit {
    KM(new byte[] {0x00, 0x00}),
    mile(new byte[] {0x00, 0x01});

    public byte[] value;

    ESSpeedUnit(byte[] value){
        this.value = value;
    }


    public static ESSpeedUnit convert(int value){
        switch (value){
            case 0:
                return ESSpeedUnit.KM;
            case 1:
                return ESSpeedUnit.mile;
        }

        // Codes other than 0 and 1 return null.
        return null;
    }

    public static Measurement convertToMeasurement(ESSpeedUnit spu){
        // Switching on a null unit throws NullPointerException.
        switch (spu){
            case KM:
                return Measurement.Metric;
            case mile:
                return Measurement.Imperial;
        }

        return null;
    }
}
