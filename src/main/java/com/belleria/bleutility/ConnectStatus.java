package com.belleria.bleutility;

/**
 * The connect status
 */
public enum ConnectStatus {

    none,
    connected,
    disconnected,
    failed
}
