/*
 * Gson body that sends a push token under the JSON key token.
 */
package org.meldafen.ecdc.data.connect.request;

import com.google.gson.annotations.SerializedName;

public class FCMTokenRequest {

    @SerializedName("token")
    private String token;

    public FCMTokenRequest(String token) {
        this.token = token;
    }
}
