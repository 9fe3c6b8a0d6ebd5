/*
 * Holds side light red, green and blue as fractions and packs them into six bytes: a zero byte
 * followed by a percentage byte for each channel.
 */
package com.belleria.ebikeutility.command.datamodel;

public class SidelightColor {
    public float red;
    public float green;
    public  float blue;

    public static byte[] convertSidelightColorBytes(float red, float green, float blue){
        byte[] data = new byte[6];

        data[0] = 0;
        data[1] = convert2Ratio(red);
        data[2] = 0;
        data[3] = convert2Ratio(green);
        data[4] = 0;
        data[5] = convert2Ratio(blue);

        return data;
    }

    /**
     * Scales to a percentage, truncates and keeps the low 8 bits: 0.5 gives 50, while 2.6 gives
     * 260 & 0xFF = 4.
     */
    private static byte convert2Ratio(float val){
        int ratio = (int)(val * 100) & 0xFF;
        return (byte) ratio;
    }
}
