/*
 * Names the command kinds and, through convert, maps a one-byte command code to one of them; these
 * are codes that RequestDataSDK2 places as the first byte of its frames, such as 0x2b for
 * setConfig and 0x68 for writeRegFunc.
 */
package com.belleria.ebikeutility.connect;

public enum WriteCommandType {
    assistMode,
    wheelSize,
    lockKey,
    checkKey,
    clearKey,
    lightControl,
    HMIShutDown,
    autoPowerOff,
    sensitivity,
    suspendResume,
    byPassMode,
    dumpSPI,
    eraseSPI,
    setConfig,
    setUnitsOfMeasure,
    openUpdateMode,
    writeSPIV2,
    readSPIV2,
    readRegFunc,
    writeRegFunc,
    unknown;

    /**
     * The cases mix hex and decimal: 11 and 12 are 0x0B and 0x0C. Any code without a case, such as
     * 0x03 or 0x0A, or the 0x20, 0x47, 0x50 and 0x52 frames RequestDataSDK2 builds, returns
     * unknown, never null.
     */
    protected static WriteCommandType convert(int value){
        switch (value){
            case 0x01:
                return WriteCommandType.assistMode;
            case 0x02:
                return WriteCommandType.wheelSize;
            case 0x04:
                return WriteCommandType.lockKey;
            case 0x05:
                return WriteCommandType.checkKey;
            case 0x06:
                return WriteCommandType.clearKey;
            case 0x07:
                return WriteCommandType.lightControl;
            case 0x08:
                return WriteCommandType.HMIShutDown;
            case 0x09:
                return WriteCommandType.autoPowerOff;
            case 11:
                return WriteCommandType.sensitivity;
            case 12:
                return WriteCommandType.suspendResume;
            case 0x1e:
                return WriteCommandType.byPassMode;//BY pass mode
            case 0x29:
                return WriteCommandType.dumpSPI;//Dump SPI
            case 0x2a:
                return WriteCommandType.eraseSPI;
            case 0x2b:
                return WriteCommandType.setConfig;
            case 0x2C:
                return WriteCommandType.setUnitsOfMeasure;
            case 0x46:
                return WriteCommandType.openUpdateMode;
            case 0x65:
                return WriteCommandType.writeSPIV2;
            case 0x66:
                return WriteCommandType.readSPIV2;
            case 0x67:
                return WriteCommandType.readRegFunc;
            case 0x68:
                return WriteCommandType.writeRegFunc;
        }
        return WriteCommandType.unknown;
    }
}
