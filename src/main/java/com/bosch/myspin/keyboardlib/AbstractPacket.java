/*
 * Converts protocol packets to and from little-endian byte arrays. serialize stores the body
 * length in a packet's header, then writes the packet into a reusable stream kept per thread and
 * returns that stream's internal array. parse peeks at the header to learn the type and body
 * length and checks that the packet fits. It then rewinds and lets the packet class chosen by the
 * type read the whole packet, header included. The output stream, the peek header and one packet
 * instance per type are all kept per thread and reused, so a result stays valid only until the
 * next call that reuses the same object on the same thread.
 */
package com.bosch.myspin.keyboardlib;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Packet superclass with load and save functionality.
 */
public abstract class AbstractPacket {
    
    /**
     * Used to reduce allocation and therefore improve performance.
     */
    public static class ExposedByteArrayOutputStream extends ByteArrayOutputStream {

        /**
         * Returns the internal byte buffer of the stream. The returned
         * buffer might not be filled completely, i.e. not all entries
         * of the array may be valid wrt. the packet size.
         * 
         * @return the internal byte buffer
         */
        public synchronized byte[] getBuffer() {
            // Hands out the stream's own array rather than a copy, so no array is allocated per
            // packet. Its length is the current capacity, which can exceed the bytes written, and
            // later writes to the same stream overwrite it.
            return buf;
        }
    }

    /**
     * holds the outputBuffers
     */
    private static ThreadLocal<ExposedByteArrayOutputStream> outputBuffers = new ThreadLocal<ExposedByteArrayOutputStream>();

    /**
     * holds the headerCaches
     */
    private static ThreadLocal<PacketHeaderV11x> headerCache = new ThreadLocal<PacketHeaderV11x>();

    /**
     * holds the pCaches (parser-caches)
     * 
     */
    private static ThreadLocal<AbstractPacket[]> packetCache = new ThreadLocal<AbstractPacket[]>();

    /**
     * 
     * Serialize a packet to a byte array
     * 
     * @param p
     *                packet to serialize
     * @return byte array of the serialized packet
     * 
     */
    public static byte[] serialize(AbstractPacket p) {
        // Set correct packet size
        PacketHeaderV11x header = p.getHeader();
        // The secondary header field carries the body length only, because getSize() counts the
        // whole packet. For a 30-byte packet with a header length of 8 it is set to 22, and parse
        // adds the header length back to get 30.
        header.secondary.setValue(p.getSize() - header.getLength());
        // Passing the header back through setHeader puts the updated length into the packet state
        // that writeTo serializes.
        p.setHeader(header);

        // Serialize the package
        ExposedByteArrayOutputStream bout = outputBuffers.get();
        // The stream is created lazily, once per thread, and then kept. Threads never share a
        // buffer, and each buffer only grows to fit the largest packet that thread has written.
        if (bout == null) {
            bout = new ExposedByteArrayOutputStream();
            outputBuffers.set(bout);
        }
        // reset only sets the write count back to zero. Bytes from an earlier, longer packet stay
        // in the array past the end of the new one.
        bout.reset();
        // Wraps the reused stream so that whatever writeTo emits lands in its array.
        LittleEndianDataOutputStream out = new LittleEndianDataOutputStream(bout);
        try {
            p.writeTo(out);
        } catch (IOException ex) {
            // An IOException is only printed. The buffer is still returned and holds whatever was
            // written before the failure.
            ex.printStackTrace();
        }
        // Callers must take the valid byte count from getSize(), since the array is usually
        // longer. The same array may be overwritten by this thread's next serialize call.
        return bout.getBuffer();
    }

    /**
     * serialize reads this header, sets its secondary field to the body length and hands it back
     * through setHeader before writing.
     */
    public abstract PacketHeaderV11x getHeader();

    public abstract void setHeader(PacketHeaderV11x header);

    /**
     * Must write the header followed by the body, because parse reads the header first and then
     * expects exactly the number of body bytes stored in secondary.
     */
    public abstract void writeTo(LittleEndianDataOutputStream out) throws IOException;

    /**
     * Total serialized length in bytes, header included; serialize subtracts header.getLength() to
     * get the body length.
     */
    public abstract int getSize();

    /**
     * Parses a packet from the given data.
     * 
     * @param data
     *                The byte data of the received packet (contains header and
     *                body)
     * @param offset 
     *                The offset in array "data"
     * @param length 
     *                Number of valid bytes in array data
     * @return The parsed packet
     * @throws Exception
     *                 if parsing failed
     */
    public static AbstractPacket parse(byte[] data, int offset, int length) throws Exception {
        // Rejects an offset and length that run past the end of the array. A null result here, as
        // with the other null returns, means nothing was parsed, not that an error occurred.
        if (offset + length > data.length) {
            return null; // rather not even try!
        }
        // Each supported type has a fixed index from 0 to 37 in the switch below, so this array
        // must grow if a case with a new index is added.
        AbstractPacket[] pCaches = packetCache.get();
        if (pCaches == null) {
            pCaches = new AbstractPacket[38]; // one cache slot per supported packet type
            packetCache.set(pCaches);
        }
        // One header object per thread is reused only to peek at the type and body length before
        // the real packet is read.
        PacketHeaderV11x headerCache = AbstractPacket.headerCache.get();
        if (headerCache == null) {
            headerCache = new PacketHeaderV11x();
            AbstractPacket.headerCache.set(headerCache);
        }
        int headerLength = headerCache.getLength();
        // try to read only the header and then continue to read the real packet
        if (length < headerLength) {
            // Fewer valid bytes than one header means the packet is not complete yet, and the
            // caller can retry once more data has arrived.
            return null;
        }
        ByteArrayInputStream bin = new ByteArrayInputStream(data, offset, length);
        LittleEndianInputStreamV11x lin = new LittleEndianInputStreamV11x(bin);
        // The stream starts at offset, so the mark records the start of the packet. The read-limit
        // argument has no effect on a ByteArrayInputStream.
        bin.mark(0);
        try {
            // Consumes the header bytes. If reading them fails, the exception is printed and parse
            // returns null.
            headerCache.readFrom(lin);
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }

        // For example, with a header length of 8 and a secondary value of 20, the packet spans 28
        // bytes starting at offset.
        int packetLength = headerLength + headerCache.secondary.getValue(); // total
                                                                            // packet
                                                                            // length
        int avai_bytes = data.length - offset;

        // Compares against every byte left in the array after offset, not against length. If
        // offset is 100 in a 120-byte array, only 20 bytes exist, so a 28-byte packet can never be
        // completed in this array and parse throws instead of waiting.
        if (avai_bytes < packetLength) { // contains unsure data!
            throw new Exception("The available bytes (" + avai_bytes
                    + ") are less than the expected Packet size (" + packetLength + ")");
        }

        // The array is large enough here, but fewer than packetLength bytes are marked valid, for
        // example a length of 24 for a 28-byte packet. Null tells the caller to supply more input.
        if (length < packetLength) { // contains not enough data!
            return null;
        }

        // Rewinds to the mark so the packet class reads the header again along with its body.
        // Without this, its read would start inside the body.
        bin.reset();

        AbstractPacket r = null;
        try {
            // Each case gets its own cache slot, creates that instance the first time the type is
            // seen on this thread, and reuses it afterwards. The returned object is therefore
            // overwritten when the next packet of the same type is parsed on this thread.
            switch (headerCache.type) {
            case 1:
                // Each slot is written only by its own case, so the cast always finds the class
                // that case expects.
                r = (PacketClientProtocolVersionV11x) pCaches[0];
                if (r == null) {
                    r = new PacketClientProtocolVersionV11x();
                    pCaches[0] = r;
                }
                ((PacketClientProtocolVersionV11x) r).readFrom(lin);
            break;
            case 2:
                r = (PacketStop) pCaches[1];
                if (r == null) {
                    r = new PacketStop();
                    pCaches[1] = r;
                }
                ((PacketStop) r).readFrom(lin);
            break;
            case 0x0B:
                r = (PacketClientInit) pCaches[2];
                if (r == null) {
                    r = new PacketClientInit();
                    pCaches[2] = r;
                }
                ((PacketClientInit) r).readFrom(lin);
            break;
            case 0x0C:
                r = (PacketServerInitAcknowledgeV11x) pCaches[3];
                if (r == null) {
                    r = new PacketServerInitAcknowledgeV11x();
                    pCaches[3] = r;
                }
                ((PacketServerInitAcknowledgeV11x) r).readFrom(lin);
            break;
            case 0x0E:
                r = (ServerInitPacketV11x) pCaches[4];
                if (r == null) {
                    r = new ServerInitPacketV11x();
                    pCaches[4] = r;
                }
                ((ServerInitPacketV11x) r).readFrom(lin);
            break;
            case 0x15:
                r = (SetPixelFormatPacket) pCaches[5];
                if (r == null) {
                    r = new SetPixelFormatPacket();
                    pCaches[5] = r;
                }
                ((SetPixelFormatPacket) r).readFrom(lin);
            break;
            case 0x16:
                r = (PacketPixelFormatReply) pCaches[6];
                if (r == null) {
                    r = new PacketPixelFormatReply();
                    pCaches[6] = r;
                }
                ((PacketPixelFormatReply) r).readFrom(lin);
            break;
            case 0x17:
                r = (PacketOverrideCompression) pCaches[7];
                if (r == null) {
                    r = new PacketOverrideCompression();
                    pCaches[7] = r;
                }
                ((PacketOverrideCompression) r).readFrom(lin);
            break;
            case 0x18:
                r = (PacketAck) pCaches[8];
                if (r == null) {
                    r = new PacketAck();
                    pCaches[8] = r;
                }
                ((PacketAck) r).readFrom(lin);
            break;
            case 0x19:
                r = (PacketFramebufferUpdateRequest) pCaches[9];
                if (r == null) {
                    r = new PacketFramebufferUpdateRequest();
                    pCaches[9] = r;
                }
                ((PacketFramebufferUpdateRequest) r).readFrom(lin);
            break;
            case 0x1A:
                r = (FrameBase) pCaches[10];
                if (r == null) {
                    r = new FrameBase();
                    pCaches[10] = r;
                }
                ((FrameBase) r).readFrom(lin);
            break;
            case 0x1B:
                // Same lookup as the other cases, written as an assignment inside the null test.
                if ((r = (PacketSetFrameSizeV11x) pCaches[11]) == null) {
                    r = new PacketSetFrameSizeV11x();
                    pCaches[11] = r;
                }
                ((PacketSetFrameSizeV11x) r).readFrom(lin);
            break;
            case 0x1C:
                if ((r = (PacketScreenAck) pCaches[12]) == null) {
                    r = new PacketScreenAck();
                    pCaches[12] = r;
                }
                ((PacketScreenAck) r).readFrom(lin);
            break;
            case 0x1F:
                r = (PacketSoftkeyEvent) pCaches[13];
                if (r == null) {
                    r = new PacketSoftkeyEvent();
                    pCaches[13] = r;
                }
                ((PacketSoftkeyEvent) r).readFrom(lin);
            break;

            case 0x21:
                r = (PacketTouchEventV11x) pCaches[14];
                if (r == null) {
                    r = new PacketTouchEventV11x();
                    pCaches[14] = r;
                }
                ((PacketTouchEventV11x) r).readFrom(lin);
            break;
            case 0x23:
                r = (ClientStatePacket) pCaches[15];
                if (r == null) {
                    r = new ClientStatePacket();
                    pCaches[15] = r;
                }
                ((ClientStatePacket) r).readFrom(lin);
            break;
            case 0x24:
                r = (TransitionState) pCaches[16];
                if (r == null) {
                    r = new TransitionState();
                    pCaches[16] = r;
                }
                ((TransitionState) r).readFrom(lin);
            break;
            case 0x25:
                r = (PacketPositionInformation) pCaches[17];
                if (r == null) {
                    r = new PacketPositionInformation();
                    pCaches[17] = r;
                }
                ((PacketPositionInformation) r).readFrom(lin);
            break;
            case 0x27:
                r = (PacketBlockModeV11x) pCaches[18];
                if (r == null) {
                    r = new PacketBlockModeV11x();
                    pCaches[18] = r;
                }
                ((PacketBlockModeV11x) r).readFrom(lin);
            break;
            case 0x28:
                r = (PacketBlockStatusV11x) pCaches[19];
                if (r == null) {
                    r = new PacketBlockStatusV11x();
                    pCaches[19] = r;
                }
                ((PacketBlockStatusV11x) r).readFrom(lin);
            break;
            case 0x2A:
                r = (PacketBlockHealthV11x) pCaches[20];
                if (r == null) {
                    r = new PacketBlockHealthV11x();
                    pCaches[20] = r;
                }
                ((PacketBlockHealthV11x) r).readFrom(lin);
            break;
            case 0x32:
                if ((r = (PacketInitiatePhoneCallV11x) pCaches[21]) == null) {
                    r = new PacketInitiatePhoneCallV11x();
                    pCaches[21] = r;
                }
                ((PacketInitiatePhoneCallV11x) r).readFrom(lin);
            break;
            case 0x33:
                if ((r = (PhoneCallStatusPacketV11x) pCaches[22]) == null) {
                    r = new PhoneCallStatusPacketV11x();
                    pCaches[22] = r;
                }
                ((PhoneCallStatusPacketV11x) r).readFrom(lin);
            break;
            case 0x34:
                if ((r = (PacketNavigateToV11x) pCaches[23]) == null) {
                    r = new PacketNavigateToV11x();
                    pCaches[23] = r;
                }
                ((PacketNavigateToV11x) r).readFrom(lin);
            break;
            case 0x36:
                r = (PacketSetVehicleDataFilter) pCaches[24];
                if (r == null) {
                    r = new PacketSetVehicleDataFilter();
                    pCaches[24] = r;
                }
                ((PacketSetVehicleDataFilter) r).readFrom(lin);
            break;
            case 0x37:
                r = (PacketVehicleDataV11x) pCaches[25];
                if (r == null) {
                    r = new PacketVehicleDataV11x();
                    pCaches[25] = r;
                }
                ((PacketVehicleDataV11x) r).readFrom(lin);
            break;
            case 0x38: // 0x38
                r = (PacketBlacklistUrgentVehicleData) pCaches[26];
                if (r == null) {
                    r = new PacketBlacklistUrgentVehicleData();
                    pCaches[26] = r;
                }
                ((PacketBlacklistUrgentVehicleData) r).readFrom(lin);
            break;
            case 0x3A:
                if ((r = (PacketServerAudioV11x) pCaches[27]) == null) {
                    r = new PacketServerAudioV11x();
                    pCaches[27] = r;
                }
                ((PacketServerAudioV11x) r).readFrom(lin);
            break;
            case 0x3B:
                if ((r = (PacketClientAudio) pCaches[28]) == null) {
                    r = new PacketClientAudio();
                    pCaches[28] = r;
                }
                ((PacketClientAudio) r).readFrom(lin);
            break;
            case 0x3D:// 0x3d
                r = (ClientVoiceSupportInfo) pCaches[29];
                if (r == null) {
                    r = new ClientVoiceSupportInfo();
                    pCaches[29] = r;
                }
                ((ClientVoiceSupportInfo) r).readFrom(lin);
            break;
            case 0x3E:
                r = (PacketVoiceControlRequest) pCaches[30];
                if (r == null) {
                    r = new PacketVoiceControlRequest();
                    pCaches[30] = r;
                }
                ((PacketVoiceControlRequest) r).readFrom(lin);
            break;
            case 0x3F:
                r = (PacketClientVoiceSessionStatusV11x) pCaches[31];
                if (r == null) {
                    r = new PacketClientVoiceSessionStatusV11x();
                    pCaches[31] = r;
                }
                ((PacketClientVoiceSessionStatusV11x) r).readFrom(lin);
            break;
            case 0x40:
                r = (PacketRequestAudioType) pCaches[32];
                if (r == null) {
                    r = new PacketRequestAudioType();
                    pCaches[32] = r;
                }
                ((PacketRequestAudioType) r).readFrom(lin);
            break;
            case 0x41:
                r = (PacketAudioTypeResponse) pCaches[33];
                if (r == null) {
                    r = new PacketAudioTypeResponse();
                    pCaches[33] = r;
                }
                ((PacketAudioTypeResponse) r).readFrom(lin);
            break;
            case 0x43:
                if ((r = (PacketClientCustomMessage) pCaches[34]) == null) {
                    r = new PacketClientCustomMessage();
                    pCaches[34] = r;
                }
                ((PacketClientCustomMessage) r).readFrom(lin);
            break;
            case 0x44:
                if ((r = (CustomDataPacket) pCaches[35]) == null) {
                    r = new CustomDataPacket();
                    pCaches[35] = r;
                }
                ((CustomDataPacket) r).readFrom(lin);
            break;
            case 0x80:
                if ((r = (PacketKeepAlive) pCaches[36]) == null) {
                    r = new PacketKeepAlive();
                    pCaches[36] = r;
                }
                ((PacketKeepAlive) r).readFrom(lin);
            break;
            case 0x81:
                if ((r = (PingAcknowledgePacketV11x) pCaches[37]) == null) {
                    r = new PingAcknowledgePacketV11x();
                    pCaches[37] = r;
                }
                ((PingAcknowledgePacketV11x) r).readFrom(lin);
            break;

            default:
                // A type with no case stops parsing with an exception. The peek header has already
                // been consumed and no instance is created.
                throw new Exception("Found unknown packet of type " + headerCache.type);
            }
        } catch (IOException ex) {
            // An IOException while reading a body is only printed. The cached instance is still
            // returned, filled only up to the point of failure.
            ex.printStackTrace();
        }
        // The result is the thread's cached instance for this type, never a fresh copy, so callers
        // must use or copy its fields before parsing another packet of the same type.
        return r;
    }
}
