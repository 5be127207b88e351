package com.bosch.myspin.keyboardlib;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation of a {@link ChainedHandler} to enable data exchange via TLS sockets.
 */
public class SocketHandler extends ChainedHandler {
    private static final Logger LOG = LoggerFactory.getLogger("SocketHandler");
    /**
     * One 4096-byte chunk per read call; a frame may need several reads.
     */
    private final byte[] readBuffer = new byte[4096];

    private Socket socket;
    private SocketConfig config;

    /**
     * Creates a {@link Socket} based on the given config.
     *
     * @param config  The Socket Configuration.
     * @param factory The socket factory, which will create the concrete socket,
     *                which shall be used for the communication.
     * @throws CloudConnectionException Thrown, if the socket cannot be initialized.
     */
    public SocketHandler(SocketConfig config, SocketFactory2 factory) throws CloudConnectionException {
        this.config = config;
        openSocket(factory);
    }

    /**
     * Creates the socket with the given factory and connects it to the configured address.
     *
     * @throws CloudConnectionException on error creating or connecting the socket.
     */
    private void openSocket(SocketFactory2 factory) throws CloudConnectionException {
        try {
            this.socket = factory.connect(config);
            // The factory creates the socket, which is then connected here with a timeout of 20000
            // ms.
            InetSocketAddress isa
                    = new InetSocketAddress(config.getAddress(), config.getPort());
            socket.connect(isa, 20000);
        } catch (Exception e) {
            // Every failure, unchecked ones included, is wrapped so callers only handle
            // CloudConnectionException.
            throw new CloudConnectionException("Socket could not be initialised: " + e.getLocalizedMessage(), e);
        }
    }

    private byte[] readFrame() throws CloudConnectionException {
        // MAX_VALUE marks the frame length as not yet known; it is read from the first chunk
        // received.
        int length = Integer.MAX_VALUE;
        try {
            ByteArrayOutputStream tlsBuffer = new ByteArrayOutputStream();
            do {
                int bytesRead = socket.getInputStream().read(readBuffer);
                if (bytesRead == -1) {
                    break;
                }
                tlsBuffer.write(readBuffer, 0, bytesRead);

                //Read first incoming frame length
                if (length == Integer.MAX_VALUE) {
                    length = Event.getFrameLength(tlsBuffer.toByteArray());
                }
            } while (tlsBuffer.size() < length);

            // True only when the stream ended before the full frame arrived.
            if (tlsBuffer.size() < length) {
                throw new CloudConnectionException("Could not read the full frame from the socket.");
            }

            // May return more bytes than one frame if the last read went past it.
            return tlsBuffer.toByteArray();
        } catch (IOException e) {
            throw new CloudConnectionException("Could not read from socket: ", e);
        }
    }

    private void writeFrame(ByteBuffer writeBuffer) throws CloudConnectionException {
        try {
            // Writes the buffer's content from its start up to its limit, whatever its position.
            ByteBuffer frame = writeBuffer.duplicate();
            frame.rewind();
            byte[] bytes = new byte[frame.remaining()];
            frame.get(bytes);
            socket.getOutputStream().write(bytes);
        } catch (IOException e) {
            throw new CloudConnectionException("Socket could not write to output stream: " + e.getLocalizedMessage(), e);
        }
    }

    /**
     * Closes the TLS Socket.
     */
    @Override
    protected void onRun() {
        // onRun only closes the socket; a close error is logged, not thrown.
        try {
            socket.close();
        } catch (Exception e) {
            SocketHandler.LOG.info("TLS socket could not be closed: {}", e.getLocalizedMessage());
        }
    }

    /**
     * Writes incoming input to socket and returns response.
     *
     * @param object input data as Bytebuffer
     * @return answer as Bytebuffer.
     * @throws Message on communication errors.
     * @throws CloudConnectionException on bad states of bytebuffer.
     */
    @Override
    public Object transform(Object object) throws CloudException {
        // Only ByteBuffer input is accepted; each write is answered by exactly one frame read.
        if (!(object instanceof ByteBuffer)) {
            throw new CloudConnectionException("Input must be of type Bytebuffer!");
        }
        ByteBuffer message = (ByteBuffer) object;
        writeFrame(message);
        return ByteBuffer.wrap(readFrame());
    }
}
