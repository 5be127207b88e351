/*
 * Defines the shape every wire packet has (header access, size and write) and the two static entry
 * points that turn bytes into packets and packets into bytes. parse first reads a shared
 * per-thread header to learn the type and payload length and checks that the whole packet is
 * present. It then rewinds and lets the matching packet class read itself from the start, header
 * included. encode fills in the header length from getSize and writes through a per-thread buffer.
 * Because every cache is a ThreadLocal, parsing or encoding on two threads at once never shares an
 * instance.
 */
package com.bosch.myspin.keyboardlib;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Base for the wire packets. parse maps a header type to one reused instance per thread, and
 * encode writes a packet into a reused per-thread buffer, so results stay valid only until the
 * same thread parses or encodes again.
 */
public abstract class PacketV10x {
	/**
	 * The per-thread output buffer for encode, created on a thread's first encode and kept for as
	 * long as the thread lives.
	 */
	private static ThreadLocal<ExposedByteArrayStream> streamCache = new ThreadLocal<ExposedByteArrayStream>();
	/**
	 * A per-thread scratch header that parse uses only to read the type and length before the
	 * chosen packet reads its own header.
	 */
	private static ThreadLocal<PacketHeader> headerCache = new ThreadLocal<PacketHeader>();
	/**
	 * A per-thread array of reusable packets indexed by slot, filled in as each type is first
	 * parsed on that thread.
	 */
	private static ThreadLocal<PacketV10x[]> packetCache = new ThreadLocal<PacketV10x[]>();
	
	/**
	 * Must return the header object that write emits, because encode sets its length field on this
	 * object before writing.
	 */
	public abstract PacketHeader getHeader();
	public abstract void setHeader(PacketHeader value);
	/**
	 * The total serialized size, header included. encode subtracts the header's own size from it
	 * to get the length field.
	 */
	public abstract int getSize();
	/**
	 * Must write the header and then the body, producing exactly getSize() bytes, or the length
	 * that encode set will not match the bytes sent.
	 */
	public abstract void write(LittleEndianOutputStream output) throws IOException;
	
	
	/**
	 * Returns null when the range is too short for the header or the whole packet, so the caller
	 * can wait for more bytes. Throws when the packet claims more bytes than remain in the array,
	 * or when the type is unknown.
	 */
	public static PacketV10x parse(byte[] bytes, int index, int length) throws Exception {
		// check lengths
		if (index + length > bytes.length)
			return null;

		// retrieve the per-thread packet cache
		PacketV10x[] packetArray = packetCache.get();
		// Each thread gets 32 slots, one per packet class. The slot index is fixed per type and
		// does not equal the type number; for example type 128 uses slot 28.
		if (packetArray == null) {
			// Size 32 covers slots 0..31, and every one of them is assigned below, so a new packet
			// class needs a larger array and a free slot.
			packetArray = new PacketV10x[32];
			packetCache.set(packetArray);
		}
		
		// parse packet header
		// cached retrieval
		PacketHeader header;
		// get header from cache
		{
			// header stores the packet type, which selects the slot in the 'packetArray' cache
			
			header = headerCache.get();
			// The header object is shared by every parse on this thread, so its fields are
			// overwritten on the next call.
			if (header == null) {
				// Created once per thread. fixedSize below is taken from this header before any
				// bytes are read into it, so getSize must not depend on the header's contents.
				header = new PacketHeader();
				headerCache.set(header);
			}
		}
			
		// check, if the current buffer contains enough bytes to read the header
		int fixedSize = header.getSize();
		// The header can only be read once at least fixedSize bytes are present in the given
		// range.
		if (length < fixedSize)
			return null;
		
		// wrap the given range of the buffer
		ByteArrayInputStream baInputStream = new ByteArrayInputStream(bytes, index, length);
		// The stream sees only the bytes from index to index + length - 1, so no read can run past
		// the given range.
		LittleEndianInputStream inputStream = new LittleEndianInputStream(baInputStream);
		// Marks the start of the range so the stream can later be rewound. Each packet's read()
		// then reads its own header again.
		baInputStream.mark(0);
		// try reading the header only - don't check for return value here. already check for sufficient bytes above
		try {
			// A failure here is printed and handled like too few bytes, returning null.
			header.readFrom(inputStream);
		} catch (IOException e1) {
			e1.printStackTrace();
			return null;
		}
		
		// The length field counts payload bytes only and is read as unsigned. For example, a fixed
		// size of 4 with a length of 10 gives a total size of 14.
		int totalSize = fixedSize + header.length.getValue();
		// Counts the bytes from index to the end of the array, which can be more than length when
		// the caller passes only part of what is buffered.
		int available = bytes.length - index;
		// This check uses everything up to the end of the array, not just length. A packet too
		// large for the whole buffer is an error, while one that fits the buffer but not the range
		// only means more data is still to come.
		if (available < totalSize) {
			// For example, if index leaves 10 bytes in the array but the header and payload need
			// 14, the message reports 10 and 14 and no packet is built.
			throw new Exception("The available bytes (" + available + ") are less than the expected Packet size (" + totalSize + ")");
		}
		 
		// abort if we don't have enough bytes
		if (length < totalSize) {
			// Returning null consumes nothing, so the caller can add more bytes and call parse
			// again with the same index.
			return null;
		}
		
		// reset to mark, consequently starting from the parsed header
		baInputStream.reset();
		
		// resolve type
		int type = header.type;
		// Every case below assigns this before break, and the default throws, so a returned packet
		// is never null.
		PacketV10x packet = null;
		// Every case reuses the instance held in its slot, so a returned packet is overwritten by
		// the next packet of the same type on this thread. Read errors are printed and the partly
		// filled packet is still returned.
		switch ( type) {
		// Each case follows one pattern: fetch the slot, create and store an instance on first
		// use, then read the whole packet from the rewound stream.
		case 1:
		{
			PacketClientProtocolVersionV10x tmpPacket;
			// The cast holds because only this case fills slot 0, and only with this class.
			// Putting another class in a slot would throw ClassCastException here.
			tmpPacket = (PacketClientProtocolVersionV10x) packetArray[0];
			if (tmpPacket == null) {
				tmpPacket = new PacketClientProtocolVersionV10x();
				packetArray[0] = tmpPacket;
			}
			packet = tmpPacket;
	
			try {
				// The stream was reset to the mark, so read starts at the packet's first header
				// byte and reads the header again into the packet's own header.
				tmpPacket.read(inputStream);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		break;
		case 2:
		{
			PacketServerProtocolAcknowledgeV10x tmpPacket;
			tmpPacket = (PacketServerProtocolAcknowledgeV10x) packetArray[1];
			if (tmpPacket == null) {
				tmpPacket = new PacketServerProtocolAcknowledgeV10x();
				packetArray[1] = tmpPacket;
			}
			packet = tmpPacket;
	
			try {
				tmpPacket.read(inputStream);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		break;
		case 11:
		{
			PacketClientInitV10x tmpPacket;
			tmpPacket = (PacketClientInitV10x) packetArray[2];
			if (tmpPacket == null) {
				tmpPacket = new PacketClientInitV10x();
				packetArray[2] = tmpPacket;
			}
			packet = tmpPacket;
			
			try {
				tmpPacket.read(inputStream);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	 	break;
		case 12:
		{
			ServerVersionPacket tmpPacket;
			tmpPacket = (ServerVersionPacket) packetArray[3];
			if (tmpPacket == null) {
				tmpPacket = new ServerVersionPacket();
				packetArray[3] = tmpPacket;
			}
			packet = tmpPacket;
			
			try {
				tmpPacket.read(inputStream);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		break;
		case 14:
		{
			ServerInitPacket tmpPacket;
			tmpPacket = (ServerInitPacket) packetArray[4];
			if (tmpPacket == null) {
				tmpPacket = new ServerInitPacket();
				packetArray[4] = tmpPacket;
			}
			packet = tmpPacket;
			
			try {
				tmpPacket.read(inputStream);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		break;
		// Slots are not in type order: type 31 uses slot 11 and type 33 uses slot 12, so the
		// mapping can only be read from each case.
		case 31:
		{
			SoftKeyPacket tmpPacket;
			tmpPacket = (SoftKeyPacket) packetArray[11];
			if (tmpPacket == null) {
				tmpPacket = new SoftKeyPacket();
				packetArray[11] = tmpPacket;
			}
			packet = tmpPacket;
			
			try {
				tmpPacket.read(inputStream);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		break;
		case 33:
		{
			TouchEventsPacket tmpPacket;
			tmpPacket = (TouchEventsPacket) packetArray[12];
			if (tmpPacket == null) {
				tmpPacket = new TouchEventsPacket();
				packetArray[12] = tmpPacket;
			}
			packet = tmpPacket;
			
			try {
				tmpPacket.read(inputStream);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		break;
		case 39:
		{
			BlockModePacket tmpPacket;
			tmpPacket = (BlockModePacket) packetArray[16];
			if (tmpPacket == null) {
				tmpPacket = new BlockModePacket();
				packetArray[16] = tmpPacket;
			}
			packet = tmpPacket;
			
			try {
				tmpPacket.read(inputStream);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		break;
		// Types 128 to 131 take the last four slots, 28 to 31.
		case 128:
		{
			PacketPing tmpPacket;
			tmpPacket = (PacketPing) packetArray[28];
			if (tmpPacket == null) {
				tmpPacket = new PacketPing();
				packetArray[28] = tmpPacket;
			}
			packet = tmpPacket;
			
			try {
				tmpPacket.read(inputStream);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		break;
		case 129:
		{
			PingAckPacket tmpPacket;
			tmpPacket = (PingAckPacket) packetArray[29];
			if (tmpPacket == null) {
				tmpPacket = new PingAckPacket();
				packetArray[29] = tmpPacket;
			}
			packet = tmpPacket;
			
			try {
				tmpPacket.read(inputStream);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		break;
		case 130:
		{
			PacketServerRawData tmpPacket;
			tmpPacket = (PacketServerRawData) packetArray[30];
			if (tmpPacket == null) {
				tmpPacket = new PacketServerRawData();
				packetArray[30] = tmpPacket;
			}
			packet = tmpPacket;
			
			try {
				tmpPacket.read(inputStream);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		break;
		// PayloadPacket also serves types 43 and 44, in slots 19 and 20. Each type keeps its own
		// instance, so a type-131 result is not overwritten by a type-43 parse.
		case 131:
		{
			PayloadPacket tmpPacket;
			tmpPacket = (PayloadPacket) packetArray[31];
			if (tmpPacket == null) {
				tmpPacket = new PayloadPacket();
				packetArray[31] = tmpPacket;
			}
			packet = tmpPacket;
			try {
				tmpPacket.read(inputStream);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		break;
		case 50:
		{
			PacketInitiatePhoneCall tmpPacket;
			tmpPacket = (PacketInitiatePhoneCall) packetArray[23];
			if (tmpPacket == null) {
				tmpPacket = new PacketInitiatePhoneCall();
				packetArray[23] = tmpPacket;
			}
			packet = tmpPacket;
			try {
				tmpPacket.read(inputStream);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		break;
		case 51:
		{
			PhoneCallStatusPacket tmpPacket;
			tmpPacket = (PhoneCallStatusPacket) packetArray[24];
			if (tmpPacket == null) {
				tmpPacket = new PhoneCallStatusPacket();
				packetArray[24] = tmpPacket;
			}
			packet = tmpPacket;
			try {
				tmpPacket.read(inputStream);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		break;
		case 21:
		{
			PixelFormatRequestPacket tmpPacket;
			tmpPacket = (PixelFormatRequestPacket) packetArray[5];
			if (tmpPacket == null) {
				tmpPacket = new PixelFormatRequestPacket();
				packetArray[5] = tmpPacket;
			}
			packet = tmpPacket;
			try {
				tmpPacket.read(inputStream);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		break;
		case 22:
		{
			PacketPixelFormatAcknowledge tmpPacket;
			tmpPacket = (PacketPixelFormatAcknowledge) packetArray[6];
			if (tmpPacket == null) {
				tmpPacket = new PacketPixelFormatAcknowledge();
				packetArray[6] = tmpPacket;
			}
			packet = tmpPacket;
			try {
				tmpPacket.read(inputStream);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		break;
		case 23:
		{
			PacketSetFrameCompression tmpPacket;
			tmpPacket = (PacketSetFrameCompression) packetArray[7];
			if (tmpPacket == null) {
				tmpPacket = new PacketSetFrameCompression();
				packetArray[7] = tmpPacket;
			}
			packet = tmpPacket;
			try {
				tmpPacket.read(inputStream);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		break;
		case 24:
		{
			PacketFrameCompressionAcknowledge tmpPacket;
			tmpPacket = (PacketFrameCompressionAcknowledge) packetArray[8];
			if (tmpPacket == null) {
				tmpPacket = new PacketFrameCompressionAcknowledge();
				packetArray[8] = tmpPacket;
			}
			packet = tmpPacket;
			try {
				tmpPacket.read(inputStream);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		break;
		case 25:
		{
			VideoStatePacket tmpPacket;
			tmpPacket = (VideoStatePacket) packetArray[9];
			if (tmpPacket == null) {
				tmpPacket = new VideoStatePacket();
				packetArray[9] = tmpPacket;
			}
			packet = tmpPacket;
			try {
				tmpPacket.read(inputStream);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		break;
		case 26:
		{
			PacketFramebufferUpdateV10x tmpPacket;
			tmpPacket = (PacketFramebufferUpdateV10x) packetArray[10];
			if (tmpPacket == null) {
				tmpPacket = new PacketFramebufferUpdateV10x();
				packetArray[10] = tmpPacket;
			}
			packet = tmpPacket;
			try {
				tmpPacket.read(inputStream);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		break;
		case 61:
		{
			ClientVoiceSupportInfoPacket tmpPacket;
			tmpPacket = (ClientVoiceSupportInfoPacket) packetArray[25];
			if (tmpPacket == null) {
				tmpPacket = new ClientVoiceSupportInfoPacket();
				packetArray[25] = tmpPacket;
			}
			packet = tmpPacket;
			try {
				tmpPacket.read(inputStream);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		break;
		case 63:
		{
			VoiceSessionStatusPacket tmpPacket;
			tmpPacket = (VoiceSessionStatusPacket) packetArray[27];
			if (tmpPacket == null) {
				tmpPacket = new VoiceSessionStatusPacket();
				packetArray[27] = tmpPacket;
			}
			packet = tmpPacket;
			try {
				tmpPacket.read(inputStream);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		break;
		case 62:
		{
			VoiceSessionRequestPacket tmpPacket;
			tmpPacket = (VoiceSessionRequestPacket) packetArray[26];
			if (tmpPacket == null) {
				tmpPacket = new VoiceSessionRequestPacket();
				packetArray[26] = tmpPacket;
			}
			packet = tmpPacket;
			try {
				tmpPacket.read(inputStream);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		break;
		case 46:
		{
			ServerCustomDataPacket tmpPacket;
			tmpPacket = (ServerCustomDataPacket) packetArray[22];
			if (tmpPacket == null) {
				tmpPacket = new ServerCustomDataPacket();
				packetArray[22] = tmpPacket;
			}
			packet = tmpPacket;
			try {
				tmpPacket.read(inputStream);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		break;
		case 35:
		{
			PacketClientState tmpPacket;
			tmpPacket = (PacketClientState) packetArray[13];
			if (tmpPacket == null) {
				tmpPacket = new PacketClientState();
				packetArray[13] = tmpPacket;
			}
			packet = tmpPacket;
			try {
				tmpPacket.read(inputStream);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		break;
		case 36:
		{
			TransitionMessage tmpPacket;
			tmpPacket = (TransitionMessage) packetArray[14];
			if (tmpPacket == null) {
				tmpPacket = new TransitionMessage();
				packetArray[14] = tmpPacket;
			}
			packet = tmpPacket;
			try {
				tmpPacket.read(inputStream);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		break;
		case 37:
		{
			PositionInformationPacket tmpPacket;
			tmpPacket = (PositionInformationPacket) packetArray[15];
			if (tmpPacket == null) {
				tmpPacket = new PositionInformationPacket();
				packetArray[15] = tmpPacket;
			}
			packet = tmpPacket;
			try {
				tmpPacket.read(inputStream);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		break;
		// Same class as types 43 and 131, but its own slot, 20.
		case 44:
		{
			PayloadPacket tmpPacket;
			tmpPacket = (PayloadPacket) packetArray[20];
			if (tmpPacket == null) {
				tmpPacket = new PayloadPacket();
				packetArray[20] = tmpPacket;
			}
			packet = tmpPacket;
			try {
				tmpPacket.read(inputStream);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		break;
		case 45:
		{
			PacketClientCustomDataInt tmpPacket;
			tmpPacket = (PacketClientCustomDataInt) packetArray[21];
			if (tmpPacket == null) {
				tmpPacket = new PacketClientCustomDataInt();
				packetArray[21] = tmpPacket;
			}
			packet = tmpPacket;
			try {
				tmpPacket.read(inputStream);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		break;
		case 42:
		{
			PacketBlockHealth tmpPacket;
			tmpPacket = (PacketBlockHealth) packetArray[18];
			if (tmpPacket == null) {
				tmpPacket = new PacketBlockHealth();
				packetArray[18] = tmpPacket;
			}
			packet = tmpPacket;
			try {
				tmpPacket.read(inputStream);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		break;
		case 43:
		{
			PayloadPacket tmpPacket;
			tmpPacket = (PayloadPacket) packetArray[19];
			if (tmpPacket == null) {
				tmpPacket = new PayloadPacket();
				packetArray[19] = tmpPacket;
			}
			packet = tmpPacket;
			try {
				tmpPacket.read(inputStream);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		break;
		case 40:
		{
			PacketBlockStatus tmpPacket;
			tmpPacket = (PacketBlockStatus) packetArray[17];
			if (tmpPacket == null) {
				tmpPacket = new PacketBlockStatus();
				packetArray[17] = tmpPacket;
			}
			packet = tmpPacket;
			try {
				tmpPacket.read(inputStream);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		break;
		default:
			// Any type without a case is an error rather than being skipped, so the caller cannot
			// step past an unknown packet.
			throw new Exception("Found unknown packet of type " + header.type);
		}
		
		// This is the cached instance itself. A caller that needs the data past the next parse of
		// the same type on this thread must copy the fields out first.
		return packet;
	}

	/**
	 * Fills in the header length and then writes the whole packet into this thread's buffer. For
	 * example, a type-2 acknowledge whose getSize is the header size plus 1 gets a length field of
	 * 1.
	 */
	public static byte[] encode(PacketV10x request) {

		// update packet header
		PacketHeader header = request.getHeader();
		// Before writing, sets the header length to the payload size, which is the total size
		// minus the header's fixed size.
		header.length.setValue(request.getSize() - header.getSize());
		// Passes back the same object getHeader returned, so the length just set is what write
		// emits.
		request.setHeader(header);
		
		// cached write stream
		ExposedByteArrayStream writeStream = streamCache.get();
		// One buffer is created per thread, and later calls reuse it along with its grown
		// capacity.
		if (writeStream == null) {
			writeStream = new ExposedByteArrayStream();
			streamCache.set(writeStream);
		}
		// The stream is reused per thread. Resetting it drops earlier content but keeps the
		// allocated array.
		writeStream.reset();
		// A new wrapper is made on each call, but it writes into the shared buffer, so only the
		// buffer persists between calls.
		LittleEndianOutputStream lowLevelStream = new LittleEndianOutputStream(writeStream);
		
		// write data
		try {
			// A write failure is printed and not rethrown, and the caller still gets the buffer
			// with whatever was written before the failure.
			request.write(lowLevelStream);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// This returns the whole internal array, which can be longer than the bytes just written.
		// Only the first getSize() bytes belong to this packet, and the array is overwritten by
		// the next encode on this thread.
		return writeStream.getBytes();
	}

	/**
	 * Exposes the internal buffer without copying it.
	 */
	public static class ExposedByteArrayStream extends ByteArrayOutputStream {
		/**
		 * Returns the live internal array, so later writes to the stream change the array the
		 * caller holds. synchronized matches the locking that ByteArrayOutputStream's own methods
		 * use on buf.
		 */
		public synchronized byte[] getBytes() {
			return buf;
		}
	}
}
