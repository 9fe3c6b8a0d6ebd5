/*
 * Provides static helpers shared across the app: date formatting and parsing, duration text,
 * distance formatting that follows the stored unit setting, file writing and copying, hex and
 * Base64 conversions, and fallback display text. The distance helpers read the unit preference
 * through getUnitSwitchType on every call, so a change made with setUnitSwitchType applies to the
 * next call. getFormatDistance_Value and getFormatDistance_Unit use the same thresholds, so a
 * number and its unit label stay consistent.
 */
package com.galdador.ebiidiag.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.galdador.ebiidiag.MainApplication;
import com.galdador.ebiidiag.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class Utils
{
    public static final String TAG = "Utils";

    /**
     * Multiplicative factors; only CONVERT_VALUE_M_FT is read here, and dividing its product by
     * 5280 turns metres into miles.
     */
    public static double CONVERT_VALUE_CM_INCH = 0.3937;
    public static double CONVERT_VALUE_KG_LB = 2.20462;
    public static double CONVERT_VALUE_KM_MI = 0.62137;
    public static double CONVERT_VALUE_KMH_MIH = 0.62137;
    public static double CONVERT_VALUE_M_FT = 3.28083;

    /**
     * dateTime is in milliseconds since the epoch; a new formatter is created on each call because
     * SimpleDateFormat instances must not be shared between threads.
     */
    public static String getDateTime(String formatStr, long dateTime)
    {
        SimpleDateFormat df = new SimpleDateFormat(formatStr);
        Date date = new Date();
        date.setTime(dateTime);

        return df.format(date);
    }

    public static Date parseDate(String formatStr, String value) throws ParseException
    {
        SimpleDateFormat df = new SimpleDateFormat(formatStr);

        Date date = df.parse(value);

        return date;
    }

    /**
     * duration is in seconds and leftover seconds are dropped: 3725 gives hour 1, remainder 125,
     * min 2, so "1 hr 2 min"; 59 gives "0 min".
     */
    public static String getDuration(long duration)
    {
        String ret = "";

        long hour = duration / 3600;
        long remainder = duration % 3600;
        long min = remainder / 60;
        long sec = remainder % 60;

        if (hour > 0)
        {
            ret = String.format(Constant.FORMAT_DURATION_hm, hour, min);
        }
        else
        {
            ret = String.format(Constant.FORMAT_DURATION_m, min);
        }

        return ret;
    }

    /**
     * On the first read, Kilometers is written with a synchronous commit, so later reads find the
     * key already stored.
     */
    public static String getUnitSwitchType(Context context)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences(Constant.SharedPreferences_UnitSwitch, Context.MODE_PRIVATE);

        if (!sharedPreferences.contains(Constant.UnitSwitch_Unit))
            sharedPreferences.edit().putString(Constant.UnitSwitch_Unit, Constant.Unit_Kilometers).commit();

        return sharedPreferences.getString(Constant.UnitSwitch_Unit, Constant.Unit_Kilometers);

    }

    /**
     * Any string is stored as given; the formatters treat every value other than Kilometers as
     * feet and miles.
     */
    public static void setUnitSwitchType(Context context, String type)
    {
        context.getSharedPreferences(Constant.SharedPreferences_UnitSwitch, Context.MODE_PRIVATE)
                .edit()
                .putString(Constant.UnitSwitch_Unit, type)
                .commit();
    }

    /**
     * distance is in metres, and the switch point is 1000 m or 5280 ft (about 1609 m): 1500 m in
     * imperial is 1500*3.28083 ≈ 4921 ft, below 5280, so the result comes from getFormatDistanceM
     * as "4921".
     */
    public static String getFormatDistance_Value(float distance)
    {
        if (Utils.getUnitSwitchType(MainApplication.mContext).contentEquals(Constant.Unit_Kilometers))
        {
            if (distance < 1000)
                return getFormatDistanceM(distance);
            else
                return getFormatDistanceKM(distance);
        }
        else
        {
            if (distance * CONVERT_VALUE_M_FT < 5280)
                return getFormatDistanceM(distance);
            else
                return getFormatDistanceKM(distance);
        }
    }

    public static String getFormatDistanceM(float distance)
    {
        if (Utils.getUnitSwitchType(MainApplication.mContext).contentEquals(Constant.Unit_Kilometers))
            return String.format("%.0f", distance);
        else
            return String.format("%.0f", distance * CONVERT_VALUE_M_FT);
    }

    /**
     * Precision drops as the value grows: zero or at least 100 gets no decimals, 10 to under 100
     * gets one decimal, and smaller values get two. For example, 12345 m gives 12.345 km and
     * "12.3", and in imperial 20000*3.28083/5280 ≈ 12.43 gives "12.4".
     */
    public static String getFormatDistanceKM(float distance)
    {
        if (Utils.getUnitSwitchType(MainApplication.mContext).contentEquals(Constant.Unit_Kilometers))
        {
            distance /= 1000;
            String ret = String.format("%.2f", distance);
            if (distance == 0 || distance >= 100)
                ret = String.format("%.0f", distance);
            else if (distance >= 10)
                ret = String.format("%.1f", distance);
            else
                ret = String.format("%.2f", distance);

            return ret;
        }
        else
        {
            double miles = distance * CONVERT_VALUE_M_FT / 5280;
            if (miles == 0 || miles >= 100)
                return String.format("%.0f", miles);
            else if (miles >= 10)
                return String.format("%.1f", miles);
            else
                return String.format("%.2f", miles);
        }
    }

    /**
     * Uses the same thresholds as getFormatDistance_Value, so "m" and "ft" go with the
     * whole-number values and "km" and "mi" go with the decimal values.
     */
    public static String getFormatDistance_Unit(float distance)
    {
        if (Utils.getUnitSwitchType(MainApplication.mContext).contentEquals(Constant.Unit_Kilometers))
        {
            if (distance < 1000)
                return "m";
            else
                return "km";
        }
        else
        {
            if (distance * CONVERT_VALUE_M_FT < 5280)
                return "ft";
            else
                return "mi";
        }
    }

    /**
     * Overwrites fileName after creating any missing parent directories; the text is written in
     * the platform default charset, and an IOException is logged and reported as false.
     */
    public static boolean saveJsonFile(JSONObject data, String fileName)
    {
        try
        {
            String jsonStr = data.toString();
            File file = new File(fileName);

            // '/'まで作成する
            File dir = file.getParentFile();
            dir.mkdirs();

            try (FileOutputStream outputStream = new FileOutputStream(file))
            {
                outputStream.write(jsonStr.getBytes());
            }
        }
        catch (IOException e)
        {
            Log.e("Exception", "File write failed: " + e.toString());
            return false;
        }

        return true;
    }

    public static boolean saveStringFile(String data, String fileName)
    {
        try
        {
            File file = new File(fileName);

            // '/'まで作成する
            File dir = file.getParentFile();
            dir.mkdirs();

            try (FileOutputStream outputStream = new FileOutputStream(file))
            {
                outputStream.write(data.getBytes());
            }
        }
        catch (IOException e)
        {
            Log.e("Exception", "File write failed: " + e.toString());
            return false;
        }

        return true;
    }

    /**
     * The destination's directories are created first; the source is copied through a 1024-byte
     * buffer until read returns -1, and try-with-resources closes both streams whether or not the
     * copy succeeds.
     */
    public static boolean copyFile(String src, String dst)
    {
        Log.d(TAG, "copyFile");
        Log.d(TAG, " srcPath="+src);
        Log.d(TAG, " dstPath="+dst);

        try
        {
            File srcFile = new File(src);
            File dstFile = new File(dst);

            //dirまでつくる
            File dir = dstFile.getParentFile();
            dir.mkdirs();

            //実行
            try (InputStream is = new FileInputStream(srcFile);
                 OutputStream os = new FileOutputStream(dstFile))
            {
                byte[] buf = new byte[1024];
                int len;
                while ((len = is.read(buf)) > 0)
                {
                    os.write(buf, 0, len);
                }
            }
        }
        catch (IOException e)
        {
            Log.e("copy file error", e.toString());
            return false;
        }

        return true;
    }

    private static void convertStringToHex(String str){

        StringBuilder result = new StringBuilder();
        char[] charArray = str.toCharArray();
        for(char character : charArray){
            result.append( Integer.toHexString(character));
        }
        System.out.println("Converted Hex from String: " +result.toString());
    }

    /**
     * Each byte becomes two uppercase hex digits followed by a space, with negative bytes printed
     * unsigned: {0x0A, -1} gives "0A FF ".
     */
    public static String formatHex2String(byte[] b) {
        StringBuilder hex = new StringBuilder(b.length);
        for (byte temp:b) {
            hex.append(String.format("%02X ", temp));
        }
        return hex.toString();
    }

    /**
     * Decodes each pair of characters as a hex byte, and a trailing odd character is ignored
     * because l is the length divided by 2. "0AFF" gives {10, -1}, since byteValue narrows 255 to
     * -1. A non-hex pair throws NumberFormatException.
     */
    public static byte[] hexStr2Bytes(String src)
    {
        int m = 0, n = 0;
        int l = src.length() / 2;
        System.out.println(l);
        byte[] ret = new byte[l];
        for (int i = 0; i < l; i++) {
            m = i * 2 + 1;
            n = m + 1;
            ret[i] = Integer.decode("0x" + src.substring(i * 2, m) + src.substring(m, n )).byteValue();
        }
        return ret;
    }

    /**
     * Converts the default-charset bytes to uppercase hex, high nibble first; masking with 0x0f0
     * stops a negative byte's sign bits from indexing beyond the table, so "A" gives "41" and the
     * byte 0xE3 gives "E3".
     */
    public static String str2HexStr(String str)
    {
        char[] chars = "0123456789ABCDEF".toCharArray();
        StringBuilder sb = new StringBuilder("");
        byte[] bs = str.getBytes();
        int bit;

        for (int i = 0; i < bs.length; i++)
        {
            bit = (bs[i] & 0x0f0) >> 4;
            sb.append(chars[bit]);
            bit = bs[i] & 0x0f;
            sb.append(chars[bit]);
        }
        return sb.toString().trim();
    }

    /**
     * Reverses str2HexStr and decodes the bytes as UTF-8: "4142" gives "AB". An odd-length input
     * throws StringIndexOutOfBoundsException on the last charAt(i + 1).
     */
    public static String hexToString(String txtInHex)
    {
        byte [] txtInByte = new byte [txtInHex.length() / 2];
        for (int i = 0; i < txtInHex.length(); i += 2)
        {
            txtInByte[i / 2] = (byte) ((Character.digit(txtInHex.charAt(i), 16) << 4) + Character.digit(txtInHex.charAt(i + 1), 16));
        }
        return new String(txtInByte, Charset.forName("UTF-8"));
    }

    /**
     * NO_WRAP leaves out line breaks, so the output is one line whatever the input length; the
     * bytes come from the default charset.
     */
    public static String Base64encodeToString(String str)
    {
        return Base64.encodeToString(str.getBytes(), Base64.NO_WRAP);
    }


    /**
     * If the data has a value, display it.
     * else return NA
     */
    public static String getDisplayString(String data){
        if (data == null || TextUtils.isEmpty(data))
            return MainApplication.mContext.getString(R.string.NA);

        return data;

    }

    /**
     * A null Integer shows the same NA resource text as an empty string does in the String
     * overload.
     */
    public static String getDisplayString(Integer data){
        if (data == null)
            return MainApplication.mContext.getString(R.string.NA);

        return String.valueOf(data);

    }

    /*
        Get Enum name.
     */
    public static String getEnumName(Enum data){
        // Returns the four-character text "null" rather than a null reference, so callers can
        // concatenate or display the result directly.
        if (data == null)
            return "null";
        return data.name();
    }
}
