/*
 * Central table of the Bluetooth LE identifiers the app matches against: GATT service UUIDs,
 * characteristic UUIDs and one descriptor UUID, all built once at class load with UUID.fromString.
 * Entries of the form 0000xxxx-0000-1000-8000-00805f9b34fb are standard 16-bit assigned numbers
 * expanded onto the Bluetooth base UUID. The ebike service and its characteristics share a
 * separate custom 128-bit base. Callers compare these values against what a connected device
 * reports, so editing a string changes which service or characteristic is found.
 */
package com.belleria.ebikeutility;

import android.os.ParcelUuid;

import java.util.UUID;

public class BLEUUID {
    public static UUID UUID_SERVICE_CSC = UUID.fromString("00001816-0000-1000-8000-00805f9b34fb");
    public static UUID UUID_SERVICE_HEART_RATE = UUID.fromString("0000180D-0000-1000-8000-00805f9b34fb");
    public static UUID UUID_SERVICE_POWER = UUID.fromString("00001818-0000-1000-8000-00805f9b34fb");
    public static UUID UUID_SERVICE_BATTERY = UUID.fromString("0000180F-0000-1000-8000-00805f9b34fb");
    public static UUID UUID_SERVICE_DEVICE_INFO = UUID.fromString("0000180A-0000-1000-8000-00805f9b34fb");
    /**
     * Custom service; the EBIKE_READ, EBIKE_WRITE, EBIKE_CONTINUE_BY_PASS_MODE and EBIKE_POWER
     * characteristics below share its last four groups and differ only in the first group.
     */
    public static UUID UUID_SERVICE_EBIKE = UUID.fromString("00010000-0000-6562-6969-000061636572");
    public static UUID UUID_SERVICE_DFU = UUID.fromString("0000FE59-0000-1000-8000-00805f9b34fb");
    public static UUID UUID_SERVICE_GENERIC_ATTRIBUTE = UUID.fromString("00001801-0000-1000-8000-00805f9b34fb");

    /**
     * Held as a ParcelUuid, the type Android's scanning APIs take. Its string is not the same as
     * UUID_SERVICE_EBIKE, so the two cannot stand in for each other.
     */
    public static ParcelUuid PARCEL_UUID_SERVICE_EBIKE = ParcelUuid.fromString("00005800-0000-1000-8000-41564F4C5058");

    public static UUID UUID_CHARACTERISTICS_FITNESS_MACHINE_BIKE_DATA = UUID.fromString("00002AD2-0000-1000-8000-00805f9b34fb");
    public static UUID UUID_CHARACTERISTICS_CSC_MEASUREMENT = UUID.fromString("00002a5b-0000-1000-8000-00805f9b34fb");
    public static UUID UUID_CHARACTERISTICS_CSC_FEATURE = UUID.fromString("00002a5c-0000-1000-8000-00805f9b34fb");
    public static UUID UUID_CHARACTERISTICS_SNESOR_LOCATION = UUID.fromString("00002a5d-0000-1000-8000-00805f9b34fb");
    public static UUID UUID_CHARACTERISTICS_SC_CONTROL_POINT = UUID.fromString("00002a55-0000-1000-8000-00805f9b34fb");
    public static UUID UUID_CHARACTERISTICS_HR_MEASUREMENT = UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_CHARACTERISTICS_POWER_MEASUREMENT = UUID.fromString("00002a63-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_CHARACTERISTICS_POWER_CONTROL_POINT = UUID.fromString("00002a66-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_CHARACTERISTICS_BATTERY_LEVEL = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_CHARACTERISTICS_EBIKE_READ = UUID.fromString("00010001-0000-6562-6969-000061636572");
    public static final UUID UUID_CHARACTERISTICS_EBIKE_WRITE = UUID.fromString("00010010-0000-6562-6969-000061636572");
    public static final UUID UUID_CHARACTERISTICS_EBIKE_CONTINUE_BY_PASS_MODE = UUID.fromString("00010011-0000-6562-6969-000061636572");
    public static final UUID UUID_CHARACTERISTICS_EBIKE_POWER = UUID.fromString("00010004-0000-6562-6969-000061636572");
    public static final UUID UUID_CHARACTERISTICS_MANUFACTURER_NAME = UUID.fromString("00002a29-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_CHARACTERISTICS_MODEL_NUMBER = UUID.fromString("00002a24-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_CHARACTERISTICS_SERIAL_NUMBER = UUID.fromString("00002a25-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_CHARACTERISTICS_HARDWARE_REVISION = UUID.fromString("00002a27-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_CHARACTERISTICS_FIRMWARE_REVISION = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_CHARACTERISTICS_SOFTWARE_REVISION = UUID.fromString("00002a28-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_SERVICE_CHANGED = UUID.fromString("00002a05-0000-1000-8000-00805f9b34fb");
    /**
     * Standard Client Characteristic Configuration descriptor; a client writes it on a
     * characteristic to switch notifications or indications on or off.
     */
    public static UUID UUID_DESCRIPTOR_NOTIRY = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

}
