/*
 * Holds the UUIDs of the e-scooter's main GATT service and its characteristics. It extends
 * BLEUUID, so shared identifiers such as the device-info service are also reachable through this
 * class.
 */
package com.belleria.bleutility.escooter;

import com.belleria.bleutility.BLEUUID;

import java.util.UUID;

// BLE UUID Utility
public class EscooterBLEUUID extends BLEUUID{

    // service UUID
    public static UUID UUID_SERVICE_MAIN = UUID.fromString("00010000-4145-5330-3235-000061636572");
    public static UUID UUID_SERVICE_DFU = UUID.fromString("00010000-4145-5330-3235-000061636572");

    // Characteristics UUID
    public static final UUID UUID_CHARACTERISTICS_READ				= UUID.fromString("00010001"+"-4145-5330-3235-000061636572");
    /**
     * Besides carrying commands, this characteristic sends the three-byte write responses that
     * EScooterManager uses to advance its queue.
     */
    public static final UUID UUID_CHARACTERISTICS_WRITE				= UUID.fromString("00010010"+"-4145-5330-3235-000061636572");
    public static final UUID UUID_CHARACTERISTICS_CONTINUE_BY_PASS_MODE = UUID.fromString("00010011" + "-4145-5330-3235-000061636572");

    public static final UUID UUID_CHARACTERISTICS_NOTIFY		= UUID.fromString("00010004"+"-4145-5330-3235-000061636572");
}
