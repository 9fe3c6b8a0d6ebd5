/*
 * Unit system, with a fixed integer code for each constant. Convert2Unit maps 0 to Metric, 1 to
 * Imperial, and returns null for any other integer.
 */
package com.belleria.bleutility.datamodel;

public enum Measurement {
    Metric(0),

    Imperial(1);

    public int value;

    Measurement(int value) {
        this.value = value;
    }

    public static Measurement Convert2Unit(int value) {
        switch (value) {
            case 0:
                return Metric;
            case 1:
                return Imperial;
        }
        return null;
    }
}
