/*
 * Gson request body that carries one user type text under the usertype_text key.
 */
package org.meldafen.ecdc.data.connect.request;

import com.google.gson.annotations.SerializedName;

public class AddNewUserTypeRequest {

    @SerializedName("usertype_text")
    private String userTypeText;

    public AddNewUserTypeRequest(String value) {
        userTypeText = value;
    }
}
