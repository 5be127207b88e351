package com.bosch.myspin.keyboardlib;

import com.bosch.myspin.keyboardlib.Logger2.LogCategory;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers action handlers per audio type and dispatches audio actions to them.
 */
class ActionAdapter {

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
        // Assumes the handler for this type is a StateHandler; any other handler causes a
        // ClassCastException.
        final AudioHandlers.StateHandler audioActionHandler = (AudioHandlers.StateHandler) handlers.get(type);
        final boolean audioState = audioActionHandler.isAudioActive();
        Logger2.logDebug(logCategory, "ActionAdapter/getCurrentAudioStatus for type: " + type + " is " + audioState);
        return audioState;
    }

    void dispatchRequest(final ClientId id, final AudioControl control, final AudioType type) {
        final RequestAction requestAction = new RequestAction(id, control);
        final AudioStateRequestAction audioStateAction = new AudioStateRequestAction(AudioState.fromAudioControl(control), requestAction);
        // Throws NullPointerException when no handler is registered for the type.
        handlers.get(type).handle(audioStateAction);
    }

    void dispatchResponse(final AudioType type, final AudioStatus status, final DesiredAudioState desiredState) {
        final ResponseAction responseAction = new ResponseAction(status, desiredState);
        final AudioStateResponseAction audioStateAction = new AudioStateResponseAction(AudioState.fromAudioStatus(status), responseAction);
        handlers.get(type).handle(audioStateAction);
    }

    ActionHandler<Action<AudioState, ?>> unregister(final AudioType type) {
        return handlers.remove(type);
    }

}
