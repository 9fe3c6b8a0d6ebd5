/*
 * Builds SDK2 protocol requests and queues them for sending over BLE. Each public method gets the
 * request bytes from RequestDataSDK2, wraps them in an EbikeWriteData labelled with an operation
 * name, and passes it to the shared EbikeBleManager's writeIndications. No method here waits for
 * or returns the device's reply. writeSPIConfig is the only one that returns a value, and that
 * value reports only whether its input was accepted. The constructor is protected, so instances
 * are created within the package or by subclasses.
 */
package com.belleria.ebikeutility.connect;

import com.belleria.bleutility.SwitchStatus;
import com.belleria.bleutility.ebikehmimodule.connect.old.EbikeWriteData;
import com.belleria.ebikeutility.ByteParserH2L;
import com.belleria.ebikeutility.MyLog;
import com.belleria.ebikeutility.command.datamodel.RidingStatus;
import com.belleria.ebikeutility.command.datamodel.SideLightStatus;
import com.belleria.ebikeutility.command.datamodel.TaillightStatus;
import com.belleria.ebikeutility.command.regfunction.RegFuncType;
import com.belleria.ebikeutility.command.spi.SPIFlashType;

public class BLEDataWriterSDK2 {
    private EbikeBleManager mEbikeBleManager;

    protected BLEDataWriterSDK2(EbikeBleManager ebikeBleManager){
        mEbikeBleManager = ebikeBleManager;
    }

    /**
     * Returns false and sends nothing when the config is null or isValid() rejects it. A true
     * result means only that the request was queued, not that the device accepted it.
     */
    public boolean writeSPIConfig(SPIConfig spiConfig){
        if(spiConfig == null || !spiConfig.isValid()){
            return false;
        }
        EbikeWriteData ebikeWriteData = new EbikeWriteData(RequestDataSDK2.SPIConfig(spiConfig));
        ebikeWriteData.setOpName("spiConfig");
        mEbikeBleManager.writeIndications(ebikeWriteData);
        return true;
    }

    public void writeSpiError(SPIType spiType){
        EbikeWriteData ebikeWriteData = new EbikeWriteData(RequestDataSDK2.spiError(spiType));
        ebikeWriteData.setOpName("SpiError");
        mEbikeBleManager.writeIndications(ebikeWriteData);
    }

    /**
     * Passes the mode value through to RequestDataSDK2 unchecked, so any range limits are enforced
     * there or by the device.
     */
    public void writeByPasMode(int bypasMode){
        EbikeWriteData ebikeWriteData = new EbikeWriteData(RequestDataSDK2.byPassMode(bypasMode));
        ebikeWriteData.setOpName("ByPasMode");
        mEbikeBleManager.writeIndications(ebikeWriteData);
    }

    //erase data section flash
    public void eraseSPI(SPIType spiType){
        EbikeWriteData ebikeWriteData = new EbikeWriteData(RequestDataSDK2.earseSPI(spiType));
        ebikeWriteData.setOpName("eraseSPI");
        mEbikeBleManager.writeIndications(ebikeWriteData);
    }

    public void openFirmwareUpdateMode(FirmwareUpdateData firmwareUpdateData){
        EbikeWriteData ebikeWriteData = new EbikeWriteData(RequestDataSDK2.openFirmwareUpdateMode(firmwareUpdateData));
        ebikeWriteData.setOpName("openFirmwareUpdateMode");
        mEbikeBleManager.writeIndications(ebikeWriteData);
        MyLog.v("FirmwareUpdate","openFirmwareUpdateMode writeIndications");
    }

    //set CAN Bus analysis status
    public void setCANBusAnalysis(SwitchStatus switchStatus){
        EbikeWriteData ebikeWriteData = new EbikeWriteData(RequestDataSDK2.setCANBusAnalysis(switchStatus));
        ebikeWriteData.setOpName("setCANBusAnalysis");
        mEbikeBleManager.writeIndications(ebikeWriteData);
    }

    //read throttle switch
    public void readThrottleSwitch(){
        EbikeWriteData ebikeWriteData = new EbikeWriteData(RequestDataSDK2.readThrottleSwitch());
        ebikeWriteData.setOpName("readThrottleSwitch");
        mEbikeBleManager.writeIndications(ebikeWriteData);
    }

    //set throttle switch
    public void setThrottleSwitch(SwitchStatus switchStatus){
        EbikeWriteData ebikeWriteData = new EbikeWriteData(RequestDataSDK2.setThrottleSwitch(switchStatus));
        ebikeWriteData.setOpName("setThrottleSwitch");
        mEbikeBleManager.writeIndications(ebikeWriteData);
    }

    public void setSidelightStatus(SideLightStatus status) {
        // Writes the light status value to the flash address and length defined for
        // sideLightStatus. setTaillightStatus follows the same pattern with the taillightStatus
        // entry.
        EbikeWriteData ebikeWriteData = new EbikeWriteData(RequestDataSDK2.writeSPI(SPIFlashType.sideLightStatus.addrValue,status.value,SPIFlashType.sideLightStatus.dataLen));
        ebikeWriteData.setOpName("setSidelightStatus");
        mEbikeBleManager.writeIndications(ebikeWriteData);
    }

    public void setTaillightStatus(TaillightStatus status) {
        EbikeWriteData ebikeWriteData = new EbikeWriteData(RequestDataSDK2.writeSPI(SPIFlashType.taillightStatus.addrValue,status.value,SPIFlashType.taillightStatus.dataLen));
        ebikeWriteData.setOpName("setTaillightStatus");
        mEbikeBleManager.writeIndications(ebikeWriteData);
    }

    /**
     * Unlike the fixed commands, the caller supplies the operation name, so replies can be matched
     * to it. The overload below also passes an explicit length to RequestDataSDK2.
     */
    public void writeRegFunc(String opName,byte[] addr,byte[] data){
        EbikeWriteData ebikeWriteData = new EbikeWriteData(RequestDataSDK2.writeRegFunc(addr,data));
        ebikeWriteData.setOpName(opName);
        mEbikeBleManager.writeIndications(ebikeWriteData);
    }
    public void writeRegFunc(String opName,byte[] addr,byte[] data,int dataLen){
        EbikeWriteData ebikeWriteData = new EbikeWriteData(RequestDataSDK2.writeRegFunc(addr,data,dataLen));
        ebikeWriteData.setOpName(opName);
        mEbikeBleManager.writeIndications(ebikeWriteData);
    }
    public void readRegFunc(RegFuncType regFuncType){
        // The address and length both come from the RegFuncType entry, so the read always covers
        // exactly that register's defined size.
        EbikeWriteData ebikeWriteData = new EbikeWriteData(RequestDataSDK2.readRegFunc(regFuncType.addrValue, regFuncType.dataLen));
        ebikeWriteData.setOpName("readRegFunc");
        mEbikeBleManager.writeIndications(ebikeWriteData);
    }

    public void readSPIFlash(SPIFlashType spiFlashTypeData){
        EbikeWriteData ebikeWriteData = new EbikeWriteData(RequestDataSDK2.readSPI(spiFlashTypeData.addrValue, spiFlashTypeData.dataLen));
        ebikeWriteData.setOpName("readSPIFlash");
        mEbikeBleManager.writeIndications(ebikeWriteData);
    }

    /**
     * Reads from the entry's start address but with a caller-chosen length instead of the entry's
     * own dataLen.
     */
    public void readSPIFlash(SPIFlashType spiFlashTypeData, int dataLen){
        EbikeWriteData ebikeWriteData = new EbikeWriteData(RequestDataSDK2.readSPI(spiFlashTypeData.addrValue, dataLen));
        ebikeWriteData.setOpName("readSPIFlash");
        mEbikeBleManager.writeIndications(ebikeWriteData);
    }

    public void writeSPI(String opName,byte[] addr,byte[] data,int dataLen){
        EbikeWriteData ebikeWriteData = new EbikeWriteData(RequestDataSDK2.writeSPI(addr,data,dataLen));
        ebikeWriteData.setOpName(opName);
        mEbikeBleManager.writeIndications(ebikeWriteData);
    }

    /**
     * Reads as many whole riding-status records as fit in one MTU, starting at recordIndex. The
     * request uses the same "readSPIFlash" op name as the plain flash reads.
     */
    public void readRidingStatus(int recordIndex, int mtuSize){
        SPIFlashType spiFlashTypeData = SPIFlashType.ridingStatus;
        // payload space left in one MTU after the protocol overhead
        int maxLength = mtuSize - 20 - 6;
        // Integer division drops any partial record. For example, mtuSize 247 gives maxLength 221,
        // and a dataLen of 20 would give 11 records. With mtuSize 26 or less, maxLength is zero or
        // negative, and so is the count.
        int recordCount = maxLength / spiFlashTypeData.dataLen;
        // Caps the batch so the last record read is TOTAL_INDEX. For example, with recordIndex
        // equal to TOTAL_INDEX, recordCount becomes 1.
        if((recordIndex + recordCount) - 1 > RidingStatus.TOTAL_INDEX){
            recordCount = (RidingStatus.TOTAL_INDEX - recordIndex) + 1;
        }
        // The start address is the value of the entry's first three address bytes plus recordIndex
        // times the record size, re-encoded as four bytes. The multiplication is done in int
        // before being added to the long base.
        byte[] spiAddr = ByteParserH2L.convertLongToByte(ByteParserH2L.convertToLong(spiFlashTypeData.addrValue,0,3) + (recordIndex * spiFlashTypeData.dataLen),4);
        EbikeWriteData ebikeWriteData = new EbikeWriteData(RequestDataSDK2.readSPI(spiAddr, spiFlashTypeData.dataLen * recordCount));
        ebikeWriteData.setOpName("readSPIFlash");
        MyLog.v("readRidingStatus recordCount=" + recordCount+",mtuSize="+mtuSize);
        mEbikeBleManager.writeIndications(ebikeWriteData);
    }

}
