package org.meldafen.ecdc.data.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.di.AppModule;

import java.net.InetAddress;
import java.time.LocalDate;
import java.time.ZoneOffset;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.meldafen.ecdc.data.connect.object.UserProfileServerObject;
import org.meldafen.ecdc.data.connect.request.AuthenticateRequest;
import org.meldafen.ecdc.data.connect.request.UserProfileRequest;
import org.meldafen.ecdc.data.connect.response.AuthenticateResponse;
import org.meldafen.ecdc.ui.main.app.EcdcApplication;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/**
 * Registers and saves a profile through the app's own clients against the stand-in server, then
 * reads the profile back; without the token the server refuses it.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiRoundTripTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws Exception {
        server.setDispatcher(new StandInServer());
        server.start(InetAddress.getLoopbackAddress(), 0);
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.url("/").toString());
    }

    @After
    public void stopServer() throws Exception {
        System.clearProperty(ApiClient.BASE_URL_PROPERTY);
        ApiClient.setUserAuthToken(null);
        server.shutdown();
    }

    @Test
    public void registerSaveAndFetchProfile() throws Exception {
        EcdcApplication app = (EcdcApplication) RuntimeEnvironment.getApplication();
        EcdcApplication.apiClient = ApiClient.createOkHttpClient(app).build();
        ApiClientJson api = new AppModule(app).provideApiClientJson(app);

        AuthenticateResponse auth = api.authenticate(new AuthenticateRequest("stand-in-id-token:thandi@example.org", 1)).execute().body();
        ApiClient.setUserAuthToken(auth.getToken());
        UserProfileRequest sent = new UserProfileRequest();
        sent.setFirstName("Thandi");
        sent.setLanguages("eng,zul");
        sent.setUserType(2);
        assertTrue(api.saveUserProfile(sent).execute().isSuccessful());

        UserProfileServerObject profile = api.getUserProfile().execute().body();
        assertEquals("Thandi", profile.getFirstName());
        assertEquals("eng,zul", profile.getLanguages());
        assertEquals(2, profile.getUserType());
        assertEquals("thandi@example.org", profile.getEmail());
        assertEquals(LocalDate.now(ZoneOffset.UTC).toString(), profile.getStartDate());

        ApiClient.setUserAuthToken(null);
        assertEquals(401, api.getUserProfile().execute().code());
    }
}
