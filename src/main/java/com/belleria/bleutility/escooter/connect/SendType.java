/*
 * Lists the kinds of GATT operation that BLESendDataManager dispatches on.
 */
package com.belleria.bleutility.escooter.connect;

public enum SendType {
    notify, Indicator, writeWithResponse, writeWithoutResponse, read
}
