/*
 * Lists the controller kinds this module tells apart.
 */
package com.belleria.bleutility.ebikehmimodule.connect;

public enum ControllerType {
    unknow,
    bafang
}
