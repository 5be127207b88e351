package com.bosch.myspin.keyboardlib;

import java.nio.charset.Charset;

public final class ByteStrings {
    /**
     * Decodes with Utf8Charset.UTF_8 rather than the platform default charset. A null array is
     * rejected first.
     */
    public static final String utf8ToString(byte[] $this$toUtf8String) {
        Preconditions.checkParameterIsNotNull($this$toUtf8String, "$this$toUtf8String");
        Charset charset = Utf8Charset.UTF_8;
        return new String($this$toUtf8String, charset);
    }

    /**
     * A null string is rejected before encoding.
     */
    public static final byte[] asUtf8Bytes(String $this$asUtf8ToByteArray) {
        Preconditions.checkParameterIsNotNull((Object) $this$asUtf8ToByteArray, "$this$asUtf8ToByteArray");
        byte[] bytes = $this$asUtf8ToByteArray.getBytes(Utf8Charset.UTF_8);
        Preconditions.checkExpressionValueIsNotNull(bytes, "(this as java.lang.String).getBytes(charset)");
        return bytes;
    }
}
