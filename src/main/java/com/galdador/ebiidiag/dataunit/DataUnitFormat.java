/*
 * Turns value and displayUnit into text. changeDisplayLength fits value into a fixed number of
 * digits and sets displayValue and display. The changeDisplayFormat methods rebuild display from
 * displayValue and displayUnit, so displayValue must already be set.
 */
package com.galdador.ebiidiag.dataunit;

import android.content.Context;

import java.text.DecimalFormat;
import java.util.Locale;

public class DataUnitFormat {
    public double   value;
    public String   display, displayValue, displayUnit, displayUnitEN;

    /**
     *
     * @param showlength Number of digits to show; a value at or above 10^showlength is shown as showlength nines
     * @param withZeros If value is 3.342 and showlength is 6, withZeros true shows 00003.3, otherwise shows 3.3
     */
    public void changeDisplayLength(int showlength, boolean withZeros){
        // 10^showlength, e.g. 1000 for 3. From showlength 10 up, the int cast saturates at
        // Integer.MAX_VALUE.
        int showAreaIntegerMAX = (int)Math.pow(10, showlength);
        int valueInteger = (int) Math.floor(value);
        // Character count of the integer part, e.g. 1 for 3.342. A minus sign is counted too.
        int valueIntegerLenght = String.valueOf(valueInteger).length();
        StringBuilder displayValueBuilder = new StringBuilder();


        if(value >= showAreaIntegerMAX){
            for(int i=0; i<showlength; i++){
                displayValueBuilder.append(9);
            }
        }
        else if ( valueIntegerLenght < showlength){
            // A shorter integer part gets one decimal, rounded by DecimalFormat using the default
            // locale's symbols.
            String displayDecimalFormat = getDisplayDecimalFormat(showlength, valueIntegerLenght, withZeros);
            DecimalFormat decimalFormat = new DecimalFormat(displayDecimalFormat);
            displayValueBuilder.append(decimalFormat.format(value));
        }
        else{
            // For positive values this means exactly showlength digits, e.g. 123.7 with showlength
            // 3 gives 123, cut by floor.
            displayValueBuilder.append(valueInteger);
        }
        displayValue = displayValueBuilder.toString();
        // Unit is joined with no separator.
        display = displayValue + displayUnit;
    }

    public String changeDisplayFormat(String format){
        display = String.format(Locale.getDefault(), format, displayValue, displayUnit);
        return display;
    }

    public String changeDisplayFormat(Context context, int resId){
        display = context.getString(resId, displayValue, displayUnit);
        return display;
    }

    private String getDisplayDecimalFormat(int showLength, int valueIntegerLenght, boolean withZeros){
        if(!withZeros){
            showLength = valueIntegerLenght;
        }

        StringBuilder stringBuilder = new StringBuilder();

        // Builds showLength-1 zeros and then '.0'. 6 gives 00000.0, while 1 gives .0, which shows
        // no leading zeros.
        for(int i=0; i<showLength; i++){
            if(i < showLength-1){
                stringBuilder.append(0);
            }
            else{
                stringBuilder.append(".0");
            }
        }
        return stringBuilder.toString();
    }
}
