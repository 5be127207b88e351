/*
 * Stand-in for the car's head unit (a host device, not part of this app). It finds the phone the way a head unit
 * does: it sends the JSON datagram that the phone's connection detector listens for to the detector's UDP port on
 * this machine, accepts the phone's TCP connection and speaks the head-unit protocol of the version it offers (1.1.x,
 * 1.2.x or 2.0.x, default 1.2.0) with the app's own packet classes of that version: ClientProtocolVersion, ClientInit,
 * ClientInitDone (1.2.x and 2.0.x), the answers to the pings, touches, soft keys, focus-control keys (none in 1.1.x),
 * audio status and the video state that asks for the phone's frames; it keeps the last frame (bitmap packet) received.
 * Run beside the app:
 * java ... com.bosch.myspin.headunit.HeadUnitStandIn [detector UDP port, default 8158] [protocol version, default 1.2.0]
 */
package com.bosch.myspin.headunit;

import com.bosch.myspin.keyboardlib.AbstractPacket;
import com.bosch.myspin.keyboardlib.PacketVideoStateV20x;
import com.bosch.myspin.keyboardlib.EncodedStringV11x;
import com.bosch.myspin.keyboardlib.KeyboardPacket;
import com.bosch.myspin.keyboardlib.PacketSoftKeyEventV20x;
import com.bosch.myspin.keyboardlib.LittleEndianInputStream;
import com.bosch.myspin.keyboardlib.ClientAudioPacket;
import com.bosch.myspin.keyboardlib.ClientCustomDataPacket;
import com.bosch.myspin.keyboardlib.Int8V12x;
import com.bosch.myspin.keyboardlib.Packet;
import com.bosch.myspin.keyboardlib.PacketClientAudio;
import com.bosch.myspin.keyboardlib.PacketClientInit;
import com.bosch.myspin.keyboardlib.PacketClientInitV12x;
import com.bosch.myspin.keyboardlib.PacketClientInitDone;
import com.bosch.myspin.keyboardlib.PacketClientInitDoneV12x;
import com.bosch.myspin.keyboardlib.PacketClientProtocolVersion;
import com.bosch.myspin.keyboardlib.PacketClientProtocolVersionV12x;
import com.bosch.myspin.keyboardlib.PacketFramebufferUpdateRequest;
import com.bosch.myspin.keyboardlib.PacketPingAcknowledge;
import com.bosch.myspin.keyboardlib.PacketClientProtocolVersionV11x;
import com.bosch.myspin.keyboardlib.PacketSoftKeyEvent;
import com.bosch.myspin.keyboardlib.PacketSoftkeyEvent;
import com.bosch.myspin.keyboardlib.PacketTouchEvent;
import com.bosch.myspin.keyboardlib.PacketTouchEventV11x;
import com.bosch.myspin.keyboardlib.PacketVideoState;
import com.bosch.myspin.keyboardlib.PingAcknowledgePacket;
import com.bosch.myspin.keyboardlib.PingAcknowledgePacketV11x;
import com.bosch.myspin.keyboardlib.PacketClientCustomDataV20x;
import com.bosch.myspin.keyboardlib.PacketClientInitV20x;
import com.bosch.myspin.keyboardlib.Touch;
import com.bosch.myspin.keyboardlib.TouchEventPacket;
import com.bosch.myspin.keyboardlib.TouchV12x;
import com.bosch.myspin.keyboardlib.TouchPoint;
import com.bosch.myspin.keyboardlib.PacketClientAudioV20x;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class HeadUnitStandIn {
    public static final int SCREEN_WIDTH = 800;
    public static final int SCREEN_HEIGHT = 480;
    private static final String NAME = "Head unit stand-in";
    /** The physical screen size in mm. */
    private static final int SCREEN_WIDTH_MM = 154;
    private static final int SCREEN_HEIGHT_MM = 92;
    /** The keys of its knob and pad that focusKey sends: the phone reads its focus control from them. */
    private static final int[] KEYS = {12, 14, 20, 21, 30, 31, 32, 33};

    private final String manufacturer;
    private final String model;
    /** The protocol version it offers: major, minor, patch. */
    private final int[] version;
    private final ServerSocket serverSocket;
    private final List<Integer> receivedTypes = new CopyOnWriteArrayList<>();
    private final CountDownLatch connected = new CountDownLatch(1);
    private final CountDownLatch runtime = new CountDownLatch(1);
    /** The request id of the phone's last audio focus request, which the head unit's audio statuses answer. */
    private volatile int audioRequestId;
    private volatile Socket socket;
    private volatile OutputStream out;
    private volatile byte[] lastFrame;

    public HeadUnitStandIn(String manufacturer, String model) throws IOException {
        this(manufacturer, model, "1.2.0");
    }

    /** A head unit that offers the protocol version given as major.minor.patch (1.1.x, 1.2.x or 2.0.x). */
    public HeadUnitStandIn(String manufacturer, String model, String version) throws IOException {
        this.manufacturer = manufacturer;
        this.model = model;
        this.version = Arrays.stream(version.split("\\.")).mapToInt(Integer::parseInt).toArray();
        this.serverSocket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** The datagram a head unit sends to announce itself. */
    public String announcement() throws JSONException {
        JSONObject identification = new JSONObject()
                .put("manufacturer", manufacturer).put("model", model).put("vendor", manufacturer).put("version", "1");
        return new JSONObject().put("hostname", serverSocket.getInetAddress().getHostAddress())
                .put("port", getPort()).put("version", 1).put("identification", identification).toString();
    }

    /**
     * Sends the announcement to the detector's UDP port on this machine every half second, as a head unit does,
     * until a phone connects, and serves that phone.
     */
    public void announceTo(final int detectorPort) throws JSONException {
        final byte[] data = announcement().getBytes(StandardCharsets.UTF_8);
        Thread announcer = new Thread(() -> {
            try (DatagramSocket udp = new DatagramSocket()) {
                do {
                    udp.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), detectorPort));
                } while (!connected.await(500, TimeUnit.MILLISECONDS) && !serverSocket.isClosed());
            } catch (IOException | InterruptedException e) {
                // stopped announcing
            }
        }, "HeadUnitStandIn:announce");
        announcer.setDaemon(true);
        announcer.start();
        listen();
    }

    /** Serves the phone that connects to {@link #getPort()}. */
    public void listen() {
        Thread session = new Thread(this::serve, "HeadUnitStandIn");
        session.setDaemon(true);
        session.start();
    }

    private void serve() {
        try {
            socket = serverSocket.accept();
            out = socket.getOutputStream();
            connected.countDown();
            readLoop(socket.getInputStream());
        } catch (IOException e) {
            // the phone or close() ended the session
        } finally {
            close();
        }
    }

    private void readLoop(InputStream in) throws IOException {
        byte[] buffer = new byte[1 << 20];
        int buffered = 0;
        int read;
        while ((read = in.read(buffer, buffered, buffer.length - buffered)) > 0) {
            if (buffered + read == buffer.length) {
                // a frame larger than the buffer
                buffer = Arrays.copyOf(buffer, buffer.length * 2);
            }
            buffered += read;
            int offset = 0;
            while (offset < buffered) {
                int size = packetSize(buffer, offset, buffered - offset);
                if (size == 0) {
                    break;
                }
                onPacket(Arrays.copyOfRange(buffer, offset, offset + size));
                offset += size;
            }
            System.arraycopy(buffer, offset, buffer, 0, buffered - offset);
            buffered -= offset;
        }
    }

    /** The whole size of the packet at offset from its 9-byte header, 0 while it is incomplete. */
    private static int packetSize(byte[] data, int offset, int length) throws IOException {
        if (length < 9) {
            return 0;
        }
        LittleEndianInputStream header = new LittleEndianInputStream(new ByteArrayInputStream(data, offset + 5, 4));
        int size = 9 + header.readLeInt();
        return length < size ? 0 : size;
    }

    private void onPacket(byte[] packet) throws IOException {
        int type = packet[0] & 0xFF;
        receivedTypes.add(type);
        switch (type) {
            case 128: {
                if (receivedTypes.size() == 1) {
                    // the phone's first ping after connecting: introduce the protocol version
                    sendProtocolVersion();
                } else {
                    acknowledgePing(new LittleEndianInputStream(new ByteArrayInputStream(packet, 9, 4)).readLeInt());
                }
                break;
            }
            case 2:
                // the phone's stack of the version acknowledged it
                sendClientInit();
                break;
            case 14:
                if (version[0] == 1 && version[1] == 1) {
                    // 1.1.x has no init done: the runtime begins with the phone's ServerInit
                    runtime.countDown();
                }
                break;
            case 58: {
                // the phone's audio focus request (control 1) or release (2) for a request id: granted, or closed
                LittleEndianInputStream body = new LittleEndianInputStream(new ByteArrayInputStream(packet, 9, 5));
                audioRequestId = body.readLeInt();
                audioStatus(body.read() == 1 ? 3 : 6);
                break;
            }
            case 18: {
                if (version[0] == 2) {
                    PacketClientInitDone done = new PacketClientInitDone();
                    done.status = 1;
                    send(done);
                } else {
                    PacketClientInitDoneV12x done = new PacketClientInitDoneV12x();
                    done.successful = 1;
                    send(done);
                }
                runtime.countDown();
                break;
            }
            case 26:
                lastFrame = packet;
                break;
            default:
                break;
        }
    }

    private void sendProtocolVersion() throws IOException {
        if (version[0] == 2) {
            PacketClientProtocolVersion packet = new PacketClientProtocolVersion();
            packet.protocolVersion.major.setValue(version[0]);
            packet.protocolVersion.minor.setValue(version[1]);
            packet.protocolVersion.patch.setValue(version[2]);
            send(packet);
        } else if (version[1] == 1) {
            PacketClientProtocolVersionV11x packet = new PacketClientProtocolVersionV11x();
            packet.protocolVersion.major.setValue(version[0]);
            packet.protocolVersion.minor.setValue(version[1]);
            packet.protocolVersion.patch.setValue(version[2]);
            send(packet);
        } else {
            PacketClientProtocolVersionV12x packet = new PacketClientProtocolVersionV12x();
            packet.version.major.setValue(version[0]);
            packet.version.minor.setValue(version[1]);
            packet.version.patch.setValue(version[2]);
            send(packet);
        }
    }

    /** Its name, screen (pixels and mm, 16 bits a pixel, RGB565 in 1.1.x) and keys, in the ClientInit of its version. */
    private void sendClientInit() throws IOException {
        if (version[0] == 2) {
            PacketClientInitV20x init = new PacketClientInitV20x();
            init.clientName.setString(NAME);
            init.width.setValue(SCREEN_WIDTH);
            init.height.setValue(SCREEN_HEIGHT);
            init.physicalWidth.setValue(SCREEN_WIDTH_MM);
            init.physicalHeight.setValue(SCREEN_HEIGHT_MM);
            init.nonTouchConfiguration.values = KEYS;
            init.nonTouchConfiguration.header.setValue(KEYS.length);
            send(init);
        } else if (version[1] == 1) {
            PacketClientInit init = new PacketClientInit();
            init.clientName = new EncodedStringV11x(NAME);
            init.width.setValue(SCREEN_WIDTH);
            init.height.setValue(SCREEN_HEIGHT);
            init.physicalWidth.setValue(SCREEN_WIDTH_MM);
            init.physicalHeight.setValue(SCREEN_HEIGHT_MM);
            init.frameConfiguration.pixelFormat = 2;
            init.frameConfiguration.bitsPerPixel.setValue(16);
            send(init);
        } else {
            PacketClientInitV12x init = new PacketClientInitV12x();
            init.clientName.setValue(NAME);
            init.width.setValue(SCREEN_WIDTH);
            init.height.setValue(SCREEN_HEIGHT);
            init.physicalWidth.setValue(SCREEN_WIDTH_MM);
            init.physicalHeight.setValue(SCREEN_HEIGHT_MM);
            init.frameConfiguration.bitsPerPixel.setValue(16);
            init.nonTouchConfiguration.values = KEYS;
            init.nonTouchConfiguration.configuration.setValue(KEYS.length);
            send(init);
        }
    }

    private void acknowledgePing(int counter) throws IOException {
        if (version[0] == 2) {
            PingAcknowledgePacket ack = new PingAcknowledgePacket();
            ack.payload.setValue(counter);
            send(ack);
        } else if (version[1] == 1) {
            PingAcknowledgePacketV11x ack = new PingAcknowledgePacketV11x();
            ack.payload.setValue(counter);
            send(ack);
        } else {
            PacketPingAcknowledge ack = new PacketPingAcknowledge();
            ack.body.setValue(counter);
            send(ack);
        }
    }

    private void send(Packet packet) throws IOException {
        write(Packet.serialize(packet), packet.getSize());
    }

    private void send(AbstractPacket packet) throws IOException {
        write(AbstractPacket.serialize(packet), packet.getSize());
    }

    private void send(KeyboardPacket packet) throws IOException {
        write(KeyboardPacket.serialize(packet), packet.getBodyLength());
    }

    private synchronized void write(byte[] data, int size) throws IOException {
        out.write(data, 0, size);
        out.flush();
    }

    /**
     * The head unit's audio status for the phone's last audio request id: 2 reject, 3 open, 4 suspend (ducked by
     * the head unit's own audio), 6 close.
     */
    public void audioStatus(int status) throws IOException {
        if (version[0] == 2) {
            PacketClientAudioV20x audio = new PacketClientAudioV20x();
            audio.requestId.setValue(audioRequestId);
            audio.audioStatus = status;
            send(audio);
        } else if (version[1] == 1) {
            PacketClientAudio audio = new PacketClientAudio();
            audio.requestId.value = audioRequestId;
            audio.audioStatus = status;
            send(audio);
        } else {
            ClientAudioPacket audio = new ClientAudioPacket();
            audio.requestId.setValue(audioRequestId);
            audio.audioStatus = status;
            send(audio);
        }
    }

    /** A one-finger touch: action 0 = down, 1 = up, 2 = move. */
    public void touch(int action, int x, int y) throws IOException {
        if (version[0] == 2) {
            PacketTouchEvent touch = new PacketTouchEvent();
            Touch finger = new Touch();
            finger.type = action + 1;
            finger.x.setValue(x);
            finger.y.setValue(y);
            touch.position.count.setValue(1);
            touch.position.touches = new Touch[]{finger};
            send(touch);
        } else if (version[1] == 1) {
            PacketTouchEventV11x touch = new PacketTouchEventV11x();
            TouchPoint finger = new TouchPoint();
            finger.type = action + 1;
            finger.x.setValue(x);
            finger.y.setValue(y);
            touch.body.header.setValue(1);
            touch.body.touches = new TouchPoint[]{finger};
            send(touch);
        } else {
            TouchEventPacket touch = new TouchEventPacket();
            TouchV12x finger = new TouchV12x();
            finger.type = action + 1;
            finger.x.setValue(x);
            finger.y.setValue(y);
            touch.touch.count.setValue(1);
            touch.touch.touches = new TouchV12x[]{finger};
            send(touch);
        }
    }

    /** A soft key press and release: 1 = HOME, 2 = BACK, 3 = MENU. */
    public void softKey(int key) throws IOException {
        for (int action : new int[]{1, 2}) {
            if (version[0] == 2) {
                PacketSoftKeyEventV20x event = new PacketSoftKeyEventV20x();
                event.key = key;
                event.eventType = action;
                send(event);
            } else if (version[1] == 1) {
                PacketSoftkeyEvent event = new PacketSoftkeyEvent();
                event.mode = key;
                event.flags = action;
                send(event);
            } else {
                PacketSoftKeyEvent event = new PacketSoftKeyEvent();
                event.softKey = key;
                event.action = action;
                send(event);
            }
        }
    }

    /**
     * A focus-control key of the car's knob or pad, pressed and released: a key message of the client custom data
     * (key codes 12 OK, 14 back, 30..33 up, down, left, right). Protocol 1.1.x has no such keys.
     */
    public void focusKey(int key) throws IOException {
        if (version[0] == 1 && version[1] == 1) {
            throw new UnsupportedOperationException("a head unit of protocol 1.1.x has no focus-control keys");
        }
        for (int action : new int[]{1, 2}) {
            if (version[0] == 2) {
                PacketClientCustomDataV20x packet = new PacketClientCustomDataV20x();
                packet.eventType = 5;
                packet.dataKey.setValue(action);
                packet.data = new byte[]{(byte) key, 0, 0, 0, 0};
                packet.dataLength.setValue(packet.data.length);
                send(packet);
            } else {
                ClientCustomDataPacket packet = new ClientCustomDataPacket();
                packet.event = 5;
                packet.keyType = new Int8V12x(action);
                packet.payload = new byte[]{(byte) key, 0, 0, 0, 0};
                send(packet);
            }
        }
    }

    /** Shows the phone's screen: the phone sends its frames from now on. */
    public void showVideo() throws IOException {
        if (version[0] == 2) {
            PacketVideoStateV20x state = new PacketVideoStateV20x();
            state.visibility = 1;
            send(state);
        } else if (version[1] == 1) {
            PacketFramebufferUpdateRequest request = new PacketFramebufferUpdateRequest();
            request.formatType = 1;
            send(request);
        } else {
            PacketVideoState state = new PacketVideoState();
            state.count = 1;
            send(state);
        }
    }

    /** The last bitmap packet (type 26) received, header included, or null. */
    public byte[] getLastFrame() {
        return lastFrame;
    }

    public boolean awaitConnection(long seconds) throws InterruptedException {
        return connected.await(seconds, TimeUnit.SECONDS);
    }

    /** Waits until the init exchange is done and the protocol runs. */
    public boolean awaitRuntime(long seconds) throws InterruptedException {
        return runtime.await(seconds, TimeUnit.SECONDS);
    }

    /** The packet types the phone has sent, in order. */
    public List<Integer> getReceivedTypes() {
        return receivedTypes;
    }

    /**
     * Closes the link. A phone in this process reads it on its connector thread, which reports the link's end when it
     * stops; close waits up to five seconds for that thread, so its report does not come after the phone has gone.
     */
    public void close() {
        try {
            if (socket != null) {
                socket.close();
            }
            serverSocket.close();
        } catch (IOException e) {
            // already closed
        }
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("mySPIN:NetworkConnector".equals(thread.getName())) {
                try {
                    thread.join(5000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    public static void main(String[] args) throws Exception {
        int detectorPort = args.length > 0 ? Integer.parseInt(args[0]) : 8158;
        HeadUnitStandIn headUnit = new HeadUnitStandIn("Head unit", "Stand-in", args.length > 1 ? args[1] : "1.2.0");
        headUnit.announceTo(detectorPort);
        System.out.println("Announced on UDP " + detectorPort + ", serving TCP " + headUnit.getPort());
        if (headUnit.awaitRuntime(60)) {
            System.out.println("Protocol running; packets from the phone: " + headUnit.getReceivedTypes());
            headUnit.touch(0, 100, 100);
            headUnit.touch(1, 100, 100);
            headUnit.softKey(1);
        }
        Thread.sleep(5000);
        headUnit.close();
    }
}
