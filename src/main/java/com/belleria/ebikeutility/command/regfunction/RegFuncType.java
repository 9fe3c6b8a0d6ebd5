/*
 * Lists the two-byte register addresses the app knows, each paired with the byte length of its
 * data, and maps a raw address back to its entry. A static map is built once from values() and
 * keyed by the ByteUtils.bytesToHex2 string of each address, so a lookup is a single hash probe.
 */
package com.belleria.ebikeutility.command.regfunction;

import com.belleria.ebikeutility.ByteUtils;

import java.util.HashMap;

public enum RegFuncType {
    bleDisplay(new byte[]{0x10, 0x38}, 2),
    odograph(new byte[]{0x10, 0x20}, 2),
    deviceSerialNumber(new byte[]{0x00, 0x10}, 22),
    controllerParams(new byte[]{0x10, 0x28}, 6),
    SOH(new byte[]{(byte)0xD0, 0x56}, 2),
    BMSSerialNumber(new byte[]{(byte)0xD0, 0x10}, 32),
    BMSSWVersion(new byte[]{(byte)0xD0, 0x30}, 16),
    BMSHWVersion(new byte[]{(byte)0xD0, 0x40}, 8),
    ctrlSerialNumber(new byte[]{(byte)0xC0, 0x10}, 32),
    ctrlSWVersion(new byte[]{(byte)0xC0, 0x30}, 16),
    ctrlHWVersion(new byte[]{(byte)0xC0, 0x40}, 8),
    systemStatus(new byte[]{0x10, 0x30}, 2),
    BLEFindMy(new byte[]{0x10, 0x40}, 2),
    eSIM_ICCID(new byte[]{0x00, 0x30}, 20),
    ;

    public static final int DATA_LEN = 2;

    public byte[] addrValue;
    public int dataLen;

    // Lookup by hex string of the register address
    private static HashMap<String, RegFuncType> REG_FUNC_MAP = new HashMap<>();

    static {
        for (RegFuncType regFuncType : values()) {
            REG_FUNC_MAP.put(ByteUtils.bytesToHex2(regFuncType.addrValue), regFuncType);
        }
    }

    RegFuncType(byte[] addr, int dataLen) {
        this.addrValue = addr;
        this.dataLen = dataLen;
    }

    /**
     * Returns null for any address that is not listed. The caller's array is hex-encoded by the
     * same function as the keys, so equal bytes find the same entry.
     */
    public static RegFuncType convert2RegFuncType(byte[] addr) {
        String addrString = ByteUtils.bytesToHex2(addr);
        return REG_FUNC_MAP.get(addrString);
    }
}
