/*
 * Power state from an integer code: 0 is SLEEP, 1 is WAKEUP, and any other value is NONE.
 */
package com.belleria.bleutility.ebikehmimodule.connect.old;

public enum PowerStatus {

    SLEEP,
    WAKEUP,
    NONE;

    public static PowerStatus getStatus(int value){
        switch (value){
            case 0:
                return SLEEP;
            case 1:
                return WAKEUP;
            default:
                return NONE;
        }
    }
}
