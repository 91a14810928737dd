// Stand-in for Google Sign-In's GoogleSignInAccount (play-services-auth, not served): a device
// account with the id token the stand-in server accepts ("stand-in-id-token:<email>").
package com.google.android.gms.auth.api.signin;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class GoogleSignInAccount {
    private final String email;

    GoogleSignInAccount(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public String getId() {
        return UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8)).toString();
    }

    public String getIdToken() {
        return "stand-in-id-token:" + email;
    }
}
