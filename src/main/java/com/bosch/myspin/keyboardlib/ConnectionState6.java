/*
 * Three connection states; UNDEFINED is declared first, so its ordinal is zero.
 */
package com.bosch.myspin.keyboardlib;

enum ConnectionState6
{
  UNDEFINED,  CONNECTED,  DISCONNECTED;
}
