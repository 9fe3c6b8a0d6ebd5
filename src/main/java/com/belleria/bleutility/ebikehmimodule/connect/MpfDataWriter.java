/*
 * BLEDataWriter subclass that stores the given EbikeBleManager in mEbikeBleManager.
 */
package com.belleria.bleutility.ebikehmimodule.connect;

public class MpfDataWriter extends BLEDataWriter {

    public MpfDataWriter(EbikeBleManager ebikeBleManager) {
        super(ebikeBleManager);
        mEbikeBleManager = ebikeBleManager;
    }
}
