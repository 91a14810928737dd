/*
 * Gson request body describing the device: its id, manufacturer, model, OS version string, SDK
 * number, screen description and language, each under the server's key.
 */
package org.meldafen.ecdc.data.connect.request;

import com.google.gson.annotations.SerializedName;

public class UserDeviceInfoRequest {

    @SerializedName("deviceid")
    String deviceId;

    @SerializedName("manufacturer")
    String manufacturer;

    @SerializedName("model")
    String model;

    @SerializedName("os_version")
    String osVersion;

    @SerializedName("os_sdk")
    int osSdkVersion;

    @SerializedName("screen")
    String screenResolution;

    @SerializedName("language")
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
