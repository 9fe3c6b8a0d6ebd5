/*
 * Callback pair for riding status: one delivers upload data, the other signals that an update
 * succeeded.
 */
package com.belleria.ebikeutility.connect.listener;

import com.belleria.ebikeutility.command.datamodel.RidingStatusUploadData;

public interface RidingStatusDBListener {
    public abstract void onRidingStatusUploadJSON(RidingStatusUploadData data);
    public abstract void onUpdateSuccessUploadData();
}
