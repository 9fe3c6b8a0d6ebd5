/*
 * Whether a feature is supported, with 0 or 1 kept in value.
 */
package com.belleria.ebikeutility.connect;

public enum FeatureStatus {
    notSupport(0),
    support(1);

    int value;

    FeatureStatus(int value) {
        this.value = value;
    }
}
