/*
 * Carries an application's icon: a header of type 0x48, an app name, an extra info value, an icon
 * type, a data length and the raw icon bytes. writeBody and readFrom handle these fields in the
 * same order, and dataLength decides how many icon bytes are written or read. equals and hashCode
 * look only at the first dataLength bytes of iconData. Because of that, a buffer reused by
 * readFrom can keep old bytes past that length without changing either result.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Packet containing the icon data of an application.
 */
public class PacketServerAppIcon extends KeyboardPacket {
    public Header           header         = new Header();
    public EncodedStringV20x    appName        = new EncodedStringV20x();
    public UInt32           extraInfo      = new UInt32();
    public int              iconType       = 0;
    public UInt32           dataLength     = new UInt32();
    public byte[]           iconData       = null;

    public PacketServerAppIcon() {
        header.type = 0x48;  // Header setzen
    }

    @Override
    public Header getHeader() {
        return header;
    }

    @Override
    public void applyHeader(Header header) {
        this.header = header;
    }

    @Override
    public int getBodyLength() {
        // Counts extraInfo, iconType and dataLength as 4 bytes each, plus one byte per icon byte;
        // for example, a dataLength of 100 adds 112 to the header and name sizes.
        return header.getSize() +
                appName.getSize() +
                4 +
                4 +
                4 +
                dataLength.getValue() * 1;
    }

    @Override
    public boolean equals(Object otherGeneric) {
        if (!(otherGeneric instanceof PacketServerAppIcon))
            return false;

        PacketServerAppIcon other = (PacketServerAppIcon) otherGeneric;
        if (header.equals(other.header) &&
                appName.equals(other.appName) &&
                extraInfo.equals(other.extraInfo) &&
                iconType == other.iconType &&
                dataLength.equals(other.dataLength)) {
            boolean differs = false;
            // Compares only the first dataLength bytes and stops at the first difference; both
            // arrays must hold at least that many bytes.
            for (int i = 0; i < dataLength.getValue() && differs == false; ++i) {
                if (iconData[i] != other.iconData[i])
                    differs = true;
            }

            return (differs == false);
        }

        return false;
    }

    @Override
    public void writeBody(PacketDataWriter out) throws IOException {
        header.writeTo(out);

        appName.write(out);

        extraInfo.writeTo(out);

        out.writeInt(iconType);

        dataLength.writeTo(out);

        // Exactly dataLength bytes are written from the start of iconData; a null array writes no
        // icon bytes.
        if (iconData != null)
            out.write(iconData, 0, dataLength.getValue());
    }

    public void readFrom(PacketDataReader dp) throws IOException {
        header.readFrom(dp);

        appName.read(dp);

        extraInfo.readFrom(dp);

        iconType = dp.readInt();

        dataLength.readFrom(dp);

        // A negative length is rejected before it can be used as an array size.
        if (dataLength.getValue() < 0) {
            throw new IOException("Invalid icon data length: " + dataLength.getValue());
        }

        // An existing buffer is kept when it is large enough, so it can be longer than dataLength;
        // for example, a 200-byte buffer stays when dataLength is 50.
        if (iconData == null || iconData.length < dataLength.getValue()) {
            iconData = new byte[dataLength.getValue()];
        }

        dp.read(iconData, 0, dataLength.getValue());
    }

    @Override
    public int hashCode() {
        return  header.hashCode()
                ^ appName.hashCode()
                ^ extraInfo.hashCode()
                ^ Integer.valueOf(iconType).hashCode()
                ^ dataLength.hashCode()
                ^ iconDataHashCode();
    }

    private int iconDataHashCode() {
        int h = 1;
        // Stops at dataLength or at the array end, whichever comes first, so a null buffer hashes
        // to 1.
        for (int i = 0; iconData != null && i < dataLength.getValue() && i < iconData.length; ++i)
            h = 31 * h + iconData[i];
        return h;
    }

    public String toString() {
        // Icon bytes are left out of the text form; only their length appears.
        return  "PacketServerAppIcon( "
                + header.toString()
                + appName.toString()
                + extraInfo.toString()
                + "ENUM[ " + iconType + " ]"
                + dataLength.toString()
                + " )";
    }
}
