/*
 * Firmware-update targets; openFirmwareUpdateMode writes value as the second byte of the start
 * frame.
 */
package com.belleria.bleutility.ebikehmimodule.connect;

public enum UpdateType {
	hmi((byte)0),
	controller((byte)0),
	battery((byte)1);

	public byte value;
	UpdateType(byte value){
		this.value=value;
	}
}
