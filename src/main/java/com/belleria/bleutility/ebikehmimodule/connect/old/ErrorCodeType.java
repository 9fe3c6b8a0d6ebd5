/*
 * Categories of error source; the HMI parser listener groups error code lists by these.
 */
package com.belleria.bleutility.ebikehmimodule.connect.old;

public enum ErrorCodeType {
    none,
    hmi,
    battery,
    controller
}
