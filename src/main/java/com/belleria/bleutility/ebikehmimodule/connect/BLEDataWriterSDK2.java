/*
 * A second set of e-bike commands, sent the same way as in BLEDataWriter: a payload from
 * RequestDataSDK2 (or, for SPI flash, from RequestData) is wrapped in a labelled EbikeWriteData
 * and passed to EbikeBleManager.writeIndications. The protected constructor limits creation to
 * this package and to subclasses. writeSPIConfig is the only method that checks its input and
 * reports a result; the others send whatever the request builder returns.
 */
package com.belleria.bleutility.ebikehmimodule.connect;

import com.belleria.ebikeutility.MyLog;
import com.belleria.bleutility.SwitchStatus;
import com.belleria.bleutility.ebikehmimodule.connect.old.EbikeWriteData;

public class BLEDataWriterSDK2 {

    private EbikeBleManager mEbikeBleManager;

    protected BLEDataWriterSDK2(EbikeBleManager ebikeBleManager) {
        mEbikeBleManager = ebikeBleManager;
    }

    /**
     * Scales the limit by ten and truncates it to an int. For example, 25.5 becomes 255, and 25.57
     * also becomes 255.
     */
    public void writeSpeedLimit(float limit){
        byte[] data = RequestDataSDK2.setSpeedLimit((int)(limit*10));
        EbikeWriteData writeData = new EbikeWriteData(data);
        writeData.setOpName("speedLimitBLE");
        mEbikeBleManager.writeIndications(writeData);
    }

    /**
     * The payload comes from RequestData's page 46 SPI flash request, built from the op code and
     * the page address.
     */
    public void writeSPIFlash(int opCode, int pageAddress){
        EbikeWriteData writeData = new EbikeWriteData(RequestData.writeSPIFlashPage46(opCode,pageAddress));
        writeData.setOpName("readBypassModeParamsData");
        mEbikeBleManager.writeIndications(writeData);
    }

    /**
     * A null config, or one whose isValid returns false, gives false and sends nothing.
     */
    public boolean writeSPIConfig(SPIConfig spiConfig){
        if(spiConfig == null || !spiConfig.isValid()){
            return false;
        }
        EbikeWriteData writeData = new EbikeWriteData(RequestDataSDK2.SPIConfig(spiConfig));
        writeData.setOpName("spiConfig");
        mEbikeBleManager.writeIndications(writeData);
        return true;
    }

    public void writeSpiError(SPIType spiType){
        EbikeWriteData writeData = new EbikeWriteData(RequestDataSDK2.spiError(spiType));
        writeData.setOpName("SpiError");
        mEbikeBleManager.writeIndications(writeData);
    }

    public void writeByPasMode(int mode){
        EbikeWriteData writeData = new EbikeWriteData(RequestDataSDK2.byPassMode(mode));
        writeData.setOpName("ByPasMode");
        mEbikeBleManager.writeIndications(writeData);
    }

    public void eraseSPI(SPIType spiType){
        EbikeWriteData writeData = new EbikeWriteData(RequestDataSDK2.earseSPI(spiType));
        writeData.setOpName("eraseSPI");
        mEbikeBleManager.writeIndications(writeData);
    }

    /**
     * The log entry marks the hand-off to the manager, not any reply from the device.
     */
    public void openFirmwareUpdateMode(FirmwareUpdateData fwUpdateData){
        EbikeWriteData writeData = new EbikeWriteData(RequestDataSDK2.openFirmwareUpdateMode(fwUpdateData));
        writeData.setOpName("openFirmwareUpdateMode");
        mEbikeBleManager.writeIndications(writeData);
        MyLog.v("FirmwareUpdate","openFirmwareUpdateMode writeIndications");
    }

    public void setCANBusAnalysis(SwitchStatus analysis){
        EbikeWriteData writeData = new EbikeWriteData(RequestDataSDK2.setCANBusAnalysis(analysis));
        writeData.setOpName("setCANBusAnalysis");
        mEbikeBleManager.writeIndications(writeData);
    }

    /**
     * Sends only the read request and returns nothing.
     */
    public void readThrottleSwitch(){
        EbikeWriteData writeData = new EbikeWriteData(RequestDataSDK2.readThrottleSwitch());
        writeData.setOpName("readThrottleSwitch");
        mEbikeBleManager.writeIndications(writeData);
    }

    public void setThrottleSwitch(SwitchStatus status){
        EbikeWriteData writeData = new EbikeWriteData(RequestDataSDK2.setThrottleSwitch(status));
        writeData.setOpName("setThrottleSwitch");
        mEbikeBleManager.writeIndications(writeData);
    }

}
