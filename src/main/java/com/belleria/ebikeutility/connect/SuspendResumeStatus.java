/*
 * Suspend or resume, with the byte that writeSuspendResume sends kept in value.
 */
package com.belleria.ebikeutility.connect;

public enum SuspendResumeStatus {
    suspend(0x00),
    resume(0x01);

    int value;

    SuspendResumeStatus(int value) {
        this.value = value;
    }
}
