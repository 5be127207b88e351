package com.bosch.myspin.keyboardlib;

/**
 * The one {@link SharedService} that {@link SharedInstanceHolder} creates.
 */
class SharedServiceImpl implements SharedService {
}
