/*
 * Sorts incoming BLE notifications for the display unit: firmware-update replies, SPI dump data
 * and CAN bus analysis pages are tried in that order, and the first handler that claims a packet
 * returns true. A throttle switch state read from a CAN frame is stored in bikeStatus and pushed
 * to the single listener set through setEBikeDataListener. Returning false leaves the packet
 * unhandled here.
 */
package com.belleria.bleutility.ebikehmimodule.connect;

import android.bluetooth.BluetoothDevice;

import com.belleria.bleutility.ByteParser;
import com.belleria.bleutility.SwitchStatus;
import com.belleria.bleutility.ebikehmimodule.connect.listener.EBikeDataListener;

import no.nordicsemi.android.ble.data.Data;

public class EBikeParser extends BaseEBikeParser{

    //listener
    private EBikeDataListener m_EBikeDataListener = null;
    //ByPassMode
    private ByPassModeListener m_ByPassModeListener = null;
    private DumpSpi m_DumpSpi = new DumpSpi();

    protected interface ByPassModeListener
    {
        void onDataCallback(ByPassModeData byPassModeData);
    }

    public void setEBikeDataListener(EBikeDataListener listener)
    {
        m_EBikeDataListener = listener;
    }
    @Override
    public boolean onChildDataReceived(BluetoothDevice device, Data data) {
        if (m_FirmwareUpdate.parser(data,m_FirmwareUpdateListener))
        {
            return true;
        }
        if (m_DumpSpi.parser(data.getValue())){
            return true;
        }

        //CANBus Analysis: HMI收到的油門開關狀態
        if(data.getValue().length <20 && CANBusAnalysisData.isCANBusAnalysisPage(data.getValue())){
            CANBusAnalysisData canBusAnalysisData  = CANBusAnalysisData.parse(data.getValue());
            if(canBusAnalysisData!=null && canBusAnalysisData.canDataLen==8 &&canBusAnalysisData.canMsgIDHex.equals("000001AF") && canBusAnalysisData.canSource== CANBusAnalysisData.CanSource.HMI_RX){
                // Only 8-byte frames with ID "000001AF" received by the HMI are read. A value of 1
                // means on and any other value means off, while a null value reports an error
                // instead.
                Integer switchValue = ByteParser.getIntValue(17, 0, canBusAnalysisData.canData);
                if(switchValue!=null){
                    bikeStatus.throttleSwitch =switchValue==1?SwitchStatus.on:SwitchStatus.off;
                    m_EBikeDataListener.onReadThrottleListener(bikeStatus.throttleSwitch);
                }else{
                    m_EBikeDataListener.onReadThrottleError();
                }
            }
            return true;
        }
        return false;
    }
}
