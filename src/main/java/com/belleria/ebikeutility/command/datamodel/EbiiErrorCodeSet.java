/*
 * Decodes a raw error-code byte array into five lists of known error entries, one list per
 * category. parser compares the incoming array with the last one it accepted. Only when they
 * differ does it clear all five lists and refill them. It looks each byte up in the static code
 * table and files each hit under its type. The public lists and isChange then describe the most
 * recent call that saw a change.
 */
package com.belleria.ebikeutility.command.datamodel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class EbiiErrorCodeSet {
    /**
     * Last array accepted by parser, compared with Arrays.equals on the next call. It starts as
     * four 0xff bytes, and 0xff is not a key in the table. So passing that same content first
     * returns false and leaves every list empty, while any other first input, even an empty array,
     * counts as a change.
     */
    public byte[] errorCodeByte = new byte[]{(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff};
    /**
     * The five lists are created once and are only cleared and refilled by parser, never replaced,
     * so a caller holding a reference sees the new contents after each changed parse. An entry is
     * added once per matching byte, so a repeated byte gives repeated entries.
     */
    public ArrayList<EbiiErrorCode> vcuErrorList= new ArrayList<>();
    public ArrayList<EbiiErrorCode> ctrlErrorList= new ArrayList<>();
    public ArrayList<EbiiErrorCode> batteryErrorList= new ArrayList<>();
    public ArrayList<EbiiErrorCode> motorErrorList= new ArrayList<>();
    public ArrayList<EbiiErrorCode> lightAndBuzzerErrorList= new ArrayList<>();
    /**
     * Mirrors the return value of the latest parser call: true after a change, false after an
     * identical array. It stays false until parser is first called.
     */
    public boolean isChange = false;


    public EbiiErrorCodeSet() {
    }

    /**
     * Returns true and rebuilds the lists only when the array differs in length or content from
     * the last accepted one; otherwise it sets isChange false and leaves the lists untouched.
     * Example: parsing {0x0B, 0x2A, 0x00, 0x00} from the initial state puts ER11 into
     * batteryErrorList and ER42 into motorErrorList, skips the zeros because 0x00 is not a key,
     * and returns true. Parsing the same contents again returns false.
     */
    public boolean parser(byte[] errorCodeByte) {
        // A null argument is not equal to the stored array, so it reaches the loop below, which
        // throws NullPointerException after the lists have already been cleared.
        if (Arrays.equals(errorCodeByte, this.errorCodeByte)) {
            isChange = false;
            return false;
        } else {
            // Clearing first means that after the call the lists hold only entries found in this
            // array, so codes no longer reported disappear.
            vcuErrorList.clear();
            ctrlErrorList.clear();
            batteryErrorList.clear();
            motorErrorList.clear();
            lightAndBuzzerErrorList.clear();
            for (byte b: errorCodeByte){
                // Masking with 0xff reads the byte as unsigned, so 0x81 looks up key 129 rather
                // than -127. Bytes with no table entry, such as 0x00 or 0xff, are skipped without
                // error.
                EbiiErrorCode errorCode = EBII_ERROR_CODE_MAP.get((int)b&0x0ff);
                if(errorCode!=null){
                    // The list is chosen by the entry's type, not by the prefix of its text. For
                    // example, 0x02 (VCU- Battery ...) goes to batteryErrorList and 0x2C (Ctrl -
                    // Brake Abnormal) goes to motorErrorList.
                    switch (errorCode.ebiiErrorCodeType) {
                        case vcu:
                            vcuErrorList.add(errorCode);
                            break;
                        case controller:
                            ctrlErrorList.add(errorCode);
                            break;
                        case battery:
                            batteryErrorList.add(errorCode);
                            break;
                        case motor:
                            motorErrorList.add(errorCode);
                            break;
                        case lightAndBuzzer:
                            lightAndBuzzerErrorList.add(errorCode);
                            break;
                    }
                }
            }

            // The caller's array reference itself is kept and becomes the baseline for the next
            // comparison. It is stored only after the lists have been rebuilt.
            this.errorCodeByte = errorCodeByte;
            isChange = true;
            return true;
        }
    }


    /**
     * Table from unsigned code byte to its entry, shared by all instances and filled once when the
     * class loads. For ER codes the key in decimal equals the ER number: 0x0B is 11 and maps to
     * ER11, and 0x53 is 83 and maps to ER83. Key 0x65 (101) maps to WR01. The field must stay
     * above the static block, because static initializers run in textual order and the block
     * writes into it.
     */
    private static HashMap<Integer,EbiiErrorCode> EBII_ERROR_CODE_MAP= new HashMap<>();
    static{
        // Each entry is built from a label, a description and a category. parser reads only its
        // ebiiErrorCodeType and passes the same object into the lists unchanged.
        EBII_ERROR_CODE_MAP.put(0x01,new EbiiErrorCode("ER01","HMI- Communication Error",       EbiiErrorCodeType.vcu));
        EBII_ERROR_CODE_MAP.put(0x02,new EbiiErrorCode("ER02","VCU- Battery Communication Error",EbiiErrorCodeType.battery));
        EBII_ERROR_CODE_MAP.put(0x03,new EbiiErrorCode("ER03","VCU- Headlight Communication Error",EbiiErrorCodeType.lightAndBuzzer));
        EBII_ERROR_CODE_MAP.put(0x04,new EbiiErrorCode("ER04","VCU- Sidelight Communication Error",EbiiErrorCodeType.lightAndBuzzer));
        EBII_ERROR_CODE_MAP.put(0x05,new EbiiErrorCode("ER05","VCU- RCW Radar Communication Error",EbiiErrorCodeType.lightAndBuzzer));
        EBII_ERROR_CODE_MAP.put(0x06,new EbiiErrorCode("ER06","VCU- Display Communication Error",EbiiErrorCodeType.vcu));
        // Keys 0x07 to 0x0A are absent, so those bytes produce no entry.
        EBII_ERROR_CODE_MAP.put(0x0B,new EbiiErrorCode("ER11","Battery - Cell Over Voltage",EbiiErrorCodeType.battery));
        EBII_ERROR_CODE_MAP.put(0x0C,new EbiiErrorCode("ER12","Battery - Cell Under Voltage",EbiiErrorCodeType.battery));
        EBII_ERROR_CODE_MAP.put(0x0D,new EbiiErrorCode("ER13","Battery - System Under Voltage",EbiiErrorCodeType.battery));
        EBII_ERROR_CODE_MAP.put(0x0E,new EbiiErrorCode("ER14","Battery - Short Circuit",EbiiErrorCodeType.battery));
        EBII_ERROR_CODE_MAP.put(0x0F,new EbiiErrorCode("ER15","Battery - Over Discharging Current",EbiiErrorCodeType.battery));
        EBII_ERROR_CODE_MAP.put(0x10,new EbiiErrorCode("ER16","Battery - Over Charging Current",EbiiErrorCodeType.battery));
        EBII_ERROR_CODE_MAP.put(0x11,new EbiiErrorCode("ER17","Battery - Cell Over Temperature (Chargine)",EbiiErrorCodeType.battery));
        EBII_ERROR_CODE_MAP.put(0x12,new EbiiErrorCode("ER18","Battery - Cell Over Temperature (Discharge)",EbiiErrorCodeType.battery));
        EBII_ERROR_CODE_MAP.put(0x13,new EbiiErrorCode("ER19","Battery - FET Over Temperature (Chargine)",EbiiErrorCodeType.battery));
        EBII_ERROR_CODE_MAP.put(0x14,new EbiiErrorCode("ER20","Battery - FET Over Temperature (Discharge)",EbiiErrorCodeType.battery));
        EBII_ERROR_CODE_MAP.put(0x15,new EbiiErrorCode("ER21","Battery - Cell Under Temperature (Chargine)",EbiiErrorCodeType.battery));
        EBII_ERROR_CODE_MAP.put(0x16,new EbiiErrorCode("ER22","Battery - Cell Under Temperature (Discharge)",EbiiErrorCodeType.battery));
        EBII_ERROR_CODE_MAP.put(0x17,new EbiiErrorCode("ER23","Battery - Low Capacity",EbiiErrorCodeType.battery));
        EBII_ERROR_CODE_MAP.put(0x18,new EbiiErrorCode("ER24","Battery - Temperature NOT balance",EbiiErrorCodeType.battery));
        EBII_ERROR_CODE_MAP.put(0x19,new EbiiErrorCode("ER25","Battery - Cell NOT balance",EbiiErrorCodeType.battery));
        EBII_ERROR_CODE_MAP.put(0x1a,new EbiiErrorCode("ER26","Battery - Charge FET damaged",EbiiErrorCodeType.battery));
        EBII_ERROR_CODE_MAP.put(0x1b,new EbiiErrorCode("ER27","Battery - Discharge FET damaged",EbiiErrorCodeType.battery));
        EBII_ERROR_CODE_MAP.put(0x1c,new EbiiErrorCode("ER28","Battery - Fuse Blown",EbiiErrorCodeType.battery));
        EBII_ERROR_CODE_MAP.put(0x1d,new EbiiErrorCode("ER29","Battery - Others",EbiiErrorCodeType.battery));
        EBII_ERROR_CODE_MAP.put(0x1e,new EbiiErrorCode("ER30","Battery - Second Protection",EbiiErrorCodeType.battery));
        EBII_ERROR_CODE_MAP.put(0x1f,new EbiiErrorCode("ER31","Battery - Open Wire Protection",EbiiErrorCodeType.battery));
        EBII_ERROR_CODE_MAP.put(0x20,new EbiiErrorCode("ER32","Battery - AFE Fault Protection",EbiiErrorCodeType.battery));
        EBII_ERROR_CODE_MAP.put(0x21,new EbiiErrorCode("ER33","Battery - AFE Temperature Fault Protection",EbiiErrorCodeType.battery));
        EBII_ERROR_CODE_MAP.put(0x22,new EbiiErrorCode("ER34","Battery - Over Charging",EbiiErrorCodeType.battery));
        EBII_ERROR_CODE_MAP.put(0x23,new EbiiErrorCode("ER35","Battery - Primary Fault",EbiiErrorCodeType.battery));
        EBII_ERROR_CODE_MAP.put(0x24,new EbiiErrorCode("ER36","Battery - Secondary Fault",EbiiErrorCodeType.battery));
        // The controller range starts here, but the entries at 0x2A, 0x2B, 0x2C, 0x2E, 0x37, 0x38
        // and 0x4C are typed motor and land in motorErrorList instead.
        EBII_ERROR_CODE_MAP.put(0x25,new EbiiErrorCode("ER37","Ctrl - Others",EbiiErrorCodeType.controller));
        EBII_ERROR_CODE_MAP.put(0x26,new EbiiErrorCode("ER38","Ctrl - CPU error",EbiiErrorCodeType.controller));
        EBII_ERROR_CODE_MAP.put(0x27,new EbiiErrorCode("ER39","Ctrl - Initial Failed",EbiiErrorCodeType.controller));
        EBII_ERROR_CODE_MAP.put(0x28,new EbiiErrorCode("ER40","Ctrl - Current Abnormal",EbiiErrorCodeType.controller));
        EBII_ERROR_CODE_MAP.put(0x29,new EbiiErrorCode("ER41","Ctrl - PAS/Throttle Abmormal",EbiiErrorCodeType.controller));
        EBII_ERROR_CODE_MAP.put(0x2A,new EbiiErrorCode("ER42","Ctrl - Motor - Phase Lose",EbiiErrorCodeType.motor));
        EBII_ERROR_CODE_MAP.put(0x2B,new EbiiErrorCode("ER43","Ctrl - Motor Hall Sensor Abnormal",EbiiErrorCodeType.motor));
        EBII_ERROR_CODE_MAP.put(0x2C,new EbiiErrorCode("ER44","Ctrl - Brake Abnormal",EbiiErrorCodeType.motor));
        EBII_ERROR_CODE_MAP.put(0x2D,new EbiiErrorCode("ER45","Ctrl - Over Temperature",EbiiErrorCodeType.controller));
        EBII_ERROR_CODE_MAP.put(0x2E,new EbiiErrorCode("ER46","Ctrl - Motor - Blocked Rotor",EbiiErrorCodeType.motor));
        EBII_ERROR_CODE_MAP.put(0x2F,new EbiiErrorCode("ER47","Ctrl - Voltage Abnormal",EbiiErrorCodeType.controller));
        EBII_ERROR_CODE_MAP.put(0x30,new EbiiErrorCode("ER48","Ctrl - Under Voltage Protection",EbiiErrorCodeType.controller));
        EBII_ERROR_CODE_MAP.put(0x31,new EbiiErrorCode("ER49","Ctrl - Speed Sensor Abnormal",EbiiErrorCodeType.controller));
        EBII_ERROR_CODE_MAP.put(0x32,new EbiiErrorCode("ER50","Ctrl - Over Voltage Protection",EbiiErrorCodeType.controller));
        EBII_ERROR_CODE_MAP.put(0x33,new EbiiErrorCode("ER51","Ctrl - Gate Driver Abnormal",EbiiErrorCodeType.controller));
        EBII_ERROR_CODE_MAP.put(0x34,new EbiiErrorCode("ER52","Ctrl - Gate Driver Communication Failed",EbiiErrorCodeType.controller));
        EBII_ERROR_CODE_MAP.put(0x35,new EbiiErrorCode("ER53","Ctrl - Assiistant Abnormal",EbiiErrorCodeType.controller));
        EBII_ERROR_CODE_MAP.put(0x36,new EbiiErrorCode("ER54","Ctrl - Torque Abnormal",EbiiErrorCodeType.controller));
        EBII_ERROR_CODE_MAP.put(0x37,new EbiiErrorCode("ER55","Ctrl - Motor Startup Failed",EbiiErrorCodeType.motor));
        EBII_ERROR_CODE_MAP.put(0x38,new EbiiErrorCode("ER56","Ctrl - Motor Over Temperature",EbiiErrorCodeType.motor));
        EBII_ERROR_CODE_MAP.put(0x39,new EbiiErrorCode("ER57","Ctrl - Torque sensor initial Failed",EbiiErrorCodeType.controller));
        EBII_ERROR_CODE_MAP.put(0x3a,new EbiiErrorCode("ER58","Ctrl - Fuse Blown",EbiiErrorCodeType.controller));
        EBII_ERROR_CODE_MAP.put(0x3b,new EbiiErrorCode("ER59","Ctrl - Phase Over Current",EbiiErrorCodeType.controller));
        EBII_ERROR_CODE_MAP.put(0x3c,new EbiiErrorCode("ER60","Ctrl - Current Sensor Calibration",EbiiErrorCodeType.controller));
        EBII_ERROR_CODE_MAP.put(0x3d,new EbiiErrorCode("ER61","Ctrl - Current Sensor Over Current",EbiiErrorCodeType.controller));
        EBII_ERROR_CODE_MAP.put(0x3e,new EbiiErrorCode("ER62","Ctrl - POST Static Gating Test",EbiiErrorCodeType.controller));
        EBII_ERROR_CODE_MAP.put(0x3f,new EbiiErrorCode("ER63","Ctrl - Instantaneous Phase Over Current",EbiiErrorCodeType.controller));
        EBII_ERROR_CODE_MAP.put(0x40,new EbiiErrorCode("ER64","Ctrl - Instantaneous Controller Over Voltage",EbiiErrorCodeType.controller));
        EBII_ERROR_CODE_MAP.put(0x41,new EbiiErrorCode("ER65","Ctrl - Internal Error",EbiiErrorCodeType.controller));
        EBII_ERROR_CODE_MAP.put(0x42,new EbiiErrorCode("ER66","Ctrl - POST Dynamic Gating Test",EbiiErrorCodeType.controller));
        EBII_ERROR_CODE_MAP.put(0x43,new EbiiErrorCode("ER67","Ctrl - Instantaneous Under Voltage",EbiiErrorCodeType.controller));
        EBII_ERROR_CODE_MAP.put(0x44,new EbiiErrorCode("ER68","Ctrl - FET Over Temperature",EbiiErrorCodeType.controller));
        EBII_ERROR_CODE_MAP.put(0x45,new EbiiErrorCode("ER69","Ctrl - TS Over Limit",EbiiErrorCodeType.controller));
        EBII_ERROR_CODE_MAP.put(0x46,new EbiiErrorCode("ER70","Ctrl - TS Under Limit",EbiiErrorCodeType.controller));
        EBII_ERROR_CODE_MAP.put(0x47,new EbiiErrorCode("ER71","Ctrl - Throttle Over",EbiiErrorCodeType.controller));
        EBII_ERROR_CODE_MAP.put(0x48,new EbiiErrorCode("ER72","Ctrl - Throttle Under",EbiiErrorCodeType.controller));
        EBII_ERROR_CODE_MAP.put(0x49,new EbiiErrorCode("ER73","Ctrl - Regen Error",EbiiErrorCodeType.controller));
        EBII_ERROR_CODE_MAP.put(0x4a,new EbiiErrorCode("ER74","Ctrl - Constant Voltage Error",EbiiErrorCodeType.controller));
        EBII_ERROR_CODE_MAP.put(0x4b,new EbiiErrorCode("ER75","Ctrl - Update FW"+(char)0xa0+" Error",EbiiErrorCodeType.controller));
        EBII_ERROR_CODE_MAP.put(0x4c,new EbiiErrorCode("ER76","Ctrl - Motor Over Current",EbiiErrorCodeType.motor));
        EBII_ERROR_CODE_MAP.put(0x4d,new EbiiErrorCode("ER77","Ctrl - Cadance Abnormal",EbiiErrorCodeType.controller));
        EBII_ERROR_CODE_MAP.put(0x4e,new EbiiErrorCode("ER78","Ctrl - Current Sensor Abnormal",EbiiErrorCodeType.controller));
        EBII_ERROR_CODE_MAP.put(0x4f,new EbiiErrorCode("ER79","Ctrl - HW error",EbiiErrorCodeType.controller));
        // Battery entries resume here after the controller range, so the keys for one category are
        // not contiguous.
        EBII_ERROR_CODE_MAP.put(0x50,new EbiiErrorCode("ER80","Battery - Primary Over Current",EbiiErrorCodeType.battery));
        EBII_ERROR_CODE_MAP.put(0x51,new EbiiErrorCode("ER81","Battery - Secondary Over Current",EbiiErrorCodeType.battery));
        EBII_ERROR_CODE_MAP.put(0x52,new EbiiErrorCode("ER82","Battery - Tertiary Over Current",EbiiErrorCodeType.battery));
        EBII_ERROR_CODE_MAP.put(0x53,new EbiiErrorCode("ER83","Battery - Cell Temerature Sensor Fault",EbiiErrorCodeType.battery));
        //warning code
        EBII_ERROR_CODE_MAP.put(0x65,new EbiiErrorCode("WR01","Ctrl - Hi Temperature Current Limit",EbiiErrorCodeType.controller));
    }
}
