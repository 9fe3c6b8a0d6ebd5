package com.belleria.bleutility;

import java.util.UUID;

public class BLEUUID {

    public static UUID UUID_SERVICE_GENERIC_ACCESS = UUID.fromString("");

    public static UUID UUID_SERVICE_BATTERY = UUID.fromString("");

    public static UUID UUID_SERVICE_DEVICE_INFO = UUID.fromString("");

    public static UUID UUID_SERVICE_GENERIC_ATTRIBUTE = UUID.fromString("");

    public static final UUID UUID_CHARACTERISTICS_DEVICE_NAME = UUID.fromString("");

    public static final UUID UUID_CHARACTERISTICS_MANUFACTURER_NAME = UUID.fromString("");

    public static final UUID UUID_CHARACTERISTICS_MODEL_NUMBER = UUID.fromString("");

    public static final UUID UUID_CHARACTERISTICS_SERIAL_NUMBER = UUID.fromString("");

    public static final UUID UUID_CHARACTERISTICS_HARDWARE_REVISION = UUID.fromString("");

    public static final UUID UUID_CHARACTERISTICS_FIRMWARE_REVISION = UUID.fromString("");

    public static final UUID UUID_CHARACTERISTICS_SOFTWARE_REVISION = UUID.fromString("");

    public static final UUID UUID_SERVICE_CHANGED = UUID.fromString("");

    public static final UUID UUID_CHARACTERISTICS_BATTERY_LEVEL = UUID.fromString("");

    public static UUID UUID_DESCRIPTOR_NOTIRY = UUID.fromString("");
}
