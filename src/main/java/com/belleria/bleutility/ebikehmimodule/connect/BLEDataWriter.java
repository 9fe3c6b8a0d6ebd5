/*
 * Sends e-bike commands through a shared EbikeBleManager. Each method gets a byte payload from
 * RequestData, wraps it in an EbikeWriteData labelled with an operation name, and passes it to
 * writeIndications. Methods that return boolean return false and send nothing when RequestData
 * returns null or the argument fails a range check, and return true once the write has been handed
 * to the manager.
 */
package com.belleria.bleutility.ebikehmimodule.connect;

import com.belleria.bleutility.datamodel.Measurement;
import com.belleria.bleutility.ebikehmimodule.connect.old.EbikeWriteData;

public abstract class BLEDataWriter {

    /**
     * Package-private, so subclasses and other classes in this package share the same manager.
     */
    EbikeBleManager mEbikeBleManager;

    public BLEDataWriter(EbikeBleManager ebikeBleManager) {
        mEbikeBleManager = ebikeBleManager;
    }

    public void writeAssistMode(int assistMode) {
        EbikeWriteData data = new EbikeWriteData(RequestData.assistMode(assistMode));
        data.setOpName("AssistMode");
        mEbikeBleManager.writeIndications(data);
    }

    /**
     * Any circumference that RequestData rejects by returning null gives false, and no write
     * happens.
     */
    public boolean writeWheelCircumference(int circumference) {
        byte[] datas = RequestData.wheel_circumference(circumference);
        if(datas == null){
            return false;
        }
        EbikeWriteData data = new EbikeWriteData(datas);
        data.setOpName("wheelCirsumference");
        mEbikeBleManager.writeIndications(data);
        return true;
    }

    public boolean writeLockKey(long key) {
        byte[] datas = RequestData.lockkey(key);
        if(datas == null){
            return false;
        }
        EbikeWriteData data = new EbikeWriteData(datas);
        data.setOpName("lockkey");
        mEbikeBleManager.writeIndications(data);
        return true;
    }

    public boolean writeCheckKey(long key) {
        byte[] datas = RequestData.checkkey(key);
        if(datas == null){
            return false;
        }
        EbikeWriteData data = new EbikeWriteData(RequestData.checkkey(key));
        data.setOpName("checkkey");
        mEbikeBleManager.writeIndications(data);
        return true;
    }

    public void writeClearKey() {
        EbikeWriteData data = new EbikeWriteData(RequestData.clearkey());
        data.setOpName("clearkey");
        mEbikeBleManager.writeIndications(data);
    }

    public void writeMainLight(int mainLight) {
        EbikeWriteData data = new EbikeWriteData(RequestData.mainLight(mainLight));
        data.setOpName("MainLight");
        mEbikeBleManager.writeIndications(data);
    }

    public void writeEbikePowerOff() {
        EbikeWriteData data = new EbikeWriteData(RequestData.powerOff());
        data.setOpName("PowerOff");
        mEbikeBleManager.writeIndications(data);
    }

    /**
     * The timeout is passed as a long to RequestData. A null payload gives false and sends
     * nothing.
     */
    public boolean writeEbikeAutoPowerOff(long timeout) {
        byte[] datas =  RequestData.autoPowerOff(timeout);
        if(datas == null){
            return false;
        }
        EbikeWriteData data = new EbikeWriteData(datas);
        data.setOpName("AutoPowerOff");
        mEbikeBleManager.writeIndications(data);
        return true;
    }

    /**
     * Sends the status enum's value field, not its ordinal.
     */
    public void writeSuspendResume(SuspendResumeStatus status) {
        EbikeWriteData data = new EbikeWriteData(RequestData.suspend_resume(status.value));
        data.setOpName("SuspendResume");
        mEbikeBleManager.writeIndications(data);
    }

    /**
     * Builds the page11_28 request and passes it to the manager's resumeTask instead of
     * writeIndications.
     */
    private void writeResumeTask(){
        EbikeWriteData data = new EbikeWriteData(RequestData.page11_28());
        data.setOpName("page11_28");
        mEbikeBleManager.resumeTask(data);
    }

    /**
     * Only values from 0 to 100 inclusive are sent. For example, 101 or -1 returns false with no
     * write, while 0 and 100 go through.
     */
    public boolean writeSensitivity(int sensitivity) {
        if(sensitivity > 100 || sensitivity < 0){
            return false;
        }
        EbikeWriteData data = new EbikeWriteData(RequestData.sensitivity(sensitivity));
        data.setOpName("Sensitivity");
        mEbikeBleManager.writeIndications(data);
        return true;
    }

    public void writeUnitsOfMeasure(Measurement unit) {
        EbikeWriteData data = new EbikeWriteData(RequestData.unitsOfMeasure(unit));
        data.setOpName("UnitsOfMeasure");
        mEbikeBleManager.writeIndications(data);
    }
}
