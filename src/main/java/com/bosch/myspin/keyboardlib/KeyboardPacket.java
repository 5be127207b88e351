/*
 * Converts between raw byte ranges and keyboard packet objects in both directions. To parse, it
 * reads a header from the given range into a per-thread Header, checks that the header plus its
 * announced body fits in the range, and rewinds to the start. It then picks a per-thread cached
 * packet instance for the header's type and lets that instance read itself. To serialize, it sets
 * the packet header's body length from the packet's total size, writes the packet into a
 * per-thread stream and returns that stream's backing array. All shared state lives in three
 * ThreadLocals, so parse and serialize results are only meaningful on the calling thread until its
 * next call.
 */
package com.bosch.myspin.keyboardlib;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * This class represents a general keyboard packet. Every packet starts with a header that contains the packet type and the length
 * of the body. It may or may not have a body that contains packet specific data. This data can be read and written.
 */
public abstract class KeyboardPacket {

    /**
     * reusable output stream per thread
     */
    private static ThreadLocal<ExposedByteArrayStream> threadOutputStream = new ThreadLocal<ExposedByteArrayStream>();
    /**
     * reusable header for parsing
     */
    private static ThreadLocal<Header> threadHeader = new ThreadLocal<Header>();
    /**
     * reusable packet objects for parsing
     */
    private static ThreadLocal<KeyboardPacket[]> threadPacketCache = new ThreadLocal<KeyboardPacket[]>();

    /**
     * ByteArrayOutputStream.toByteArray() copies the byte[] behind the stream. This subclass offers a synchronized getter for that
     * byte array instead. It is synchronized like the public methods of the superclass.
     */
    public static class ExposedByteArrayStream extends ByteArrayOutputStream{

        /**
         * returns the byte array of the stream
         * 
         * @return array of bytes currently in the stream. The actual stream size of course might be smaller than the array returned. Reserved
         * space might be too large because of the internal strategy to keep memory allocations low. See ByteArrayOutputStream implementation 
         * for details.
         */
        public synchronized byte[] getBuffer(){
            // The live backing array is returned rather than a copy, so only indexes below size()
            // hold current data; later indexes are unused or left over from earlier, longer
            // writes. A write that grows the stream replaces buf, after which an array returned
            // earlier no longer tracks the stream.
            return buf;
        }
    }

    /**
     * Creates a packet object from the given data. Packet instances are cached per thread and reused, so the returned packet is
     * overwritten by the next call on the same thread.
     * 
     * @param data raw byte stream to parse from.
     * @param start the start offset in the provided stream
     * @param length the length of the valid data from the given offset
     * @return packet instance, or null if the data does not hold a complete packet.
     * @throws Exception in case we encounter unknown packet.
     */
    public static KeyboardPacket parse(final byte[] data, final int start, final int length) throws Exception {

        //the given range exceeds the data, we give up here already
        if( start + length > data.length ){
            // A bad range is reported with the same null as incomplete data, so callers cannot
            // tell them apart; a null data array fails here with a NullPointerException.
            return null;
        }
        
        // Each thread gets its own array on first use, so packet objects are never shared between
        // threads.
        KeyboardPacket[] cache = threadPacketCache.get();
        if( cache == null ){
            // The 54 slots match the 54 cases of the switch below, one slot per case. A new packet
            // type needs a new slot and a larger array here, or its index would be out of bounds.
            cache = new KeyboardPacket[54];
            // Slots start empty and are filled lazily the first time a packet of that type is
            // parsed on this thread.
            threadPacketCache.set(cache);
        }

        // The header object is reused per thread, and each call overwrites its type and bodyLength
        // through readFrom.
        Header header = threadHeader.get();
        if (header == null) {
            header = new Header();
            threadHeader.set(header);
        }
        // It stays null until a case assigns a cached instance, so the IOException handler can
        // only return a non-null value once a packet's readFrom has started.
        KeyboardPacket result = null;
        // The size comes from the reused Header before this call's bytes are read, and is used as
        // the fixed number of bytes a header occupies.
        int size = header.getSize();
        // With fewer bytes than a header needs, the type and body length cannot be known yet, so
        // null signals the caller to wait for more data.
        if (length < size) {
            return null;
        }

        // The stream is bounded to data[start, start+length), so neither the header nor any
        // packet's readFrom can read past the range the caller declared valid.
        ByteArrayInputStream byteReader = new ByteArrayInputStream(data, start, length);
        PacketDataReader inc = new PacketDataReader(byteReader);
        // ByteArrayInputStream ignores the readlimit argument of mark, so a limit of 0 still lets
        // reset return to the start offset after the header has been read.
        byteReader.mark(0);
        //read the header first to learn type and body length
        try {
            // After this, header.type and header.bodyLength describe the packet at the start
            // offset.
            header.readFrom(inc);
        } catch (IOException e1) {
            // A failed header read is printed and treated like incomplete data.
            e1.printStackTrace();
            return null; //extremly unlikely to ever happen as we have assured we are able to parse a complete header before.
        }

        // check if a complete packet is in the buffer
        int completeSize = size + header.bodyLength.get();
        // The complete packet size is the header size plus the announced body length. For example,
        // if the header took 4 bytes and announced a body of 10, completeSize is 14; with start
        // 100 in a 110-byte array, only 10 bytes remain, so null is returned.
        if ((data.length - start) < completeSize) {
            // wait for more data
            return null;
        }
        // This checks against the caller's declared length rather than the whole array. Using the
        // same numbers, a length of 12 is below 14 and returns null; the caller can retry later
        // from the same start with more bytes.
        if (length < completeSize) {
            return null;
        }

        //reset
        byteReader.reset();

        //get a cached instance of the packet for its type
        //return early if we did successfully read the packet
        try {
            // The stream was reset to the start offset just before this switch, so each packet's
            // readFrom sees the header bytes again before the body. Without the reset, the body
            // bytes would be read as if they were the header. Type values go up to 169, so
            // header.type must be wider than a signed byte for these case labels to compile.
            switch (header.type) {
            case 1:
                // Slot indexes follow the order of the cases, not the type value; for example,
                // type 11 uses slot 2 and type 169 uses slot 53. Two cases must never share a
                // slot, or the cast after the lookup would fail with a ClassCastException.
                result = cache[0];
                if(result == null){
                    // This runs only once per type per thread; later packets of this type reuse
                    // the same object.
                    result = new PacketClientProtocolVersion();
                    cache[0] = result;
                }
                ((PacketClientProtocolVersion)(result)).readFrom(inc);
                // Because the instance is cached, every packet of this type parsed on this thread
                // is the same object, so a caller that keeps it sees its fields change on the next
                // parse of that type.
                return result;
            case 2:
                result = cache[1];
                if( result == null ){
                    result = new PacketServerProtocolAcknowledgeV20x();
                    cache[1] = result;
                }
                ((PacketServerProtocolAcknowledgeV20x)result).readFrom(inc);
                return result;
            case 11:
                result = cache[2];
                if( result == null ){
                    result = new PacketClientInitV20x();
                    cache[2] = result;
                }
                ((PacketClientInitV20x)result).readFrom(inc);
                // As in the other cases, the cast matches the class created above, so readFrom of
                // the concrete type fills this packet's fields from the stream.
                return result;
            case 12:
                result = cache[3];
                if( result == null ){
                    result = new PacketServerInitAcknowledgeV20x();
                    cache[3] = result;
                }
                ((PacketServerInitAcknowledgeV20x)result).readFrom(inc);
                return result;
            case 14:
                result = cache[4];
                if( result == null ){
                    result = new PacketServerInitV20x();
                    cache[4] = result;
                }
                ((PacketServerInitV20x)result).readFrom(inc);
                return result;
            case 15:
                result = cache[5];
                if( result == null ){
                    result = new PacketClientDecoderCapabilities();
                    cache[5] = result;
                }
                ((PacketClientDecoderCapabilities)result).readFrom(inc);
                return result;
            case 17:
                result = cache[6];
                if( result == null ){
                    result = new PacketClientInitDone();
                    cache[6] = result;
                }
                ((PacketClientInitDone)result).readFrom(inc);
                return result;
            case 18:
                result = cache[7];
                if( result == null ){
                    result = new PacketServerInitDoneV20x();
                    cache[7] = result;
                }
                ((PacketServerInitDoneV20x)result).readFrom(inc);
                return result;
             case 21:
                 result = cache[8];
                 if( result == null ){
                     result = new PacketSetPixelFormat();
                     cache[8] = result;
                 }
                 ((PacketSetPixelFormat)result).readFrom(inc);
                return result;
             case 22:
                 result = cache[9];
                 if( result == null ){
                     result = new PacketPixelFormatAckV20x();
                     cache[9] = result;
                 }
                 ((PacketPixelFormatAckV20x)result).readFrom(inc);
                return result;
             case 23:
                 result = cache[10];
                 if( result == null ){
                     result = new OverrideCompression();
                     cache[10] = result;
                 }
                 ((OverrideCompression)result).readFrom(inc);
                return result;
             case 24:
                 result = cache[11];
                 if( result == null ){
                     result = new PacketFrameCompressionAcknowledgeV20x();
                     cache[11] = result;
                 }
                 ((PacketFrameCompressionAcknowledgeV20x)result).readFrom(inc);
                return result;
             case 25:
                 result = cache[12];
                 if( result == null ){
                     result = new PacketVideoStateV20x();
                     cache[12] = result;
                 }
                 ((PacketVideoStateV20x)result).readFrom(inc);
                return result;
             case 26:
                 result = cache[13];
                 if( result == null ){
                     result = new PacketFramebufferUpdate();
                     cache[13] = result;
                 }
                 ((PacketFramebufferUpdate)result).readFrom(inc);
                return result;
             case 27:
                 result = cache[14];
                 if( result == null ){
                     result = new PacketSetFrameSizeV20x();
                     cache[14] = result;
                 }
                 ((PacketSetFrameSizeV20x)result).readFrom(inc);
                return result;
             case 28:
                 result = cache[15];
                 if( result == null ){
                     result = new PacketFrameSizeAckV20x();
                     cache[15] = result;
                 }
                 ((PacketFrameSizeAckV20x)result).readFrom(inc);
                return result;
             case 31:
                 result = cache[16];
                 if( result == null ){
                     result = new PacketSoftKeyEventV20x();
                     cache[16] = result;
                 }
                 ((PacketSoftKeyEventV20x)result).readFrom(inc);
                return result;
             case 33:
                 result = cache[17];
                 if( result == null ){
                     result = new PacketTouchEvent();
                     cache[17] = result;
                 }
                 ((PacketTouchEvent)result).readFrom(inc);
                 // The return inside each case ends the method, so no case falls through into the
                 // next one.
                 return result;
             case 35:
                 result = cache[18];
                 if( result == null ){
                     result = new PacketClientStateV20x();
                     cache[18] = result;
                 }
                 ((PacketClientStateV20x)result).readFrom(inc);
                return result;
             case 36:
                 result = cache[19];
                 if( result == null ){
                     result = new PacketServerStateV20x();
                     cache[19] = result;
                 }
                 ((PacketServerStateV20x)result).readFrom(inc);
                return result;
             case 37:
                 result = cache[20];
                 if( result == null ){
                     result = new PacketPositionInformationV20x();
                     cache[20] = result;
                 }
                 ((PacketPositionInformationV20x)result).readFrom(inc);
                 return result;
             case 50:
                 result = cache[21];
                 if( result == null ){
                     result = new PacketInitiatePhoneCallV20x();
                     cache[21] = result;
                 }
                 ((PacketInitiatePhoneCallV20x)result).readFrom(inc);
                return result;
             case 51:
                 result = cache[22];
                 if( result == null ){
                     result = new PacketPhoneCallStatusV20x();
                     cache[22] = result;
                 }
                 ((PacketPhoneCallStatusV20x)result).readFrom(inc);
                return result;
             case 52:
                 result = cache[23];
                 if( result == null ){
                     result = new PacketNavigateToV20x();
                     cache[23] = result;
                 }
                 ((PacketNavigateToV20x)result).readFrom(inc);
                return result;
             case 54:
                 result = cache[24];
                 if( result == null ){
                     result = new PacketSetVehicleDataFilterV20x();
                     cache[24] = result;
                 }
                 ((PacketSetVehicleDataFilterV20x)result).readFrom(inc);
                return result;
             case 55:
                 result = cache[25];
                 if( result == null ){
                     result = new PacketVehicleDataV20x();
                     cache[25] = result;
                 }
                 ((PacketVehicleDataV20x)result).readFrom(inc);
                return result;
             case 56:
                 result = cache[26];
                 if( result == null ){
                     result = new PacketBlacklistUrgentVehicleDataV20x();
                     cache[26] = result;
                 }
                 ((PacketBlacklistUrgentVehicleDataV20x)result).readFrom(inc);
                return result;
             case 58:
                 result = cache[27];
                 if( result == null ){
                     result = new PacketServerAudioV20x();
                     cache[27] = result;
                 }
                 ((PacketServerAudioV20x)result).readFrom(inc);
                return result;
             case 59:
                 result = cache[28];
                 if( result == null ){
                     result = new PacketClientAudioV20x();
                     cache[28] = result;
                 }
                 ((PacketClientAudioV20x)result).readFrom(inc);
                return result;
             case 61:
                 result = cache[29];
                 if( result == null ){
                     result = new PacketVoiceSupportInfoV20x();
                     cache[29] = result;
                 }
                 ((PacketVoiceSupportInfoV20x)result).readFrom(inc);
                return result;
             case 62:
                 result = cache[30];
                 if( result == null ){
                     result = new VoiceControlPacket();
                     cache[30] = result;
                 }
                 ((VoiceControlPacket)result).readFrom(inc);
                return result;
             case 63:
                 result = cache[31];
                 if( result == null ){
                     result = new PacketClientVoiceSessionStatus();
                     cache[31] = result;
                 }
                 ((PacketClientVoiceSessionStatus)result).readFrom(inc);
                return result;
             case 64:
                 result = cache[32];
                 if( result == null ){
                     result = new PacketRequestAudioTypeV20x();
                     cache[32] = result;
                 }
                 ((PacketRequestAudioTypeV20x)result).readFrom(inc);
                return result;
             case 65:
                 result = cache[33];
                 if( result == null ){
                     result = new PacketAudioTypeResponseV20x();
                     cache[33] = result;
                 }
                 ((PacketAudioTypeResponseV20x)result).readFrom(inc);
                return result;
             case 67:
                 result = cache[34];
                 if( result == null ){
                     result = new PacketClientCustomDataV20x();
                     cache[34] = result;
                 }
                 ((PacketClientCustomDataV20x)result).readFrom(inc);
                return result;
             case 68:
                 result = cache[35];
                 if( result == null ){
                     result = new PacketServerCustomDataV20x();
                     cache[35] = result;
                 }
                 ((PacketServerCustomDataV20x)result).readFrom(inc);
                return result;
             case 69:
                 result = cache[36];
                 if( result == null ){
                     result = new PacketClientSettings();
                     cache[36] = result;
                 }
                 ((PacketClientSettings)result).readFrom(inc);
                return result;
             case 70:
                 result = cache[37];
                 if( result == null ){
                     result = new PacketServerAppInfo();
                     cache[37] = result;
                 }
                 ((PacketServerAppInfo)result).readFrom(inc);
                return result;
             case 71:
                 result = cache[38];
                 if( result == null ){
                     result = new PacketClientRequestAppIcon();
                     cache[38] = result;
                 }
                 ((PacketClientRequestAppIcon)result).readFrom(inc);
                return result;
             case 72:
                 result = cache[39];
                 if( result == null ){
                     result = new PacketServerAppIcon();
                     cache[39] = result;
                 }
                 ((PacketServerAppIcon)result).readFrom(inc);
                return result;
             case 73:
                 result = cache[40];
                 if( result == null ){
                     result = new PacketClientStartApp();
                     cache[40] = result;
                 }
                 ((PacketClientStartApp)result).readFrom(inc);
                return result;
             case 74:
                 result = cache[41];
                 if( result == null ){
                     result = new PacketServerAppStartedV20x();
                     cache[41] = result;
                 }
                 ((PacketServerAppStartedV20x)result).readFrom(inc);
                return result;
             // From here on the type values are 128 and above.
             case 128:
                 result = cache[42];
                 if( result == null ){
                     result = new PacketPingV20x();
                     cache[42] = result;
                 }
                 ((PacketPingV20x)result).readFrom(inc);
                return result;
             case 129:
                 result = cache[43];
                 if( result == null ){
                     result = new PingAcknowledgePacket();
                     cache[43] = result;
                 }
                 ((PingAcknowledgePacket)result).readFrom(inc);
                return result;
             case 159:
                 result = cache[44];
                 if( result == null ){
                     result = new PacketStreamControl();
                     cache[44] = result;
                 }
                 ((PacketStreamControl)result).readFrom(inc);
                return result;
             case 160:
                 result = cache[45];
                 if( result == null ){
                     result = new PacketVideoDataV20x();
                     cache[45] = result;
                 }
                 ((PacketVideoDataV20x)result).readFrom(inc);
                return result;
             case 161:
                 result = cache[46];
                 if( result == null ){
                     result = new PacketOemData();
                     cache[46] = result;
                 }
                 ((PacketOemData)result).readFrom(inc);
                return result;
             case 162:
                 result = cache[47];
                 if( result == null ){
                     result = new PacketRequest();
                     cache[47] = result;
                 }
                 ((PacketRequest)result).readFrom(inc);
                return result;
             case 163:
                 result = cache[48];
                 if( result == null ){
                     result = new PacketResponseV20x();
                     cache[48] = result;
                 }
                 ((PacketResponseV20x)result).readFrom(inc);
                return result;
             case 164:
                 result = cache[49];
                 if( result == null ){
                     result = new PacketScreenRequestV20x();
                     cache[49] = result;
                 }
                 ((PacketScreenRequestV20x)result).readFrom(inc);
                return result;
             case 165:
                 result = cache[50];
                 if( result == null ){
                     result = new PacketScreenResponseV20x();
                     cache[50] = result;
                 }
                 ((PacketScreenResponseV20x)result).readFrom(inc);
                return result;
             case 167:
                 result = cache[51];
                 if( result == null ){
                     result = new ResultPacket();
                     cache[51] = result;
                 }
                 ((ResultPacket)result).readFrom(inc);
                return result;
             case 168:
                 result = cache[52];
                 if( result == null ){
                     result = new PacketReleaseScreenV20x();
                     cache[52] = result;
                 }
                 ((PacketReleaseScreenV20x)result).readFrom(inc);
                return result;
             case 169:
                 result = cache[53];
                 if( result == null ){
                     result = new PacketSetMaxFrameSize();
                     cache[53] = result;
                 }
                 ((PacketSetMaxFrameSize)result).readFrom(inc);
                 return result;
             default:
                // An unknown type throws a plain Exception, which the IOException handler does not
                // catch, so it reaches the caller. No cache slot is touched in this case.
                throw new Exception("Found unknown packet of type " + header.type);
            }
        } catch (IOException ioe) {
            // An IOException here can only come from a packet's readFrom, which always runs after
            // result was assigned. The cached instance is therefore returned with whichever fields
            // were set before the failure, rather than null.
            ioe.printStackTrace();
            return result;
        }
    }

    /**
     * Serializes the packet into a byte array. The internal buffer of the per-thread output stream is returned without a copy, so it
     * may be longer than the packet data and is reused by the next call on the same thread.
     * 
     * @param packet the packet to serialize
     * @return byte array of the serialized packet data.
     */
    public static byte[] serialize(final KeyboardPacket packet) {
        // The header is taken from the packet itself, so each packet type supplies its own type
        // value.
        Header header = packet.getHeader();
        // getBodyLength counts the header too, so the header size is subtracted to leave only the
        // body length. For example, a packet whose getBodyLength is 20 with a 4-byte header gets
        // bodyLength 16, which is what parse later adds back to the header size.
        header.bodyLength.set(packet.getBodyLength() - header.getSize());
        // The adjusted header is handed back to the packet before writeBody runs, so the write
        // sees the updated body length.
        packet.applyHeader(header);

        // Each thread keeps one stream, so concurrent serialize calls on different threads never
        // write into the same buffer.
        ExposedByteArrayStream byteWriter = threadOutputStream.get();
        if (byteWriter == null) {
            byteWriter = new ExposedByteArrayStream();
            threadOutputStream.set(byteWriter);
        }
        // reset only sets the count back to zero and keeps the backing array, so bytes from
        // earlier and longer packets stay in the array past the new data.
        byteWriter.reset();

        // A new writer is made per call, but it wraps the reused stream, so all output lands in
        // the per-thread buffer.
        PacketDataWriter outc = new PacketDataWriter(byteWriter);
        try {
            // writeBody starts at the beginning of the reset stream, so the packet's bytes start
            // at index 0 of the returned array.
            packet.writeBody(outc);
        } catch (IOException e) {
            // A write failure is printed and not rethrown, so the caller still gets the array,
            // holding only whatever was written before the failure.
            e.printStackTrace();
        }
        // The array length says nothing about the packet size; callers need the packet's own
        // length, such as getBodyLength, to know how many leading bytes are valid.
        return byteWriter.getBuffer();
    }

    /**
     * Retrieve the size of a serialized packet, header included. Note that this is the serialized size and not necessariliy the size of
     * the fields added up together.
     * 
     * @return the size of the packet, in bytes
     */
    public abstract int getBodyLength();


    /**
     * Write the packet to the given output channel.
     * 
     * @param outc Output data channel.
     * @throws IOException when we fail to write
     */
    public abstract void writeBody(PacketDataWriter outc) throws IOException;

    /**
     * @return the Header
     */
    public abstract Header getHeader();

    /**
     * @param header to apply
     */
    public abstract void applyHeader(Header header);

}
