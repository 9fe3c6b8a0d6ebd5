/*
 * Two levels of Bluetooth signal warning: a weak signal, or no signal.
 */
package com.belleria.bleutility.ebikehmimodule.connect.old;

public enum BleSingalWarning {
    SIGNAL_WEAK,
    NO_SIGNAL
}
