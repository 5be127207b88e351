/*
 * Helpers for UTF-8 and hexadecimal text. One maps a code point position in a UTF-8 byte array to
 * a UTF-16 char offset, one copies a ByteString into an okio Buffer, and one reads the value of a
 * hex digit. The public methods only delegate to private scanUtf8Chars and parseHexDigit, which
 * hold the logic.
 */
package com.bosch.myspin.keyboardlib;

import okio.Buffer;
import okio.ByteString;
import kotlin.jvm.internal.Intrinsics;

public final class Utf8Utils {
   private static final char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

   /**
    * Returns the number of UTF-16 chars preceding the code point at the given index,
    * or -1 if the bytes are malformed or contain control characters before it.
    */
   public static final int utf8CharIndex(byte[] bytes, int index) {
      return scanUtf8Chars(bytes, index);
   }

   /**
    * Writes the given range of this byte sequence to [buffer].
    */
   public static final void writeCommon(ByteString byteString, Buffer buffer, int startIndex, int endIndex) {
      Intrinsics.checkParameterIsNotNull(byteString, "$this$commonWrite");
      Intrinsics.checkParameterIsNotNull(buffer, "buffer");
      // The whole ByteString is copied to an array, and startIndex and endIndex go straight to
      // Buffer.write.
      buffer.write(byteString.toByteArray(), startIndex, endIndex);
   }

   /**
    * Returns the value of this hexadecimal digit.
    */
   public static final int hexDigitValue(char digit) {
      return parseHexDigit(digit);
   }

   /**
    * Decodes one code point at a time and adds the UTF-16 chars each one needs, 1 or 2 above
    * U+FFFF. It stops when the code point counter reaches index. LF and CR are allowed, but other
    * controls in 0–31 or 127–159, and U+FFFD, return -1. A malformed or overlong sequence returns
    * the running count if it sits exactly at index, and -1 otherwise. Example: bytes 61 C3 A9 62
    * with index 2 return 2.
    */
   private static final int scanUtf8Chars(byte[] bytes, int index) {
      int length = bytes.length;
      int offset = 0;
      int charCount = 0;
      int codePointIndex = 0;
      outer:
      while (offset < length) {
         byte first = bytes[offset];
         // A non-negative byte is ASCII, and the inner loop then takes any following ASCII bytes
         // without the multi-byte checks.
         if (first >= 0) {
            // single-byte code point, followed by a run of further single-byte code points
            int nextIndex = codePointIndex + 1;
            if (codePointIndex == index) {
               return charCount;
            }
            // For a single byte, this test can only match 0–31 other than LF and CR, or 127.
            if (first != 10 && first != 13 && (first >= 0 && 31 >= first || 127 <= first && 159 >= first)
                  || first == 65533) {
               return -1;
            }
            charCount += first < 65536 ? 1 : 2;
            offset++;
            while (true) {
               codePointIndex = nextIndex;
               // A non-ASCII byte or the end of input goes back to the outer loop. codePointIndex
               // is already advanced here, so the update at the bottom of that loop is skipped.
               if (offset >= length || bytes[offset] < 0) {
                  continue outer;
               }
               int following = offset + 1;
               byte next = bytes[offset];
               nextIndex = codePointIndex + 1;
               if (codePointIndex == index) {
                  return charCount;
               }
               if (next != 10 && next != 13 && (next >= 0 && 31 >= next || 127 <= next && 159 >= next)
                     || next == 65533) {
                  return -1;
               }
               charCount += next < 65536 ? 1 : 2;
               offset = following;
            }
         }
         int nextIndex;
         // A signed lead byte 110xxxxx shifted right by 5 gives -2. In the same way, 1110xxxx
         // shifted by 4 and 11110xxx shifted by 3 give -2 below.
         if (first >> 5 == -2) {
            // two-byte sequence
            int end = offset + 1;
            if (length <= end) {
               return codePointIndex == index ? charCount : -1;
            }
            byte lead = bytes[offset];
            byte second = bytes[end];
            if ((second & 0xc0) != 128) {
               return codePointIndex == index ? charCount : -1;
            }
            // XOR with the shifted lead byte cancels the sign-extended high bits and the marker
            // bits. Example: C3 A9 gives 0xFFFFFFA9 ^ 0xF80 ^ 0xFFFFF0C0 = 0xE9 (233).
            int codePoint = second ^ 0xf80 ^ lead << 6;
            // A value below 128 fits in one byte, so this is overlong.
            if (codePoint < 128) {
               return codePointIndex == index ? charCount : -1;
            }
            nextIndex = codePointIndex + 1;
            if (codePointIndex == index) {
               return charCount;
            }
            if (codePoint != 10 && codePoint != 13
                  && (codePoint >= 0 && 31 >= codePoint || 127 <= codePoint && 159 >= codePoint)
                  || codePoint == 65533) {
               return -1;
            }
            charCount += codePoint < 65536 ? 1 : 2;
            offset += 2;
         } else if (first >> 4 == -2) {
            // three-byte sequence
            int end = offset + 2;
            if (length <= end) {
               return codePointIndex == index ? charCount : -1;
            }
            byte lead = bytes[offset];
            byte second = bytes[offset + 1];
            if ((second & 0xc0) != 128) {
               return codePointIndex == index ? charCount : -1;
            }
            byte third = bytes[end];
            if ((third & 0xc0) != 128) {
               return codePointIndex == index ? charCount : -1;
            }
            int codePoint = third ^ 0xfffe1f80 ^ second << 6 ^ lead << 12;
            // A value below 2048 would fit in two bytes. 55296–57343 is the surrogate range, which
            // UTF-8 may not encode.
            if (codePoint < 2048) {
               return codePointIndex == index ? charCount : -1;
            }
            if (55296 <= codePoint && 57343 >= codePoint) {
               return codePointIndex == index ? charCount : -1;
            }
            nextIndex = codePointIndex + 1;
            if (codePointIndex == index) {
               return charCount;
            }
            if (codePoint != 10 && codePoint != 13
                  && (codePoint >= 0 && 31 >= codePoint || 127 <= codePoint && 159 >= codePoint)
                  || codePoint == 65533) {
               return -1;
            }
            charCount += codePoint < 65536 ? 1 : 2;
            offset += 3;
         } else {
            // four-byte sequence
            if (first >> 3 != -2) {
               return codePointIndex == index ? charCount : -1;
            }
            int end = offset + 3;
            if (length <= end) {
               return codePointIndex == index ? charCount : -1;
            }
            byte lead = bytes[offset];
            byte second = bytes[offset + 1];
            if ((second & 0xc0) != 128) {
               return codePointIndex == index ? charCount : -1;
            }
            byte third = bytes[offset + 2];
            if ((third & 0xc0) != 128) {
               return codePointIndex == index ? charCount : -1;
            }
            byte fourth = bytes[end];
            if ((fourth & 0xc0) != 128) {
               return codePointIndex == index ? charCount : -1;
            }
            int codePoint = fourth ^ 0x381f80 ^ third << 6 ^ second << 12 ^ lead << 18;
            // 1114111 is U+10FFFF, the highest code point. A value below 65536 would fit in three
            // bytes and is overlong.
            if (codePoint > 1114111) {
               return codePointIndex == index ? charCount : -1;
            }
            if (55296 <= codePoint && 57343 >= codePoint) {
               return codePointIndex == index ? charCount : -1;
            }
            if (codePoint < 65536) {
               return codePointIndex == index ? charCount : -1;
            }
            nextIndex = codePointIndex + 1;
            if (codePointIndex == index) {
               return charCount;
            }
            if (codePoint != 10 && codePoint != 13
                  && (codePoint >= 0 && 31 >= codePoint || 127 <= codePoint && 159 >= codePoint)
                  || codePoint == 65533) {
               return -1;
            }
            // An accepted four-byte code point is at least 65536, so this always adds 2.
            charCount += codePoint < 65536 ? 1 : 2;
            offset += 4;
         }
         codePointIndex = nextIndex;
      }
      // Reached when index is at or past the end, and gives the total UTF-16 length.
      return charCount;
   }

   /**
    * Accepts 0–9, a–f and A–F and throws for anything else. Example: 'c' gives 99 - 97 + 10 = 12.
    */
   private static final int parseHexDigit(char digit) {
      int value;
      if ('0' > digit || '9' < digit) {
         int base = 97;
         if ('a' > digit || 'f' < digit) {
            base = 65;
            if ('A' > digit || 'F' < digit) {
               throw new IllegalArgumentException("Unexpected hex digit: " + digit);
            }
         }
         value = digit - base + 10;
      } else {
         value = digit - 48;
      }
      return value;
   }

   public static final char[] getHexDigits() {
      return hexDigits;
   }
}
