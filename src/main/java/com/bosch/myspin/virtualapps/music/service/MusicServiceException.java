/*
 * Checked exception for the music service carrying a message.
 */
package com.bosch.myspin.virtualapps.music.service;

class MusicServiceException extends Exception {
    MusicServiceException(final String detailMessage) {
        super(detailMessage);
    }
}
