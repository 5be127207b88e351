/*
 * Tracks the binders of registered client apps and passes binder failures on to listeners.
 * registerDeathRecipient links a DeathRecipient to the app's binder and stores it by ClientId.
 * When that binder dies, or when linking fails at once, notifyRemoteException calls each
 * RemoteExceptionListener added through registerExceptionListener with the client's id.
 * unregisterDeathRecipient unlinks the stored recipient and forgets it.
 */
package com.bosch.myspin.serverimpl.service;

import android.os.IBinder;
import android.os.RemoteException;

import com.bosch.myspin.keyboardlib.ClientId;
import com.bosch.myspin.keyboardlib.Logger2;
import com.bosch.myspin.keyboardlib.Logger2.LogCategory;
import com.bosch.myspin.keyboardlib.RegisteredApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClientRegistry {
    private static final LogCategory LOG_TAG = LogCategory.MySpinClientState;
    /**
     * One entry per ClientId; a second registration for the same id replaces the stored entry, and
     * only the stored one can be unlinked by unregisterDeathRecipient.
     */
    private final Map<ClientId, IBinder.DeathRecipient> deathRecipients = new HashMap<>();
    private final List<RemoteExceptionListener> listeners = new ArrayList<>();

    ClientRegistry() {
    }

    /**
     * Only empties the map; no recipient is unlinked from its binder here.
     */
    public void clearDeathRecipients() {
        deathRecipients.clear();
    }

    /**
     * Synchronized with registerExceptionListener so the list is not changed while it is walked;
     * listeners run in the order they were added, on the calling thread.
     */
    public synchronized void notifyRemoteException(ClientId client) {
        Logger2.logDebug(LOG_TAG, "RemoteExceptionManager/onRemoteException for the client: " + client);
        for (RemoteExceptionListener listener : listeners) {
            Logger2.logDebug(LOG_TAG, "RemoteExceptionManager/onRemoteException call onRemoteException for the class: "
                    + listener.getClass().getSimpleName());
            listener.onRemoteException(client);
        }
    }

    /**
     * A listener added twice is notified twice per failure.
     */
    synchronized void registerExceptionListener(RemoteExceptionListener listener) {
        if (listener == null){
            throw new IllegalArgumentException("RemoteExceptionManager/registerExceptionListener called with null parameter.");
        }
        Logger2.logDebug(LOG_TAG, "RemoteExceptionManager/registerExceptionListener with object of class: " + listener.getClass().getSimpleName());
        listeners.add(listener);
    }

    void registerDeathRecipient(final RegisteredApp app) {
        Logger2.logDebug(LOG_TAG, "RemoteExceptionManager/registerLinkToDeathRecipient for the app: " + app.getClientId());
        try {
            IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
                @Override
                public void binderDied() {
                    Logger2.logError(LOG_TAG, "RemoteExceptionManager/binderDied for the app: " + app.getClientId());
                    notifyRemoteException(app.getClientId());
                }
            };
            // linkToDeath throws RemoteException when the binder is already dead; the catch then
            // reports the client at once and stores no recipient.
            app.getClient().asBinder().linkToDeath(deathRecipient, 0);
            deathRecipients.put(app.getClientId(), deathRecipient);
        } catch (RemoteException e) {
            Logger2.logError(LOG_TAG, "RemoteExceptionManager/registerLinkToDeathRecipient remote exception during registering linkToDeath callback", e);
            notifyRemoteException(app.getClientId());
        }
    }

    void unregisterDeathRecipient(RegisteredApp app) {
        Logger2.logDebug(LOG_TAG, "RemoteExceptionManager/unregisterLintToDeathRecipient for the client: " + app.getClientId());
        // A client with no stored recipient, such as one whose linking failed, is skipped without
        // error.
        if (deathRecipients.containsKey(app.getClientId())) {
            app.getClient().asBinder().unlinkToDeath(deathRecipients.get(app.getClientId()), 0);
            deathRecipients.remove(app.getClientId());
        }
    }
}
