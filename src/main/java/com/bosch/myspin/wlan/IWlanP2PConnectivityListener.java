/*
 * Defines a callback binder that reports connectivity state changes and start/stop notices to
 * whoever implements it. The implementer subclasses Stub, whose onTransact decodes each code and
 * calls onStateChanged, onStarted or onStopped. Code holding such a binder wraps it with
 * asInterface and calls through Proxy, which parcels the arguments and transacts. Unlike the
 * information interface, all three calls here are synchronous: each Proxy method waits for the
 * reply and rethrows any exception reported in it.
 */
package com.bosch.myspin.wlan;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The IWlanP2PConnectivityListener interface provides methods to deliver the state of the
 * WlanP2PConnectivityService
 */
public interface IWlanP2PConnectivityListener extends IInterface {
    public static abstract class Stub extends Binder implements com.bosch.myspin.wlan.IWlanP2PConnectivityListener {
        /**
         * attachInterface lets asInterface hand this object back directly to callers in the same
         * process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }
        /**
         * Returns null for null, the local Stub when it is registered under DESCRIPTOR in this
         * process, and otherwise a Proxy that marshals calls through the binder.
         */
        public static IWlanP2PConnectivityListener asInterface(IBinder obj) {
            if ((obj==null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin!=null)&&(iin instanceof IWlanP2PConnectivityListener))) {
                return ((IWlanP2PConnectivityListener)iin);
            }
            return new com.bosch.myspin.wlan.IWlanP2PConnectivityListener.Stub.Proxy(obj);
        }
        public static IWlanP2PConnectivityListener getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
        @Override public IBinder asBinder() {
            return this;
        }
        /**
         * Each case reads the data in the order Proxy wrote it and writes a reply header, because
         * the Proxy methods wait for a reply and read it.
         */
        @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code)
            {
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onStateChanged:
                {
                    data.enforceInterface(DESCRIPTOR);
                    com.bosch.myspin.wlan.ConnectivityState _arg0;
                    // Reads the presence marker written by Proxy.onStateChanged: 0 passes null to
                    // onStateChanged, and any other value rebuilds the state through CREATOR.
                    if ((0!=data.readInt())) {
                        _arg0 = com.bosch.myspin.wlan.ConnectivityState.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg0 = null;
                    }
                    this.onStateChanged(_arg0);
                    // The reply header is written only after the handler has run, so the caller's
                    // readException returns once the callback has finished.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onStarted:
                {
                    data.enforceInterface(DESCRIPTOR);
                    this.onStarted();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onStopped:
                {
                    data.enforceInterface(DESCRIPTOR);
                    this.onStopped();
                    reply.writeNoException();
                    return true;
                }
                default:
                {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }
        private static class Proxy implements IWlanP2PConnectivityListener {
            private IBinder mRemote;
            Proxy(IBinder remote) {
                mRemote = remote;
            }
            @Override public IBinder asBinder() {
                return mRemote;
            }
            /* Inform listeners about a changed WLAN-P2P connectivity state
             * Possible values see {@link com.bosch.myspin.wlan.ConnectivityState ConnectivityState}
             */@Override public void onStateChanged(com.bosch.myspin.wlan.ConnectivityState state) throws android.os.RemoteException
            {
                // Both parcels are taken from the pool and recycled in finally, whatever path the
                // method takes.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes marker 1 followed by the state, or marker 0 for null; this is the
                    // layout the Stub case reads.
                    if ((state!=null)) {
                        _data.writeInt(1);
                        // Flags 0 because the state is written as an argument, not a return value.
                        state.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    // Flags 0 make the call block until the listener's Stub has run onStateChanged
                    // and replied.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onStateChanged, _data, _reply, 0);
                    // On an unhandled transaction, a non-null sDefaultImpl receives the same call
                    // instead; without one, the reply is still read.
                    if (!_status) {
                        if (getDefaultImpl() != null) {
                            getDefaultImpl().onStateChanged(state);
                            return;
                        }
                    }
                    // Rethrows an exception that the listener side reported in the reply header.
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override public void onStarted() throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Carries no arguments beyond the interface token, but still waits for the
                    // reply like onStateChanged.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onStarted, _data, _reply, 0);
                    if (!_status) {
                        if (getDefaultImpl() != null) {
                            getDefaultImpl().onStarted();
                            return;
                        }
                    }
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override public void onStopped() throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onStopped, _data, _reply, 0);
                    if (!_status) {
                        if (getDefaultImpl() != null) {
                            getDefaultImpl().onStopped();
                            return;
                        }
                    }
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            /**
             * Shared by every Proxy; null unless code sets it, and used only when transact returns
             * false.
             */
            public static IWlanP2PConnectivityListener sDefaultImpl;
        }
        /**
         * Codes follow declaration order from FIRST_CALL_TRANSACTION; both ends must agree on them
         * for dispatch to reach the right method.
         */
        static final int TRANSACTION_onStateChanged = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onStarted = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onStopped = (IBinder.FIRST_CALL_TRANSACTION + 2);
    }
    /**
     * Written as the interface token on every call and checked by enforceInterface, so both sides
     * need the identical string.
     */
    public static final String DESCRIPTOR = "com.bosch.myspin.wlan.IWlanP2PConnectivityListener";
    abstract public void onStateChanged(ConnectivityState state) throws RemoteException;
    abstract public void onStarted() throws RemoteException;
    abstract public void onStopped() throws RemoteException;
}
