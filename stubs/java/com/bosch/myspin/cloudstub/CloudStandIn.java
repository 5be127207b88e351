/*
 * Stand-in for the cloud's live services (README): a small server on this machine that speaks the
 * live-service frames (FrameDecoder/FrameEncoder) with the project's own Thrift messages. It grants
 * sessions to the accounts it knows, registers new devices, answers the gateway lookup with its own
 * TLS address, and serves the "whitelist", "fileservice", "news" and "analytics" services from its
 * own small data (CloudStandInData). It listens with TLS for the live services and without TLS for
 * the gateway lookup. Start it with `CloudStandIn <TLS port> <gateway port> <key store file> <user>
 * <password>`; the key store (PKCS12, password "cloudstub") holds the self-signed certificate that
 * the app must trust, and user and password are the account that the app starts with.
 */
package com.bosch.myspin.cloudstub;

import com.bosch.myspin.keyboardlib.Account;
import com.bosch.myspin.keyboardlib.EstablishedSessionRequest;
import com.bosch.myspin.keyboardlib.Event;
import com.bosch.myspin.keyboardlib.FrameCode;
import com.bosch.myspin.keyboardlib.FrameDecoder;
import com.bosch.myspin.keyboardlib.FrameEncoder;
import com.bosch.myspin.keyboardlib.GatewayResponse;
import com.bosch.myspin.keyboardlib.InitSessionRequest;
import com.bosch.myspin.keyboardlib.InitSessionResponse;
import com.bosch.myspin.keyboardlib.ParamsMessage;
import com.bosch.myspin.keyboardlib.PayloadType;
import com.bosch.myspin.keyboardlib.RegistrationResponse;
import com.bosch.myspin.keyboardlib.RequestHeader;
import com.bosch.myspin.keyboardlib.ResponseInformation;
import com.bosch.myspin.keyboardlib.ServiceProvider;
import com.bosch.myspin.keyboardlib.SessionCode;
import com.bosch.myspin.keyboardlib.ThriftSerializer;

import org.apache.thrift.TBase;
import org.apache.thrift.TException;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class CloudStandIn implements Closeable {
    /** Password of the stand-in's key store. */
    public static final char[] KEY_STORE_PASSWORD = "cloudstub".toCharArray();
    /** Seconds that the gateway's answer lets the client use this host. */
    private static final int LIFETIME_SECONDS = 3600;

    private final ServerSocket server;
    private final ServerSocket gateway;
    private final Map<String, String> accounts = new ConcurrentHashMap<>();
    private final Set<String> sessions = ConcurrentHashMap.newKeySet();
    private final CloudStandInData data = new CloudStandInData();

    public CloudStandIn(ServerSocket server, ServerSocket gateway) {
        this.server = server;
        this.gateway = gateway;
        accounts.put("gateway", "gateway");
        for (ServerSocket socket : new ServerSocket[] {server, gateway}) {
            Thread acceptor = new Thread(() -> accept(socket), "CloudStandIn:" + socket.getLocalPort());
            acceptor.setDaemon(true);
            acceptor.start();
        }
    }

    /**
     * Starts the TLS server on the port and the gateway on the gateway port (0: any free port), with
     * the key of the key store file, which is made with the JDK's keytool when it does not exist.
     */
    public static CloudStandIn start(int port, int gatewayPort, File keyStoreFile) throws Exception {
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(loadKeyStore(keyStoreFile), KEY_STORE_PASSWORD);
        SSLContext context = SSLContext.getInstance("TLSv1.2");
        context.init(keys.getKeyManagers(), null, null);
        InetAddress loopback = InetAddress.getLoopbackAddress();
        return new CloudStandIn(context.getServerSocketFactory().createServerSocket(port, 50, loopback),
                new ServerSocket(gatewayPort, 50, loopback));
    }

    /**
     * @return the key store with the stand-in's key and certificate; the app trusts a key store
     *         loaded from the same file
     */
    public static KeyStore loadKeyStore(File keyStoreFile) throws Exception {
        if (!keyStoreFile.exists()) {
            File parent = keyStoreFile.getAbsoluteFile().getParentFile();
            parent.mkdirs();
            String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
            Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "cloudstub", "-keyalg", "RSA",
                    "-keysize", "2048", "-validity", "3650", "-dname", "CN=localhost", "-ext", "SAN=ip:127.0.0.1,dns:localhost",
                    "-storetype", "PKCS12", "-keystore", keyStoreFile.getPath(),
                    "-storepass", new String(KEY_STORE_PASSWORD), "-keypass", new String(KEY_STORE_PASSWORD))
                    .inheritIO().start();
            if (process.waitFor() != 0) {
                throw new IOException("keytool could not make " + keyStoreFile);
            }
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStoreFile)) {
            keyStore.load(in, KEY_STORE_PASSWORD);
        }
        return keyStore;
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public int getGatewayPort() {
        return gateway.getLocalPort();
    }

    /**
     * Lets the user open sessions with the password.
     */
    public void addAccount(String user, String password) {
        accounts.put(user, password);
    }

    public CloudStandInData getData() {
        return data;
    }

    @Override
    public void close() throws IOException {
        server.close();
        gateway.close();
    }

    private void accept(ServerSocket listener) {
        while (!listener.isClosed()) {
            try {
                Socket socket = listener.accept();
                Thread connection = new Thread(() -> serve(socket), "CloudStandIn:" + socket.getPort());
                connection.setDaemon(true);
                connection.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            while (true) {
                byte[] header = new byte[Event.HEADER_LENGTH];
                in.readFully(header);
                byte[] frame = Arrays.copyOf(header, Event.getFrameLength(header));
                in.readFully(frame, header.length, frame.length - header.length);
                Event reply = answer(FrameDecoder.decode(ByteBuffer.wrap(frame)));
                out.write(FrameEncoder.encodeFrame(reply).array());
                out.flush();
            }
        } catch (EOFException e) {
            // the client closed the session
        } catch (Exception e) {
            System.err.println("CloudStandIn: " + e);
        }
    }

    /**
     * Answers one frame: first its session block, then, in a granted or established session, its
     * payload.
     */
    Event answer(Event request) throws TException {
        Event reply = new Event();
        reply.setCode(FrameCode.SERVICE_RESPONSE);
        reply.setPayloadType(request.getPayloadType());
        reply.setSequenceNumber(request.getSequenceNumber());
        InitSessionResponse session = new InitSessionResponse();
        session.structInfo = new RequestHeader(1, 0);
        switch (request.getSessionCode()) {
            case AUTHENTICATE:
            case RENEW:
                InitSessionRequest login = read(new InitSessionRequest(), request.getSessionPayload());
                if (login.user != null && login.password != null && login.password.equals(accounts.get(login.user))) {
                    session.sessionId = UUID.randomUUID().toString();
                    sessions.add(session.sessionId);
                    reply.setSessionCode(SessionCode.GRANTED);
                } else {
                    reply.setSessionCode(SessionCode.INVALID_CREDENTIALS);
                }
                break;
            case ESTABLISHED:
                EstablishedSessionRequest established = read(new EstablishedSessionRequest(), request.getSessionPayload());
                session.sessionId = established.sessionId;
                reply.setSessionCode(sessions.contains(established.sessionId) ? SessionCode.OK : SessionCode.INVALID_SESSION);
                break;
            default:
                reply.setSessionCode(SessionCode.ILLEGAL_CODE);
        }
        reply.setSessionPayload(ThriftSerializer.serialize(session));
        if (reply.getSessionCode() == SessionCode.GRANTED || reply.getSessionCode() == SessionCode.OK) {
            reply.setPayload(answerPayload(request, reply));
        }
        return reply;
    }

    private byte[] answerPayload(Event request, Event reply) throws TException {
        switch (request.getPayloadType()) {
            case LS_GATEWAY_001:
                GatewayResponse gateway = new GatewayResponse();
                gateway.structInfo = new RequestHeader(1, 0);
                gateway.responseInfo = new ResponseInformation(0);
                gateway.provider = new ServiceProvider();
                gateway.provider.address = server.getInetAddress().getHostAddress();
                gateway.provider.port = getPort();
                gateway.provider.lifetime = LIFETIME_SECONDS;
                gateway.provider.name = "cloud stand-in";
                gateway.provider.setPortIsSet(true);
                gateway.provider.setLifetimeIsSet(true);
                return ThriftSerializer.serialize(gateway);
            case AUTOREG_001:
                read(new ParamsMessage(), request.getPayload());
                Account account = new Account();
                account.userName = "device-" + UUID.randomUUID();
                account.password = UUID.randomUUID().toString();
                accounts.put(account.userName, account.password);
                RegistrationResponse registration = new RegistrationResponse();
                registration.account = account;
                return ThriftSerializer.serialize(registration);
            case THRIFT_009:
                ByteBuffer payload = ByteBuffer.wrap(request.getPayload());
                byte[] name = new byte[payload.get() & 0xff];
                payload.get(name);
                byte[] body = new byte[payload.remaining()];
                payload.get(body);
                byte[] answer = data.answer(new String(name, StandardCharsets.UTF_8), body);
                if (answer == null) {
                    reply.setCode(FrameCode.UNKNOWN_SERVICE_ID);
                }
                return answer;
            default:
                reply.setCode(FrameCode.INVALID_PAYLOAD);
                return null;
        }
    }

    static <T extends TBase<?, ?>> T read(T struct, byte[] bytes) throws TException {
        ThriftSerializer.deserialize(bytes, struct);
        return struct;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9443;
        int gatewayPort = args.length > 1 ? Integer.parseInt(args[1]) : 9080;
        File keyStore = new File(args.length > 2 ? args[2] : "target/cloudstub/cloudstub.p12");
        CloudStandIn standIn = start(port, gatewayPort, keyStore);
        if (args.length > 4) {
            standIn.addAccount(args[3], args[4]);
        }
        System.out.println("Cloud stand-in: gateway 127.0.0.1:" + standIn.getGatewayPort() + ", live services (TLS) 127.0.0.1:"
                + standIn.getPort() + ", key store " + keyStore);
        Thread.currentThread().join();
    }
}
