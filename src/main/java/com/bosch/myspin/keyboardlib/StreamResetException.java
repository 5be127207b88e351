package com.bosch.myspin.keyboardlib;

import okhttp3.internal.http2.ErrorCode;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

/**
 * Signals that a stream was reset with the given error code.
 */
public final class StreamResetException extends IOException {
	public final ErrorCode errorCode;

	public StreamResetException(ErrorCode errorCode) {
		super("stream was reset: " + errorCode);
		// The message is built before the null check, so a null error code shows up as "null" in
		// the text before the check fails.
		Intrinsics.checkNotNullParameter(errorCode, "errorCode");
		this.errorCode = errorCode;
	}
}
