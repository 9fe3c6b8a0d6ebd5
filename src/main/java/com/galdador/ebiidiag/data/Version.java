/*
 * Mutable version record whose strings start empty and whose versionCode starts at -1.
 */
package com.galdador.ebiidiag.data;

public class Version {
    public String version = "";
    public String ENV = "";
    public String TYPE = "";
    public int versionCode = -1;
}
