/*
 * Connects the shared stack to clients that speak protocol version 1.2.x. Incoming packets reach
 * handlePacket, or onInitPacketReceived during the init phase, and are dispatched by header type
 * to private handlers. Those handlers turn raw codes into delegate callbacks, vehicle data updates
 * and stored extras. Every outgoing request is built as a packet and passed to sendPacket, which
 * hands serialization and writing to the transmitter thread. The session in display is set by
 * onRuntimeBegin and cleared by onFinished; capability checks, the client data bundle and the
 * reused bitmap packet all read it. Heartbeats take two steps: sendHeartbeat stores the counter in
 * the shared ping packet, onHeartbeatTimeout sends it, and handlePingAck compares the echoed value
 * with the counter.
 */
package com.bosch.myspin.keyboardlib;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;

import com.bosch.myspin.serversdk.SdkException;
import com.bosch.myspin.serversdk.compression.CompressionManager;
import com.bosch.myspin.serversdk.focuscontrol.MySpinFocusControlEvent;
import com.bosch.myspin.serversdk.vehicledata.VehicleDataContainer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * MySPIN Stack for protocol version 1.2.x.
 */
public class MySpinStackV12x extends StackBase<ProtocolSession> implements StateMachineBase.StateListener<Packet, ProtocolSession> {

    private static final Logger2.LogCategory LOG_CATEGORY = Logger2.LogCategory.MySpinProtocol;
    private static final PacketPixelFormatAck pixelFormatAckPacket = new PacketPixelFormatAck();
    private static final PacketFrameSizeAck keepAlivePacket = new PacketFrameSizeAck();
    /**
     * Ping packet sent on every heartbeat timeout. The field is static, so all instances of this
     * stack share one payload: sendHeartbeat writes the counter into it and onHeartbeatTimeout
     * posts this same object.
     */
    private static final PacketPingV12x clearScreenPacket = new PacketPingV12x();
    static {
        // Runs once when the class loads, so every acknowledgement sent by handleSetPixelFormat
        // carries value 1, whatever format the client asked for.
        pixelFormatAckPacket.value = 1;
        keepAlivePacket.status = 1;
    }

    /**
     * Reusable packet for sending bitmaps.
     */
    private PacketBitmap bitmapPacket;

    /**
     * Scratch arrays that handleTouchEvent reuses for every touch packet, one slot per touch
     * point. Only indexes below the current packet's count are filled; higher slots keep values
     * from earlier packets, so the count must always travel with the arrays.
     */
    private final int touchUniqueIds[] = new int[10];
    private final int touchX[] = new int[10];
    private final int touchY[] = new int[10];
    private final int touchTypes[] = new int[10];

    /**
     * Creates the stack.
     * @param handshakeDelegate a registered 'HandshakeListener'.
     * @param protocolVersion   the used protocol version.
     * @param connectionHandler the handler controlling the connection process.
     */
    public MySpinStackV12x(HandshakeStack.HandshakeListener handshakeDelegate,
                           ProtocolHeader protocolVersion,
                           ConnectionHandler connectionHandler) {
        super(handshakeDelegate, protocolVersion);
        // Accepts version codes 120 through 129. A code of 125 passes, while 119 or 130 throws. A
        // null header throws before its code is read, because the null test comes first.
        if (null == protocolVersion || protocolVersion.getVersionCode() < 120 || protocolVersion.getVersionCode() >= 130) {
            throw new IllegalArgumentException("This stack supports only 1.2.x protocol version!");
        }
        language = null;
        try {
            // The state machine gets this instance as its StateListener, so state machine
            // callbacks land on the overrides in this class.
            connectionState = new ProtocolStateMachineV12x(this);
            // Server state packets produced by the app transition handler are routed through
            // sendPacket, so they go out on the same transmitter thread as every other outgoing
            // packet.
            AbstractAppTransitionHandler.TransitionSender<PacketServerState> sender = new AbstractAppTransitionHandler.TransitionSender<PacketServerState>() {

                @Override
                public void send(PacketServerState packet) {
                    sendPacket(packet);
                }
            };
            this.protocolController = new AppTransitionHandler(sender);
            this.connectionHandler = connectionHandler;
            // Registration comes after the state machine is built, because the connection handler
            // receives that state machine together with the inherited heartBeat.
            this.connectionHandler.register(this.connectionState, this.heartBeat);
        } catch (SdkException e) {
            // An SdkException is only logged and the constructor continues, so the object is still
            // created.
            Logger2.logError(LOG_CATEGORY, "MySpinStackV12x/Can't construct MySpinStackV12x", e);
        }
        this.protocolController.setStack(this);
    }

    /**
     * Language reported by the connected client.
     */
    private String language;

    /*
     * PACKET HANDLING
     */

    /**
     * Handles a 'PacketSoftKeyEvent'.
     *
     * @param softKeyEvent the handled packet.
     */
    private void handleSoftKeyEvent(PacketSoftKeyEvent softKeyEvent) {
        Logger2.logInfo(LOG_CATEGORY, "MySpinStackV12x/handleSoftKeyEvent");
        // The raw soft key and action codes are forwarded unchanged. Without a delegate the event
        // is dropped.
        if (eventDelegate != null) {
            this.eventDelegate.onKeyEvent(softKeyEvent.softKey, softKeyEvent.action);
        }
    }

    /**
     * Handles a 'TouchEventPacket'.
     *
     * @param touchEvent the handled packet.
     */
    private void handleTouchEvent(TouchEventPacket touchEvent) {
        // Without a delegate the packet is ignored and the scratch arrays are left untouched.
        if (eventDelegate != null) {
            int touchCount = touchEvent.touch.count.getValue();

            for (int i = 0; i < touchCount; i++) {
                final TouchV12x touch = touchEvent.touch.touches[i];
                touchUniqueIds[i] = touch.uniqueId.getValue();
                touchX[i] = touch.x.getValue();
                touchY[i] = touch.y.getValue();
                // Types are the packet's type value minus one, so type 1 gives action 0 (down) and
                // type 2 gives action 1 (up).
                touchTypes[i] = touch.type - 1;
            }

            // The delegate receives the shared arrays, the count and 0 as the last argument. For
            // example, a two-finger packet fills slots 0 and 1 and passes count 2.
            this.eventDelegate.onTouchEvent(touchTypes, touchX, touchY, touchUniqueIds, touchCount, 0);
        }
    }

    /**
     * Handles a 'PacketVehicleData' which holds a vehicle data key and its value.
     *
     * @param packet the handled packet.
     */
    private void handleVehicleInfo(PacketVehicleData packet) {
        // A null manager drops the update. The key and the string value reach the manager without
        // further interpretation here.
        VehicleDataManager manager = this.eventDelegate.getVehicleDataManager();
        if (null != manager) {
            // The mask reads the 32-bit key as unsigned, so a raw value of -1 arrives as
            // 4294967295 and not as a negative key.
            manager.onVehicleDataUpdate(packet.dataKey.getValue() & 0xFFFFFFFFL, packet.dataValue.getString());
        }
    }

    /**
     * Handles a 'PacketClientVoiceSessionStatusV12x'.
     *
     * @param packet the handled packet.
     */
    private void handleVoiceSessionStatus(PacketClientVoiceSessionStatusV12x packet) {
        Logger2.logInfo(LOG_CATEGORY, "MySpinStackV12x/handleVoiceSessionStatus VoiceControl status: " + packet.sessionStatus + " Constraints: " + packet.voiceStatus);
        // Both status fields go to the delegate exactly as they arrived; only the log line formats
        // them.
        this.eventDelegate.onVoiceSessionStatus(packet.sessionStatus, packet.voiceStatus);
    }

    /**
     * Handles a 'PacketVoiceSupportInfo'.
     *
     * @param packet the handled packet.
     */
    private void handleVoiceSupportInfo(PacketVoiceSupportInfo packet) {
        Logger2.logInfo(LOG_CATEGORY, "MySpinStackV12x/handleVoiceSupportInfo info: " + packet.info + " Constraints: " + packet.constraints);
        // Both the init-phase dispatcher and the runtime dispatcher route type 61 here, so the
        // delegate can receive this info in either phase.
        this.eventDelegate.onVoiceSupportInfo(packet.info, packet.constraints);
    }

    /**
     * Converts a given list of constraints to a map.
     *
     * @param constraints the list to convert
     * @return map.
     */
    private Map<String, String> convertConstraintsToMap(AppParameter constraints) {
        // A null parameter block, or one whose count is zero or negative, yields a new, empty,
        // modifiable map. Callers never get null.
        if (constraints == null) {
            return new HashMap<>();
        }
        if (constraints.count.getValue() <= 0) {
            return new HashMap<>();
        }

        final Map<String, String> constraintMap = new HashMap<>();
        // Once the count is positive, every element of entries is copied. If two entries share a
        // key, the later one replaces the earlier one, as HashMap.put does.
        for (KeyValue aConstraint : constraints.entries) {
            constraintMap.put(aConstraint.key.getString(), aConstraint.value.getString());
        }
        return constraintMap;
    }

    /**
     * Sends a packet of type 'default'.
     */
    private void sendDefaultPacket() {
        // A fresh packet with status 1 is built on each call. handleOverrideCompression sends it
        // as its reply after storing the override.
        PacketDefault defaultPacket = new PacketDefault();
        defaultPacket.status = 1;
        this.sendPacket(defaultPacket);
    }

    /**
     * Internal method for sending vehicle data filters.
     */
    private void sendVehicleDataFilterInternal(ArrayList<VehicleDataContainer> containers) {
        Logger2.logInfo(LOG_CATEGORY, "MySpinStackV12x/sendVehicleDataFilterInternal" + VehicleDataManager.containerListToString(containers));

        final FrameFilterPacket filterPacket = new FrameFilterPacket();
        // An empty list still sends a filter packet, with count 0 and an empty array.
        final int filterCount = containers.size();
        final int[] filter = new int[filterCount];

        for (int i = 0, containersSize = filterCount; i < containersSize; i++) {
            // Keys are long values narrowed to int, which keeps the low 32 bits. Key 4294967295
            // becomes -1 in the packet, the reverse of the unsigned mask in handleVehicleInfo.
            filter[i] = (int) containers.get(i).getKey();
        }

        filterPacket.filters = filter;
        filterPacket.count.setValue(filterCount);
        sendPacket(filterPacket);
    }

    /**
     * Handles a {@link PacketClientStartApp}.
     *
     * @param packet a Packet containing the app to launch.
     */
    private void handleNavigationInfo(ClientStartAppPacket packet) {
        // The app URI from the packet and the client's extra parameters become a pending launch
        // request for the delegate.
        final String uri = packet.appInfo.getString();
        //Create packet data, atm only Centre Screen
        final ClientScreen screen = this.display.getScreen(0);
        // The bounds cover the whole first screen from its top-left corner. For example, an 800 by
        // 480 screen gives Rect(0, 0, 800, 480).
        final Rect bounds = new Rect(0, 0, screen.getWidth(), screen.getHeight());
        // Constraints are converted to a map first. A missing or empty constraint block still
        // produces options, built from an empty map.
        final DisplayOptions displayOptions = this.messageQueue.createOptions(convertConstraintsToMap(packet.appExtras));

        this.eventDelegate.addPendingDirectAppStart(new AppLaunchConfig(uri, bounds, displayOptions, 0));
    }

    /**
     * Handles a {@link PacketAudioTypeRequest}.
     *
     * @param packet a Packet containing information about the audio request type.
     */
    private void handleAudioTypeRequest(PacketAudioTypeRequest packet) {
        Logger2.logInfo(LOG_CATEGORY, "MySpinStackV12x/requestAudioType");
        // The raw audio type code is converted with AudioType.fromValue before the delegate sees
        // it.
        final AudioType audioType = AudioType.fromValue(packet.audioType);
        this.eventDelegate.onAudioTypeChanged(audioType);
    }

    /**
     * Handles a {@link PacketBlockMode}.
     *
     * @param blockModePacket a Packet containing information about the block mode.
     */
    private void handleBlockModeMessage(PacketBlockMode blockModePacket) {
        // Only logs. The block mode content of the packet is never read.
        Logger2.logInfo(LOG_CATEGORY, "MySpinStackV12x/handleBlockModeMessage");
    }

    /**
     * Handles a {@link ClientAudioPacket IVI response}.
     *
     * @param audioPvrRsp a Packet containing IVI data.
     */
    private void handleIviResponse(ClientAudioPacket audioPvrRsp) {
        // The request id and both raw codes are converted to typed values. The id is the one
        // carried in this packet, the same kind of id that sendAudioFocusRequest puts into its
        // outgoing packet.
        final int requestId = audioPvrRsp.requestId.getValue();
        final AudioStatus sessionState = AudioStatus.fromCode(audioPvrRsp.audioStatus);
        final DesiredAudioState desiredAudioState = DesiredAudioState.fromCode(audioPvrRsp.desiredAudioState);
        Logger2.logInfo(LOG_CATEGORY, "MySpinStackV12x/onResponseFromIVI(" + requestId + ", " + sessionState + ", " + desiredAudioState + ")");

        this.eventDelegate.onResponseFromIvi(requestId, sessionState, desiredAudioState);
    }

    /**
     * Handles a custom message of type 'Key'.
     * @param customDataPacket the packet to handle.
     */
    private void handleClientCustomDataKeyType(ClientCustomDataPacket customDataPacket) {
        // If the first read fails, the key code keeps the value of a fresh Int8V12x and is dispatched
        // like any other code.
        final Int8V12x clientCustomDataKeyCode = new Int8V12x();
        // The payload is read in a fixed order: an 8-bit key code first, then a 32-bit timestamp.
        final UInt32Value focusTimestamp = new UInt32Value();
        boolean hasTimestamp = false;
        try (InputStream inputStream = new ByteArrayInputStream(customDataPacket.payload);
             LittleEndianInputStream is = new LittleEndianInputStream(inputStream)) {
            clientCustomDataKeyCode.readFrom(is);
            focusTimestamp.read(is);
            // Set only after both reads return. An IOException from either read leaves it false,
            // so handleFocusControlEvent takes the branch that builds the event without a
            // timestamp.
            hasTimestamp = true;
        } catch (IOException e) {
            Logger2.logError(LOG_CATEGORY, "MySpinStackV12x/handleClientCustomDataKeyType: "
                    + "Exception while reading from stream", e);
        }
        // key codes 12..33 are focus control keys, key code 1 is push-to-talk
        if (clientCustomDataKeyCode.value >= 12 && clientCustomDataKeyCode.value <= 33) {
            // The action passed on is the packet's keyType value, not part of the payload. The
            // payload supplies only the key code and the optional timestamp.
            handleFocusControlEvent(clientCustomDataKeyCode, customDataPacket.keyType.value, hasTimestamp, focusTimestamp);
        } else if (clientCustomDataKeyCode.value == 1) {
            handlePushToTalk(customDataPacket.keyType.value);
        } else {
            Logger2.logWarning(LOG_CATEGORY, "MySpinStackV12x/handleClientCustomDataKeyType: Unhandled "
                    + "ClientCustomData packet with ClientCustomDataKeyCode: " + clientCustomDataKeyCode.value);
        }
    }


    /**
     * Handles a custom message of type 'StringType'.
     *
     * @param customDataPacket the packet to handle.
     */
    private void handleClientCustomDataStringType(ClientCustomDataPacket customDataPacket) {
        // The payload holds one serialized string. It is parsed into an IconFormat and read back
        // with getString.
        final IconFormat stringPacket = new IconFormat();

        try (InputStream inputStream = new ByteArrayInputStream(customDataPacket.payload);
             LittleEndianInputStream is = new LittleEndianInputStream(inputStream)) {
            stringPacket.readFrom(is);
        } catch (final IOException ioe) {
            // A read failure is only logged. The switch below still runs with whatever the unread
            // IconFormat returns.
            Logger2.logError(LOG_CATEGORY, "MySpinStackV12x/handleClientCustomDataStringType: Couldn't read byte array to string!", ioe);
        }

        final String payloadStringValue = stringPacket.getString();

        // The key type decides which extras key the string is stored under.
        switch (customDataPacket.keyType.value) {
            case 1:
                this.eventDelegate.onEndpointMacAddress(payloadStringValue);
                Logger2.logInfo(LOG_CATEGORY, "MySpinStackV12x/handleClientCustomDataStringType, BTMACAddress: "
                        + payloadStringValue);
                // Key type 1 returns here. The MAC address is never put into extras, and
                // sendExtras is skipped for it.
                return;
            case 2:
                this.extras.putString("com.bosch.myspin.EXTRA_IVI_MAINMICRO_VERSION",
                        payloadStringValue);
                Logger2.logInfo(LOG_CATEGORY, "MySpinStackV12x/handleClientCustomDataStringType, MainMicroVersion: "
                        + payloadStringValue);
                break;
            case 3:
                this.extras.putString("com.bosch.myspin.EXTRA_IVI_SUBMICRO_VERSION",
                        payloadStringValue);
                Logger2.logInfo(LOG_CATEGORY, "MySpinStackV12x/handleClientCustomDataStringType, SubMicroVersion: "
                        + payloadStringValue);
                break;
            case 4:
                this.extras.putString("com.bosch.myspin.EXTRA_IVI_CANSIGNAL_VERSION",
                        payloadStringValue);
                Logger2.logInfo(LOG_CATEGORY, "MySpinStackV12x/handleClientCustomDataStringType, CanSignalVersion: "
                        + payloadStringValue);
                break;
            case 5:
                this.extras.putString("com.bosch.myspin.EXTRA_IVI_INFOTAINMENT_NAME",
                        payloadStringValue);
                Logger2.logInfo(LOG_CATEGORY, "MySpinStackV12x/handleClientCustomDataStringType, InfotainmentName: "
                        + payloadStringValue);
                break;
            case 6:
                this.extras.putString("com.bosch.myspin.EXTRA_IVI_FIRMWARE_VERSION_E",
                        payloadStringValue);
                // This log line shows the raw payload bytes decoded as text with the platform
                // charset, not the parsed value that was stored.
                Logger2.logInfo(LOG_CATEGORY, "MySpinStackV12x/handleClientCustomDataStringType, IVIFirmwareVersionE: "
                        + new String(customDataPacket.payload).substring(0, customDataPacket.payload.length));
                break;
            case 7:
                this.extras.putString("com.bosch.myspin.EXTRA_IVI_FIRMWARE_VERSION_F",
                        payloadStringValue);
                Logger2.logInfo(LOG_CATEGORY, "MySpinStackV12x/handleClientCustomDataStringType, IVIFirmwareVersionF: "
                        + payloadStringValue);
                break;
            // Unknown key types change nothing in extras but still reach the sendExtras call
            // below.
            default:
                Logger2.logInfo(LOG_CATEGORY, "MySpinStackV12x/handleClientCustomDataStringType, Unknown custom message: "
                        + payloadStringValue);
                break;
        }
        // Each stored version or name is pushed at once, so extras are sent once per received
        // string rather than collected first.
        this.sendExtras();
    }

    /**
     * Handles a {@link ClientCustomDataPacket}.
     *
     * @param customDataPacket a Packet containing a custom message.
     */
    private void handleClientCustomMessage(ClientCustomDataPacket customDataPacket) {
        // Only events 1 and 5 have handlers. Events 2, 3, 4 and any other value are logged and
        // dropped.
        switch(customDataPacket.event) {
            case 1:
                handleClientCustomDataStringType(customDataPacket);
                break;
            case 2:
                Logger2.logWarning(LOG_CATEGORY, "MySpinStackV12x/handleClientCustomMessage/Unhandled CustomDataEvent.Int " + customDataPacket.event);
                break;
            case 3:
                Logger2.logWarning(LOG_CATEGORY, "MySpinStackV12x/handleClientCustomMessage/Unhandled CustomDataEvent.Raw " + customDataPacket.event);
                break;
            case 4:
                Logger2.logWarning(LOG_CATEGORY, "MySpinStackV12x/handleClientCustomMessage/Unhandled CustomDataEvent.Can " + customDataPacket.event);
                break;
            case 5:
                handleClientCustomDataKeyType(customDataPacket);
                break;
            default:
                Logger2.logWarning(LOG_CATEGORY, "MySpinStackV12x/handleClientCustomMessage/Unhandled CustomDataEvent" + customDataPacket.event);
                break;
        }
    }

    /**
     * Handles a {@link PacketClientState}.
     *
     * @param clientStatePacket a Packet containing information about the Head Unit state.
     */
    private void handleClientStateMessage(PacketClientStateV12x clientStatePacket) {
        Logger2.logInfo(LOG_CATEGORY, "MySpinStackV12x/handleClientStateMessage");

        // The manager is fetched once for both states. A null manager makes either state a no-op.
        final VehicleDataManager manager = this.eventDelegate.getVehicleDataManager();

        switch (clientStatePacket.state) {
            case 1:
                // An extra of 0 sends true and any other value sends false. For example, extra 1
                // reports false.
                final boolean movingExtra = clientStatePacket.extra.getValue() == 0;
                if (manager != null) {
                    manager.sendMovingState(movingExtra);
                }
                break;
            case 2:
                // Night mode uses the opposite kind of test. Any positive extra, for example 1,
                // sends true, while 0 or a negative value sends false.
                final boolean extra = clientStatePacket.extra.getValue() > 0;
                if (manager != null) {
                    manager.sendNightMode(extra);
                }
                break;
            default:
                Logger2.logWarning(LOG_CATEGORY, "MySpinStackV12x/can't handle a client state packet: " + clientStatePacket);
                break;
        }
    }

    /**
     * Handles a focus control event (e.g. Click, Press or Release).
     *
     * @param clientCustomDataKeyCode a focus control key code (e.g. KnobPress, KnobCCW or KnobCW, ...).
     * @param action a focus control action (e.g. Click, Press, Release, LongPress, ...).
     * @param hasTimestamp indicates if a focus event packet contains timestamp from IVI or not.
     * @param timestamp the received timestamp of the event.
     */
    private void handleFocusControlEvent(Int8V12x clientCustomDataKeyCode,
                                         short action,
                                         boolean hasTimestamp,
                                         UInt32Value timestamp) {
        final int androidAction;
        final int androidKeyCode;
        switch (action) {
            case 1:
                // Press and Release become KeyEvent.ACTION_DOWN and KeyEvent.ACTION_UP. The other
                // actions get values from 1010 on that are outside the Android action range.
                androidAction = KeyEvent.ACTION_DOWN;
                Logger2.logInfo(LOG_CATEGORY, "MySpinStackV12x/handleFocusControlEvent: action: Press");
                break;
            case 2:
                androidAction = KeyEvent.ACTION_UP;
                Logger2.logInfo(LOG_CATEGORY, "MySpinStackV12x/handleFocusControlEvent: action: Release");
                break;
            case 4:
                androidAction = 1011;
                Logger2.logInfo(LOG_CATEGORY, "MySpinStackV12x/handleFocusControlEvent: action: Click");
                break;
            case 3:
                androidAction = 1010;
                Logger2.logInfo(LOG_CATEGORY, "MySpinStackV12x/handleFocusControlEvent: action: LongPress");
                break;
            case 6:
                androidAction = 2000;
                Logger2.logInfo(LOG_CATEGORY, "MySpinStackV12x/handleFocusControlEvent: action: Abort");
                break;
            // Unknown actions, such as 5, still produce an event, with action -1; processing does
            // not stop here.
            default:
                androidAction = -1;
                Logger2.logWarning(LOG_CATEGORY, "MySpinStackV12x/handleFocusControlEvent: Unhandled action: " + action);
                break;
        }
        // Four-way capability decides whether the D-pad codes become Android D-pad key codes or
        // the custom codes from 1000 on.
        final boolean centerScreenNavigationCapable = this.display.hasFocusControlFourWay();
        // codes from 1000 on are focus control key codes outside the Android key code range
        switch (clientCustomDataKeyCode.value) {
            case 12:
                androidKeyCode = KeyEvent.KEYCODE_ENTER;
                Logger2.logInfo(LOG_CATEGORY, "MySpinStackV12x/handleFocusControlEvent: keyCode: Ok");
                break;
            case 14:
                androidKeyCode = KeyEvent.KEYCODE_BACK;
                Logger2.logInfo(LOG_CATEGORY, "MySpinStackV12x/handleFocusControlEvent: keyCode: Back");
                break;
            case 20:
                androidKeyCode = 1001;
                Logger2.logInfo(LOG_CATEGORY, "MySpinStackV12x/handleFocusControlEvent: keyCode: KnobTickCW");
                break;
            case 21:
                androidKeyCode = 1000;
                Logger2.logInfo(LOG_CATEGORY, "MySpinStackV12x/handleFocusControlEvent: keyCode: KnobTickCCW");
                break;
            case 30:
                Logger2.logInfo(LOG_CATEGORY, "MySpinStackV12x/handleFocusControlEvent: keyCode: DPadUp");
                if (centerScreenNavigationCapable){
                    androidKeyCode = KeyEvent.KEYCODE_DPAD_UP;
                } else {
                    androidKeyCode = 1002;
                }
                break;
            case 31:
                Logger2.logInfo(LOG_CATEGORY, "MySpinStackV12x/handleFocusControlEvent: keyCode: DPadDown");
                if (centerScreenNavigationCapable){
                    androidKeyCode = KeyEvent.KEYCODE_DPAD_DOWN;
                } else {
                    androidKeyCode = 1003;
                }
                break;
            case 32:
                Logger2.logInfo(LOG_CATEGORY, "MySpinStackV12x/handleFocusControlEvent: keyCode: DPadLeft");
                if (centerScreenNavigationCapable){
                    androidKeyCode = KeyEvent.KEYCODE_DPAD_LEFT;
                } else {
                    androidKeyCode = 1002;
                }
                break;
            case 33:
                Logger2.logInfo(LOG_CATEGORY, "MySpinStackV12x/handleFocusControlEvent: keyCode: DPadRight");
                if (centerScreenNavigationCapable){
                    androidKeyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
                } else {
                    androidKeyCode = 1003;
                }
                break;
            default:
                // Key codes in the 12 to 33 range that have no case, such as 13 or 25, become -1
                // and are still dispatched.
                androidKeyCode = -1;
                Logger2.logWarning(LOG_CATEGORY, "MySpinStackV12x/handleFocusControlEvent: Unhandled keyCode: "
                        + clientCustomDataKeyCode.value);
                break;
        }
        // When the payload carried a timestamp, its 32-bit value is passed as an int. Otherwise
        // the two-argument event constructor is used, and the log states that a timestamp will be
        // generated.
        if (hasTimestamp) {
            final int timestampValue = timestamp.getValue();
            Logger2.logInfo(LOG_CATEGORY, "MySpinStackV12x/handleFocusControlEvent: timestamp from IVI = "
                    + timestampValue);
            this.eventDelegate.onFocusControlEvent(new MySpinFocusControlEvent(androidAction,
                    androidKeyCode, timestampValue));
        } else {
            Logger2.logInfo(LOG_CATEGORY, "MySpinStackV12x/handleFocusControlEvent: no timestamp provided, will be generated");
            this.eventDelegate.onFocusControlEvent(new MySpinFocusControlEvent(androidAction,
                    androidKeyCode));
        }
    }

    /**
     * Handles a video state change message.
     *
     * @param videoStateMessage the packet to handle
     */
    private void handleVideoStateMessage(PacketVideoState videoStateMessage) {
        // Screen state changes are always reported for screen 0.
        if (this.eventDelegate != null) {
            // A pending suspend is consumed by the next video state: it reports the screen off and
            // clears the flag. Example: with suspended true and count 3 the delegate gets false,
            // and the following packet with count 3 gives true.
            if (this.suspended) {
                this.suspended = false;
                this.eventDelegate.onScreenStateChanged(0, false);
            } else {
                this.eventDelegate.onScreenStateChanged(0, videoStateMessage.count > 0);
            }
        }
    }

    /**
     * Handles a {@link PacketClientRequestAppIconV12x}.
     *
     * @param clientRequestAppIcon a Packet containing the icon request.
     */
    private void handleAppIconRequest(PacketClientRequestAppIconV12x clientRequestAppIcon) {
        // The icon request carries the identifier, size and pixel format from the packet. The
        // compression for the answer is chosen separately from the session.
        final IconRequest iconRequest = new IconRequest(clientRequestAppIcon.identifier.getString(),
                clientRequestAppIcon.width.getValue(), clientRequestAppIcon.height.getValue(),
                clientRequestAppIcon.format.pixelFormat, clientRequestAppIcon.format.pixelEndianness);

        final int headUnitSupportedCompressionTypes = this.display.getSupportedCompressionTypes();
        final int overrideCompression = this.display.getOverrideCompressionType();
        // CompressionManager picks the type from the head unit's supported set, the stored
        // override and 0 as its third argument.
        final int selectedCompression = CompressionManager.getCompressionType(
                headUnitSupportedCompressionTypes,
                overrideCompression,
                0);
        this.eventDelegate.onAppIconRequest(iconRequest, selectedCompression);
    }

    /**
     * Handles a {@link PacketClientSettings}.
     *
     * @param packetClientSettings a Packet containing client settings.
     */
    private void handleInitClientSettings(PacketClientSettingsV12x packetClientSettings) {
        // Arrays.toString produces a bracketed, comma-separated listing of the array elements.
        // handleRuntimeClientSettings builds a String directly from the same array, so the stored
        // language text differs in form between the two phases.
        language = Arrays.toString(packetClientSettings.languageData);
        Logger2.logInfo(LOG_CATEGORY, "MySpinStackV12x/handleInitClientSettingsMessage with language = " + language);
        // No handler for init, no sending of language to client
    }

    /**
     * Handles a {@link PacketOverrideCompressionV12x}.
     *
     * @param overrideCompression a Packet containing information about the compression override.
     */
    private void handleOverrideCompression(PacketOverrideCompressionV12x overrideCompression) {
        Logger2.logInfo(LOG_CATEGORY, "MySpinStackV12x/handleOverrideCompression use type: "
                + ProtocolSession.compressionTypeToString(overrideCompression.compression) + "is not handled yet.");

        // The override is stored before the delegate is told, so the delegate and any later
        // handleAppIconRequest read the new override value.
        this.display.setOverrideCompressionType(overrideCompression.compression);

        if (null != this.eventDelegate) {
            this.eventDelegate.onCompressionChanged(overrideCompression.compression);
        } else {
            Logger2.logError(LOG_CATEGORY, "MySpinStackV12x/handleOverrideCompression: cant handle compression, "
                        + "event delegate is null");
        }
        // The default reply is sent whether or not a delegate received the change.
        sendDefaultPacket();
    }

    /**
     * Handles a {@link PacketPhoneCallStatus}.
     *
     * @param phoneCallStatusPacket a Packet containing information about the phone call status.
     */
    private void handlePhoneCallStatus(PacketPhoneCallStatus phoneCallStatusPacket) {
        Logger2.logInfo(LOG_CATEGORY, "MySpinStackV12x/handlePhoneCallStatusMessage");
        this.eventDelegate.onPhoneCallStatusChanged(phoneCallStatusPacket.status);
    }

    /**
     * Handles the acknowledge of a ping send previously.
     *
     * @param ping the received ping.
     */
    private void handlePingAck(PacketPingAcknowledge ping) {
        final int payload = ping.body.getValue();
        // The expected payload is the counter minus one. Example: counter 8 expects an ack of 7,
        // and an ack of 5 logs a difference of 2. A mismatch is only logged and nothing else
        // changes.
        final int lastSentHeartbeat = this.heartbeatCounter.get() - 1;
        if (payload != lastSentHeartbeat) {
            final int difference = lastSentHeartbeat - payload;
            Logger2.logInfo(LOG_CATEGORY, "MySpinStackV12x/Received ping ack does not conform with sent one! timeDiff [" + difference + "]");
        }
    }

    /**
     * Handles a {@link PacketPositionInformationV12x}.
     *
     * @param positionInformationPacket a Packet containing information about location.
     */
    private void handlePositionInformation(PacketPositionInformationV12x positionInformationPacket) {
        Logger2.logInfo(LOG_CATEGORY, "MySpinStackV12x/handlePositionInformationMessage");
        // The position data string is forwarded as is to sendNmeaData. Without a manager it is
        // dropped.
        final VehicleDataManager manager = this.eventDelegate.getVehicleDataManager();
        if (null != manager) {
            manager.sendNmeaData(positionInformationPacket.positionData.getString());
        }
    }

    /**
     * Handles 'PushToTalk'.
     * @param action the action to which the event occurred on the client.
     */
    private void handlePushToTalk(short action) {
        // Only action 4, which handleFocusControlEvent also treats as Click, starts push-to-talk.
        // Press, release and every other action are logged and ignored.
        if (action == 4) {
            this.eventDelegate.onPttRequest();
        } else {
            Logger2.logWarning(LOG_CATEGORY,
                    "MySpinStackV12x/handlePushToTalk: Found Push To Talk Event which was not sent as "
                            + "ClientCustomDataKeyType.Click but as: " + action);
        }
    }

    /**
     * Handles a {@link PacketClientSettings}.
     *
     * @param packetClientSettings a Packet containing client settings.
     */
    private void handleRuntimeClientSettings(PacketClientSettingsV12x packetClientSettings) {
        // The log shows the language held before this update, because it runs before the
        // assignment.
        Logger2.logInfo(LOG_CATEGORY, "MySpinStackV12x/handleRuntimeClientSettingsMessage with language = " + this.language);
        // A String is built directly from the whole array, replacing the text stored by
        // handleInitClientSettings.
        this.language = new String(packetClientSettings.languageData);
        // The new language is passed along with the whitelist request.
        this.eventDelegate.onWhitelistRequest(this.language);
    }

    /**
     * Handles a {@link PacketSetPixelFormat}.
     *
     * @param pixelFormatPacket a Packet containing information about pixel format.
     */
    private void handleSetPixelFormat(PacketSetPixelFormatV12x pixelFormatPacket) {
        Logger2.logInfo(LOG_CATEGORY, "MySpinStackV12x/handleSetPixelFormat is not handled yet. Format: " + pixelFormatPacket.format);
        // Answered with the shared static packet. The requested format is logged but not applied.
        sendPacket(pixelFormatAckPacket);
    }

    /*
     * GUI
     */

    @Override
    public Bundle getMySpinClientDataBundle(int screen) {
        // Starts from the base class bundle and adds session data only while a session exists.
        // After onFinished the bundle holds just the base entries.
        Bundle data = super.getMySpinClientDataBundle(screen);
        final ProtocolSession session = this.display;
        if (session != null) {
            data.putString("com.bosch.myspin.clientdata.KEY_NAME", session.getName());
            data.putInt("com.bosch.myspin.clientdata.KEY_PROTOCOL_VERSION_MAJOR", this.display.getMajor());
            data.putInt("com.bosch.myspin.clientdata.KEY_PROTOCOL_VERSION_MINOR", this.display.getMinor());
            data.putInt("com.bosch.myspin.clientdata.KEY_PROTOCOL_VERSION_REVISION", this.display.getBuild());
            // The screen index chooses which screen's sizes are reported, and it is stored under
            // KEY_SCREEN_ID at the end.
            data.putInt("com.bosch.myspin.clientdata.KEY_SCREEN_WIDTH", this.display.getScreen(screen).getWidth());
            data.putInt("com.bosch.myspin.clientdata.KEY_SCREEN_HEIGHT", this.display.getScreen(screen).getHeight());
            data.putInt("com.bosch.myspin.clientdata.KEY_PHYSICAL_WIDTH", this.display.getScreen(screen).getPhysicalWidth());
            data.putInt("com.bosch.myspin.clientdata.KEY_PHYSICAL_HEIGHT", this.display.getScreen(screen).getPhysicalHeight());
            data.putInt("com.bosch.myspin.clientdata.KEY_COMPRESSION_OVERRIDE", this.display.getOverrideCompressionType());
            data.putInt("com.bosch.myspin.clientdata.KEY_COMPRESSION_SUPPORTED", this.display.getSupportedCompressionTypes());
            data.putInt("com.bosch.myspin.clientdata.KEY_PIXELENDIANESS", this.display.getPixelEndianness());
            data.putInt("com.bosch.myspin.clientdata.KEY_PIXELFORMAT", this.display.getPixelFormat());
            data.putBoolean("com.bosch.myspin.clientdata.KEY_HAS_PHONE_CALL_CAPABILITY", this.display.hasInitiatePhoneCall());
            data.putBoolean("com.bosch.myspin.clientdata.KEY_HAS_ROUTEGUIDANCE_CAPABILITY", this.display.hasNavigateTo());
            data.putBoolean("com.bosch.myspin.clientdata.KEY_HAS_POSITIONINFORMATION_CAPABILITY", this.display.hasPositionInformation());
            data.putBoolean("com.bosch.myspin.clientdata.KEY_HAS_AUDIOHANDLING_CAPABILITY", this.display.hasAudioHandling());
            data.putInt("com.bosch.myspin.clientdata.KEY_FOCUS_CONTROL_CAPABILITY", this.display.getFocusControlCapability());
            data.putBoolean("com.bosch.myspin.clientdata.KEY_REQUIRES_FOCUS_CONTROL", this.display.requiresFocusControl());
            data.putBoolean("com.bosch.myspin.clientdata.KEY_IS_TWO_WHEELER", this.display.isTwoWheeler());
            data.putBoolean("com.bosch.myspin.clientdata.KEY_IS_OTHER_VEHICLE", this.display.isOtherVehicle());
            // Push-to-talk capability is taken from hasKeyCodeOne, which matches key code 1, the
            // code that handleClientCustomDataKeyType routes to handlePushToTalk.
            data.putBoolean("com.bosch.myspin.clientdata.KEY_HAS_PTT_CAPABILITY", this.display.hasKeyCodeOne());
            data.putInt("com.bosch.myspin.clientdata.KEY_ROW_COUNT", this.display.getRowCount(screen));
            data.putInt("com.bosch.myspin.clientdata.KEY_SCREEN_ID", screen);
        }
        return data;
    }


    /*
     * ACTION IMPLEMENTATION
     */

    @Override
    public void sendFrame(int screenId, byte bitmapData[], int compression) {
        // screenId is never read, so frames for any screen are sent the same way.
        if (null != bitmapData) {
            // The packet is created in onRuntimeBegin and reused for every bitmap; a null bitmap
            // array is logged and nothing is sent. The whole array is the frame; this packet
            // carries no compression.
            final PacketBitmap bitmapPacket = this.bitmapPacket;
            bitmapPacket.setData(bitmapData, bitmapData.length);
            sendPacket(bitmapPacket);
        } else {
            Logger2.logError(LOG_CATEGORY, "MySpinStackV12x/Attempted bitmap send went wrong due to a null stream.");
        }
    }

    @Override
    public void onReset() {
        Logger2.logInfo(LOG_CATEGORY, "MySpinStackV12x/onInitPhaseBegin");
        // Sets a 2000 ms heartbeat interval, then posts message 1 to the heartbeat thread.
        setHeartbeatInterval(1000 * 2);
        this.heartbeatThread.sendEmptyMessage(1);
    }

    @Override
    public void sendAppIcon(IconData appIconInfo) {
        Logger2.logInfo(LOG_CATEGORY, "MySpinStackV12x/sendAppIcon");

        // Each icon is sent in its own new packet. Data, size, mode, label and bounds are copied
        // from the IconData, with size and bounds wrapped as 32-bit values.
        final ServerAppIconPacket serverAppIconPacket = new ServerAppIconPacket();

        serverAppIconPacket.iconData = appIconInfo.getIconData();
        serverAppIconPacket.dataSize = new UInt32Value(appIconInfo.getDataSize());
        serverAppIconPacket.mode = appIconInfo.getMode();
        serverAppIconPacket.label = new IconFormat(appIconInfo.getLabel());
        serverAppIconPacket.bounds = new UInt32Value(appIconInfo.getBounds());

        sendPacket(serverAppIconPacket);
    }

    @Override
    public ConnectionCallback getConnectionCallback() {
        // Returns the listener held by the base class, with no wrapper added here.
        return connectionListener;
    }

    @Override
    public void initiateNavigationByLocation(double longitude, double latitude, String name) {
        Logger2.logInfo(LOG_CATEGORY, "MySpinStackV12x/initiateNavigation(" + longitude + ", " + latitude + ", " + name + ")");
        // The session is read once into a local, so the null check and the capability check use
        // the same object even if onFinished clears the field meanwhile.
        final ProtocolSession display = this.display;
        // Without a session nothing is sent and nothing is logged. Without NavigateTo capability,
        // only a warning is logged.
        if (display != null) {
            if (display.hasNavigateTo()) {
                // Decimal degrees are converted to fixed-point values by DecimalConverter before
                // they are placed in the waypoint.
                final FixedPointValue fixedPointLatitude = DecimalConverter.toFixedPoint(latitude);
                final FixedPointValue fixedPointLongitude = DecimalConverter.toFixedPoint(longitude);

                final PacketNavigateTo navigateToPacket = new PacketNavigateTo();
                // A null name leaves the address field as the packet constructor set it.
                if (name != null) {
                    navigateToPacket.address = new IconFormat(name);
                }
                // Mode 1 sends a coordinate pair with an empty placemark, while
                // initiateNavigationByAddress uses mode 2 with a placemark and zeroed coordinates.
                navigateToPacket.mode = 1;
                navigateToPacket.waypoint = new Waypoint();
                navigateToPacket.waypoint.latitude = fixedPointLatitude;
                navigateToPacket.waypoint.longitude = fixedPointLongitude;

                // Every placemark text field gets an empty string, so the packet has a value in
                // each field.
                navigateToPacket.destination = new Placemark();
                navigateToPacket.destination.nameField = new IconFormat("");
                navigateToPacket.destination.addressField = new IconFormat("");
                navigateToPacket.destination.stateField = new IconFormat("");
                navigateToPacket.destination.cityField = new IconFormat("");
                navigateToPacket.destination.zipField = new IconFormat("");
                navigateToPacket.destination.countryField = new IconFormat("");
                navigateToPacket.destination.noteField = new IconFormat("");

                sendPacket(navigateToPacket);
            } else {
                Logger2.logWarning(LOG_CATEGORY, "MySpinStackV12x/Connected mySPIN client has no _NavigateTo_ capability!");
            }
        }
    }

    @Override
    public void onInitPacketReceived(Packet initPacket) {
        try {
            // In the init phase only types 69 and 61 are handled. Type 69 goes to the
            // init-settings handler here, while handlePacket sends the same type to the runtime
            // handler.
            switch (initPacket.getHeader().type) {
                case 69:
                    handleInitClientSettings((PacketClientSettingsV12x) initPacket);
                    break;
                case 61:
                    handleVoiceSupportInfo((PacketVoiceSupportInfo) initPacket);
                    break;
                default:
                    Logger2.logWarning(LOG_CATEGORY, "MySpinStackV12x/onInitPacketReceivedUnhandled packet with type [" + initPacket.getHeader().type + "] received");

            }
        } catch (Exception e) {
            // Any exception is caught and logged, including a ClassCastException when a packet's
            // class does not match its header type, so it never reaches the state machine.
            Logger2.logError(LOG_CATEGORY, "MySpinStackV12x/Exception occurred on init packet handling! ["
                    + initPacket.getHeader().type + "] received: ", e);
        }
    }

    @Override
    public void onRuntimeBegin(ProtocolSession display) {
        Logger2.logInfo(LOG_CATEGORY, "MySpinStackV12x/onRuntimeBegin - ClientData [" + display + "]");
        // checkClientData is empty for this version, so the session is accepted without
        // validation.
        checkClientData(display);
        // The display must be set before the bitmap packet is built from it and before the
        // delegate starts, so callbacks and getMySpinClientDataBundle see the new session. The time
        // packets go out last.
        this.display = display;
        // A new bitmap packet is built for each session from that session's display settings.
        // sendFrame reuses it until the next onRuntimeBegin.
        this.bitmapPacket = new PacketBitmap(display);
        if (eventDelegate != null) {
            this.eventDelegate.onRuntimeBegins();
        } else {
            Logger2.logWarning(LOG_CATEGORY, "MySpinStackV12x/onRuntimeBegin: No eventDelegate registered!");
        }
        // send UTC and local time
        sendUtcTime();
        sendLocalDateTime();
    }

    /**
     * Checks the client data; does nothing for this protocol version.
     * @param display The display to check
     */
    private static void checkClientData(ProtocolSession display) {
    }

    @Override
    public int handleKeyEvent(int action, int friendlyKeyName) {
        // only released soft keys (action 2) are mapped
        switch (friendlyKeyName) {
            // Names 1 to 3 map to themselves only on release. For example, action 2 with name 1
            // returns 1, while action 1 with name 1 falls through to 0.
            case 1:
                if (action == 2) {
                    return 1;
                }
                break;
            case 2:
                if (action == 2) {
                    return 2;
                }
                break;
            case 3:
                if (action == 2) {
                    return 3;
                }
                break;
            default:
                Logger2.logWarning(LOG_CATEGORY, "MySpinStackV12x/Not provided SoftKey [ " + friendlyKeyName + " ] received!");
        }
        // 0 is the result both for a pressed key and for an unknown name; only unknown names are
        // logged.
        return 0;
    }

    @Override
    public String getEventTypeString(int action) {
        // The action codes match handleKeyEvent: 1 is pressed, 2 is released, and anything else is
        // unknown.
        switch (action) {
            case 1:
                return "pressed";
            case 2:
                return "released";
        }
        return "unknown event type";
    }

    @Override
    public void handlePacket(Packet packet) {
        try {
            // The header type alone selects the handler and the cast. A packet whose class does
            // not match its type throws a ClassCastException, which the catch below logs.
            switch (packet.getHeader().type) {
                case 21:
                    handleSetPixelFormat((PacketSetPixelFormatV12x) packet);
                    break;
                case 31:
                    handleSoftKeyEvent((PacketSoftKeyEvent) packet);
                    break;
                case 69:
                    // At runtime, type 69 replaces the language and triggers a whitelist request,
                    // unlike the init-phase handling of the same type.
                    handleRuntimeClientSettings((PacketClientSettingsV12x) packet);
                    break;
                case 23:
                    handleOverrideCompression((PacketOverrideCompressionV12x) packet);
                    break;
                case 129:
                    handlePingAck((PacketPingAcknowledge) packet);
                    break;
                case 33:
                    handleTouchEvent((TouchEventPacket) packet);
                    break;
                case 25:
                    handleVideoStateMessage((PacketVideoState) packet);
                    break;
                case 35:
                    handleClientStateMessage((PacketClientStateV12x) packet);
                    break;
                case 37:
                    handlePositionInformation((PacketPositionInformationV12x) packet);
                    break;
                case 67:
                    handleClientCustomMessage((ClientCustomDataPacket) packet);
                    break;
                case 39:
                    handleBlockModeMessage((PacketBlockMode) packet);
                    break;
                case 73:
                    handleNavigationInfo((ClientStartAppPacket) packet);
                    break;
                case 51:
                    handlePhoneCallStatus((PacketPhoneCallStatus) packet);
                    break;
                case 71:
                    handleAppIconRequest((PacketClientRequestAppIconV12x) packet);
                    break;
                case 65:
                    handleAudioTypeRequest((PacketAudioTypeRequest) packet);
                    break;
                case 59:
                    handleIviResponse((ClientAudioPacket) packet);
                    break;
                case 55:
                    handleVehicleInfo((PacketVehicleData) packet);
                    break;
                case 61:
                    // Same handler as for type 61 in onInitPacketReceived.
                    handleVoiceSupportInfo((PacketVoiceSupportInfo) packet);
                    break;
                case 63:
                    handleVoiceSessionStatus((PacketClientVoiceSessionStatusV12x) packet);
                    break;
                default:
                    Logger2.logWarning(LOG_CATEGORY, "MySpinStackV12x/Unhandled packet with type ["
                            + packet.getHeader().type + "] received");
            }
        } catch (Exception e) {
            // Exceptions from any handler are caught here, so a failing packet is logged and does
            // not propagate to the caller.
            Logger2.logError(LOG_CATEGORY, "MySpinStackV12x/Exception occurred on packet handling! ["
                    + packet.getHeader().type + "] received: ", e);
        }
    }

    public void sendLocalDateTime() {
        // The current local time in seconds becomes the custom-data payload.
        final long localTime = getLocalTimeSeconds();
        Logger2.logInfo(LOG_CATEGORY, "MySpinStackV12x/sendLocalTime(" + localTime + ")");
        final PacketServerCustomData localTimePacket = new PacketServerCustomData();
        localTimePacket.customEnum = 2;
        localTimePacket.firstList.value = 6;

        final Int64ValueV12x timePacket = new Int64ValueV12x(localTime);
        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        final LittleEndianDataOutputStreamV12x dataOutputStream = new LittleEndianDataOutputStreamV12x(outputStream);
        // Preallocated at the encoded size. If writing fails, data is still a zero-filled array of
        // the right length, and the packet is sent with it.
        localTimePacket.data = new byte[timePacket.size()];
        try {
            // The time is written as a 64-bit little-endian value. firstList 6 marks local time
            // here, and sendUtcTime uses 4 for UTC.
            timePacket.writeTo(dataOutputStream);
            // On success, the bytes from the stream replace the preallocated array.
            localTimePacket.data = outputStream.toByteArray();
            outputStream.close();
            dataOutputStream.close();
        } catch (IOException e) {
            Logger2.logError(LOG_CATEGORY,
                    "MySpinStackV12x/error while creating DateTimeLocal information packet",
                    e);
        }
        // The length field is taken from whatever data holds at this point, so it always matches
        // the bytes that are sent.
        localTimePacket.secondList = new IconField(localTimePacket.data.length);
        sendPacket(localTimePacket);
    }

    @Override
    public void onError(int errorCode) {
        // State machine errors are only logged; nothing is disconnected or retried here.
        Logger2.logError(LOG_CATEGORY, "MySpinStackV12x/StateMachine reports an error [" + errorCode + "]");
    }

    public void sendUtcTime() {
        // Uses the same encoding and fallback as sendLocalDateTime, with UTC seconds as the value.
        final long utcTime = getUtcTimeSeconds();
        Logger2.logInfo(LOG_CATEGORY, "MySpinStackV12x/sendUtcTime(" + utcTime + ")");
        final PacketServerCustomData utcTimePacket = new PacketServerCustomData();
        utcTimePacket.customEnum = 2;
        utcTimePacket.firstList.value = 4;

        final Int64ValueV12x timePacket = new Int64ValueV12x(utcTime);
        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        final LittleEndianDataOutputStreamV12x dataOutputStream = new LittleEndianDataOutputStreamV12x(outputStream);
        utcTimePacket.data = new byte[timePacket.size()];
        try {
            timePacket.writeTo(dataOutputStream);
            utcTimePacket.data = outputStream.toByteArray();
            outputStream.close();
            dataOutputStream.close();
        } catch (IOException e) {
            Logger2.logError(LOG_CATEGORY,
                    "MySpinStackV12x/error while creating DateTime information packet",
                    e);
        }
        utcTimePacket.secondList = new IconField(utcTimePacket.data.length);
        sendPacket(utcTimePacket);
    }

    @Override
    public void sendPacket(final Packet packet) {
        // Without a transmitter thread the packet is dropped silently. The Runnable reads
        // connectionHandle when it runs, not when it is posted, so a handle set or cleared in
        // between is respected.
        if (null != this.transmitterThread) {
            this.transmitterThread.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (null != connectionHandle && null != packet) {
                            // Writes packet.getSize() bytes from the start of the serialized
                            // buffer. A null handle or null packet writes nothing.
                            connectionHandle.write(Packet.serialize(packet), 0, packet.getSize());
                        }
                    } catch (IOException e) {
                        Logger2.logWarning(LOG_CATEGORY, "MySpinStackV12x/failed to transmit a packet ", e);
                        // A write failure is treated as a lost connection: notifyDisconnect(false)
                        // is called from the transmitter thread.
                        notifyDisconnect(false);
                    }
                }
            });
        }
    }

    @Override
    public void onHeartbeatTimeout() {
        // sends the ping packet with the last set payload
        sendPacket(clearScreenPacket);
    }

    @Override
    public void sendHeartbeat(int heartbeat) {
        // only updates the ping payload, the packet is sent by onHeartbeatTimeout()
        clearScreenPacket.payload.setValue(heartbeat);
    }

    @Override
    public void requestScreen(int desiredScreen, Rect bounds) {
        // Log-only stub. This request, releaseScreen, sendOemData and sendStartStopOemData send
        // nothing in this protocol version.
        Logger2.logWarning(LOG_CATEGORY, "MySpinStackV12x/requestScreen not supported by 1.2.x protocol");
    }

    @Override
    public void releaseScreen(int screenId) {
        Logger2.logWarning(LOG_CATEGORY, "MySpinStackV12x/releaseScreen not supported by 1.2.x protocol");
    }

    @Override
    public void sendVoiceControlRequest(int voiceControl) {
        Logger2.logInfo(LOG_CATEGORY, "MySpinStackV12x/sendVoiceControlRequest(" + voiceControl + ")");
        // A new packet is built for each request and carries the given value.
        final PacketVoiceControl voicePacket = new PacketVoiceControl();
        voicePacket.value = voiceControl;
        sendPacket(voicePacket);
    }

    @Override
    public void sendAppLaunchStatus(final String appId, final LaunchResult status) {
        Logger2.logInfo(LOG_CATEGORY, "MySpinStackV12x/sendAppLaunchStatus for the app: " + appId
                + " with the status: " + status);

        final PacketServerAppStarted serverAppStarted = new PacketServerAppStarted();
        serverAppStarted.payload = new IconFormat(appId);
        // The launch result is sent as its numeric code, next to the app id as a string.
        serverAppStarted.status = status.getCode();
        sendPacket(serverAppStarted);
    }

    @Override
    public void sendOemData(int tag, byte[] data) {
        Logger2.logWarning(LOG_CATEGORY, "MySpinStackV12x/sendOemData not supported by 1.2.x protocol");
    }

    @Override
    public void sendVoiceControlResign(int voiceControl) {
        Logger2.logInfo(LOG_CATEGORY, "MySpinStackV12x/sendVoiceControlResign(" + voiceControl + ")");
        // Builds exactly the same packet as sendVoiceControlRequest, so only the value passed in
        // distinguishes the two on the wire.
        final PacketVoiceControl voicePacket = new PacketVoiceControl();
        voicePacket.value = voiceControl;
        sendPacket(voicePacket);
    }

    @Override
    public void sendVehicleDataFilter(final ArrayList<VehicleDataContainer> filter) {
        // Public entry point that only forwards to the internal sender.
        sendVehicleDataFilterInternal(filter);
    }

    @Override
    public void setPttAvailability(final boolean available) {
        Logger2.logInfo(LOG_CATEGORY, "MySpinStackV12x/setPttAvailability(" + available + ")");

        final PacketServerState pttPacket = new PacketServerState();
        // State 5 with extra 1 or 0 reports whether push-to-talk is available.
        pttPacket.state = 5;
        pttPacket.extra.setValue(available ? 1 : 0);
        sendPacket(pttPacket);
    }

    @Override
    public void initiatePhoneCall(String callNumber, String callerName) {
        Logger2.logInfo(LOG_CATEGORY, "MySpinStackV12x/initiatePhoneCall(" + callNumber + ", " + callerName + ")");
        final ProtocolSession display = this.display;
        if (display != null) {
            // As with navigation, no session means nothing is sent or logged, and a missing
            // capability means only a warning.
            if (display.hasInitiatePhoneCall()) {
                final InitiatePhoneCallPacket initiatePhoneCallPacket = new InitiatePhoneCallPacket();
                initiatePhoneCallPacket.phoneNumber = new IconFormat(callNumber);
                initiatePhoneCallPacket.callerName = new IconFormat(callerName);
                sendPacket(initiatePhoneCallPacket);
            } else {
                Logger2.logWarning(LOG_CATEGORY, "MySpinStackV12x/Connected mySPIN client has no _InitiatePhoneCall_ capability!");
            }
        }
    }

    @Override
    public void sendStartStopOemData(boolean start) {
        Logger2.logWarning(LOG_CATEGORY, "MySpinStackV12x/sendStartStopOemData not supported by 1.2.x protocol");
    }

    @Override
    public void sendWhitelist(List<AppInformation2> whitelist) {
        Logger2.logInfo(LOG_CATEGORY, "MySpinStackV12x/onWhitelistRequest");

        final AppInformationList appInfoList = new AppInformationList();
        // The header count and the entries array both come from the list size. An empty list sends
        // a packet with count 0, and entries keep the list's order.
        final int appCount = whitelist.size();
        appInfoList.header = new UInt32Value(appCount);
        appInfoList.entries = new AppInformation[appCount];
        for (int i = 0; i < appCount; i++) {
            final AppInformation2 appInfo = whitelist.get(i);
            final AppInformation subApp = new AppInformation();

            // Strings are wrapped in IconFormat, while the app id, installation status and flags
            // go into numeric fields.
            subApp.sectionOne = new IconFormat(appInfo.getIdentifierUrl());
            subApp.sectionTwo = new IconFormat(appInfo.getTitle());
            subApp.sectionFour = new IconFormat(appInfo.getIconUrl());
            subApp.sectionFive = new IconFormat(appInfo.getPackageName());

            subApp.sectionThree = new UInt32Value(appInfo.getAppId());

            subApp.versionMajor = appInfo.getInstallationStatus();

            subApp.versionMinor = appInfo.getFlags();

            // The HMI URL is sent as raw bytes in the platform default charset.
            subApp.reservedBytes = appInfo.getHmiUrl().getBytes();

            final CategoryList categoryList = new CategoryList();
            categoryList.values = appInfo.toIntArray();
            // toIntArray is called a second time for the length, so both calls must return arrays
            // of the same size for the length to match the values.
            categoryList.length = new Length(appInfo.toIntArray().length);
            subApp.sectionSix = categoryList;

            appInfoList.entries[i] = subApp;
        }

        final PacketServerAppInfoV12x serverAppInfo2 = new PacketServerAppInfoV12x();
        serverAppInfo2.payload = appInfoList;
        sendPacket(serverAppInfo2);
    }

    @Override
    public void sendAudioFocusRequest(final int requestId, int focusType, int purpose) {
        Logger2.logInfo(LOG_CATEGORY, "MySpinStackV12x/sendAudioFocusRequest: requestId: " + requestId);
        PacketServerAudio serverAudio = new PacketServerAudio();
        serverAudio.focusType = focusType;
        serverAudio.purpose = purpose;
        // An empty extra-info field of length 0 is always attached.
        serverAudio.extraInfo = new IconField(0);
        // The request id is sent as a 32-bit value; handleIviResponse reads a request id from
        // incoming audio packets.
        serverAudio.requestId = new UInt32Value(requestId);
        this.sendPacket(serverAudio);
    }

    @Override
    public void sendLauncherAppState(int launcherState) {
        Logger2.logInfo(LOG_CATEGORY, "MySpinStackV12x/sendLauncherAppState " + launcherState);
        PacketServerState state = new PacketServerState();
        state.state = 4;
        // State 4 carries the launcher state. Here extra is replaced by a new Length instead of
        // being set in place, as the other server state senders do.
        state.extra = new Length(launcherState);
        this.sendPacket(state);
    }

    @Override
    public void initiateNavigationByAddress(final Placemark3 destination, final String address) {
        Logger2.logInfo(LOG_CATEGORY, "MySpinStackV12x/initiateNavigation(" + destination + ", " + address + ")");
        final ProtocolSession display = this.display;
        if (display != null) {
            if (display.hasNavigateTo()) {
                final PacketNavigateTo navigateToPacket = new PacketNavigateTo();
                if (address != null) {
                    navigateToPacket.address = new IconFormat(address);
                }
                navigateToPacket.mode = 2;
                navigateToPacket.waypoint = new Waypoint();
                // Both coordinates are built field by field with whole part 0 and decimal part 0,
                // not through DecimalConverter.
                navigateToPacket.waypoint.longitude = new FixedPointValue();
                navigateToPacket.waypoint.longitude.decimalPart = new Int8V12x(0);
                navigateToPacket.waypoint.longitude.wholePart = new Int64ValueV12x(0L);

                navigateToPacket.waypoint.latitude = new FixedPointValue();
                navigateToPacket.waypoint.latitude.decimalPart = new Int8V12x(0);
                navigateToPacket.waypoint.latitude.wholePart = new Int64ValueV12x(0L);

                navigateToPacket.destination = new Placemark();
                // Placemark3 values are copied in getter order (name, description, phone number,
                // address, country code, city, postal code) into the fields nameField through
                // noteField. Reordering these lines changes what the receiver gets in each field.
                navigateToPacket.destination.nameField = new IconFormat(destination.getName());
                navigateToPacket.destination.addressField = new IconFormat(destination.getDescription());
                navigateToPacket.destination.stateField = new IconFormat(destination.getPhoneNumber());
                navigateToPacket.destination.cityField = new IconFormat(destination.getAddress());
                navigateToPacket.destination.zipField = new IconFormat(destination.getCountryCode());
                navigateToPacket.destination.countryField = new IconFormat(destination.getCity());
                navigateToPacket.destination.noteField = new IconFormat(destination.getPostalCode());
                sendPacket(navigateToPacket);
            } else {
                Logger2.logWarning(LOG_CATEGORY, "MySpinStackV12x/Connected mySPIN client has no _NavigateTo_ capability!");
            }
        }
    }

    @Override
    public void onFinished() {
        Logger2.logInfo(LOG_CATEGORY, "MySpinStackV12x/onRuntimeEnd");
        // Threads are stopped before the display is cleared. After this hasNavigationCapability
        // returns false and the navigation and phone call requests send nothing.
        shutdownThreads();
        this.display = null;
        // The disconnect is signalled last, after the session has been cleared.
        notifyDisconnect(false);
    }

    @Override
    public void handlePhoneCallBegins() {
        Logger2.logInfo(LOG_CATEGORY, "MySpinStackV12x/handlePhoneCallBegins");
        PacketServerState state = new PacketServerState();
        // State 1 with extra 1 marks a call in progress. handlePhoneCallEnds sends the same state
        // with extra 0.
        state.state = 1;
        state.extra.setValue(1);
        sendPacket(state);
    }

    @Override
    public void handlePhoneCallEnds() {
        Logger2.logInfo(LOG_CATEGORY, "MySpinStackV12x/handlePhoneCallEnds");
        PacketServerState state = new PacketServerState();
        state.state = 1;
        state.extra.setValue(0);
        sendPacket(state);
    }

    @Override
    public boolean hasNavigationCapability() {
        final ProtocolSession display = this.display;
        // Reads the session once, so the null check and the capability check see the same object.
        return display != null && display.hasNavigateTo();
    }

    @Override
    public void sendBluetoothInformation(String information) {
        Logger2.logDebug(LOG_CATEGORY, "MySpinStackV12x/sendBluetoothInformation(" + information + ")");
        final PacketServerCustomData originalPacket = new PacketServerCustomData();
        // customEnum 1 and firstList 1 mark this as Bluetooth information, while the time packets
        // use customEnum 2.
        originalPacket.customEnum = 1;
        originalPacket.firstList.value = 1;
        final IconFormat packet = new IconFormat(information);
        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        final LittleEndianDataOutputStreamV12x dataOutputStream = new LittleEndianDataOutputStreamV12x(outputStream);
        // Follows the same preallocate, write and replace pattern as the time packets, with the
        // string serialized as an IconFormat. If writing fails, the zero-filled array of that size
        // is sent.
        originalPacket.data = new byte[packet.getSize()];
        try {
            packet.writeTo(dataOutputStream);
            originalPacket.data = outputStream.toByteArray();
            outputStream.close();
            dataOutputStream.close();
        } catch (IOException e) {
            Logger2.logError(LOG_CATEGORY,
                    "MySpinStackV12x/error while creating bluetooth information packet",
                    e);
        }
        originalPacket.secondList = new IconField(originalPacket.data.length);
        sendPacket(originalPacket);
    }
}
