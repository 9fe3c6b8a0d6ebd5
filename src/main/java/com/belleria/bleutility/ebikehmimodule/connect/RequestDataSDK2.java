/*
 * Static builders for a second command set: bypass mode, SPI log handling, device configuration,
 * CAN throttle frames and firmware-update start and data frames. Each returns a fresh array that
 * starts with a command code.
 */
package com.belleria.bleutility.ebikehmimodule.connect;

import com.belleria.bleutility.SwitchStatus;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

public class RequestDataSDK2 {
	public static byte[] byPassMode(int bypassMode) {
		return new byte[]{(byte) 0x1E, (byte) (bypassMode & (0xFF))};

	}

	/**
	 * Joins code 0x20 with the three arrays in order. Any exception, for example from a null
	 * array, makes the result null.
	 */
	public static byte[] writeByPassMode(byte[] bypassMode, byte[] pgn, byte[] data) {
		byte[] bytes;
		try {
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			outputStream.write((byte) 0x20);
			outputStream.write(bypassMode);
			outputStream.write(pgn);
			outputStream.write(data);
			bytes = outputStream.toByteArray();
		} catch (Exception ex) {
			bytes = null;
		}
		return bytes;
	}

	/**
	 * 1,Event logs
	 * 2,Riding status
	 * 3,Period logs
	 * <p>
	 * <p>
	 */
	public static byte[] earseSPI(SPIType SPIType) {
		return new byte[]{(byte) 0x2A, (byte) (SPIType.value & (0xFF))};
	}

	public static byte[] spiError(SPIType SPIType) {
		// Four bytes: code 0x29, the log type, then two zero bytes.
		return new byte[]{(byte) 0x29, (byte) (SPIType.value & (0xFF)), 0, 0};
	}

	/**
	 * 12-byte frame with the two-byte fields low byte first. It does not check the shut-down
	 * timer; SPIConfig.isValid holds that rule.
	 */
	public static byte[] SPIConfig(SPIConfig config) {

		return new byte[]{
				(byte) 0x2B,
				(byte) (config.wheelSize & 0xFF),        //0x02 => wheel size
				(byte) ((config.wheelSize >> 8) & 0xFF),
				(byte) (config.speedUnit.value),        //0x01 => speed unit
				(byte) config.headlight.value,            //0x01 => headLight
				(byte) config.sensitivity,            //0x01 => sensitivity
				(byte) config.speedLimit,            //0x01 => speed limit
				(byte) (config.batteryCapacity & 0xFF),        //0x02 => batteryCapacity
				(byte) ((config.batteryCapacity >> 8) & 0xFF),
				(byte) (config.shutDownTimer & 0xFF),        //0x02 => autoPowerOff
				(byte) ((config.shutDownTimer >> 8) & 0xFF)
		};
	}

	public static byte[] setSpeedLimit(int speedLimit) {
		return new byte[]{(byte) 0x03, (byte) (speedLimit & (0xFF)), (byte) ((speedLimit >> 8) & (0xFF))};
	}

	public static byte[] readThrottleSwitch() {
		byte[] bytes = new byte[14];
		Arrays.fill(bytes, (byte) 0x00);
		bytes[0] = (byte) 0x52;
		// The CAN ID array must hold at least 4 bytes; it fills positions 1 to 4, and the other
		// bytes stay 0.
		System.arraycopy(CanAnalysisSendCommand.readThrottle.canIDBytes, 0, bytes, 1, 4);

		return bytes;
	}

	public static byte[] setCANBusAnalysis(SwitchStatus switchStatus) {
		return new byte[]{(byte) 0x50, (byte) switchStatus.value};
	}

	public static byte[] setThrottleSwitch(SwitchStatus switchStatus) {
		// Same 14-byte frame as readThrottleSwitch, but with the write CAN ID and fixed payload
		// bytes, with the switch value at position 6.
		byte[] bytes = new byte[14];
		bytes[0] = (byte) 0x52;
		System.arraycopy(CanAnalysisSendCommand.writeThrottle.canIDBytes, 0, bytes, 1, 4);

		bytes[5] = 8;
		bytes[6] = (byte) (switchStatus.value);
		bytes[7] = 3;
		bytes[8] = 0;
		bytes[9] = 0;
		bytes[10] = 0;
		bytes[11] = 0;
		bytes[12] = 0;
		bytes[13] = 0x55; //這個是hex值

		return bytes;
	}

	/**
	 * Seven bytes: code 0x46, update type, packet count low byte first, then the three version
	 * bytes. Example: 300 packets gives 0x2C, 0x01. updateType must be set.
	 */
	public static byte[] openFirmwareUpdateMode(FirmwareUpdateData data) {
		int size = data.updateDataByteList.size();
		return new byte[]{(byte) 0x46, data.updateType.value, (byte) (size & (0xFF)),
				(byte) (size >> 8 & (0xFF)), data.fwVersionBytes[0], data.fwVersionBytes[1], data.fwVersionBytes[2]};
	}

	/**
	 * 12 bytes: code 0x47, 16-bit index low byte first, one length byte, then exactly 8 data
	 * bytes. Short data is padded with 0 and anything past 8 bytes is dropped.
	 */
	public static byte[] sendFirmwareUpdateData(int packetIndex, int bytesSize, byte[] datas) {
		byte[] bytes = new byte[12];
		bytes[0] = (byte) 0x47;
		bytes[1] = (byte) ((packetIndex) & (0xFF));  //封包index指示符號
		bytes[2] = (byte) ((packetIndex >> 8) & (0xFF));
		bytes[3] = (byte) (bytesSize & (0xFF));  //需要送出的封包長度(byte)
		int byteIndex = 4;

		for (int i = 0; i < 8; i++) {
			if (i < datas.length) {
				bytes[byteIndex++] = datas[i];
			} else {
				bytes[byteIndex++] = 0;
			}
		}

		return bytes;
	}
}
