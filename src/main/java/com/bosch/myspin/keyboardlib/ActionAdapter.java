package com.bosch.myspin.keyboardlib;

import com.bosch.myspin.keyboardlib.Logger2.LogCategory;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers action handlers per audio type and dispatches audio actions to them.
 */
class ActionAdapter {

    /**
     * A registered handler that tells whether the audio of its type is open.
     */
    interface Listener {
        boolean isOpened();
    }

    private static final LogCategory logCategory = LogCategory.AudioManagement;
    private final Map<AudioType, ActionHandler<Action<AudioState, ?>>> handlers = new HashMap<>();

    void register(final AudioType type, final ActionHandler<Action<AudioState, ?>> actionHandler) {
        handlers.put(type, actionHandler);
    }

    boolean getCurrentAudioStatus(final AudioType type) {
        // Returns false only when nothing is registered; an unregistered type with other types
        // present throws instead.
        if (handlers.isEmpty()) {
            return false;
        }
        // Assumes the handler for this type is a Listener; any other handler causes a
        // ClassCastException.
        final Listener audioActionHandler = (Listener) handlers.get(type);
        final boolean audioState = audioActionHandler.isOpened();
        Logger2.logDebug(logCategory, "ActionAdapter/getCurrentAudioStatus for type: " + type + " is " + audioState);
        return audioState;
    }

    void dispatchRequest(final ClientId id, final AudioControl control, final AudioType type) {
        final FocusRequest requestAction = new FocusRequest(id, control);
        final AudioStateAction audioStateAction = new AudioStateAction(AudioState.fromAudioControl(control), requestAction);
        // Throws NullPointerException when no handler is registered for the type.
        handlers.get(type).handle(audioStateAction);
    }

    void dispatchResponse(final AudioType type, final AudioStatus status, final DesiredAudioState desiredState) {
        final FocusResponse responseAction = new FocusResponse(status, desiredState);
        final AudioStateAction audioStateAction = new AudioStateAction(AudioState.fromAudioStatus(status), responseAction);
        handlers.get(type).handle(audioStateAction);
    }

    ActionHandler<Action<AudioState, ?>> unregister(final AudioType type) {
        return handlers.remove(type);
    }

}
