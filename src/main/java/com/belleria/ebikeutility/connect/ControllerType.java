/*
 * Lists the five controller families the code can tell apart.
 */
package com.belleria.ebikeutility.connect;

public enum ControllerType {
    mpf,
    asi,
    darfon,
    sbc,
    lishui
}
