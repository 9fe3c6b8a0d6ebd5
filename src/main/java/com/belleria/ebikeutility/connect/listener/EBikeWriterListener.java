/*
 * Callbacks for writer readiness and for each finished write, with its command type and status.
 */
package com.belleria.ebikeutility.connect.listener;

import com.belleria.bleutility.WriteCommandStatus;
import com.belleria.ebikeutility.connect.WriteCommandType;

public interface EBikeWriterListener {
    void onReady();
    void onComplete(WriteCommandType type, WriteCommandStatus status);
}
