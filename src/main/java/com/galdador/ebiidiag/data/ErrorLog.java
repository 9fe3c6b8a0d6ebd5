/*
 * Records one occurrence of an error code with the time it started; the end time is filled in
 * later through setEndTime.
 */
package com.galdador.ebiidiag.data;

import com.belleria.ebikeutility.connect.ErrorCode;

public class ErrorLog {
    private ErrorCode mErrorCode;
    private long mStartTime;
    /**
     * Starts at -1 and keeps that value until setEndTime is called.
     */
    private long mEndTime = -1;

    public ErrorLog(ErrorCode code, long startTime) {
        mErrorCode = code;
        mStartTime = startTime;
    }

    public void setEndTime(long endTime) {
        mEndTime = endTime;
    }

    public ErrorCode getErrorCode() {
        return mErrorCode;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public long getEndTime() {
        return mEndTime;
    }
}
