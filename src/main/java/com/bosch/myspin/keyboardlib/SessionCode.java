/*
 * Session status codes, each tied to a short value that getCode returns and fromCode maps back to
 * a constant.
 */
package com.bosch.myspin.keyboardlib;

public enum SessionCode {
    UNKNOWN((short) 0),
    ESTABLISHED((short) 1),
    AUTHENTICATE((short) 10),
    RENEW((short) 11),
    KILL((short) 90),
    OK((short) 200),
    GRANTED((short) 201),
    ILLEGAL_CODE((short) 400),
    EXPIRED((short) 410),
    INVALID_SESSION((short) 411),
    INVALID_CREDENTIALS((short) 412),
    CORRUPTED_PAYLOAD((short) 420);

    private final short code;

    SessionCode(short code) {
        this.code = code;
    }

    /**
     * Scans values() in declaration order. Any code not in the list, such as 300, yields UNKNOWN,
     * as does 0, which UNKNOWN itself carries.
     */
    public static SessionCode fromCode(short code) {
        SessionCode[] codes;
        int count = (codes = values()).length;

        for (int index = 0; index < count; ++index) {
            SessionCode value = codes[index];
            if (value.code == code) {
                return value;
            }
        }

        return UNKNOWN;
    }

    public short getCode() {
        return this.code;
    }
}
