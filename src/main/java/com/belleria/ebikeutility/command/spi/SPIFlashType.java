/*
 * Names the four-byte SPI flash addresses of settings and records, and gives each one the byte
 * length of its data. A lookup table keyed by the hex text of each address is filled once at class
 * load, so convertSPIFlashType can map a received address back to its constant. getDataLen reads a
 * number from a received frame at a fixed offset.
 */
package com.belleria.ebikeutility.command.spi;

import com.belleria.ebikeutility.ByteParserH2L;
import com.belleria.ebikeutility.ByteUtils;

import java.util.HashMap;

public enum SPIFlashType {
    speedUnit(new byte[]{0x00, 0x00, 0x00, 0x00}, 2),
    maxSpeedLimit(new byte[]{0x00, 0x00, 0x00, 0x02}, 2),
    sidelightStaticColor(new byte[]{0x00, 0x00, 0x00, 0x20}, 6),
    key(new byte[]{0x00, 0x00, 0x00, 0x04}, 4),
    sidelightBreathingColor(new byte[]{0x00, 0x00, 0x00, 0x26}, 6),
    sidelightSnakeColor(new byte[]{0x00, 0x00, 0x00, 0x2C}, 6),
    sidelightFlashColor(new byte[]{0x00, 0x00, 0x00, 0x32}, 6),
    sidelightAlternatingColor(new byte[]{0x00, 0x00, 0x00, 0x38}, 6),
    sideLightControlStatus(new byte[]{0x00, 0x00, 0x00, 0x10}, 2),
    sideLightStatus(new byte[]{0x00, 0x00, 0x00, 0x18}, 2),
    taillightStatus(new byte[]{0x00, 0x00, 0x00, 0x1C}, 2),
    ringlightStatus(new byte[]{0x00, 0x00, 0x00, 0x1A}, 2),
    laserStatus(new byte[]{0x00, 0x00, 0x00, 0x1E}, 2),
    antiTheftMode(new byte[]{0x00, 0x00, 0x00, 0x08}, 2),
    controllerParams(new byte[]{0x00, 0x00, 0x00, 0x0A}, 6),
    /**
     * The only address that uses its third byte (0x2000), and at 48 bytes the largest data block.
     */
    ridingStatus(new byte[]{0x00, 0x00, 0x20, 0x00}, 48),
    ;


    public static final int INDEX_DATA_LEN = 5;

    public byte[] addrValue = null;
    public int dataLen = 0;

    public static final int ADDR_COUNT = 4;
    public static final int DATA_LEN_INDEX = 2;
    public static final int HEADER_COUNT = 6;

    /**
     * Filled in the static block rather than the constructor, because enum constants are built
     * before this field is initialised, so it would still be null there.
     */
    private static HashMap<String, SPIFlashType> SPI_MAP = new HashMap();
    SPIFlashType(byte[] addrValue, int dataLen) {
        this.addrValue = addrValue;
        this.dataLen = dataLen;
    }

    static {
        for(SPIFlashType item : SPIFlashType.values()){
            SPI_MAP.put(ByteUtils.bytesToHex2(item.addrValue), item);
        }
    }

    /**
     * The whole array is hex-encoded, so it must be exactly the four address bytes. For example,
     * {0,0,0,0x1A} gives ringlightStatus, while an unknown address or any extra byte gives null.
     */
    public static SPIFlashType convertSPIFlashType(byte[] data){
        String value = ByteUtils.bytesToHex2(data);
        return SPI_MAP.get(value);
    }

    public static int getDataLen(byte[] data){
        // Reads from byte index INDEX_DATA_LEN, 5, passing that value as both arguments.
        return ByteParserH2L.convertToInt(data, INDEX_DATA_LEN, INDEX_DATA_LEN);
    }
}
