/*
 * Declares an empty class that has no fields or methods.
 */
package com.belleria.bleutility.escooter.connect;

public class EBikeDataListener {
}
