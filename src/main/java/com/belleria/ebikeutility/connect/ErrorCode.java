/*
 * Translates the raw fault indices reported by different controller types into one shared set of
 * constants, each carrying a display text. The numbered constants ER01 to ER75 take their text
 * from decode. ERn for n of 11 or more uses decode index n minus 10, and ER01 uses index 0. The
 * tag constants, such as BMS000, take their text from decodeEago. mappingList picks one of four
 * per-controller tables by ControllerType, and each table turns a raw index into one constant,
 * falling back to NOER for anything outside its range. All texts are fixed when the enum class
 * initializes, so later calls only read them.
 */
package com.belleria.ebikeutility.connect;

public enum ErrorCode {

    /**
     * NOER is the fallback returned by every mapping table, and it reads "Normal" through
     * decode(-1).
     */
    NOER(-1,decode(-1)),
    /**
     * ER01 is the only numbered constant off the n minus 10 pattern; it uses decode index 0, "HMI-
     * Communication Error".
     */
    ER01(1,decode(0)),

    /**
     * From here on the decode index is the number minus 10; for example, ER11 gets decode(1),
     * "Battery - Cell Over Voltage", and ER75 gets decode(65).
     */
    ER11(11,decode(1)),
    ER12(12,decode(2)),
    ER13(13,decode(3)),
    ER14(14,decode(4)),
    ER15(15,decode(5)),
    ER16(16,decode(6)),
    ER17(17,decode(7)),
    ER18(18,decode(8)),
    ER19(19,decode(9)),
    ER20(20,decode(10)),
    ER21(21,decode(11)),
    ER22(22,decode(12)),
    ER23(23,decode(13)),
    ER24(24,decode(14)),
    ER25(25,decode(15)),
    ER26(26,decode(16)),
    ER27(27,decode(17)),
    ER28(28,decode(18)),
    ER29(29,decode(19)),
    ER30(30,decode(20)),
    ER31(31,decode(21)),
    ER32(32,decode(22)),
    ER33(33,decode(23)),
    ER34(34,decode(24)),
    ER35(35,decode(25)),
    ER36(36,decode(26)),
    ER37(37,decode(27)),
    ER38(38,decode(28)),
    ER39(39,decode(29)),

    ER40(40,decode(30)),
    ER41(41,decode(31)),
    ER42(42,decode(32)),
    ER43(43,decode(33)),
    ER44(44,decode(34)),
    ER45(45,decode(35)),
    ER46(46,decode(36)),
    ER47(47,decode(37)),
    ER48(48,decode(38)),
    ER49(49,decode(39)),
    ER50(50,decode(40)),
    ER51(51,decode(41)),
    ER52(52,decode(42)),
    ER53(53,decode(43)),
    ER54(54,decode(44)),
    ER55(55,decode(45)),
    ER56(56,decode(46)),
    ER57(57,decode(47)),
    ER58(58,decode(48)),
    ER59(59,decode(49)),
    ER60(60,decode(50)),
    ER61(61,decode(51)),
    ER62(62,decode(52)),
    ER63(63,decode(53)),
    ER64(64,decode(54)),
    ER65(65,decode(55)),
    ER66(66,decode(56)),
    ER67(67,decode(57)),
    ER68(68,decode(58)),
    ER69(69,decode(59)),
    ER70(70,decode(60)),
    ER71(71,decode(61)),
    ER72(72,decode(62)),
    ER73(73,decode(63)),
    ER74(74,decode(64)),
    ER75(75,decode(65)),

    /**
     * Tag constants go through the String constructor, so getNo returns -1 for each of them, the
     * same as NOER; only the constant itself or its tag tells them apart.
     */
    HMI032("hmi_e032",decodeEago("hmi_e032")),
    BMS032("bms_e032",decodeEago("bms_e032")),
    BMS000("bms_e000",decodeEago("bms_e000")),
    BMS001("bms_e001",decodeEago("bms_e001")),
    BMS002("bms_e002",decodeEago("bms_e002")),
    BMS003("bms_e003",decodeEago("bms_e003")),
    BMS004("bms_e004",decodeEago("bms_e004")),
    BMS005("bms_e005",decodeEago("bms_e005")),
    BMS006("bms_e006",decodeEago("bms_e006")),
    BMS015("bms_e015",decodeEago("bms_e015")),
    CTRL003("controller_e003",decodeEago("controller_e003")),
    CTRL005("controller_e005",decodeEago("controller_e005")),
    CTRL006("controller_e006",decodeEago("controller_e006")),
    CTRL007("controller_e007",decodeEago("controller_e007")),
    CTRL008("controller_e008",decodeEago("controller_e008")),
    CTRL009("controller_e009",decodeEago("controller_e009")),
    CTRL010("controller_e010",decodeEago("controller_e010")),
    CTRL011("controller_e011",decodeEago("controller_e011")),
    CTRL012("controller_e012",decodeEago("controller_e012")),
    CTRL014("controller_e014",decodeEago("controller_e014")),
    CTRL021("controller_e021",decodeEago("controller_e021")),
    CTRL031("controller_e031",decodeEago("controller_e031")),
    CTRL022("controller_e022",decodeEago("controller_e022")),
    CTRL027("controller_e027",decodeEago("controller_e027")),
    ;

    /**
     * Fault number of a numbered constant; it is -1 for NOER and for every tag constant.
     */
    private int no;
    /**
     * Display text, computed once by decode or decodeEago when the constant is built.
     */
    private  String reason;
    /**
     * Source tag; it is set only by the String constructor and stays null for NOER and the
     * numbered constants.
     */
    private String tag;

    /**
     * Never null, since decode and decodeEago return a string on every path, at worst their
     * default.
     */
    public String getReason() { return reason; }
    public int getNo() { return no; }


    /**
     * Maps an sbc index to a tag constant: 0 is HMI032, 1 to 9 are the battery entries and 10 to
     * 23 the controller entries; for example, 9 gives BMS015, "Battery - Charge/Discharge OT/UT".
     * Indices 22 and 23 give CTRL027 and CTRL022, the reverse of their declaration order, so this
     * table and not the enum order decides the result. A negative index or one above 23 gives
     * NOER. Unlike the other three tables, this one is public.
     */
    public static ErrorCode getErrorCodeSBC(int errorCode){
        switch (errorCode){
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
            case 22:
                return CTRL027;
            case 23:
                return CTRL022;
            default:
                return NOER;
        }
    }

    /**
     * Darfon table for indices 0 to 31, ordered by the controller's own numbering rather than by
     * ER number. For example, 17 gives ER40, whose text is decode(30), "Ctrl - Current Abnormal",
     * and 1 gives ER15, "Battery - Over Discharging Current". Any other index gives NOER.
     */
    private static ErrorCode getErrorCodeDarfon(int errorCode){
        switch (errorCode){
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
     * ASI table for indices 0 to 31. For example, 6 gives ER14, so its text is decode(4), "Battery
     * - Short Circuit", and 13 gives ER20, decode(10), "Battery - FET Over Temperature
     * (Discharge)". An index outside 0 to 31 gives NOER.
     */
    private static ErrorCode getErrorCodeASI(int errorCode){
        switch (errorCode){
            case 0:
                return ER01;
            case 1:
                return ER29;
            case 2:
                return ER28;
            case 3:
                return ER27;
            case 4:
                return ER26;
            case 5:
                return ER25;
            case 6:
                return ER14;
            case 7:
                return ER15;
            case 8:
                return ER16;
            case 9:
                return ER12;
            case 10:
                return ER11;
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
            case 18:
                return ER59;
            case 19:
                return ER60;
            case 20:
                return ER61;
            case 21:
                return ER45;
            case 22:
                return ER43;
            case 23:
                return ER48;

            case 24:
                return ER62;
            case 25:
                return ER63;
            case 26:
                return ER56;
            case 27:
                return ER41;

            case 28:
                return ER64;
            case 29:
                return ER65;
            case 30:
                return ER66;
            case 31:
                return ER67;
            default:
                return NOER;
        }
    }

    /**
     * MPF table for indices 0 to 31, and also the table used for every controller type that
     * mappingList does not name. For example, 3 gives ER58, whose text is decode(48), "Ctrl - Fuse
     * Blown". An index outside 0 to 31 gives NOER.
     */
    private static ErrorCode getErrorCodeMPF(int errorCode){

        switch (errorCode){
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
     * Routes a raw index to the table for the given controller type; for example, (asi, 6) reaches
     * ER14 and (sbc, 0) reaches HMI032. The same index means different faults per controller, so
     * the type must match the device that reported it. A null controllerType makes the enum switch
     * throw NullPointerException.
     */
    protected static ErrorCode mappingList(ControllerType controllerType, int errorCode){
       switch (controllerType){

           case darfon:
               return getErrorCodeDarfon(errorCode);
           case asi:
               return getErrorCodeASI(errorCode);
           case sbc:
               return getErrorCodeSBC(errorCode);
           // Any controller type other than darfon, asi and sbc is read with the MPF table.
           default:
               return getErrorCodeMPF(errorCode);

       }
    }
    /**
     * Used by NOER and the numbered constants; tag is left null.
     */
    ErrorCode(int no, String reason) {
        this.no=no;
        this.reason = reason;
    }

    /**
     * Used by the tag constants; the number is fixed at -1, so only the tag identifies the fault.
     */
    ErrorCode(String tag, String reason) {
        this.no=-1;
        this.tag = tag;
        this.reason = reason;
    }

    /**
     * Returns the text for a tag by exact, case-sensitive match, and returns "Normal" when nothing
     * matches. A null tag throws NullPointerException from the String switch. It runs while the
     * constants are being built, so it must rely only on literals and never read a static field of
     * this enum, which would not be set yet.
     */
    public static String decodeEago(String tag){
        switch (tag){
            case "hmi_e032":
                return "HMI- Cmmunication Error";
            case "bms_e032":
                return "Battery - Cmmunication Error";
            case "bms_e000":
                return "Battery - Over Discharging Current";
            case "bms_e001":
                return "Battery - Short Circuit";
            case "bms_e002":
                return "Battery - Cell Over Voltage";
            case "bms_e003":
                return "Battery - Cell Under Voltage";
            case "bms_e004":
                return "Battery - Over Charging Current";
            case "bms_e005":
                return "Battery - Cell Over Temperature";
            case "bms_e006":
                return "Battery - Cell Under Temperature";
            case "bms_e015":
                return "Battery - Charge/Discharge OT/UT";
            case "controller_e003":
                return "Ctrl - Instantaneous Phase Over Current";
            case "controller_e005":
                return "Ctrl - Motor Hall Sensor Abnormal";
            case "controller_e006":
                return "Ctrl - Motor - Blocked Rotor";
            case "controller_e007":
                return "Ctrl - TS Over Limit";
            case "controller_e008":
                return "Ctrl - TS Under Limit";
            case "controller_e009":
                return "Ctrl - Throttle Over";
            case "controller_e010":
                return "Ctrl - Throttle Under";
            case "controller_e011":
                return "Ctrl - FET Over Temperature";
            case "controller_e012":
                return "Ctrl - Motor Over Temperature";
            case "controller_e014":
                return "Ctrl - Regen Error";
            case "controller_e021":
                return "Ctrl - Constant Voltage Error";
            case "controller_e031":
                return "Ctrl - Update FW  Error";
            case "controller_e022":
                return "Ctrl - EEPROM Error";
            case "controller_e027":
                return "Ctrl - Light Error";
                default:
                return "Normal";
        }
    }

    /**
     * Returns the text for a decode index, which is not the ER number itself (see the constants
     * above). -1 gives "Normal", and any index without a case returns an empty string. Like
     * decodeEago, it runs during constant construction and must use only literals.
     */
    private static String decode(int errorCode){
        switch (errorCode){
            case -1:
                return "Normal";
            case 0:
                return "HMI- Communication Error";
            case 1:
                return "Battery - Cell Over Voltage";
            case 2:
                return "Battery - Cell Under Voltage";
            case 3:
                return "Battery - System Under Voltage";
            case 4:
                return "Battery - Short Circuit";
            case 5:
                return "Battery - Over Discharging Current";
            case 6:
                return "Battery - Over Charging Current";
            case 7:
                return "Battery - Cell Over Temperature (Charging)";
            case 8:
                return "Battery - Cell Over Temperature (Discharge)";
            case 9:
                return "Battery - FET Over Temperature (Charging)";
            case 10:
                return "Battery - FET Over Temperature (Discharge)";
            case 11:
                return "Battery - Cell Under Temperature (Charging)";
            case 12:
                return "Battery - Cell Under Temperature (Discharge)";
            case 13:
                return "Battery - Low Capacity";
            case 14:
                return "Battery - Temperature NOT balance";
            case 15:
                return "Battery - Cell NOT balance";
            case 16:
                return "Battery - Charge FET damaged";
            case 17:
                return "Battery - Discharge FET damaged";
            case 18:
                return "Battery - Fuse Blown";
            case 19:
                return "Battery - Others";
            case 20:
                return "Battery - Second Protection";
            case 21:
                return "Battery - Open Wire Protection";
            case 22:
                return "Battery - AFE Fault Protection";
            case 23:
                return "Battery - AFE Temperature Fault Protection";

            case 27:
                return "Ctrl - Others";
            case 28:
                return "Ctrl - CPU error";
            case 29:
                return "\tCtrl - Initial Failed";
            case 30:
                return "Ctrl - Current Abnormal";
            case 31:
                return "Ctrl - PAS/Throttle Abmormal";
            case 32:
                return "Ctrl - Motor - Phase Lose";
            case 33:
                return "Ctrl - Motor Hall Sensor Abnormal";
            case 34:
                return "Ctrl - Brake Abnormal";
            case 35:
                return "Ctrl - Over Temperature";
            case 36:
                return "Ctrl - Motor - Blocked Rotor";

            case 37:
                return "Ctrl - Voltage Abnormal";
            case 38:
                return "Ctrl - Under Voltage Protection";
            case 39:
                return "Ctrl - Speed Sensor Abnormal";
            case 40:
                return "Ctrl - Over Voltage Protection";
            case 41:
                return "Ctrl - Gate Driver Abnormal";
            case 42:
                return "Ctrl - Gate Driver Communication Failed";
            case 43:
                return "Ctrl - Assiistant Abnormal";
            case 44:
                return "Ctrl - Torque Abnormal";
            case 45:
                return "Ctrl - Motor Startup Failed";
            case 46:
                return "Ctrl - Motor Over Temperature";

            case 47:
                return "Ctrl - Torque sensor initial Failed";
            case 48:
                return "Ctrl - Fuse Blown";
            case 49:
                return "Ctrl - Phase Over Current";
            case 50:
                return "Ctrl - Current Sensor Calibration";
            case 51:
                return "Ctrl - Current Sensor Over Current";
            case 52:
                return "Ctrl - POST Static Gating Test";
            case 53:
                return "Ctrl - Instantaneous Phase Over Current";
            case 54:
                return "Ctrl - Instantaneous Controller Over Voltage";
            case 55:
                return "Ctrl - Internal Error";
            case 56:
                return "Ctrl - POST Dynamic Gating Test";

            case 57:
                return "Ctrl - Instantaneous Under Voltage";
            case 58:
                return "Ctrl - FET Over Temperature";
            case 59:
                return "Ctrl - TS Over Limit";
            case 60:
                return "Ctrl - TS Under Limit";
            case 61:
                return "Ctrl - Throttle Over";
            case 62:
                return "Ctrl - Throttle Under";
            case 63:
                return "Ctrl - Regen Error";
            case 64:
                return "Ctrl - Constant Voltage Error";
            case 65:
                return "Ctrl - Update FW Error";
            default:
                return "";
        }
    }

}
