/*
 * Drives the micro-service clients against the server held in cloud, which is built before each
 * test and closed after it. Its URL is committed to the "cloud_settings" preferences under
 * "microservices_url" so the clients find it. The tests cover four cases: fetching client
 * credentials through callbacks awaited on a latch, 401 answers for a wrong password and an
 * unknown token, and a login whose password travels in the request body, checked against a JDK
 * HttpServer on loopback. The last case is a login to an address where nothing listens, which must
 * report its error once. That test resets the LoginMicroService singleton before and after,
 * because the client reads the address when it is made.
 */
package com.bosch.myspin.keyboardlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.bosch.myspin.cloudstub.MicroServicesStandIn;
import com.bosch.myspin.launcherlib.internal.cloud.microservices.credentials.dto.OAuthCredential;
import com.bosch.myspin.launcherlib.internal.cloud.microservices.login.dto.DeviceRegRequest;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import retrofit2.HttpException;

/**
 * The micro-service clients that the web-app login uses, against the micro-services stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MicroServicesTest {
    /**
     * Made anew for every test, so no registration or token carries over between tests.
     */
    private MicroServicesStandIn cloud;
    private Context context;

    @Before
    public void startCloud() throws Exception {
        cloud = new MicroServicesStandIn(0);
        context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so any client created afterwards reads this URL.
        context.getSharedPreferences("cloud_settings", Context.MODE_PRIVATE).edit()
                .putString("microservices_url", cloud.getUrl()).commit();
    }

    @After
    public void stopCloud() {
        // Runs after every test, failing ones included, so each server is shut down.
        cloud.close();
    }

    @Test
    public void webAppLoginGetsItsClientCredentialsAfterRegisteringTheDevice() throws Exception {
        // The callbacks may run on another thread. The AtomicReference carries either the
        // credential or the error back, and the latch signals whichever came.
        AtomicReference<Object> result = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        new CredentialService(context).getCredentials("com.example.web", "provider", true,
                credential -> {
                    result.set(credential);
                    done.countDown();
                }, error -> {
                    result.set(error);
                    done.countDown();
                });
        // Waits at most 30 seconds. A false result means neither callback ran.
        assertTrue(done.await(30, TimeUnit.SECONDS));
        // If the error callback ran instead, this cast throws ClassCastException and the test
        // fails.
        OAuthCredential credential = (OAuthCredential) result.get();
        // The expected key joins the app package, client and provider. For a package "p" it is
        // "key-p:com.example.web:provider".
        assertEquals("key-" + context.getPackageName() + ":com.example.web:provider", credential.getApiKey());
    }

    @Test
    public void wrongPasswordAndMissingTokenAreRejectedWithTheirErrors() throws Exception {
        AuthApi auth = RestClientFactory.createService(context, cloud.getUrl());
        // The device is registered before logging in, so the failing login below is answered by
        // the password check.
        auth.registerDevice(new DeviceRegRequest("user-2", "default")).blockingGet();
        try {
            // blockingGet raises HttpException for a non-2xx response, so reaching fail means the
            // login succeeded.
            auth.login("user-2", "wrong").blockingGet();
            fail("a wrong password was accepted");
        } catch (HttpException expected) {
            assertEquals(401, expected.code());
            // Beyond the status code, the error body must name its errors.
            assertTrue(expected.response().errorBody().string().contains("errors"));
        }
        // This client sends the token "no-token", which the server never issued.
        OAuthConfigService config = RestClientFactory.createAuthenticatedService(context, cloud.getUrl(), "no-token");
        try {
            config.getOAuthCredential("launcher", "com.example.web", "provider").blockingGet();
            fail("a request without a valid token was answered");
        } catch (HttpException expected) {
            assertEquals(401, expected.code());
        }
    }

    @Test
    public void theLoginSendsThePasswordInItsBodyAndNotInTheUrl() throws Exception {
        // A CopyOnWriteArrayList is used because the handler runs on the server's thread while the
        // test thread reads the list.
        List<String> request = new CopyOnWriteArrayList<>();
        // Binds to loopback on port 0, so the system picks a free port. A backlog of 0 selects the
        // default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/login", exchange -> {
            // The URI is stored first and the body second, which become indices 0 and 1 in the
            // asserts.
            request.add(exchange.getRequestURI().toString());
            request.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // The length 2 matches the two bytes of "{}".
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        server.start();
        try {
            // The base URL ends in "/", as Retrofit requires before it resolves the login path.
            RestClientFactory.createService(context, "http://127.0.0.1:" + server.getAddress().getPort() + "/")
                    .login("user-3", "secret").blockingGet();
        } finally {
            // In finally, so the port is freed even when the login throws. stop(0) does not wait
            // for exchanges.
            server.stop(0);
        }
        // The URI is exactly "/login", so no query string carried the password.
        assertEquals("/login", request.get(0));
        // The body itself is the failure message, so a mismatch shows what was actually sent.
        assertTrue(request.get(1), request.get(1).contains("password=secret"));
    }

    @Test
    public void aLoginThatCannotReachTheServiceIsReportedOnce() throws Exception {
        // Binding a free port and closing it after the URL is saved leaves an address where
        // connections are refused.
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        context.getSharedPreferences("cloud_settings", Context.MODE_PRIVATE).edit()
                .putString("microservices_url", "http://127.0.0.1:" + closed.getLocalPort() + "/").commit();
        closed.close();
        // the login client is one per process and reads the address when it is made
        ReflectionHelpers.setStaticField(LoginMicroService.class, "instance", null);
        try {
            List<Throwable> errors = new CopyOnWriteArrayList<>();
            CountDownLatch failed = new CountDownLatch(1);
            // The success callback fails the test, because nothing listens at the saved address.
            LoginMicroService.getInstance(context).login(token -> fail("logged in without a service"), error -> {
                errors.add(error);
                failed.countDown();
            });
            assertTrue(failed.await(30, TimeUnit.SECONDS));
            // One more second passes before counting, so a second error report would land in
            // errors and break the count of 1.
            Thread.sleep(1000);
            assertEquals(1, errors.size());
        } finally {
            ReflectionHelpers.setStaticField(LoginMicroService.class, "instance", null);
        }
    }
}
