package org.meldafen.ecdc.data.connect.sender;

import lb.a_2;

import org.meldafen.ecdc.data.connect.ApiClientJson;

/**
 * Assigns apiClientJson on a UserDeviceInfoSender; the field must not be private, since it is set
 * from this package.
 */
public final class UserDeviceInfoSender_MembersInjector implements a_2 {
    private final nc.a_2 apiClientJsonProvider;

    public UserDeviceInfoSender_MembersInjector(nc.a_2 provider) {
        apiClientJsonProvider = provider;
    }

    public static a_2 create(nc.a_2 provider) {
        return new UserDeviceInfoSender_MembersInjector(provider);
    }

    public static void injectApiClientJson(UserDeviceInfoSender userDeviceInfoSender, ApiClientJson apiClientJson) {
        userDeviceInfoSender.apiClientJson = apiClientJson;
    }

    public void injectMembers(Object obj) {
        injectMembers((UserDeviceInfoSender) obj);
    }

    public void injectMembers(UserDeviceInfoSender userDeviceInfoSender) {
        injectApiClientJson(userDeviceInfoSender, (ApiClientJson) apiClientJsonProvider.get());
    }
}
