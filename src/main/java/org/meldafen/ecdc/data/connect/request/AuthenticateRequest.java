package org.meldafen.ecdc.data.connect.request;

import ya.c_2;

public class AuthenticateRequest {

    /**
     * Final and fixed, so every request carries mode 3.
     */
    @c_2("mode")
    private final int mode = 3;

    @c_2("credentials")
    private String credentials;

    @c_2("app")
    private int serverAppId;

    public AuthenticateRequest(String credentials, int serverAppId) {
        this.credentials = credentials;
        this.serverAppId = serverAppId;
    }
}
