/*
 * Lock state, each carrying a two-byte value; convert maps 0 to unlock and 1 to lock and returns
 * null otherwise.
 */
package com.belleria.bleutility.escooter.datamodel;

public enum ESLockStatus {
    unlock(new byte[]{0x00, 0x00}),
    lock(new byte[]{0x00, 0x01});

    public byte[] value;

    ESLockStatus(byte[] value) {
        this.value = value;
    }

    public static ESLockStatus convert(int value) {
        switch (value) {
            case 0:
                return unlock;
            case 1:
                return lock;
        }
        return null;
    }
}
