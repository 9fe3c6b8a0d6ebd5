/*
 * Decodes the bike status bytes into public fields and fires EBikeDataListener callbacks only when
 * anti-theft, suspend or stand state actually changes. Charging and measurement are overwritten on
 * every frame without any callback. Anti-theft state is stored in the shared parser's eBikeHMI
 * through the EBikeManager singleton, not in this object.
 */
package com.belleria.ebikeutility.connect;

import com.belleria.bleutility.SwitchStatus;
import com.belleria.bleutility.datamodel.Measurement;
import com.belleria.ebikeutility.command.datamodel.AntiTheftMode;
import com.belleria.ebikeutility.connect.listener.EBikeDataListener;

public class BikeStatus {
    /**
     * Set on the first parser call and never cleared here.
     */
    public boolean hasData = false;
    public Boolean SUSPEND = null;
    public Boolean CHARGING = null; //0 : NOT CHARGING ; 1 : CHARGING
    public Measurement measurement = null;

    public SwitchStatus throttleSwitch = null;

    public BikeStandStatus bikeStandStatus = null;
    private EBikeDataListener m_EBikeDataListener = null;

    protected void setEBikeDataListener(EBikeDataListener eBikeDataListener) {
        m_EBikeDataListener = eBikeDataListener;
    }

    /**
     * Reads fields 0 to 3 from each frame, and field 5 only when the frame has at least six bytes.
     */
    protected void parser(byte[] bytes){
        hasData = true;

        Boolean suspend =null;
        Boolean charging =null;
        Measurement bikeMeasurement = null;

        AntiTheftMode antiTheftMode = null;


        Integer suspendValue = ByteParser.getValue(17, 0, bytes);
        Integer antiTheftValue = ByteParser.getValue(17, 1, bytes);
        Integer chargingValue = ByteParser.getValue(17,2,bytes);
        Integer measurementValue = ByteParser.getValue(17,3,bytes);

        // Suspend is inverted: 0 means suspended, and any other value means not suspended.
        // Charging, by contrast, is true only for 1.
        suspend = suspendValue == null ? null : suspendValue == 0 ? true : false;

        charging = chargingValue == null ? null : chargingValue == 1? true : false;
        CHARGING = charging;

        bikeMeasurement = measurementValue == null ? null : Measurement.Convert2Unit(measurementValue);
        measurement = bikeMeasurement;


        // A null value or anything other than 1 yields disable, so a missing field reports
        // anti-theft as off.
        if(antiTheftValue != null && antiTheftValue == 1){
            antiTheftMode = AntiTheftMode.enable;
        } else {
            antiTheftMode = AntiTheftMode.disable;
        }


        // Enum constants are compared by identity. The listener fires only when the stored mode
        // changes.
        if(EBikeManager.getInstance().getEBikeParser().eBikeHMI.antiTheftMode != antiTheftMode){
            EBikeManager.getInstance().getEBikeParser().eBikeHMI.antiTheftMode = antiTheftMode;
            if(m_EBikeDataListener != null){
                m_EBikeDataListener.onAntiTheftMode(antiTheftMode);
            }
        }

        // This is a reference comparison, but the ternary above boxes through Boolean's cached
        // TRUE and FALSE, so it compares values. The listener can receive null when the field is
        // absent.
        if(SUSPEND != suspend){
            SUSPEND = suspend;
            if(m_EBikeDataListener != null){
                m_EBikeDataListener.onSuspend(suspend);
            }
        }

        // Frames shorter than six bytes leave bikeStandStatus unchanged. Unknown values map to
        // null, and that change is reported too.
        if(bytes.length >= 6){
            // 0 : fold
            // 1 : stand
            BikeStandStatus newBikeStandStatus = BikeStandStatus.convert2BikeStandStatus(ByteParser.getValue(17,5,bytes));
            if(bikeStandStatus != newBikeStandStatus){
                bikeStandStatus = newBikeStandStatus;
                if(m_EBikeDataListener != null){
                    m_EBikeDataListener.onBikeStandStatusChange(bikeStandStatus);
                }
            }
        }

    }

}
