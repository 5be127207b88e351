/*
 * Keeps a validated copy of the connection configuration and, on start, builds a
 * ProtocolStateHandler from it: channel pool, host list, credentials, device info and, for
 * multi-host configurations, gateway mode. setConfig must come before start, or start throws. send
 * and sendSync need a started transport. Subclasses decide what the unsupported-protocol broadcast
 * does, and the transport triggers it through handleAdapterMessage. stop and resetConnection drop
 * the transport, so a later start builds a fresh one.
 */
package com.bosch.myspin.keyboardlib;

import java.net.URI;
import java.nio.ByteBuffer;

/**
 * The connection of the cloud service: the transport (run loop, channel pool) built from the
 * connection configuration, and the requests of the live services through it.
 */
public abstract class ConnectionServiceBase implements FeatureRegistry {
    /**
     * Version of the live-service protocol that the frames carry (3000).
     */
    private static final String VERSION = "3.0.0.0";

    private KeyValueStore callbacks;
    private BaseCredentials config;
    private ProtocolStateHandler transport;

    public KeyValueStore getCallbacks() {
        return callbacks;
    }

    public void setCallbacks(KeyValueStore callbacks) {
        this.callbacks = callbacks;
    }

    public void setConfig(BaseCredentials config) throws BaseKeyboardException {
        // If validate throws, the assignment below is skipped and the earlier config stays in
        // place.
        config.validate();
        this.config = config.copy();
    }

    /**
     * Tells the app that the cloud does not support this client's protocol version.
     */
    public abstract void sendUnsupportedProtocolBroadcast();

    @Override
    public String getVersion() {
        return VERSION;
    }

    @Override
    public String getInfo() {
        // Returns an empty string before start and again after stop.
        return transport == null ? "" : transport.getUserName();
    }

    public void start() throws IllegalStateException {
        if (config == null) {
            throw new IllegalStateException("The connection is not configured.");
        }
        transport = new ProtocolStateHandler(callbacks, config.isCommunicationEnabled()) {
            @Override
            protected void handleAdapterMessage(CloudException message) {
                sendUnsupportedProtocolBroadcast();
            }
        };
        transport.setChannelFactory(new ChannelPool(5, 10));
        transport.setHosts(hosts());
        transport.setCredentials(new Credentials(config.getUsername(), config.getPassword()), config.isGenericUser(),
                config.getHeaders());
        transport.setDeviceInfo(this);
        // Only multi-host configurations switch on gateway mode. A single-host configuration
        // leaves the handler as constructed.
        if (config instanceof MultiHostConfig) {
            transport.setGatewayMode(true);
            transport.setGatewayName(((MultiHostConfig) config).getName());
        }
        transport.start();
    }

    public void stop() {
        // Does nothing when not started or already stopped.
        if (transport != null) {
            transport.shutdown();
            transport = null;
        }
    }

    /**
     * Stops the transport and starts a new one, so the next request connects again.
     */
    public void resetConnection() {
        // If no config was ever set, start throws IllegalStateException after the old transport
        // has already been stopped.
        stop();
        start();
    }

    /**
     * Drops the account that auto-registration made; the next request registers again.
     */
    public void clearCredentials() {
        if (transport != null) {
            transport.resetCredentials();
        }
    }

    /**
     * Queues the request; the listener gets the payload of the answer, or the error.
     */
    public void send(CloudRequest request, Listener<ByteBuffer> listener) {
        // Before start or after stop, transport is null, so this throws NullPointerException.
        transport.requestBuffer(request, listener);
    }

    /**
     * Sends the request and waits for the payload of the answer.
     */
    public ByteBuffer sendSync(CloudRequest request) throws CloudException {
        // Has the same precondition as send, and waits for the answer or a CloudException.
        return transport.readBuffer(request);
    }

    private SocketConfig[] hosts() {
        if (config instanceof MultiHostConfig) {
            String[] hosts = ((MultiHostConfig) config).getStringArray();
            SocketConfig[] result = new SocketConfig[hosts.length];
            for (int i = 0; i < hosts.length; i++) {
                // The port comes after the last colon, so "gw:9000" gives host "gw" and port 9000.
                // An entry without a colon gives -1 here, and substring then throws.
                int colon = hosts[i].lastIndexOf(':');
                result[i] = new SocketConfig(hosts[i].substring(0, colon), Integer.parseInt(hosts[i].substring(colon + 1)),
                        config.getKeyStore());
            }
            return result;
        }
        URI provider = URI.create("lsp://" + ((SingleHostConfig) config).getProvider());
        return new SocketConfig[] {new SocketConfig(provider.getHost(), provider.getPort(), config.getKeyStore())};
    }
}
