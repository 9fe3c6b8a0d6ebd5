/*
 * Kinds of command; writeBindingStatus is the only constant declared.
 */
package com.belleria.bleutility.datamodel;

public enum CommandType {
    writeBindingStatus
}
