/*
 * Holds the name and MAC address of a bike to auto-connect to, each matched by exact,
 * case-sensitive string equality.
 */
package com.belleria.ebikeutility.connect.datamodel;

public class AutoConnectDevice {
	public String deviceName;
	public String deviceMacAddr;
	
	public boolean checkDeviceName(String name){
		return deviceName != null && deviceName.equals(name);
	}
	
	public boolean checkDeviceMacAddr(String addr){
		return deviceMacAddr != null && deviceMacAddr.equals(addr);
	}
}
