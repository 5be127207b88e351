/*
 * Defines the binder contract for the myspin service, with hand-written marshalling in both
 * directions. A caller turns an IBinder into this interface through Stub.asInterface, which
 * returns the local object when the binder lives in the same process and otherwise wraps it in
 * Proxy. Proxy writes the interface token, the arguments and a transaction code into a Parcel and
 * calls transact. On the service side, Stub.onTransact checks the token, reads the arguments in
 * the same order and dispatches to the abstract methods. Both sides must agree on DESCRIPTOR, on
 * the transaction codes and on the exact field order of every call.
 */
package com.bosch.myspin.keyboardlib;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.List;

/**
 * Binder interface com.bosch.myspin.serversdk.service.IMySpinService: Stub decodes the calls, Proxy encodes them for a remote binder.
 */
public interface MySpinServiceAidl extends IInterface {
    /**
     * Each method maps to one TRANSACTION_ constant, so adding or reordering methods needs
     * matching changes in Stub.onTransact, in Proxy and in the codes at the bottom.
     */
    void selectApp(MySpinServiceClient client, int resourceId, String packageName, String activityName, int sdkVersion, Bundle params) throws RemoteException;
    boolean isConnected() throws RemoteException;
    Bundle getMySpinClientData() throws RemoteException;
    Bundle getClientConfig() throws RemoteException;
    void callMethod(int methodId, Bundle methodBundle) throws RemoteException;
    Bundle callReturnMethod(int methodId, Bundle methodBundle) throws RemoteException;
    void updateAppAttributes(Bundle appAttributes) throws RemoteException;
    /**
     * Proxy sends this call one-way: the caller does not wait for the service, and no exception or
     * result comes back.
     */
    void onFrameUpdate(int screenId, int frameId, int dataSize, int id) throws RemoteException;

    /**
     * Service-side base class: a subclass supplies the interface methods, and onTransact converts
     * each incoming parcel into one call on them.
     */
    abstract class Stub extends Binder implements MySpinServiceAidl {
        public Stub() {
            // Registering the descriptor lets queryLocalInterface find this object, so
            // same-process callers of asInterface get it directly without any parceling.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null, and a local match is cast and returned; any other binder, such
         * as one from another process, gets a new Proxy on every call.
         */
        public static MySpinServiceAidl asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof MySpinServiceAidl) {
                return (MySpinServiceAidl) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Every case first calls enforceInterface, which throws SecurityException when the
         * parcel's token is not DESCRIPTOR; the arguments are then read in exactly the order Proxy
         * wrote them. Bundles travel as an int flag followed by the bundle, so a flag of 0 reads
         * back as null. Returning true marks the code as handled.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // INTERFACE_TRANSACTION is the framework's descriptor query, and it only writes
                // DESCRIPTOR back.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_selectApp: {
                    data.enforceInterface(DESCRIPTOR);
                    // The client callback arrives as a strong binder and is converted back to the
                    // callback interface through MySpinServiceClient.Stub.asInterface.
                    MySpinServiceClient client = MySpinServiceClient.Stub.asInterface(data.readStrongBinder());
                    int resourceId = data.readInt();
                    String packageName = data.readString();
                    String activityName = data.readString();
                    int sdkVersion = data.readInt();
                    Bundle params = (0 != data.readInt()) ? Bundle.CREATOR.createFromParcel(data) : null;
                    selectApp(client, resourceId, packageName, activityName, sdkVersion, params);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isConnected: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isConnected();
                    reply.writeNoException();
                    // Booleans travel as ints, with 1 for true and 0 for false; Proxy reads any
                    // non-zero value as true.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getMySpinClientData: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle result = getMySpinClientData();
                    reply.writeNoException();
                    // A null result is signalled by a leading 0 with no bundle bytes after it,
                    // which is the form Proxy decodes.
                    if (result != null) { reply.writeInt(1); result.writeToParcel(reply, 0); } else { reply.writeInt(0); }
                    return true;
                }
                case TRANSACTION_getClientConfig: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle result = getClientConfig();
                    reply.writeNoException();
                    if (result != null) { reply.writeInt(1); result.writeToParcel(reply, 0); } else { reply.writeInt(0); }
                    return true;
                }
                case TRANSACTION_callMethod: {
                    data.enforceInterface(DESCRIPTOR);
                    int methodId = data.readInt();
                    Bundle methodBundle = (0 != data.readInt()) ? Bundle.CREATOR.createFromParcel(data) : null;
                    callMethod(methodId, methodBundle);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_callReturnMethod: {
                    data.enforceInterface(DESCRIPTOR);
                    int methodId = data.readInt();
                    Bundle methodBundle = (0 != data.readInt()) ? Bundle.CREATOR.createFromParcel(data) : null;
                    Bundle result = callReturnMethod(methodId, methodBundle);
                    reply.writeNoException();
                    if (result != null) { reply.writeInt(1); result.writeToParcel(reply, 0); } else { reply.writeInt(0); }
                    return true;
                }
                case TRANSACTION_updateAppAttributes: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle appAttributes = (0 != data.readInt()) ? Bundle.CREATOR.createFromParcel(data) : null;
                    updateAppAttributes(appAttributes);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onFrameUpdate: {
                    data.enforceInterface(DESCRIPTOR);
                    int screenId = data.readInt();
                    int frameId = data.readInt();
                    int dataSize = data.readInt();
                    int id = data.readInt();
                    onFrameUpdate(screenId, frameId, dataSize, id);
                    // There is no writeNoException here because the matching Proxy call is one-way
                    // and never reads a reply.
                    return true;
                }
                default:
                    // Unknown codes fall through to Binder, which answers the framework's built-in
                    // transactions and returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements MySpinServiceAidl {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder rather than this object, so callers that pass
                // the interface on send the original binder.
                return remote;
            }

            @Override
            public void selectApp(MySpinServiceClient client, int resourceId, String packageName, String activityName, int sdkVersion, Bundle params) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null client is sent as a null binder instead of failing here.
                    data.writeStrongBinder(client != null ? client.asBinder() : null);
                    data.writeInt(resourceId);
                    data.writeString(packageName);
                    data.writeString(activityName);
                    data.writeInt(sdkVersion);
                    if (params != null) { data.writeInt(1); params.writeToParcel(data, 0); } else { data.writeInt(0); }
                    // Flag 0 makes this a synchronous call: the thread waits until Stub.onTransact
                    // has finished and filled reply.
                    remote.transact(TRANSACTION_selectApp, data, reply, 0);
                    // Rethrows on this side any exception the service wrote with writeException;
                    // it also consumes the success marker, so later reads start at the result.
                    reply.readException();
                } finally {
                    // Both parcels come from the shared pool and must be recycled on every path,
                    // including a RemoteException thrown by transact.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isConnected() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isConnected, data, reply, 0);
                    reply.readException();
                    // Any non-zero int is read as true, and the service writes 1.
                    return (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Bundle getMySpinClientData() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getMySpinClientData, data, reply, 0);
                    reply.readException();
                    // A leading 0 means the service returned null; otherwise the bundle bytes
                    // follow directly.
                    return (0 != reply.readInt()) ? Bundle.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Bundle getClientConfig() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getClientConfig, data, reply, 0);
                    reply.readException();
                    return (0 != reply.readInt()) ? Bundle.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void callMethod(int methodId, Bundle methodBundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(methodId);
                    // Uses the same null encoding as the Stub side: a 1 followed by the bundle, or
                    // a bare 0.
                    if (methodBundle != null) { data.writeInt(1); methodBundle.writeToParcel(data, 0); } else { data.writeInt(0); }
                    remote.transact(TRANSACTION_callMethod, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Bundle callReturnMethod(int methodId, Bundle methodBundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(methodId);
                    if (methodBundle != null) { data.writeInt(1); methodBundle.writeToParcel(data, 0); } else { data.writeInt(0); }
                    remote.transact(TRANSACTION_callReturnMethod, data, reply, 0);
                    reply.readException();
                    // The reply is read only after readException succeeded, so an error from
                    // callReturnMethod surfaces as an exception rather than as a null bundle.
                    return (0 != reply.readInt()) ? Bundle.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void updateAppAttributes(Bundle appAttributes) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (appAttributes != null) { data.writeInt(1); appAttributes.writeToParcel(data, 0); } else { data.writeInt(0); }
                    remote.transact(TRANSACTION_updateAppAttributes, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onFrameUpdate(int screenId, int frameId, int dataSize, int id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(screenId);
                    data.writeInt(frameId);
                    data.writeInt(dataSize);
                    data.writeInt(id);
                    // Flag 1 is FLAG_ONEWAY: transact returns without waiting, so no exception or
                    // result from the service reaches the caller, and reply stays empty.
                    remote.transact(TRANSACTION_onFrameUpdate, data, reply, 1);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Interface token that Proxy writes and Stub checks on every call; both processes must use the
     * identical string.
     */
    String DESCRIPTOR = "com.bosch.myspin.serversdk.service.IMySpinService";
    /**
     * The codes are offsets from FIRST_CALL_TRANSACTION in method order, and the service and its
     * callers must number the calls the same way.
     */
    int TRANSACTION_selectApp = IBinder.FIRST_CALL_TRANSACTION + 0;
    int TRANSACTION_isConnected = IBinder.FIRST_CALL_TRANSACTION + 1;
    int TRANSACTION_getMySpinClientData = IBinder.FIRST_CALL_TRANSACTION + 2;
    int TRANSACTION_getClientConfig = IBinder.FIRST_CALL_TRANSACTION + 3;
    int TRANSACTION_callMethod = IBinder.FIRST_CALL_TRANSACTION + 4;
    int TRANSACTION_callReturnMethod = IBinder.FIRST_CALL_TRANSACTION + 5;
    int TRANSACTION_updateAppAttributes = IBinder.FIRST_CALL_TRANSACTION + 6;
    int TRANSACTION_onFrameUpdate = IBinder.FIRST_CALL_TRANSACTION + 7;
}
