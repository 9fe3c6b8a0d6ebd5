/*
 * Holds a firmware version string, a boxed release date that may be null, and a URL string, all
 * public and mutable.
 */
package com.galdador.ebiidiag.data;

public class FirmwareVersion {
    public String Version;
    public Long ReleaseDate;
    public String FirmwareUrl;

    public FirmwareVersion(String version, Long releaseDate, String firmwareUrl) {
        Version = version;
        ReleaseDate = releaseDate;
        FirmwareUrl = firmwareUrl;
    }
}
