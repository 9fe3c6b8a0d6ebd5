/*
 * Light state with a display tag. Codes 0 and 1 map to OFF and ON, and any other code maps to
 * DISCONNECT, which is shown as "--".
 */
package com.belleria.bleutility.ebikehmimodule.connect.old;

public enum LightStatus {

    DISCONNECT(-1,"--"),
    OFF(0,"OFF"),
    ON(1,"ON");

    private int value;
    private String tag;

    LightStatus(int value,String tag) {
        this.value = value;
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public int value() {
        return value;
    }

    /**
     * e.g. getStatus(-1) and getStatus(2) both return DISCONNECT.
     */
    public static LightStatus getStatus(int value){
        switch (value){
            case 0:
                return OFF;
            case 1:
                return ON;
            default:
                return DISCONNECT;
        }
    }
}
