/*
 * Keeps three process-wide lists of manually set error codes, two of EbiiErrorCode and one of
 * ErrorCode, in a single eagerly created instance reached through getInstance. Each setter copies
 * the given list's elements into a list the manager owns, creating that list on the first non-null
 * call and reusing it afterwards. Passing null, or calling clear, sets the field back to null.
 * Readers use the public fields directly, so null means nothing has been set.
 */
package com.galdador.ebiidiag;

import com.belleria.bleutility.ebikehmimodule.connect.ErrorCode;
import com.belleria.ebikeutility.command.datamodel.EbiiErrorCode;

import java.util.ArrayList;

public class ManualErrorManager {
    public final String TAG = ManualErrorManager.class.getSimpleName();
    private static ManualErrorManager INSTANCE = new ManualErrorManager();

    public static ManualErrorManager getInstance() {
        return INSTANCE;
    }


    /**
     * Null until a setter gets a non-null list; after that the same list object is refilled in
     * place, so a caller holding this reference sees later updates until null or clear replaces
     * it.
     */
    public ArrayList<EbiiErrorCode> Manual_EbiiMotorErrorList = null;
    public ArrayList<EbiiErrorCode> Manual_EbiiLightingErrorList = null;
    public ArrayList<ErrorCode> Manual_AEMotorErrorList = null;

    private ManualErrorManager() {
    }

    public void clear() {
        Manual_EbiiMotorErrorList = null;
        Manual_EbiiLightingErrorList = null;
        Manual_AEMotorErrorList = null;
    }

    public void setManualEbiiMotorErrorList(ArrayList<EbiiErrorCode> newList) {
        if(newList != null) {
            if (Manual_EbiiMotorErrorList == null) {
                Manual_EbiiMotorErrorList = new ArrayList<>();
            }
            // Without this identity check, passing the manager's own list back in would clear it
            // and then add from the now-empty list, leaving it empty.
            if (newList == Manual_EbiiMotorErrorList) return;
            Manual_EbiiMotorErrorList.clear();
            Manual_EbiiMotorErrorList.addAll(newList);
        }else{
            // Null drops the owned list, so the next non-null call creates a fresh one instead of
            // refilling an object callers may still hold.
            Manual_EbiiMotorErrorList = null;
        }
    }

    public void setManualEbiiLightingErrorList(ArrayList<EbiiErrorCode> newList) {
        if(newList != null) {
            if (Manual_EbiiLightingErrorList == null) {
                Manual_EbiiLightingErrorList = new ArrayList<>();
            }
            if (newList == Manual_EbiiLightingErrorList) return;
            Manual_EbiiLightingErrorList.clear();
            Manual_EbiiLightingErrorList.addAll(newList);
        }else{
            Manual_EbiiLightingErrorList = null;
        }
    }

    public void setManualAEMotorErrorList(ArrayList<ErrorCode> newList) {
        if(newList != null) {
            if (Manual_AEMotorErrorList == null) {
                Manual_AEMotorErrorList = new ArrayList<ErrorCode>();
            }
            if (newList == Manual_AEMotorErrorList) return;
            Manual_AEMotorErrorList.clear();
            Manual_AEMotorErrorList.addAll(newList);
        }else{
            Manual_AEMotorErrorList = null;
        }
    }
}
