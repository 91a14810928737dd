/*
 * Holds the local account record for server calls: the auth token and server user id, plus the
 * external token, user id and login type recorded at sign-in. isAuthenticatedAtServer reads only
 * the token, so a record with a server user id but no token counts as not signed in at the server.
 */
package org.meldafen.ecdc.data.model.user;

import android.text.TextUtils;

import io.realm.RealmObject;

/**
 * The signed-in account on this device: the server's auth token and user id, and the external
 * (Google) login it came from.
 */
public class User extends RealmObject {

    public static final String TABLE_NAME = "User";

    private int id;
    private String authToken;
    private int serverUserId;
    private String externalAuthToken;
    private String externalUserId;
    private int loginType;
    private boolean forceMigrateSync;

    public String getAuthToken() {
        return authToken;
    }

    public int getServerUserId() {
        return serverUserId;
    }

    public boolean isAuthenticatedAtServer() {
        // Null and empty strings both count as having no token.
        return !TextUtils.isEmpty(authToken);
    }

    public boolean isForceMigrateSync() {
        return forceMigrateSync;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setServerUserId(int serverUserId) {
        this.serverUserId = serverUserId;
    }

    public void setExternalAuthToken(String externalAuthToken) {
        this.externalAuthToken = externalAuthToken;
    }

    public void setExternalUserId(String externalUserId) {
        this.externalUserId = externalUserId;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }
}
