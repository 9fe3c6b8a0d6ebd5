/*
 * Data packet built from a raw byte array and tagged with an operation name.
 */
package com.belleria.bleutility.ebikehmimodule.connect.old;

import no.nordicsemi.android.ble.data.Data;

public class EbikeWriteData extends Data {

    private String opName;

    /**
     * Stores the array itself rather than a copy.
     */
    public EbikeWriteData(byte[] mValue) {
        this.mValue = mValue;
    }

    public String getOpName() {
        return opName;
    }

    public void setOpName(String opName) {
        this.opName = opName;
    }
}
