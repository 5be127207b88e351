/*
 * Subclass of WlanP2pProtocolBase that adds no members and inherits everything.
 */
package com.bosch.myspin.keyboardlib;

public class WlanP2pProtocolV2 extends WlanP2pProtocolBase {

}
