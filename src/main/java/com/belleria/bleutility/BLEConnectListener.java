package com.belleria.bleutility;

/**
 * A interface that for doing connect action
 */
public interface BLEConnectListener {
    /**
     * Called when the connection status changes
     *
     * @param status ConnectStatus.connected ,  ConnectStatus.disconnected
     * @param code   status code
     */
    void onConnectStatusChange(ConnectStatus status, Integer code);

    ;
}
