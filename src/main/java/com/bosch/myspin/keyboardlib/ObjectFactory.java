package com.bosch.myspin.keyboardlib;

import java.io.Serializable;

/**
 * Extends Serializable, so implementations are serializable by type.
 */
public interface ObjectFactory extends Serializable {
    TProtocol getProtocol(LocationRequest locationRequest);
}
