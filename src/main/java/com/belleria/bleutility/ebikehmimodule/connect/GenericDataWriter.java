/*
 * BLEDataWriter subclass that keeps the given EbikeBleManager in mEbikeBleManager.
 */
package com.belleria.bleutility.ebikehmimodule.connect;

public class GenericDataWriter extends BLEDataWriter {

    public GenericDataWriter(EbikeBleManager ebikeBleManager) {
        super(ebikeBleManager);
        mEbikeBleManager = ebikeBleManager;
    }
}
