/*
 * Reads packets during the handshake. Each call parses one packet from the buffer. While started,
 * a ClientProtocolVersion packet goes to the listener as a ProtocolHeader; anything else is logged
 * and skipped. start and reset switch that reporting on and off.
 */
package com.bosch.myspin.keyboardlib;

/**
 * The handshake's parser: waits for the head unit's ClientProtocolVersion packet (the same in every protocol
 * version) and reports the version; other packets are skipped.
 */
public class ProtocolHandler implements StateMachineControl {
    private static final Logger2.LogCategory LOG_CATEGORY = Logger2.LogCategory.MySpinProtocol;

    public interface ProtocolListener {
        void onProtocolVersion(ProtocolHeader protocolVersion);
    }

    private final ProtocolListener listener;
    /**
     * Volatile so that a start or reset from another thread is seen by processBytes.
     */
    private volatile boolean running;

    public ProtocolHandler(ProtocolListener listener) {
        this.listener = listener;
    }

    public void start() {
        running = true;
    }

    public void reset() {
        running = false;
    }

    @Override
    public int processBytes(byte[] data, int offset, int length) throws Exception {
        Packet packet = Packet.parse(data, offset, length);
        // When no packet is parsed, zero consumed bytes are reported.
        if (packet == null) {
            return 0;
        }
        // Before start or after reset, even a version packet is only logged as skipped.
        if (running && packet instanceof PacketClientProtocolVersionV12x) {
            VersionInfoV12x version = ((PacketClientProtocolVersionV12x) packet).version;
            listener.onProtocolVersion(new ProtocolHeader(version.major.getValue(), version.minor.getValue(),
                    version.patch.getValue()));
        } else {
            Logger2.logWarning(LOG_CATEGORY, "ProtocolHandler/skipping packet of type " + packet.getHeader().type
                    + " while waiting for the protocol version");
        }
        // The full packet size is returned whether the packet was reported or skipped.
        return packet.getSize();
    }
}
