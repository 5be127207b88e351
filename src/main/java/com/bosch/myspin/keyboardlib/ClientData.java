package com.bosch.myspin.keyboardlib;

import android.graphics.Point;

/**
 * Client connection parameters: protocol version plus screen, pixel format, compression and
 * capability bits applied from a packet.
 */
public class ClientData extends BaseClientPacket {
    /**
     * The type of compression used for this connection.
     */
    private int compressionType;

    /**
     * Create a new ClientData object from version information inside a packet.
     */
    ClientData(PacketClientProtocolVersionV10x packet) {
        super(packet.minorVersion.major.toInt(), packet.minorVersion.minor.toInt(),
                packet.minorVersion.patch.toInt());
    }

    ClientData(ProtocolHeader version) {
        super(version.getMajor(), version.getMinor(), version.getBuild());
    }

    boolean isSupported() {
        return true;
    }

    /**
     * Get a human-readable description of this capabilities bit mask.
     *
     * @param capabilitiesBitmask to get description for.
     *
     * @return a {@link String} representing the {capabilitiesBitmask}'s enabled properties.
     */
    private String describeCapabilities(int capabilitiesBitmask) {
        // 0 and 31 are reported as None and All before the per-bit checks; other values list only
        // bits 0x01 and 0x02, so for example 0x04 alone yields an empty string.
        if (capabilitiesBitmask == 0) {
            return "None";
        }
        if (capabilitiesBitmask == 31) {
            return "All";
        }

        String result = "";
        if ((capabilitiesBitmask & 0x01) > 0) {
            result += "InitiatePhoneCall; ";
        }
        if ((capabilitiesBitmask & 0x02) > 0) {
            result += "StartRouteGuidance; ";
        }

        return result;
    }

    /**
     * Get a human-readable description of {@link #compressionType}.
     * @param compressionType to get description for
     * @return a {@link String} representing the {@link #compressionType} or some error handling sign if the type is unknown.
     */
    private String describeCompressionType(int compressionType) {
        String result;
        switch (compressionType) {
            case 0:
                result = "NONE";
                break;
            case 1:
                result = "JPEG";
                break;
            case 2:
                result = "ZLIB";
                break;
            default:
                // Unknown values are kept in the text instead of failing, so toString never throws
                // on unexpected codes.
                result = "UNKNOWN_COMPRESSION_TYPE: [" + compressionType + "]";
        }

        return result;
    }

    /**
     * Get a human-readable description of {@link #pixelFormat}.
     *
     * @param pixelFormat to get description for
     * @return a {@link String} representing the {@link #pixelFormat} or some error handling sign if the format is unknown.
     */
    private String describePixelFormat(int pixelFormat) {
        String result;
        switch (pixelFormat) {
            case 2:
                result = "RGB565";
                break;
            case 3:
                result = "ARGB8888";
                break;
            case 4:
                result = "RGBA888";
                break;
            default:
                // Value 1 is not listed here and prints as unknown.
                result = "UNKNOWN_PIXEL_FORMAT: [" + pixelFormat + "]";
        }

        return result;
    }

    /**
     * Get a human-readable description of {@link #pixelEndianness}.
     *
     * @param pixelEndianness to get description for
     * @return a {@link String} representing the {@link #pixelEndianness} or some error handling sign if the pixelEndianness is unknown.
     */
    private String describePixelEndianness(int pixelEndianness) {
        String result;
        switch (pixelEndianness) {
            case 1:
                result = "BigEndian";
                break;
            case 2:
                result = "LittleEndian";
                break;
            default:
                result = "UNKNOWN_PIXELENDIANESS: [" + pixelEndianness + "]";
        }

        return result;
    }

    /**
     * Get the compression type used in this connection.
     *
     * @return this connection's compression type.
     */
    public int getCompressionType() {
        return compressionType;
    }

    /**
     * Checks if the capabilities bitmask contains the right value to allow the phone call.
     * The meaning is as follows : if capabilitiesBitmask(bitfield) AND 0x01(value) > 0, phone call is supported.
     * An example with 0x03 the AND returns = 1, which is > 0, so phone call is (from capabilities) supported.
     * An example with 0x02 the AND returns = 0, which is not > 0, so phone call is not (from capabilities) supported.
     *
     * @return true if this connection is capable of initiating a phone call and false otherwise.
     */
    boolean hasInitiatePhoneCall() {
        return (capabilities & 0x01) > 0;
    }

    /**
     * Checks if the capabilities bitmask contains the right value to allow start route guidance.
     * The meaning is as follows : if capabilitiesBitmask(bitfield) AND 0x02(value) > 0, start route guidance is supported.
     * An example with 0x03 the AND returns = 2, which is > 0, so start route guidance is (from capabilities) supported.
     * An example with 0x01 the AND returns = 0, which is not > 0, so start route guidance is not (from capabilities) supported.
     *
     * @return true if this connection is capable of beginning a route guidance.
     */
    boolean hasStartRouteGuidance() {
        return (capabilities & 0x02) > 0;
    }

    @Override
    public String toString() {
        return "ClientData [_protocolVersion=" + versionMajor + "." + versionMinor + "." + versionBuild + "_name=" + name
                + ",_clientScreens=" + clientScreens
                + ", _compressionType=" + describeCompressionType(compressionType)
                + ", _pixelFormat=" + describePixelFormat(pixelFormat)
                + ", _pixelEndianness=" + describePixelEndianness(pixelEndianness)
                + ", _capabilities=" + describeCapabilities(capabilities)
                + "]";
    }

    /**
     * Overwrites all client fields from the packet; a null packet is rejected up front instead of
     * failing partway through.
     */
    public void applyPacket(PacketClientInitV10x packet) {
        if (packet == null) {
            throw new IllegalArgumentException("packet is null!");
        }

        name = packet.name.getString();

        compressionType = packet.compressionType;

        pixelFormat = packet.pixelFormat;

        pixelEndianness = packet.pixelEndianness;

        capabilities = packet.capabilities.value;

        int width = packet.width.toInt();
        int height = packet.height.toInt();
        // The phone screen size is resolved from the stored context, independent of the width and
        // height sent by the client.
        Point resolution = ScreenSizeResolver.resolveDefaultSize(ConnectionHolder.getInstance().getConfigSource(), 0, 0);

        int categoryId = 0;
        int screenWidth = resolution.x;
        int screenHeight = resolution.y;
        this.width = width;
        this.height = height;

        ClientScreen clientScreen = new ClientScreen(categoryId, width, height, screenWidth, screenHeight);
        // Always stored under key 0 with category 0, so a later packet replaces the earlier screen
        // entry.
        clientScreens.append(0, clientScreen);
    }
}
