package com.bosch.myspin.keyboardlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bosch.myspin.cloudstub.MicroServicesStandIn;
import com.bosch.myspin.launcherlib.internal.cloud.microservices.credentials.dto.OAuthCredential;
import com.bosch.myspin.launcherlib.internal.cloud.microservices.login.dto.DeviceRegRequest;
import com.bosch.myspin.launcherlib.internal.cloud.microservices.login.dto.DeviceRegResponse;
import com.bosch.myspin.launcherlib.internal.cloud.microservices.login.dto.LoginResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Response;

/**
 * The micro-service clients that the web-app login uses, against the micro-services stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MicroServicesTest {
    private MicroServicesStandIn cloud;
    private Context context;

    @Before
    public void startCloud() throws Exception {
        cloud = new MicroServicesStandIn(0);
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopCloud() {
        cloud.close();
    }

    @Test
    public void registeredDeviceLogsInAndGetsTheOAuthClientCredentials() throws Exception {
        AuthApi auth = RestClientFactory.createService(context, cloud.getUrl());
        DeviceRegResponse registration = auth.registerDevice(new DeviceRegRequest("user-1", "default")).execute().body();
        LoginResponse login = auth.login("user-1", registration.getPassword()).execute().body();

        OAuthConfigService config = RestClientFactory.createAuthenticatedService(context, cloud.getUrl(), login.getAccessToken());
        OAuthCredential credential = config.getOAuthCredential("launcher", "com.example.web", "provider").execute().body();
        assertEquals("key-launcher:com.example.web:provider", credential.getApiKey());
        assertEquals("com.example.web://oauth/provider", credential.getRedirectUrl());
    }

    @Test
    public void wrongPasswordAndMissingTokenAreRejectedWithTheirErrors() throws Exception {
        AuthApi auth = RestClientFactory.createService(context, cloud.getUrl());
        auth.registerDevice(new DeviceRegRequest("user-2", "default")).execute();
        Response<LoginResponse> login = auth.login("user-2", "wrong").execute();
        assertEquals(401, login.code());
        assertTrue(login.errorBody().string().contains("errors"));

        OAuthConfigService config = RestClientFactory.createAuthenticatedService(context, cloud.getUrl(), "no-token");
        assertEquals(401, config.getOAuthCredential("launcher", "com.example.web", "provider").execute().code());
    }
}
