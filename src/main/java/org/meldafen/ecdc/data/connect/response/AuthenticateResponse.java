package org.meldafen.ecdc.data.connect.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to POST register: the token sent with every later request and the user's server id.
 */
public class AuthenticateResponse {

    @SerializedName("token")
    private String token;

    @SerializedName("userid")
    private int userid;

    public String getToken() {
        return token;
    }

    public int getUserid() {
        return userid;
    }
}
