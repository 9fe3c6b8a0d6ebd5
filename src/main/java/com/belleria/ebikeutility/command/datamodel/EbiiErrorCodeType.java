/*
 * Categories by which EbiiErrorCodeSet.parser sorts each decoded error code into its own list.
 */
package com.belleria.ebikeutility.command.datamodel;

public enum EbiiErrorCodeType {
    battery,
    controller,
    motor,
    vcu,
    lightAndBuzzer,
}
