/*
 * Callback for changed attributes of frames captured for another head unit screen.
 */
package com.bosch.myspin.serversdk;

import com.bosch.myspin.keyboardlib.FrameAttributes;

/**
 * Told when the frames of the app are captured for another screen of the head unit.
 */
public interface FrameListener {
    void onFrameAttributesChanged(FrameAttributes frameAttributes);
}
