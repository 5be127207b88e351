/*
 * An IOException that carries only a message.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public class LoadException extends IOException {
  public LoadException(String e) {
    super(e);
  }
}
