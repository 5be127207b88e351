/*
 * Stand-in for the OAuth sign-in providers of the web apps, which can't be reached here: a small
 * local HTTPS server (AppAuth allows https only) with a self-signed certificate made by the JDK's
 * keytool. It answers the authorization request (redirect with a code), the token request (code
 * with PKCE, or refresh token) and the logout request, for the clients registered with it.
 * The web app's provider entry points at getBaseUrl() + "authorize", "token" and "logout"; a client
 * trusts it through getSslContext() or, as its trust store, getKeyStoreFile().
 */
package com.bosch.myspin.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONException;
import org.json.JSONObject;

public final class SignInServer {
    private static final char[] PASSWORD = "signin".toCharArray();
    private static final long EXPIRES_IN_SECONDS = 3600;

    private final HttpsServer server;
    private final SSLContext sslContext;
    private final File keyStoreFile;
    private final Map<String, String> clientSecrets = new HashMap<>();
    /** Issued authorization codes: code -> {client id, redirect uri, code challenge}. */
    private final Map<String, String[]> codes = new HashMap<>();
    /** refresh token -> client id, access token -> client id. */
    private final Map<String, String> refreshTokens = new HashMap<>();
    private final Map<String, String> accessTokens = new HashMap<>();

    /** Starts the server on a free port of the loopback address. */
    public SignInServer() throws Exception {
        keyStoreFile = File.createTempFile("signin", ".p12");
        keyStoreFile.delete();
        keyStoreFile.deleteOnExit();
        sslContext = createSslContext(keyStoreFile);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        server.createContext("/authorize", this::authorize);
        server.createContext("/token", this::token);
        server.createContext("/logout", this::logout);
        server.start();
    }

    public String getBaseUrl() {
        return "https://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The context whose trust store holds this server's certificate. */
    public SSLContext getSslContext() {
        return sslContext;
    }

    /** The PKCS12 key store (password "signin") holding the certificate, for a client's trust store. */
    public File getKeyStoreFile() {
        return keyStoreFile;
    }

    /** Registers a client; an empty secret means the client sends none. */
    public synchronized void registerClient(String clientId, String secret) {
        clientSecrets.put(clientId, secret);
    }

    public synchronized boolean isValidAccessToken(String token) {
        return accessTokens.containsKey(token);
    }

    public void stop() {
        server.stop(0);
    }

    private static SSLContext createSslContext(File keyStoreFile) throws Exception {
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "signin", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "2", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1",
                "-storetype", "PKCS12", "-keystore", keyStoreFile.getPath(),
                "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD))
                .redirectErrorStream(true).start();
        process.getInputStream().readAllBytes();
        if (process.waitFor() != 0) {
            throw new IOException("keytool couldn't create the certificate");
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStoreFile)) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, PASSWORD);
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(keyStore);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        return context;
    }

    /** GET authorize: redirects to the client's redirect uri with a new code and the given state. */
    private synchronized void authorize(HttpExchange exchange) throws IOException {
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        String clientId = query.get("client_id");
        String redirectUri = query.get("redirect_uri");
        if (!"code".equals(query.get("response_type")) || !clientSecrets.containsKey(clientId) || redirectUri == null) {
            send(exchange, 400, error("invalid_request"));
            return;
        }
        // The code is issued at once with no sign-in page, and the redirect uri is not compared
        // with uris registered for the client, which OAuth providers require.
        String code = UUID.randomUUID().toString();
        codes.put(code, new String[] {clientId, redirectUri, query.get("code_challenge")});
        String location = redirectUri + (redirectUri.contains("?") ? "&" : "?") + "code=" + code
                + (query.containsKey("state") ? "&state=" + URLEncoder.encode(query.get("state"), "UTF-8") : "");
        exchange.getResponseHeaders().add("Location", location);
        exchange.sendResponseHeaders(302, -1);
        exchange.close();
    }

    /** POST token: answers a code (with its PKCE verifier) or a refresh token with new tokens. */
    private synchronized void token(HttpExchange exchange) throws IOException {
        Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String clientId = authenticate(exchange, form);
        if (clientId == null) {
            send(exchange, 401, error("invalid_client"));
            return;
        }
        String grantType = form.get("grant_type");
        String refreshToken;
        if ("authorization_code".equals(grantType)) {
            // Codes are single use because remove takes them out, but unlike an OAuth provider's
            // codes they never expire.
            String[] issued = codes.remove(form.get("code"));
            if (issued == null || !issued[0].equals(clientId) || !issued[1].equals(form.get("redirect_uri"))
                    || !matchesChallenge(form.get("code_verifier"), issued[2])) {
                send(exchange, 400, error("invalid_grant"));
                return;
            }
            refreshToken = UUID.randomUUID().toString();
            refreshTokens.put(refreshToken, clientId);
        } else if ("refresh_token".equals(grantType)) {
            refreshToken = form.get("refresh_token");
            if (refreshToken == null || !clientId.equals(refreshTokens.get(refreshToken))) {
                send(exchange, 400, error("invalid_grant"));
                return;
            }
        } else {
            send(exchange, 400, error("unsupported_grant_type"));
            return;
        }
        String accessToken = UUID.randomUUID().toString();
        // Access tokens stay valid until logout and isValidAccessToken never looks at expires_in,
        // so they don't run out after the announced hour as a provider's tokens do.
        accessTokens.put(accessToken, clientId);
        try {
            send(exchange, 200, new JSONObject().put("access_token", accessToken).put("token_type", "Bearer")
                    .put("expires_in", EXPIRES_IN_SECONDS).put("refresh_token", refreshToken).toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** GET logout?token=: revokes a known access token. */
    private synchronized void logout(HttpExchange exchange) throws IOException {
        String token = parse(exchange.getRequestURI().getRawQuery()).get("token");
        if (token != null && accessTokens.remove(token) != null) {
            send(exchange, 200, "{}");
        } else {
            send(exchange, 400, error("invalid_token"));
        }
    }

    /** The client id of a request with valid client credentials (basic header or form), else null. */
    private String authenticate(HttpExchange exchange, Map<String, String> form) {
        String clientId = form.get("client_id");
        String secret = form.containsKey("client_secret") ? form.get("client_secret") : "";
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header != null && header.startsWith("Basic ")) {
            String[] pair = new String(Base64.getDecoder().decode(header.substring(6)), StandardCharsets.UTF_8).split(":", 2);
            clientId = decode(pair[0]);
            secret = pair.length > 1 ? decode(pair[1]) : "";
        }
        return clientId != null && secret.equals(clientSecrets.get(clientId)) ? clientId : null;
    }

    private static boolean matchesChallenge(String verifier, String challenge) {
        if (challenge == null) {
            return true;
        }
        if (verifier == null) {
            return false;
        }
        try {
            // Only the S256 method is checked, whatever code_challenge_method was sent, so a
            // challenge made with the plain PKCE method never matches here, although PKCE allows
            // it.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(digest).equals(challenge);
        } catch (java.security.NoSuchAlgorithmException e) {
            return false;
        }
    }

    private static String error(String code) {
        return "{\"error\":\"" + code + "\"}";
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> result = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int split = pair.indexOf('=');
                result.put(decode(split < 0 ? pair : pair.substring(0, split)), split < 0 ? "" : decode(pair.substring(split + 1)));
            }
        }
        return result;
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
