/*
 * Wi-Fi connection states and outcomes reported as events.
 */
package com.bosch.myspin.keyboardlib;

public enum WifiEvent {
  DISCOVERING, CONNECTING, CONNECTED, DISCONNECTED, DISABLED, ERROR, TIMEOUT
}
