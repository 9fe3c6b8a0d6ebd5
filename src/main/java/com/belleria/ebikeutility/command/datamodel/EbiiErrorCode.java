/*
 * Plain holder pairing an error code string with its display message and an EbiiErrorCodeType; the
 * constructor only stores the three values.
 */
package com.belleria.ebikeutility.command.datamodel;

public class EbiiErrorCode {
    public String errorCode;
    public String displayMsg;
    public EbiiErrorCodeType ebiiErrorCodeType;

    public EbiiErrorCode(String errorCode, String displayMsg, EbiiErrorCodeType ebiiErrorCodeType) {
        this.errorCode = errorCode;
        this.displayMsg = displayMsg;
        this.ebiiErrorCodeType = ebiiErrorCodeType;
    }
}
