package com.bosch.myspin.keyboardlib;

import kotlin.jvm.internal.Intrinsics;

/**
 * Helpers wrapping sources and sinks into buffered ones.
 */
final class BufferKt {
    /**
     * Returns this source wrapped into a buffered source.
     *
     * @param $this$buffer A source.
     */
    public static final BufferedStreamSource sourceBuffer(StreamSource $this$buffer) {
        // A null receiver fails here, before any wrapper is created.
        Intrinsics.checkNotNullParameter($this$buffer, "$this$buffer");
        return new BufferingStreamSource($this$buffer);
    }

    /**
     * Returns this sink wrapped into a buffered sink.
     *
     * @param $this$buffer A sink.
     */
    public static final BufferedStreamSink sinkBuffer(StreamSink $this$buffer) {
        // A null receiver fails here, before any wrapper is created.
        Intrinsics.checkNotNullParameter($this$buffer, "$this$buffer");
        return new BufferingStreamSink($this$buffer);
    }
}
