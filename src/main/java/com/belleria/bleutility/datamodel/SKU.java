/*
 * Product variants, normal and germany, as plain constants with no attached values.
 */
package com.belleria.bleutility.datamodel;

public enum SKU {
    normal,
    germany
}
