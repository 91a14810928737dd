package org.meldafen.ecdc.data.connect.request;

import ya.c_2;

/**
 * Fields are package-private and mutable, so code in this package can change them after
 * construction.
 */
public class UserDeviceInfoRequest {

    @c_2("deviceid")
    String deviceId;

    @c_2("manufacturer")
    String manufacturer;

    @c_2("model")
    String model;

    @c_2("os_version")
    String osVersion;

    @c_2("os_sdk")
    int osSdkVersion;

    @c_2("screen")
    String screenResolution;

    @c_2("language")
    String language;

    public UserDeviceInfoRequest(String deviceId, String manufacturer, String model,
                                 String osVersion, int osSdkVersion,
                                 String screenResolution, String language) {
        this.deviceId = deviceId;
        this.manufacturer = manufacturer;
        this.model = model;
        this.osVersion = osVersion;
        this.osSdkVersion = osSdkVersion;
        this.screenResolution = screenResolution;
        this.language = language;
    }
}
