/*
 * Names the write commands and maps a numeric command code to one of them.
 */
package com.belleria.bleutility;

public enum WriteCommandType {

    /**
     * Declaration order does not give the codes, so ordinal() is not the code. For example,
     * assistMode is ordinal 0 but code 1.
     */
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
    loopPage,
    openUpdateMode,
    writeSPIV2,
    readSPIV2,
    readRegFunc,
    writeRegFunc,
    /**
     * unknown has no code of its own. convert returns it for any value not listed.
     */
    unknown;

    /**
     * The codes are not contiguous: 3, 10 and 13 to 29, among others, have no constant. Those
     * values fall through to unknown rather than null.
     */
    public static WriteCommandType convert(int value) {
        switch (value) {
            case 1:
                return WriteCommandType.assistMode;
            case 2:
                return WriteCommandType.wheelSize;
            case 4:
                return WriteCommandType.lockKey;
            case 5:
                return WriteCommandType.checkKey;
            case 6:
                return WriteCommandType.clearKey;
            case 7:
                return WriteCommandType.lightControl;
            case 8:
                return WriteCommandType.HMIShutDown;
            case 9:
                return WriteCommandType.autoPowerOff;
            case 11:
                return WriteCommandType.sensitivity;
            case 12:
                return WriteCommandType.suspendResume;
            case 30:
                return WriteCommandType.byPassMode;
            case 41:
                return WriteCommandType.dumpSPI;
            case 42:
                return WriteCommandType.eraseSPI;
            case 43:
                return WriteCommandType.setConfig;
            case 44:
                return WriteCommandType.setUnitsOfMeasure;
            case 62:
                return WriteCommandType.loopPage;
            case 70:
                return WriteCommandType.openUpdateMode;
            case 101:
                return WriteCommandType.writeSPIV2;
            case 102:
                return WriteCommandType.readSPIV2;
            case 103:
                return WriteCommandType.readRegFunc;
            case 104:
                return WriteCommandType.writeRegFunc;
        }
        return WriteCommandType.unknown;
    }
}
