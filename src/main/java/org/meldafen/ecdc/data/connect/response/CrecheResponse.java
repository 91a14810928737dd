package org.meldafen.ecdc.data.connect.response;

import com.google.gson.annotations.SerializedName;

import org.meldafen.ecdc.data.model.Location;

/**
 * A creche found near a point (GET nearby/creche), with the location it stands at.
 */
public class CrecheResponse {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("provider")
    private int provider;

    @SerializedName("location")
    private Location location;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getProvider() {
        return provider;
    }

    public Location getLocation() {
        return location;
    }
}
