package com.bosch.myspin.keyboardlib;

/**
 * Enum listing all valid frame codes in a protocol request or response.
 */
public enum FrameCode {

    /**
     * All codes that are not in the {@link FrameCode FrameCode} enumeration will be represented
     * by the {@link #UNKNOWN} value.
     */
    UNKNOWN((short) 0),

    /**
     * Frame code for service requests (request codes)  within the request frame structure.
     */
    SERVICE_REQUEST((short) 1),

    /**
     * Frame code to query the current status of an HMI, which will return a
     * {@link #SERVICE_RESPONSE} to this. It is a possible service request frame code.
     */
    MAINTENANCE((short) 180),

    /**
     * Frame code for service responses (response codes) within the request frame structure.
     * <p>
     * The answer to every request which can be identified by its frame code is a service response:
     * <ul>
     * <li>{@link #UNSUPPORTED_VERSION}</li>
     * <li>{@link #UNKNOWN_VERSION}</li>
     * <li>{@link #UNSUPPORTED_VERSION}</li>
     * <li>{@link #UNKNOWN_SERVICE_ID}</li>
     * <li>{@link #ILLEGAL_CODE}</li>
     * <li>{@link #INVALID_PAYLOAD}</li>
     * <li>{@link #UNAUTHENTICATED}</li>
     * <li>{@link #UNAUTHORIZED}</li>
     * <li>{@link #SERVICE_UNAVAILABLE}</li>
     * </ul>
     */
    SERVICE_RESPONSE((short) 300),

    /**
     * Error code which will be returned to the client (within a service response) when the client is
     * not authenticated.
     */
    UNAUTHENTICATED((short) 410),

    /**
     * Error code which will be returned to the client (within a service response) when the client is
     * not authorized to perform the requested operation.
     */
    UNAUTHORIZED((short) 411),

    /**
     * Frame code for an illegal request code
     */
    ILLEGAL_CODE((short) 421),

    /**
     * Frame code for an invalid payload
     */
    INVALID_PAYLOAD((short) 430),

    /**
     * Frame code for an unknown service id
     */
    UNKNOWN_SERVICE_ID((short) 440),

    /**
     * Frame code for unsupported versions
     */
    UNSUPPORTED_VERSION((short) 501),

    /**
     * Frame code for unknown versions
     */
    UNKNOWN_VERSION((short) 502),

    /**
     * Frame code for requests to a suspended service
     */
    SERVICE_UNAVAILABLE((short) 510);


    ;
    /**
     * The numeric value used on the wire for this frame code.
     */
    private final short code;


    /**
     * Codes must stay unique. fromCode returns the first match in declaration order.
     */
    FrameCode(short code) {
        this.code = code;
    }


    /**
     * This method tries to resolve the given code and returns a corresponding {@link FrameCode}.
     *
     * @param code to get the {@link FrameCode} for
     * @return the {@link FrameCode} will return {@link #UNKNOWN} on unknown codes
     */
    public static FrameCode fromCode(short code) {
        // Linear scan. values() returns a new array on every call.
        for (FrameCode frameCode : FrameCode.values()) {
            if (frameCode.code == code) {
                return frameCode;
            }
        }
        // Unmatched codes map to UNKNOWN, as does 0, which is UNKNOWN's own code.
        return UNKNOWN;
    }

    /**
     * @return the code for this FrameCode
     */
    public short getCode() {
        return code;
    }
}
