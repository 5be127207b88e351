package com.bosch.myspin.keyboardlib;

import com.fasterxml.jackson.core.JsonLocation;
import java.io.IOException;

/**
 * {@link IOException} that can carry an {@link JsonLocation} and an extra message.
 */
public class DetailedIOException extends IOException {

    protected JsonLocation detail;

    /**
     * Delegating constructor.
     *
     * @param message the (base) message of the exception
     */
    protected DetailedIOException(String message) {
        super(message);
    }

    /**
     * Delegating constructor.
     *
     * @param message the (base) message of the exception
     * @param detail  {@link JsonLocation} to be added to this exception
     */
    protected DetailedIOException(String message, JsonLocation detail) {
        this(message, detail, null);
    }

    /**
     * Delegating constructor.
     *
     * @param message the (base) message of the exception
     * @param cause   the cause of the exception, may be {@code null}
     */
    protected DetailedIOException(String message, Throwable cause) {
        this(message, null, cause);
    }

    /**
     * Ensures the setting of both {@link JsonLocation} as well as {@link Throwable} cause
     * are handled correctly.
     *
     * @param message the (base) message of the exception
     * @param detail  {@link JsonLocation} to be added to this exception, may be {@code null}
     * @param cause   the cause of the exception, may be {@code null}
     */
    protected DetailedIOException(String message, JsonLocation detail, Throwable cause) {
        // initCause may be called only once, so it is skipped for a null cause; this keeps the
        // cause settable later.
        super(message);
        if (cause != null) {
            initCause(cause);
        }
        this.detail = detail;
    }

    /**
     * Allows subclasses to add amended payload to the {@link DetailedIOException#getMessage()} method's functionality.
     *
     * @return extra message, may be {@code null}
     */
    protected String getExtraMessage() {
        return null;
    }

    /**
     * Retrieve a payload from this exception, if any.
     *
     * @return payload, may be {@code null}
     */
    public Object getPayload() {
        return null; // default implementation
    }

    public JsonLocation getDetail() {
        return detail;
    }

    /**
     * @return same as {@link Exception#getMessage()} without additions from this class
     */
    public String getBaseMessage() {
        return super.getMessage();
    }

    @Override
    public String getMessage() {
        // A null base message is shown as "N/A" so the appended parts still have a prefix.
        String msg = super.getMessage();
        if (msg == null) {
            msg = "N/A";
        }
        JsonLocation ctxt = getDetail();
        String xtra = getExtraMessage();
        // Extra text is appended with no separator, and the context goes on a new line; for
        // example "timeout" with extra ", retry 2" gives "timeout, retry 2" followed by a line "
        // at " plus the context.
        if (ctxt != null || xtra != null) {
            StringBuilder sb = new StringBuilder(100);
            sb.append(msg);
            if (xtra != null) {
                sb.append(xtra);
            }
            if (ctxt != null) {
                sb.append('\n');
                sb.append(" at ");
                sb.append(ctxt.toString());
            }
            msg = sb.toString();
        }
        return msg;
    }

    @Override
    public String toString() {
        // Uses getMessage(), so the extra text and context appear here as well.
        return getClass().getName() + ": " + getMessage();
    }
}
