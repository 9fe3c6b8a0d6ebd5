/*
 * Writer that only passes the manager on to BLEDataWriter.
 */
package com.belleria.ebikeutility.connect;

public class GenericDataWriter extends BLEDataWriter {
    public GenericDataWriter(EbikeBleManager ebikeBleManager) {
        super(ebikeBleManager);
    }
}
