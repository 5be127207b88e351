package com.bosch.myspin.keyboardlib;

import org.apache.thrift.TException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * An executor that executes outbound requests and notifies listeners in background.
 */
public class ProtocolStateHandler extends Thread implements BufferChannel {

    private static final Logger LOGGER = LoggerFactory.getLogger("ProtocolStateHandler");

    private BlockingQueue<RequestHolder<ByteBuffer>> pendingRequests = new LinkedBlockingQueue<>(100);

    private ResourceSource channelFactory;

    private ConnectionSettings settings;

    private volatile CloudException error;

    private KeyValueStore propertyStore;

    private volatile CloudConnectionException unavailableError;

    private ExecutorService outboundExecutor = Executors.newFixedThreadPool(5, new NamedThreadFactory("Outbound"));

    private boolean gatewayMode;

    private String gatewayName;

    private Describable deviceInfo;

    private SocketConfig[] hosts;

    private int sessionExpiry;

    /**
     * Takes every queued request in one drain and completes each with the same failure on the
     * outbound pool, so no caller stays blocked once the run loop has ended.
     */
    private void failPendingRequests(CloudException failure) {
        List<RequestHolder<ByteBuffer>> failed = new ArrayList<>();

        pendingRequests.drainTo(failed);

        for (RequestHolder<ByteBuffer> toFail : failed) {
            // queued work failed, fail requests...
            toFail.setResponse(failure);
            submitTask(new ExecutionTask(toFail));
        }
    }

    /**
     * Loops over the hosts provided to look for cloud service, tells the system to use the first
     * one providing the service. Returns the last error that occurred, if any.
     */
    private CloudException connectToHosts(SocketConfig[] hosts) {
        CloudException error = null;
        // Hosts are tried in array order; the loop stops after the first host whose gateway reply
        // resolves a provider, and that resolved peer replaces the host as the config.
        for (SocketConfig host : hosts) {
            channelFactory.setConfig(host);
            Channel inboundSession = null;
            try {
                inboundSession = channelFactory.openSession(false);
                Event response = inboundSession.sendRequest(buildGatewayRequest());
                if (response.getCode().equals(FrameCode.SERVICE_UNAVAILABLE)) {
                    throw new CloudConnectionException("Service Unavailable");
                }

                GatewayResponse gwResponse = new GatewayResponse();
                ThriftSerializer.deserialize(response.getPayload(), gwResponse);

                String endPoint = gwResponse.getProvider().getAddress();
                int port = gwResponse.getProvider().getPort();
                int lifeTime = gwResponse.getProvider().getLifetime();

                // Expiry is kept in whole seconds since the epoch: a lifetime of 3600 received at
                // 1,700,000,000 s gives an expiry of 1,700,003,600 s.
                sessionExpiry = (int) (System.currentTimeMillis() / 1000 + lifeTime);

                SocketConfig resolved = new SocketConfig(endPoint, port, host.getKeyStore());

                // tell the factory/producer to switch to given peer
                channelFactory.setConfig(resolved);

                break;
            } catch (CloudException ce) {
                // this host failed, count the failure and try the next one
                error = ce;
                // Only cloud failures move on to the next host; the failure count recorded here
                // feeds the priority sort done before the next attempt.
                host.setFailures(host.getFailures() + 1);
            } catch (TException te) {
                error = new CloudConnectionException(te);
                LOGGER.error("Thrift problem: {}", te.getLocalizedMessage());
                // A serialization failure stops the loop at once instead of trying the remaining
                // hosts.
                break;
            } finally {
                // The gateway session is always closed, whether the host succeeded or failed.
                if (inboundSession != null) inboundSession.close();
            }
        }
        return error;
    }

    /**
     * Returns true if the session is expired, false otherwise.
     */
    private boolean isSessionExpired() {
        // While no lifetime has been received, the expiry stays 0, so the session counts as
        // expired and the first gateway request triggers a host lookup.
        return System.currentTimeMillis() / 1000 > sessionExpiry;
    }

    /**
     * Creates a Thrift request for registration.
     *
     * @return the registration request
     */
    private Event createAutoRegRequest() throws TException {
        Event event = new Event();
        ParamsMessage request = new ParamsMessage();

        Map<String, String> params = new HashMap<>();
        if (settings.getDeviceInfo() != null) {
            for (Map.Entry<ConfigKey, String> e : settings.getDeviceInfo().entrySet()) {
                params.put(e.getKey().getSource().getKey(), e.getValue());
            }
        }

        // Set after the configured properties, so it replaces any property that uses the same key.
        params.put(DeviceKey.DEVICE_UID.getKey(), deviceInfo.getDescription());

        request.setParams(params);

        event.setPayload(ThriftSerializer.serialize(request));
        event.setCode(FrameCode.SERVICE_REQUEST);
        event.setPayloadType(PayloadType.AUTOREG_001);

        return event;
    }

    /**
     * Creates a Thrift event object from the given {@link CloudRequest} request.
     *
     * @param req
     *         the request to wrap into a Thrift event message.
     *
     * @return the Thrift event message object.
     */
    private Event buildRequest(CloudRequest req) {
        Event event = new Event();
        event.setPayload(req.serialize());
        event.setCode(FrameCode.SERVICE_REQUEST);
        event.setPayloadType(req.getPayloadType());
        return event;
    }

    /**
     * Creates a Thrift event object wrapping the gateway request.
     *
     * @return the Thrift event message object.
     */
    private Event buildGatewayRequest() throws TException {
        Event event = new Event();
        GatewayRequest gatewayRequest = new GatewayRequest();
        gatewayRequest.setGatewayName(gatewayName);

        event.setPayload(ThriftSerializer.serialize(gatewayRequest));
        event.setCode(FrameCode.SERVICE_REQUEST);
        event.setPayloadType(PayloadType.LS_GATEWAY_001);

        return event;
    }

    /**
     * Checks that the <code>obj</code> parameter is not <code>null</code>.
     *
     * @param obj
     *         the object to check.
     * @param objPurpose
     *         a short string explaining the goal of <code>obj</code>
     *
     * @throws IllegalArgumentException
     *         to indicate that <code>obj</code> is null.
     */
    private void checkNotNull(Object obj, String objPurpose) {
        // Logs the failure before throwing, so the caller gets an IllegalArgumentException that
        // names the null argument.
        if (obj == null) {
            LOGGER.error("{} is null!", objPurpose);
            throw new IllegalArgumentException(objPurpose + " must not be null.");
        }
    }

    private void performAutoRegistration(RequestHolder<ByteBuffer> current) {
        // Registration opens its session with the current credentials; on success they are
        // replaced by the account returned in the reply.
        channelFactory.setCredentials(settings.getCredentials());
        Channel inboundSession = null;
        try {
            inboundSession = channelFactory.openSession(true);
            Event response = inboundSession.sendRequest(createAutoRegRequest());
            RegistrationResponse regResponse = new RegistrationResponse();
            ThriftSerializer.deserialize(response.getPayload(), regResponse);

            String username = regResponse.getAccount().getUserName();
            String password = regResponse.getAccount().getPassword();

            Credentials newCredentials = new Credentials(username, password);
            settings.updateCredentials(newCredentials);

        } catch (LabelledItem ae) {
            // An auth rejection is both stored as this request's response and passed to the auth
            // handler, which may reset credentials or stop the run loop.
            current.setResponse(ae);
            handleAuthError(ae);
        } catch (Exception e) {
            LOGGER.error("Exception while performing AutoRegistration: {} ", e.getLocalizedMessage());
            current.setResponse(new CloudConnectionException(e));
        } finally {
            if (inboundSession != null) {
                inboundSession.close();
            }
        }
    }

    private void handleQueued(RequestHolder<ByteBuffer> current) {
        if (gatewayMode) {
            // check if the session has expired
            CloudException procuringError = null;
            if (isSessionExpired()) {
                // Host lookup uses the fixed "gateway" credentials, not the account credentials.
                channelFactory.setCredentials(new Credentials("gateway", "gateway"));
                Arrays.sort(hosts, new SocketConfig.FailureComparator());
                procuringError = connectToHosts(hosts);
            }

            // Expiry is checked a second time: if every host failed, the session is still expired
            // and the last lookup error becomes the response. If no host was tried, that error is
            // null.
            if (isSessionExpired()) {
                current.setResponse(procuringError);
            }
        } else {
            // set up the first host
            channelFactory.setConfig(hosts[0]);
        }
    }

    @Override
    public String getUserName() {
        return settings.getCredentials().getUsername();
    }

    @Override
    public void shutdown() {
        // Shuts down in order: disconnect the channels, stop the run loop, then give outbound
        // tasks up to one second before forcing them to stop.
        channelFactory.disconnect();
        interrupt();
        outboundExecutor.shutdown();
        try {
            if (!outboundExecutor.awaitTermination(1, TimeUnit.SECONDS)) {
                LOGGER.warn("Timeout while awaiting to terminate thread pool.");
                outboundExecutor.shutdownNow();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }

    }

    @Override
    public void disableCommunication() {
        // Any non-null unavailable error makes requestBuffer and readBuffer fail at once, before
        // anything is queued.
        unavailableError = new CloudConnectionException("Cloud communication is disabled at the moment.");
    }

    @Override
    public void resetCredentials() {
        settings.reset();
    }

    @Override
    public void enableCommunication() {
        unavailableError = null;
    }

    /**
     * Submits the given request callback for asynchronous execution on a separate thread.
     *
     * @param callbackMessagePair
     *         a request callback paired with it's response.
     */
    protected void submitTask(final ExecutionTask callbackMessagePair) {
        try {
            // A rejected task, for example after the pool has shut down, is reported straight to
            // the request's callback instead of being dropped.
            outboundExecutor.execute(callbackMessagePair);
        } catch (RejectedExecutionException e) {
            // if for whatever reason pending requests cannot be processed, notify them about this failure.
            callbackMessagePair.getHolder().getCallback().onError(new CloudConnectionException(e));
        }
    }


    @Override
    public void requestBuffer(CloudRequest request, Listener<ByteBuffer> responseListener) {
        checkNotNull(request, "request");
        checkNotNull(request.serialize(), "request.payload");
        checkNotNull(request.getPayloadType(), "request.payloadType");
        checkNotNull(responseListener, "responseListener");

        if (unavailableError != null) {
            responseListener.onError(unavailableError);
            return;
        }

        // There is no return here, so the listener is told about the error and the request is
        // still queued.
        if (error != null) {
            responseListener.onError(error);
        }

        RequestHolder requestHolder = new RequestHolder<>(buildRequest(request), responseListener);
        try {
            // The queue is bounded at 100 entries; add throws instead of blocking when it is full.
            pendingRequests.add(requestHolder);
        } catch (IllegalStateException e) {
            // no more free slots in the queue, notify something is up...
            responseListener.onError(new CloudConnectionException(e));
        }
    }

    @Override
    public ByteBuffer readBuffer(CloudRequest request) throws CloudException {
        checkNotNull(request, "request");
        checkNotNull(request.serialize(), "request.payload");
        checkNotNull(request.getPayloadType(), "request.payloadType");

        if (unavailableError != null) {
            throw unavailableError;
        }

        if (error != null) {
            // fail fast...
            throw error;
        }

        RequestHolder<ByteBuffer> requestHolder = new RequestHolder<>(buildRequest(request),
                new BlockingMessageQueue());
        try {
            pendingRequests.add(requestHolder);
        } catch (IllegalStateException e) {
            // no more free slots in the queue
            throw new CloudConnectionException(e);
        }

        BlockingMessageQueue queue = (BlockingMessageQueue) requestHolder.getCallback();

        // Blocks until the request completes, with either a ByteBuffer or a CloudException.
        Object response = queue.takeNext();
        if (response instanceof CloudException) {
            if (response instanceof LabelledItem) {
                handleAuthError((LabelledItem) response);
            }
            throw (CloudException) response;
        }
        return (ByteBuffer) response;
    }

    /**
     * With auto-registration off, any auth error becomes fatal. With it on, only a rejection of
     * the current user name matters, and it is fatal only when no registered credentials exist to
     * reset.
     */
    protected synchronized void handleAuthError(LabelledItem de) {
        if (!settings.isEnabled()) {
            error = de;
        } else if (de.getLabel().equals(settings.getCredentials().getUsername())) {
            // the rejected credentials are the current ones
            if (settings.hasActiveCredentials()) {
                settings.reset();
            } else {
                // FATAL! something serious has happened...
                error = de;
            }
        }
    }

    /**
     * Called when the cloud does not support the protocol version of this client; the service that
     * owns the transport overrides it to tell the app.
     */
    protected void handleAdapterMessage(CloudException message) {
    }

    protected void setError(CloudException error) {
        this.error = error;
    }

    @Override
    public void run() {
        try {
            // The loop ends as soon as an error is set, either here or through setError or
            // handleAuthError.
            while (error == null) {
                RequestHolder<ByteBuffer> current = pendingRequests.take();
                // handle any queued action (if permits)
                handleQueued(current);

                // A request already answered by the gateway lookup skips registration and goes
                // straight to completion.
                if (current.getResponse() == null && settings.isDefaultActive()) {
                    performAutoRegistration(current);
                }

                if (current.getResponse() != null) {
                    // submit entry for execution
                    submitTask(new ExecutionTask(current));
                } else {
                    // handle request
                    channelFactory.setCredentials(settings.getCredentials());
                    try {
                        channelFactory.getChannel().send(current.getRequest(), new EventForwarder(current, this));
                    } catch (CloudConnectionException ce) {
                        // error while transmitting, notify listener and don't wait for next message to ensure
                        // things unblock...
                        LOGGER.error("Payload could not be sent because the NAsyncChannel could not be created: {}",
                                ce.getLocalizedMessage());
                        current.setResponse(ce);
                        submitTask(new ExecutionTask(current));
                    }
                }
            }
            // Reached only when the loop ends because an error was set, not when the thread is
            // interrupted.
            Thread.sleep(500);
        } catch (InterruptedException ie) {
            Thread.currentThread().interrupt();
            // An interrupt becomes the terminal error, so any remaining queued requests are failed
            // with it.
            error = new CloudConnectionException(ie);
        }

        failPendingRequests(error);
    }

    public void setChannelFactory(ResourceSource channelFactory) {
        this.channelFactory = channelFactory;
    }


    @Override
    public void start() {
        // Starting without a channel factory, hosts or credentials would let the run loop fail on
        // its first request, so those are required before the thread begins.
        if (channelFactory == null) {
            throw new IllegalStateException("NChannelFactory must be provided, first!");
        }

        if (hosts == null) {
            throw new IllegalStateException("Host(s) must be provided, first!");
        }

        if (settings == null) {
            throw new IllegalStateException("Credentials must be provided, first!");
        }

        super.start();
    }

    public ProtocolStateHandler(KeyValueStore propertyStore, boolean enableCloudCom) {
        checkNotNull(propertyStore, "propertyStore");
        if (!enableCloudCom) {
            this.unavailableError = new CloudConnectionException("Cloud communication is disabled at the moment.");
        }
        this.propertyStore = propertyStore;
        setName("ProtocolStateHandler:RunLoop");
        // A daemon thread, so a blocked take() does not keep the JVM alive.
        setDaemon(true);
    }

    public void setCredentials(Credentials credentials, boolean synchronize,
                               Map<ConfigKey, String> properties) {
        settings = new ConnectionSettings(credentials, synchronize, properties, propertyStore);
    }

    public void setDeviceInfo(Describable deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setHosts(SocketConfig[] hosts) {
        this.hosts = hosts;
    }

    public void setGatewayName(String gatewayName) {
        this.gatewayName = gatewayName;
    }

    public void setGatewayMode(boolean gatewayMode) {
        this.gatewayMode = gatewayMode;
    }
}
