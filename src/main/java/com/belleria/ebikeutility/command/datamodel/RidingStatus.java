/*
 * Decodes one 48-byte riding log record read from the bike's memory into public fields, and
 * defines the memory window and slot range these records occupy. Either parser overload reads
 * fields at fixed offsets through ByteParserH2L and turns bytes 2-7 into UTC epoch milliseconds
 * via getDateTime. It also attaches the device serial number and stamps diffTime from the shared
 * static START_TIME. isNullData detects all-0xFF records, and getNextIndex steps through the
 * slots, wrapping back to 0.
 */
package com.belleria.ebikeutility.command.datamodel;

import com.belleria.ebikeutility.ByteParserH2L;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

public class RidingStatus {
    public int myIndex;
    public String memaddr;
    public long memIndex;
    public int index;
    public long dateTime;
    public long ODO;
    public int ratioOfMaxPower;
    public int ratioOfCurrentIncrement;
    public int ratioOfAssistRatio;
    public int averageSpeed;
    public int averageCadence;
    public int averageTorquePower;
    public int averageMotorPower;
    public int averageCurrent;
    public int currentVoltage;
    public int SOC;
    public long GPSLatitude;
    public long GPSLongitude;
    public int GPSAltitude;
    public int remainCapacity;
    public int powerConsumption;
    /**
     * Starts false for every newly parsed record; nothing in this class sets it.
     */
    public boolean isUploadToServer = false;
    public static final long MEM_ADDR_START = 0x2000;
    /**
     * Inclusive last address, so the window spans 0xFD000 bytes.
     */
    public static final long MEM_ADDR_END = 0xFF000 - 1;
    public static final int LOG_SIZE = 0x30;
    /**
     * Highest valid slot index. 0xFD000 / 0x30 gives 21589 whole records, because the long
     * division drops the remainder; minus one gives 21588, so slots run from 0 to 21588.
     */
    public static final int TOTAL_INDEX = (int) (((MEM_ADDR_END - MEM_ADDR_START + 1) / LOG_SIZE) - 1);

    public String deviceSN;
    public String dateStr;
    public String commandHex;
    /**
     * Static and shared by every record; while it is unassigned it stays 0, which makes diffTime
     * equal to the current epoch milliseconds.
     */
    public static long START_TIME;
    public long diffTime = 0;

    /**
     * Advances a slot index and wraps past TOTAL_INDEX back to 0: 21587 gives 21588, and 21588
     * gives 0. Negative input is not rejected.
     */
    public static int getNextIndex(int nowIndex) {
        nowIndex += 1;
        return nowIndex <= TOTAL_INDEX ? nowIndex : 0;
    }

    /**
     * Each pair of offsets passed to ByteParserH2L is a field's first and last byte, so SOC is one
     * byte and each GPS coordinate four. Bytes 24-25 and 41 are not read. All-0xFF records are not
     * filtered here.
     */
    public static RidingStatus parser(byte[] cmd, String curDeviceSN) {
        RidingStatus status = new RidingStatus();
        status.index = ByteParserH2L.convertToInt(cmd, 0, 1);
        // Also sets dateStr as a side effect; yields -1 if the time bytes cannot be parsed.
        status.dateTime = status.getDateTime(cmd);
        status.ODO = ByteParserH2L.convertToLong(cmd, 8, 11);
        status.ratioOfMaxPower = ByteParserH2L.convertToInt(cmd, 12, 13);
        status.ratioOfCurrentIncrement = ByteParserH2L.convertToInt(cmd, 14, 15);
        status.ratioOfAssistRatio = ByteParserH2L.convertToInt(cmd, 16, 17);
        status.averageSpeed = ByteParserH2L.convertToInt(cmd, 18, 19);
        status.averageCadence = ByteParserH2L.convertToInt(cmd, 20, 21);
        status.averageTorquePower = ByteParserH2L.convertToInt(cmd, 22, 23);
        status.averageMotorPower = ByteParserH2L.convertToInt(cmd, 26, 27);
        status.averageCurrent = ByteParserH2L.convertToInt(cmd, 28, 29);
        status.currentVoltage = ByteParserH2L.convertToInt(cmd, 30, 31);
        status.SOC = ByteParserH2L.convertToInt(cmd, 32, 32);
        status.GPSLatitude = ByteParserH2L.convertToLong(cmd, 33, 36);
        status.GPSLongitude = ByteParserH2L.convertToLong(cmd, 37, 40);
        status.GPSAltitude = ByteParserH2L.convertToInt(cmd, 42, 43);
        status.remainCapacity = ByteParserH2L.convertToInt(cmd, 44, 45);
        status.powerConsumption = ByteParserH2L.convertToInt(cmd, 46, 47);
        status.deviceSN = curDeviceSN;

        // Time elapsed since START_TIME.
        status.diffTime = System.currentTimeMillis() - START_TIME;

        return status;
    }

    /**
     * True only for an array of exactly LOG_SIZE bytes that are all 0xFF; any other length returns
     * false.
     */
    public static boolean isNullData(byte[] cmd) {
        byte[] nullData = new byte[LOG_SIZE];
        Arrays.fill(nullData, (byte) 0xFF);
        return Arrays.equals(nullData, cmd);
    }

    /**
     * Parser ALL Data include null data
     */
    public static RidingStatus parser(String memaddr, long memIndex, byte[] cmd, String curDeviceSN) {
        // Same decoding as the two-argument overload, but it also records the memory address
        // string and the record's memory index.
        RidingStatus status = new RidingStatus();
        status.memaddr = memaddr;
        status.memIndex = memIndex;
        status.index = ByteParserH2L.convertToInt(cmd, 0, 1);
        status.dateTime = status.getDateTime(cmd);
        status.ODO = ByteParserH2L.convertToLong(cmd, 8, 11);
        status.ratioOfMaxPower = ByteParserH2L.convertToInt(cmd, 12, 13);
        status.ratioOfCurrentIncrement = ByteParserH2L.convertToInt(cmd, 14, 15);
        status.ratioOfAssistRatio = ByteParserH2L.convertToInt(cmd, 16, 17);
        status.averageSpeed = ByteParserH2L.convertToInt(cmd, 18, 19);
        status.averageCadence = ByteParserH2L.convertToInt(cmd, 20, 21);
        status.averageTorquePower = ByteParserH2L.convertToInt(cmd, 22, 23);
        status.averageMotorPower = ByteParserH2L.convertToInt(cmd, 26, 27);
        status.averageCurrent = ByteParserH2L.convertToInt(cmd, 28, 29);
        status.currentVoltage = ByteParserH2L.convertToInt(cmd, 30, 31);
        status.SOC = ByteParserH2L.convertToInt(cmd, 32, 32);
        status.GPSLatitude = ByteParserH2L.convertToLong(cmd, 33, 36);
        status.GPSLongitude = ByteParserH2L.convertToLong(cmd, 37, 40);
        status.GPSAltitude = ByteParserH2L.convertToInt(cmd, 42, 43);
        status.remainCapacity = ByteParserH2L.convertToInt(cmd, 44, 45);
        status.powerConsumption = ByteParserH2L.convertToInt(cmd, 46, 47);
        status.deviceSN = curDeviceSN;

        // Time elapsed since START_TIME.
        status.diffTime = System.currentTimeMillis() - START_TIME;

        return status;
    }

    /**
     * Formats bytes 2-7 as two-digit fields into yy/MM/dd HH:mm:ss and parses them as UTC to get
     * epoch milliseconds. With the yy pattern, SimpleDateFormat places the year in a century
     * window around the current date. Because it is lenient by default, out-of-range fields such
     * as month 13 roll over instead of throwing.
     */
    private long getDateTime(byte[] cmd) {
        int YY = ByteParserH2L.convertToInt(cmd, 2, 2);
        int MM = ByteParserH2L.convertToInt(cmd, 3, 3);
        int DD = ByteParserH2L.convertToInt(cmd, 4, 4);
        int hh = ByteParserH2L.convertToInt(cmd, 5, 5);
        int mm = ByteParserH2L.convertToInt(cmd, 6, 6);
        int ss = ByteParserH2L.convertToInt(cmd, 7, 7);

        String pattern = "yy/MM/dd HH:mm:ss";
        String date = String.format("%02d/%02d/%02d %02d:%02d:%02d", YY, MM, DD, hh,
                mm, ss);
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            Date startTimeDate = f.parse(date);

            // dateStr is set only on success; on a ParseException it keeps its previous value and
            // -1 is returned.
            dateStr = date;
            return startTimeDate.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return -1;
    }
}
