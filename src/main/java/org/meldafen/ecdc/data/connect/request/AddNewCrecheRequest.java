package org.meldafen.ecdc.data.connect.request;

import ya.c_2;

public class AddNewCrecheRequest {

    @c_2("countrycode")
    private String countryCode = "ZA";

    /**
     * Keys differ from field names: province goes out as "regioncode", area as "city", creche as
     * "name".
     */
    @c_2("regioncode")
    private String provinceCode;

    @c_2("city")
    private String areaName;

    @c_2("name")
    private String crecheName;

    @c_2("latitude")
    private double latitude;

    @c_2("longitude")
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
