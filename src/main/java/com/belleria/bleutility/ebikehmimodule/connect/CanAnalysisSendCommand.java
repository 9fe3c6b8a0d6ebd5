/*
 * Names two fixed four-byte CAN IDs, one for reading and one for writing the throttle.
 */
package com.belleria.bleutility.ebikehmimodule.connect;

public enum  CanAnalysisSendCommand {
    readThrottle(new byte[] {(byte) 0xA0, 0x01, 0x00, 0x00}),
    writeThrottle(new byte[] {(byte) 0xA1, 0x01, 0x00, 0x00});

    public byte[] canIDBytes;
    CanAnalysisSendCommand(byte[] canIDInBytes) {
        canIDBytes = canIDInBytes;
    }
}
