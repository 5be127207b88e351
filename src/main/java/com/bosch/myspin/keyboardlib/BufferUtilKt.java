/*
 * Reads one text line from a SegmentedBuffer, and matches the buffer's leading bytes against the
 * trie held by SelectOptions. selectPrefix walks the segment chain from head, following trie
 * entries until a byte fails, a final option index is reached or the bytes run out. It returns an
 * option index, -1 for no match, or -2 when selectTruncated is set and the bytes ran out mid-walk.
 */
package com.bosch.myspin.keyboardlib;

import kotlin.jvm.internal.Intrinsics;

import java.io.EOFException;

public final class BufferUtilKt {

    private final static byte[] hexDigits = ByteStrings.toUtf8Bytes("0123456789abcdef");

    public static final byte[] getHexDigits() {
        return hexDigits;
    }

    /**
     * The byte at offset newline is the terminator. If the byte before it is 13, both are dropped,
     * e.g. "ab\r\n" with newline 3 reads "ab" and skips 2; otherwise newline bytes are read and 1
     * skipped.
     */
    public static final String readUtf8Line(SegmentedBuffer receiver, long newline) throws EOFException {
        Intrinsics.checkParameterIsNotNull(receiver, "$this$readUtf8Line");
        String line;
        if (newline > 0L && receiver.getByte(newline - 1L) == (byte) 13) {
            // line ends with "\r\n"
            line = receiver.readUtf8(newline - 1L);
            receiver.skip(2L);
        } else {
            line = receiver.readUtf8(newline);
            receiver.skip(1L);
        }

        String result = line;
        return result;
    }

    public static final int selectPrefix(SegmentedBuffer receiver, SelectOptions options,
            boolean selectTruncated) {
        Intrinsics.checkParameterIsNotNull(receiver, "$this$selectPrefix");
        Intrinsics.checkParameterIsNotNull(options, "options");
        BufferSegment head = receiver.head;
        if (head == null) {
            // An empty buffer gives -2 or -1 at once.
            return selectTruncated ? -2 : -1;
        }

        byte[] data = head.data;
        int pos = head.pos;
        int limit = head.limit;
        // At triePos, entry 0 is a run length (negative) or choice count (positive) and entry 1 an
        // option index to remember or -1; the bytes follow.
        int[] trie = options.getTrie();
        BufferSegment segment = head;
        // Holds the last option passed, returned when a later byte fails.
        int prefixIndex = -1;
        int triePos = 0;

        // walk the trie: negative entries are runs to scan, positive entries are choices to select from
        navigate:
        while (true) {
            int scanOrSelect = trie[triePos];
            int possiblePrefixIndex = trie[triePos + 1];
            int trieIndex = triePos + 2;
            if (possiblePrefixIndex != -1) {
                prefixIndex = possiblePrefixIndex;
            }
            if (segment == null) {
                break;
            }

            int nextStep;
            int nextPos;
            if (scanOrSelect < 0) {
                // every byte of the run has to match
                int trieLimit = trieIndex + scanOrSelect * -1;
                while (true) {
                    nextPos = pos + 1;
                    int byteValue = data[pos] & 0xff;
                    int nextTrieIndex = trieIndex + 1;
                    if (byteValue != trie[trieIndex]) {
                        return prefixIndex;
                    }
                    boolean scanComplete = nextTrieIndex == trieLimit;
                    // At a segment end the walk moves on; returning to head means no bytes remain,
                    // so it stops as truncated unless the run just finished.
                    if (nextPos == limit) {
                        if (segment == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        segment = segment.next;
                        if (segment == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        nextPos = segment.pos;
                        data = segment.data;
                        limit = segment.limit;
                        if (segment == head) {
                            if (!scanComplete) {
                                break navigate;
                            }
                            segment = null;
                        }
                    }
                    if (scanComplete) {
                        nextStep = trie[nextTrieIndex];
                        break;
                    }
                    pos = nextPos;
                    trieIndex = nextTrieIndex;
                }
            } else {
                // the byte has to match one of the choices
                nextPos = pos + 1;
                int byteValue = data[pos] & 0xff;
                // For n choices, the n step entries follow the n choice bytes, so a match at
                // trieIndex finds its step at trieIndex + n.
                int selectLimit = trieIndex + scanOrSelect;
                while (true) {
                    if (trieIndex == selectLimit) {
                        return prefixIndex;
                    }
                    if (byteValue == trie[trieIndex]) {
                        nextStep = trie[trieIndex + scanOrSelect];
                        if (nextPos == limit) {
                            segment = segment.next;
                            if (segment == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            nextPos = segment.pos;
                            data = segment.data;
                            limit = segment.limit;
                            if (segment == head) {
                                segment = null;
                            }
                        }
                        break;
                    }
                    trieIndex++;
                }
            }

            // A step of -12 continues at trie position 12 with the next byte.
            if (nextStep >= 0) {
                return nextStep;
            }
            triePos = -nextStep;
            pos = nextPos;
        }

        if (selectTruncated) {
            return -2;
        }
        return prefixIndex;
    }

    public static int selectPrefix$default(SegmentedBuffer buffer, SelectOptions options, boolean selectTruncated,
                                           int mask, Object handler) {
        // Bit 1 of mask means selectTruncated was omitted and defaults to false.
        if ((mask & 2) != 0) {
            selectTruncated = false;
        }
        return selectPrefix(buffer, options, selectTruncated);
    }
}
