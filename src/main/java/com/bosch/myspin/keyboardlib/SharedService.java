package com.bosch.myspin.keyboardlib;

/**
 * The service shared by all callers through {@link SharedInstanceHolder#getInstance()}.
 */
public interface SharedService {
}
