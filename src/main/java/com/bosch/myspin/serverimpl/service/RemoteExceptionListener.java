/*
 * Told by ClientRegistry which client's binder died or failed to link.
 */
package com.bosch.myspin.serverimpl.service;

import com.bosch.myspin.keyboardlib.ClientId;

interface RemoteExceptionListener {
    void onRemoteException(ClientId client);
}
