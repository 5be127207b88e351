/*
 * Kinds of wire payload, each carrying a short code.
 */
package com.bosch.myspin.keyboardlib;

public enum PayloadType {
  UNKNOWN((short) 0),
  EMPTY((short) 1),
  THRIFT_009((short) 2),
  AUTOREG_001((short) 3),
  DEBUG_001((short) 4),
  LS_GATEWAY_001((short) 10);

  private final short code;

  PayloadType(short code) {
    this.code = code;
  }

  /**
   * Linear scan over the constants. Codes with no constant, such as 5 through 9, map to UNKNOWN
   * instead of throwing.
   */
  public static PayloadType fromCode(short code) {
    for (PayloadType type : values()) {
      if (type.code == code) {
        return type;
      }
    }
    return UNKNOWN;
  }

  public short getCode() {
    return code;
  }
}
