/*
 * Builds the subscription requests for the scooter's main BLE service. enableNotifyList returns a
 * new list on each call. It holds requests for the notify and read characteristics with
 * SendType.notify, then for the write characteristic with SendType.Indicator, in that order.
 */
package com.belleria.bleutility.escooter;

import com.belleria.bleutility.BLEUUID;
import com.belleria.bleutility.escooter.connect.SendType;
import com.belleria.bleutility.escooter.send.SendDataRequest;

import java.util.ArrayList;
import java.util.UUID;

public class BLEConnectConfig {
	public static ArrayList<SendDataRequest> enableNotifyList() {
		ArrayList<SendDataRequest> list = new ArrayList<SendDataRequest>();

		SendDataRequest req1 = createEnableRequest(EscooterBLEUUID.UUID_SERVICE_MAIN, EscooterBLEUUID.UUID_CHARACTERISTICS_NOTIFY, SendType.notify);
		SendDataRequest req2 = createEnableRequest(EscooterBLEUUID.UUID_SERVICE_MAIN, EscooterBLEUUID.UUID_CHARACTERISTICS_READ, SendType.notify);
		SendDataRequest req3 = createEnableRequest(EscooterBLEUUID.UUID_SERVICE_MAIN, EscooterBLEUUID.UUID_CHARACTERISTICS_WRITE, SendType.Indicator);

		list.add(req1);
		list.add(req2);
		list.add(req3);

		return list;
	}

	private static SendDataRequest createEnableRequest(
			UUID serviceUUID, UUID characteristicUUID,
			SendType sendType) {

		SendDataRequest request = new SendDataRequest();
		request.sendType = sendType;
		request.serviceUUID = serviceUUID;
		request.characteristicUUID = characteristicUUID;
		// Every request targets the same descriptor, BLEUUID.UUID_DESCRIPTOR_NOTIRY, whatever its
		// send type.
		request.descriptorUUID = BLEUUID.UUID_DESCRIPTOR_NOTIRY;

		return request;
	}
}
