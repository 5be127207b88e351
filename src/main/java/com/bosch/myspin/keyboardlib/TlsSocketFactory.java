/*
 * Builds TLS client sockets for cloud connections. connect creates a TLSv1.2 context trusting only
 * through a CertificateTrustManager built from the config's key store, then returns an unconnected
 * SSL socket with keep-alive, a read timeout and cipher suites narrowed to the tolerable list. Any
 * failure is wrapped in CloudConnectionException. The factory listens for its own sockets'
 * handshakes but takes no action.
 */
package com.bosch.myspin.keyboardlib;

import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HandshakeCompletedEvent;
import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TlsSocketFactory implements SocketFactory2, HandshakeCompletedListener {

    /** Instance of Logger for logging */
    private static final Logger LOG = LoggerFactory.getLogger("TlsSocketFactory");

    private static final String[] TOLERABLE_CIPHER_SUITES = {
        "TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256",
        "TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA256",
        "TLS_ECDHE_ECDSA_WITH_CHACHA20_POLY1305_SHA256",
        "TLS_ECDHE_RSA_WITH_CHACHA20_POLY1305_SHA256",
        "TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256",
        "TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA256",
        "TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA",
        "TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA",
        "TLS_ECDH_ECDSA_WITH_AES_128_CBC_SHA",
        "TLS_ECDH_RSA_WITH_AES_128_CBC_SHA",
        "TLS_DHE_RSA_WITH_CHACHA20_POLY1305_SHA256",
        "TLS_DHE_RSA_WITH_AES_128_GCM_SHA256",
        "TLS_DHE_RSA_WITH_AES_128_CBC_SHA256",
        "TLS_DHE_DSS_WITH_AES_128_GCM_SHA256",
        "TLS_DHE_DSS_WITH_AES_128_CBC_SHA256",
        "TLS_DHE_RSA_WITH_AES_128_CBC_SHA",
    };

    /**
     * Keeps cs1's order and drops entries missing from cs2. For example, cs1 {A, B, C} with cs2
     * {C, A} gives {A, C}. With no overlap the result is empty.
     */
    private static String[] intersectCipherSuites(final String[] cs1, final String[] cs2) {
        final List<String> list = new ArrayList<>(Arrays.asList(cs1));
        list.retainAll(new ArrayList<>(Arrays.asList(cs2)));
        return list.toArray(new String[list.size()]);
    }

    @Override
    public Socket connect(final SocketConfig config) throws CloudConnectionException {
        try {
            final SSLContext context = SSLContext.getInstance("TLSv1.2");
            final TrustManager[] trustManagers = new TrustManager[]{new CertificateTrustManager(config.getKeyStore())};
            // Null key managers means no client certificate is offered. A null random source lets
            // the provider pick its default.
            context.init(null, trustManagers, null);
            final SSLSocket socket = (SSLSocket) context.getSocketFactory().createSocket();
            socket.setKeepAlive(true);
            // 30 seconds becomes 30000 ms. A blocking read waiting longer than that throws
            // SocketTimeoutException.
            socket.setSoTimeout((int) TimeUnit.SECONDS.toMillis(30));
            final String[] intersectedCipherSuites =
                intersectCipherSuites(socket.getEnabledCipherSuites(), TOLERABLE_CIPHER_SUITES);
            // An empty intersection leaves the provider's default enabled suites untouched.
            if (intersectedCipherSuites.length > 0) {
                socket.setEnabledCipherSuites(intersectedCipherSuites);
            } else {
                LOG.warn("No tolerable ciphers available. Falling back to INSECURE communication!");
            }
            socket.addHandshakeCompletedListener(this);
            return socket;
        } catch (Exception e) {
            // The cause is kept so key store and context errors stay traceable.
            throw new CloudConnectionException("Socket could not be created: " + e.getMessage(), e);
        }
    }

    @Override
    public void handshakeCompleted(final HandshakeCompletedEvent handshakeCompletedEvent) {
        // Nothing to do after the handshake
    }
}
