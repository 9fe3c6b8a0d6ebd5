/*
 * Converts raw measurements into DataUnitFormat records, each holding a numeric value, a display
 * string and localized unit labels read from string resources. The value is cut to a chosen number
 * of decimals by floorValue, which floors rather than rounds. One lazily created instance keeps
 * the application context in a static field, so getInstance must run before any method that reads
 * APP_CONTEXT. The getDynamic* methods ask getCurrentUnit whether to produce imperial output and
 * dispatch to the metric get* builders or the convert* builders. Because getCurrentUnit returns
 * false, each of them currently takes its metric branch. The low-level convert* helpers multiply
 * or divide by fixed factors and pass the result through floorValue.
 */
package com.galdador.ebiidiag.dataunit;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.galdador.ebiidiag.R;
import com.belleria.ebikeutility.connect.EBikeManager;
import com.belleria.bleutility.datamodel.Measurement;

import java.util.Locale;

public class DataUnitConvert {

    /**
     * Sole instance, created on the first getInstance call and never replaced.
     */
    private static DataUnitConvert DATA_UNIT_CONVERT;
    /**
     * Context captured on the first getInstance call; it is used for every string lookup, and
     * contexts passed on later calls are ignored.
     */
    private static Context APP_CONTEXT;
    public static String TAG = "DataUnitConvert";

    //x5 data
    private static Context APP_ACER_CONTEXT;

    /**
     * Each factor is multiplied to go from metric to imperial, and the reverse helpers divide by
     * the same factor.
     */
    private static double CONVERT_VALUE_KM_MI = 0.62137;
    private static double CONVERT_VALUE_M_FT = 3.28083;
    private static double CONVERT_VALUE_CM_INCH = 0.3937;
    private static double CONVERT_VALUE_KG_LB = 2.20462;
    private static double CONVERT_VALUE_KMH_MIH = 0.62137;

    private static final String PREF_FILE_PROPERTY_LIST = "property_list";
    private static final int PREF_MODE_ALL = Context.MODE_MULTI_PROCESS | Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE;
    private static final String PREF_KEY_UNIT = "System_Settings_Unit";
    private static final String PREF_VALUE_UNIT_IMPERIAL = "英制";

    static boolean mUnit;
    static boolean mUnitChecked;

    /**
     * The first call creates the instance, stores the context and runs init. Later calls return
     * the same instance whatever context they pass.
     */
    public static DataUnitConvert getInstance(Context context) {
        if (DATA_UNIT_CONVERT == null) {
            DATA_UNIT_CONVERT = new DataUnitConvert();
            APP_CONTEXT = context;
            init();
        }
        return DATA_UNIT_CONVERT;
    }

    private DataUnitConvert() {
    }

    /**
     * When the host package name matches the one checked here, init tries to open a context for
     * another package. If that package is not installed, init logs the NameNotFoundException and
     * APP_ACER_CONTEXT stays null.
     */
    private static void init() {

        boolean isx5 = false;
        String packageName = APP_CONTEXT.getPackageName();
        if (packageName.equals("x5_plus.android.com.x5_plus"))
            isx5 = true;

        if (isx5) {
            try {
                APP_ACER_CONTEXT = APP_CONTEXT.createPackageContext("x5.settings", 0);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, e.toString());
            }
        }
    }


    /**
     * Takes kilometres. A negative input is kept as an unfloored value with every string empty, so
     * callers can show a blank. Example: 12.345 km at floorLevel 1 gives value 12.3 and display
     * "12.3" followed by the km label.
     */
    public DataUnitFormat getDynamicKM(double kmValue, int floorLevel) {

        DataUnitFormat d = new DataUnitFormat();


        if (kmValue < 0) {
            d.value = kmValue;
            d.displayValue = "";
            d.displayUnit = "";
            d.displayUnitEN = "";
            d.display = "";


        } else {

            if (getCurrentUnit()) {
                d.value = DataUnitConvert.getInstance(APP_CONTEXT).convertKM2MI(kmValue, floorLevel);
                d.displayUnit = APP_CONTEXT.getString(R.string.unit_mi);
                d.displayUnitEN = APP_CONTEXT.getString(R.string.unit_mi_en);
            } else {
                d.value = floorValue(kmValue, floorLevel);
                d.displayUnit = APP_CONTEXT.getString(R.string.unit_km);
                d.displayUnitEN = APP_CONTEXT.getString(R.string.unit_km_en);
            }

            // With floorLevel 0 the value is cast to int, so 12.0 shows as "12" instead of "12.0".
            d.displayValue = floorLevel == 0 ? String.valueOf((int) d.value) : String.valueOf(d.value);
            d.display = d.displayValue + d.displayUnit;
        }
        return d;
    }

    /**
     * Unlike the distance methods there is no negative check, so -1.25 at floorLevel 1 floors to
     * -1.3 and is displayed.
     */
    public DataUnitFormat getDynamicKMH(double kmhValue, int floorLevel) {

        DataUnitFormat d = new DataUnitFormat();

        if (getCurrentUnit()) {
            d.value = convertKmh2MileH(kmhValue, floorLevel);
            d.displayUnit = APP_CONTEXT.getString(R.string.unit_mi_h);
            d.displayUnitEN = APP_CONTEXT.getString(R.string.unit_mi_h_en);
        } else {
            d.value = floorValue(kmhValue, floorLevel);
            d.displayUnit = APP_CONTEXT.getString(R.string.unit_km_h);
            d.displayUnitEN = APP_CONTEXT.getString(R.string.unit_km_h_en);
        }

        d.displayValue = floorLevel == 0 ? String.valueOf((int) d.value) : String.valueOf(d.value);
        d.display = d.displayValue + d.displayUnit;
        return d;
    }


    /**
     * The metric branch divides by 1000, so the input is metres per hour. Example: 25500 at
     * floorLevel 1 gives 25.5 km/h.
     */
    public DataUnitFormat getDynamicSpeed(double mValue, int floorLevel) {

        DataUnitConvert dataUnitConvert = DataUnitConvert.getInstance(APP_CONTEXT);

        if (getCurrentUnit()) { //convert to imperial value
            return dataUnitConvert.convertM2I_Speed(mValue, floorLevel);
        } else {
            return dataUnitConvert.getSpeedKmH(mValue, floorLevel);
        }
    }

    /**
     * The input is in metres, since both branches divide by 1000 before showing km or miles. The
     * log line calls getCurrentUnit a second time.
     */
    public DataUnitFormat getDynamicDistance(double mValue, int floorLevel) {

        DataUnitConvert dataUnitConvert = DataUnitConvert.getInstance(APP_CONTEXT);

        Log.d(TAG, "getCurrentUnit(): " + getCurrentUnit());

        if (getCurrentUnit()) { //convert to imperial value
            return dataUnitConvert.convertM2I_Distance(mValue, floorLevel);
        } else {
            return dataUnitConvert.getDistanceKM(mValue, floorLevel);
        }
    }

    /**
     * Unlike getDynamicDistance this keeps metres, giving either metres or feet without scaling by
     * 1000.
     */
    public DataUnitFormat getDynamicM(double mValue, int floorLevel) {

        DataUnitFormat d = new DataUnitFormat();

        if (getCurrentUnit()) { //convert to imperial value
            d.value = convertM2FT(mValue, floorLevel);
            d.displayUnit = APP_CONTEXT.getString(R.string.unit_ft);
            d.displayUnitEN = APP_CONTEXT.getString(R.string.unit_ft_en);
        } else {
            d.value = floorValue(mValue, floorLevel);
            d.displayUnit = APP_CONTEXT.getString(R.string.unit_m);
            d.displayUnitEN = APP_CONTEXT.getString(R.string.unit_m_en);
        }

        d.displayValue = floorLevel == 0 ? String.valueOf((int) d.value) : String.valueOf(d.value);
        d.display = d.displayValue + d.displayUnit;
        return d;
    }

    public DataUnitFormat getDynamicElevation(double mValue, int floorLevel) {

        DataUnitConvert dataUnitConvert = DataUnitConvert.getInstance(APP_CONTEXT);

        if (getCurrentUnit()) { //convert to imperial value
            return dataUnitConvert.convertM2I_Elevation(mValue, floorLevel);
        } else {
            return dataUnitConvert.getElevationM(mValue, floorLevel);
        }
    }

    /**
     * The floorLevel argument is not passed on, so weight is always cut to one decimal.
     */
    public DataUnitFormat getDynamicWeight(double kgValue, int floorLevel) {

        DataUnitConvert dataUnitConvert = DataUnitConvert.getInstance(APP_CONTEXT);
        if (getCurrentUnit()) { //convert to imperial value
            return dataUnitConvert.convertM2I_Weight(kgValue, 1);
        } else {
            return dataUnitConvert.getWeightKg(kgValue, 1);
        }
    }

    /**
     * The floorLevel argument is not passed on. Height is always floored to whole centimetres, or
     * to whole inches on the imperial path.
     */
    public DataUnitFormat getDynamicHeight(int cm, int floorLevel) {

        DataUnitConvert dataUnitConvert = DataUnitConvert.getInstance(APP_CONTEXT);

        if (getCurrentUnit()) { //convert to imperial value
            return dataUnitConvert.convertM2I_Height(cm, 0);
        } else {
            return dataUnitConvert.getHeightCM(cm, 0);
        }
    }
    /**
     * There is no unit switch here: millimetres are returned in both modes, with floorLevel fixed
     * at 0.
     */
    public DataUnitFormat getDynamicHeightMM(int mm, int floorLevel) {

        DataUnitConvert dataUnitConvert = DataUnitConvert.getInstance(APP_CONTEXT);
            return dataUnitConvert.getHeightMM(mm, 0);

    }

    /**
     * Divides by 1000, so the argument is metres despite its name. A negative input keeps the
     * floored km value with empty strings. Example: -1 becomes -0.001, which floors to -1.0 at
     * level 0.
     */
    public DataUnitFormat getDistanceKM(double kmValue, int floorLevel) {

        double dbl = floorValue(kmValue / 1000.0, floorLevel);

        DataUnitFormat d = new DataUnitFormat();
        if (kmValue < 0) {
            d.value = dbl;
            d.displayValue = "";
            d.displayUnit = "";
            d.displayUnitEN = "";
            d.display = "";
        } else {
            d.value = dbl;
            d.displayValue = floorLevel == 0 ? String.valueOf((int) d.value) : String.valueOf(d.value);
            d.displayUnit = APP_CONTEXT.getString(R.string.unit_km);
            d.displayUnitEN = APP_CONTEXT.getString(R.string.unit_km_en);
            d.display = d.displayValue + d.displayUnit;
        }

        return d;
    }

    /**
     * No conversion is done here: metres in, metres out, only floored and labelled.
     */
    public DataUnitFormat getElevationM(double mValue, int floorLevel) {

        DataUnitFormat d = new DataUnitFormat();
        d.value = floorValue(mValue, floorLevel);
        d.displayValue = floorLevel == 0 ? String.valueOf((int) d.value) : String.valueOf(d.value);
        d.displayUnit = APP_CONTEXT.getString(R.string.unit_m);
        d.displayUnitEN = APP_CONTEXT.getString(R.string.unit_m_en);
        d.display = d.displayValue + d.displayUnit;

        return d;
    }

    /**
     * Metres per hour divided by 1000 gives km/h, for example 18000 gives 18.0.
     */
    public DataUnitFormat getSpeedKmH(double mValue, int floorLevel) {

        double dbl = floorValue(mValue / 1000.0, floorLevel);

        DataUnitFormat d = new DataUnitFormat();

        d.value = dbl;
        d.displayValue = floorLevel == 0 ? String.valueOf((int) d.value) : String.valueOf(d.value);
        d.displayUnit = APP_CONTEXT.getString(R.string.unit_km_h);
        d.displayUnitEN = APP_CONTEXT.getString(R.string.unit_km_h_en);
        d.display = d.displayValue + d.displayUnit;

        return d;
    }

    public DataUnitFormat getWeightKg(double kgValue, int floorLevel) {
        DataUnitFormat d = new DataUnitFormat();

        d.value = floorValue(kgValue, floorLevel);
        d.displayValue = floorLevel == 0 ? String.valueOf((int) d.value) : String.valueOf(d.value);
        d.displayUnit = APP_CONTEXT.getString(R.string.weight_unit);
        d.displayUnitEN = APP_CONTEXT.getString(R.string.weight_unit_en);
        d.display = d.displayValue + d.displayUnit;

        return d;
    }

    public DataUnitFormat getHeightCM(double cm, int floorLevel) {
        DataUnitFormat d = new DataUnitFormat();
        d.value = floorValue(cm, floorLevel);
        d.displayValue = floorLevel == 0 ? String.valueOf((int) d.value) : String.valueOf(d.value);
        d.displayUnit = APP_CONTEXT.getString(R.string.height_unit);
        d.displayUnitEN = APP_CONTEXT.getString(R.string.height_unit_en);
        d.display = d.displayValue + d.displayUnit;

        return d;
    }

    /**
     * The size_unit label fills both the localized and the English unit fields.
     */
    public DataUnitFormat getHeightMM(double cm, int floorLevel) {
        DataUnitFormat d = new DataUnitFormat();
        d.value = floorValue(cm, floorLevel);
        d.displayValue = floorLevel == 0 ? String.valueOf((int) d.value) : String.valueOf(d.value);
        d.displayUnit = APP_CONTEXT.getString(R.string.size_unit);
        d.displayUnitEN =  APP_CONTEXT.getString(R.string.size_unit);
        d.display = d.displayValue + d.displayUnit;

        return d;
    }

    //
    // for tool
    //


    public DataUnitFormat convertM2I_Distance(double mValue, int floorLevel) {
        // Metres are turned into km first, and the miles conversion floors only once. A negative
        // input keeps the raw km value with empty strings. Example: 10000 m becomes 10 km, then
        // 6.2137 mi, which is 6.21 at floorLevel 2.
        double dbl = mValue / 1000.0;

        Log.d(TAG, "distanceM " + mValue);
        DataUnitFormat d = new DataUnitFormat();
        if (mValue < 0) {
            d.value = dbl;
            d.displayValue = "";
            d.displayUnit = "";
            d.displayUnitEN = "";
            d.display = "";
        } else {
            double tempDouble = DataUnitConvert.getInstance(APP_CONTEXT).convertKM2MI(dbl, floorLevel);
            d.value = tempDouble;
            d.displayValue = floorLevel == 0 ? String.valueOf((int) d.value) : String.valueOf(d.value);
            d.displayUnit = APP_CONTEXT.getString(R.string.unit_mi);
            d.displayUnitEN = APP_CONTEXT.getString(R.string.unit_mi_en);
            d.display = d.displayValue + d.displayUnit;
        }

        return d;
    }

    /**
     * Expects miles and divides by the km-to-mile factor. Example: 1 mile at floorLevel 2 gives
     * 1.60 km.
     */
    public DataUnitFormat convertI2M_Distance(double mileValue, int floorLevel) {

        DataUnitFormat d = new DataUnitFormat();
        d.value = convertMI2KM(mileValue, floorLevel);

        d.displayValue = floorLevel == 0 ? String.valueOf((int) d.value) : String.valueOf(d.value);
        d.displayUnit = APP_CONTEXT.getString(R.string.unit_km);
        d.displayUnitEN = APP_CONTEXT.getString(R.string.unit_km_en);
        d.display = d.displayValue + d.displayUnit;

        return d;
    }

    /**
     * Feet are produced from metres by convertM2FT. Example: 100 m at floorLevel 0 gives 328 ft.
     */
    public DataUnitFormat convertM2I_Elevation(double mValue, int floorLevel) {

        DataUnitFormat d = new DataUnitFormat();
        d.value = convertM2FT(mValue, floorLevel);
        d.displayValue = floorLevel == 0 ? String.valueOf((int) d.value) : String.valueOf(d.value);
        d.displayUnit = APP_CONTEXT.getString(R.string.unit_ft);
        d.displayUnitEN = APP_CONTEXT.getString(R.string.unit_ft_en);
        d.display = d.displayValue + d.displayUnit;

        return d;
    }

    public DataUnitFormat convertI2M_Elevation(double ftValue, int floorLevel) {

        DataUnitFormat d = new DataUnitFormat();
        d.value = convertFT2M(ftValue, floorLevel);
        d.displayValue = floorLevel == 0 ? String.valueOf((int) d.value) : String.valueOf(d.value);
        d.displayUnit = APP_CONTEXT.getString(R.string.unit_m);
        d.displayUnitEN = APP_CONTEXT.getString(R.string.unit_m_en);
        d.display = d.displayValue + d.displayUnit;

        return d;
    }

    /**
     * Example: 70 kg times 2.20462 is 154.3234 lb, which becomes 154.3 at floorLevel 1.
     */
    public DataUnitFormat convertM2I_Weight(double kgValue, int floorLevel) {
        DataUnitFormat d = new DataUnitFormat();

        d.value = convertKG2LB(kgValue, floorLevel);
        d.displayValue = floorLevel == 0 ? String.valueOf((int) d.value) : String.valueOf(d.value);
        d.displayUnit = APP_CONTEXT.getString(R.string.weight_unit_lb);
        d.displayUnitEN = APP_CONTEXT.getString(R.string.weight_unit_lb_en);
        d.display = d.displayValue + d.displayUnit;

        return d;
    }

    public DataUnitFormat convertI2M_Weight(double lbValue, int floorLevel) {
        DataUnitFormat d = new DataUnitFormat();

        d.value = convertLB2KG(lbValue, floorLevel);
        d.displayValue = floorLevel == 0 ? String.valueOf((int) d.value) : String.valueOf(d.value);
        d.displayUnit = APP_CONTEXT.getString(R.string.weight_unit);
        d.displayUnitEN = APP_CONTEXT.getString(R.string.weight_unit_en);
        d.display = d.displayValue + d.displayUnit;

        return d;
    }

    /**
     * Takes centimetres despite the parameter name. The floored inches go into value, but
     * displayValue uses the unfloored inches when floorLevel is above 0. display is built in feet
     * and inches, where (int) inch is taken before % 12. Example: 180 cm is 70.866 in, shown as
     * "5'10''".
     */
    public DataUnitFormat convertM2I_Height(int mValue, int floorLevel) {

        double inch = convertCM2Inch(mValue);
        double ft = inch / 12.0;

        DataUnitFormat d = new DataUnitFormat();
        d.value = floorValue(inch, floorLevel);
        d.displayValue = floorLevel == 0 ? String.valueOf((int) inch) : String.valueOf(inch);
        d.displayUnit = APP_CONTEXT.getString(R.string.height_unit_inch);
        d.displayUnitEN = APP_CONTEXT.getString(R.string.height_unit_inch_en);

        // feet'inches''
        d.display = String.format(Locale.getDefault(), "%d'%d''", (int) (ft), (int) inch % 12);

        return d;
    }

    /**
     * Inches are divided by the cm-to-inch factor. Example: 70 in at floorLevel 0 gives 177 cm.
     */
    public DataUnitFormat convertI2M_Height(double inch, int floorLevel) {
        DataUnitFormat d = new DataUnitFormat();
        d.value = convertInch2CM(inch, floorLevel);
        d.displayValue = floorLevel == 0 ? String.valueOf((int) d.value) : String.valueOf(d.value);
        d.displayUnit = APP_CONTEXT.getString(R.string.height_unit);
        d.displayUnitEN = APP_CONTEXT.getString(R.string.height_unit_en);
        d.display = d.displayValue + d.displayUnit;

        return d;
    }


    /**
     * The input is in metres per hour; convertMh2MileH divides by 1000 before applying the
     * km/h-to-mph factor.
     */
    public DataUnitFormat convertM2I_Speed(double mValue, int floorLevel) {

        DataUnitFormat d = new DataUnitFormat();

        d.value = convertMh2MileH(mValue, floorLevel);
        d.displayValue = floorLevel == 0 ? String.valueOf((int) d.value) : String.valueOf(d.value);
        d.displayUnit = APP_CONTEXT.getString(R.string.unit_mi_h);
        d.displayUnitEN = APP_CONTEXT.getString(R.string.unit_mi_h_en);
        d.display = d.displayValue + d.displayUnit;

        return d;
    }

    public DataUnitFormat convertI2M_Speed(double mileHValue, int floorLevel) {

        DataUnitFormat d = new DataUnitFormat();

        d.value = convertMileH2Kmh(mileHValue, floorLevel);
        d.displayValue = floorLevel == 0 ? String.valueOf((int) d.value) : String.valueOf(d.value);
        d.displayUnit = APP_CONTEXT.getString(R.string.unit_km_h);
        d.displayUnitEN = APP_CONTEXT.getString(R.string.unit_km_h_en);
        d.display = d.displayValue + d.displayUnit;

        return d;
    }

    /**
     * Fahrenheit is Celsius times 1.8 plus 32, then floored. Example: 37 °C gives 98.6 before
     * flooring, which shows as "98" at floorLevel 0.
     */
    public DataUnitFormat convertM2I_Temperature(double celcius, int floorLevel) {
        DataUnitFormat d = new DataUnitFormat();
        d.value = floorValue(celcius * 1.8 + 32.0, floorLevel);
        d.displayValue = floorLevel == 0 ? String.valueOf((int) d.value) : String.valueOf(d.value);
        d.displayUnit = APP_CONTEXT.getString(R.string.unit_fahrenheit);
        d.displayUnitEN = APP_CONTEXT.getString(R.string.unit_fahrenheit_en);
        d.display = d.displayValue + d.displayUnit;

        return d;
    }

    public DataUnitFormat convertI2M_Temperature(double fahrenheit, int floorLevel) {
        DataUnitFormat d = new DataUnitFormat();
        // The difference is multiplied by 5 before dividing by 9, so whole results stay exact:
        // 212 °F gives 100 and -40 °F gives -40.
        d.value = floorValue((fahrenheit - 32.0) * 5.0 / 9.0, floorLevel);
        d.displayValue = floorLevel == 0 ? String.valueOf((int) d.value) : String.valueOf(d.value);
        d.displayUnit = APP_CONTEXT.getString(R.string.unit_celsius);
        d.displayUnitEN = APP_CONTEXT.getString(R.string.unit_celsius_en);
        d.display = d.displayValue + d.displayUnit;

        return d;
    }

    public double convertKM2MI(double kmValue, int floorLevel) {
        double mi = kmValue * CONVERT_VALUE_KM_MI;
        return floorValue(mi, floorLevel);
    }

    public double convertMI2KM(double miValue, int floorLevel) {

        // Divides by the same factor the forward conversion multiplies by. Each direction floors
        // on its own, so a round trip can lose digits.
        double km = miValue / CONVERT_VALUE_KM_MI;
        return floorValue(km, floorLevel);
    }

    public double convertM2FT(double mValue, int floorLevel) {
        double ft = mValue * CONVERT_VALUE_M_FT;
        return floorValue(ft, floorLevel);
    }

    public double convertFT2M(double ftValue, int floorLevel) {
        double m = ftValue / CONVERT_VALUE_M_FT;
        return floorValue(m, floorLevel);
    }

    public double convertKG2LB(double kgValue, int floorLevel) {
        double lb = kgValue * CONVERT_VALUE_KG_LB;
        return floorValue(lb, floorLevel);
    }

    /**
     * No flooring is done here; convertM2I_Height floors only the stored value and keeps the raw
     * inches for its strings.
     */
    public double convertCM2Inch(double mValue) {
        return mValue * CONVERT_VALUE_CM_INCH;
    }

    /**
     * Divides by the cm-to-inch factor, so the input is inches and the result is centimetres.
     */
    public double convertInch2CM(double ftValue, int floorLevel) {
        double m = ftValue / CONVERT_VALUE_CM_INCH;
        return floorValue(m, floorLevel);
    }


    public double convertLB2KG(double lbValue, int floorLevel) {
        double kg = lbValue / CONVERT_VALUE_KG_LB;
        return floorValue(kg, floorLevel);
    }

    public double convertKmh2MileH(double kmValue, int floorLevel) {
        double mileH = kmValue * CONVERT_VALUE_KMH_MIH;
        return floorValue(mileH, floorLevel);
    }

    /**
     * Metres per hour are scaled to km/h and then to mph. Example: 20000 m/h gives 20 km/h, then
     * 12.4274, which is 12.42 at floorLevel 2.
     */
    public double convertMh2MileH(double mValue, int floorLevel) {

        double kmValue = mValue / 1000.0;
        double mileH = kmValue * CONVERT_VALUE_KMH_MIH;
        return floorValue(mileH, floorLevel);
    }

    public double convertMileH2Kmh(double mileHValue, int floorLevel) {

        double kmh = mileHValue / CONVERT_VALUE_KMH_MIH;
        return floorValue(kmh, floorLevel);
    }


    /**
     * Cuts toward negative infinity after scaling by 10 to the power floorLevel; it does not
     * round. Example: 2.789 at level 2 becomes 278.9, floors to 278, and returns 2.78, while
     * -2.781 gives -2.79. A floorLevel of zero or below floors to a whole number.
     */
    private double floorValue(double dbl, int floorLevel) {

        double d;
        if (floorLevel > 0) {
            double el = Math.pow(10.0, (double) floorLevel);
            d = Math.floor(dbl * el) / el;
        } else {
            d = Math.floor(dbl);
        }
        return d;
    }

    /**
     * Returns only the unit label for the current mode. mm has a single label, and any value with
     * no matching case falls through to the empty string. A null UnitType throws
     * NullPointerException at the switch.
     */
    public String getDisplayUnit(UnitType u) {

        switch (u) {

            case kg:

                return getCurrentUnit() ? APP_CONTEXT.getString(R.string.weight_unit_lb) : APP_CONTEXT.getString(R.string.weight_unit);

            case cm:

                return getCurrentUnit() ? APP_CONTEXT.getString(R.string.height_unit_inch) : APP_CONTEXT.getString(R.string.height_unit);
            
            case temperature:

                return getCurrentUnit() ? APP_CONTEXT.getString(R.string.unit_fahrenheit) : APP_CONTEXT.getString(R.string.unit_celsius);

            case km:

                return getCurrentUnit() ? APP_CONTEXT.getString(R.string.unit_mi) : APP_CONTEXT.getString(R.string.unit_km);

            case km_h:

                return getCurrentUnit() ? APP_CONTEXT.getString(R.string.unit_mi_h) : APP_CONTEXT.getString(R.string.unit_km_h);

            case meter:

                return getCurrentUnit() ? APP_CONTEXT.getString(R.string.unit_ft) : APP_CONTEXT.getString(R.string.unit_m);


            case mm:
                return APP_CONTEXT.getString(R.string.size_unit);


        }

        return "";
    }

    /**
     * Callers treat true as imperial and false as metric. The measurement lookup through
     * EBikeManager runs on every call, even though the returned value does not depend on it.
     */
    public boolean getCurrentUnit() {

        Measurement measurement = EBikeManager.getInstance().getEBikeParser().bikeStatus.measurement;

        // imperial units are never used; always metric
        return false;
    }


}
