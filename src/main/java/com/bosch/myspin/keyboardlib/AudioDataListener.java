package com.bosch.myspin.keyboardlib;

/**
 * Receiver interface for audio data.
 */
public interface AudioDataListener {
    /**
     * Calling this method indicates that the audio stream was enabled or disabled.
     *
     * @param isEnabled flag encoding if audio stream was enabled (true) or disabled (false).
     */
    void onStateChanged(boolean isEnabled);

    /**
     * Called to pass received audio data.
     *
     * @param id         The id of the audio request, encoding its audio type.
     * @param audioArray Byte-array containing audio data.
     */
    void onDataReceived(int id, byte[] audioArray);
}
