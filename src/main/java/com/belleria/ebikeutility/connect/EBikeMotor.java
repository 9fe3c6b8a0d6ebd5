/*
 * Motor model with no fields; its map export is always empty.
 */
package com.belleria.ebikeutility.connect;

import java.util.LinkedHashMap;

public class EBikeMotor {
    protected LinkedHashMap<String, String> convertToMap() {
        return new LinkedHashMap<>();
    }
}
