/*
 * Serializable pair of a device serial number and a name, read back through getters; nothing in
 * the class changes them after construction.
 */
package com.galdador.ebiidiag.data;

import java.io.Serializable;

public class Device implements Serializable {
    private String mName;
    private String mSerialNumber;

    /**
     * Takes the serial number first and then the name, the reverse of the field order.
     */
    public Device(String serialNum, String name) {
        this.mName = name;
        this.mSerialNumber = serialNum;
    }

    public String getDeviceName() {
        return mName;
    }

    public String getSerialNumber() {
        return mSerialNumber;
    }
}
