/*
 * Carries keyboard-control calls across an Android Binder connection between two processes. A
 * caller gets an implementation from Stub.asInterface, which returns either the local Stub object
 * itself or a Proxy wrapping a remote binder. Each Proxy method writes the interface token and its
 * arguments into a Parcel and sends them under a fixed transaction code. The receiving Stub's
 * onTransact switches on that code, checks the token, reads the arguments back in the same order
 * and calls the matching abstract method on its subclass. Every call except updateConfig is sent
 * one-way, so the caller neither waits nor sees remote errors, while updateConfig waits for a
 * reply and rethrows any remote exception.
 */
package com.bosch.myspin.keyboardlib;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.MotionEvent;

/**
 * Defines an interface which is used to communicate
 * between the My Spin service and provided clients.
 */
public interface MySpinServiceClient extends IInterface {
    /**
     * Each method below is sent by Proxy and dispatched by Stub.onTransact; adding one needs a new
     * transaction code, a case in onTransact and a Proxy method that writes arguments in the order
     * that case reads them.
     */
    void setTheme(int theme) throws RemoteException;
    void setInputMode(int mode) throws RemoteException;
    /**
     * Any of the four arrays may be null; Parcel encodes a null array with a negative length, and
     * createIntArray on the receiving side turns that back into null.
     */
    void setKeyLayout(int[] topLayout, int[] middleLayout, int[] bottomLayout, int[] bottomRightLayout, int leftRowNumber) throws RemoteException;
    void setFullscreen(boolean on) throws RemoteException;
    void onConnectionStateChanged(boolean connected) throws RemoteException;
    void updateConfig(Bundle keyboardSettingsBundle, Bundle keyboardSizeBundle) throws RemoteException;
    void sendData(int dataType, byte[] valueBuffer) throws RemoteException;
    void setOptions(Bundle optionsBundle) throws RemoteException;
    void reset() throws RemoteException;
    void sendMotionEvent(MotionEvent event) throws RemoteException;
    void disconnect() throws RemoteException;

    /**
     * Receiving side of the connection: a subclass supplies the interface methods, and onTransact
     * unpacks incoming transactions addressed to this binder and routes them to those methods.
     */
    abstract class Stub extends Binder implements MySpinServiceClient {

        /** Construct the stub and attach it to the interface. */
        public Stub() {
            // Registering the descriptor lets queryLocalInterface find this object, so asInterface
            // in the same process returns it directly instead of wrapping it in a Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into a MySpinServiceClient interface, generating a proxy
         * if needed.
         */
        public static MySpinServiceClient asInterface(IBinder obj) {
            // A null binder yields null rather than a Proxy, so callers must check the result.
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface returns non-null only for a binder living in this process
            // attached under the same descriptor; the instanceof check also rejects a different
            // interface type registered under that name.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof MySpinServiceClient))) {
                return ((MySpinServiceClient) iin);
            }
            // The binder belongs to another process, so every call must be marshalled into Parcels
            // through a Proxy.
            return new Proxy(obj);
        }

        /** Returns the fallback implementation used when a transaction is not handled by the remote side. */
        public static MySpinServiceClient getDefaultImpl() {
            // Proxy methods consult this only after transact returns false, meaning the remote
            // side did not handle the code; when it is null the one-way calls simply return.
            return Proxy.sDefaultImpl;
        }

        /**
         * Returns the native binder object (Stub) the method has been called from.
         * @see IInterface#asBinder()
         */
        @Override
        public IBinder asBinder() {
            // A local Stub is its own binder, and this is the object handed to other processes.
            return this;
        }

        /** @see Binder#onTransact(int, Parcel, Parcel, int) */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Every case except INTERFACE_TRANSACTION first calls enforceInterface, which checks
            // the token written by Proxy and throws if it names another interface, before any
            // argument is read.
            switch (code) {
                // Standard query for the interface name, answered without a token check because
                // the request carries no arguments.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_setTheme: {
                    data.enforceInterface(DESCRIPTOR);

                    setTheme(data.readInt());
                    return true;
                }
                case TRANSACTION_setInputMode: {
                    data.enforceInterface(DESCRIPTOR);

                    setInputMode(data.readInt());
                    return true;
                }
                case TRANSACTION_setKeyLayout: {
                    data.enforceInterface(DESCRIPTOR);

                    // The four arrays and the count must be read in exactly the order
                    // Proxy.setKeyLayout writes them, since a Parcel is read sequentially and
                    // carries no field names.
                    final int[] topLayout = data.createIntArray();
                    final int[] middleLayout = data.createIntArray();
                    final int[] bottomLayout = data.createIntArray();
                    final int[] bottomRightLayout = data.createIntArray();
                    final int leftRowNumber = data.readInt();

                    setKeyLayout(topLayout, middleLayout, bottomLayout, bottomRightLayout, leftRowNumber);
                    return true;
                }
                case TRANSACTION_setFullscreen: {
                    data.enforceInterface(DESCRIPTOR);
                    // Booleans travel as ints; the Proxy writes 1 or 0, and any non-zero value is
                    // read as true.
                    boolean on = (0 != data.readInt());

                    setFullscreen(on);
                    return true;
                }
                case TRANSACTION_onConnectionStateChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean connected = (0 != data.readInt());

                    onConnectionStateChanged(connected);
                    return true;
                }
                case TRANSACTION_updateConfig: {
                    data.enforceInterface(DESCRIPTOR);

                    Bundle keyboardSettingsBundle = null;
                    // Each Bundle is preceded by a presence flag: 0 means the sender passed null,
                    // so nothing more is read for it and the argument stays null; otherwise the
                    // Bundle's data follows immediately.
                    if (0 != data.readInt()) {
                        keyboardSettingsBundle = Bundle.CREATOR.createFromParcel(data);
                    }

                    Bundle keyboardSizeBundle = null;
                    if (0 != data.readInt()) {
                        keyboardSizeBundle = Bundle.CREATOR.createFromParcel(data);
                    }

                    updateConfig(keyboardSettingsBundle, keyboardSizeBundle);
                    // updateConfig is the only two-way call, so it must write the no-exception
                    // header that Proxy.updateConfig consumes with readException.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendMotionEvent: {
                    data.enforceInterface(DESCRIPTOR);

                    MotionEvent event = null;
                    // Same presence-flag convention as the Bundles, so a null event arrives as a
                    // null argument rather than a failure.
                    if (0 != data.readInt()) {
                        event = MotionEvent.CREATOR.createFromParcel(data);
                    }

                    sendMotionEvent(event);
                    return true;
                }
                case TRANSACTION_sendData: {
                    data.enforceInterface(DESCRIPTOR);
                    final int dataType = data.readInt();
                    // createByteArray returns null when the sender wrote a null array, so
                    // valueBuffer may be null here.
                    final byte[] valueBuffer = data.createByteArray();

                    sendData(dataType, valueBuffer);
                    return true;
                }
                case TRANSACTION_setOptions: {
                    data.enforceInterface(DESCRIPTOR);

                    Bundle optionsBundle = null;
                    if (0 != data.readInt()) {
                        optionsBundle = Bundle.CREATOR.createFromParcel(data);
                    }

                    setOptions(optionsBundle);
                    return true;
                }
                case TRANSACTION_reset: {
                    data.enforceInterface(DESCRIPTOR);

                    reset();
                    return true;
                }
                case TRANSACTION_disconnect: {
                    data.enforceInterface(DESCRIPTOR);

                    disconnect();
                    return true;
                }
            }
            // Unknown codes go to Binder's own handling, which returns false for codes it does not
            // know; the calling Proxy then sees false from transact and may use getDefaultImpl.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Interface proxy class implementation.
         */
        private static class Proxy implements MySpinServiceClient {
            /**
             * Process-wide fallback shared by all Proxy instances and returned by
             * Stub.getDefaultImpl; it is reached only when the remote binder reports a transaction
             * as unhandled.
             */
            public static MySpinServiceClient sDefaultImpl;
            /**
             * Binder of the other process; every call is sent through it, and asBinder hands it
             * back so the same remote object can be passed on.
             */
            private final IBinder      mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Set keyboard theme to use
             */
            @Override
            public void setTheme(int theme) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    // The token must come first in every request, because Stub.onTransact verifies
                    // it before reading any argument.
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(theme);
                    // Flag 1 is IBinder.FLAG_ONEWAY: no reply parcel and no waiting. Only a false
                    // result from transact together with a registered fallback reaches the next
                    // line.
                    if (mRemote.transact(Stub.TRANSACTION_setTheme, data, null, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().setTheme(theme);
                } finally {
                    // Recycling in finally returns the pooled Parcel even when transact throws,
                    // for example after the remote process has died.
                    data.recycle();
                }
            }

            /**
             * Set the input mode.
             */
            @Override
            public void setInputMode(int mode) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(mode);
                    if (mRemote.transact(Stub.TRANSACTION_setInputMode, data, null, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().setInputMode(mode);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Use a custom keyboard layout, consisting of different key codes. The layout has to be provided as
             * integer arrays for the key code of the letters in each row. The integer arrays have to be assigned
             * to the according keyboard row.
             * @param topLayout         key layout of the top row
             * @param middleLayout      key layout of the middle row
             * @param bottomLayout      key layout of the bottom row
             * @param bottomRightLayout key layout of the bottom right row
             * @param leftRowNumber     number of keys in the left column
             */
            @Override
            public void setKeyLayout(int[] topLayout,
                                     int[] middleLayout,
                                     int[] bottomLayout,
                                     int[] bottomRightLayout,
                                     int leftRowNumber) throws RemoteException {
                final Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The write order here is the wire format that Stub.onTransact reads back;
                    // reordering one side alone shifts every later value.
                    data.writeIntArray(topLayout);
                    data.writeIntArray(middleLayout);
                    data.writeIntArray(bottomLayout);
                    data.writeIntArray(bottomRightLayout);
                    data.writeInt(leftRowNumber);
                    if (mRemote.transact(Stub.TRANSACTION_setKeyLayout, data, null, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().setKeyLayout(topLayout, middleLayout, bottomLayout, bottomRightLayout, leftRowNumber);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Enable/disable the full screen mode of the service keyboard.
             */
            @Override public void setFullscreen(boolean on) throws RemoteException {
                final Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Encoded as 1 or 0 because onTransact decodes it with readInt and compares
                    // against zero.
                    data.writeInt(on ? 1 : 0);
                    if (mRemote.transact(Stub.TRANSACTION_setFullscreen, data, null, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().setFullscreen(on);
                } finally {
                    data.recycle();
                }
            }

            @Override public void onConnectionStateChanged(boolean connected) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(connected ? 1 : 0);
                    if (mRemote.transact(Stub.TRANSACTION_onConnectionStateChanged, data, null, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().onConnectionStateChanged(connected);
                } finally {
                    data.recycle();
                }
            }

            @Override public void updateConfig(Bundle keyboardSettingsBundle,
                                               Bundle keyboardSizeBundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                // A reply Parcel is needed only here, since updateConfig is the one call made
                // synchronously.
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    // Write a 1 flag then the Bundle, or a lone 0 for null; the Stub reads the
                    // flag to decide whether a Bundle follows. Settings must precede size to match
                    // the receiving order.
                    if (null != keyboardSettingsBundle) {
                        data.writeInt(1);
                        keyboardSettingsBundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    if (null != keyboardSizeBundle) {
                        data.writeInt(1);
                        keyboardSizeBundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // Flag 0 makes this a blocking call. If the remote did not handle it and a
                    // fallback exists, the fallback runs and the reply is never read; otherwise
                    // the reply header is parsed below.
                    if (!mRemote.transact(Stub.TRANSACTION_updateConfig, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().updateConfig(keyboardSettingsBundle, keyboardSizeBundle);
                        return;
                    }
                    // Rethrows an exception the remote side recorded in the reply; after
                    // writeNoException on the Stub side it returns quietly.
                    reply.readException();
                } finally {
                    // Both pooled parcels are released whichever path was taken, including the
                    // fallback return inside the try block.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override public void sendMotionEvent(MotionEvent event) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    if (null != event) {
                        data.writeInt(1);
                        event.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // As a one-way call, a failure while the receiving side handles the event is
                    // not reported back to this caller.
                    if (mRemote.transact(Stub.TRANSACTION_sendMotionEvent, data, null, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().sendMotionEvent(event);
                } finally {
                    data.recycle();
                }
            }

            @Override public void sendData(int dataType, byte[] valueBuffer)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    data.writeInt(dataType);
                    // writeByteArray accepts null and encodes it so that createByteArray on the
                    // Stub side yields null.
                    data.writeByteArray(valueBuffer);

                    if (mRemote.transact(Stub.TRANSACTION_sendData, data, null, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().sendData(dataType, valueBuffer);
                } finally {
                    data.recycle();
                }
            }

            @Override public void setOptions(Bundle optionsBundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    if (null != optionsBundle) {
                        data.writeInt(1);
                        optionsBundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    if (mRemote.transact(Stub.TRANSACTION_setOptions, data, null, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().setOptions(optionsBundle);
                } finally {
                    data.recycle();
                }
            }

            @Override public void reset() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The request carries only the interface token, which is still required for
                    // enforceInterface on the receiving side to pass.
                    if (mRemote.transact(Stub.TRANSACTION_reset, data, null, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().reset();
                } finally {
                    data.recycle();
                }
            }

            @Override public void disconnect() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (mRemote.transact(Stub.TRANSACTION_disconnect, data, null, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().disconnect();
                } finally {
                    data.recycle();
                }
            }
        }
    }

    /** Identifies this interface. */
    static final String DESCRIPTOR = "com.bosch.myspin.serversdk.service.IMySpinServiceClient";

    // Transaction codes for methods
    static final int TRANSACTION_setInputMode               = (IBinder.FIRST_CALL_TRANSACTION + 0);
    /**
     * Transaction codes are offsets from FIRST_CALL_TRANSACTION and are the only thing identifying
     * a call on the wire; both processes must agree on every value and each must stay unique. They
     * do not follow the order in which the methods are declared, so do not renumber them by
     * position.
     */
    static final int TRANSACTION_onConnectionStateChanged   = (IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_updateConfig               = (IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_setKeyLayout               = (IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_disconnect                 = (IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_reset                      = (IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_setTheme                   = (IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_setFullscreen              = (IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_sendMotionEvent            = (IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANSACTION_sendData                   = (IBinder.FIRST_CALL_TRANSACTION + 9);
    static final int TRANSACTION_setOptions                 = (IBinder.FIRST_CALL_TRANSACTION + 10);

}
