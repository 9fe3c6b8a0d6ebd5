package com.belleria.bleutility;

/**
 * The operating mode of the SDK
 */
public enum SDKMode {
    normal,
    diag,
}
