/*
 * Holds app-wide string constants: preference names for the distance-unit setting,
 * SimpleDateFormat patterns, String.format templates for durations, distances and speed, OAuth2
 * sign-in URLs and paths, and the S3 bucket name that WebserviceAmazon uploads to and downloads
 * from.
 */
package com.galdador.ebiidiag.common;

public class Constant
{
    /**
     * Name of the preference file; UnitSwitch_Unit is the key inside it, and Utils treats any
     * stored value other than Unit_Kilometers as the imperial setting.
     */
    public static final String SharedPreferences_UnitSwitch = "UnitSwitch";
    public final static String UnitSwitch_Unit = "Unit";
    public final static String Unit_Kilometers = "Kilometers";
    public final static String Unit_Miles = "Miles";

    /**
     * In this pattern 'T' is a literal character and Z prints the numeric zone offset, such as
     * +0900.
     */
    public static final String FORMAT_DATETIME = "yyyy-MM-dd'T'HH:mm:ssZ";
    public static final String FORMAT_DATETIME1 = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_DATETIME2 = "yyyyMMddHHmmss";
    public static final String FORMAT_DATETIME3 = "yyyy/MM/dd";
    public static final String FORMAT_DATETIME4 = "yyyy/MM/dd HH:mm";
    public static final String FORMAT_DATETIME5 = "yyyyMMdd";
    public static final String FORMAT_DATETIME6 = "EEE";
    public static final String FORMAT_DATETIME7 = "MM/dd";
    public static final String FORMAT_DATETIME8 = "yyyy-MM-dd HH:mm";
    public static final String FORMAT_DATETIME9 = "yyyyMMddHHmm";
    public static final String FORMAT_DATETIME10 = "yyyy_MM_dd_HH_mm_ss";
    public static final String FORMAT_DATETIME11 = "yyyy-MM-dd'T'HH:mm:ss";
    public static final String FORMAT_DATETIME12 = "dd";
    public static final String FORMAT_DATETIME13 = "d";
    public static final String FORMAT_DATETIME14 = "MM/dd HH:mm";
    public static final String FORMAT_DATETIME15 = "HH:mm";
    public static final String FORMAT_DATETIME16 = "MM.dd.yy";
    public static final String FORMAT_DATETIME17 = "yyyy/MM";

    /**
     * Used by Utils.getDuration: the minutes-only form when the duration is under an hour, the
     * hour-and-minute form otherwise.
     */
    public static final String FORMAT_DURATION_m = "%d min";
    public static final String FORMAT_DURATION_hm = "%d hr %d min";

    public static final String FORMAT_DISTANCE_M = "%.0fm";
    public static final String FORMAT_DISTANCE_KM = "%.2fkm";
    public static final String FORMAT_DISTANCE_FT = "%.0fft";
    public static final String FORMAT_DISTANCE_MI = "%.2fmi";

    public static final String FORMAT_SPEED = "%.2fkm/h";


    public static final String Authentication_URL = "https://auth.vendor.example";

    public static final String Frontend_URL = "https://auth.vendor.example/oauth2/authorize?response_type=code";

    /**
     * Paths relative to Authentication_URL; response_type=code in Frontend_URL requests the OAuth2
     * authorization-code flow.
     */
    public static final String Authorize_endpoint = "/oauth2/authorize";
    public static final String Token_endpoint = "/oauth2/token";

    public static final String Redirect_URL = "https://www.vendor.example/app/index.html";

    /**
     * Scopes are joined with '+', the URL-encoded form of a space, so the value can go into a
     * query string as is.
     */
    public static final String Scope ="email+openid+phone";

    public static final String AMAZON_BUCKET = "emobility.diag.speedlog";


}
