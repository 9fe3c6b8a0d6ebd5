/*
 * GATT UUIDs for the e-bike module: one service, plus characteristics for read and notification,
 * write, continue-bypass mode and power. Unlike the final characteristic constants, the two
 * service fields are not final and can be reassigned at runtime.
 */
package com.belleria.bleutility.ebikehmimodule;

import com.belleria.bleutility.BLEUUID;

import java.util.UUID;

public class AEBLEUUID extends BLEUUID{
    //Service
    public static UUID UUID_SERVICE_EBIKE                          = UUID.fromString("00010000-452d-4269-6b65-000061636572");                 //e-bike service

    /**
     * Holds the same value as UUID_SERVICE_EBIKE, so any lookup or filter using either one targets
     * the same service.
     */
    public static UUID UUID_SERVICE_DFU                               = UUID.fromString("00010000-452d-4269-6b65-000061636572");              //DFU


    public static final UUID UUID_CHARACTERISTICS_EBIKE_READ                    = UUID.fromString("00010001-452d-4269-6b65-000061636572"); //for notification / read
    public static final UUID UUID_CHARACTERISTICS_EBIKE_WRITE                   = UUID.fromString("00010010-452d-4269-6b65-000061636572");
    public static final UUID UUID_CHARACTERISTICS_EBIKE_CONTINUE_BY_PASS_MODE   = UUID.fromString("00010011-452d-4269-6b65-000061636572");
    public static final UUID UUID_CHARACTERISTICS_EBIKE_POWER                   = UUID.fromString("00010004-452d-4269-6b65-000061636572");

}
