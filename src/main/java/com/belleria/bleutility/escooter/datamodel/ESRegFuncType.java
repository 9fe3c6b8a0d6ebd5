/*
 * Names registers by two-byte address, each with the length in bytes of its data block, which
 * ESHMIData uses to size the copy of a register frame's contents.
 */
package com.belleria.bleutility.escooter.datamodel;

import com.belleria.bleutility.ByteUtils;

import java.util.HashMap;

public enum ESRegFuncType {
    swVersion(new byte[]{0x00, 0x00}, 6),
    deviceSerialNumber(new byte[]{0x00, 0x10}, 22),
    systemStatus(new byte[]{(byte) 0xE0, 0x00}, 2),
    eLockStatus(new byte[]{(byte) 0xE0, 0x02}, 2),
    lightControl(new byte[]{(byte) 0xE0, 0x04}, 2),
    findEScooter(new byte[]{(byte) 0xE0, 0x06}, 2),
    eLockPassword(new byte[]{(byte) 0xE0, 0x08}, 4),
    eLockBindStatus(new byte[]{(byte) 0xE0, 0x0C}, 2),
    eLockPasswordMatchingStatus(new byte[]{(byte) 0xE0, 0x0E}, 2),

    flashlightDisplayMode(new byte[]{(byte) 0xF0, 0x00}, 2),
    speedMode(new byte[]{(byte) 0xF0, 0x02}, 2),
    cruiseMode(new byte[]{(byte) 0xF0, 0x04}, 2),
    speedUnit(new byte[]{(byte) 0xF0, 0x06}, 2),
    autoPowerOffTime(new byte[]{(byte) 0xF0, 0x08}, 2);

    public byte[] addrValue;

    public int dataLen;

    ESRegFuncType(byte[] addrValue, int dataLen) {
        this.addrValue = addrValue;
        this.dataLen = dataLen;
    }

    /**
     * Keyed by the hex string of the address, because byte arrays compare by identity and would
     * not match as map keys.
     */
    private static HashMap<String, ESRegFuncType> REG_FUNC_MAP = new HashMap<>();

    static {
        for (ESRegFuncType type : ESRegFuncType.values()) {
            REG_FUNC_MAP.put(ByteUtils.bytesToHex2(type.addrValue), type);
        }
    }

    /**
     * Returns null when the address matches no constant, so callers get no type for an unknown
     * register.
     */
    public static ESRegFuncType convert2RegFuncType(byte[] addrValue) {
        String addrValueString = ByteUtils.bytesToHex2(addrValue);
        return REG_FUNC_MAP.get(addrValueString);
    }
}
