/*
 * Runs the 1.0.x myspin protocol on the phone side. A state machine feeds decoded packets to
 * handlePacket, which dispatches by header type. The handlers forward touch, key, screen, vehicle
 * and voice events to the eventDelegate and answer format and compression requests with fixed
 * acknowledgements. Outgoing traffic from the delegate, the heartbeat and the handlers goes
 * through sendPacket, which encodes and writes each packet on the transmitter thread.
 * onRuntimeBegin captures the client data and frame size before any frame can be sent, and
 * onFinished stops the threads and reports the disconnect.
 */
package com.bosch.myspin.keyboardlib;

import android.graphics.Rect;
import android.os.Bundle;

import com.bosch.myspin.serversdk.MySpinException;
import com.bosch.myspin.serversdk.vehicledata.VehicleDataContainer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * MySPIN Stack for protocol version 1.0.x, built like the 1.1.x and 1.2.x stacks on the 1.0.x packets. The
 * protocol knows no app icons, whitelists, screens, audio focus, OEM data, navigation or vehicle data filters;
 * those calls are only logged.
 */
public class MySpinStackV10x extends StackBase<ClientData> implements StateMachineBase.StateListener<PacketV10x, ClientData> {

    private static final Logger2.LogCategory logTag = Logger2.LogCategory.MySpinProtocol;

    /**
     * These acknowledgements are shared by every instance and sent as they are; the static block
     * below sets their status to 1 once, before any use.
     */
    private static final PacketPixelFormatAcknowledge pixelFormatAck = new PacketPixelFormatAcknowledge();
    private static final PacketFrameCompressionAcknowledge compressionAck = new PacketFrameCompressionAcknowledge();
    /**
     * Also shared: sendHeartbeat writes the counter into this packet and onHeartbeatTimeout sends
     * it, so it carries whatever value was set last when the transmitter task encodes it.
     */
    private static final PacketPing pingPacket = new PacketPing();

    static {
        pixelFormatAck.status = 1;
        compressionAck.status = 1;
    }

    /**
     * Ten pointer slots reused for every touch packet; for each onTouchEvent call, only the first
     * pointerCount entries of each array are valid.
     */
    private final int[] pointerUniqueId = new int[10];
    private final int[] pointerX = new int[10];
    private final int[] pointerY = new int[10];
    private final int[] pointerType = new int[10];

    /**
     * Created in onRuntimeBegin from screen 0 and null until then; while it is null, sendFrame
     * drops frames.
     */
    private FullFramebufferUpdateV10x frameBuffer;

    public MySpinStackV10x(final HandshakeStack.HandshakeListener handshakeHandler, final ProtocolHeader version,
                           final ConnectionHandler connectionHandler) {
        super(handshakeHandler, version);
        // Version codes 100 to 109 are accepted; for example, 105 passes, while 110 or a null
        // version throws.
        if (version == null || version.getVersionCode() < 100 || version.getVersionCode() >= 110) {
            throw new IllegalArgumentException("This stack supports only 1.0.x protocol version!");
        }
        try {
            // The state machine reports back through this object's StateListener methods, and the
            // transition handler sends its messages through sendPacket.
            connectionState = new MySpinStateMachine(this);
            protocolController = new AppTransitionHandlerV10x(new AbstractAppTransitionHandler.TransitionSender<TransitionMessage>() {
                @Override
                public void send(TransitionMessage packet) {
                    sendPacket(packet);
                }
            });
            this.connectionHandler = connectionHandler;
            connectionHandler.register(connectionState, heartBeat);
        } catch (MySpinException e) {
            Logger2.logError(logTag, "MySpinStackV10x/Can't construct MySpinStackV10x", e);
        }
        protocolController.setStack(this);
    }

    /**
     * For state 1, the moving state receives true exactly when extras is 0; for state 2, night
     * mode receives true when extras is above 0. Without a vehicle data manager both are dropped,
     * and any other state is only logged.
     */
    private void handleClientState(PacketClientState clientState) {
        VehicleDataManager vehicleDataManager = eventDelegate.getVehicleDataManager();
        switch (clientState.state) {
            case 1:
                if (vehicleDataManager != null) {
                    vehicleDataManager.sendMovingState(clientState.extras.getUnsignedValue() == 0);
                }
                break;
            case 2:
                if (vehicleDataManager != null) {
                    vehicleDataManager.sendNightMode(clientState.extras.getUnsignedValue() > 0);
                }
                break;
            default:
                Logger2.logWarning(logTag, "MySpinStackV10x/can't handle a client state packet: " + clientState);
                break;
        }
    }

    private void handleVideoState(VideoStatePacket videoState) {
        // The first video state after suspension always reports the screen off and clears the
        // flag. Later ones report screen 0 on when count is above 0, so a count of 0 gives off.
        if (eventDelegate != null) {
            if (suspended) {
                suspended = false;
                eventDelegate.onScreenStateChanged(0, false);
            } else {
                eventDelegate.onScreenStateChanged(0, videoState.count > 0);
            }
        }
    }

    private void handleFrameCompression(PacketSetFrameCompression compression) {
        Logger2.logInfo(logTag, "MySpinStackV10x/handleSetFrameCompression " + compression.compression);
        if (eventDelegate != null) {
            eventDelegate.onCompressionChanged(compression.compression);
        }
        // The acknowledgement is sent even without an event delegate, so the client always gets an
        // answer.
        sendPacket(compressionAck);
    }

    private void handleTouchEvents(TouchEventsPacket touchEvents) {
        if (eventDelegate != null) {
            // The count is capped by the header value, the slot arrays and the touches present;
            // for example, a header of 12 with 12 touches yields 10.
            int pointerCount = Math.min(touchEvents.touches.header.getUnsignedValue(),
                    Math.min(pointerUniqueId.length, touchEvents.touches.touches.length));
            for (int i = 0; i < pointerCount; i++) {
                PacketTouch touch = touchEvents.touches.touches[i];
                // Packet touch types are shifted down by one for the delegate, so type 1 becomes
                // 0.
                pointerType[i] = touch.type - 1;
                pointerX[i] = touch.x.toInt();
                pointerY[i] = touch.y.toInt();
                pointerUniqueId[i] = touch.uniqueId.getValue();
            }
            eventDelegate.onTouchEvent(pointerType, pointerX, pointerY, pointerUniqueId, pointerCount, 0);
        }
    }

    private void handlePingAck(PingAckPacket ping) {
        // The ack is expected to echo one below the current heartbeat counter. For example,
        // counter 5 expects 4, and an ack of 3 logs timeDiff 1. A mismatch is only logged.
        int lastSent = heartbeatCounter.get() - 1;
        if (ping.body.getValue() != lastSent) {
            Logger2.logInfo(logTag, "MySpinStackV10x/Received ping ack does not conform with sent one! timeDiff ["
                    + (lastSent - ping.body.getValue()) + "]");
        }
    }

    /**
     * Wraps the seconds in a 64-bit Int64Value and queues the packet like any other.
     */
    private void sendTime(int mode, long seconds) {
        ServerCustomDataPacket time = new ServerCustomDataPacket();
        time.mode = mode;
        time.payload = new Int64Value(seconds);
        sendPacket(time);
    }

    /**
     * Pixel format 1 gives 24 bits and 2 gives 16; any other value, including 0, gives 32.
     */
    private static int bitsPerPixel(int pixelFormat) {
        switch (pixelFormat) {
            case 1:
                return 24;
            case 2:
                return 16;
            default:
                return 32;
        }
    }

    /**
     * Each type is cast to its packet class before use; a wrong class, or any other exception
     * inside a case, is caught and logged here rather than thrown back to the caller.
     */
    @Override
    public void handlePacket(PacketV10x packet) {
        try {
            switch (packet.getHeader().type) {
                case 21:
                    // Pixel format requests get only the fixed acknowledgement; the requested
                    // format itself is not read.
                    sendPacket(pixelFormatAck);
                    break;
                case 23:
                    handleFrameCompression((PacketSetFrameCompression) packet);
                    break;
                case 25:
                    handleVideoState((VideoStatePacket) packet);
                    break;
                case 31:
                    if (eventDelegate != null) {
                        SoftKeyPacket softKey = (SoftKeyPacket) packet;
                        eventDelegate.onKeyEvent(softKey.softKey, softKey.action);
                    }
                    break;
                case 33:
                    handleTouchEvents((TouchEventsPacket) packet);
                    break;
                case 35:
                    handleClientState((PacketClientState) packet);
                    break;
                case 37: {
                    VehicleDataManager vehicleDataManager = eventDelegate.getVehicleDataManager();
                    if (vehicleDataManager != null) {
                        vehicleDataManager.sendNmeaData(((PositionInformationPacket) packet).positionData.getString());
                    }
                    break;
                }
                case 39:
                    Logger2.logInfo(logTag, "MySpinStackV10x/handleBlockModeMessage");
                    break;
                case 51:
                    eventDelegate.onPhoneCallStatusChanged(((PhoneCallStatusPacket) packet).status);
                    break;
                case 61: {
                    ClientVoiceSupportInfoPacket info = (ClientVoiceSupportInfoPacket) packet;
                    eventDelegate.onVoiceSupportInfo(info.mode, info.flags);
                    break;
                }
                case 63: {
                    VoiceSessionStatusPacket status = (VoiceSessionStatusPacket) packet;
                    eventDelegate.onVoiceSessionStatus(status.sessionStatus, status.voiceStatus);
                    break;
                }
                case 129:
                    handlePingAck((PingAckPacket) packet);
                    break;
                default:
                    // Unknown types are logged and otherwise ignored.
                    Logger2.logWarning(logTag, "MySpinStackV10x/Unhandled packet with type [" + packet.getHeader().type + "] received");
            }
        } catch (Exception e) {
            Logger2.logError(logTag, "MySpinStackV10x/Exception occurred on packet handling! [" + packet.getHeader().type + "] received: ", e);
        }
    }

    @Override
    public void onInitPacketReceived(PacketV10x packet) {
        Logger2.logWarning(logTag, "MySpinStackV10x/onInitPacketReceived protocol 1.0.x does not expect packets during INIT phase, will ignore the packet");
    }

    @Override
    public void onRuntimeBegin(ClientData clientData) {
        Logger2.logInfo(logTag, "MySpinStackV10x/onRuntimeBegin - ClientData [" + clientData + "]");
        // Stored for getMySpinClientDataBundle and initiatePhoneCall, which see null until this
        // point.
        display = clientData;
        ClientScreen screen = clientData.getScreen(0);
        // The frame buffer uses screen 0's size and the bit depth derived from the pixel format;
        // for example, 800 by 480 with format 2 gives a 16-bit buffer.
        frameBuffer = new FullFramebufferUpdateV10x(screen.getWidth(), screen.getHeight(), bitsPerPixel(clientData.getPixelFormat()));
        if (eventDelegate != null) {
            eventDelegate.onRuntimeBegins();
        } else {
            Logger2.logWarning(logTag, "MySpinStackV10x/onRuntimeBegin: No eventDelegate registered!");
        }
        // UTC seconds go out with mode 4, then local seconds with mode 6.
        sendTime(4, getUtcTimeSeconds());
        sendTime(6, getLocalTimeSeconds());
    }

    @Override
    public void onReset() {
        Logger2.logInfo(logTag, "MySpinStackV10x/onInitPhaseBegin");
        // Each reset applies the interval of 2000 before message 1 is posted to the heartbeat
        // thread, so the interval is in place when that message is handled.
        setHeartbeatInterval(2000);
        heartbeatThread.sendEmptyMessage(1);
    }

    @Override
    public void onError(int errorCode) {
        Logger2.logError(logTag, "MySpinStackV10x/StateMachine reports an error [" + errorCode + "]");
    }

    @Override
    public void onFinished() {
        Logger2.logInfo(logTag, "MySpinStackV10x/onRuntimeEnd");
        // Clearing display makes later getMySpinClientDataBundle and initiatePhoneCall calls
        // behave as they did before runtime began.
        shutdownThreads();
        display = null;
        notifyDisconnect(false);
    }

    @Override
    public void sendPacket(final PacketV10x packet) {
        // Without a transmitter thread the packet is silently dropped; with one, encoding and
        // writing happen later on that thread, not on the caller's.
        if (null != transmitterThread) {
            transmitterThread.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (connectionHandle != null && packet != null) {
                            // Writes packet.getSize() bytes of the encoded packet from offset 0; a
                            // null connection handle or a null packet skips the write.
                            connectionHandle.write(PacketV10x.encode(packet), 0, packet.getSize());
                        }
                    } catch (IOException e) {
                        Logger2.logWarning(logTag, "MySpinStackV10x/failed to transmit a packet ", e);
                        // A failed write is treated as a lost connection and reported through
                        // notifyDisconnect.
                        notifyDisconnect(false);
                    }
                }
            });
        }
    }

    @Override
    protected void sendHeartbeat(int counter) {
        // Only stores the counter in the shared ping packet; the send happens in
        // onHeartbeatTimeout.
        pingPacket.body.setValue(counter);
    }

    @Override
    protected void onHeartbeatTimeout() {
        sendPacket(pingPacket);
    }

    @Override
    public Bundle getMySpinClientDataBundle(int screenId) {
        Bundle bundle = super.getMySpinClientDataBundle(screenId);
        // display is read once into a local, so a concurrent onFinished that clears it cannot null
        // it between the check and the reads.
        ClientData clientData = display;
        if (clientData != null) {
            // Without client data the bundle holds only what the base class put in; otherwise
            // these keys describe the client, with screen values taken from the requested screen
            // id.
            bundle.putString("com.bosch.myspin.clientdata.KEY_NAME", clientData.getName());
            bundle.putInt("com.bosch.myspin.clientdata.KEY_PROTOCOL_VERSION_MAJOR", clientData.getMajor());
            bundle.putInt("com.bosch.myspin.clientdata.KEY_PROTOCOL_VERSION_MINOR", clientData.getMinor());
            bundle.putInt("com.bosch.myspin.clientdata.KEY_PROTOCOL_VERSION_REVISION", clientData.getBuild());
            bundle.putInt("com.bosch.myspin.clientdata.KEY_SCREEN_WIDTH", clientData.getScreen(screenId).getWidth());
            bundle.putInt("com.bosch.myspin.clientdata.KEY_SCREEN_HEIGHT", clientData.getScreen(screenId).getHeight());
            bundle.putInt("com.bosch.myspin.clientdata.KEY_PHYSICAL_WIDTH", clientData.getScreen(screenId).getPhysicalWidth());
            bundle.putInt("com.bosch.myspin.clientdata.KEY_PHYSICAL_HEIGHT", clientData.getScreen(screenId).getPhysicalHeight());
            bundle.putInt("com.bosch.myspin.clientdata.KEY_COMPRESSION_SUPPORTED", clientData.getCompressionType());
            bundle.putInt("com.bosch.myspin.clientdata.KEY_PIXELENDIANESS", clientData.getPixelEndianness());
            bundle.putInt("com.bosch.myspin.clientdata.KEY_PIXELFORMAT", clientData.getPixelFormat());
            bundle.putBoolean("com.bosch.myspin.clientdata.KEY_HAS_PHONE_CALL_CAPABILITY", clientData.hasInitiatePhoneCall());
            bundle.putBoolean("com.bosch.myspin.clientdata.KEY_HAS_ROUTEGUIDANCE_CAPABILITY", clientData.hasStartRouteGuidance());
            bundle.putInt("com.bosch.myspin.clientdata.KEY_SCREEN_ID", screenId);
        }
        return bundle;
    }

    /**
     * screenId and compression are not used: every frame becomes a full framebuffer update built
     * from the buffer created in onRuntimeBegin.
     */
    @Override
    public void sendFrame(int screenId, byte[] data, int compression) {
        if (data != null && frameBuffer != null) {
            sendPacket(frameBuffer.withData(data));
        } else {
            Logger2.logError(logTag, "MySpinStackV10x/Attempted bitmap send went wrong due to a null stream.");
        }
    }

    @Override
    public int handleKeyEvent(int action, int keyCode) {
        // only released soft keys (action 2) are mapped
        if (action == 2 && keyCode >= 1 && keyCode <= 3) {
            // For example, action 2 with key 3 returns 3, while action 1 or key 4 returns 0.
            return keyCode;
        }
        return 0;
    }

    @Override
    public String getEventTypeString(int eventType) {
        switch (eventType) {
            case 1:
                return "pressed";
            case 2:
                return "released";
            default:
                return "unknown event type";
        }
    }

    @Override
    public void initiatePhoneCall(String phoneNumber, String phoneName) {
        Logger2.logInfo(logTag, "MySpinStackV10x/initiatePhoneCall(" + phoneNumber + ", " + phoneName + ")");
        // The call is sent only when the client's data advertise the capability; before runtime
        // begins display is null, and the request is just logged.
        if (display != null && display.hasInitiatePhoneCall()) {
            PacketInitiatePhoneCall initiatePhoneCall = new PacketInitiatePhoneCall();
            initiatePhoneCall.firstPart = new EncodedString(phoneNumber);
            initiatePhoneCall.secondPart = new EncodedString(phoneName);
            sendPacket(initiatePhoneCall);
        } else {
            Logger2.logWarning(logTag, "MySpinStackV10x/Connected mySPIN client has no _InitiatePhoneCall_ capability!");
        }
    }

    @Override
    public void sendVoiceControlRequest(int voiceControl) {
        Logger2.logInfo(logTag, "MySpinStackV10x/sendVoiceControlRequest(" + voiceControl + ")");
        VoiceSessionRequestPacket request = new VoiceSessionRequestPacket();
        request.mode = voiceControl;
        sendPacket(request);
    }

    @Override
    public void sendVoiceControlResign(int voiceControl) {
        Logger2.logInfo(logTag, "MySpinStackV10x/sendVoiceControlResign(" + voiceControl + ")");
        VoiceSessionRequestPacket request = new VoiceSessionRequestPacket();
        request.mode = voiceControl;
        sendPacket(request);
    }

    @Override
    public void handlePhoneCallBegins() {
        Logger2.logInfo(logTag, "MySpinStackV10x/handlePhoneCallBegins");
        TransitionMessage state = new TransitionMessage();
        // Phone call start and end share message type 1 and differ only in the payload: 1 when the
        // call begins and 0 when it ends.
        state.messageType = 1;
        state.payload.setValue(1);
        sendPacket(state);
    }

    @Override
    public void handlePhoneCallEnds() {
        Logger2.logInfo(logTag, "MySpinStackV10x/handlePhoneCallEnds");
        TransitionMessage state = new TransitionMessage();
        state.messageType = 1;
        state.payload.setValue(0);
        sendPacket(state);
    }

    @Override
    public boolean hasNavigationCapability() {
        // Always false here, so callers can see up front that the navigation calls below only log.
        return false;
    }

    @Override
    public void initiateNavigationByLocation(double longitude, double latitude, String description) {
        Logger2.logWarning(logTag, "MySpinStackV10x/initiateNavigation not supported by 1.0.x protocol");
    }

    @Override
    public void initiateNavigationByAddress(Placemark3 placemark, String title) {
        Logger2.logWarning(logTag, "MySpinStackV10x/initiateNavigation not supported by 1.0.x protocol");
    }

    @Override
    public void sendBluetoothInformation(String bluetoothAddress) {
        Logger2.logWarning(logTag, "MySpinStackV10x/sendBluetoothInformation not supported by 1.0.x protocol");
    }

    @Override
    public void requestScreen(int screenId, Rect bounds) {
        Logger2.logWarning(logTag, "MySpinStackV10x/requestScreen not supported by 1.0.x protocol");
    }

    @Override
    public void releaseScreen(int screenId) {
        Logger2.logWarning(logTag, "MySpinStackV10x/releaseScreen not supported by 1.0.x protocol");
    }

    @Override
    public void sendOemData(int tag, byte[] data) {
        Logger2.logWarning(logTag, "MySpinStackV10x/sendOemData not supported by 1.0.x protocol");
    }

    @Override
    public void sendStartStopOemData(boolean start) {
        Logger2.logWarning(logTag, "MySpinStackV10x/sendStartStopOemData not supported by 1.0.x protocol");
    }

    @Override
    public void sendAppLaunchStatus(String appId, LaunchResult status) {
        Logger2.logWarning(logTag, "MySpinStackV10x/sendAppLaunchStatus not supported by 1.0.x protocol");
    }

    @Override
    public void sendAppIcon(IconData icon) {
        Logger2.logWarning(logTag, "MySpinStackV10x/sendAppIcon not supported by 1.0.x protocol");
    }

    @Override
    public void sendWhitelist(List<AppInformation2> whitelist) {
        Logger2.logWarning(logTag, "MySpinStackV10x/sendWhitelist not supported by 1.0.x protocol");
    }

    @Override
    public void sendAudioFocusRequest(int requestId, int focus, int flags) {
        Logger2.logWarning(logTag, "MySpinStackV10x/sendAudioFocusRequest not supported by 1.0.x protocol");
    }

    @Override
    public void sendLauncherAppState(int launcherState) {
        Logger2.logWarning(logTag, "MySpinStackV10x/sendLauncherAppState not supported by 1.0.x protocol");
    }

    @Override
    public void setPttAvailability(boolean available) {
        Logger2.logWarning(logTag, "MySpinStackV10x/setPttAvailability not supported by 1.0.x protocol");
    }

    @Override
    public void sendVehicleDataFilter(ArrayList<VehicleDataContainer> filter) {
        Logger2.logWarning(logTag, "MySpinStackV10x/sendVehicleDataFilter not supported by 1.0.x protocol");
    }
}
