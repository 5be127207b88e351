/*
 * Byte string whose contents are spread over several byte arrays, with an int directory that maps
 * logical offsets to array positions. Conversions that need one contiguous array (hex, base64,
 * lowercase, toString, toByteArray) copy everything through joinSegments. digest, hashCode,
 * getByte, write and the range comparisons work directly on the segment slices. The range methods
 * use BinarySearchKt.findSegment to locate the segment that holds a logical offset, then step to
 * the following segments. The computed hash is cached in the base class.
 */
package com.bosch.myspin.keyboardlib;

import kotlin.jvm.internal.Intrinsics;

import java.security.MessageDigest;

/**
 * A {@link ByteString2} whose underlying data is stored as a list of <i>segments</i>. Each segment
 * is stored in a byte array in {@link #getSegments()}.
 *
 * For segment {@code s}, {@code directory[s]} is the logical end offset of the segment in the string
 * and {@code directory[segments.length + s]} is the position where its data starts in {@code segments[s]}.
 */
public final class SegmentedByteString extends ByteString2 {
    /**
     * Segment s supplies the bytes between the logical end offsets directory[s-1] (or 0) and
     * directory[s], read from its array starting at directory[segments.length + s].
     */
    private final transient byte[][] segments;
    /** Holds the logical end offsets of the segments, followed by each segment's start position in its array. */
    private final transient int[] directory;

    public SegmentedByteString(byte[][] segments, int[] directory) {
        // The base class gets empty data, so the contents come only from segments and directory.
        super(ByteString2.EMPTY.getData());
        Intrinsics.checkParameterIsNotNull(segments, "segments");
        Intrinsics.checkParameterIsNotNull(directory, "directory");

        this.segments = segments;
        this.directory = directory;
    }

    /**
     * Copies all segments into one contiguous ByteString2, which toBase64, toHex, toAsciiLowercase
     * and toString then delegate to.
     */
    private final ByteString2 toByteString() {
        return new ByteString2(joinSegments());
    }

    public final int[] getDirectory() {
        return directory;
    }

    public final byte[][] getSegments() {
        return segments;
    }

    /**
     * pos tracks the logical offset reached so far, and each segment contributes its end offset
     * minus pos. With two segments and directory {3, 5, 0, 2}, segment 0 copies 3 bytes from index
     * 0 into result[0..3), and segment 1 copies 5 - 3 = 2 bytes from index 2 into result[3..5).
     */
    public byte[] joinSegments() {
        int size = size();
        byte[] result = new byte[size];

        int[] directory = getDirectory();
        int offset = 0;
        int pos = 0;
        for (byte[] segment : getSegments()) {
            int segmentOffset = directory[segments.length + offset];
            int segmentSize = directory[offset] - pos;

            RouteArrays.copyInto(segment, result, pos, segmentOffset, segmentOffset + segmentSize);
            pos += segmentSize;
            offset++;
        }

        return result;
    }

    @Override
    public String toBase64() {
        return toByteString().toBase64();
    }

    @Override
    public String toHex() {
        return toByteString().toHex();
    }

    @Override
    public ByteString2 toAsciiLowercase() {
        return toByteString().toAsciiLowercase();
    }

    /**
     * Each segment slice is fed to the MessageDigest in logical order, so no joined copy is built.
     * Any Throwable, such as an unknown algorithm, is rethrown unchanged and unchecked.
     */
    @Override
    public ByteString2 digest(String algorithm) {
        try {
            Intrinsics.checkParameterIsNotNull(algorithm, "algorithm");

            MessageDigest digest = MessageDigest.getInstance(algorithm);
            int[] directory = getDirectory();
            int offset = 0;
            int pos = 0;
            for (byte[] segment : getSegments()) {
                int segmentOffset = directory[segments.length + offset];
                int segmentSize = directory[offset] - pos;
                digest.update(segment, segmentOffset, segmentSize);
                pos += segmentSize;
                offset++;
            }
            byte[] digestBytes = digest.digest();

            Intrinsics.checkExpressionValueIsNotNull(digestBytes, "digest.digest()");

            return new ByteString2(digestBytes);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public byte getByte(int pos) {
        // pos is first checked against the total size, and the segment's start is then subtracted.
        // With directory {3, 5, 0, 2}, pos 4 lies in segment 1, which starts at 3 and whose data
        // starts at index 2, so the byte is buf[4 - 3 + 2] = buf[3].
        Util.checkOffsetAndCount(directory[segments.length - 1], pos, 1L);
        int segment = BinarySearchKt.findSegment(this, pos);
        int segmentOffset = (segment == 0) ? 0 : directory[segment - 1];
        int segmentPos = directory[segments.length + segment];
        byte[] buf = segments[segment];
        return buf[pos - segmentOffset + segmentPos];
    }

    @Override
    public int getSize() {
        // The last logical end offset equals the total length; an empty segments array makes this
        // index -1 and throws ArrayIndexOutOfBoundsException.
        return directory[segments.length - 1];
    }

    @Override
    public byte[] toByteArray() {
        return joinSegments();
    }

    @Override
    public void write(Buffer buffer, int offset, int byteCount) {
        Intrinsics.checkParameterIsNotNull(buffer, "buffer");

        int i = offset + byteCount;
        int segment = BinarySearchKt.findSegment(this, offset);
        while (offset < i) {

            int segmentOffset = (segment == 0) ? 0 : getDirectory()[segment - 1];
            int segmentSize = getDirectory()[segment] - segmentOffset;
            int segmentPos = getDirectory()[segments.length + segment];

            // The count is capped at the segment's end. With directory {3, 5, 0, 2}, offset 1 and
            // byteCount 3, the first pass takes min(4, 3) - 1 = 2 bytes from segment 0, and the
            // second pass takes min(4, 5) - 3 = 1 byte from segment 1.
            int count = Math.min(i, segmentOffset + segmentSize) - offset;
            int segmentOffsets = segmentPos + (offset - segmentOffset);

            byte[] segData = segments[segment];
            Segment tail = new Segment(segData, segmentOffsets, segmentOffsets + count, true, false);
            Segment head = buffer.head;
            // For an empty buffer, the new Segment becomes a circular list of one; otherwise it is
            // pushed after head.prev, the current tail.
            if (head == null) {
                tail.prev = tail;
                tail.next = tail;
                buffer.head = tail;
            } else {
                if (head == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                Segment tail1 = head.prev;
                if (tail1 == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                tail1.push(tail);
            }

            offset += count;
            segment++;
        }

        // The buffer's size grows once by the full byteCount after all pieces have been linked.
        buffer.setSize(buffer.size() + byteCount);
    }

    @Override
    public boolean rangeEquals(int offset, ByteString2 other, int otherOffset, int byteCount) {
        Intrinsics.checkParameterIsNotNull(other, "other");

        // An out-of-range request returns false instead of throwing.
        if (offset < 0 || offset > size() - byteCount) {
            return false;
        }
        int i = offset + byteCount;
        int segment = BinarySearchKt.findSegment(this, offset);
        while (offset < i) {
            int segmentOffset = (segment == 0) ? 0 : getDirectory()[segment - 1];
            int segmentSize = getDirectory()[segment] - segmentOffset;
            int segmentPos = getDirectory()[segments.length + segment];

            int count = Math.min(i, segmentOffset + segmentSize) - offset;
            // Each segment piece is compared against other through its own rangeEqualsBytes, and
            // otherOffset advances by the same count.
            if (!other.rangeEqualsBytes(otherOffset, segments[segment], segmentPos + (offset - segmentOffset), count)) {
                return false;
            }

            otherOffset += count;
            offset += count;
            segment++;
        }

        return true;
    }

    @Override
    public boolean rangeEqualsBytes(int offset, byte[] other, int otherOffset, int byteCount) {
        Intrinsics.checkParameterIsNotNull(other, "other");
        // Both ranges must lie inside their sources, otherwise the result is false.
        if (offset < 0 || offset > size() - byteCount
                || otherOffset < 0 || otherOffset > other.length - byteCount) {
            return false;
        }

        int i = offset + byteCount;
        int segment = BinarySearchKt.findSegment(this, offset);
        while (offset < i) {

            int segmentOffset = (segment == 0) ? 0 : getDirectory()[segment - 1];
            int segmentSize = getDirectory()[segment] - segmentOffset;
            int segmentPos = getDirectory()[segments.length + segment];

            int count = Math.min(i, segmentOffset + segmentSize) - offset;
            if (!Util.arrayRangeEquals(segments[segment], segmentPos + (offset - segmentOffset),
                    other, otherOffset, count)) {
                return false;
            }

            otherOffset += count;
            offset += count;
            segment++;
        }

        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (o instanceof ByteString2) {
            ByteString2 that = (ByteString2) o;
            // Sizes are compared first so that a true rangeEquals covers all bytes of both
            // strings.
            return that.size() == size() && rangeEquals(0, that, 0, size());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A cached value of 0 counts as not computed, so a hash that is truly 0 is computed again
        // on every call.
        int result = getCachedHashCode();
        if (result != 0) return result;

        result = 1;
        int[] directory = getDirectory();

        int offset = 0;
        int pos = 0;
        for (byte[] segment : getSegments()) {
            int segmentOffset = directory[segments.length + offset];
            int segmentSize = directory[offset] - pos;

            for (int i = segmentOffset, limit = segmentOffset + segmentSize; i < limit; i++) {
                // Applies the 31-based polynomial over the signed bytes in logical order, segment
                // by segment, without joining them.
                result = 31 * result + segment[i];
            }

            pos += segmentSize;
            offset++;
        }
        setCachedHashCode(result);
        return result;
    }

    @Override
    public String toString() {
        return toByteString().toString();
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type parameter is erased, so the original Throwable propagates
        // unchanged. The return type lets callers write "throw rethrow(th)".
        throw (T) thrown;
    }

}
