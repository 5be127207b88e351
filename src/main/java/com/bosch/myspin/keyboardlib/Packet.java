/*
 * Turns packet objects into bytes and back. serialize fills in the header's payload length from
 * the packet's total size and header size. It then writes the packet through a little-endian
 * stream into a per-thread reusable buffer and hands back that buffer's backing array. parse first
 * reads only the header into a per-thread header object to learn the type and payload length, and
 * checks that the whole packet fits in the given region. It then rewinds and lets the matching
 * packet class read the full packet, header included. All working state is per thread (output
 * buffer, header object and one cached instance per packet type), so a later call on the same
 * thread overwrites earlier results, while different threads never share them.
 */
package com.bosch.myspin.keyboardlib;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Packet is the base class of all classes that represent the different packet types. It contains
 * the parsing and serialization methods shared by all packet types.
 */
public abstract class Packet {

    /**
     * Gets the packet header.
     *
     * @return the packet header.
     */
    public abstract BlockHealthData getHeader();

    /**
     * Sets the packet header
     */
    public abstract void setHeader(BlockHealthData header);

    /**
     * Gets the size of the packet in bytes.
     */
    public abstract int getSize();

    /**
     * Writes the packet to the given stream.
     */
    public abstract void writeTo(LittleEndianDataOutputStreamV12x stream) throws IOException;

    /**
     * A ByteArrayOutputStream that exposes its internal buffer.
     */
    public static class ExposedByteArrayOutputStream extends ByteArrayOutputStream {
        /**
         * Returns the protected backing array itself, not a copy as toByteArray would make. Its
         * length is the current capacity, so it can be longer than the bytes written. It is
         * synchronized like the other ByteArrayOutputStream methods, so it sees a consistent
         * array.
         */
        public synchronized byte[] getBuffer() {
            return buf;
        }
    }

    /**
     * One output stream per thread, created lazily by serialize and reset on each call, so threads
     * never write into each other's buffer. A thread's buffer is reused from packet to packet and
     * keeps the capacity of the largest packet it has written.
     */
    private static ThreadLocal<ExposedByteArrayOutputStream> outputBuffers = new ThreadLocal<ExposedByteArrayOutputStream>();

    /**
     * The caller must use the returned bytes before the next serialize on the same thread, because
     * that call resets and overwrites the same array. Only the leading bytes written by writeTo
     * hold the packet, and anything past them is leftover capacity. An IOException from writeTo is
     * printed, and the partly written buffer is still returned.
     */
    public static byte[] serialize(Packet packet) {

        BlockHealthData header = packet.getHeader();
        // Payload length is total size minus the header's own size. For example, a packet
        // reporting 30 bytes with a 10-byte header gets a payload length of 20, the same value
        // parse later adds back to the header size to know how many bytes to wait for.
        header.payloadLength.setValue(packet.getSize() - header.getSize());
        // The modified header is stored back on the packet before writing, so writeTo emits the
        // new payload length.
        packet.setHeader(header);

        // Lazily create this thread's buffer on its first serialize call.
        ExposedByteArrayOutputStream fos = outputBuffers.get();
        if (fos == null) {
            fos = new ExposedByteArrayOutputStream();
            outputBuffers.set(fos);
        }
        // reset only moves the write position back to zero and keeps the allocated array, so the
        // previous packet's bytes are overwritten in place.
        fos.reset();
        // A new little-endian writer wraps the reused byte stream on every call.
        LittleEndianDataOutputStreamV12x out = new LittleEndianDataOutputStreamV12x(fos);

        try {
            // The subclass writes its header and body here. The payload length was derived from
            // getSize alone, so the bytes written must match getSize for parse to read the packet
            // back.
            packet.writeTo(out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fos.getBuffer();
    }

    /**
     * A thread-local array of packet instances, one per known packet type, that are reused for
     * each parsed packet of that type.
     */
    private static ThreadLocal<Packet[]> prototypes = new ThreadLocal<Packet[]>();
    /**
     * A thread-local header object that is reused for reading the header of each parsed packet.
     */
    private static ThreadLocal<BlockHealthData> parserState = new ThreadLocal<BlockHealthData>();

    /**
     * Tries to compose a {@link Packet} from bytes in a buffer.
     *
     * @param buff The buffer to read from
     * @param index The offset in bytes to start reading
     * @param dataLength The number of bytes available in the buffer's readable region. This must
     * be at least the header size, otherwise the method returns null.
     * @return null if the buffer contents were insufficient, otherwise the packet contained in the
     * buffer.
     */
    public static Packet parse(byte[] buff, int index, int dataLength) throws Exception {
        // Rejects a region that runs past the end of the array. For example, index 10 with
        // dataLength 20 needs an array of at least 30 bytes, so a 25-byte array returns null
        // before any per-thread state is created.
        if (index + dataLength > buff.length) {
            return null;
        }
        // Per-thread cache of packet instances, created empty on this thread's first parse and
        // filled slot by slot as each type is first seen.
        Packet[] protos = prototypes.get();
        if (protos == null) {
            // 46 slots, one for each case of the switch below, from slot 0 for type 1 through slot
            // 45 for type 129. Adding a type means growing this array and giving the new case an
            // unused slot.
            protos = new Packet[46];
            prototypes.set(protos);
        }
        // Header object shared by every parse on this thread. Each call overwrites it, so after a
        // call it describes only the last header read.
        BlockHealthData parserState = Packet.parserState.get();
        if (parserState == null) {
            // Created once per thread; its getSize is then taken as the fixed header length for
            // every parse on that thread.
            parserState = new BlockHealthData();
            Packet.parserState.set(parserState);
        }

        // The header's own size is the smallest number of bytes any packet occupies, and the only
        // length that can be read before the type is known.
        final int minSize = parserState.getSize();
        Packet result = null;

        // Too few bytes for even a header. This returns the same null as a header whose payload
        // has not fully arrived, so the two cases look alike to the caller.
        if (dataLength < minSize) {
            return null;
        }

        /* There is enough data to read the packet header and with it the packet's length. */
        int size = 0;

        // The stream covers only index through index + dataLength, so reads cannot go past the
        // region even when the array holds more data after it.
        ByteArrayInputStream inS = new ByteArrayInputStream(buff, index, dataLength);
        LittleEndianInputStream in = new LittleEndianInputStream(inS);

        // ByteArrayInputStream ignores the read limit and just records the current position, which
        // is index. The reset below can therefore rewind to the start of the header however many
        // bytes the header read consumed.
        inS.mark(0);

        try {
            // Reads only the header into the thread's header object, to learn the type and payload
            // length. A read error is printed and reported as null, like insufficient data.
            parserState.readFrom(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        // Total packet length is header plus payload. For example, a 10-byte header announcing 20
        // payload bytes means 30 bytes must be present.
        size = minSize + parserState.payloadLength.getValue();
        // Null if the array itself, counted from index onward, is shorter than the announced
        // packet.
        if (buff.length - index < size) {
            return null;
        }

        // Null if the readable region is shorter than the announced packet, for example 25 bytes
        // for a 30-byte packet. Nothing besides the header object has been changed yet, so the
        // same bytes can be parsed again once more data is present.
        if (dataLength < size) {
            return null;
        }

        // Rewind to the start of the header, because each packet class's readFrom reads the header
        // again before its body.
        inS.reset();

        // Dispatch on the header type. Each case casts its own fixed slot, so slot index and class
        // must stay paired, or a ClassCastException follows once the slot holds another class.
        switch (parserState.type) {
            // Every case follows the same steps: take this thread's cached instance for the type,
            // create and cache it on first use, and fill it from the stream. The returned object
            // is the cached one, so a caller that keeps it sees its fields replaced by the next
            // parse of the same type on the same thread.
            case 1: {
                PacketClientProtocolVersionV12x packet = (PacketClientProtocolVersionV12x) protos[0];
                if (packet == null) {
                    packet = new PacketClientProtocolVersionV12x();
                    protos[0] = packet;
                }
                result = packet;
                try {
                    packet.readFrom(in);
                    return result;
                } catch (IOException e) {
                    // A read error is only printed. Execution falls through to return the same
                    // instance, which then holds whatever fields were read before the failure,
                    // possibly mixed with values left from an earlier packet of that type.
                    e.printStackTrace();
                }
                return result;
            }
            case 2: {
                PacketServerProtocolAcknowledge packet = (PacketServerProtocolAcknowledge) protos[1];
                if (packet == null) {
                    packet = new PacketServerProtocolAcknowledge();
                    protos[1] = packet;
                }
                result = packet;
                try {
                    packet.readFrom(in);
                    return result;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return result;
            }
            case 11: {
                PacketClientInitV12x packet = (PacketClientInitV12x) protos[2];
                if (packet == null) {
                    packet = new PacketClientInitV12x();
                    protos[2] = packet;
                }
                result = packet;
                try {
                    packet.readFrom(in);
                    return result;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return result;
            }
            case 12: {
                PacketServerInitAcknowledge packet = (PacketServerInitAcknowledge) protos[3];
                if (packet == null) {
                    packet = new PacketServerInitAcknowledge();
                    protos[3] = packet;
                }
                result = packet;
                try {
                    packet.readFrom(in);
                    return result;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return result;
            }
            case 14: {
                PacketServerInit packet = (PacketServerInit) protos[4];
                if (packet == null) {
                    packet = new PacketServerInit();
                    protos[4] = packet;
                }
                result = packet;
                try {
                    packet.readFrom(in);
                    return result;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return result;
            }
            case 17: {
                PacketClientInitDoneV12x packet = (PacketClientInitDoneV12x) protos[5];
                if (packet == null) {
                    packet = new PacketClientInitDoneV12x();
                    protos[5] = packet;
                }
                result = packet;
                try {
                    packet.readFrom(in);
                    return result;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return result;
            }
            case 18: {
                PacketServerInitDone packet = (PacketServerInitDone) protos[6];
                if (packet == null) {
                    packet = new PacketServerInitDone();
                    protos[6] = packet;
                }
                result = packet;
                try {
                    packet.readFrom(in);
                    return result;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return result;
            }
            case 21: {
                PacketSetPixelFormatV12x packet = (PacketSetPixelFormatV12x) protos[7];
                if (packet == null) {
                    packet = new PacketSetPixelFormatV12x();
                    protos[7] = packet;
                }
                result = packet;
                try {
                    packet.readFrom(in);
                    return result;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return result;
            }
            case 22: {
                PacketPixelFormatAck packet = (PacketPixelFormatAck) protos[8];
                if (packet == null) {
                    packet = new PacketPixelFormatAck();
                    protos[8] = packet;
                }
                result = packet;
                try {
                    packet.readFrom(in);
                    return result;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return result;
            }
            case 23: {
                PacketOverrideCompressionV12x packet = (PacketOverrideCompressionV12x) protos[9];
                if (packet == null) {
                    packet = new PacketOverrideCompressionV12x();
                    protos[9] = packet;
                }
                result = packet;
                try {
                    packet.readFrom(in);
                    return result;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return result;
            }
            case 24: {
                PacketDefault packet = (PacketDefault) protos[10];
                if (packet == null) {
                    packet = new PacketDefault();
                    protos[10] = packet;
                }
                result = packet;
                try {
                    packet.readFrom(in);
                    return result;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return result;
            }
            case 25: {
                PacketVideoState packet = (PacketVideoState) protos[11];
                if (packet == null) {
                    packet = new PacketVideoState();
                    protos[11] = packet;
                }
                result = packet;
                try {
                    packet.readFrom(in);
                    return result;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return result;
            }
            case 26: {
                PacketBitmap packet = (PacketBitmap) protos[12];
                if (packet == null) {
                    packet = new PacketBitmap();
                    protos[12] = packet;
                }
                result = packet;
                try {
                    packet.readFrom(in);
                    return result;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return result;
            }
            case 27: {
                PacketSetFrameSize packet = (PacketSetFrameSize) protos[13];
                if (packet == null) {
                    packet = new PacketSetFrameSize();
                    protos[13] = packet;
                }
                result = packet;
                try {
                    packet.readFrom(in);
                    return result;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return result;
            }
            case 28: {
                PacketFrameSizeAck packet = (PacketFrameSizeAck) protos[14];
                if (packet == null) {
                    packet = new PacketFrameSizeAck();
                    protos[14] = packet;
                }
                result = packet;
                try {
                    packet.readFrom(in);
                    return result;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return result;
            }
            // Type codes are not contiguous; 29, 30, 32 and 34, among others, have no case. Slots
            // are therefore handed out in order of appearance, not computed from the type value.
            case 31: {
                PacketSoftKeyEvent packet = (PacketSoftKeyEvent) protos[15];
                if (packet == null) {
                    packet = new PacketSoftKeyEvent();
                    protos[15] = packet;
                }
                result = packet;
                try {
                    packet.readFrom(in);
                    return result;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return result;
            }
            case 33: {
                TouchEventPacket packet = (TouchEventPacket) protos[16];
                if (packet == null) {
                    packet = new TouchEventPacket();
                    protos[16] = packet;
                }
                result = packet;
                try {
                    packet.readFrom(in);
                    return result;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return result;
            }
            case 35: {
                PacketClientStateV12x packet = (PacketClientStateV12x) protos[17];
                if (packet == null) {
                    packet = new PacketClientStateV12x();
                    protos[17] = packet;
                }
                result = packet;
                try {
                    packet.readFrom(in);
                    return result;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return result;
            }
            case 36: {
                PacketServerState packet = (PacketServerState) protos[18];
                if (packet == null) {
                    packet = new PacketServerState();
                    protos[18] = packet;
                }
                result = packet;
                try {
                    packet.readFrom(in);
                    return result;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return result;
            }
            case 37: {
                PacketPositionInformationV12x packet = (PacketPositionInformationV12x) protos[19];
                if (packet == null) {
                    packet = new PacketPositionInformationV12x();
                    protos[19] = packet;
                }
                result = packet;
                try {
                    packet.readFrom(in);
                    return result;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return result;
            }
            case 39: {
                PacketBlockMode packet = (PacketBlockMode) protos[20];
                if (packet == null) {
                    packet = new PacketBlockMode();
                    protos[20] = packet;
                }
                result = packet;
                try {
                    packet.readFrom(in);
                    return result;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return result;
            }
            case 40: {
                PacketBlockStatusV12x packet = (PacketBlockStatusV12x) protos[21];
                if (packet == null) {
                    packet = new PacketBlockStatusV12x();
                    protos[21] = packet;
                }
                result = packet;
                try {
                    packet.readFrom(in);
                    return result;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return result;
            }
            case 42: {
                PacketBlockHealthV12x packet = (PacketBlockHealthV12x) protos[22];
                if (packet == null) {
                    packet = new PacketBlockHealthV12x();
                    protos[22] = packet;
                }
                result = packet;
                try {
                    packet.readFrom(in);
                    return result;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return result;
            }
            case 50: {
                InitiatePhoneCallPacket packet = (InitiatePhoneCallPacket) protos[23];
                if (packet == null) {
                    packet = new InitiatePhoneCallPacket();
                    protos[23] = packet;
                }
                result = packet;
                try {
                    packet.readFrom(in);
                    return result;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return result;
            }
            case 51: {
                PacketPhoneCallStatus packet = (PacketPhoneCallStatus) protos[24];
                if (packet == null) {
                    packet = new PacketPhoneCallStatus();
                    protos[24] = packet;
                }
                result = packet;
                try {
                    packet.readFrom(in);
                    return result;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return result;
            }
            case 52: {
                PacketNavigateTo packet = (PacketNavigateTo) protos[25];
                if (packet == null) {
                    packet = new PacketNavigateTo();
                    protos[25] = packet;
                }
                result = packet;
                try {
                    packet.readFrom(in);
                    return result;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return result;
            }
            case 54: {
                FrameFilterPacket packet = (FrameFilterPacket) protos[26];
                if (packet == null) {
                    packet = new FrameFilterPacket();
                    protos[26] = packet;
                }
                result = packet;
                try {
                    packet.readFrom(in);
                    return result;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return result;
            }
            case 55: {
                PacketVehicleData packet = (PacketVehicleData) protos[27];
                if (packet == null) {
                    packet = new PacketVehicleData();
                    protos[27] = packet;
                }
                result = packet;
                try {
                    packet.readFrom(in);
                    return result;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return result;
            }
            case 56: {
                PacketBlacklistUrgentVehicleDataV12x packet = (PacketBlacklistUrgentVehicleDataV12x) protos[28];
                if (packet == null) {
                    packet = new PacketBlacklistUrgentVehicleDataV12x();
                    protos[28] = packet;
                }
                result = packet;
                try {
                    packet.readFrom(in);
                    return result;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return result;
            }
            case 58: {
                PacketServerAudio packet = (PacketServerAudio) protos[29];
                if (packet == null) {
                    packet = new PacketServerAudio();
                    protos[29] = packet;
                }
                result = packet;
                try {
                    packet.readFrom(in);
                    return result;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return result;
            }
            case 59: {
                ClientAudioPacket packet = (ClientAudioPacket) protos[30];
                if (packet == null) {
                    packet = new ClientAudioPacket();
                    protos[30] = packet;
                }
                result = packet;
                try {
                    packet.readFrom(in);
                    return result;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return result;
            }
            case 61: {
                PacketVoiceSupportInfo packet = (PacketVoiceSupportInfo) protos[31];
                if (packet == null) {
                    packet = new PacketVoiceSupportInfo();
                    protos[31] = packet;
                }
                result = packet;
                try {
                    packet.readFrom(in);
                    return result;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return result;
            }
            case 62: {
                PacketVoiceControl packet = (PacketVoiceControl) protos[32];
                if (packet == null) {
                    packet = new PacketVoiceControl();
                    protos[32] = packet;
                }
                result = packet;
                try {
                    packet.readFrom(in);
                    return result;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return result;
            }
            case 63: {
                PacketClientVoiceSessionStatusV12x packet = (PacketClientVoiceSessionStatusV12x) protos[33];
                if (packet == null) {
                    packet = new PacketClientVoiceSessionStatusV12x();
                    protos[33] = packet;
                }
                result = packet;
                try {
                    packet.readFrom(in);
                    return result;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return result;
            }
            case 64: {
                PacketRequestAudioTypeV12x packet = (PacketRequestAudioTypeV12x) protos[34];
                if (packet == null) {
                    packet = new PacketRequestAudioTypeV12x();
                    protos[34] = packet;
                }
                result = packet;
                try {
                    packet.readFrom(in);
                    return result;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return result;
            }
            case 65: {
                PacketAudioTypeRequest packet = (PacketAudioTypeRequest) protos[35];
                if (packet == null) {
                    packet = new PacketAudioTypeRequest();
                    protos[35] = packet;
                }
                result = packet;
                try {
                    packet.readFrom(in);
                    return result;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return result;
            }
            case 67: {
                ClientCustomDataPacket packet = (ClientCustomDataPacket) protos[36];
                if (packet == null) {
                    packet = new ClientCustomDataPacket();
                    protos[36] = packet;
                }
                result = packet;
                try {
                    packet.readFrom(in);
                    return result;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return result;
            }
            case 68: {
                PacketServerCustomData packet = (PacketServerCustomData) protos[37];
                if (packet == null) {
                    packet = new PacketServerCustomData();
                    protos[37] = packet;
                }
                result = packet;
                try {
                    packet.readFrom(in);
                    return result;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return result;
            }
            case 69: {
                PacketClientSettingsV12x packet = (PacketClientSettingsV12x) protos[38];
                if (packet == null) {
                    packet = new PacketClientSettingsV12x();
                    protos[38] = packet;
                }
                result = packet;
                try {
                    packet.readFrom(in);
                    return result;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return result;
            }
            case 70: {
                PacketServerAppInfoV12x packet = (PacketServerAppInfoV12x) protos[39];
                if (packet == null) {
                    packet = new PacketServerAppInfoV12x();
                    protos[39] = packet;
                }
                result = packet;
                try {
                    packet.readFrom(in);
                    return result;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return result;
            }
            case 71: {
                PacketClientRequestAppIconV12x packet = (PacketClientRequestAppIconV12x) protos[40];
                if (packet == null) {
                    packet = new PacketClientRequestAppIconV12x();
                    protos[40] = packet;
                }
                result = packet;
                try {
                    packet.readFrom(in);
                    return result;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return result;
            }
            case 72: {
                ServerAppIconPacket packet = (ServerAppIconPacket) protos[41];
                if (packet == null) {
                    packet = new ServerAppIconPacket();
                    protos[41] = packet;
                }
                result = packet;
                try {
                    packet.readFrom(in);
                    return result;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return result;
            }
            case 73: {
                ClientStartAppPacket packet = (ClientStartAppPacket) protos[42];
                if (packet == null) {
                    packet = new ClientStartAppPacket();
                    protos[42] = packet;
                }
                result = packet;
                try {
                    packet.readFrom(in);
                    return result;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return result;
            }
            case 74: {
                PacketServerAppStarted packet = (PacketServerAppStarted) protos[43];
                if (packet == null) {
                    packet = new PacketServerAppStarted();
                    protos[43] = packet;
                }
                result = packet;
                try {
                    packet.readFrom(in);
                    return result;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return result;
            }
            // Types 128 and 129 take the last two slots, 44 and 45, which is why the array holds
            // 46 entries.
            case 128: {
                PacketPingV12x packet = (PacketPingV12x) protos[44];
                if (packet == null) {
                    packet = new PacketPingV12x();
                    protos[44] = packet;
                }
                result = packet;
                try {
                    packet.readFrom(in);
                    return result;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return result;
            }
            // Slot 45 is the array's last index, so any new case needs index 46 and a larger
            // array.
            case 129: {
                PacketPingAcknowledge packet = (PacketPingAcknowledge) protos[45];
                if (packet == null) {
                    packet = new PacketPingAcknowledge();
                    protos[45] = packet;
                }
                result = packet;
                try {
                    packet.readFrom(in);
                    return result;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return result;
            }
            default:
                // A type with no case throws instead of returning null, so unknown data is told
                // apart from short data by the exception. The rejected type stays in the thread's
                // header object until the next parse.
                throw new Exception("Found unknown packet of type " + parserState.type);
        }

    }
}
