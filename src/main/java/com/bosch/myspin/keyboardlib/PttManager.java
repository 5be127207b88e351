package com.bosch.myspin.keyboardlib;

import android.os.Bundle;
import android.os.Message;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Tracks which registered apps are able to handle push-to-talk events and forwards such events to the foreground
 * app if it is push-to-talk capable.
 */
public class PttManager implements VoiceControlManager.SessionStateListener {
    /**
     * The voice control state last reported to this manager.
     */
    private int voiceControlState = 0;

    /**
     * Collection of client ids, which corresponds to the push-to-talk capable apps.
     */
    private final Set<ClientId> pttCapableApps = new CopyOnWriteArraySet<ClientId>();

    /**
     * The id of the current foreground app or {@code null} if no app is in the foreground.
     */
    private ClientId currentApp;

    /**
     * Used to pass the push-to-talk event to the corresponding app.
     */
    private final IviEventListener voiceControl;

    private final PttListener listener;

    /**
     * Creates the manager object for handling push-to-talk events.
     *
     * @param voiceControl
     *            Receives the push-to-talk messages for the apps.
     * @param listener
     *            Reference to the callback object.
     */
    public PttManager(final IviEventListener voiceControl, final PttListener listener) {
        this.voiceControl = voiceControl;
        this.listener = listener;
    }

    /**
     * The callback interface for reporting the push-to-talk capability of the foreground app.
     */
    public interface PttListener {
        /**
         * Called when the push to talk capability of the currently running app may have changed.
         * 
         * @param capable
         *            <code>true</code> if app is capable of handling push to talk; <code>false</code> otherwise.
         */
        void setPttActive(boolean capable);
    }

    /**
     * Helper function for spreading the push-to-talk capability information to the interested entities.
     * 
     * @param pushToTalkCapable
     *            {@code true} if the current foreground app is capable of accepting push-to-talk requests,
     *            {@code false} otherwise.
     */
    private void notifyPttState(boolean pushToTalkCapable) {
        listener.setPttActive(pushToTalkCapable);
    }

    /**
     * Callback method, which informs the manager object about the changes of the voice control state.
     */
    @Override
    public void onSessionStateChanged(int newVoiceControlState) {
        Logger2.logInfo(Logger2.LogCategory.PushToTalk, "PttManager/onVoiceControlStateChanged()");
        voiceControlState = newVoiceControlState;
    }

    /**
     * Informs the manager object about the push-to-talk capability of an app. The collection of push-to-talk capable
     * apps is updated correspondingly.
     * 
     * @param token
     *            Id which represents the app.
     * @param data
     *            contains the information about the push-to-talk capability of the app.
     */
    public void onAppChangedPttCapability(ClientId token, Bundle data) {
        Logger2.logInfo(Logger2.LogCategory.PushToTalk, "PttManager/onAppChangedPttCapability()");
        if (data != null) {
            // A bundle without the key counts as not capable and removes the app from the set.
            boolean capable = data.getBoolean("KEY_CAN_HANDLE_PTT_EVENT", false);
            if (capable) {
                pttCapableApps.add(token);
            } else {
                pttCapableApps.remove(token);
            }

            // Listeners hear about a capability change only when it concerns the current
            // foreground app; background changes are only recorded.
            if (currentApp != null && currentApp.equals(token)) {
                notifyPttState(capable);
            }
        } else {
            Logger2.logWarning(Logger2.LogCategory.PushToTalk, "PttManager/onAppChangedPttCapability called with null-bundle.");
        }
    }

    /**
     * Callback to be called when the app moves to the background. Informs the manager object about the current app
     * state.
     */
    public void onAppPaused() {
        Logger2.logInfo(Logger2.LogCategory.PushToTalk, "PttManager/onAppPaused()");
        // Clearing the foreground app makes later push-to-talk events go nowhere until another app
        // resumes.
        currentApp = null;
        notifyPttState(false);
    }

    /**
     * Callback to be called when an app resumes. Stores it as the foreground app and reports whether it is
     * push-to-talk capable.
     * 
     * @param token
     *            The Id of the now foreground app.
     */
    public void onAppResumed(ClientId token) {
        Logger2.logInfo(Logger2.LogCategory.PushToTalk, "PttManager/onAppResumed(" + token + ")");
        currentApp = token;
        // A null token is accepted and reported as not capable.
        if (currentApp != null && pttCapableApps.contains(currentApp)) {
            notifyPttState(true);
        } else {
            notifyPttState(false);
        }
    }

    /**
     * Removes the unregistered app from the push-to-talk capable apps.
     * 
     * @param client
     *            The unregistered app.
     */
    public void onAppUnregistered(RegisteredApp client) {
        Logger2.logInfo(Logger2.LogCategory.PushToTalk, "PttManager/onAppUnregistered()");
        pttCapableApps.remove(client.getClientId());
    }

    /**
     * Callback to be called when the connection is broken. Cleans up the state of the manager object.
     */
    public void onDisconnected() {
        Logger2.logInfo(Logger2.LogCategory.PushToTalk, "PttManager/onDisconnected()");
        // Disconnect clears capabilities and resets the voice state to 0, but keeps currentApp;
        // apps must report capability again after reconnecting.
        pttCapableApps.clear();
        voiceControlState = 0;
    }

    /**
     * Callback to be called on a push-to-talk event. If voice control is in state 1 and the foreground app is
     * push-to-talk capable, the event is sent to that app as a message.
     */
    public void onPushToTalkEvent() {
        Logger2.logInfo(Logger2.LogCategory.PushToTalk, "PttManager/onPushToTalkEvent()");
        // Events are only forwarded while voice control is in state 1; any other state drops them
        // silently.
        if (voiceControlState == 1) {
            if (currentApp != null && pttCapableApps.contains(currentApp)) {
                Message msg = Message.obtain();
                // The client sees the event as message code 8.
                msg.what = 8;
                voiceControl.onClientMessage(currentApp, msg);
                Logger2.logInfo(Logger2.LogCategory.PushToTalk, "PttManager/onPushToTalkEvent send to client: " + currentApp);
            }
        }
    }
}
