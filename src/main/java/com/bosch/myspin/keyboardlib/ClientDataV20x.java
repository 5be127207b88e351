/*
 * Keeps what a client declared in its init packet (name, screen 0, capability bits, compression
 * and pixel settings, frame size mode and non-touch key codes) and answers questions about them.
 * The constructors set only the protocol version. applyClientInit fills in everything else and
 * derives focusControlCapability from the key codes. It has to run before applyMaxFrameSize or
 * setScreenRect, because both read screen 0. width and height start at screen 0's size, and
 * applyMaxFrameSize can replace them with any size of at least that pixel count.
 */
package com.bosch.myspin.keyboardlib;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This class collects all information about the client screens, client name and capabilities.
 */
public class ClientDataV20x extends BaseClientPacket {
    private static final Logger2.LogCategory logTag = Logger2.LogCategory.MySpinProtocol;

    /* package */ ClientDataV20x(final PacketClientProtocolVersion context) {
         // Passes the three unsigned version parts to the base constructor; every other field
         // keeps its default until applyClientInit runs.
         super(
             context.protocolVersion.major.unsignedValue(),
             context.protocolVersion.minor.unsignedValue(),
             context.protocolVersion.patch.unsignedValue()
         );
    }

    /* package */ ClientDataV20x(final ProtocolHeader version) {
         super(version.getMajor(), version.getMinor(), version.getBuild());
    }

    /**
     * Bit 0x2 of the capabilities reported in the client init.
     */
    public boolean canNavigateTo() {
        return (capabilities & 2) == 2;
    }

    /**
     * @return true if the client has the capability to initiate phone calls
     */
    /* package */ boolean canInitiatePhoneCall() {
        return (capabilities & 1) == 1;
    }

    /**
     * Result of generateFocusControlCapability: 4 or 2 for an arrow group, plus 1 for the knob
     * group; 0 until applyClientInit runs.
     */
    private int focusControlCapability = 0;

    private int supportedCompressionTypes ;

    private int overrideCompressionType;

    /**
     * Taken from frameConfiguration.frameSizeMode.value and only returned by getFrameSizeMode.
     */
    private int frameSizeMode;

    /**
     * The non-touch configuration from the init packet; generateFocusControlCapability and
     * hasPttCapability read its values array, and it may be null.
     */
    private NonTouchConfigurationV20x clientCapabilities;
    
    /**
     * All of these key codes must be present for the 4-way arrow result; the 2-way and knob lists
     * below share 12 and 14 with it.
     */
    private static final List<Integer> arrow4WayKeyCodes = Arrays.asList(
            12
          , 14
          , 30
          , 31
          , 32
          , 33);

    /**
     * The first four codes of the 4-way list, tried as a fallback; arrow2Way2KeyCodes swaps 30 and
     * 31 for 32 and 33.
     */
    private static final List<Integer> arrow2Way1KeyCodes = Arrays.asList(
          12
        , 14
        , 30
        , 31);

    /**
     * Checked only when both the 4-way set and the first 2-way set fail, and gives the same value
     * 2.
     */
    private static final List<Integer> arrow2Way2KeyCodes = Arrays.asList(
          12
        , 14
        , 32
        , 33);

    private static final List<Integer> knobKeyCodes = Arrays.asList(
          12
        , 14
        , 20
        , 21);

    /**
     * Always true for this client data.
     */
    boolean hasOemDataCapability() {
        return true;
    }

    /**
     * Element i of the array goes to index i of the list, so order and duplicates are kept.
     */
    private List<Integer> toIntegerList(final int[] aKeyCodeArray) {
        // Adding at index i is the same as appending here, since i always equals the current size.
        final List<Integer> mList = new ArrayList<>(aKeyCodeArray.length);

        for (int i = 0; i < aKeyCodeArray.length; i++) {
            mList.add(i, aKeyCodeArray[i]);
        }

        return mList;
    }

    private int generateFocusControlCapability() {
        //Check capabilities
        int mFocusCaps = 0;

        // A missing configuration, missing values or an empty array all mean no focus control, so
        // the result is 0 without a warning.
        if (null == clientCapabilities || null == clientCapabilities.values || 0 >= clientCapabilities.values.length) {
            Logger2.logInfo(logTag, "ClientDataV20x/generateFocusControlCapability, No FocusControl Support");
            return mFocusCaps;
        }

        // The key codes are copied into a list so containsAll can test whole groups; duplicates
        // and order in the array do not matter.
        final List<Integer> mSupportedKeyCodes = toIntegerList(clientCapabilities.values);

        // Check 4-way arrows
        if (mSupportedKeyCodes.containsAll(arrow4WayKeyCodes)) {
            // The arrow groups exclude each other and are tried from the largest; the knob bit is
            // ORed in afterwards. For example, codes {12, 14, 30, 31, 20, 21} lack 32 and 33, so
            // they match the first 2-way group for 2, then the knob group, giving 3.
            Logger2.logInfo(logTag, "ClientDataV20x/generateFocusControlCapability, ARROW_4_WAY found");
            mFocusCaps = 4;
        } else if (mSupportedKeyCodes.containsAll(arrow2Way1KeyCodes)) {
            Logger2.logInfo(logTag, "ClientDataV20x/generateFocusControlCapability, ARROW_2_WAY_1 found");
            mFocusCaps = 2;
        } else if (mSupportedKeyCodes.containsAll(arrow2Way2KeyCodes)) {
            Logger2.logInfo(logTag, "ClientDataV20x/generateFocusControlCapability, ARROW_2_WAY_2 found");
            mFocusCaps = 2;
        }

        // Check knob
        if (mSupportedKeyCodes.containsAll(knobKeyCodes)) {
            Logger2.logInfo(logTag, "ClientDataV20x/generateFocusControlCapability, KNOB found");
            // OR keeps the arrow value, so the knob set alone gives 1 and the full 4-way set with
            // the knob gives 5.
            mFocusCaps |= 1;
        }

        // Reached when key codes exist but match no known group, so 0 here is logged as unhandled
        // rather than absent.
        if (0 == mFocusCaps) {
            Logger2.logWarning(logTag, "ClientDataV20x/generateFocusControlCapability, Unhandled Capability found with the supported keyCodes: " + mSupportedKeyCodes);
        }
        return mFocusCaps;
    }

    /**
     * Builds a list of the set capability bits. 0 gives "None" and 4095 (all twelve bits 0x1 to
     * 0x800) gives "All"; bits above 0x800 are not named.
     */
    private String capabilitiesToString(final int capabilities) {
        String names = "";
        if (0 == capabilities) {
            return "None";
        }
        if (4095 == capabilities) {
            return "All";
        }
        // Each set bit appends its name with a trailing separator, so 0x101 gives
        // "InitiatePhoneCall; RequiresFocusControl; ".
        if ((capabilities & 1) == 1) {
            names += "InitiatePhoneCall; ";
        }
        if ((capabilities & 2) == 2) {
            names += "NavigateTo; ";
        }
        if ((capabilities & 4) == 4) {
            names += "ScreenCopy; ";
        }
        if ((capabilities & 8) == 8) {
            names += "PositionInformation; ";
        }
        if ((capabilities & 0x10) == 0x10) {
            names += "AudioHandling; ";
        }
        if ((capabilities & 0x20) == 0x20) {
            names += "PacketExtensions; ";
        }
        if ((capabilities & 0x40) == 0x40) {
            names += "PartialFrameUpdate; ";
        }
        if ((capabilities & 0x80) == 0x80) {
            names += "NoHomeButton; ";
        }
        if ((capabilities & 0x100) == 0x100) {
            names += "RequiresFocusControl; ";
        }
        if ((capabilities & 0x200) == 0x200) {
            names += "IsTwoWheeler; ";
        }
        if ((capabilities & 0x400) == 0x400) {
            names += "IsOtherVehicle; ";
        }
        if ((capabilities & 0x800) == 0x800) {
            names += "ScreenRequest; ";
        }
        return names;
    }

    /**
     * Translates a compression type constant to a human readable String.
     * @param type the type to translate
     * @return the name of the parameter
     */
    /* package */ static String compressionTypeToString(final int type) {
        String name;
        // 15 is the four single types 1, 2, 4 and 8 together; other combinations, such as 3, fall
        // to the default text.
        switch (type) {
            case 0:
                name = "None";
                break;
            case 1:
                name = "JPEG";
                break;
            case 2:
                name = "ZLIB";
                break;
            case 8:
                name = "H264";
                break;
            case 4:
                name = "Uncompressed";
                break;
            case 15:
                name = "All";
                break;
            default:
                name = "UNKNOWN_COMPRESSION_TYPE: [" + type + "]";
                break;
        }
        return name;
    }

    private String pixelEndiannessToString(final int type) {
        String name;
        // An unknown value prints with its number, so logging never fails on unexpected init data.
        switch (type) {
            case 2:
                name = "LittleEndian";
                break;
            case 1:
                name = "BigEndian";
                break;
            default:
                name = "UNKNOWN_PIXEL_ENDIANNESS: [" + type + "]";
                break;
        }
        return name;
    }

    private String pixelFormatToString(final int type) {
        String name;
        switch (type) {
            case 2:
                name = "RGB565";
                break;
            case 1:
                name = "RGB888";
                break;
            case 3:
                name = "ARGB8888";
                break;
            case 4:
                name = "RGBA888";
                break;
            default:
                name = "UNKNOWN_PIXEL_FORMAT: [" + type + "]";
                break;
        }
        return name;
    }

    /**
     * Applies the values of a client init packet to this client data.
     */
    public void applyClientInit(final PacketClientInitV20x packet) {
        // A null packet is rejected before any field is changed, so the data stays consistent.
        if (null == packet) {
            throw new IllegalArgumentException("PacketClientInit is null!");
        }

        // Store the information for the application
        name = packet.clientName.getString();
        // The four sizes are read as unsigned values and stored in screen 0 as sent.
        final int w = packet.width.unsignedValue();
        final int h = packet.height.unsignedValue();
        final int physicalWidth = packet.physicalWidth.unsignedValue();
        final int physicalHeight = packet.physicalHeight.unsignedValue();
        // The client init describes a single screen, stored at index 0; the frame maximum below
        // starts at its size.
        clientScreens.append(0, new ClientScreen(0, w, h, physicalWidth, physicalHeight));
        // capabilities is copied whole; the can, has and is checks and requiresFocusControl each
        // test one bit of it.
        capabilities = packet.capabilities;
        supportedCompressionTypes = packet.supportedCompressionTypes;
        // The frame configuration's compression type becomes the initial override;
        // setOverrideCompressionType can replace it later.
        overrideCompressionType = packet.frameConfiguration.compressionType;
        pixelFormat = packet.frameConfiguration.pixelFormat;
        pixelEndianness = packet.frameConfiguration.pixelEndianness;
        frameSizeMode = packet.frameConfiguration.frameSizeMode.value;
        // The reference is kept, not copied, so the key codes checked later are those of this
        // packet object.
        clientCapabilities = packet.nonTouchConfiguration;
        // This must run after clientCapabilities is assigned, because it reads the new non-touch
        // configuration.
        focusControlCapability = generateFocusControlCapability();
        // The maximum frame size defaults to the screen size until applyMaxFrameSize raises it.
        width = w;
        height = h;
    }

    /**
     * Apply the maximum render frame size to the client data.
     * The default value is equal to the size of the default screen.
     */
    void applyMaxFrameSize(final PacketSetMaxFrameSize packet) {
        final short width = packet.maxWidth.value;
        final short height = packet.maxHeight.value;

        // A zero or negative dimension is rejected outright, before any comparison against the
        // screen.
        if (0 >= width || 0 >= height) {
            throw new IllegalArgumentException("SetMaxFrameSize is not valid: height = " + height
                    + ", width = " + width);
        }

        // Screen 0 is the one stored by applyClientInit, so that must have run first.
        final ClientScreen screen = getScreen(0);

        // The new size is accepted only if its pixel count is at least that of screen 0; for
        // example, 800x480 (384000) against a 1024x600 screen (614400) is rejected and the old
        // maximum stays. Width and height are positive shorts, so the product fits in an int.
        if (width * height >= screen.getWidth() * screen.getHeight()) {
            // Only the pixel count is compared. 1280x720 against a 1024x600 screen is stored, and
            // so is 2000x400 (800000 pixels), even though it is shorter. Screen 0 itself keeps its
            // size; only width and height change.
            this.width = width;
            this.height = height;
        } else {
            Logger2.logWarning(logTag, "ClientDataV20x/SetMaxFrameSize is invalid, max frame size pixel count < default screen pixel count.");
        }
    }

    /**
     * Stores the screen the head unit gave an app started on a screen other than the main one.
     */
    void setScreenRect(final int screenId, final RectangleV20x rect) {
        // Screen 0 must already exist. The new screen takes its logical size from the rectangle
        // and reuses screen 0's physical size; for example, left 100, right 900, top 0 and bottom
        // 480 give 800x480.
        final ClientScreen main = getScreen(0);
        clientScreens.put(screenId, new ClientScreen(screenId,
                rect.right.unsignedValue() - rect.left.unsignedValue(),
                rect.bottom.unsignedValue() - rect.top.unsignedValue(),
                main.getPhysicalWidth(), main.getPhysicalHeight()));
    }

    void setOverrideCompressionType(final int type) {
        // Replaces the value applyClientInit took from the frame configuration;
        // supportedCompressionTypes stays as sent.
        overrideCompressionType = type;
    }

    /* package */  int getFrameSizeMode() {
        return frameSizeMode;
    }

    /* package */ int getFocusControlCapability() {
        // Returns 0 until applyClientInit has run.
        return focusControlCapability;
    }

    /* package */ int getOverrideCompressionType() {
        return overrideCompressionType;
    }

    @Override
    public String toString() {
        // The frame size mode, the focus control value and the non-touch configuration are not
        // part of this text.
        return "ClientData [" +
                "_protocolVersion=" + versionMajor + "." +
                versionMinor + "." + versionBuild +
                "_name=" + name +
                ",_clientScreens=" + clientScreens +
                ", _supportedCompressionTypes=" + compressionTypeToString(supportedCompressionTypes) +
                ", _overrideCompressionType=" + compressionTypeToString(overrideCompressionType) +
                ", _pixelFormat=" + pixelFormatToString(pixelFormat) +
                ", _pixelEndianness=" + pixelEndiannessToString(pixelEndianness) +
                ", _capabilities=" + capabilitiesToString(capabilities) +
                "]";
    }


    /* package */  int getSupportedCompressionTypes() {
        return supportedCompressionTypes;
    }

    boolean hasAudioHandling() {
        return (capabilities & 0x10) == 0x10;
    }

    /**
     * @return {@code true} if the client supports the information fields for position information, {@code false} otherwise
     */
    boolean hasPositionInformation() {
        return (capabilities & 8) == 8;
    }

    /**
     * @return {@code true} if the client supports screen requests, {@code false} otherwise
     */
    boolean hasDynamicFrameSizeCapability() {
        // Tests bit 0x800, which capabilitiesToString lists as ScreenRequest.
        return (capabilities & 0x800) == 0x800;
    }

    /**
     * Bit 4 of the focus control capability is set only when the full 4-way arrow set was found.
     */
    boolean usesDpadKeyCodes() {
        // The knob bit does not affect this test, so both 4 and 5 count.
        return (focusControlCapability & 4) == 4;
    }

    /**
     * True only when key code 1 appears in the non-touch configuration; a missing or empty list
     * gives false.
     */
    boolean hasPttCapability() {
        if (null == clientCapabilities || null == clientCapabilities.values || 0 >= clientCapabilities.values.length) {
            return false;
        }
        // A single 1 anywhere in the array is enough; its position and any duplicates do not
        // matter.
        for (int i = 0; i < clientCapabilities.values.length; i++) {
            if (clientCapabilities.values[i] == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each of these three checks tests one bit of the capabilities copied in applyClientInit.
     */
    boolean isOtherVehicle() {
        return (capabilities & 0x400) == 0x400;
    }
    boolean isTwoWheeler() {
        return (capabilities & 0x200) == 0x200;
    }
    boolean requiresFocusControl() {
        return (capabilities & 0x100) == 0x100;
    }


}
