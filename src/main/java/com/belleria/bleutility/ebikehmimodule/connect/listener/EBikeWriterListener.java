/*
 * Callbacks for a command writer: a ready signal, then completion reports that name the
 * WriteCommandType and its resulting WriteCommandStatus.
 */
package com.belleria.bleutility.ebikehmimodule.connect.listener;

import com.belleria.bleutility.WriteCommandStatus;
import com.belleria.bleutility.WriteCommandType;

public interface EBikeWriterListener {
    void onReady();
    void onComplete(WriteCommandType type, WriteCommandStatus status);
}
