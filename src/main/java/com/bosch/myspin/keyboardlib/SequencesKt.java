/*
 * Static facade that forwards each call unchanged to SequenceFactory or SequenceOperations. Its
 * calls wrap an iterator as a sequence, view a sequence as an iterable, take the first n elements,
 * map elements, collect them into a list and join them into a string.
 */
package com.bosch.myspin.keyboardlib;

import java.util.Iterator;
import java.util.List;

public final class SequencesKt extends SequenceOperations {
    public static <T> Sequence<T> asSequence(Iterator<? extends T> $this$asSequence) {
        return SequenceFactory.asSequence($this$asSequence);
    }

    public static <T> Iterable<T> asIterable(Sequence<? extends T> $this$asIterable) {
        return SequenceOperations.asIterable($this$asIterable);
    }

    public static <T> Sequence<T> take(Sequence<? extends T> $this$take, int n) {
        return SequenceOperations.take($this$take, n);
    }

    /**
     * Passes every joinToString argument, including mask and marker, through as is; this facade
     * does not interpret any of them.
     */
    public static String joinToString$default(Sequence sequence, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int mask, Object marker) {
        return SequenceOperations.joinToString$default(sequence, separator, prefix, postfix, limit, truncated, transform, mask, marker);
    }

    public static <T, R> Sequence<R> map(Sequence<? extends T> $this$map, Function1<? super T, ? extends R> transform) {
        return SequenceOperations.map($this$map, transform);
    }

    public static <T> List<T> toList(Sequence<? extends T> $this$toList) {
        return SequenceOperations.toList($this$toList);
    }
}
