/*
 * Assist levels, each with a display tag and a numeric value. OFFLINE comes first in declaration
 * order (ordinal 0) although its value is 9, and the stepping methods use ordinals, not values.
 */
package com.belleria.bleutility.ebikehmimodule.connect;

public enum AssistMode {

    OFFLINE("OFFLINE",9),
    OFF("OFF",0),
    ECO("1",1),
    NORMAL("2",2),
    HIGH("3",3),
    POWER("4",4),
    POWER_5("5",5),
    POWER_6("6",6),
    POWER_7("7",7);

    private String tag;
    private int value;

    AssistMode(String tag,int value) {
        this.value = value;
        this.tag = tag;
    }

    public String tag(){
        return tag;
    }
    public int value() {
        return value;
    }

    /**
     * Maps a raw level to a mode: -1 gives OFFLINE and 1 to 7 give the matching level. Anything
     * else, including 0 and OFFLINE's own value 9, gives OFF.
     */
    public static AssistMode getMode(int value){
        switch (value){
            case -1:
                return OFFLINE;
            case 1:
                return ECO;
            case 2:
                return NORMAL;
            case 3:
                return HIGH;
            case 4:
                return POWER;
            case 5:
                return POWER_5;
            case 6:
                return POWER_6;
            case 7:
                return POWER_7;
            default:
                return OFF;
        }
    }

    /**
     * Steps up one ordinal while the ordinal is below modeCount + 1. For example, with modeCount
     * 4, HIGH (ordinal 4) becomes POWER (5), and POWER then stays, because 5 is not below 5.
     */
    public static AssistMode nextMode(AssistMode assistMode,int modeCount) {
        if (assistMode == OFFLINE)
            return OFFLINE;
        int m = assistMode.ordinal();
        AssistMode[] list = AssistMode.values();
        if (m < modeCount + 1) {
            assistMode = list[m + 1];
        }
        return assistMode;
    }

    /**
     * Steps down one ordinal and stops at OFF (ordinal 1), so it never moves into OFFLINE. For
     * example, ECO becomes OFF and OFF stays OFF.
     */
    public static AssistMode previousMode(AssistMode assistMode) {
        if (assistMode == OFFLINE)
            return OFFLINE;
        int m = assistMode.ordinal();
        AssistMode[] list = AssistMode.values();
        if (m != 1) {
            assistMode = list[m - 1];
        }
        return assistMode;
    }

    /**
     * Returns a factor that falls by 0.1 per level, from 1 at OFF to 0.3 at POWER_7. OFFLINE hits
     * the default case and gives 0.
     */
    public static double getCaloriesReducePercent(AssistMode assistMode) {
        switch (assistMode) {
            case OFF:
                return 1;
            case ECO:
                return 0.9;
            case NORMAL:
                return 0.8;
            case HIGH:
                return 0.7;
            case POWER:
                return 0.6;
            case POWER_5:
                return 0.5;
            case POWER_6:
                return 0.4;
            case POWER_7:
                return 0.3;
            default:
                return 0;
        }
    }
}
