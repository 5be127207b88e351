/*
 * Immutable action data that pairs a client id with the audio type it asks for or gives up.
 */
package com.bosch.myspin.keyboardlib;

/**
 * An app's request for, or release of, the audio focus of one audio type.
 */
public final class FocusRequest implements ActionData {
    private final ClientId clientId;
    private final AudioControl focusType;

    public FocusRequest(ClientId clientId, AudioControl focusType) {
        this.clientId = clientId;
        this.focusType = focusType;
    }

    public ClientId getClientId() {
        return clientId;
    }

    public AudioControl getFocusType() {
        return focusType;
    }

    @Override
    public String toString() {
        return "FocusRequest(" + clientId + ", " + focusType + ")";
    }
}
