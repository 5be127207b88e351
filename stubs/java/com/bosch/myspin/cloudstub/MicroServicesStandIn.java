/*
 * Stand-in for the cloud's HTTP micro-services (README): a small JSON server on this machine for
 * device registration (POST /api/v1/auth/device_reg), login (POST /login, a form) and the OAuth
 * configuration of web apps (GET /api/v1/config/oauth/get), built on the project's own DTO classes.
 * It registers devices with a password of its own, gives tokens to the registered users, and
 * answers the OAuth configuration for a valid token from the request's ids; its redirect is the
 * launcher's id, the scheme under which the launcher app receives the provider's redirect. Errors are non-2xx
 * answers with {"status", "errors"}. Start it with `MicroServicesStandIn <port>`.
 */
package com.bosch.myspin.cloudstub;

import com.bosch.myspin.launcherlib.internal.cloud.microservices.credentials.dto.OAuthCredential;
import com.bosch.myspin.launcherlib.internal.cloud.microservices.login.dto.DeviceRegRequest;
import com.bosch.myspin.launcherlib.internal.cloud.microservices.login.dto.DeviceRegResponse;
import com.bosch.myspin.launcherlib.internal.cloud.microservices.login.dto.LoginResponse;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class MicroServicesStandIn implements Closeable {
    private final Gson gson = new Gson();
    private final HttpServer server;
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    public MicroServicesStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/v1/auth/device_reg", this::register);
        server.createContext("/login", this::login);
        server.createContext("/api/v1/config/oauth/get", this::oauthConfiguration);
        server.start();
    }

    /**
     * @return the base URL of the micro-services
     */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void register(HttpExchange exchange) throws IOException {
        DeviceRegRequest request = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8),
                DeviceRegRequest.class);
        if (!"POST".equals(exchange.getRequestMethod()) || request == null || request.getUserId() == null) {
            error(exchange, 400, "A device registration needs a user id.");
            return;
        }
        String password = UUID.randomUUID().toString();
        passwords.put(request.getUserId(), password);
        long now = System.currentTimeMillis();
        answer(exchange, new DeviceRegResponse(String.valueOf(now), "Device registered", "OK", password, String.valueOf(now),
                String.valueOf(now + TimeUnit.DAYS.toMillis(365))));
    }

    private void login(HttpExchange exchange) throws IOException {
        Map<String, String> query = fields(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String password = passwords.get(String.valueOf(query.get("userId")));
        if (password == null || !password.equals(query.get("password"))) {
            error(exchange, 401, "Unknown user or wrong password.");
            return;
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, query.get("userId"));
        long now = System.currentTimeMillis();
        answer(exchange, new LoginResponse(String.valueOf(now + TimeUnit.HOURS.toMillis(1)), "Logged in", token, String.valueOf(now)));
    }

    private void oauthConfiguration(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        if (!tokens.containsKey(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")))) {
            error(exchange, 401, "Missing or unknown access token.");
            return;
        }
        if (query.get("appId") == null || query.get("oauthId") == null) {
            error(exchange, 400, "appId and oauthId are needed.");
            return;
        }
        String client = query.get("launcherId") + ":" + query.get("appId") + ":" + query.get("oauthId");
        answer(exchange, new OAuthCredential(String.valueOf(System.currentTimeMillis()), "key-" + client,
                UUID.nameUUIDFromBytes(client.getBytes(StandardCharsets.UTF_8)).toString(),
                query.get("launcherId")));
    }

    private static Map<String, String> query(HttpExchange exchange) {
        return fields(exchange.getRequestURI().getRawQuery());
    }

    private static Map<String, String> fields(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private void error(HttpExchange exchange, int status, String errors) throws IOException {
        Map<String, String> body = new HashMap<>();
        body.put("status", String.valueOf(status));
        body.put("errors", errors);
        send(exchange, status, gson.toJson(body));
    }

    private void answer(HttpExchange exchange, Object body) throws IOException {
        send(exchange, 200, gson.toJson(body));
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws Exception {
        MicroServicesStandIn standIn = new MicroServicesStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 9090);
        System.out.println("Micro-services stand-in on " + standIn.getUrl());
        Thread.currentThread().join();
    }
}
