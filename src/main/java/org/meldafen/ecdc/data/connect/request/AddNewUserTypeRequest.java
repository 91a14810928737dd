package org.meldafen.ecdc.data.connect.request;

import ya.c_2;

public class AddNewUserTypeRequest {

    @c_2("usertype_text")
    private String userTypeText;

    public AddNewUserTypeRequest(String value) {
        userTypeText = value;
    }
}
