/*
 * Holds what a client reported in its init packet and answers capability questions from it. A
 * constructor takes only the protocol version, from either a ProtocolHeader or a version packet.
 * applyInitPacket then fills in the name, screen 0, the capabilities and the frame settings. The
 * has methods each test one bit of capabilities, and toString turns the numeric fields into names
 * through the private lookup helpers for logging. setOverrideCompressionType can later replace the
 * compression type taken from the init packet.
 */
package com.bosch.myspin.keyboardlib;

import android.graphics.Point;

/**
 * Class for containing all information of a client of the MySpin framework. Sent during initialization.
 */
public class ClientDataV11x extends BaseClientPacket {
    /**
     * Bit mask of the compression types the client accepts, copied unchanged from the init packet.
     */
    private int supportedCompressionTypes;
    /**
     * Starts as the frame configuration's compression type and can be replaced through
     * setOverrideCompressionType.
     */
    private int overrideCompressionType;
    /**
     * Copied from the frame configuration; this class only stores it and returns it.
     */
    private int bitsPerPixel;

    ClientDataV11x(ProtocolHeader headerPacket) {
        // Takes the version from the header's getters; no other field is set until applyInitPacket
        // runs.
        super(headerPacket.getMajor(), headerPacket.getMinor(), headerPacket.getBuild());
    }

    /**
     * Constructor from the extracted packet body class
     * @param initPacket data for initialization
     */
    ClientDataV11x(PacketClientProtocolVersionV11x initPacket) {
        // The three unsigned version parts go to the base constructor in major, minor, patch
        // order.
        super(initPacket.protocolVersion.major.getUnsignedValue(), initPacket.protocolVersion.minor.getUnsignedValue(), initPacket.protocolVersion.patch.getUnsignedValue());
    }

    /**
     * @param capabilities capabilities to describe as a String
     * @return string representation of the capabilities for log usage
     */
    private String capabilitiesToString(int capabilities) {
        /* check some special cases */
        if (capabilities == 0) {
            return "None";
        } else if (capabilities == 63) {
            // 63 is all six named bits together (1+2+4+8+16+32).
            return "All";
        }

        /* apply bitmask */
        String result = "";
        // Any value other than 0 and 63 reaches the bit tests, and each set bit appends its name
        // with a trailing separator. For example, 5 gives "InitiatePhoneCall; ScreenCopy; ", and
        // bits above 32 are ignored.
        if ((capabilities & 1) == 1) {
            result += "InitiatePhoneCall; ";
        }

        if ((capabilities & 2) == 2) {
            result += "NavigateTo; ";
        }

        if ((capabilities & 4) == 4) {
            result += "ScreenCopy; ";
        }

        if ((capabilities & 8) == 8) {
            result += "PositionInformation; ";
        }

        if ((capabilities & 16) == 16) {
            result += "AudioHandling; ";
        }

        if ((capabilities & 32) == 32) {
            result += "PacketExtensions; ";
        }

        return result;
    }

    /**
     * @param type the compression type as an integer value
     * @return compression type as a String
     */
    static String compressionTypeToString(int type) {
        String result;

        // Combinations other than 7, such as 3 for JPEG plus ZLIB, fall to the default and print
        // as unknown with their number.
        switch (type) {
            case 0:
                result = "None";
                break;
            case 4:
                result = "Uncompressed";
                break;
            case 1:
                result = "JPEG";
                break;
            case 2:
                result = "ZLIB";
                break;
            // 7 is the JPEG, ZLIB and Uncompressed bits together (1|2|4).
            case 7:
                result = "All";
                break;
            default:
                result = "UNKNOWN_COMPRESSION_TYPE: [" + type + "]";
        }

        return result;
    }

    /**
     * @param pixelEndianness the pixelEndianness to describe as a String
     * @return pixelEndianness as a String
     */
    private String pixelEndiannessToString(int pixelEndianness) {
        String result;

        // An unknown value prints with its number instead of failing, so toString works for any
        // init data.
        switch (pixelEndianness) {
            case 1:
                result = "BigEndian";
                break;
            case 2:
                result = "LittleEndian";
                break;
            default:
                result = "UNKNOWN_PIXEL_ENDIANNESS: [" + pixelEndianness + "]";
        }

        return result;
    }

    /**
     * @param pixelFormat the pixel format to describe as a String
     * @return pixel format as a String
     */
    private String pixelFormatToString(int pixelFormat) {
        String result;

        switch (pixelFormat) {
            case 3:
                result = "ARGB8888";
                break;
            case 4:
                result = "RGBA888";
                break;
            case 1:
                result = "RGB888";
                break;
            case 2:
                result = "RGB565";
                break;
            default:
                result = "UNKNOWN_PIXEL_FORMAT: [" + pixelFormat + "]";
        }

        return result;
    }

    /**
     * Returns the client's bits per pixel
     * @return bits per pixel value
     */
    int getBitsPerPixel() {
        return bitsPerPixel;
    }

    /**
     * Returns the override compression type set by the client
     * @return override compression type
     */
    int getOverrideCompressionType() {
        return overrideCompressionType;
    }

    /**
     * Returns the supported compression types of the client
     * @return the supported compression types as integer mask
     */
    int getSupportedCompressionTypes() {
        return supportedCompressionTypes;
    }

    /**
     * @return <code>true</code>, if the client has audio handling
     */
    boolean hasAudioHandling() {
        // Bit 16 matches the AudioHandling bit in capabilitiesToString.
        return (capabilities & 0x00000010) == 0x00000010;
    }

    @Override
    public String toString() {
        // Used for logging; the version, name and screens come from fields of BaseClientPacket set
        // by the constructors and by applyInitPacket.
        return "ClientData [_protocolVersion=" + versionMajor + "." + versionMinor + "." + versionBuild + "_name=" + name
                + ",_clientScreens=" + clientScreens
                + ", _supportedCompressionTypes=" + compressionTypeToString(supportedCompressionTypes)
                + ", _overrideCompressionType=" + compressionTypeToString(overrideCompressionType)
                + ", _pixelFormat=" + pixelFormatToString(pixelFormat)
                + ", _pixelEndianness=" + pixelEndiannessToString(pixelEndianness)
                + ", _capabilities=" + capabilitiesToString(capabilities) + "]";
    }

    /**
     * Reads bit 2 of the capabilities taken from the init packet; unlike the other capability
     * checks it is public.
     */
    public boolean hasNavigateTo() {
        return (capabilities & 0x00000002) == 0x00000002;
    }

    boolean hasInitiatePhoneCall() {
        return (capabilities & 0x00000001) == 0x00000001;
    }

    /**
     * @return <code>true</code> if the client is able to provide position information, else <code>false</code>
     */
    boolean hasPositionInformation() {
        // Also true when the client did not send bit 8, since applyInitPacket sets that bit
        // whenever ConnectionHolder reports isNli.
        return (capabilities & 0x00000008) == 0x00000008;
    }

    /**
     * Applies the data from given <code>PacketClientInit</code> to this client data instance
     * @param init the init packet to read the data from
     */
    public void applyInitPacket(PacketClientInit init) {
        // A null packet is rejected before any field changes, so a failed call leaves the previous
        // data as it was.
        if (init == null) {
            throw new IllegalArgumentException("PacketClientInit is null!");
        }

        //client name
        name = init.clientName.getString();
        //client Screen
        Point clientSize = ScreenSizeResolver.resolveDefaultSize(ConnectionHolder.getInstance().getConfigSource(), init.physicalWidth.getUnsignedValue(), init.physicalHeight.getUnsignedValue());
        // The logical width and height are taken as sent, while the physical width and height go
        // through ScreenSizeResolver to give the physical size of screen 0.
        int clientWidth = init.width.getUnsignedValue();
        int clientHeight = init.height.getUnsignedValue();
        // Screen 0 pairs the packet's logical width and height with the resolved physical size in
        // clientSize.x and clientSize.y.
        clientScreens.append(0, new ClientScreen(0,
                clientWidth,
                clientHeight,
                clientSize.x,
                clientSize.y)
        );
        //capabilities
        capabilities = init.capabilities;
        // add Capability of GPS position;
        if (ConnectionHolder.getInstance().isNli()) {
            // Bit 8 (PositionInformation) is added locally when enabled, whatever the client sent.
            capabilities |= 0x0000008;
        }

        //support compression types
        supportedCompressionTypes = init.supportedCompressionTypes;
        //override compression type
        FramePropertiesV11x clientDeviceInfoBlock = init.frameConfiguration;
        // overrideCompressionType starts here as the frame configuration's type;
        // setOverrideCompressionType can replace it later.
        overrideCompressionType = clientDeviceInfoBlock.compressionType;
        // pixel format
        pixelFormat = clientDeviceInfoBlock.pixelFormat;
        // pixel endianess
        pixelEndianness = clientDeviceInfoBlock.pixelEndianness;
        //bits per pixel
        bitsPerPixel = clientDeviceInfoBlock.bitsPerPixel.value;

        // width and height repeat the size stored in screen 0 so both views agree.
        this.width = clientWidth;
        height = clientHeight;
    }

    /**
     * Sets the override compression type of this client
     * @param compressionType the override compression type to set
     */
    void setOverrideCompressionType(int compressionType) {
        // Changes only the override; supportedCompressionTypes stays as received.
        this.overrideCompressionType = compressionType;
    }
}
