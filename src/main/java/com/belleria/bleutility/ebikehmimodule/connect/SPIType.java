/*
 * Log types whose byte value RequestDataSDK2 writes as the second byte of the SPI erase and error
 * commands.
 */
package com.belleria.bleutility.ebikehmimodule.connect;

public enum SPIType {
	eventLog((byte) 1),
	ridingStatus((byte) 2),
	periodLog((byte) 3);

	byte value;

	private SPIType(byte value) {
		this.value = value;
	}
}
