/*
 * Static helpers converting between byte arrays and strings with UTF-8 in both directions,
 * independent of the platform default charset.
 */
package com.bosch.myspin.keyboardlib;

import kotlin.text.Charsets;
import kotlin.jvm.internal.Intrinsics;

import java.nio.charset.Charset;

public final class ByteStrings {
    /**
     * Decodes with Charsets.UTF_8 rather than the platform default charset. A null array is
     * rejected first.
     */
    public static final String utf8ToString(byte[] $this$toUtf8String) {
        Intrinsics.checkParameterIsNotNull($this$toUtf8String, "$this$toUtf8String");
        Charset charset = Charsets.UTF_8;
        return new String($this$toUtf8String, charset);
    }

    /**
     * Rejects a null string, then encodes with UTF-8; the result check only asserts that getBytes
     * did not return null.
     */
    public static final byte[] asUtf8Bytes(String $this$asUtf8ToByteArray) {
        Intrinsics.checkParameterIsNotNull($this$asUtf8ToByteArray, "$this$asUtf8ToByteArray");
        byte[] bytes = $this$asUtf8ToByteArray.getBytes(Charsets.UTF_8);
        Intrinsics.checkExpressionValueIsNotNull(bytes, "(this as java.lang.String).getBytes(charset)");
        return bytes;
    }
}
