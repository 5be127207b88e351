/*
 * Checks the packet codec against hand-written wire bytes. Packets are either built and
 * serialized, or parsed from raw bytes, and the results are compared field by field and byte by
 * byte. Packet.parse takes a byte range and must return one whole packet or null. getSize then
 * gives how many bytes that packet used, so a reader can step through a stream one packet at a
 * time.
 */
package com.bosch.myspin.keyboardlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The head unit's V12x wire format: 9-byte header (u8 type, u32 0, u32 payload length), little-endian payload. */
@RunWith(RobolectricTestRunner.class)
public class V12xCodecTest {

    /**
     * Each int is cast to a byte, so literals above 127 such as 0x80 can be written without a cast
     * on every value.
     */
    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            b[i] = (byte) values[i];
        }
        return b;
    }

    /**
     * Arrays.copyOf cuts or pads the serializer's array to getSize, so the comparisons cover
     * exactly the packet's own bytes.
     */
    private static byte[] serialize(Packet packet) {
        return Arrays.copyOf(Packet.serialize(packet), packet.getSize());
    }

    @Test
    public void pingIsThirteenBytesWithLengthFromItsPayload() {
        PacketPingV12x ping = new PacketPingV12x();
        ping.payload.setValue(3);
        // The expected bytes are the type 0x80, the zero word, payload length 4, then the payload
        // 3 as a little-endian u32: 9 + 4 = 13 bytes.
        assertArrayEquals(bytes(0x80, 0, 0, 0, 0, 4, 0, 0, 0, 3, 0, 0, 0), serialize(ping));
    }

    @Test
    public void clientProtocolVersionParsesFromTheWireAndWritesBackTheSameBytes() throws Exception {
        // The bytes are type 0x01 and payload length 6, then three little-endian u16 values 1, 2
        // and 0, read as major, minor and patch.
        byte[] wire = bytes(0x01, 0, 0, 0, 0, 6, 0, 0, 0, 1, 0, 2, 0, 0, 0);
        Packet packet = Packet.parse(wire, 0, wire.length);
        assertTrue(packet instanceof PacketClientProtocolVersionV12x);
        VersionInfoV12x version = ((PacketClientProtocolVersionV12x) packet).version;
        assertEquals(1, version.major.getValue());
        assertEquals(2, version.minor.getValue());
        assertEquals(0, version.patch.getValue());
        assertEquals(wire.length, packet.getSize());
        assertArrayEquals(wire, serialize(packet));
    }

    @Test
    public void parseWaitsForTheWholePacketAndConsumesExactlyOne() throws Exception {
        PacketClientInitDoneV12x done = new PacketClientInitDoneV12x();
        done.successful = 1;
        PacketPingAcknowledge ack = new PacketPingAcknowledge();
        ack.body.setValue(7);
        byte[] first = serialize(done);
        byte[] second = serialize(ack);
        byte[] stream = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, stream, first.length, second.length);

        // Five bytes are fewer than the 9-byte header, and first.length - 1 stops one byte short
        // of the payload; both must give null rather than a partial packet.
        assertNull(Packet.parse(stream, 0, 5));
        assertNull(Packet.parse(stream, 0, first.length - 1));
        Packet parsed = Packet.parse(stream, 0, stream.length);
        assertEquals(done, parsed);
        // The second packet starts at the first packet's size, which is how a reader advances
        // through packets laid end to end.
        Packet next = Packet.parse(stream, parsed.getSize(), stream.length - parsed.getSize());
        assertEquals(7, ((PacketPingAcknowledge) next).body.getValue());
    }

    @Test
    public void clientInitAndTouchesRoundTrip() throws Exception {
        PacketClientInitV12x init = new PacketClientInitV12x();
        init.clientName.setValue("Head unit");
        init.width.setValue(800);
        init.height.setValue(480);
        init.capabilities = 2;
        init.frameConfiguration.bitsPerPixel.setValue(16);
        byte[] initBytes = serialize(init);
        // Byte 5 is the lowest byte of the u32 payload length. It is compared as a signed byte, so
        // this check only holds while the payload is shorter than 128 bytes.
        assertEquals(initBytes.length - 9, initBytes[5]);
        PacketClientInitV12x parsedInit = (PacketClientInitV12x) Packet.parse(initBytes, 0, initBytes.length);
        assertEquals("Head unit", parsedInit.clientName.getString());
        assertEquals(480, parsedInit.height.getValue());
        assertEquals(initBytes.length, parsedInit.getSize());

        TouchEventPacket touch = new TouchEventPacket();
        touch.touch.count.setValue(2);
        touch.touch.touches = new TouchV12x[]{new TouchV12x(), new TouchV12x()};
        touch.touch.touches[1].type = 2;
        touch.touch.touches[1].x.setValue(400);
        touch.touch.touches[1].y.setValue(240);
        touch.touch.touches[1].uniqueId.setValue(5);
        byte[] touchBytes = serialize(touch);
        // The expected size is the 9-byte header, 1 byte, two touches of 9 bytes each, and 4 more
        // bytes.
        assertEquals(9 + 1 + 2 * 9 + 4, touchBytes.length);
        TouchEventPacket parsedTouch = (TouchEventPacket) Packet.parse(touchBytes, 0, touchBytes.length);
        assertEquals(400, parsedTouch.touch.touches[1].x.getValue());
        assertEquals(5, parsedTouch.touch.touches[1].uniqueId.getValue());
    }

    @Test
    public void freshV20xClientSettingsCompareEqual() {
        // Two default instances must compare equal, which needs the class's equals to compare
        // field values rather than identity.
        assertEquals(new PacketClientSettings(), new PacketClientSettings());
    }
}
