/*
 * Implements the 1.1.x protocol stack on top of StackBase: it turns incoming client packets into
 * calls on the event delegate and turns outgoing requests into packets. The constructor builds the
 * state machine and the app-transition handler and registers them with the connection handler. As
 * the StateListener, this class then receives the lifecycle calls onReset, onRuntimeBegin and
 * onFinished from that state machine. Incoming packets reach handlePacket, which dispatches on
 * header type to one private handler per type. Outgoing packets go through sendPacket, which
 * serializes and writes them on the transmitter thread. The connected client's data is held in
 * display from onRuntimeBegin until onFinished, and requests that depend on client capabilities
 * check it first.
 */
package com.bosch.myspin.keyboardlib;

import com.bosch.myspin.keyboardlib.Logger2.LogCategory;
import android.graphics.Rect;
import android.os.Bundle;

import com.bosch.myspin.serversdk.SdkException;
import com.bosch.myspin.serversdk.vehicledata.VehicleDataContainer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Accepts only protocol versions 1.1.x and is its own state-machine listener, so the
 * MySpinV11StateMachine created in the constructor delivers lifecycle callbacks such as
 * onRuntimeBegin and onFinished to this object.
 */
public class MySpinStackV11x extends StackBase<ClientDataV11x> implements StateMachineBase.StateListener<AbstractPacket, ClientDataV11x> {

    /**
     * Uniform log tag for the all messages from this class
     */
    private static final LogCategory logTag = LogCategory.MySpinProtocol;

    /**
     * Static packet instances for frequently called functions
     */
    private static final PacketPixelFormatReply pixelFormatReply = new PacketPixelFormatReply();
    private static final PacketScreenAck screenAck = new PacketScreenAck();
    /**
     * All instances share this packet. sendHeartbeat changes its counter and onHeartbeatTimeout
     * sends it. The counter is read when the transmitter thread serializes the packet, not when
     * the send is queued.
     */
    private static final PacketKeepAlive keepAlivePacket = new PacketKeepAlive();

    /**
     * Local storage for pointer data of touch event packets
     */
    private final int pointerUniqueId[] = new int[10];
    /**
     * Indexed the same way as pointerUniqueId. All four arrays are reused across touch packets,
     * and each call refreshes only the first pointerCount entries. Their length of 10 caps how
     * many pointers one event can forward.
     */
    private final int pointerX[] = new int[10];
    private final int pointerY[] = new int[10];
    private final int pointerType[] = new int[10];

    /**
     * Reusable packet for sending frame data
     */
    private FrameWriter bitmapSender;

    static {
        // Both static replies carry status 1, and because they are static every stack instance
        // sends these same objects.
        pixelFormatReply.status = 1;
        screenAck.status = 1;
    }

    public MySpinStackV11x(final HandshakeStack.HandshakeListener handshakeHandler
            , final ProtocolHeader version
            , final ConnectionHandler connectionHandler
    ) {
        super(handshakeHandler, version);

        // Only version codes 110 through 119 are accepted. For example, 115 passes, while 109, 120
        // or a null header throws before any state is built.
        if (version == null || version.getVersionCode() < 110 || version.getVersionCode() >= 120) {
            throw new IllegalArgumentException("This stack supports only 1.1.x protocol version!");
        }

        try {
            // The state machine reports back to this object through the StateListener methods of
            // this class.
            connectionState = new MySpinV11StateMachine(this);
            // Packets produced by the transition handler go through this stack's sendPacket, so
            // they share the transmitter-thread queue with all other output.
            AbstractAppTransitionHandler.TransitionSender<TransitionState> transitionSender = new AbstractAppTransitionHandler.TransitionSender<TransitionState>() {
                @Override
                public void send(TransitionState packet) {
                    sendPacket(packet);
                }
            };

            protocolController = new AppTransitionHandlerV11x(transitionSender);
            this.connectionHandler = connectionHandler;

            // Registration gives the connection handler both the state machine and the heartBeat
            // object it works with.
            connectionHandler.register((StateMachineControl) connectionState, heartBeat);
        } catch (SdkException e) {
            Logger2.logError(logTag, "MySpinStackV11x/Can't construct MySpinStackV11x", e);
        }

        protocolController.setStack(this);
    }

    /**
     * A new acknowledgement with status 1 is built for each call instead of reusing a shared
     * instance. It is sent after an override-compression request.
     */
    private void sendAckPacket() {
        final PacketAck ack = new PacketAck();
        ack.status = 1;
        sendPacket(ack);

    }

    /**
     * Internal handling and transfer of vehicle data list.
     *
     * @param vdList  the vehicle data containers whose keys are sent as filter
     */
    private void sendVehicleDataFilterInternal(ArrayList<VehicleDataContainer> vdList) {
        Logger2.logInfo(logTag, "MySpinStackV11x/sendVehicleDataFilterInternal" + VehicleDataManager.containerListToString(vdList));
        PacketSetVehicleDataFilter filterPacket = new PacketSetVehicleDataFilter();

        // Each container adds its key, cast to int, in list order, and the count goes into the
        // flags field. For example, three containers give three key values and flags 3, and an
        // empty list sends no values with flags 0.
        int vdListSize = vdList.size();
        int vehicleDataFilterValues[] = new int[vdListSize];
        for (int i = 0; i < vdListSize; i++) {
            VehicleDataContainer vehicleData = vdList.get(i);
            vehicleDataFilterValues[i] = (int) vehicleData.getKey();
        }

        filterPacket.values = vehicleDataFilterValues;
        filterPacket.flags.setValue(vdListSize);

        sendPacket(filterPacket);

    }

    private void handleAudioTypeRequest(PacketAudioTypeResponse info) {
        Logger2.logInfo(logTag, "MySpinStackV11x/requestAudioType");
        // The raw audio type value is converted with AudioType.fromValue and passed to the
        // delegate.
        AudioType type = AudioType.fromValue(info.audioType);
        eventDelegate.onAudioTypeChanged(type);
    }

    private void handleBlockModeMessage(PacketBlockModeV11x blockMode) {
        Logger2.logInfo(logTag, "MySpinStackV11x/handleBlockModeMessage");
    }

    private void handleIviResponse(PacketClientAudio clientAudioInformation) {
        // The request id, audio status and desired audio state are decoded from the packet fields
        // and passed to the delegate in a single call.
        int requestId = clientAudioInformation.requestId.getValue();
        AudioStatus audioStatus = AudioStatus.fromCode(clientAudioInformation.audioStatus);
        DesiredAudioState desiredAudioState = DesiredAudioState.fromCode(clientAudioInformation.desiredAudioState);

        Logger2.logInfo(logTag, "MySpinStackV11x/onResponseFromIVI(" + requestId + ", " + audioStatus + ", " + desiredAudioState + ")");
        eventDelegate.onResponseFromIvi(requestId, audioStatus, desiredAudioState);
    }

    private void handleCustomMessage(PacketClientCustomMessage clientCustomMessage) {
        String messageString = null;
        // The payload is decoded as an EncodedStringV11x. If the read fails, the error is only logged
        // and getString still runs on the partly filled object.
        ByteArrayInputStream bais = new ByteArrayInputStream(clientCustomMessage.payload);
        LittleEndianInputStreamV11x inStream = new LittleEndianInputStreamV11x(bais);
        EncodedStringV11x parseString = new EncodedStringV11x();
        try {
            parseString.readFrom(inStream);
            bais.close();
            inStream.close();
        } catch (IOException e) {
            Logger2.logError(logTag, "MySpinStackV11x/handleClientCustomMessage: Couldn't read byte array to string!", e);
        }

        messageString = parseString.getString();

        // Type 1 returns before sendExtras, so the MAC address reaches only the delegate. Types 2
        // to 7 store the string in extras, and those types as well as unknown ones end with
        // sendExtras.
        switch (clientCustomMessage.messageType.value) {
            case 1:
                eventDelegate.onEndpointMacAddress(messageString);
                Logger2.logInfo(logTag, "MySpinStackV11x/handleClientCustomMessage, BTMACAddress: " + messageString);
                return;
            case 2:
                this.extras.putString("com.bosch.myspin.EXTRA_IVI_MAINMICRO_VERSION", messageString);
                Logger2.logInfo(logTag, "MySpinStackV11x/handleClientCustomMessage, MainMicroVersion: " + messageString);
                break;
            case 3:
                this.extras.putString("com.bosch.myspin.EXTRA_IVI_SUBMICRO_VERSION", messageString);
                Logger2.logInfo(logTag, "MySpinStackV11x/handleClientCustomMessage, SubMicroVersion: " + messageString);
                break;
            case 4:
                this.extras.putString("com.bosch.myspin.EXTRA_IVI_CANSIGNAL_VERSION", messageString);
                Logger2.logInfo(logTag, "MySpinStackV11x/handleClientCustomMessage, CanSignalVersion: " + messageString);
                break;
            case 5:
                this.extras.putString("com.bosch.myspin.EXTRA_IVI_INFOTAINMENT_NAME", messageString);
                Logger2.logInfo(logTag, "MySpinStackV11x/handleClientCustomMessage, InfotainmentName: " + messageString);
                break;
            case 6:
                this.extras.putString("com.bosch.myspin.EXTRA_IVI_FIRMWARE_VERSION_E", messageString);
                // This second decoding of the raw payload uses the platform default charset and
                // feeds only the log line; extras already hold the decoded string.
                messageString = new String(clientCustomMessage.payload);
                // cut the raw payload string to the declared length
                int payloadLength = Math.max(0, Math.min(clientCustomMessage.length.value, messageString.length()));
                // The clamp keeps substring within range. A declared length of 20 with a
                // 12-character string cuts at 12, and a negative length gives an empty string.
                String payloadString = messageString.substring(0, payloadLength);
                Logger2.logInfo(logTag, "MySpinStackV11x/handleClientCustomMessage, IVIFirmwareVersionE: " + payloadString);
                break;
            case 7:
                this.extras.putString("com.bosch.myspin.EXTRA_IVI_FIRMWARE_VERSION_F", messageString);
                Logger2.logInfo(logTag, "MySpinStackV11x/handleClientCustomMessage, IVIFirmwareVersionF: " + messageString);
                break;
            default:
                Logger2.logInfo(logTag, "MySpinStackV11x/handleClientCustomMessage, Unknown custom message: " + messageString);
        }
        this.sendExtras();
    }

    private void handleClientState(ClientStatePacket clientAudioState) {
        Logger2.logInfo(logTag, "MySpinStackV11x/handleClientStateMessage");
        VehicleDataManager vehicleDataManager = eventDelegate.getVehicleDataManager();
        // The sequence field tells which state the payload holds. An update is dropped when the
        // delegate has no vehicle data manager.
        switch (clientAudioState.sequence) {
            case 1: // movingState
                // isMoving is true when the payload is 0 and false for any other value.
                boolean isMoving = (clientAudioState.payload.toInt() == 0);
                if (vehicleDataManager != null) {
                    vehicleDataManager.sendMovingState(isMoving);
                }
                break;
            case 2: // nightMode
                // Any positive payload turns night mode on; 0 or a negative value turns it off.
                boolean isNightModeOn = (clientAudioState.payload.toInt() > 0);
                if (vehicleDataManager != null) {
                    vehicleDataManager.sendNightMode(isNightModeOn);
                }
                break;
            default:
                Logger2.logWarning(logTag, "MySpinStackV11x/can't handle a client state packet: " + clientAudioState);
                break;
        }
    }

    private void handleAudioState(PacketFramebufferUpdateRequest request) {
        if (eventDelegate != null) {
            boolean wasSuspended = false;
            // A suspended stack reports the screen as off once and clears the flag, so later
            // requests are judged by formatType alone: formatType 2 reports on and 0 reports off.
            // The state is always reported for screen 0.
            if (suspended) {
                wasSuspended = true;
                suspended = false;
            }

            if (wasSuspended) {
                eventDelegate.onScreenStateChanged(0, false);
            } else {
                eventDelegate.onScreenStateChanged(0, request.formatType > 0);
            }
        }
    }

    private void handleOverrideCompression(PacketOverrideCompression overrideCompression) {
        Logger2.logInfo(LogCategory.MySpinProtocol, "MySpinStackV11x/handleOverrideCompression use type: " + ClientDataV11x.compressionTypeToString(overrideCompression.mode) + "is not handled yet.");
        // The override is stored on the client data before the delegate check, so getMySpinClientDataBundle
        // reports it even when no delegate is set. The ack is sent in both cases.
        display.setOverrideCompressionType(overrideCompression.mode);
        if (eventDelegate != null) {
            eventDelegate.onCompressionChanged(overrideCompression.mode);

        } else {
            Logger2.logError(logTag, "MySpinStackV11x/handleOverrideCompression: cant handle compression, event delegate is null");
        }
        sendAckPacket();
    }

    private void handlePhoneCallStatus(PhoneCallStatusPacketV11x info) {
        Logger2.logInfo(logTag, "MySpinStackV11x/handlePhoneCallStatusMessage");
        eventDelegate.onPhoneCallStatusChanged(info.status);
    }

    private void handlePingAck(PingAcknowledgePacketV11x ping) {
        // The payload is compared with the current heartbeat counter minus one. With the counter
        // at 8, a payload of 7 matches, and a payload of 5 is logged with timeDiff 2. A mismatch
        // is only logged.
        int sentTime = ping.payload.getValue();
        int possibleTimestamp = heartbeatCounter.get() - 1;
        if (sentTime != possibleTimestamp) {
            Logger2.logInfo(logTag, "MySpinStackV11x/Received ping ack does not conform with sent one! timeDiff [" + (possibleTimestamp - sentTime) + "]");
        }
    }

    private void handlePositionInformation(PacketPositionInformation info) {
        Logger2.logInfo(logTag, "MySpinStackV11x/handlePositionInformationMessage");
        VehicleDataManager vehicleDataManager = eventDelegate.getVehicleDataManager();
        if (vehicleDataManager != null) {
            // The position string goes to the vehicle data manager, and nothing is forwarded when
            // there is none.
            vehicleDataManager.sendNmeaData(info.position.getString());
        }
    }

    private void handleSetPixelFormat(SetPixelFormatPacket setPixelFormat) {
        Logger2.logInfo(LogCategory.MySpinProtocol, "MySpinStackV11x/handleSetPixelFormat is not handled yet. Format: " + setPixelFormat.colorDepth);
        // Whatever color depth is requested, the reply is the shared static packet with status 1.
        sendPacket(pixelFormatReply);
    }

    private void handleSoftKeyEvent(PacketSoftkeyEvent softkeyEvent) {
        Logger2.logInfo(logTag, "MySpinStackV11x/handleSoftKeyEvent");
        if (eventDelegate != null) {
            // Mode and flags are passed on as received; handleKeyEvent does not translate them
            // here.
            eventDelegate.onKeyEvent(softkeyEvent.mode, softkeyEvent.flags);
        }
    }

    private void handleTouchEvents(PacketTouchEventV11x touchEvents) {
        if (eventDelegate != null) {
            // The pointer count is the smallest of the declared header count, the 10 local slots
            // and the touches actually present. A header of 12 with 12 touches gives 10, and a
            // header of 3 with 5 touches gives 3.
            int pointerCount = Math.min(touchEvents.body.header.toInt(),
                    Math.min(pointerUniqueId.length, touchEvents.body.touches.length));

            for (int i = 0; i < pointerCount; i++) {
                TouchPoint point = touchEvents.body.touches[i];
                pointerUniqueId[i] = point.uniqueId.getValue();
                pointerX[i] = point.x.getUnsignedValue();
                pointerY[i] = point.y.getUnsignedValue();
                // Types on the wire start at 1 and are shifted to start at 0; for example, type 1
                // becomes action 0 (down).
                pointerType[i] = point.type - 1;
            }
            // Arrays are passed in the order type, X, Y, unique id, which is the order the delegate
            // takes. Changing it would swap the axes.
            eventDelegate.onTouchEvent(pointerType, pointerX, pointerY, pointerUniqueId, pointerCount, 0);
        }
    }

    private void handleVehicleInfo(PacketVehicleDataV11x vehicleInformation) {
        VehicleDataManager vehicleDataManager = eventDelegate.getVehicleDataManager();
        if (vehicleDataManager != null) {
            // The mask keeps the low 32 bits as a non-negative long, so a value of -1 becomes
            // 4294967295 rather than a negative key.
            vehicleDataManager.onVehicleDataUpdate(vehicleInformation.body.getValue() & 0xffffffffL, vehicleInformation.trailer.getString());
        }
    }

    private void handleVoiceSessionStatus(PacketClientVoiceSessionStatusV11x voiceControlStatusInfo) {
        Logger2.logInfo(logTag, "MySpinStackV11x/handleVoiceSessionStatus VoiceControl status: " + voiceControlStatusInfo.sessionStatus +
                " Constraints: " + voiceControlStatusInfo.voiceStatus);
        // Session status and voice status go to the delegate in that order, with no conversion.
        eventDelegate.onVoiceSessionStatus(voiceControlStatusInfo.sessionStatus, voiceControlStatusInfo.voiceStatus);

    }

    private void handleVoiceSupportInfo(ClientVoiceSupportInfo info) {
        Logger2.logInfo(logTag, "MySpinStackV11x/handleVoiceSupportInfo info: " + info.voiceSupportState +
                " Constraints: " + info.voiceSupportMode);
        // Support state and support mode are passed to the delegate as received.
        eventDelegate.onVoiceSupportInfo(info.voiceSupportState, info.voiceSupportMode);

    }

    /**
     * Get a bundle with the client data if the client is connected, the bundle of the base class otherwise
     *
     * @return bundle with the client data as of {@link ClientDataV11x}
     */
    @Override
    public Bundle getMySpinClientDataBundle(final int displayId) {
        // The result starts from the base class bundle, and client fields are added only while
        // display is set. After onFinished, callers get the base bundle alone.
        Bundle bundle = super.getMySpinClientDataBundle(displayId);

        // display is read once into a local, so the null check and every read below use the same
        // object even if onFinished clears the field in the meantime.
        ClientDataV11x cd = display;
        if (cd != null) {
            bundle.putString("com.bosch.myspin.clientdata.KEY_NAME", cd.getName());
            bundle.putInt("com.bosch.myspin.clientdata.KEY_PROTOCOL_VERSION_MAJOR", cd.getMajor());
            bundle.putInt("com.bosch.myspin.clientdata.KEY_PROTOCOL_VERSION_MINOR", cd.getMinor());
            bundle.putInt("com.bosch.myspin.clientdata.KEY_PROTOCOL_VERSION_REVISION", cd.getBuild());
            // Screen size, physical size and row count are looked up per displayId; the other
            // values come from the single client data object.
            bundle.putInt("com.bosch.myspin.clientdata.KEY_SCREEN_WIDTH", cd.getScreen(displayId).getWidth());
            bundle.putInt("com.bosch.myspin.clientdata.KEY_SCREEN_HEIGHT", cd.getScreen(displayId).getHeight());
            bundle.putInt("com.bosch.myspin.clientdata.KEY_PHYSICAL_WIDTH", cd.getScreen(displayId).getPhysicalWidth());
            bundle.putInt("com.bosch.myspin.clientdata.KEY_PHYSICAL_HEIGHT", cd.getScreen(displayId).getPhysicalHeight());
            bundle.putInt("com.bosch.myspin.clientdata.KEY_COMPRESSION_OVERRIDE", cd.getOverrideCompressionType());
            bundle.putInt("com.bosch.myspin.clientdata.KEY_COMPRESSION_SUPPORTED", cd.getSupportedCompressionTypes());
            bundle.putInt("com.bosch.myspin.clientdata.KEY_PIXELENDIANESS", cd.getPixelEndianness());
            bundle.putInt("com.bosch.myspin.clientdata.KEY_PIXELFORMAT", cd.getPixelFormat());
            bundle.putBoolean("com.bosch.myspin.clientdata.KEY_HAS_PHONE_CALL_CAPABILITY", cd.hasInitiatePhoneCall());
            bundle.putBoolean("com.bosch.myspin.clientdata.KEY_HAS_ROUTEGUIDANCE_CAPABILITY", cd.hasNavigateTo());
            bundle.putBoolean("com.bosch.myspin.clientdata.KEY_HAS_POSITIONINFORMATION_CAPABILITY", cd.hasPositionInformation());
            bundle.putBoolean("com.bosch.myspin.clientdata.KEY_HAS_AUDIOHANDLING_CAPABILITY", cd.hasAudioHandling());
            bundle.putInt("com.bosch.myspin.clientdata.KEY_ROW_COUNT", cd.getRowCount(displayId));
            bundle.putInt("com.bosch.myspin.clientdata.KEY_SCREEN_ID", displayId);
        }

        return bundle;
    }

    /**
     * Send local time information
     */
    public void sendLocalTime() {
        // The value is sent as a 64-bit count of seconds in a SystemInformation packet with prefix
        // 6; sendUtcTime uses prefix 4.
        long localTimeInSeconds = getLocalTimeSeconds();
        Logger2.logInfo(logTag, "MySpinStackV11x/sendLocalTime(" + localTimeInSeconds + ")");

        CustomDataPacket systemInfo = new CustomDataPacket();
        systemInfo.mode = 2; // SystemInformation
        systemInfo.prefix.setValue(6); // LocalTime

        Int64Encodable int64Payload = new Int64Encodable(localTimeInSeconds);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        LittleEndianDataOutputStream outputStream = new LittleEndianDataOutputStream(baos);

        // The payload is allocated at the encoded size first, so that if writeTo throws, a
        // zero-filled payload of that size is still sent.
        systemInfo.payload = new byte[int64Payload.getEncodedSize()];
        try {
            int64Payload.writeTo(outputStream);

            systemInfo.payload = baos.toByteArray();
            baos.close();
            outputStream.close();

        } catch (IOException e) {
            Logger2.logError(logTag, "MySpinStackV11x/error while creating DateTimeLocal information packet", e);
        }
        // The length field is taken from the final payload array, so it matches the bytes that are
        // actually sent.
        systemInfo.lengthInfo = new UInt16Field(systemInfo.payload.length);
        sendPacket(systemInfo);
    }

    /**
     * Send frame bytes
     */
    @Override
    public void sendFrame(int displayId, byte[] byteArray, int compression) {

        if (byteArray != null) {
            // Each call replaces the data in the one shared FrameWriter before queuing it. The
            // actual write happens later, on the transmitter thread.
            FrameWriter writer = bitmapSender;
            writer.setData(byteArray, compression);
            sendPacket(writer);
        } else {
            Logger2.logError(logTag, "MySpinStackV11x/Attempted bitmap send went wrong due to a null stream.");
        }
    }

    /**
     * Send UTC time information
     */
    public void sendUtcTime() {
        long utcTimeInSeconds = getUtcTimeSeconds();
        Logger2.logInfo(logTag, "MySpinStackV11x/sendUtcTime(" + utcTimeInSeconds + ")");

        CustomDataPacket systemInfo = new CustomDataPacket();
        systemInfo.mode = 2; // SystemInformation
        systemInfo.prefix.setValue(4); // UTC Time

        Int64Encodable int64Payload = new Int64Encodable(utcTimeInSeconds);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        LittleEndianDataOutputStream outputStream = new LittleEndianDataOutputStream(baos);

        // Same as in sendLocalTime: on IOException the zero-filled payload of the encoded size is
        // still sent.
        systemInfo.payload = new byte[int64Payload.getEncodedSize()];
        try {
            int64Payload.writeTo(outputStream);

            systemInfo.payload = baos.toByteArray();
            baos.close();
            outputStream.close();

        } catch (IOException e) {
            Logger2.logError(logTag, "MySpinStackV11x/error while creating DateTime information packet", e);
        }
        systemInfo.lengthInfo = new UInt16Field(systemInfo.payload.length);
        sendPacket(systemInfo);
    }

    @Override
    public void onReset() {

        Logger2.logInfo(logTag, "MySpinStackV11x/onInitPhaseBegin");
        // The interval is set before message 1 is posted to the heartbeat thread, so that message
        // can be handled with the 2000 value.
        setHeartbeatInterval(2000);
        heartbeatThread.sendEmptyMessage(1);
    }

    /**
     * Has no functionality, provided because of interface complience
     *
     * @param icon  {@link IconData}
     */

    @Override

    public void sendAppIcon(IconData icon) {
        // Only logs; no packet is sent for icons in this protocol version.
        Logger2.logWarning(logTag, "MySpinStackV11x/sendAppIcon not supported by 1.1.x protocol");
    }

    @Override
    public void sendPacket(final AbstractPacket packet) {
        // Without a transmitter thread the packet is dropped silently. Serialization and writing
        // both run inside the posted task, so callers do not block on I/O, and the packet's fields
        // are read when it is written, not when it is queued.
        if (null != transmitterThread) {
            transmitterThread.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // connectionHandle is checked when the task runs, so packets queued before
                        // the connection closed are discarded without an error.
                        if ((connectionHandle != null) && (packet != null)) {
                            connectionHandle.write(AbstractPacket.serialize(packet), 0, packet.getSize());
                        }
                    } catch (IOException e) {
                        Logger2.logWarning(logTag, "MySpinStackV11x/failed to transmit a packet ", e);
                        // Any write failure is treated as a lost connection and reported through
                        // notifyDisconnect(false).
                        notifyDisconnect(false);
                    }
                }
            });
        }
    }

    /**
     * Set the destination for navigation
     *
     * @param lon destination longitude
     * @param lat destination latitude
     * @param name (optional) The label of destination
     */
    @Override
    public void initiateNavigationByLocation(double lon, double lat, String name) {
        Logger2.logInfo(logTag, "MySpinStackV11x/initiateNavigation(" + lon + ", " + lat + ", " + name + ")");
        // Nothing is sent without connected client data. If the client lacks the navigate-to
        // capability, only a warning is logged.
        if (display != null) {
            if (((ClientDataV11x) display).hasNavigateTo()) {
                Decimal longitude = CoordinateConverter.fromDouble(lon);
                Decimal latitude = CoordinateConverter.fromDouble(lat);
                PacketNavigateToV11x packet = new PacketNavigateToV11x();
                // The label stays unset when no name is given.
                if (name != null) {
                    packet.label = new EncodedStringV11x(name);
                }
                // Mode 1 navigates by coordinates: the position holds the converted longitude and
                // latitude, and every placemark field is an empty string.
                // initiateNavigationByAddress does the reverse.
                packet.navigationMode = 1;
                packet.position = new WGSPosition();
                packet.position.longitude = longitude;
                packet.position.latitude = latitude;

                packet.placemark = new PlacemarkV11x();
                packet.placemark.first = new EncodedStringV11x("");
                packet.placemark.second = new EncodedStringV11x("");

                packet.placemark.fourth = new EncodedStringV11x("");
                packet.placemark.third = new EncodedStringV11x("");
                packet.placemark.fifth = new EncodedStringV11x("");
                packet.placemark.sixth = new EncodedStringV11x("");
                packet.placemark.seventh = new EncodedStringV11x("");
                sendPacket(packet);
            } else {
                Logger2.logWarning(logTag, "MySpinStackV11x/Connected mySPIN client has no _NavigateTo_ capability!");
            }
        }
    }

    /**
     * Maps the softkey to int value.
     *
     * @param modifier the button modifier, only modifier 2 maps to a non-zero value
     * @param keyCode the key code for which the int value is needed (1, 2 or 3)
     * @return the value of the button, 0 if there is none
     */
    @Override
    public int handleKeyEvent(int modifier, int keyCode) {
        // Key codes 1, 2 and 3 map to the same number, but only with modifier 2. For example, (2,
        // 3) returns 3, while (1, 3) returns 0 without a warning. Any other key code logs a
        // warning and returns 0.
        switch (keyCode) {
            case 1:
                if (modifier == 2) {
                    return 1;
                }
                break;
            case 2:
                if (modifier == 2) {
                    return 2;
                }
                break;
            case 3:
                if (modifier == 2) {
                    return 3;
                }
                break;
            default:
                Logger2.logWarning(logTag, "MySpinStackV11x/Not provided SoftKey [ " + keyCode + " ] received!");
                break;
        }
        return 0;
    }

    @Override
    public String getEventTypeString(int eventType) {
        // Only event types 1 and 2 have names; any other value, including 0, gives the fallback
        // text.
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
    public void onError(int code) {
        Logger2.logError(logTag, "MySpinStackV11x/StateMachine reports an error [" + code + "]");
    }

    @Override
    public void onHeartbeatTimeout() {
        // Sends the shared keep-alive packet with the counter that sendHeartbeat last stored.
        sendPacket(keepAlivePacket);
    }

    @Override
    public void sendHeartbeat(int heart) {
        // Only stores the counter; nothing is sent until the next heartbeat timeout.
        keepAlivePacket.counter.setValue(heart);
    }

    @Override
    public void requestScreen(int displayId, Rect rect) {
        Logger2.logWarning(logTag, "MySpinStackV11x/requestScreen not supported by 1.1.x protocol");
    }

    @Override
    public void releaseScreen(int screenId) {
        Logger2.logWarning(logTag, "MySpinStackV11x/releaseScreen not supported by 1.1.x protocol");
    }

    @Override
    public void sendVoiceControlRequest(int micState) {
        Logger2.logInfo(logTag, "MySpinStackV11x/sendVoiceControlRequest(" + micState + ")");
        // Each call builds a new request packet that carries the mic state as its request type.
        PacketVoiceControlRequest request = new PacketVoiceControlRequest();
        request.requestType = micState;
        sendPacket(request);
    }

    @Override
    public void sendAppLaunchStatus(String appId, LaunchResult status) {
        Logger2.logWarning(logTag, "MySpinStackV11x/sendAppLaunchStatus not supported by 1.1.x protocol");
    }

    @Override
    public void sendOemData(int tag, byte[] data) {
        Logger2.logWarning(logTag, "MySpinStackV11x/sendOemData not supported by 1.1.x protocol");
    }

    @Override
    public void sendVoiceControlResign(int micState) {
        Logger2.logInfo(logTag, "MySpinStackV11x/sendVoiceControlResign(" + micState + ")");
        // Built the same way as in sendVoiceControlRequest: the same packet type, with the mic
        // state as request type.
        PacketVoiceControlRequest request = new PacketVoiceControlRequest();
        request.requestType = micState;
        sendPacket(request);
    }

    @Override
    public void sendVehicleDataFilter(ArrayList<VehicleDataContainer> rawData) {
        // Hands the list to the internal method, which builds the key values and the flags count.
        sendVehicleDataFilterInternal(rawData);
    }

    @Override
    public void setPttAvailability(boolean pttAvailability) {
        Logger2.logInfo(logTag, "MySpinStackV11x/setPttAvailability not supported by 1.1.x protocol");
    }

    /**
     * Initiate a phone call to a specific number
     * This method needs to set the parameter on  the event InitPhoneCall parameters {@see PacketInitiatePhoneCall}
     * Sends an initiate phone call packet with a phone number and name.
     * @param phoneNumber The phone number which need to be called
     * @param phoneName (optional) The name of the phone number, which need to be called
     */
    @Override
    public void initiatePhoneCall(String phoneNumber, String phoneName) {
        Logger2.logInfo(logTag, "MySpinStackV11x/initiatePhoneCall(" + phoneNumber + ", " + phoneName + ")");

        if (display != null) {
            // Both number and name are wrapped as encoded strings. The packet is sent only when
            // client data is present and reports the initiate-phone-call capability.
            if (((ClientDataV11x) display).hasInitiatePhoneCall()) {
                PacketInitiatePhoneCallV11x initiatePhoneCall = new PacketInitiatePhoneCallV11x();
                initiatePhoneCall.number = new EncodedStringV11x(phoneNumber);
                initiatePhoneCall.name = new EncodedStringV11x(phoneName);
                sendPacket(initiatePhoneCall);
            } else {
                Logger2.logWarning(logTag, "MySpinStackV11x/Connected mySPIN client has no _InitiatePhoneCall_ capability!");
            }
        }
    }

    @Override
    public void sendStartStopOemData(boolean start) {
        Logger2.logWarning(logTag, "MySpinStackV11x/sendStartStopOemData not supported by 1.1.x protocol");
    }

    @Override
    public void sendWhitelist(List<AppInformation2> whitelist) {
        Logger2.logWarning(logTag, "MySpinStackV11x/sendWhitelist not supported by 1.1.x protocol");
    }

    @Override
    public void sendAudioFocusRequest(int requestId, int focusType, int purpose) {
        Logger2.logInfo(logTag, "MySpinStackV11x/sendAudioFocusRequest: requestId" + requestId);
        PacketServerAudioV11x packet = new PacketServerAudioV11x();
        packet.focusType = focusType;
        packet.purpose = purpose;
        // The extra field is sent as 0, and the request id is carried as a 32-bit field.
        packet.extra = new UInt16Field(0);
        packet.requestId = new UInt32V11x(requestId);
        sendPacket(packet);
    }

    @Override
    public void sendLauncherAppState(int launcherState) {
        Logger2.logInfo(logTag, "MySpinStackV11x/sendLauncherAppState is not supported by 1.1.x protocol");
    }

    /**
     * Initiate a navigation for a specific point of interest
     * This method needs to set the parameter on  the event NavigateTo parameters {@see PacketNavigateTo}
     * Sends an initiate navigation packet for a point of interest.
     *
     * @param placemark the data of the navigation destination
     * @param title the title for the message
     */
    @Override
    public void initiateNavigationByAddress(Placemark3 placemark, String title) {
        Logger2.logInfo(logTag, "MySpinStackV11x/initiateNavigation(" + placemark + ", " + title + ")");
        if (display != null) {
            if (((ClientDataV11x) display).hasNavigateTo()) {
                PacketNavigateToV11x packet = new PacketNavigateToV11x();
                if (title != null) {
                    packet.label = new EncodedStringV11x(title);
                }
                // Mode 2 navigates by address. Both coordinates are zero in their integer and
                // fraction parts, and the placemark carries name, description, address, phone
                // number, country code, city and postal code.
                packet.navigationMode = 2;
                packet.position = new WGSPosition();
                packet.position.latitude = new Decimal();
                packet.position.latitude.fracPart = new Int8(0);
                packet.position.latitude.intPart = new Int64Encodable(0L);

                packet.position.longitude = new Decimal();
                packet.position.longitude.fracPart = new Int8(0);
                packet.position.longitude.intPart = new Int64Encodable(0L);

                packet.placemark = new PlacemarkV11x();
                packet.placemark.first = new EncodedStringV11x(placemark.getName());
                packet.placemark.second = new EncodedStringV11x(placemark.getDescription());

                // Placemark slots are positional: third holds the address and fourth the phone
                // number, regardless of the order in which they are assigned.
                packet.placemark.fourth = new EncodedStringV11x(placemark.getPhoneNumber());
                packet.placemark.third = new EncodedStringV11x(placemark.getAddress());
                packet.placemark.fifth = new EncodedStringV11x(placemark.getCountryCode());
                packet.placemark.sixth = new EncodedStringV11x(placemark.getCity());
                packet.placemark.seventh = new EncodedStringV11x(placemark.getPostalCode());
                sendPacket(packet);
            } else {
                Logger2.logWarning(logTag, "MySpinStackV11x/Connected mySPIN client has no _NavigateTo_ capability!");
            }
        }
    }

    @Override
    public void onFinished() {
        Logger2.logInfo(logTag, "MySpinStackV11x/onRuntimeEnd");

        // Threads are shut down before display is cleared and the disconnect is reported. Once
        // display is null, capability checks return false and the client data bundle falls back to
        // the base class.
        shutdownThreads();
        display = null;
        notifyDisconnect(false);
    }

    @Override
    public void handlePhoneCallBegins() {
        Logger2.logInfo(logTag, "MySpinStackV11x/handlePhoneCallBegins");
        TransitionState transitionState = new TransitionState();
        // Transition type 1 with value 1 marks the start of a phone call; handlePhoneCallEnds sends value 0 for
        // its end.
        transitionState.kind = 1;
        // handlePhoneCallEnds uses the same kind with option 0.
        transitionState.options.setValue(1);
        sendPacket(transitionState);
    }

    @Override
    public void handlePhoneCallEnds() {
        Logger2.logInfo(logTag, "MySpinStackV11x/handlePhoneCallEnds");
        TransitionState transitionState = new TransitionState();
        // Same transition kind as handlePhoneCallBegins, with option 0 marking the end of the
        // call.
        transitionState.kind = 1;
        transitionState.options.setValue(0);
        sendPacket(transitionState);
    }

    @Override
    public boolean hasNavigationCapability() {
        return (display != null) && ((ClientDataV11x) display).hasNavigateTo();
    }

    @Override
    public void onInitPacketReceived(AbstractPacket packet) {
        // Any packet received during the init phase is logged and dropped.
        Logger2.logWarning(logTag, "MySpinStackV11x/onInitPacketReceived protocol 1.1.x does not expects any additional packets during INIT phase, will ignore the packet");
    }

    @Override
    public void sendBluetoothInformation(String btAddress) {
        Logger2.logDebug(logTag, "MySpinStackV11x/sendBluetoothInformation(" + btAddress + ")");
        CustomDataPacket systemInfo = new CustomDataPacket();
        // Mode 1 with prefix 1 carries the Bluetooth address. The payload is allocated at getSize
        // first, so a failed write still sends a zero-filled payload of that size.
        systemInfo.mode = 1;
        systemInfo.prefix.setValue(1); // Bluetooth MAC Address

        EncodedStringV11x bluetoothAddress = new EncodedStringV11x(btAddress);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        LittleEndianDataOutputStream outputStream = new LittleEndianDataOutputStream(baos);

        systemInfo.payload = new byte[bluetoothAddress.getSize()];
        try {
            bluetoothAddress.writeTo(outputStream);
            systemInfo.payload = baos.toByteArray();
            baos.close();
            outputStream.close();
        } catch (IOException e) {
            Logger2.logError(logTag, "MySpinStackV11x/error while creating bluetooth information packet", e);
        }
        systemInfo.lengthInfo = new UInt16Field(systemInfo.payload.length);
        sendPacket(systemInfo);
    }

    @Override
    public void onRuntimeBegin(ClientDataV11x clientData) {
        Logger2.logInfo(logTag, "MySpinStackV11x/onRuntimeBegin - ClientData [" + clientData + "]");

        ignoreClientData(clientData);
        // display is set before the delegate hears that runtime began, so capability queries made
        // from that callback already see this client.
        display = clientData;
        // The frame writer is built from this client's data and must exist before sendFrame is
        // called.
        bitmapSender = new FrameWriter(clientData);

        if (eventDelegate != null) {
            eventDelegate.onRuntimeBegins();
        } else {
            Logger2.logWarning(logTag, "MySpinStackV11x/onRuntimeBegin: No eventDelegate registered!");
        }

        // At connection start it needs to send the Utc and the LOCAL time.
        sendUtcTime();
        sendLocalTime();
    }

    private static void ignoreClientData(ClientDataV11x clientData) {
        //do nothing
    }

    @Override
    public void handlePacket(AbstractPacket packet) {
        try {
            // Dispatches on the header's packet type. Each case casts the packet to the class its
            // handler expects.
            switch (packet.getHeader().type) {
                case 25:
                    handleAudioState((PacketFramebufferUpdateRequest) packet);
                    break;
                case 21:
                    handleSetPixelFormat((SetPixelFormatPacket) packet);
                    break;
                case 23:
                    handleOverrideCompression((PacketOverrideCompression) packet);
                    break;
                case 31:
                    handleSoftKeyEvent((PacketSoftkeyEvent) packet);
                    break;
                case 33:
                    handleTouchEvents((PacketTouchEventV11x) packet);
                    break;
                case 35:
                    handleClientState((ClientStatePacket) packet);
                    break;
                case 37:
                    handlePositionInformation((PacketPositionInformation)packet);
                    break;
                case 39:
                    handleBlockModeMessage((PacketBlockModeV11x)packet);
                    break;
                case 51:
                    handlePhoneCallStatus((PhoneCallStatusPacketV11x)packet);
                    break;
                case 55:
                    handleVehicleInfo((PacketVehicleDataV11x)packet);
                    break;
                case 129:
                    handlePingAck((PingAcknowledgePacketV11x)packet);
                    break;
                case 63:
                    handleVoiceSessionStatus((PacketClientVoiceSessionStatusV11x)packet);
                    break;
                case 59:
                    handleIviResponse((PacketClientAudio)packet);
                    break;
                case 65:
                    handleAudioTypeRequest((PacketAudioTypeResponse)packet);
                    break;
                case 67:
                    handleCustomMessage((PacketClientCustomMessage)packet);
                    break;
                case 61:
                    handleVoiceSupportInfo((ClientVoiceSupportInfo)packet);
                    break;
                // Unknown types are only logged, and the packet is dropped.
                default:
                    Logger2.logWarning(logTag, "MySpinStackV11x/Unhandled packet with type [" + packet.getHeader().type + "] received");
            }
        } catch (Exception e) {
            // Any exception from a handler, including a failed cast, is logged with the packet
            // type and swallowed, so one bad packet does not stop later packets from being
            // handled.
            Logger2.logError(logTag, "MySpinStackV11x/Exception occurred on packet handling! [" + packet.getHeader().type + "] received: ", e);
        }
    }
}
