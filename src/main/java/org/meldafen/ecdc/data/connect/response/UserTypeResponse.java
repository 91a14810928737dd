package org.meldafen.ecdc.data.connect.response;

import com.google.gson.annotations.SerializedName;

/**
 * One user type (parent, teacher, ...) from GET usertypes.
 */
public class UserTypeResponse {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
