package com.bosch.myspin.keyboardlib;

import org.apache.thrift.TEnum;

/**
 * Enumeration of event kinds with their numeric codes.
 */
public enum EventType implements TEnum {
    /**
     * Codes are explicit rather than ordinal-based, so reordering constants keeps them stable; a
     * new constant also needs a case in fromCode.
     */
    START(1),
    STOP(2),
    ERROR(3),
    CRASH(4),
    PROTOCOL_CONNECTION(5),
    APP_REGISTRATION(6),
    APP_VISIBILITY(7),
    VIEW(8),
    USER_ACTION(9),
    LAUNCHER_VISIBILITY(10),
    LEGACY_APP_VISIBILITY(11);

    /**
     * Internal 'code' value
     */
    private final int code;

    /**
     * Private construction using an 'internal' value
     *
     * @param code internal value
     */
    EventType(final int code) {
        this.code = code;
    }

    /**
     * Map an integer code to an enum value
     *
     * @param code internal value
     * @return respective enum value, or {@code null} for an unknown code
     */
    public static EventType fromCode(int code) {
        // Any code outside 1 to 11, including 0 and negatives, returns null, so callers must
        // handle null.
        switch (code) {
            case 1:
                return START;
            case 2:
                return STOP;
            case 3:
                return ERROR;
            case 4:
                return CRASH;
            case 5:
                return PROTOCOL_CONNECTION;
            case 6:
                return APP_REGISTRATION;
            case 7:
                return APP_VISIBILITY;
            case 8:
                return VIEW;
            case 9:
                return USER_ACTION;
            case 10:
                return LAUNCHER_VISIBILITY;
            case 11:
                return LEGACY_APP_VISIBILITY;
            default:
                return null;
        }
    }

    /**
     * @return internal value
     */
    public int getValue() {
        return code;
    }
}
