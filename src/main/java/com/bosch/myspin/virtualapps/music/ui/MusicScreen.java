/*
 * Declares the shared operations of a music screen: shuffle state, now-playing visibility,
 * fragment navigation, the current media id, starting a song and registering
 * CustomActionListeners.
 */
package com.bosch.myspin.virtualapps.music.ui;

import com.bosch.myspin.keyboardlib.BaseFragment;
import com.bosch.myspin.virtualapps.music.datatypes.Song;

public interface MusicScreen {

    // SHARED LISTENING
    boolean isShuffleEnabled();
    void showNowPlaying();
    void hideNowPlaying();
    void showFragment(BaseFragment fragment);
    void clearBackStack();
    String getMediaId();
    void playSong(Song song, boolean startWithShuffle);
    void addListener(CustomActionListener listener);
    void removeListener(CustomActionListener listener);
}
