/*
 * Gson request body for adding a creche. It maps province, city, name and coordinates to the
 * server's JSON keys and carries a country code.
 */
package org.meldafen.ecdc.data.connect.request;

import com.google.gson.annotations.SerializedName;

public class AddNewCrecheRequest {

    @SerializedName("countrycode")
    private String countryCode = "ZA";

    @SerializedName("regioncode")
    private String provinceCode;

    @SerializedName("city")
    private String areaName;

    @SerializedName("name")
    private String crecheName;

    @SerializedName("latitude")
    private double latitude;

    @SerializedName("longitude")
    private double longitude;

    public AddNewCrecheRequest(String provinceCode, String areaName, String crecheName,
                               double latitude, double longitude) {
        this.provinceCode = provinceCode;
        this.areaName = areaName;
        this.crecheName = crecheName;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
