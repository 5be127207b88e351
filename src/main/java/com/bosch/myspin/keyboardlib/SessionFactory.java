/*
 * Eagerly created singleton that builds a handler chain per call. The socket handler is built
 * first, then the codec with the socket as parent, then the session handler with the codec as
 * parent. A transform on the returned session therefore travels session, codec, socket and back.
 */
package com.bosch.myspin.keyboardlib;

import java.net.Socket;
import java.nio.ByteBuffer;

/**
 * Opens sessions with a cloud host: a chain of the {@link SessionHandler}, the frame codec and the
 * {@link SocketHandler}.
 */
public class SessionFactory {
    private static final SessionFactory instance = new SessionFactory();

    private SessionFactory() {
    }

    public static SessionFactory getInstance() {
        return instance;
    }

    /**
     * @param config host, port and the key store that the host's certificate must be in
     * @param credentials user and password of the session
     * @param secure whether the socket speaks TLS
     * @return the session handler at the end of the new chain
     * @throws ChannelException if the socket cannot be opened
     */
    public ChainedHandler open(SocketConfig config, Credentials credentials, boolean secure) throws ChannelException {
        SocketHandler socketHandler;
        try {
            // Secure mode uses the TLS factory; otherwise the lambda ignores the config and
            // returns a plain unconnected Socket. A CloudConnectionException from the socket
            // handler is rethrown as ChannelException.
            socketHandler = new SocketHandler(config, secure ? new TlsSocketFactory() : socketConfig -> new Socket());
        } catch (CloudConnectionException e) {
            throw new ChannelException(e);
        }
        ChainedHandler codec = new FrameCodec();
        codec.setParent(socketHandler);
        SessionHandler session = new SessionHandler(credentials);
        session.setParent(codec);
        return session;
    }

    /**
     * Encodes the outgoing frame for the socket and decodes the socket's answer.
     */
    private static class FrameCodec extends ChainedHandler {
        @Override
        public Object transform(Object input) throws CloudException {
            // The input must be an Event and the parent's answer a ByteBuffer; anything else fails
            // with ClassCastException.
            ByteBuffer answer = (ByteBuffer) parent.transform(FrameEncoder.encodeFrame((Event) input));
            return FrameDecoder.decode(answer);
        }
    }
}
