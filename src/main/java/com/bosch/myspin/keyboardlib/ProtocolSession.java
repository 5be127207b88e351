/*
 * Holds what the head unit reported about itself in the protocol handshake, on top of
 * BaseClientPacket's fields. A session is built from a protocol version; applyClientInit then
 * copies name, screen 0, capability bits, compression, pixel settings and key codes from the
 * client-init packet and derives focus-control bits from the key codes. The has and is methods
 * test single bits of the capabilities mask, the same bits capabilitiesToString names, while
 * hasFocusControlFourWay tests the derived mask. toString renders everything for logs.
 */
package com.bosch.myspin.keyboardlib;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProtocolSession extends BaseClientPacket {
    private static final List<Integer> ARROW_2_WAY_ALT_KEYS = Arrays.asList(new Integer[]{Integer.valueOf(12), Integer.valueOf(14), Integer.valueOf(32), Integer.valueOf(33)});
    private static final List<Integer> ARROW_2_WAY_KEYS = Arrays.asList(new Integer[]{Integer.valueOf(12), Integer.valueOf(14), Integer.valueOf(30), Integer.valueOf(31)});
    /**
     * The four-way list contains every code of both two-way lists, which is why
     * computeFocusControlCapability tests it first.
     */
    private static final List<Integer> ARROW_4_WAY_KEYS = Arrays.asList(new Integer[]{Integer.valueOf(12), Integer.valueOf(14), Integer.valueOf(30), Integer.valueOf(31), Integer.valueOf(32), Integer.valueOf(33)});
    private static final Logger2.LogCategory LOG_CATEGORY = Logger2.LogCategory.MySpinProtocol;
    private static final List<Integer> KNOB_KEYS = Arrays.asList(new Integer[]{Integer.valueOf(12), Integer.valueOf(14), Integer.valueOf(20), Integer.valueOf(21)});
    /**
     * Bit mask derived from the key codes: 4 four-way arrows, 2 two-way arrows, 1 knob. It stays 0
     * until applyClientInit runs.
     */
    private int focusControlCapability = 0;
    private NonTouchConfiguration keyCodeInfo;
    private int overrideCompressionType;
    private int screenBits;
    private int supportedCompressionTypes;

    /**
     * Boxes the codes so List.containsAll can compare them with the Integer key lists.
     */
    private List<Integer> toIntegerList(int[] input) {
        List<Integer> result = new ArrayList(input.length);
        for (int i = 0; i < input.length; i++) {
            result.add(i, Integer.valueOf(input[i]));
        }
        return result;
    }

    /**
     * The arrow checks are exclusive and give 4 or 2; the knob bit is ORed on top. Example: codes
     * {12, 14, 30, 31, 20, 21} miss the four-way list (no 32 or 33), match the first two-way list
     * (2) and the knob list, so the result is 2 | 1 = 3. Missing or empty key codes give 0
     * silently; codes that match no list give 0 with a warning.
     */
    private int computeFocusControlCapability() {
        if (this.keyCodeInfo == null || this.keyCodeInfo.values == null || this.keyCodeInfo.values.length <= 0) {
            Logger2.logDebug(LOG_CATEGORY, "MySpinStackV12x/getFocusControlCapability, No FocusControl Support");
            return 0;
        }
        int generatedFocusControlCapability = 0;
        List<Integer> keyCodeList = toIntegerList(this.keyCodeInfo.values);
        if (keyCodeList.containsAll(ARROW_4_WAY_KEYS)) {
            Logger2.logDebug(LOG_CATEGORY, "MySpinStackV12x/generateFocusControlCapability, ARROW_4_WAY found");
            generatedFocusControlCapability = 4;
        } else if (keyCodeList.containsAll(ARROW_2_WAY_KEYS)) {
            Logger2.logDebug(LOG_CATEGORY, "MySpinStackV12x/generateFocusControlCapability, ARROW_2_WAY found");
            generatedFocusControlCapability = 2;
        } else if (keyCodeList.containsAll(ARROW_2_WAY_ALT_KEYS)) {
            Logger2.logDebug(LOG_CATEGORY, "MySpinStackV12x/generateFocusControlCapability, ARROW_2_WAY found");
            generatedFocusControlCapability = 2;
        }
        if (keyCodeList.containsAll(KNOB_KEYS)) {
            Logger2.logDebug(LOG_CATEGORY, "MySpinStackV12x/generateFocusControlCapability, KNOB found");
            generatedFocusControlCapability |= 1;
        }
        if (generatedFocusControlCapability != 0) {
            return generatedFocusControlCapability;
        }
        Logger2.logWarning(LOG_CATEGORY, "MySpinStackV12x/generateFocusControlCapability, Unhandled Capability found with the supported keyCodes: " + keyCodeList);
        return generatedFocusControlCapability;
    }

    private String capabilitiesToString(int capabilities) {
        if (capabilities == 0) {
            return "None";
        }
        // 2047 has all eleven flag bits, 1 through 1024, set.
        if (capabilities == 2047) {
            return "All";
        }
        // Each set bit adds its name followed by "; ". Example: 5 = 1 + 4 gives
        // "InitiatePhoneCall; ScreenCopy; ".
        StringBuilder sb = new StringBuilder().append("").append((capabilities & 1) == 1 ? "InitiatePhoneCall; " : "").append((capabilities & 2) == 2 ? "NavigateTo; " : "").append((capabilities & 4) == 4 ? "ScreenCopy; " : "").append((capabilities & 8) == 8 ? "PositionInformation; " : "").append((capabilities & 16) == 16 ? "AudioHandling; " : "").append((capabilities & 32) == 32 ? "PacketExtensions; " : "").append((capabilities & 64) == 64 ? "PartialFrameUpdate; " : "").append((capabilities & 128) == 128 ? "NoHomeButton; " : "").append((capabilities & 256) == 256 ? "RequiresFocusControl; " : "").append((capabilities & 512) == 512 ? "IsTwoWheeler; " : "");
        return sb.append((capabilities & 1024) == 1024 ? "IsOtherVehicle; " : "").toString();
    }

    /**
     * 7 is the combination 1 | 2 | 4 and prints as "All". Other combinations, such as 3, fall to
     * the default text with the raw number.
     */
    static String compressionTypeToString(int compressionType) {
        switch (compressionType) {
            case 0:
                return "None";
            case 1:
                return "JPEG";
            case 2:
                return "ZLIB";
            case 4:
                return "Uncompressed";
            case 7:
                return "All";
            default:
                return "UNKNOWN_COMPRESSION_TYPE: [" + compressionType + "]";
        }
    }

    private String pixelEndiannessToString(int pixelEndianness) {
        switch (pixelEndianness) {
            case 1:
                return "BigEndian";
            case 2:
                return "LittleEndian";
            default:
                return "UNKNOWN_PIXEL_ENDIANNESS: [" + pixelEndianness + "]";
        }
    }

    private String pixelFormatToString(int pixelFormat) {
        switch (pixelFormat) {
            case 1:
                return "RGB888";
            case 2:
                return "RGB565";
            case 3:
                return "ARGB8888";
            case 4:
                return "RGBA888";
            default:
                return "UNKNOWN_PIXEL_FORMAT: [" + pixelFormat + "]";
        }
    }

    boolean hasPositionInformation() {
        return (this.capabilities & 8) == 8;
    }

    /**
     * Linear scan for key code 1; a missing configuration, missing array or empty array all give
     * false.
     */
    boolean hasKeyCodeOne() {
        if (this.keyCodeInfo != null) {
            if (this.keyCodeInfo.values != null) {
                if (this.keyCodeInfo.values.length > 0) {
                    for (int i = 0; i < this.keyCodeInfo.values.length; i++) {
                        if (this.keyCodeInfo.values[i] == 1) {
                            return true;
                        }
                    }
                    return false;
                }
            }
        }
        return false;
    }

    boolean isOtherVehicle() {
        return (this.capabilities & 1024) == 1024;
    }

    boolean isTwoWheeler() {
        return (this.capabilities & 512) == 512;
    }

    boolean requiresFocusControl() {
        return (this.capabilities & 256) == 256;
    }

    /**
     * Only the version triple from the hello packet is kept; every other field waits for
     * applyClientInit.
     */
    ProtocolSession(PacketClientProtocolVersionV12x clientHelloPacket) {
        super(clientHelloPacket.version.major.getValue(), clientHelloPacket.version.minor.getValue(), clientHelloPacket.version.patch.getValue());
    }

    /**
     * A null packet throws IllegalArgumentException. Calling it again replaces screen 0 and every
     * copied field, including an override set earlier through setOverrideCompressionType.
     */
    public void applyClientInit(PacketClientInitV12x clientInitPacket) {
        if (clientInitPacket != null) {
            // Screen 0's size comes from the packet's width and height, and the same values are
            // stored as this session's width and height.
            this.name = clientInitPacket.clientName.getString();
            int w = clientInitPacket.width.getValue();
            int h = clientInitPacket.height.getValue();
            this.clientScreens.append(0, new ClientScreen(0, w, h, clientInitPacket.physicalWidth.getValue(), clientInitPacket.physicalHeight.getValue()));
            this.capabilities = clientInitPacket.capabilities;
            this.supportedCompressionTypes = clientInitPacket.supportedCompressionTypes;
            this.overrideCompressionType = clientInitPacket.frameConfiguration.compressionType;
            this.pixelFormat = clientInitPacket.frameConfiguration.pixelFormat;
            this.pixelEndianness = clientInitPacket.frameConfiguration.pixelEndianness;
            this.screenBits = clientInitPacket.frameConfiguration.bitsPerPixel.value;
            // keyCodeInfo has to be assigned before the next line, because
            // computeFocusControlCapability reads the field rather than taking the packet.
            this.keyCodeInfo = clientInitPacket.nonTouchConfiguration;
            this.focusControlCapability = computeFocusControlCapability();
            this.width = w;
            this.height = h;
            return;
        }
        throw new IllegalArgumentException("PacketClientInit is null!");
    }

    /**
     * Replaces the compression type taken from the frame configuration, until the next
     * applyClientInit.
     */
    void setOverrideCompressionType(int overrideCompressionType) {
        this.overrideCompressionType = overrideCompressionType;
    }

    int getScreenBits() {
        return this.screenBits;
    }

    int getFocusControlCapability() {
        return this.focusControlCapability;
    }

    int getOverrideCompressionType() {
        return this.overrideCompressionType;
    }

    public String toString() {
        return "ClientData [_protocolVersion=" + this.versionMajor + "." + this.versionMinor + "." + this.versionBuild + "_name=" + this.name + ",_clientScreens=" + this.clientScreens + ", _supportedCompressionTypes=" + compressionTypeToString(this.supportedCompressionTypes) + ", _overrideCompressionType=" + compressionTypeToString(this.overrideCompressionType) + ", _pixelFormat=" + pixelFormatToString(this.pixelFormat) + ", _pixelEndianness=" + pixelEndiannessToString(this.pixelEndianness) + ", _capabilities=" + capabilitiesToString(this.capabilities) + "]";
    }

    int getSupportedCompressionTypes() {
        return this.supportedCompressionTypes;
    }

    boolean hasAudioHandling() {
        return (this.capabilities & 16) == 16;
    }

    /**
     * Reads the derived focus-control mask, not the capabilities mask the other bit tests use.
     */
    boolean hasFocusControlFourWay() {
        return (this.focusControlCapability & 4) == 4;
    }

    public boolean hasNavigateTo() {
        return (this.capabilities & 2) == 2;
    }

    boolean hasInitiatePhoneCall() {
        return (this.capabilities & 1) == 1;
    }

    /**
     * Starts a session from a protocol header's version alone, like the hello-packet constructor.
     */
    ProtocolSession(ProtocolHeader initialProtocolVersion) {
        super(initialProtocolVersion.getMajor(), initialProtocolVersion.getMinor(), initialProtocolVersion.getBuild());
    }
}
