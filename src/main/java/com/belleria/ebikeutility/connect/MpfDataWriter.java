/*
 * Writer that adds nothing to BLEDataWriter beyond passing the manager on.
 */
package com.belleria.ebikeutility.connect;

public class MpfDataWriter extends BLEDataWriter {
    public MpfDataWriter(EbikeBleManager ebikeBleManager) {
        super(ebikeBleManager);
    }
}
