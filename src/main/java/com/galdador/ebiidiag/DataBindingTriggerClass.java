/*
 * An empty class with no members; nothing in it runs.
 */
package com.galdador.ebiidiag;

public class DataBindingTriggerClass {
}
