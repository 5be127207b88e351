/*
 * Keeps a client's id together with the Messenger that reaches it, so that senders can read the
 * client's app attributes and send it messages.
 */
package com.bosch.myspin.keyboardlib;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

/**
 * The messenger of a registered client that receives vehicle data.
 */
public final class MessengerWrapper {
    private final ClientId clientId;
    private final Messenger messenger;

    public MessengerWrapper(ClientId clientId, Messenger messenger) {
        this.clientId = clientId;
        this.messenger = messenger;
    }

    public ClientId getClientId() {
        return clientId;
    }

    public AppAttributes getAppAttributes() {
        return clientId.getClient();
    }

    /**
     * Hands the message to the Messenger unchanged; a failed delivery reaches the caller as a
     * RemoteException.
     */
    public void send(Message message) throws RemoteException {
        messenger.send(message);
    }
}
