/*
 * Two-state support flag, each constant holding an int value of 0 or 1.
 */
package com.belleria.bleutility.ebikehmimodule.connect;

public enum FeatureStatus{
    notSupport(0),
    support(1);

    int value;

    FeatureStatus(int value) {
        this.value = value;
    }
}
