/*
 * Tracks the voice control session and support state reported through
 * VoiceControlApi.VoiceControlListener and relays it to client messengers keyed by ClientId. At
 * most one client holds the request at a time. requestVoiceControl records that client, sends
 * status 0 to every other client and forwards the request to the VoiceControlSession.
 * resignVoiceControl forwards a status change only for the holding client. While the session state
 * is 2, 3 or 4, updates go only to the holding client; otherwise they go to all clients. Every
 * access to the messenger map happens under one static lock. A RemoteException from a messenger is
 * reported to the ClientRegistry instead of being thrown.
 */
package com.bosch.myspin.keyboardlib;

import android.os.RemoteException;

import com.bosch.myspin.serverimpl.service.ClientRegistry;
import com.bosch.myspin.serverimpl.service.ForegroundMonitor;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Implements voice control behavior
 */
public class VoiceControlManager implements VoiceControlApi.VoiceControlListener {
    private static final Logger2.LogCategory logCategory = Logger2.LogCategory.VoiceControl;

    /**
     * The lock is static, so every instance synchronizes on the same monitor.
     */
    private static final Object lock = new Object();
    /**
     * The four state fields start at 0 and keep the latest values from the listener callbacks.
     * registerClient replays them to each new client.
     */
    private volatile int sessionState = 0;
    private volatile int supportState = 0;
    private volatile int supportConstraint = 0;
    private volatile int sessionConstraint = 0;
    /**
     * The map is only touched under lock. The listener set is copy-on-write, so notifyListeners
     * can iterate while addListener runs without the lock.
     */
    private final Map<ClientId, ClientMessenger> clientMessengers = new HashMap<>();
    private final Set<SessionStateListener> listeners = new CopyOnWriteArraySet<>();
    private final ForegroundMonitor foregroundMonitor;
    private final ClientRegistry clientRegistry;
    private final VoiceControlSession voiceControlSession;
    /**
     * Holds the foreground client whose request was last accepted, or null. It is cleared when the
     * session reports state 1, when its messenger is missing during an update, or by
     * clearRequestingClient.
     */
    private ClientId requestingClient;

    /**
     * The describe helpers only build log text. A value outside the listed cases prints with an
     * unknown label and the raw number.
     */
    private static String describeSessionConstraint(final int sessionConstraint) {
        switch (sessionConstraint) {
            case 0:
                return "[VOICECONTROL_SESSION_CONSTRAINT_NONE]";
            case 1:
                return "[VOICECONTROL_SESSION_CONSTRAINT_NOHFP]";
            case 2:
                return "[VOICECONTROL_SESSION_CONSTRAINT_ALREADYACTIVE]";
            case 3:
                return "[VOICECONTROL_SESSION_CONSTRAINT_SCOTIMEOUT]";
        }
        return "[UNKNOWN CONSTRAINT] " + sessionConstraint;
    }

    private static String describeSessionState(final int sessionState) {
        switch (sessionState) {
            case 0:
                return "[VOICECONTROL_STATUS_UNAVAILABLE]";
            case 1:
                return "[VOICECONTROL_STATUS_IDLE]";
            case 2:
                return "[VOICECONTROL_STATUS_START_REQUESTED]";
            case 3:
                return "[VOICECONTROL_STATUS_START_RECORDING]";
            case 4:
                return "[VOICECONTROL_STATUS_END_REQUESTED]";
        }
        return "[UNKNOWN CONSTRAINT] " + sessionState;
    }

    private static String describeSupportConstraint(final int supportConstraint) {
        switch (supportConstraint) {
            case 1:
                return "[VOICECONTROL_SUPPORT_CONSTRAINT_MICANDSPEAKER]";
            case 0:
                return "[VOICECONTROL_SUPPORT_CONSTRAINT_NONE]";
        }
        return "[UNKNOWN CONSTRAINT] " + supportConstraint;
    }

    private static String describeSupportState(final int supportState) {
        switch (supportState) {
            case 0:
                return "[VOICECONTROL_SUPPORT_STATUS_NOTSUPPORTED]";
            case 1:
                return "[VOICECONTROL_SUPPORT_STATUS_VIRTUALCALLONLY]";
            case 2:
                return "[VOICECONTROL_SUPPORT_STATUS_FULLSCO]";
        }
        return "[UNKNOWN STATE] " + supportState;
    }

    /**
     * Listeners run synchronously on the calling thread. When called from
     * handleVoiceSessionStatus, they run while the lock is held.
     */
    private void notifyListeners(int sessionState) {
        for (SessionStateListener listener : listeners) {
            listener.onSessionStateChanged(sessionState);
        }
    }

    public interface SessionStateListener {
        void onSessionStateChanged(int sessionState);
    }

    public VoiceControlManager(final ForegroundMonitor foregroundMonitor, final VoiceControlSession voiceControlSession,
                        final ClientRegistry clientRegistry) {
        super();
        this.foregroundMonitor = foregroundMonitor;
        this.clientRegistry = clientRegistry;
        this.voiceControlSession = voiceControlSession;
    }

    /**
     * Removes the voice control messenger of the given client and resigns voice control
     * if this client is the requesting one.
     *
     * @param clientId is the parameter of the {@link ClientId} type.
     */
    private void removeClient(final ClientId clientId) {
        synchronized (lock) {
            Logger2.logDebug(logCategory, "VoiceControlManager/removeVoiceControlMessenger()" +
                    " called with: clientId = [" + clientId + "]");
            // The messenger is removed first. If this client holds the request, it is then
            // resigned with constraint 3. resignVoiceControl takes the same lock again, which Java
            // monitors allow because they are reentrant.
            clientMessengers.remove(clientId);
            if ( requestingClient != null && requestingClient.equals(clientId)) {
                resignVoiceControl(3, clientId);
            }
        }
    }

    /**
     * Adds voice control messenger
     *
     * @param messenger {@link ClientMessenger} is the messenger which will be used to send messages to the application
     *                  hosting it.
     * @param clientId  {@link ClientId} represents the id of the client
     *                  which is used to keep a mapping of the messenger to the application.
     */
    public void registerClient(final ClientMessenger messenger, final ClientId clientId) {
        synchronized (lock) {
            Logger2.logDebug(logCategory, "VoiceControlManager/addVoiceControlMessenger got new binder: " + clientId);
            clientMessengers.put(clientId, messenger);
            Logger2.logDebug(logCategory, "VoiceControlManager/addVoiceControlMessenger notifying messenger with hash: " + messenger.hashCode() +
                    " session state " + describeSessionState(sessionState) + ", session constraint " + describeSessionConstraint(sessionConstraint) +
                    ", support state " + describeSupportState(supportState) + " support constraint " + describeSupportConstraint(supportConstraint));
            try {
                // While another client holds the request, a new client is told status 0 with
                // constraint 0 instead of the real session state. Support info is sent in both
                // cases.
                if (requestingClient != null) {
                    Logger2.logDebug(logCategory, "VoiceControlManager/addVoiceControlMessenger: broadcast UNAVAILABLE to the not requesting app "+clientId);
                    messenger.sendSessionStatus(0, 0);
                } else {
                    messenger.sendSessionStatus(sessionState, sessionConstraint);
                }
                messenger.sendSupportInfo(supportState, supportConstraint);
            } catch (RemoteException e) {
                Logger2.logError(logCategory, "VoiceControlManager/addVoiceControlMessenger on RemoteException", e);
                clientRegistry.notifyRemoteException(clientId);
            }
        }
    }

    @Override
    public void handleVoiceSupportInfo(int supportState, int supportConstraint) {
        synchronized (lock) {
            Logger2.logDebug(logCategory, "VoiceControlManager/handleVoiceSupportInfo/voiceControlSupportState = support_state = " + describeSupportState(supportState)
                    + ", support_constraint = " + describeSupportConstraint(supportConstraint));
            // The values are stored even when nothing is sent, so later registerClient calls
            // replay them.
            this.supportState = supportState;
            this.supportConstraint = supportConstraint;
            // The routing depends on the stored session state, not on the support values just
            // received.
            if (shouldBroadcast(this.sessionState)) {
                Logger2.logDebug(logCategory, "VoiceControlManager/broadcasting to all apps " + clientMessengers.size());
                for (ClientId clientId : clientMessengers.keySet()) {
                    try {
                        final ClientMessenger clientMessenger = clientMessengers.get(clientId);
                        if (clientMessenger == null) {
                            Logger2.logWarning(logCategory, "VoiceControlManager/handleVoiceSupportInfo messenger for " + clientId + " is null");
                            continue;
                        }
                        clientMessenger.sendSupportInfo(this.supportState, this.supportConstraint);
                    } catch (RemoteException e) {
                        Logger2.logError(logCategory, "VoiceControlManager/handleVoiceSupportInfo on RemoteException", e);
                        clientRegistry.notifyRemoteException(clientId);
                    }
                }
            } else {
                Logger2.logDebug(logCategory, "VoiceControlManager/send to the requesting app" + requestingClient);
                // With session state 2, 3 or 4 and no holding client, the update is stored but
                // sent to nobody.
                if (requestingClient == null) {
                    Logger2.logError(logCategory, "VoiceControlManager/handleVoiceSupportInfo, requesting App = null, status will not be propagated");
                    return;
                }
                final ClientMessenger voiceControlMessenger = clientMessengers.get(requestingClient);
                if (voiceControlMessenger == null) {
                    Logger2.logError(logCategory, "VoiceControlManager/handleVoiceSupportInfo no messenger set for " + requestingClient);
                    // A holding client with no messenger is dropped, so later updates in state 2,
                    // 3 or 4 reach nobody instead of retrying it.
                    requestingClient = null;
                    return;
                }
                try {
                    voiceControlMessenger.sendSupportInfo(this.supportState, this.supportConstraint);
                } catch (RemoteException e) {
                    Logger2.logError(logCategory, "VoiceControlManager/handleVoiceSupportInfo on RemoteException", e);
                    clientRegistry.notifyRemoteException(requestingClient);
                }
            }
        }
    }

    @Override
    public void handleVoiceSessionStatus(int sessionState, int sessionConstraint) {
        synchronized (lock) {
            Logger2.logDebug(logCategory, "VoiceControlManager/handleVoiceSessionStatus session_state = " + describeSessionState(sessionState)
                    + ", session_constraint = " + describeSessionConstraint(sessionConstraint));
            this.sessionState = sessionState;
            this.sessionConstraint = sessionConstraint;
            // Listeners hear the new state before any client messenger receives it.
            notifyListeners(this.sessionState);
            if (shouldBroadcast(this.sessionState)) {
                Logger2.logDebug(logCategory, "VoiceControlManager/broadcasting to all apps " + clientMessengers.size());
                for (ClientId clientId : clientMessengers.keySet()) {
                    final ClientMessenger clientMessenger = clientMessengers.get(clientId);
                    if (clientMessenger == null) {
                        Logger2.logWarning(logCategory, "VoiceControlManager/handleVoiceSessionStatus messenger for " + clientId + " is null");
                        continue;
                    }
                    try {
                        clientMessenger.sendSessionStatus(this.sessionState, this.sessionConstraint);
                    } catch (RemoteException e) {
                        Logger2.logError(logCategory, "VoiceControlManager/handleVoiceSessionStatus on RemoteException", e);
                        clientRegistry.notifyRemoteException(clientId);
                    }
                }
            } else {
                Logger2.logDebug(logCategory, "VoiceControlManager/handleVoiceSessionStatus to " + requestingClient);
                if (requestingClient == null) {
                    Logger2.logError(logCategory, "VoiceControlManager/handleVoiceSessionStatus, requesting App = null, status will not be propagated");
                    return;
                }
                final ClientMessenger voiceControlMessenger = clientMessengers.get(requestingClient);
                if (voiceControlMessenger == null) {
                    Logger2.logError(logCategory, "VoiceControlManager/handleVoiceSessionStatus no messenger set for " + requestingClient);
                    requestingClient = null;
                    return;
                }
                try {
                    voiceControlMessenger.sendSessionStatus(this.sessionState, this.sessionConstraint);
                } catch (RemoteException e) {
                    Logger2.logError(logCategory, "VoiceControlManager/handleVoiceSessionStatus on RemoteException", e);
                    clientRegistry.notifyRemoteException(requestingClient);
                }
            }
            // The request ends only after the state 1 status has been sent, so the holding client
            // still receives that final update. For example, after a request from A, states 2 and
            // 3 go only to A, and state 1 is broadcast to all clients before A is cleared.
            if (requestingClient != null && this.sessionState == 1) {
                requestingClient = null;
            }
        }
    }

/**
 * Logs, then delegates to removeClient, which takes the lock.
 */
public void unregisterClient(final ClientId clientId) {
    Logger2.logInfo(logCategory, "VoiceControlManager/onAppClientUnregistered: " + clientId);
    removeClient(clientId);
}

    /**
     * This method clears a state of the currently requesting client.
     */
    public void clearRequestingClient() {
        // Only drops the request. It does not notify the session or any client.
        this.requestingClient = null;
    }

    public void addListener(SessionStateListener listener) {
        listeners.add(listener);
    }

    /**
     * Handles a voice control request of a client. A client in background gets a rejecting status,
     * otherwise all other clients are told that voice control is unavailable and the request is forwarded.
     *
     * @param requestType the type of the request.
     * @param clientId Client application which requested voice control.
     */
    public void requestVoiceControl( int requestType, ClientId clientId ) {
        synchronized (lock) {
            Logger2.logDebug(logCategory, "VoiceControlManager/requestVoiceControl, clientId=" + clientId);
            final ClientMessenger voiceControlMessenger = clientMessengers.get(clientId);
            if (voiceControlMessenger == null) {
                Logger2.logError(logCategory, "VoiceControlManager/requestVoiceControl no messenger set for " + clientId + " cancel the request.");
                return;
            }
            // A client not in the foreground gets status 1 with constraint 4 and does not become
            // the holder, and the session is not contacted.
            if (foregroundMonitor.isNotForeground(clientId)) {
                Logger2.logError(logCategory, "VoiceControlManager/requestVoiceControl"+clientId+" is in background, request is ignored");
                try {
                    voiceControlMessenger.sendSessionStatus(1, 4);
                } catch (RemoteException e) {
                    Logger2.logError(logCategory, "VoiceControlManager/requestVoiceControl on RemoteException", e);
                    clientRegistry.notifyRemoteException(clientId);
                }
            } else {
                // The holder is recorded before the others are told status 0 and before the
                // session is asked, so any status handled after this point is routed to it. A
                // request from a different client replaces the current holder, and the previous
                // holder is then among those told status 0.
                requestingClient = clientId;
                for (final ClientId voiceClientId : clientMessengers.keySet()) {
                    if (clientId.equals(voiceClientId))
                        continue;
                    final ClientMessenger clientMessenger = clientMessengers.get(voiceClientId);
                    Logger2.logDebug(logCategory, "VoiceControlManager/requestVoiceControl: broadcast UNAVAILABLE to not requesting app " + voiceClientId);
                    if (clientMessenger == null) {
                        Logger2.logWarning(logCategory, "VoiceControlManager/requestVoiceControl messenger for " + voiceClientId + " is null");
                        continue;
                    }
                    // Tell the other clients that voice control is unavailable
                    try {
                        clientMessenger.sendSessionStatus(0, 0);
                    } catch (RemoteException e) {
                        Logger2.logError(logCategory, "VoiceControlManager/requestVoiceControl on RemoteException", e);
                        clientRegistry.notifyRemoteException(voiceClientId);
                    }
                }
                // The request type is passed to the session unchanged.
                voiceControlSession.onVoiceControlSuggestion(requestType);
            }
        }
    }

    /**
     * Resigns voice control if the resigning client is the currently requesting one.
     *
     * @param requestConstraint the constraint passed on when resigning.
     * @param resigningClient   the client id of the resigning client.
     */
    public void resignVoiceControl(int requestConstraint, ClientId resigningClient) {
        Logger2.logDebug(logCategory, "VoiceControlManager/resignVoiceControl");
        synchronized (lock) {
            // Only the current holder can resign; anyone else is ignored. This method does not
            // clear requestingClient, which stays set until state 1 arrives or it is cleared
            // elsewhere.
            if (requestingClient != null && requestingClient.equals(resigningClient)) {
                Logger2.logDebug(logCategory, "VoiceControlManager/resignVoiceControl");
                voiceControlSession.onStatusChanged(requestConstraint);
            } else {
                Logger2.logDebug(logCategory, "VoiceControlManager/resignVoiceControl ignored, requesting client " + " " + requestingClient + " resigning client=" + resigningClient);
            }
        }
    }


    /**
     * Returns false only for 2, 3 and 4, which route updates to the holder alone. Every other
     * value, including unknown ones, triggers a broadcast.
     */
    private boolean shouldBroadcast(final int sessionState) {
        return sessionState != 4 &&
                sessionState != 3 &&
                sessionState != 2;
    }
}
