/*
 * Callback for throttle reads: it delivers the throttle SwitchStatus, or signals that a read
 * failed.
 */
package com.belleria.bleutility.ebikehmimodule.connect.listener;

import com.belleria.bleutility.SwitchStatus;

public interface EBikeDataListener {
    void onReadThrottleListener(SwitchStatus status);
    void onReadThrottleError();
}
