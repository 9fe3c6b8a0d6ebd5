/*
 * Bundles a JSON upload payload with a start and an end timestamp.
 */
package com.belleria.ebikeutility.command.datamodel;

import org.json.JSONObject;

public class RidingStatusUploadData {
    public long startTimeStamp;
    public long endTimeStamp;
    public JSONObject uploadJSON;
}
