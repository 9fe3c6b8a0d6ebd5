/*
 * Callbacks that BLEScanner invokes when it finds a device in one of its three categories, each
 * with a fresh list of that category, and when a scan times out.
 */
package com.belleria.ebikeutility.scan;

import android.bluetooth.le.ScanResult;

import java.util.ArrayList;

public interface BLEDeviceFoundListener {
	public abstract void onDeviceFound(ScanResult result, ArrayList<ScanResult> list);
	public abstract void onDFUDeviceFound(ScanResult result, ArrayList<ScanResult> list);
	public abstract void onDFURandomDeviceFound(ScanResult result, ArrayList<ScanResult> list);
	public abstract void onTimeout();
}
