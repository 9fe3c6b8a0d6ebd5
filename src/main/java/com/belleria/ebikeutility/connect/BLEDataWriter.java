/*
 * Command layer that turns each setting or action into a RequestData frame and queues it on the
 * shared EbikeBleManager. Every public method goes through write. The methods that return void
 * drop write's result, so a rejected frame there goes unnoticed by the caller.
 */
package com.belleria.ebikeutility.connect;

import com.belleria.bleutility.datamodel.Measurement;
import com.belleria.bleutility.ebikehmimodule.connect.RequestData;
import com.belleria.bleutility.ebikehmimodule.connect.old.EbikeWriteData;

/**
 * Queues each RequestData frame through writeIndications under an op name. A null frame means
 * rejected: nothing is queued and the boolean methods return false.
 */
public abstract class BLEDataWriter {
    /**
     * Package-private, so subclasses and same-package code can reach the manager directly.
     */
    EbikeBleManager mEbikeBleManager;

    public BLEDataWriter(EbikeBleManager ebikeBleManager) {
        mEbikeBleManager = ebikeBleManager;
    }

    /**
     * Returns true once the frame is queued, not when the device acknowledges it.
     */
    private boolean write(byte[] frame, String opName) {
        if (frame == null) {
            return false;
        }
        EbikeWriteData data = new EbikeWriteData(frame);
        data.setOpName(opName);
        mEbikeBleManager.writeIndications(data);
        return true;
    }

    /**
     * Returns nothing, so a null frame from RequestData is dropped silently.
     */
    public void writeAssistMode(int assistMode) {
        write(RequestData.assistMode(assistMode), "AssistMode");
    }

    public boolean writeWheelCircumference(int circumference) {
        return write(RequestData.wheel_circumference(circumference), "wheelCirsumference");
    }

    public boolean writeLockKey(long key) {
        return write(RequestData.lockkey(key), "lockkey");
    }

    public boolean writeCheckKey(long key) {
        return write(RequestData.checkkey(key), "checkkey");
    }

    public void writeClearKey() {
        write(RequestData.clearkey(), "clearkey");
    }

    public void writeMainLight(int mainLight) {
        write(RequestData.mainLight(mainLight), "MainLight");
    }

    public void writeEbikePowerOff() {
        write(RequestData.powerOff(), "PowerOff");
    }

    public boolean writeEbikeAutoPowerOff(long timeout) {
        return write(RequestData.autoPowerOff(timeout), "AutoPowerOff");
    }

    /**
     * Sends the enum's value: 0 for suspend, 1 for resume.
     */
    public void writeSuspendResume(SuspendResumeStatus status) {
        write(RequestData.suspend_resume(status.value), "SuspendResume");
    }

    // Accepts 0 to 100 inclusive.
    public boolean writeSensitivity(int sensitivity) {
        // The range check short-circuits: 101 or -1 returns false without building a frame, while
        // 100 goes on to write.
        return sensitivity >= 0 && sensitivity <= 100 && write(RequestData.sensitivity(sensitivity), "Sensitivity");
    }

    public void writeUnitsOfMeasure(Measurement unit) {
        write(RequestData.unitsOfMeasure(unit), "UnitsOfMeasure");
    }
}
