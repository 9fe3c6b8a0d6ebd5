/*
 * Catalogs e-bike fault codes as enum constants. Each constant carries a display number or a text
 * tag, a readable reason and a category from ErrorCodeType. Numbered ER constants take their
 * reason from decode by a hex index, and tag constants take theirs from decodeEago by the tag
 * itself. Per-vendor tables turn a bit position from a 32-bit fault mask into a constant,
 * returning NOER for positions they do not list. mappingList picks the table from the controller
 * type and is what ErrorProcess calls for each set bit.
 */
package com.belleria.bleutility.ebikehmimodule.connect;

import com.belleria.bleutility.ebikehmimodule.connect.old.ErrorCodeType;

/**
 * Constants are built during class initialisation, so the decode and decodeEago calls in their
 * arguments run before any static field of this enum is set. Both methods read no fields and work
 * purely from literal switch cases, which is why they can be called here.
 */
public enum ErrorCode {
    /**
     * NOER is the no-fault value: number -1, reason "Normal" from decode(-1) and category none.
     * The mapping tables return it for unlisted bits, and ErrorProcess skips it instead of storing
     * it.
     */
    NOER(-1, decode(-1), ErrorCodeType.none),
    /**
     * ER01 is the one numbered code whose decode index is not its number minus ten. It uses index
     * 0x00 for the HMI communication text and has the hmi category.
     */
    ER01(1, decode(0x00), ErrorCodeType.hmi),
    /**
     * From ER11 on, the decode index is the number minus ten: ER11 uses 0x01, ER20 uses 0x0a (10)
     * and ER36 uses 0x1a (26).
     */
    ER11(11, decode(0x01), ErrorCodeType.battery),
    ER12(12, decode(0x02), ErrorCodeType.battery),
    ER13(13, decode(0x03), ErrorCodeType.battery),
    ER14(14, decode(0x04), ErrorCodeType.battery),
    ER15(15, decode(0x05), ErrorCodeType.battery),
    ER16(16, decode(0x06), ErrorCodeType.battery),
    ER17(17, decode(0x07), ErrorCodeType.battery),
    ER18(18, decode(0x08), ErrorCodeType.battery),
    ER19(19, decode(0x09), ErrorCodeType.battery),
    ER20(20, decode(0x0a), ErrorCodeType.battery),
    ER21(21, decode(0x0b), ErrorCodeType.battery),
    ER22(22, decode(0x0c), ErrorCodeType.battery),
    ER23(23, decode(0x0d), ErrorCodeType.battery),
    ER24(24, decode(0x0e), ErrorCodeType.battery),
    ER25(25, decode(0x0f), ErrorCodeType.battery),
    ER26(26, decode(0x10), ErrorCodeType.battery),
    ER27(27, decode(0x11), ErrorCodeType.battery),
    ER28(28, decode(0x12), ErrorCodeType.battery),
    ER29(29, decode(0x13), ErrorCodeType.battery),
    ER30(30, decode(0x14), ErrorCodeType.battery),
    ER31(31, decode(0x15), ErrorCodeType.battery),
    ER32(32, decode(0x16), ErrorCodeType.battery),
    ER33(33, decode(0x17), ErrorCodeType.battery),
    ER34(34, decode(0x18), ErrorCodeType.battery),
    ER35(35, decode(0x19), ErrorCodeType.battery),
    ER36(36, decode(0x1a), ErrorCodeType.battery),
    /**
     * The category switches to controller from ER37 (index 0x1b, 27) onward, matching where
     * decode's texts change from the Battery prefix to Ctrl.
     */
    ER37(37, decode(0x1b), ErrorCodeType.controller),
    ER38(38, decode(0x1c), ErrorCodeType.controller),
    ER39(39, decode(0x1d), ErrorCodeType.controller),
    ER40(40, decode(0x1e), ErrorCodeType.controller),
    ER41(41, decode(0x1f), ErrorCodeType.controller),
    ER42(42, decode(0x20), ErrorCodeType.controller),
    ER43(43, decode(0x21), ErrorCodeType.controller),
    ER44(44, decode(0x22), ErrorCodeType.controller),
    ER45(45, decode(0x23), ErrorCodeType.controller),
    ER46(46, decode(0x24), ErrorCodeType.controller),
    ER47(47, decode(0x25), ErrorCodeType.controller),
    ER48(48, decode(0x26), ErrorCodeType.controller),
    ER49(49, decode(0x27), ErrorCodeType.controller),
    ER50(50, decode(0x28), ErrorCodeType.controller),
    ER51(51, decode(0x29), ErrorCodeType.controller),
    ER52(52, decode(0x2a), ErrorCodeType.controller),
    ER53(53, decode(0x2b), ErrorCodeType.controller),
    ER54(54, decode(0x2c), ErrorCodeType.controller),
    ER55(55, decode(0x2d), ErrorCodeType.controller),
    ER56(56, decode(0x2e), ErrorCodeType.controller),
    ER57(57, decode(0x2f), ErrorCodeType.controller),
    ER58(58, decode(0x30), ErrorCodeType.controller),
    ER59(59, decode(0x31), ErrorCodeType.controller),
    ER60(60, decode(0x32), ErrorCodeType.controller),
    ER61(61, decode(0x33), ErrorCodeType.controller),
    ER62(62, decode(0x34), ErrorCodeType.controller),
    ER63(63, decode(0x35), ErrorCodeType.controller),
    ER64(64, decode(0x36), ErrorCodeType.controller),
    ER65(65, decode(0x37), ErrorCodeType.controller),
    ER66(66, decode(0x38), ErrorCodeType.controller),
    ER67(67, decode(0x39), ErrorCodeType.controller),
    ER68(68, decode(0x3a), ErrorCodeType.controller),
    ER69(69, decode(0x3b), ErrorCodeType.controller),
    ER70(70, decode(0x3c), ErrorCodeType.controller),
    ER71(71, decode(0x3d), ErrorCodeType.controller),
    ER72(72, decode(0x3e), ErrorCodeType.controller),
    ER73(73, decode(0x3f), ErrorCodeType.controller),
    ER74(74, decode(0x40), ErrorCodeType.controller),
    ER75(75, decode(0x41), ErrorCodeType.controller),
    ER76(76, decode(0x42), ErrorCodeType.controller),
    /**
     * The number-minus-ten rule holds across the jumps in numbering. ER78 uses 0x44 (68), and ER80
     * below uses 0x46 (70), which decode reaches through its decimal case 70.
     */
    ER78(78, decode(0x44), ErrorCodeType.controller),
    /**
     * ER80 is a battery code although it sits among controller codes; only this declared category
     * decides which per-category list ErrorProcess puts it in.
     */
    ER80(80, decode(0x46), ErrorCodeType.battery),
    /**
     * ER84 and ER85 pass 0x4a and 0x4b, which decode matches as its decimal cases 74 and 75.
     */
    ER84(84, decode(0x4a), ErrorCodeType.controller),
    ER85(85, decode(0x4b), ErrorCodeType.controller),


    /**
     * Tag constants use the string constructor, so getNo returns -1 for them just as for NOER.
     * Each tag declared here has its own case in decodeEago, so none of them falls back to
     * "Normal".
     */
    HMI032("hmi_e032", decodeEago("hmi_e032"), ErrorCodeType.hmi),
    BMS032("bms_e032", decodeEago("bms_e032"), ErrorCodeType.battery),
    BMS000("bms_e000", decodeEago("bms_e000"), ErrorCodeType.battery),
    BMS001("bms_e001", decodeEago("bms_e001"), ErrorCodeType.battery),
    BMS002("bms_e002", decodeEago("bms_e002"), ErrorCodeType.battery),
    BMS003("bms_e003", decodeEago("bms_e003"), ErrorCodeType.battery),
    BMS004("bms_e004", decodeEago("bms_e004"), ErrorCodeType.battery),
    BMS005("bms_e005", decodeEago("bms_e005"), ErrorCodeType.battery),
    BMS006("bms_e006", decodeEago("bms_e006"), ErrorCodeType.battery),
    BMS015("bms_e015", decodeEago("bms_e015"), ErrorCodeType.battery),
    CTRL003("controller_e003", decodeEago("controller_e003"), ErrorCodeType.controller),
    CTRL005("controller_e005", decodeEago("controller_e005"), ErrorCodeType.controller),
    CTRL006("controller_e006", decodeEago("controller_e006"), ErrorCodeType.controller),
    CTRL007("controller_e007", decodeEago("controller_e007"), ErrorCodeType.controller),
    CTRL008("controller_e008", decodeEago("controller_e008"), ErrorCodeType.controller),
    CTRL009("controller_e009", decodeEago("controller_e009"), ErrorCodeType.controller),
    CTRL010("controller_e010", decodeEago("controller_e010"), ErrorCodeType.controller),
    CTRL011("controller_e011", decodeEago("controller_e011"), ErrorCodeType.controller),
    CTRL012("controller_e012", decodeEago("controller_e012"), ErrorCodeType.controller),
    CTRL014("controller_e014", decodeEago("controller_e014"), ErrorCodeType.controller),
    CTRL021("controller_e021", decodeEago("controller_e021"), ErrorCodeType.controller),
    CTRL031("controller_e031", decodeEago("controller_e031"), ErrorCodeType.controller),
    CTRL022("controller_e022", decodeEago("controller_e022"), ErrorCodeType.controller),
    CTRL027("controller_e027", decodeEago("controller_e027"), ErrorCodeType.controller);



    /**
     * Display number for ER constants; -1 for NOER and for every tag constant.
     */
    private int no;
    /**
     * Resolved once when the constant is constructed and never recomputed.
     */
    private String reason;
    private ErrorCodeType errorCodeType;
    /**
     * Set only by the string constructor; stays null for numbered constants and NOER.
     */
    private String tag;

    ErrorCode(int no, String reason, ErrorCodeType errorCodeType) {
        this.no = no;
        this.reason = reason;
        this.errorCodeType = errorCodeType;
    }

    /**
     * Fixes no to -1, so getNo alone does not separate tag codes from NOER.
     */
    ErrorCode(String tag, String reason, ErrorCodeType errorCodeType) {
        this.no = -1;
        this.tag = tag;
        this.reason = reason;
        this.errorCodeType = errorCodeType;
    }

    public String getReason() {
        return reason;
    }

    /**
     * The returned category is the key ErrorProcess uses to pick the per-category list in the
     * report's map.
     */
    public ErrorCodeType getType() {
        return errorCodeType;
    }

    public int getNo() {
        return no;
    }








    /**
     * Darfon table: bits 0 to 31 each map to one ER constant, in an order unrelated to the ER
     * numbers, so bit 9 gives ER30 and bit 10 gives ER25. Bit 0 gives the hmi code ER01, bits 1 to
     * 16 give battery codes and bits 17 to 31 give controller codes. Any other value gives NOER.
     */
    private static ErrorCode getErrorCodeDarfon(int err_code) {
        switch (err_code) {
            // Ctrl Error mapping list
            case 0:
                return ER01;
            case 1:
                return ER15;
            case 2:
                return ER14;
            case 3:
                return ER11;
            case 4:
                return ER12;
            case 5:
                return ER18;
            case 6:
                return ER17;
            case 7:
                return ER22;
            case 8:
                return ER21;
            case 9:
                return ER30;
            case 10:
                return ER25;
            case 11:
                return ER16;
            case 12:
                return ER32;
            case 13:
                return ER33;
            case 14:
                return ER31;
            case 15:
                return ER27;
            case 16:
                return ER26;
            case 17:
                return ER40;
            case 18:
                return ER45;
            case 19:
                return ER52;
            case 20:
                return ER51;
            case 21:
                return ER57;
            case 22:
                return ER54;
            case 23:
                return ER41;
            case 24:
                return ER46;
            case 25:
                return ER55;
            case 26:
                return ER49;
            case 27:
                return ER43;
            case 28:
                return ER56;
            case 29:
                return ER38;
            case 30:
                return ER50;
            case 31:
                return ER48;
            default:
                return NOER;
        }
    }

    /**
     * ASI table: the cases are listed out of numeric order but cover 0 to 31 exactly once each.
     * For example, bit 1 gives ER29, bit 8 gives ER16 and bit 10 gives ER11. Any other value gives
     * NOER.
     */
    private static ErrorCode getErrorCodeASI(int err_code) {
        switch (err_code) {
            // Ctrl Error mapping list
            case 0:
                return ER01;
            case 7:
                return ER15;
            case 6:
                return ER14;
            case 10:
                return ER11;
            case 9:
                return ER12;
            case 5:
                return ER25;
            case 4:
                return ER26;
            case 3:
                return ER27;
            case 2:
                return ER28;
            case 1:
                return ER29;
            case 11:
                return ER22;
            case 12:
                return ER21;
            case 13:
                return ER20;
            case 14:
                return ER19;
            case 15:
                return ER18;
            case 16:
                return ER17;
            case 17:
                return ER50;
            case 21:
                return ER45;
            case 22:
                return ER43;
            case 23:
                return ER48;
            case 27:
                return ER41;
            case 20:
                return ER61;
            case 19:
                return ER60;
            case 18:
                return ER59;
            case 24:
                return ER62;
            case 25:
                return ER63;
            case 26:
                return ER56;
            case 28:
                return ER64;
            case 29:
                return ER65;
            case 30:
                return ER66;
            case 31:
                return ER67;
            case 8:
                return ER16;
            default:
                return NOER;
        }
    }

    /**
     * MPF table: bits 0 to 31 each map to one constant. Bits 3 and 16 land on the controller codes
     * ER58 and ER37 while their neighbours are battery codes, and bits 19 to 31 are all controller
     * codes. Any other value gives NOER.
     */
    private static ErrorCode getErrorCodeMPF(int err_code) {
        switch (err_code) {
            // Ctrl Error mapping list
            case 0:
                return ER01;
            case 1:
                return ER11;
            case 2:
                return ER12;
            case 3:
                return ER58;
            case 4:
                return ER14;
            case 5:
                return ER15;
            case 6:
                return ER16;
            case 7:
                return ER17;
            case 8:
                return ER18;
            case 9:
                return ER19;
            case 10:
                return ER20;
            case 11:
                return ER21;
            case 12:
                return ER22;
            case 13:
                return ER29;
            case 14:
                return ER24;
            case 15:
                return ER25;
            case 16:
                return ER37;
            case 17:
                return ER27;
            case 18:
                return ER28;
            case 19:
                return ER38;
            case 20:
                return ER50;
            case 21:
                return ER51;
            case 22:
                return ER49;
            case 23:
                return ER47;
            case 24:
                return ER53;
            case 25:
                return ER41;
            case 26:
                return ER42;
            case 27:
                return ER43;
            case 28:
                return ER44;
            case 29:
                return ER45;
            case 30:
                return ER46;
            case 31:
                return ER48;
            default:
                return NOER;
        }
    }

    /**
     * Called by ErrorProcess with a bit index from 0 to 31; it picks the vendor table by
     * controller type and passes the index through unchanged. Only the bafang case routes to a
     * table; every other controller type gets NOER for every bit, so ErrorProcess records nothing
     * for it. A null controller type makes the enum switch throw NullPointerException.
     */
    protected static ErrorCode mappingList(ControllerType controllerType, int err_code) {
        switch (controllerType) {
            case bafang:
                return getErrorCodeSBafang(err_code);
            default:
                return NOER;
        }

}
    /**
     * Maps a tag string to its display text through a string switch. An unknown tag returns
     * "Normal", the same text NOER carries, and a null tag throws NullPointerException from the
     * switch.
     */
    public static String decodeEago(String error) {

        switch (error) {

            case "bms_e000" : return "Battery - Over Discharging Current";
            case "bms_e001" : return "Battery - Short Circuit";
            case "bms_e002" : return "Battery - Cell Over Voltage";
            case "bms_e003" : return "Battery - Cell Under Voltage";
            case "bms_e004" : return "Battery - Over Charging Current";
            case "bms_e005" : return "Battery - Cell Over Temperature";
            case "bms_e006" : return "Battery - Cell Under Temperature";
            case "bms_e015" : return "Battery - Charge/Discharge OT/UT";
            case "bms_e032" : return "Battery - Cmmunication Error";
            case "hmi_e032" : return "HMI- Cmmunication Error";
            case "controller_e003" : return "Ctrl - Instantaneous Phase Over Current";
            case "controller_e005" : return "Ctrl - Motor Hall Sensor Abnormal";
            case "controller_e006" : return "Ctrl - Motor - Blocked Rotor";
            case "controller_e007" : return "Ctrl - TS Over Limit";
            case "controller_e008" : return "Ctrl - TS Under Limit";
            case "controller_e009" : return "Ctrl - Throttle Over";
            case "controller_e010" : return "Ctrl - Throttle Under";
            case "controller_e011" : return "Ctrl - FET Over Temperature";
            case "controller_e012" : return "Ctrl - Motor Over Temperature";
            case "controller_e014" : return "Ctrl - Regen Error";
            case "controller_e021" : return "Ctrl - Constant Voltage Error";
            case "controller_e031" : return "Ctrl - Update FW  Error";
            case "controller_e022" : return "Ctrl - EEPROM Error";
            case "controller_e027" : return "Ctrl - Light Error";

            default :
                return
                        "Normal";
        }
    }
    /**
     * SBC table: bit 0 maps to the HMI communication code, bits 1 to 9 to battery tag codes and
     * bits 10 to 23 to controller tag codes. Values of 24 and above, or negative values, give
     * NOER. For example, bit 9 yields BMS015, whose reason is "Battery - Charge/Discharge OT/UT"
     * and whose category is battery.
     */
    public static ErrorCode getErrorCodeSBC(int err_code) {
        switch (err_code) {
            // Error mapping list
            case 0:
                return HMI032;
            case 1:
                return BMS032;
            case 2:
                return BMS000;
            case 3:
                return BMS001;
            case 4:
                return BMS002;
            case 5:
                return BMS003;
            case 6:
                return BMS004;
            case 7:
                return BMS005;
            case 8:
                return BMS006;
            case 9:
                return BMS015;
            case 10:
                return CTRL003;
            case 11:
                return CTRL005;
            case 12:
                return CTRL006;
            case 13:
                return CTRL007;
            case 14:
                return CTRL008;
            case 15:
                return CTRL009;
            case 16:
                return CTRL010;
            case 17:
                return CTRL011;
            case 18:
                return CTRL012;
            case 19:
                return CTRL014;
            case 20:
                return CTRL021;
            case 21:
                return CTRL031;
            // Bits 22 and 23 run opposite to the constant declarations: 22 gives CTRL027 and 23
            // gives CTRL022.
            case 22:
                return CTRL027;
            case 23:
                return CTRL022;

            default:
                return NOER;
        }
    }

    /**
     * Bafang table, the one mappingList routes to: bits 0 to 26 map to ER constants, while bits 27
     * to 31 give NOER and are dropped by ErrorProcess. For example, bit 13 gives ER76, whose
     * reason is decode(0x42), "Ctrl - Motor Over Current", in the controller category.
     */
    public static ErrorCode getErrorCodeSBafang(int err_code) {
        switch (err_code) {
            // Error mapping list
            case 0:
                return ER01;
            case 1:
                return ER11;
            case 2:
                return ER13;
            // Bit 3 maps to ER80, a battery-category code whose text comes from decode's decimal
            // case 70.
            case 3:
                return ER80;
            case 4:
                return ER17;
            case 5:
                return ER22;
            case 6:
                return ER12;
            case 7:
                return ER14;
            case 8:
                return ER24;
            case 9:
                return ER25;
            case 10:
                return ER28;
            case 11:
                return ER32;
            case 12:
                return ER29;
            case 13:
                return ER76;
            case 14:
                return ER47;
            case 15:
                return ER71;
            case 16:
                return ER43;
            case 17:
                return ER42;
            case 18:
                return ER56;
            case 19:
                return ER84;
            case 20:
                return ER45;
            case 21:
                return ER85;
            case 22:
                return ER78;
            case 23:
                return ER44;
            case 24:
                return ER49;
            case 25:
                return ER54;
            case 26:
                return ER37;

            default:
                return NOER;
        }
    }

    /**
     * Turns a decode index into display text and is called only from the constant declarations
     * above. Most cases are written in hex, but the last three are decimal: 70, 74 and 75 equal
     * 0x46, 0x4a and 0x4b, the values ER80, ER84 and ER85 pass in.
     */
    private static String decode(int error_number) {
        switch (error_number) {

            // -1 is NOER's index; it returns the same "Normal" text as decodeEago's fallback.
            case -1:
                return
                        "Normal";
            case 0x00:
                return "HMI- Communication Error";
            case 0x01:
                return "Battery - Cell Over Voltage";
            case 0x02:
                return "Battery - Cell Under Voltage";
            case 0x03:
                return "Battery - System Under Voltage";
            case 0x04:
                return "Battery - Short Circuit";
            case 0x05:
                return "Battery - Over Discharging Current";
            case 0x06:
                return "Battery - Over Charging Current";
            case 0x07:
                return "Battery - Cell Over Temperature (Charging)";
            case 0x08:
                return "Battery - Cell Over Temperature (Discharge)";
            case 0x09:
                return "Battery - FET Over Temperature (Charging)";
            case 0x0a:
                return "Battery - FET Over Temperature (Discharge)";
            case 0x0b:
                return "Battery - Cell Under Temperature (Charging)";
            case 0x0c:
                return "Battery - Cell Under Temperature (Discharge)";
            case 0x0d:
                return "Battery - Low Capacity";
            case 0x0e:
                return "Battery - Temperature NOT balance";
            case 0x0f:
                return "Battery - Cell NOT balance";
            case 0x10:
                return "Battery - Charge FET damaged";
            case 0x11:
                return "Battery - Discharge FET damaged";
            case 0x12:
                return "Battery - Fuse Blown";
            case 0x13:
                return "Battery - Others";
            case 0x14:
                return "Battery - Second Protection";
            case 0x15:
                return "Battery - Open Wire Protection";
            case 0x16:
                return "Battery - AFE Fault Protection";
            case 0x17:
                return "Battery - AFE Temperature Fault Protection";
            // The upper-case 0x1B and 0x1C are the same values ER37 and ER38 pass as 0x1b and
            // 0x1c.
            case 0x1B:
                return "Ctrl - Others";
            case 0x1C:
                return "Ctrl - CPU error";
            case 0x1d:
                return "\tCtrl - Initial Failed";
            case 0x1e:
                return "Ctrl - Current Abnormal";
            case 0x1f:
                return "Ctrl - PAS/Throttle Abmormal";
            case 0x20:
                return "Ctrl - Motor - Phase Lose";
            case 0x21:
                return "Ctrl - Motor Hall Sensor Abnormal";
            case 0x22:
                return "Ctrl - Brake Abnormal";
            case 0x23:
                return "Ctrl - Over Temperature";
            case 0x24:
                return "Ctrl - Motor - Blocked Rotor";
            case 0x25:
                return "Ctrl - Voltage Abnormal";
            case 0x26:
                return "Ctrl - Under Voltage Protection";
            case 0x27:
                return "Ctrl - Speed Sensor Abnormal";
            case 0x28:
                return "Ctrl - Over Voltage Protection";
            case 0x29:
                return "Ctrl - Gate Driver Abnormal";
            case 0x2a:
                return "Ctrl - Gate Driver Communication Failed";
            case 0x2b:
                return "Ctrl - Assiistant Abnormal";
            case 0x2c:
                return "Ctrl - Torque Abnormal";
            case 0x2d:
                return "Ctrl - Motor Startup Failed";
            case 0x2e:
                return "Ctrl - Motor Over Temperature";
            case 0x2f:
                return "Ctrl - Torque sensor initial Failed";
            case 0x30:
                return "Ctrl - Fuse Blown";
            case 0x31:
                return "Ctrl - Phase Over Current";
            case 0x32:
                return "Ctrl - Current Sensor Calibration";
            case 0x33:
                return "Ctrl - Current Sensor Over Current";
            case 0x34:
                return "Ctrl - POST Static Gating Test";
            case 0x35:
                return "Ctrl - Instantaneous Phase Over Current";
            case 0x36:
                return "Ctrl - Instantaneous Controller Over Voltage";
            case 0x37:
                return "Ctrl - Internal Error";
            case 0x38:
                return "Ctrl - POST Dynamic Gating Test";
            case 0x39:
                return "Ctrl - Instantaneous Under Voltage";
            case 0x3a:
                return "Ctrl - FET Over Temperature";
            case 0x3b:
                return "Ctrl - TS Over Limit";
            case 0x3c:
                return "Ctrl - TS Under Limit";
            case 0x3d:
                return "Ctrl - Throttle Over";
            case 0x3e:
                return "Ctrl - Throttle Under";
            case 0x3f:
                return "Ctrl - Regen Error";
            case 0x40:
                return "Ctrl - Constant Voltage Error";
            case 0x41:
                return "Ctrl - Update FW Error";
            case 0x42:
                return "Ctrl - Motor Over Current";
            case 0x44:
                return "Ctrl - Current Sensor Abnormal";
            case 70:
                return "Battery - Primary Over Current";
            case 74:
                return "Ctrl - Motor Temperature Sensor Abnormal";
            case 75:
                return "Ctrl - Temperature Sensor Abnormal";

            // An index with no case above, such as anything below -1 or above 75, falls through to
            // this default.
            default:
                return "";
        }
    }

}
