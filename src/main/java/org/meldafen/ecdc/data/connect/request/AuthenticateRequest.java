/*
 * Gson request body for authentication. It sends the given credentials and server app id together
 * with a mode value that is always 3.
 */
package org.meldafen.ecdc.data.connect.request;

import com.google.gson.annotations.SerializedName;

public class AuthenticateRequest {

    @SerializedName("mode")
    private final int mode = 3;

    @SerializedName("credentials")
    private String credentials;

    @SerializedName("app")
    private int serverAppId;

    public AuthenticateRequest(String credentials, int serverAppId) {
        this.credentials = credentials;
        this.serverAppId = serverAppId;
    }
}
