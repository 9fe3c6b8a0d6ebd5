/*
 * Splits a 30-byte side light color block into five SidelightColor values, one for each lighting
 * mode.
 */
package com.belleria.ebikeutility.command.datamodel;

import com.belleria.ebikeutility.ByteParserH2L;
import com.belleria.ebikeutility.ByteUtils;

public class SidelightColorSet {
    public SidelightColor staticColor;
    public SidelightColor breathingColor;
    public SidelightColor snakeColor;
    public SidelightColor flashColor;
    public SidelightColor alternatingFlashColor;
    public SidelightColorSet(){

    }

    /**
     * Slices at offsets 0, 6, 12, 18 and 24, six bytes each.
     */
    public void parser(byte[] cmd){
        this.staticColor = convert2Color(ByteUtils.copyByte(cmd, 0,6));
        this.breathingColor = convert2Color(ByteUtils.copyByte(cmd, 6,6));
        this.snakeColor = convert2Color(ByteUtils.copyByte(cmd, 12,6));
        this.flashColor = convert2Color(ByteUtils.copyByte(cmd, 18,6));
        this.alternatingFlashColor = convert2Color(ByteUtils.copyByte(cmd, 24,6));
    }

    /**
     * Reads three two-byte fields and divides each by 100, so a raw 50 becomes 0.5; the float cast
     * before the division keeps the fraction.
     */
    public static SidelightColor convert2Color(byte[] data) {
        SidelightColor color = new SidelightColor();
        color.red = (float)  ByteParserH2L.convertToInt(data,0, 1) / 100;
        color.green = (float) ByteParserH2L.convertToInt(data,2, 3) / 100;
        color.blue = (float) ByteParserH2L.convertToInt(data,4, 5) / 100;
        return color;
    }
}
