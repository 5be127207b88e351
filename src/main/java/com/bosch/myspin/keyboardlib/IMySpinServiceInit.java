/*
 * Defines a four-call binder contract with both ends of it: Stub runs where the service lives and
 * turns each incoming transaction back into a call on its own abstract methods, while Proxy runs
 * in the client and packs every call into a parcel for the remote binder. Both ends share the
 * DESCRIPTOR token and the transaction codes declared at the bottom, and each call's arguments
 * must be written and read in the same order on both sides. asInterface decides which end a caller
 * gets, so code calling the interface does not need to know whether it crosses processes.
 */
package com.bosch.myspin.keyboardlib;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.List;
import com.bosch.myspin.serverimpl.whitelist.WhitelistApp;
import com.bosch.myspin.serversdk.ConnectedScreenConfiguration;

/**
 * Binder interface com.bosch.myspin.serversdk.service.IMySpinServiceInit: Stub decodes the calls, Proxy encodes them for a remote binder.
 */
public interface IMySpinServiceInit extends IInterface {
    /**
     * A null bundle is allowed; it crosses the process boundary as a zero flag with no body.
     */
    void initWithBundle(Bundle connectionConfig) throws RemoteException;
    void setWhitelist(List<WhitelistApp> applications) throws RemoteException;
    void configureScreen(ConnectedScreenConfiguration screenConfiguration, String text) throws RemoteException;
    void stopService() throws RemoteException;

    abstract class Stub extends Binder implements IMySpinServiceInit {
        public Stub() {
            // Registering under the descriptor lets queryLocalInterface in asInterface hand back
            // this object to callers in the same process, so their calls skip parceling.
            attachInterface(this, DESCRIPTOR);
        }

        public static IMySpinServiceInit asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Non-null only when the binder is a Stub in this process attached under the same
            // descriptor.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IMySpinServiceInit) {
                return (IMySpinServiceInit) iin;
            }
            // A binder from another process is wrapped, so each method call on the result becomes
            // a transaction on it.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Answers the framework's descriptor query; this case needs no interface token
                    // in the request.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_initWithBundle: {
                    // Throws when the parcel's token names another interface, so a mismatched
                    // caller fails here instead of misreading the arguments.
                    data.enforceInterface(DESCRIPTOR);
                    // Mirrors the Proxy encoding: a leading int of 0 means null, any other value
                    // means a bundle follows, e.g. 1 and then the bundle's contents.
                    Bundle connectionConfig = (0 != data.readInt()) ? Bundle.CREATOR.createFromParcel(data) : null;
                    initWithBundle(connectionConfig);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setWhitelist: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the count-then-elements layout of writeTypedList; a null list sent by
                    // the caller arrives as null.
                    List<WhitelistApp> applications = data.createTypedArrayList(WhitelistApp.CREATOR);
                    setWhitelist(applications);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_configureScreen: {
                    data.enforceInterface(DESCRIPTOR);
                    ConnectedScreenConfiguration screenConfiguration = (0 != data.readInt()) ? ConnectedScreenConfiguration.CREATOR.createFromParcel(data) : null;
                    String text = data.readString();
                    configureScreen(screenConfiguration, text);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopService: {
                    data.enforceInterface(DESCRIPTOR);
                    stopService();
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Codes not known here go to Binder, which handles the framework's own codes
                    // and returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IMySpinServiceInit {
            /**
             * The other process's binder; with flags 0 each transact blocks until the Stub has
             * replied.
             */
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void initWithBundle(Bundle connectionConfig) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (connectionConfig != null) { data.writeInt(1); connectionConfig.writeToParcel(data, 0); } else { data.writeInt(0); }
                    remote.transact(TRANSACTION_initWithBundle, data, reply, 0);
                    // Throws here an exception that the other side wrote into the reply; after
                    // writeNoException it returns normally.
                    reply.readException();
                } finally {
                    // Both parcels return to the pool in finally, so a failing transact does not
                    // leak them.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setWhitelist(List<WhitelistApp> applications) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Written as a count and then each element, the layout createTypedArrayList
                    // expects.
                    data.writeTypedList(applications);
                    remote.transact(TRANSACTION_setWhitelist, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void configureScreen(ConnectedScreenConfiguration screenConfiguration, String text) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (screenConfiguration != null) { data.writeInt(1); screenConfiguration.writeToParcel(data, 0); } else { data.writeInt(0); }
                    data.writeString(text);
                    remote.transact(TRANSACTION_configureScreen, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void stopService() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_stopService, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Sent as the token of every call and checked by enforceInterface, so both processes must use
     * the same string.
     */
    String DESCRIPTOR = "com.bosch.myspin.serversdk.service.IMySpinServiceInit";
    /**
     * Codes start at FIRST_CALL_TRANSACTION and must match on both sides; renumbering one side
     * would send a call to the wrong method, e.g. setWhitelist would arrive as initWithBundle.
     */
    int TRANSACTION_initWithBundle = IBinder.FIRST_CALL_TRANSACTION + 0;
    int TRANSACTION_setWhitelist = IBinder.FIRST_CALL_TRANSACTION + 1;
    int TRANSACTION_configureScreen = IBinder.FIRST_CALL_TRANSACTION + 2;
    int TRANSACTION_stopService = IBinder.FIRST_CALL_TRANSACTION + 3;
}
