/*
 * Wraps one non-null string and hands it out in three encoded forms: quoted chars, unquoted UTF-8
 * bytes and quoted UTF-8 bytes. Each form is built by the shared encoder the first time it is
 * asked for, then kept in its own field. The read/write methods copy a form into a caller's buffer
 * at an offset and return -1 instead of writing when it would not fit. Equality and hashing go by
 * the wrapped string only, never by the cached forms.
 */
package com.bosch.myspin.keyboardlib;

import java.io.Serializable;

public class SerializedString implements EncodableString, Serializable {
   private static final StringEncoder encoder = StringEncoder.getInstance();
   /**
    * The only real state; the three array fields below are caches derived from it and start out
    * null.
    */
   protected final String value;
   protected byte[] unquotedUTF8Bytes;
   protected byte[] quotedUTF8Bytes;
   protected char[] quotedChars;

   /**
    * A null argument fails at once, so every later method can use value without a null check.
    */
   public SerializedString(String v) {
      if(v == null) {
         throw new IllegalStateException("Null String illegal for SerializedString");
      } else {
         this.value = v;
      }
   }

   /**
    * The returned array is the cached instance itself, so changes a caller makes to it show up in
    * every later call that uses quotedChars.
    */
   public final char[] toCharArray() {
      char[] result = this.quotedChars;
      if(result == null) {
         result = encoder.encodeQuotedChars(this.value);
         this.quotedChars = result;
      }

      return result;
   }

   public final byte[] toByteArray() {
      byte[] result = this.unquotedUTF8Bytes;
      if(result == null) {
         result = encoder.encodeUnquotedUTF8(this.value);
         this.unquotedUTF8Bytes = result;
      }

      return result;
   }

   public int readChars(char[] buffer, int offset) {
      char[] ch = this.quotedChars;
      if(ch == null) {
         ch = encoder.encodeQuotedChars(this.value);
         this.quotedChars = ch;
      }

      // For example, a 5-char encoding at offset 8 needs a buffer of at least 13; a 12-long buffer
      // gets -1 and is left untouched.
      int len = ch.length;
      if(offset + len > buffer.length) {
         return -1;
      } else {
         System.arraycopy(ch, 0, buffer, offset, len);
         return len;
      }
   }

   public int readBytes(byte[] buffer, int offset) {
      byte[] ch = this.unquotedUTF8Bytes;
      if(ch == null) {
         ch = encoder.encodeUnquotedUTF8(this.value);
         this.unquotedUTF8Bytes = ch;
      }

      int len = ch.length;
      if(offset + len > buffer.length) {
         return -1;
      } else {
         System.arraycopy(ch, 0, buffer, offset, len);
         return len;
      }
   }

   /**
    * Copies the raw string chars, not the quoted form that readChars uses; the fit check works
    * like the others, with length taken from value.
    */
   public int writeChars(char[] buffer, int offset) {
      String str = this.value;
      int len = str.length();
      if(offset + len > buffer.length) {
         return -1;
      } else {
         str.getChars(0, len, buffer, offset);
         return len;
      }
   }

   public final boolean equals(Object o) {
      // Needs the exact class, so a subclass instance never equals a SerializedString, even with
      // the same value.
      return o == this?true:(o != null && o.getClass() == SerializedString.class?this.value.equals(((SerializedString)o).value):false);
   }

   public final byte[] takeBytes() {
      byte[] result = this.quotedUTF8Bytes;
      if(result == null) {
         result = encoder.encodeQuotedUTF8(this.value);
         this.quotedUTF8Bytes = result;
      }

      return result;
   }

   public int writeBytes(byte[] buffer, int offset) {
      byte[] raw = this.quotedUTF8Bytes;
      if(raw == null) {
         raw = encoder.encodeQuotedUTF8(this.value);
         this.quotedUTF8Bytes = raw;
      }

      int len = raw.length;
      if(offset + len > buffer.length) {
         return -1;
      } else {
         System.arraycopy(raw, 0, buffer, offset, len);
         return len;
      }
   }

   public final String getValue() {
      return this.value;
   }

   public final int hashCode() {
      return this.value.hashCode();
   }

   public final String toString() {
      return this.value;
   }
}
