/*
 * Lists the unit kinds a measurement can carry.
 */
package com.galdador.ebiidiag.dataunit;

public enum UnitType {
    km,
    km_h,
    meter,
    kg,
    cm,
    temperature,
    mm
}
