/*
 * Serializable factory that supplies a Thrift protocol for a given transport.
 */
package com.bosch.myspin.keyboardlib;

import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TTransport;
import java.io.Serializable;

public interface ObjectFactory extends Serializable {
    TProtocol getProtocol(TTransport locationRequest);
}
