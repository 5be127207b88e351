package com.bosch.myspin.keyboardlib;

/**
 * The data of an audio focus action: an app's {@link FocusRequest} or the head unit's
 * {@link FocusResponse}.
 */
public interface ActionData {
}
