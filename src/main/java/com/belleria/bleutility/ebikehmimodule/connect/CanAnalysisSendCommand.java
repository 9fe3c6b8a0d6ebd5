package com.belleria.bleutility.ebikehmimodule.connect;

public enum  CanAnalysisSendCommand {
    readThrottle(new byte[] {}),
    writeThrottle(new byte[] {});

    public byte[] canIDBytes;
    CanAnalysisSendCommand(byte[] canIDInBytes) {
        canIDBytes = canIDInBytes;
    }
}
