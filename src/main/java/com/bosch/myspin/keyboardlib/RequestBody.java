/*
 * Abstract HTTP request body with companion factories that wrap either a byte array slice or a
 * ByteString. The static create methods forward to the Companion. Its $default variants fill
 * omitted arguments according to a bit mask, then call the full overload. toRequestBody checks the
 * slice bounds and builds a concrete body. That body's contentLength reports its exact size, and
 * its writeTo copies exactly that content to the sink.
 */
package com.bosch.myspin.keyboardlib;

import kotlin.jvm.internal.DefaultConstructorMarker;
import okhttp3.MediaType;
import okhttp3.internal.Util;
import okio.BufferedSink;
import okio.ByteString;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

public abstract class RequestBody {
    public static final Companion Companion = new Companion(null);

    public static final RequestBody create(MediaType contentType, byte[] content) {
        Companion companion = Companion;
        // Mask 12 sets bits 4 and 8, so the passed zeros are replaced by offset 0 and byteCount
        // content.length. For example, a 10-byte array becomes a body of all 10 bytes.
        return Companion.create$default(companion, contentType, content, 0, 0, 12, null);
    }

    public static final RequestBody create(MediaType contentType, ByteString content) {
        return Companion.create(contentType, content);
    }

    public long contentLength() throws IOException {
        // A value of -1 means the length is unknown. Both concrete bodies below override this with
        // their exact size.
        return -1;
    }

    public abstract MediaType contentType();

    public boolean isDuplex() {
        return false;
    }

    public boolean isOneShot() {
        return false;
    }

    public abstract void writeTo(BufferedSink sink) throws IOException;

    public static final class Companion {
        private Companion() {
        }

        public final RequestBody create(MediaType contentType, ByteString content) {
            Intrinsics.checkParameterIsNotNull(content, "content");
            return toRequestBody(content, contentType);
        }

        // bit 4 of mask defaults the offset, bit 8 defaults the byte count
        public static RequestBody create$default(Companion companion, MediaType contentType, byte[] content, int offset, int byteCount, int mask, Object obj) {
            if ((mask & 4) != 0) {
                offset = 0;
            }
            if ((mask & 8) != 0) {
                byteCount = content.length;
            }
            return companion.create(contentType, content, offset, byteCount);
        }

        public final RequestBody create(MediaType contentType, byte[] content, int offset, int byteCount) {
            Intrinsics.checkParameterIsNotNull(content, "content");
            return toRequestBody(content, contentType, offset, byteCount);
        }

        /**
         * Bit 1 defaults contentType to null, bit 2 defaults offset to 0, and bit 4 defaults
         * byteCount to the array length.
         */
        public static RequestBody toRequestBody$default(Companion companion, byte[] content, MediaType contentType, int offset, int byteCount, int mask, Object obj) {
            if ((mask & 1) != 0) {
                contentType = null;
            }
            if ((mask & 2) != 0) {
                offset = 0;
            }
            if ((mask & 4) != 0) {
                byteCount = content.length;
            }
            return companion.toRequestBody(content, contentType, offset, byteCount);
        }

        public final RequestBody toRequestBody(byte[] content, MediaType contentType, int offset, int byteCount) {
            Intrinsics.checkParameterIsNotNull(content, "$this$toRequestBody");

            // Throws when offset or byteCount is negative or their sum exceeds the array length.
            // For example, length 10 with offset 8 and count 4 fails.
            Util.checkOffsetAndCount(content.length, offset, byteCount);
            // The constructor takes byteCount before offset, so byteCount comes first here.
            return new ByteArrayRequestBody(content, contentType, byteCount, offset);
        }

        public final RequestBody toRequestBody(ByteString content, MediaType contentType) {
            Intrinsics.checkParameterIsNotNull(content, "$this$toRequestBody");
            return new ByteStringRequestBody(content, contentType);
        }

        /**
         * Used by the static Companion field initializer, which passes null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Body over a slice of the caller's array. The array is held by reference, not copied.
         */
        public final class ByteArrayRequestBody extends RequestBody {
            final byte[] content;
            final MediaType contentType;
            final int byteCount;
            final int offset;

            ByteArrayRequestBody(byte[] content, MediaType contentType, int byteCount, int offset) {
                super();
                this.content = content;
                this.contentType = contentType;
                this.byteCount = byteCount;
                this.offset = offset;
            }

            @Override
            public long contentLength() {
                return byteCount;
            }

            @Override
            public MediaType contentType() {
                return contentType;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                Intrinsics.checkParameterIsNotNull(sink, "sink");
                // Writes content[offset] through content[offset + byteCount - 1], which matches
                // contentLength.
                sink.write(content, offset, byteCount);
            }
        }

        public final class ByteStringRequestBody extends RequestBody {
            final ByteString content;
            final MediaType contentType;

            ByteStringRequestBody(ByteString content, MediaType contentType) {
                super();
                this.content = content;
                this.contentType = contentType;
            }

            @Override
            public long contentLength() {
                // The size comes from the ByteString itself, so sizing and writing consume nothing
                // and can be repeated.
                return content.size();
            }

            @Override
            public MediaType contentType() {
                return this.contentType;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                Intrinsics.checkParameterIsNotNull(sink, "sink");
                sink.write(content);
            }
        }
    }
}
