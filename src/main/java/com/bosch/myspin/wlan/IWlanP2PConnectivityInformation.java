/*
 * Defines a binder interface through which a client reads the WLAN-P2P connectivity state,
 * registers or unregisters a listener binder, and asks the service to refresh or reset. Stub is
 * the receiving side: onTransact decodes each transaction code and calls the abstract method a
 * subclass implements. Proxy is the calling side: it writes the interface token and arguments into
 * a Parcel and sends them over the remote binder. getState is the only call that waits for a
 * reply; the other four go out with FLAG_ONEWAY, so the caller does not block and gets no result
 * or error back.
 */
package com.bosch.myspin.wlan;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * The IWlanP2PConnectivityInformation interface provides a method to deliver the current state of the WlanP2PConnectivityService
 */
public interface IWlanP2PConnectivityInformation extends IInterface {
    public static abstract class Stub extends Binder implements com.bosch.myspin.wlan.IWlanP2PConnectivityInformation {
        /**
         * Returns null for a null binder. It returns the local Stub itself when
         * queryLocalInterface finds it under DESCRIPTOR in this process, so calls run directly.
         * Otherwise it returns a new Proxy that marshals every call through the binder.
         */
        public static IWlanP2PConnectivityInformation asInterface(IBinder obj) {
            if ((obj==null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin!=null)&&(iin instanceof IWlanP2PConnectivityInformation))) {
                return ((IWlanP2PConnectivityInformation)iin);
            }
            return new com.bosch.myspin.wlan.IWlanP2PConnectivityInformation.Stub.Proxy(obj);
        }
        @Override public IBinder asBinder() {
            return this;
        }
        /**
         * Each case must read the data Parcel in the same order the Proxy wrote it; codes not
         * listed here go to Binder's own handling.
         */
        @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code)
            {
                case INTERFACE_TRANSACTION:
                {
                    // Answers the framework's query for which interface descriptor this binder
                    // implements.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getState:
                {
                    // enforceInterface compares the token written by writeInterfaceToken with
                    // DESCRIPTOR and throws SecurityException on a mismatch.
                    data.enforceInterface(DESCRIPTOR);
                    com.bosch.myspin.wlan.ConnectivityState _result = this.getState();
                    // Reply layout: exception header, then a presence marker, then the parcelled
                    // state only when the marker is 1; Proxy.getState reads exactly this layout
                    // back.
                    reply.writeNoException();
                    if ((_result!=null)) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE marks the written object as a return value
                        // rather than an argument.
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }
                    else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // The Proxy sends this code oneway with a null reply Parcel, so nothing is written
                // back here.
                case TRANSACTION_registerListener:
                {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _arg0;
                    _arg0 = data.readStrongBinder();
                    this.registerListener(_arg0);
                    return true;
                }
                case TRANSACTION_unregisterListener:
                {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _arg0;
                    _arg0 = data.readStrongBinder();
                    this.unregisterListener(_arg0);
                    return true;
                }
                // Oneway as well; no reply is written.
                case TRANSACTION_refresh:
                {
                    data.enforceInterface(DESCRIPTOR);
                    this.refresh();
                    return true;
                }
                case TRANSACTION_reset:
                {
                    data.enforceInterface(DESCRIPTOR);
                    this.reset();
                    return true;
                }
                default:
                {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }
        private static class Proxy implements com.bosch.myspin.wlan.IWlanP2PConnectivityInformation {
            private IBinder mRemote;
            /**
             * Holds the remote binder that every method transacts on; asBinder hands it back
             * unchanged.
             */
            Proxy(IBinder remote) {
                mRemote = remote;
            }
            @Override public IBinder asBinder() {
                return mRemote;
            }
            /** <b>Only part of the WLAN-P2P state information.</b><br>
             * Getter for possible values see {@link com.bosch.myspin.wlan.ConnectivityState ConnectivityState}<br><br>
             * For the complete set of information, refer {@link #registerListener(IBinder) registerListener}
             * @return The current state of the WLAN-P2P connectivity. In case of invalid state, null is returned.
             */@Override public com.bosch.myspin.wlan.ConnectivityState getState() throws android.os.RemoteException
            {
                // Both parcels come from the Parcel pool and are recycled in finally, also when
                // transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                com.bosch.myspin.wlan.ConnectivityState _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this a blocking call that returns only once the service has
                    // filled the reply.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getState, _data, _reply, 0);
                    // transact returns false when the remote side did not handle the code. In that
                    // case a non-null sDefaultImpl answers instead. Without one, execution
                    // continues and reads the reply as usual.
                    if (!_status) {
                        if (getDefaultImpl() != null) {
                            return getDefaultImpl().getState();
                        }
                    }
                    // readException rethrows an exception the service reported in the reply
                    // header, before any payload is read.
                    _reply.readException();
                    // Example: marker 0 yields null; marker 1 makes CREATOR rebuild the state from
                    // the rest of the reply.
                    if ((0!=_reply.readInt())) {
                        _result = com.bosch.myspin.wlan.ConnectivityState.CREATOR.createFromParcel(_reply);
                    }
                    else {
                        _result = null;
                    }
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            /** Register to get notified about modifications of the WLAN-P2P connectivity information.<br>
             * The listener can be unregistered via
             * {@link #unregisterListener(IBinder) unregisterListener}.
             * @param listener The listener to be informed about any update of the WLAN-P2P connectivity information
             */@Override public void registerListener(android.os.IBinder listener) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeStrongBinder sends the listener's binder object, so the service
                    // receives a reference it can transact on later.
                    _data.writeStrongBinder(listener);
                    // FLAG_ONEWAY with a null reply returns as soon as the transaction is
                    // dispatched, so the service may not have processed the registration yet when
                    // this method returns.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_registerListener, _data, null, FLAG_ONEWAY);
                    if (!_status) {
                        if (getDefaultImpl() != null) {
                            getDefaultImpl().registerListener(listener);
                            return;
                        }
                    }
                }
                finally {
                    _data.recycle();
                }
            }
            /**
             * Unregister the listener from getting notified about modifications of the WLAN-P2P connectivity
             * information.
             * @param listener The listener to be removed from the list of those being call back about any update of
             * the WLAN-P2P connectivity information
             */@Override public void unregisterListener(android.os.IBinder listener) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(listener);
                    // Also oneway, so the caller cannot tell from the return whether the listener
                    // was found and removed.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_unregisterListener, _data, null, FLAG_ONEWAY);
                    if (!_status) {
                        if (getDefaultImpl() != null) {
                            getDefaultImpl().unregisterListener(listener);
                            return;
                        }
                    }
                }
                finally {
                    _data.recycle();
                }
            }
            /**
             * Refresh the WLAN-P2P connectivity information.
             */@Override public void refresh() throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Oneway; any result of the refresh reaches the caller only through other
                    // calls such as getState.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_refresh, _data, null, FLAG_ONEWAY);
                    if (!_status) {
                        if (getDefaultImpl() != null) {
                            getDefaultImpl().refresh();
                            return;
                        }
                    }
                }
                finally {
                    _data.recycle();
                }
            }
            /** <b>Resets the WLAN-P2P connectivity.</b>
             */@Override public void reset() throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Oneway like refresh; the method returns without waiting for the reset to
                    // run.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_reset, _data, null, FLAG_ONEWAY);
                    if (!_status) {
                        if (getDefaultImpl() != null) {
                            getDefaultImpl().reset();
                            return;
                        }
                    }
                }
                finally {
                    _data.recycle();
                }
            }
            /**
             * Shared by every Proxy of this interface. It stays null unless code sets it; when
             * set, calls whose transact returns false are routed to it.
             */
            public static IWlanP2PConnectivityInformation sDefaultImpl;
        }
        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION in declaration order. Stub and Proxy must
         * use the same values, or a call is dispatched to the wrong method or to none.
         */
        static final int TRANSACTION_getState = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_registerListener = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_unregisterListener = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_refresh = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_reset = (IBinder.FIRST_CALL_TRANSACTION + 4);
        /**
         * attachInterface registers this object under DESCRIPTOR, which is what lets asInterface
         * return it directly to callers in the same process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IWlanP2PConnectivityInformation getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }
    /**
     * Serves both as the interface token written into every call and as the key for
     * queryLocalInterface; both sides must use the identical string.
     */
    public static final String DESCRIPTOR = "com.bosch.myspin.wlan.IWlanP2PConnectivityInformation";
    abstract public ConnectivityState getState() throws RemoteException;
    abstract public void registerListener(IBinder listener) throws RemoteException;
    abstract public void unregisterListener(IBinder listener) throws RemoteException;
    abstract public void refresh() throws RemoteException;
    abstract public void reset() throws RemoteException;
}
