/*
 * Implements the 2.0.x protocol stack. Incoming client packets arrive through handlePacket, or
 * through onInitPacketReceived during initialization, and are dispatched by numeric type to
 * private handlers. Those handlers turn each packet into calls on eventDelegate or its
 * VehicleDataManager. Outgoing requests such as navigation, phone calls, audio focus, app lists,
 * OEM data, screen requests and frames are built here as packets and passed to sendPacketInternal,
 * which posts the write to transmitterThread and, in the synchronous variant, waits for it. The
 * client data in display is set in onRuntimeBegin, read by many handlers and senders, and cleared
 * in onFinished; per-screen BitmapSenders, reusable touch buffers and a shared ping packet are the
 * other state kept across calls.
 */
package com.bosch.myspin.keyboardlib;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.KeyEvent;

import com.bosch.myspin.serversdk.compression.CompressionManager;
import com.bosch.myspin.serversdk.focuscontrol.MySpinFocusControlEvent;
import com.bosch.myspin.serversdk.vehicledata.VehicleDataContainer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * mySPIN stack for protocol version 2.0.x.
 */
public class MySpinStackV20x extends StackBase<ClientDataV20x> implements StateMachineBase.StateListener<KeyboardPacket, ClientDataV20x> {

    private static final Logger2.LogCategory logCategory = Logger2.LogCategory.MySpinProtocol;

    /**
     * A single ping packet is shared by every instance because the field is static. sendHeartbeat
     * only writes its sequence number and onHeartbeatTimeout sends it, so each ping carries
     * whatever number was stored last.
     */
    private static final PacketPingV20x pingPacket = new PacketPingV20x();
    /**
     * Reused for every pixel format request. Its status is set to 1 once in the static
     * initializer, so each reply carries the same status whatever format the client asked for.
     */
    private static final PacketPixelFormatAckV20x pixelFormatAckPacket = new PacketPixelFormatAckV20x();
    private static final PacketFrameSizeAckV20x frameSizeAckPacket = new PacketFrameSizeAckV20x();

    /**
     * Maps a screen id to the sender that carries that screen's frame data. Screen 0 is added in
     * onRuntimeBegin, ids above 0 are added in handleAppWindowEvent, and sendFrame reads from the
     * map.
     */
    private final SparseArray<BitmapSender> bitmapSenders = new SparseArray<>();

    /**
     * Four parallel buffers of ten slots, one slot per touch point, reused for every touch packet.
     * handleTouchPoints fills the first n slots and passes n along, so slots beyond n keep values
     * from earlier packets.
     */
    private final int[] touchUniqueIds = new int[10];
    private final int[] touchXCoords = new int[10];
    private final int[] touchYCoords = new int[10];
    private final int[] touchTypes = new int[10];

    /**
     * Holds the client's language setting. It is null until a client settings packet arrives,
     * either in the init phase or at runtime.
     */
    private String language;

    static {
        // Runs once when the class loads, so the shared acknowledgement packets carry status 1
        // before any instance can send them.
        pixelFormatAckPacket.status = 1;
        frameSizeAckPacket.status = 1;
    }

    /**
     * Creates new {@link MySpinStackV20x} object for the given parameters.
     *
     * @param stackListener     A {@link HandshakeStack.HandshakeListener} passed to the base stack.
     * @param protocolVersion   A {@link ProtocolHeader} version info used for this stack. Must be a 2.0.x version.
     * @param connectionHandler A {@link ConnectionHandler} connected for this stack.
     */
    public MySpinStackV20x(final HandshakeStack.HandshakeListener stackListener, ProtocolHeader protocolVersion, final ConnectionHandler connectionHandler) {
        super(stackListener, protocolVersion);
        // Accepts only version codes from 200 through 209. For example 205 passes, while 199, 210
        // or a null header throw before any state machine or controller is built.
        if ((protocolVersion == null) || (protocolVersion.getVersionCode() < 200) || (protocolVersion.getVersionCode() >= 210)) {
            throw new IllegalArgumentException("This stack supports only 2.0.x protocol version!");
        }
        language = null;
        try {
            // The state machine reports back to this object, which is its StateListener, so packet
            // handling and lifecycle callbacks arrive through the methods below.
            connectionState = new MySpinStateMachineV20x(this);
            // Server state packets produced by app transitions are routed through this stack's own
            // sendPacket, so they share the transmitter queue with all other outgoing packets.
            AbstractAppTransitionHandler.TransitionSender<PacketServerStateV20x> transitionSender = new AbstractAppTransitionHandler.TransitionSender<PacketServerStateV20x>() {
                @Override
                public void send(PacketServerStateV20x serverStatePacket) {
                    MySpinStackV20x.this.sendPacket(serverStatePacket);
                }
            };
            protocolController = new ProtocolController(transitionSender);
            this.connectionHandler = connectionHandler;
            // Hands the state machine and heartBeat to the connection handler. A
            // ConnectionException2 thrown in this block is only logged, and the constructor
            // continues.
            this.connectionHandler.register((StateMachineControl) connectionState, heartBeat);
        } catch (ConnectionException2 ex) {
            Logger2.logError(logCategory, "MySpinStackV20x/Can't construct MySpinStackV20x", ex);
        }
        // Links the controller back to this stack once both exist.
        protocolController.setStack(this);
    }

    @Override
    public Bundle getMySpinClientDataBundle(int id) {
        // Starts from the base class bundle and adds the client's details only when client data is
        // present. Before onRuntimeBegin or after onFinished, display is null and only the base
        // entries are returned.
        Bundle connectionParameters = super.getMySpinClientDataBundle(id);
        // Client data support
        final ClientDataV20x mySpinClientData = display;
        if (mySpinClientData != null) {
            connectionParameters.putString("com.bosch.myspin.clientdata.KEY_NAME", mySpinClientData.getName());
            connectionParameters.putInt("com.bosch.myspin.clientdata.KEY_PROTOCOL_VERSION_MAJOR", display.getMajor());
            connectionParameters.putInt("com.bosch.myspin.clientdata.KEY_PROTOCOL_VERSION_MINOR", display.getMinor());
            connectionParameters.putInt("com.bosch.myspin.clientdata.KEY_PROTOCOL_VERSION_REVISION", display.getBuild());
            // The screen values come from display.getScreen(id), so id must name a screen known to
            // the client data.
            connectionParameters.putInt("com.bosch.myspin.clientdata.KEY_SCREEN_WIDTH", display.getScreen(id).getWidth());
            connectionParameters.putInt("com.bosch.myspin.clientdata.KEY_SCREEN_HEIGHT", display.getScreen(id).getHeight());
            connectionParameters.putInt("com.bosch.myspin.clientdata.KEY_PHYSICAL_WIDTH", display.getScreen(id).getPhysicalWidth());
            connectionParameters.putInt("com.bosch.myspin.clientdata.KEY_PHYSICAL_HEIGHT", display.getScreen(id).getPhysicalHeight());
            connectionParameters.putInt("com.bosch.myspin.clientdata.KEY_COMPRESSION_OVERRIDE", display.getOverrideCompressionType());
            connectionParameters.putInt("com.bosch.myspin.clientdata.KEY_COMPRESSION_SUPPORTED", display.getSupportedCompressionTypes());
            connectionParameters.putInt("com.bosch.myspin.clientdata.KEY_PIXELENDIANESS", display.getPixelEndianness());
            connectionParameters.putInt("com.bosch.myspin.clientdata.KEY_PIXELFORMAT", display.getPixelFormat());
            connectionParameters.putBoolean("com.bosch.myspin.clientdata.KEY_HAS_PHONE_CALL_CAPABILITY", display.canInitiatePhoneCall());
            connectionParameters.putBoolean("com.bosch.myspin.clientdata.KEY_HAS_ROUTEGUIDANCE_CAPABILITY", display.canNavigateTo());
            connectionParameters.putBoolean("com.bosch.myspin.clientdata.KEY_HAS_POSITIONINFORMATION_CAPABILITY", display.hasPositionInformation());
            connectionParameters.putBoolean("com.bosch.myspin.clientdata.KEY_HAS_AUDIOHANDLING_CAPABILITY", display.hasAudioHandling());
            connectionParameters.putInt("com.bosch.myspin.clientdata.KEY_FOCUS_CONTROL_CAPABILITY", display.getFocusControlCapability());
            connectionParameters.putBoolean("com.bosch.myspin.clientdata.KEY_REQUIRES_FOCUS_CONTROL", display.requiresFocusControl());
            connectionParameters.putBoolean("com.bosch.myspin.clientdata.KEY_IS_TWO_WHEELER", display.isTwoWheeler());
            connectionParameters.putBoolean("com.bosch.myspin.clientdata.KEY_IS_OTHER_VEHICLE", display.isOtherVehicle());
            connectionParameters.putBoolean("com.bosch.myspin.clientdata.KEY_HAS_PTT_CAPABILITY", display.hasPttCapability());
            connectionParameters.putBoolean("com.bosch.myspin.clientdata.KEY_HAS_OEM_DATA_CAPABILITY", display.hasOemDataCapability());
            connectionParameters.putBoolean("com.bosch.myspin.clientdata.KEY_HAS_DYNAMIC_FRAME_SIZE_CAPABILITY", display.hasDynamicFrameSizeCapability());
            connectionParameters.putInt("com.bosch.myspin.clientdata.KEY_ROW_COUNT", display.getRowCount(id));
            // The requested id is stored too, so a reader of the bundle can tell which screen the
            // values describe.
            connectionParameters.putInt("com.bosch.myspin.clientdata.KEY_SCREEN_ID", id);
        }
        return connectionParameters;
    }

    @Override
    public void onRuntimeBegin(ClientDataV20x data) {
        Logger2.logInfo(logCategory, "MySpinStackV20x/onRuntimeBegin - ClientData [" + data + "]");
        // display is set before createScreenBuffer(0) because each BitmapSender is built from the
        // current display. This creates the sender for the main screen, id 0, which sendFrame
        // later looks up.
        applyClientData(data);
        display = data;
        createScreenBuffer(0);
        if (eventDelegate != null) {
            eventDelegate.onRuntimeBegins();
        } else {
            Logger2.logWarning(logCategory, "MySpinStackV20x/onRuntimeBegin: No eventDelegate registered!");
        }
        // The UTC time is sent first and then the local time, each as a custom data packet, once
        // per runtime start.
        sendUtcTime();
        sendLocalTime();
    }

    @Override
    public void handlePacket(KeyboardPacket packet) {
        // Dispatches on the numeric packet type and casts to the matching packet class. Any
        // exception from a cast or a handler is caught and logged, so one bad packet does not
        // escape to the caller.
        try {
            switch (packet.getHeader().type) {
                case 21:
                    handleSetPixelFormat((PacketSetPixelFormat) packet);
                    break;
                case 23:
                    handleOverrideCompression((OverrideCompression) packet);
                    break;
                case 25:
                    handleLayerVisibility((PacketVideoStateV20x) packet);
                    break;
                case 31:
                    handleSoftKeyEvent((PacketSoftKeyEventV20x) packet);
                    break;
                case 33:
                    handleTouchPoints((PacketTouchEvent) packet);
                    break;
                case 35:
                    handleClientState((PacketClientStateV20x) packet);
                    break;
                case 37:
                    handlePositionInformation((PacketPositionInformationV20x) packet);
                    break;
                case 51:
                    handlePhoneCallStatus((PacketPhoneCallStatusV20x) packet);
                    break;
                case 55:
                    handleVehicleInfo((PacketVehicleDataV20x) packet);
                    break;
                case 59:
                    handleIviResponse((PacketClientAudioV20x) packet);
                    break;
                case 61:
                    handleVoiceSupportInfo((PacketVoiceSupportInfoV20x) packet);
                    break;
                case 63:
                    handleVoiceSessionStatus((PacketClientVoiceSessionStatus) packet);
                    break;
                case 65:
                    handleAudioTypeRequest((PacketAudioTypeResponseV20x) packet);
                    break;
                case 67:
                    handleCustomMessage((PacketClientCustomDataV20x) packet);
                    break;
                case 69:
                    handleRuntimeClientSettingsMessage((PacketClientSettings) packet);
                    break;
                case 71:
                    handleAppIconRequest((PacketClientRequestAppIcon) packet);
                    break;
                case 73:
                    handleAppWindowEvent((PacketClientStartApp) packet);
                    break;
                case 129:
                    handlePingAck((PingAcknowledgePacket) packet);
                    break;
                case 161:
                    handleOemDataResponse((PacketOemData) packet);
                    break;
                case 162:
                    handleRequestMessage((PacketRequest) packet);
                    break;
                case 165:
                    handleScreenResponse((PacketScreenResponseV20x) packet);
                    break;
                // Types without a case are logged and otherwise ignored.
                default:
                    Logger2.logWarning(logCategory, "MySpinStackV20x/Unhandled packet with type [" + packet.getHeader().type + "] received");
                    break;
            }
        } catch (Exception e) {
            Logger2.logError(logCategory, "MySpinStackV20x/Exception occurred on packet handling! [" + packet.getHeader().type + "] received: ", e);
        }
    }

    @Override
    public void onInitPacketReceived(KeyboardPacket packet) {
        // During the init phase only client settings (69) and voice support info (61) are handled.
        // Type 69 goes to handleInitClientSettings here but to handleRuntimeClientSettingsMessage
        // once the runtime has begun.
        try {
            switch (packet.getHeader().type) {
                case 69:
                    handleInitClientSettings((PacketClientSettings) packet);
                    break;
                case 61:
                    handleVoiceSupportInfo((PacketVoiceSupportInfoV20x) packet);
                    break;
                default:
                    Logger2.logWarning(logCategory, "MySpinStackV20x/onInitPacketReceivedUnhandled packet with type [" + packet.getHeader().type + "] received");
                    break;
            }
        } catch (Exception e) {
            Logger2.logError(logCategory, "MySpinStackV20x/Exception occurred on init packet handling! [" + packet.getHeader().type + "] received: ", e);
        }
    }

    /**
     * Chooses by custom data event type: 1 carries a string payload and 5 a key code. Types 2, 3,
     * 4 and any other value are logged and dropped.
     */
    private void handleCustomMessage(final PacketClientCustomDataV20x packet) {
        switch (packet.eventType) {
            case 1:
                handleCustomDataString(packet);
                break;
            case 2:
                Logger2.logWarning(logCategory, "MySpinStackV20x/handleClientCustomMessage, Unhandled CustomDataEvent.Int " + packet.eventType);
                break;
            case 3:
                Logger2.logWarning(logCategory, "MySpinStackV20x/handleClientCustomMessage, Unhandled CustomDataEvent.Raw " + packet.eventType);
                break;
            case 4:
                Logger2.logWarning(logCategory, "MySpinStackV20x/handleClientCustomMessage, Unhandled CustomDataEvent.Can " + packet.eventType);
                break;
            case 5:
                handleCustomDataKeyType(packet);
                break;
            default:
                Logger2.logWarning(logCategory, "MySpinStackV20x/handleClientCustomMessage. Unhandled CustomDataEvent " + packet.eventType);
                break;
        }
    }

    /**
     * Handles the change of state of the mySPIN client
     */
    private void handleClientState(final PacketClientStateV20x packet) {
        Logger2.logInfo(logCategory, "MySpinStackV20x/handleClientStateMessage");
        VehicleDataManager vehicleDataManager = eventDelegate.getVehicleDataManager();
        boolean execution;
        // State 1 reports the driving state: a value of 0 gives sendMovingState(true), and any
        // other value, such as 3, gives false. State 2 reports night mode, true for any value
        // above 0. Nothing is sent when there is no VehicleDataManager.
        switch (packet.state) {
            case 1:
                execution = packet.value.getValue() == 0;
                if (vehicleDataManager != null) {
                    vehicleDataManager.sendMovingState(execution);
                }
                break;
            case 2:
                execution = packet.value.getValue() > 0;
                if (vehicleDataManager != null) {
                    vehicleDataManager.sendNightMode(execution);
                }
                break;
            case 4:
                Logger2.logWarning(logCategory, "MySpinStackV20x/can't handle IsVisible");
                break;
            case 5:
                Logger2.logWarning(logCategory, "MySpinStackV20x/can't handle NeedA2DP");
                break;
            case 3:
                Logger2.logWarning(logCategory, "MySpinStackV20x/can't handle FrameRequestsSuspended");
                break;
            default:
                Logger2.logWarning(logCategory, "MySpinStackV20x/can't handle a client state packet: " + packet);
        }
    }

    private void handleCustomDataKeyType(final PacketClientCustomDataV20x packet) {
        final KeyCodeValue keyCode = new KeyCodeValue();
        final UInt32 timestamp = new UInt32();
        boolean hasTimestamp = false;

        // The payload is read as a key code followed by a timestamp. Read errors are caught inside
        // the two helpers, and the nested try-with-resources closes the reader before the stream.
        try (final ByteArrayInputStream inputStream = new ByteArrayInputStream(packet.data)) {
            try (final PacketDataReader reader = new PacketDataReader(inputStream)) {
                readKeycode(keyCode, reader);
                // If reading the timestamp fails, readTimestamp returns false and the event is
                // dispatched without a timestamp.
                hasTimestamp = readTimestamp(timestamp, reader);
            }
        } catch (IOException exception) {
            Logger2.logError(logCategory, "MySpinStackV20x/handleClientCustomDataKeyType: Problem while closing the stream", exception);
        }

        // Key codes 12 through 33 are forwarded as focus control events and key code 1 as push to
        // talk. In both cases the packet's dataKey value is passed on as the action; for example
        // key code 21 with dataKey 1 becomes a press of key 1000.
        if (keyCode.value >= 12 && keyCode.value <= 33) {
            // Focus control application
            handleFocusControlEvent(keyCode, packet.dataKey.value, hasTimestamp, timestamp);
        } else if (keyCode.value == 1) {
            // Push To Talk Button
            handlePushToTalk(packet.dataKey.value);
        } else {
            Logger2.logWarning(logCategory, "MySpinStackV20x/handleClientCustomDataKeyType: Unhandled ClientCustomData packet with ClientCustomDataKeyCode: " + keyCode.value);
        }
    }

    /**
     * A read failure is only logged and leaves keyCode with the value it held before the call.
     */
    private void readKeycode(KeyCodeValue keyCode, final PacketDataReader reader) {
        try {
            keyCode.readFrom(reader);
        } catch (IOException e) {
            Logger2.logError(logCategory, "MySpinStackV20x/readKeycode: Couldn't parse byte array to int!", e);
        }
    }

    /**
     * Returns true only when the timestamp was read without an IOException. The caller uses this
     * to pick the event constructor with or without a timestamp.
     */
    private boolean readTimestamp(UInt32 timestamp, final PacketDataReader reader) {
        try {
            timestamp.readFrom(reader);
        } catch (IOException e) {
            Logger2.logError(logCategory, "MySpinStackV20x/readTimestamp: Couldn't parse timestamp", e);
            return false;
        }
        return true;
    }

    /**
     * Maps the client's action and key code to Android KeyEvent values or to custom codes above
     * 999. It always dispatches exactly one focus control event, even when a value was unknown and
     * mapped to -1.
     */
    private void handleFocusControlEvent(final KeyCodeValue keyCode, final short action, final boolean hasTimestamp, final UInt32 timestamp) {
        int mappedAction;
        int mappedKeyCode;

        // Actions 1 and 2 map to the Android press and release actions, and 3, 4 and 6 map to the
        // custom codes 1010, 1011 and 2000. Action 5 and any other value fall to -1.
        switch (action) {
            case 1:
                mappedAction = KeyEvent.ACTION_DOWN;
                Logger2.logInfo(logCategory, "MySpinStackV20x/handleFocusControlEvent: action: Press");
                break;
            case 2:
                mappedAction = KeyEvent.ACTION_UP;
                Logger2.logInfo(logCategory, "MySpinStackV20x/handleFocusControlEvent: action: Release");
                break;
            case 3:
                mappedAction = 1010;
                Logger2.logInfo(logCategory, "MySpinStackV20x/handleFocusControlEvent: action: LongPress");
                break;
            case 4:
                mappedAction = 1011;
                Logger2.logInfo(logCategory, "MySpinStackV20x/handleFocusControlEvent: action: Click");
                break;
            case 6:
                mappedAction = 2000;
                Logger2.logInfo(logCategory, "MySpinStackV20x/handleFocusControlEvent: action: Abort");
                break;
            default:
                mappedAction = -1;
                Logger2.logWarning(logCategory, "MySpinStackV20x/handleFocusControlEvent: Unhandled action: " + action);
                break;
        }

        // When the client data asks for D-pad key codes, the direction keys 30 to 33 map to
        // Android KEYCODE_DPAD values. Otherwise they map to the custom codes 1002 or 1003.
        final boolean mirrored = display.usesDpadKeyCodes();

        // For example key 20, a clockwise knob tick, becomes 1001 and key 21 becomes 1000. Key 12
        // becomes KEYCODE_ENTER and key 14 becomes KEYCODE_BACK.
        switch (keyCode.value) {
            case 12:
                mappedKeyCode = KeyEvent.KEYCODE_ENTER;
                Logger2.logInfo(logCategory, "MySpinStackV20x/handleFocusControlEvent: keyCode: Ok");
                break;
            case 14:
                mappedKeyCode = KeyEvent.KEYCODE_BACK;
                Logger2.logInfo(logCategory, "MySpinStackV20x/handleFocusControlEvent: keyCode: Back");
                break;
            case 20:
                mappedKeyCode = 1001;
                Logger2.logInfo(logCategory, "MySpinStackV20x/handleFocusControlEvent: keyCode: KnobTickCW");
                break;
            case 21:
                mappedKeyCode = 1000;
                Logger2.logInfo(logCategory, "MySpinStackV20x/handleFocusControlEvent: keyCode: KnobTickCCW");
                break;
            case 30:
                if(mirrored) {
                    mappedKeyCode = KeyEvent.KEYCODE_DPAD_UP;
                } else {
                    mappedKeyCode = 1002;
                }
                Logger2.logInfo(logCategory, "MySpinStackV20x/handleFocusControlEvent: keyCode: DPadUp");
                break;
            case 31:
                if(mirrored) {
                    mappedKeyCode = KeyEvent.KEYCODE_DPAD_DOWN;
                } else {
                    mappedKeyCode = 1003;
                }
                Logger2.logInfo(logCategory, "MySpinStackV20x/handleFocusControlEvent: keyCode: DPadDown");
                break;
            case 32:
                if(mirrored) {
                    mappedKeyCode = KeyEvent.KEYCODE_DPAD_LEFT;
                } else {
                    mappedKeyCode = 1002;
                }
                Logger2.logInfo(logCategory, "MySpinStackV20x/handleFocusControlEvent: keyCode: DPadLeft");
                break;
            case 33:
                if(mirrored) {
                    mappedKeyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
                } else {
                    mappedKeyCode = 1003;
                }
                Logger2.logInfo(logCategory, "MySpinStackV20x/handleFocusControlEvent: keyCode: DPadRight");
                break;
            default:
                mappedKeyCode = -1;
                Logger2.logWarning(logCategory, "MySpinStackV20x/handleFocusControlEvent: Unhandled keyCode: " + keyCode.value);
                break;
        }

        // With a timestamp, the value from the client becomes the event time. Without one, the
        // two-argument constructor is used.
        if (hasTimestamp) {
            final int timestampInt = timestamp.getValue();
            Logger2.logInfo(logCategory, "MySpinStackV20x/handleFocusControlEvent: timestamp from IVI = " + timestampInt);
            eventDelegate.onFocusControlEvent(new MySpinFocusControlEvent(mappedAction, mappedKeyCode, timestampInt));
        } else {
            Logger2.logInfo(logCategory, "MySpinStackV20x/handleFocusControlEvent: no timestamp provided, will be generated");
            eventDelegate.onFocusControlEvent(new MySpinFocusControlEvent(mappedAction, mappedKeyCode));
        }
    }

    /**
     * Only action 4 triggers a push to talk request. Any other action, such as 1 for a press, is
     * logged and ignored.
     */
    private void handlePushToTalk(short action) {
        if (action == 4) {
            eventDelegate.onPttRequest();
        } else {
            Logger2.logWarning(logCategory, "MySpinStackV20x/handlePushToTalk: Found Push To Talk Event which was not sent as ClientCustomDataKeyType.Click but as: " + action);
        }
    }

    private void handleCustomDataString(final PacketClientCustomDataV20x packet) {
        // The payload is decoded as an encoded string. If reading fails, the error is logged and
        // value is used as it stands.
        final EncodedStringV20x value = new EncodedStringV20x();
        try (final ByteArrayInputStream inputStream = new ByteArrayInputStream(packet.data)) {
            try (final PacketDataReader reader = new PacketDataReader(inputStream)) {
                value.read(reader);
            }
        } catch (IOException exception) {
            Logger2.logError(logCategory, "MySpinStackV20x/handleClientCustomDataStringType: Couldn't read byte array to string!", exception);
        }
        final String arg = value.getString();
        // dataKey gives the string its meaning. Key 1 goes to the delegate as the endpoint MAC
        // address and returns without touching extras. Keys 2 to 7 store the string under an
        // extras key, and every case other than 1, including unknown keys, ends with sendExtras.
        switch (packet.dataKey.value) {
            case 1:
                eventDelegate.onEndpointMacAddress(arg);
                Logger2.logInfo(logCategory, "MySpinStackV20x/handleClientCustomDataStringType, BTMACAddress: " + arg);
                return;
            case 2:
                extras.putString("com.bosch.myspin.EXTRA_IVI_MAINMICRO_VERSION", arg);
                Logger2.logInfo(logCategory, "MySpinStackV20x/handleClientCustomDataStringType, MainMicroVersion: " + arg);
                break;
            case 3:
                extras.putString("com.bosch.myspin.EXTRA_IVI_SUBMICRO_VERSION", arg);
                Logger2.logInfo(logCategory, "MySpinStackV20x/handleClientCustomDataStringType, SubMicroVersion: " + arg);
                break;
            case 4:
                extras.putString("com.bosch.myspin.EXTRA_IVI_CANSIGNAL_VERSION", arg);
                Logger2.logInfo(logCategory, "MySpinStackV20x/handleClientCustomDataStringType, CanSignalVersion: " + arg);
                break;
            case 5:
                extras.putString("com.bosch.myspin.EXTRA_IVI_INFOTAINMENT_NAME", arg);
                Logger2.logInfo(logCategory, "MySpinStackV20x/handleClientCustomDataStringType, InfotainmentName: " + arg);
                break;
            case 6:
                extras.putString("com.bosch.myspin.EXTRA_IVI_FIRMWARE_VERSION_E", arg);
                // Only the log line uses the raw payload, decoded with the platform charset and
                // cut to dataLength characters; the stored extra is the decoded string arg. If
                // dataLength exceeds the decoded length, substring throws, and handlePacket
                // catches and logs it before sendExtras runs.
                String customMessage = new String(packet.data);
                customMessage = customMessage.substring(0, packet.dataLength.value);
                Logger2.logInfo(logCategory, "MySpinStackV20x/handleClientCustomDataStringType, IVIFirmwareVersionE: " + customMessage);
                break;
            case 7:
                extras.putString("com.bosch.myspin.EXTRA_IVI_FIRMWARE_VERSION_F", arg);
                Logger2.logInfo(logCategory, "MySpinStackV20x/handleClientCustomDataStringType, IVIFirmwareVersionF: " + arg);
                break;
            default:
                Logger2.logInfo(logCategory, "MySpinStackV20x/handleClientCustomDataStringType, Unknown custom message: " + arg);
                break;
        }
        sendExtras();
    }

    /**
     * Handles a request packet from the client; only the OEM data request is processed.
     */
    private void handleRequestMessage(final PacketRequest packet) {
        // Status 6 is the only request value acted on. It is the same value sendStartStopOemData
        // sends when the app can receive OEM data.
        if (packet.status != 6) {
            Logger2.logWarning(logCategory, "MySpinStackV20x/handleRequestMessage with type=" + packet.status + " dropped");
            return;
        }
        eventDelegate.onIviStartOemData();
    }

    /**
     * Handles the request message from the client for the desired audio type
     */
    private void handleAudioTypeRequest(final PacketAudioTypeResponseV20x packet) {
        Logger2.logInfo(logCategory, "MySpinStackV20x/requestAudioType");
        final AudioType audioType = AudioType.fromValue(packet.audioType);
        eventDelegate.onAudioTypeChanged(audioType);
    }

    /**
     * Handles the response message from the client on some of its requests
     */
    private void handleIviResponse(final PacketClientAudioV20x packet) {
        final int requestId = packet.requestId.getValue();
        final AudioStatus audioStatus = AudioStatus.fromCode(packet.audioStatus);
        final DesiredAudioState desiredAudioState = DesiredAudioState.fromCode(packet.desiredAudioState);
        Logger2.logInfo(logCategory, "MySpinStackV20x/onResponseFromIVI(" + requestId + ", " + audioStatus + ", " + desiredAudioState + ")");
        eventDelegate.onResponseFromIvi(requestId, audioStatus, desiredAudioState);
    }

    private void handleTouchPoints(final PacketTouchEvent packet) {
        if (eventDelegate != null) {
            // The number of points used is the smallest of three values: the count the packet
            // declares, the ten buffer slots, and the touches actually parsed. For example a
            // declared count of 12 with 12 parsed touches gives 10.
            final int numberPackets = Math.min(packet.position.count.getUnsignedValue(),
                    Math.min(touchTypes.length, packet.position.touches.length));
            for (int index = 0; index < numberPackets; index++) {
                final Touch tp = packet.position.touches[index];
                touchUniqueIds[index] = tp.uniqueId.getValue();
                touchXCoords[index] = tp.x.unsignedValue();
                touchYCoords[index] = tp.y.unsignedValue();
                // The client's touch types start at 1 and are shifted to start at 0, so type 1
                // becomes action 0 (down).
                touchTypes[index] = tp.type - 1;
            }
            // The shared buffers and the clamped count are passed together, so a receiver must
            // read only the first numberPackets entries. The packet's pointerY value is the last
            // argument.
            eventDelegate.onTouchEvent(touchTypes, touchXCoords, touchYCoords, touchUniqueIds, numberPackets, packet.pointerY.value);
        }
    }

    private void handleVehicleInfo(final PacketVehicleDataV20x packet) {
        final VehicleDataManager vehicleDataManager = eventDelegate.getVehicleDataManager();
        if (vehicleDataManager != null) {
            // The signed int key is widened to an unsigned long by masking, so a raw value of -1
            // becomes 4294967295 instead of a negative id.
            vehicleDataManager.onVehicleDataUpdate(packet.dataKey.getValue() & 0xFFFFFFFFL, packet.dataValue.getString());
        }
    }

    /**
     * Handles the status message about the voice session from the client
     */
    private void handleVoiceSessionStatus(final PacketClientVoiceSessionStatus packet) {
        Logger2.logInfo(logCategory, "MySpinStackV20x/handleVoiceSessionStatus VoiceControl status: " + packet.sessionStatus + " Constraints: " + packet.voiceStatus);
        eventDelegate.onVoiceSessionStatus(packet.sessionStatus, packet.voiceStatus);
    }

    /**
     * Handles the voice support info from the client
     */
    private void handleVoiceSupportInfo(final PacketVoiceSupportInfoV20x packet) {
        // Reached from both the init and the runtime dispatch, so the delegate can receive voice
        // support info before onRuntimeBegin.
        Logger2.logInfo(logCategory, "MySpinStackV20x/handleVoiceSupportInfo info: " + packet.info + " Constraints: " + packet.constraints);
        eventDelegate.onVoiceSupportInfo(packet.info, packet.constraints);
    }

    /**
     * Handles setup of the pixel format to be used to transmit bitmap data to the client
     */
    private void handleSetPixelFormat(final PacketSetPixelFormat packet) {
        // The requested format is only logged. The shared acknowledgement with status 1 is sent
        // for any request.
        Logger2.logInfo(logCategory, "MySpinStackV20x/handleSetPixelFormat is not handled yet. Format: " + packet.redBits);
        sendPacket(pixelFormatAckPacket);
    }

    /**
     * Handle override compression command from the mySPIN client.
     *
     * @param packet The packet container.
     */
    private void handleOverrideCompression(final OverrideCompression packet) {
        Logger2.logInfo(logCategory, "MySpinStackV20x/handleOverrideCompression use type: "
                + ClientDataV20x.compressionTypeToString(packet.compressionType) + "is not handled yet.");
        // The override is stored in the client data before the delegate is told, so later reads in
        // getMySpinClientDataBundle and handleAppIconRequest see the new type. The acknowledgement
        // is sent even when no delegate is registered.
        display.setOverrideCompressionType(packet.compressionType);
        if (eventDelegate != null) {
            eventDelegate.onCompressionChanged(packet.compressionType);
        } else {
            Logger2.logError(logCategory, "MySpinStackV20x/handleOverrideCompression: cant handle compression, event delegate is null");
        }
        sendAck();
    }

    private void handlePhoneCallStatus(final PacketPhoneCallStatusV20x packet) {
        Logger2.logInfo(logCategory, "MySpinStackV20x/handlePhoneCallStatusMessage");
        eventDelegate.onPhoneCallStatusChanged(packet.callState);
    }

    /**
     * Compares the acknowledged ping sequence number with the last one sent.
     */
    private void handlePingAck(final PingAcknowledgePacket packet) {
        final int sequenceNumber = packet.payload.getValue();
        // The expected number is one less than the current heartbeat counter, and a mismatch is
        // only logged. For example, with the counter at 5 and an ack of 3, the log shows a
        // difference of 1.
        final int expected = heartbeatCounter.get() - 1;
        if (sequenceNumber != expected) {
            Logger2.logInfo(logCategory, "MySpinStackV20x/Received ping ack does not conform with sent one! timeDiff [" + (expected - sequenceNumber) + "]");
        }
    }

    private void handlePositionInformation(final PacketPositionInformationV20x packet) {
        Logger2.logInfo(logCategory, "MySpinStackV20x/handlePositionInformationMessage");
        final VehicleDataManager vehicleDataManager = eventDelegate.getVehicleDataManager();
        if (vehicleDataManager != null) {
            // The NMEA text is forwarded as a string only when a VehicleDataManager exists.
            vehicleDataManager.sendNmeaData(packet.nmeaData.getString());
        }
    }

    /**
     * Method handles those packets which represents sent/pressed soft keys on the mySPIN client.
     * @param softKeyPacket A {@link PacketSoftKeyEventV20x} object.
     */
    private void handleSoftKeyEvent(final PacketSoftKeyEventV20x softKeyPacket) {
        Logger2.logInfo(logCategory, "MySpinStackV20x/handleSoftKeyEvent");
        if (eventDelegate != null) {
            eventDelegate.onKeyEvent(softKeyPacket.key, softKeyPacket.eventType);
        }
    }

    private void handleAppWindowEvent(final PacketClientStartApp packet) {
        // The package name, window frame, display options and screen id all come from the packet.
        // The frame is copied side by side from the packet's rectangle.
        final String packageName = packet.nameBlock.getString();
        final RectangleV20x descriptionBlock = packet.descriptionBlock;
        Rect frame = new Rect(descriptionBlock.left.value, descriptionBlock.top.value,
                descriptionBlock.right.value, descriptionBlock.bottom.value
        );
        final DisplayOptions options = messageQueue.createOptions(toStringMap(packet.bannerBlock));
        final int id = packet.versionBlock.value;
        // A screen id above 0 names an additional screen. Its rectangle is stored in the client
        // data and a BitmapSender is created for it before the launch is queued, so frames can be
        // sent for that id. Id 0 keeps the main screen sender made in onRuntimeBegin.
        if (id > 0) {
            display.setScreenRect(id, packet.descriptionBlock);
            createScreenBuffer(id);
        }
        // The launch is only added as pending on the delegate; this method does not start the app
        // itself.
        eventDelegate.addPendingDirectAppStart(new AppLaunchConfig(packageName, frame, options, packet.versionBlock.value));
    }

    private void handleInitClientSettings(final PacketClientSettings packet) {
        // At init the payload is stored in Arrays.toString form, a bracketed list of byte values.
        // It is only logged; no whitelist request is made here.
        language = Arrays.toString(packet.payload);
        Logger2.logInfo(logCategory, "MySpinStackV20x/handleInitClientSettingsMessage with language = " + language);
    }

    private void handleRuntimeClientSettingsMessage(final PacketClientSettings packet) {
        Logger2.logInfo(logCategory, "MySpinStackV20x/handleRuntimeClientSettingsMessage with language = " + language);
        // At runtime the payload bytes are decoded with the platform default charset, and the
        // result drives a whitelist request to the delegate.
        language = new String(packet.payload);
        eventDelegate.onWhitelistRequest(language);
    }

    private void handleLayerVisibility(final PacketVideoStateV20x packet) {
        if (eventDelegate != null) {
            final int screenId = packet.screenId.getValue();
            // When the suspended flag is set, the next visibility packet clears it and reports the
            // screen as not visible, whatever the packet says. Later packets report visible for
            // any visibility value above 0.
            if (suspended) {
                suspended = false;
                eventDelegate.onScreenStateChanged(screenId, false);
            } else {
                eventDelegate.onScreenStateChanged(screenId, packet.visibility > 0);
            }
        }
    }

    private void handleAppIconRequest(final PacketClientRequestAppIcon packet) {
        final int width = packet.width.unsignedValue();
        final int height = packet.height.unsignedValue();
        final String packageName = packet.appData.getString();
        final int pixelFormat = packet.settings.pixelFormat;
        final int pixelEndianness = packet.settings.pixelEndianness;
        final int compressionType = packet.settings.compressionType;

        final IconRequest iconRequest = new IconRequest(packageName, width, height, pixelFormat, pixelEndianness);
        // CompressionManager picks the icon compression from the client's supported and override
        // types, with 0 as the third argument.
        final int compression = CompressionManager.getCompressionType(display.getSupportedCompressionTypes(), display.getOverrideCompressionType(), 0);
        eventDelegate.onAppIconRequest(iconRequest, compression);
    }

    private void handleOemDataResponse(final PacketOemData packet) {
        eventDelegate.onOemDataReceived(packet.dataId.getValue(), packet.payload);
    }

    /**
     * Converts the entries of the given key/value list into a map.
     *
     * @param keyValueList A {@link KeyValueList} object parsed from a client packet.
     * @return A map of the entries; empty if the list is <code>null</code> or contains no entries.
     */
    private Map<String, String> toStringMap(final KeyValueList keyValueList) {
        // Returns an empty map for a null list or a header count of 0. Otherwise every entry is
        // copied, and a repeated key keeps the value of its last entry.
        if (keyValueList == null) {
            return new HashMap<>();
        }

        if (keyValueList.header.getUnsignedValue() <= 0) {
            return new HashMap<>();
        }

        Map<String, String> map = new HashMap<>();
        for (KeyValueV20x entry : keyValueList.entries) {
            map.put(entry.key.getString(), entry.value.getString());
        }
        return map;
    }

    @Override
    public void sendAppIcon(IconData listener) {
        Logger2.logInfo(logCategory, "MySpinStackV20x/sendAppIcon");
        // Builds one icon packet from the IconData and queues it without waiting, through
        // sendPacket.
        final PacketServerAppIcon packet = new PacketServerAppIcon();
        packet.iconData = listener.getIconData();
        packet.dataLength = new UInt32(listener.getDataSize());
        packet.iconType = listener.getMode();
        packet.appName = new EncodedStringV20x(listener.getLabel());
        packet.extraInfo = new UInt32(listener.getBounds());
        sendPacket(packet);
    }

    @Override
    public ConnectionCallback getConnectionCallback() {
        return connectionListener;
    }

    @Override
    public void initiateNavigationByLocation(final double longitude, final double latitude, final String streetName) {
        Logger2.logInfo(logCategory, "MySpinStackV20x/initiateNavigation(" + longitude + ", "
                + latitude + ", " + streetName + ")");
        // No packet is sent when there is no client data. When the client lacks the navigate-to
        // capability, a warning is logged instead.
        if (display != null) {
            if (display.canNavigateTo()) {
                // Both coordinates are converted by DecimalConverterV20x into the protocol's
                // DecimalValue form.
                final DecimalValue longitudeCoordinate = DecimalConverterV20x.fromDouble(longitude);
                final DecimalValue latitudeCoordinate = DecimalConverterV20x.fromDouble(latitude);
                final PacketNavigateToV20x packet = new PacketNavigateToV20x();
                // A null street name leaves destinationName unset.
                if (streetName != null) {
                    packet.destinationName = new EncodedStringV20x(streetName);
                }
                // Type 1 marks a coordinate destination, while initiateNavigationByAddress uses
                // type 2. The placemark is still filled with empty strings so that each of its
                // fields holds a value.
                packet.navigationType = 1;
                packet.position = new WGSPositionV20x();
                packet.position.longitude = longitudeCoordinate;
                packet.position.latitude = latitudeCoordinate;
                packet.placemark = new PlacemarkFields();
                packet.placemark.country = new EncodedStringV20x("");
                packet.placemark.region = new EncodedStringV20x("");
                packet.placemark.postalCode = new EncodedStringV20x("");
                packet.placemark.city = new EncodedStringV20x("");
                packet.placemark.street = new EncodedStringV20x("");
                packet.placemark.houseNumber = new EncodedStringV20x("");
                packet.placemark.description = new EncodedStringV20x("");
                sendPacket(packet);
            } else {
                Logger2.logWarning(logCategory, "MySpinStackV20x/Connected mySPIN client has no _NavigateTo_ capability!");
            }
        }
    }

    @Override
    public int handleKeyEvent(int type, int softKey) {
        // Returns the soft key number 1, 2 or 3 only when type is 2, which getEventTypeString
        // names released; any other type or key returns 0. For example softKey 2 with type 2
        // returns 2, while the same key with type 1 returns 0.
        int result = 0;
        switch (softKey) {
            case 1:
                if (type == 2) {
                    result = 1;
                }
                break;
            case 2:
                if (type == 2) {
                    result = 2;
                }
                break;
            case 3:
                if (type == 2) {
                    result = 3;
                }
                break;
            default:
                Logger2.logWarning(logCategory, "MySpinStackV20x/Not provided SoftKey [ " + softKey + " ] received!");
        }
        return result;
    }

    @Override
    public void sendWhitelist(final List<AppInformation2> whitelist) {
        Logger2.logInfo(logCategory, "sendWhitelist() called with: whitelist = [" + whitelist + "]");

        final AppInfoData appInfoData = new AppInfoData();

        // The count and the array length both follow the list size, so an empty list sends a
        // packet with count 0 and no elements.
        final int whitelistSize = whitelist.size();
        appInfoData.count = new UInt32(whitelistSize);
        appInfoData.elements = new AppInfoPacket[whitelistSize];
        for (int i = 0; i < whitelistSize; ++i) {
            final AppInformation2 appInformation = whitelist.get(i);
            final AppInfoPacket appInfoElement = new AppInfoPacket();
            appInfoElement.name = new EncodedStringV20x(appInformation.getIdentifierUrl());
            appInfoElement.version = new EncodedStringV20x(appInformation.getTitle());
            appInfoElement.vendor = new EncodedStringV20x(appInformation.getIconUrl());
            appInfoElement.label = new EncodedStringV20x(appInformation.getPackageName());
            appInfoElement.identifier = new UInt32(appInformation.getAppId());
            appInfoElement.typeA = appInformation.getInstallationStatus();
            appInfoElement.typeB = appInformation.getFlags();
            // getHmiUrl must not return null because getBytes is called on it. The bytes use the
            // platform default charset.
            appInfoElement.extraData = appInformation.getHmiUrl().getBytes();
            CategoryListV20x categoryList = new CategoryListV20x();
            categoryList.categoryValues = appInformation.toIntArray();
            // The category header holds the number of category values.
            categoryList.header = new UnsignedByte(appInformation.toIntArray().length);
            appInfoElement.category = categoryList;
            appInfoData.elements[i] = appInfoElement;
        }
        final PacketServerAppInfo packet = new PacketServerAppInfo();
        packet.appInfoData = appInfoData;
        sendPacket(packet);
    }

    @Override
    public void sendAudioFocusRequest(final int requestId, final int focusType, final int purpose) {
        Logger2.logInfo(logCategory, "MySpinStackV20x/sendAudioFocusRequest: requestId: " + requestId);
        final PacketServerAudioV20x packet = new PacketServerAudioV20x();
        packet.focusType = focusType;
        packet.purpose = purpose;
        // Flags are always 0 for these requests.
        packet.flags = new UInt16(0);
        packet.requestId = new UInt32(requestId);
        sendPacket(packet);
    }

    @Override
    public void sendLauncherAppState(final int state) {
        Logger2.logInfo(logCategory, "MySpinStackV20x/sendLauncherAppState " + state);
        final PacketServerStateV20x packet = new PacketServerStateV20x();
        packet.type = 4;
        // This replaces the value object, while the other PacketServerStateV20x senders set the value on
        // the existing one.
        packet.value = new UnsignedByte(state);
        sendPacket(packet);
    }

    @Override
    public void setPttAvailability(final boolean availability) {
        Logger2.logInfo(logCategory, "MySpinStackV20x/setPttAvailability(" + availability + ")");
        final PacketServerStateV20x packet = new PacketServerStateV20x();
        packet.type = 5;
        // Availability is sent on server state type 5, as 1 for available and 0 otherwise.
        packet.value.setValue(availability ? 1 : 0);
        sendPacket(packet);
    }

    @Override
    public void sendVoiceControlRequest(final int request) {
        Logger2.logInfo(logCategory, "MySpinStackV20x/sendVoiceControlRequest(" + request + ")");
        final VoiceControlPacket packet = new VoiceControlPacket();
        packet.request = request;
        sendPacket(packet);
    }

    @Override
    public void sendVoiceControlResign(final int request) {
        Logger2.logInfo(logCategory, "MySpinStackV20x/sendVoiceControlResign(" + request + ")");
        final VoiceControlPacket packet = new VoiceControlPacket();
        packet.request = request;
        sendPacket(packet);
    }

    @Override
    public void sendAppLaunchStatus(String packageName, LaunchResult status) {
        Logger2.logInfo(logCategory, "MySpinStackV20x/sendAppLaunchStatus for the app: " + packageName + " with the status: " + status);
        final PacketServerAppStartedV20x infoPacket = new PacketServerAppStartedV20x();
        infoPacket.packageName = new EncodedStringV20x(packageName);
        infoPacket.status = status.getCode();
        sendPacket(infoPacket);
    }

    @Override
    public void initiatePhoneCall(final String number, final String contactName) {
        Logger2.logInfo(logCategory, "MySpinStackV20x/initiatePhoneCall(" + number + ", " + contactName + ")");
        if (display != null) {
            if (display.canInitiatePhoneCall()) {
                final PacketInitiatePhoneCallV20x packet = new PacketInitiatePhoneCallV20x();
                packet.number = new EncodedStringV20x(number);
                packet.contactName = new EncodedStringV20x(contactName);
                sendPacket(packet);
            } else {
                Logger2.logWarning(logCategory, "MySpinStackV20x/Connected mySPIN client has no _InitiatePhoneCall_ capability!");
            }
        }
    }

    @Override
    public void sendStartStopOemData(boolean canAppReceive) {
        Logger2.logInfo(logCategory, "MySpinStackV20x/sendStartStopOemData(canAppReceive=" + canAppReceive + ")");
        final PacketRequest packet = new PacketRequest();
        // Status 6 means the app can receive OEM data and 7 means it cannot. Status 6 is also the
        // only incoming request value that handleRequestMessage acts on.
        packet.status = canAppReceive ? 6 : 7;
        sendPacket(packet);
    }

    @Override
    public void sendOemData(final int fieldId, final byte[] payload) {
        Logger2.logInfo(logCategory, "MySpinStackV20x/sendOemData(key=" + fieldId + ", data length=" + payload.length + ")");
        final PacketOemData packet = new PacketOemData();
        packet.dataId = new UInt32(fieldId);
        packet.payload = payload;
        packet.payloadLength = new UInt16(payload.length);
        // Sent synchronously, so the caller waits until the transmitter has written the packet or
        // failed. The payload length is stored as a 16-bit value.
        sendPacketSync(packet);
    }

    @Override
    public void requestScreen(final int screenId, final Rect rect) {
        Logger2.logInfo(logCategory, "MySpinStackV20x/requestScreen(screenId=" + screenId + ")");
        final PacketScreenRequestV20x packet = new PacketScreenRequestV20x();
        packet.screenId = new UInt32(screenId);
        packet.rect = new RectangleV20x();
        // The rect fields are filled in the order bottom, right, left and top, each from the same
        // side of rect.
        packet.rect.bottom = new UInt16Value(rect.bottom);
        packet.rect.right = new UInt16Value(rect.right);
        packet.rect.left = new UInt16Value(rect.left);
        packet.rect.top = new UInt16Value(rect.top);
        // Like sendOemData, this waits until the write has been attempted.
        sendPacketSync(packet);
    }

    @Override
    public void onReset() {
        Logger2.logInfo(logCategory, "MySpinStackV20x/onInitPhaseBegin");
        // The interval is set first so it is already in place when the heartbeat thread handles
        // message 1.
        setHeartbeatInterval(2000);
        heartbeatThread.sendEmptyMessage(1);
    }

    @Override
    public void onHeartbeatTimeout() {
        // Sends the shared ping packet with the sequence number last stored by sendHeartbeat.
        sendPacket(pingPacket);
    }

    @Override
    public void sendHeartbeat(int sequenceNumber) {
        // Only stores the number; the ping itself goes out on the next onHeartbeatTimeout.
        pingPacket.sequenceNumber.setValue(sequenceNumber);
    }

    @Override
    public void sendFrame(final int screenId, final byte[] data, final int compression) {
        if (data != null) {
            // A sender for screenId must already exist, created by onRuntimeBegin for 0 or by
            // handleAppWindowEvent for ids above 0; otherwise get returns null and setData throws.
            // The sender itself is the packet that is queued.
            final BitmapSender sender = bitmapSenders.get(screenId);
            sender.setData(data, data.length);
            sendPacket(sender);
        } else {
            Logger2.logError(logCategory, "MySpinStackV20x/Attempted bitmap send went wrong due to a null stream.");
        }
    }

    @Override
    public void releaseScreen(final int screenId) {
        Logger2.logInfo(logCategory, "MySpinStackV20x/releaseScreen(screenId=" + screenId + ")");
        final PacketReleaseScreenV20x packet = new PacketReleaseScreenV20x();
        packet.screenId = new UInt32(screenId);
        sendPacketSync(packet);
    }

    @Override
    public void sendVehicleDataFilter(ArrayList<VehicleDataContainer> containerList) {
        sendVehicleDataFilterInternal(containerList);
    }

    private void sendVehicleDataFilterInternal(final ArrayList<VehicleDataContainer> predicate) {
        Logger2.logInfo(logCategory, "MySpinStackV20x/sendVehicleDataFilterInternal" + VehicleDataManager.containerListToString(predicate));

        final PacketSetVehicleDataFilterV20x filterPacket = new PacketSetVehicleDataFilterV20x();

        final int predicateSize = predicate.size();
        int[] packetPredicate = new int[predicateSize];
        for (int i = 0; i < predicateSize; ++i) {
            final VehicleDataContainer container = predicate.get(i);
            // Each key is narrowed from long to int, keeping its low 32 bits. This is the reverse
            // of the unsigned widening in handleVehicleInfo.
            packetPredicate[i] = (int) container.getKey();
        }

        filterPacket.dataIds = packetPredicate;
        // The count comes from the list size, so it matches the number of ids in the array.
        filterPacket.count.setValue(predicateSize);

        sendPacket(filterPacket);
    }

    public void sendLocalTime() {
        // The local time in seconds is written into a DateTimeValue and sent as custom data with
        // event type 2 and data key 6; sendUtcTime uses key 4 for the same layout.
        final long localTimeSeconds = getLocalTimeSeconds();
        Logger2.logInfo(logCategory, "MySpinStackV20x/sendLocalTime(" + localTimeSeconds + ")");
        final PacketServerCustomDataV20x localTimePacket = new PacketServerCustomDataV20x();
        localTimePacket.eventType = 2;
        localTimePacket.dataKey.value = 6;
        final DateTimeValue dateTimeValue = new DateTimeValue(localTimeSeconds);
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        final PacketDataWriter writer = new PacketDataWriter(byteArrayOutputStream);
        // data is sized to the value's encoded length first. If writing then fails, a zero-filled
        // array of that length is still sent and dataLength matches it.
        localTimePacket.data = new byte[dateTimeValue.getSize()];
        try {
            dateTimeValue.writeTo(writer);
            localTimePacket.data = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
            writer.close();
        } catch (IOException e) {
            Logger2.logError(logCategory, "MySpinStackV20x/error while creating DateTimeLocal information packet", e);
        }
        // dataLength is taken from the final array, so it always equals the number of bytes
        // actually stored.
        localTimePacket.dataLength = new UInt16(localTimePacket.data.length);
        sendPacket(localTimePacket);
    }

    public void sendUtcTime() {
        final long utcTimeSeconds = getUtcTimeSeconds();
        Logger2.logInfo(logCategory, "MySpinStackV20x/sendUtcTime(" + utcTimeSeconds + ")");
        final PacketServerCustomDataV20x utcTimePacket = new PacketServerCustomDataV20x();
        utcTimePacket.eventType = 2;
        utcTimePacket.dataKey.value = 4;
        final DateTimeValue dateTimeValue = new DateTimeValue(utcTimeSeconds);
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        final PacketDataWriter writer = new PacketDataWriter(byteArrayOutputStream);
        utcTimePacket.data = new byte[dateTimeValue.getSize()];
        try {
            dateTimeValue.writeTo(writer);
            utcTimePacket.data = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
            writer.close();
        } catch (IOException e) {
            Logger2.logError(logCategory, "MySpinStackV20x/error while creating DateTime information packet", e);
        }
        utcTimePacket.dataLength = new UInt16(utcTimePacket.data.length);
        sendPacket(utcTimePacket);
    }

    @Override
    public void sendBluetoothInformation(String btMacAddressString) {
        Logger2.logDebug(logCategory, "MySpinStackV20x/sendBluetoothInformation(" + btMacAddressString + ")");
        final PacketServerCustomDataV20x packet = new PacketServerCustomDataV20x();
        // Event type 1 with data key 1 is the same pairing that handleCustomDataString reads from
        // the client, where key 1 goes to onEndpointMacAddress.
        packet.eventType = 1;
        packet.dataKey.value = 1;
        final EncodedStringV20x stringValue = new EncodedStringV20x(btMacAddressString);
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        final PacketDataWriter writer = new PacketDataWriter(byteArrayOutputStream);
        packet.data = new byte[stringValue.getSize()];
        try {
            stringValue.write(writer);
            packet.data = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
            writer.close();
        } catch (IOException e) {
            Logger2.logError(logCategory, "MySpinStackV20x/error while creating bluetooth information packet", e);
        }
        packet.dataLength = new UInt16(packet.data.length);
        sendPacket(packet);
    }

    @Override
    public void initiateNavigationByAddress(final Placemark3 placemark, final String description) {
        Logger2.logInfo(logCategory, "MySpinStackV20x/initiateNavigation(" + placemark + ", " + description + ")");
        if (display != null) {
            if (display.canNavigateTo()) {
                // Type 2 marks an address destination. Both coordinates are built from zero-valued
                // parts, and the placemark fields carry the destination.
                final PacketNavigateToV20x packet = new PacketNavigateToV20x();
                if (description != null) {
                    packet.destinationName = new EncodedStringV20x(description);
                }
                packet.navigationType = 2;
                packet.position = new WGSPositionV20x();
                packet.position.latitude = new DecimalValue();
                packet.position.latitude.fractionPart = new KeyCodeValue(0);
                packet.position.latitude.integerPart = new DateTimeValue(0L);
                packet.position.longitude = new DecimalValue();
                packet.position.longitude.fractionPart = new KeyCodeValue(0);
                packet.position.longitude.integerPart = new DateTimeValue(0L);
                packet.placemark = new PlacemarkFields();
                packet.placemark.country = new EncodedStringV20x(placemark.getName());
                packet.placemark.region = new EncodedStringV20x(placemark.getDescription());
                packet.placemark.postalCode = new EncodedStringV20x(placemark.getPhoneNumber());
                packet.placemark.city = new EncodedStringV20x(placemark.getAddress());
                packet.placemark.street = new EncodedStringV20x(placemark.getCountryCode());
                packet.placemark.houseNumber = new EncodedStringV20x(placemark.getCity());
                packet.placemark.description = new EncodedStringV20x(placemark.getPostalCode());
                sendPacket(packet);
            } else {
                Logger2.logWarning(logCategory, "MySpinStackV20x/Connected mySPIN client has no _NavigateTo_ capability!");
            }
        }
    }

    @Override
    public void onError(int errorID) {
        Logger2.logError(logCategory, "MySpinStackV20x/StateMachine reports an error [" + errorID + "]");
    }

    @Override
    public void sendPacket(final KeyboardPacket packet) {
        // Queues the packet without waiting; most senders in this class use this path.
        sendPacketInternal(packet, false);
    }

    private void sendPacketSync(final KeyboardPacket packet) {
        sendPacketInternal(packet, true);
    }

    /**
     * Posts the write to transmitterThread. When transmitterThread is null, the packet is dropped
     * without a log; a null packet or a null connection handle makes the posted task write
     * nothing.
     */
    private void sendPacketInternal(final KeyboardPacket packet, boolean sync) {
        if (transmitterThread != null) {
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            transmitterThread.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (connectionHandle != null && packet != null) {
                            // Only getBodyLength() bytes of the serialized packet are written,
                            // starting at offset 0.
                            connectionHandle.write(KeyboardPacket.serialize(packet), 0, packet.getBodyLength());
                        }
                    } catch (final IOException exception) {
                        Logger2.logWarning(logCategory, "MySpinStackV20x/failed to transmit a packet ", exception);
                        // A write failure is treated as a lost connection and reported through
                        // notifyDisconnect.
                        notifyDisconnect(false);
                    } finally {
                        // The latch is released in finally, so a synchronous caller is woken even
                        // when the write throws.
                        if (sync) {
                            countDownLatch.countDown();
                        }
                    }
                }
            });

            if (sync) {
                try {
                    // Blocks the calling thread until the posted task has run. On interrupt the
                    // wait is abandoned and the interrupt flag is restored for the caller.
                    countDownLatch.await();
                } catch (final InterruptedException exception) {
                    Logger2.logWarning(logCategory, "MySpinStackV20x/failed to transmit a packet synchronously ", exception);
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    @Override
    public void onFinished() {
        Logger2.logInfo(logCategory, "MySpinStackV20x/onRuntimeEnd");
        // Threads are shut down before display is cleared, and the disconnect is reported last.
        shutdownThreads();
        display = null;
        notifyDisconnect(false);
    }

    private void sendAck() {
        final PacketFrameCompressionAcknowledgeV20x ackPacket = new PacketFrameCompressionAcknowledgeV20x();
        // Status 1 is sent for every compression override, the same value the static
        // acknowledgement packets carry.
        ackPacket.status = 1;
        sendPacket(ackPacket);
    }

    private void createScreenBuffer(final int screenId) {
        // Any earlier sender for the same id is replaced, so a repeated app window event for one
        // id gets a fresh sender built from the current display.
        BitmapSender sender = new BitmapSender(display, screenId);
        bitmapSenders.put(screenId, sender);
    }

    private void handleScreenResponse(final PacketScreenResponseV20x packet) {
        final int id = packet.screenId.getValue();
        final int responseType = packet.responseType;
        Logger2.logInfo(logCategory, "MySpinStackV20x/handleScreenResponse for screenId=" + id + ", state=" + responseType);
        // Only response types 1 and 3 are supported. Any other value throws in toScreenState
        // before the delegate is called, and handlePacket catches and logs the exception.
        AllocationState state = toScreenState(responseType);
        eventDelegate.onScreenRequest(id, state);
    }

    private AllocationState toScreenState(int responseType) {
        switch (responseType) {
            case 1: {
                return AllocationState.ALLOCATED;
            }
            case 3: {
                return AllocationState.RELEASE_ACKNOWLEDGED;
            }
            default: {
                throw new IllegalArgumentException("PacketScreenResponse with ScreenResponseType " + responseType + " is not supported");
            }
        }
    }

    @Override
    public void handlePhoneCallBegins() {
        Logger2.logInfo(logCategory, "MySpinStackV20x/handlePhoneCallBegins");
        final PacketServerStateV20x packet = new PacketServerStateV20x();
        packet.type = 1;
        // Value 1 signals that a phone call began; handlePhoneCallEnds sends 0 for its end.
        packet.value.setValue(1);
        sendPacket(packet);
    }

    @Override
    public void handlePhoneCallEnds() {
        Logger2.logInfo(logCategory, "MySpinStackV20x/handlePhoneCallEnds");
        final PacketServerStateV20x packet = new PacketServerStateV20x();
        packet.type = 1;
        packet.value.setValue(0);
        sendPacket(packet);
    }

    @Override
    public boolean hasNavigationCapability() {
        // False before the runtime begins and after onFinished, when display is null.
        return (display != null) && (display.canNavigateTo());
    }

    @Override
    public String getEventTypeString(int type) {
        // Codes 1 and 2 name press and release; any other code gets a fixed fallback text.
        switch (type) {
            case 1: return "pressed";
            case 2: return "released";
            default: return "unknown event type";
        }
    }

    private static void applyClientData(ClientDataV20x data) {
    }

}
