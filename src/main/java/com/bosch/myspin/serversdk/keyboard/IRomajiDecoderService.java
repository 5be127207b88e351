/*
 * Binder IPC contract for a romaji decoder. A client obtains an IRomajiDecoderService from an
 * IBinder through Stub.asInterface: it gets the service object itself when that lives in the same
 * process, and otherwise a Proxy that marshals each call into a Parcel. The Proxy and
 * Stub.onTransact must agree on the transaction codes and on the order and types of every argument
 * and reply value; a change on one side alone corrupts the exchange. Each call carries the
 * interface token first, and each reply carries an exception header before any result.
 */
package com.bosch.myspin.serversdk.keyboard;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.bosch.myspin.serversdk.uielements.romajikeyboard.StrSegmentClause;
import com.bosch.myspin.serversdk.uielements.romajikeyboard.WnnWord;

import java.util.List;

/**
 * The Japanese romaji decoder of the launcher, for the car-screen keyboards: prediction, conversion of the composing
 * text into clauses and the candidates of a clause.
 */
public interface IRomajiDecoderService extends IInterface {
    /**
     * Server side: decodes incoming transactions and dispatches them to the abstract methods
     * implemented by the service.
     */
    public static abstract class Stub extends Binder implements IRomajiDecoderService {
        /**
         * This string is the interface token each Proxy call writes first and enforceInterface
         * checks. It is also the key under which attachInterface registers the local object.
         */
        private static final String DESCRIPTOR = "com.bosch.myspin.serversdk.keyboard.IRomajiDecoderService";

        public Stub() {
            // Registering here lets queryLocalInterface in the same process return this object, so
            // local callers skip parceling entirely.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder whose local interface is this service is used
         * directly. Any other binder is wrapped in a Proxy, so every call goes through transact.
         */
        public static IRomajiDecoderService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IRomajiDecoderService) {
                return (IRomajiDecoderService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // This answers the framework's query for the interface name, so it needs no token
                // check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_predict: {
                    data.enforceInterface(DESCRIPTOR);
                    // The four reads run left to right and so match the Proxy's write order:
                    // inputStr, resultStr, index, funcType.
                    boolean result = this.predict(data.readString(), data.readString(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    // The boolean travels as an int, 1 or 0; the Proxy treats any non-zero value
                    // as true.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_convert: {
                    data.enforceInterface(DESCRIPTOR);
                    // composingText must be read before delimiterList, mirroring the two
                    // writeStringList calls in the Proxy.
                    List<String> composingText = data.createStringArrayList();
                    List<String> delimiterList = data.createStringArrayList();
                    List<StrSegmentClause> result = this.convert(composingText, delimiterList, data.readInt());
                    reply.writeNoException();
                    // Each clause is written through its own writeToParcel; the Proxy rebuilds the
                    // list with StrSegmentClause.CREATOR.
                    reply.writeTypedList(result);
                    return true;
                }
                case TRANSACTION_makeCandidateListOf: {
                    data.enforceInterface(DESCRIPTOR);
                    // The call takes only the clause position and returns nothing, but the reply
                    // still carries the exception header that the Proxy reads.
                    this.makeCandidateListOf(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getNextCandidate: {
                    data.enforceInterface(DESCRIPTOR);
                    WnnWord result = this.getNextCandidate();
                    reply.writeNoException();
                    // The leading int flags whether a word follows: 1 means a parcelled word, 0 means null.
                    if (result != null) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE tells the parcelable it is being written
                        // as a method result.
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                default: {
                    // Codes not listed here fall back to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Client side: marshals each call into a parcel and sends it through the remote binder.
         */
        private static class Proxy implements IRomajiDecoderService {
            /**
             * This is the remote binder that every call is sent through; asBinder hands it back.
             */
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public boolean predict(String inputStr, String resultStr, int index, int funcType) throws RemoteException {
                // Parcels come from a pool; the finally block recycles both even when transact or
                // readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(inputStr);
                    _data.writeString(resultStr);
                    _data.writeInt(index);
                    _data.writeInt(funcType);
                    // Flags 0 make this a blocking call that waits for the reply.
                    mRemote.transact(Stub.TRANSACTION_predict, _data, _reply, 0);
                    // This rethrows an exception the service side reported; it must come before
                    // any reply value is read.
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<StrSegmentClause> convert(List<String> composingText, List<String> delimiterList, int funcId)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringList(composingText);
                    _data.writeStringList(delimiterList);
                    _data.writeInt(funcId);
                    mRemote.transact(Stub.TRANSACTION_convert, _data, _reply, 0);
                    _reply.readException();
                    // The clauses are rebuilt with the same CREATOR whose read order matches
                    // StrSegmentClause.writeToParcel.
                    return _reply.createTypedArrayList(StrSegmentClause.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void makeCandidateListOf(int clausePosition) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(clausePosition);
                    mRemote.transact(Stub.TRANSACTION_makeCandidateListOf, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public WnnWord getNextCandidate() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getNextCandidate, _data, _reply, 0);
                    _reply.readException();
                    // This mirrors the Stub's leading int: non-zero means a WnnWord follows, 0
                    // means the result is null.
                    return _reply.readInt() != 0 ? WnnWord.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Codes start at FIRST_CALL_TRANSACTION and count up by one. Both processes must use the
         * same numbering, so reordering changes which method a call lands in.
         */
        static final int TRANSACTION_predict = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_convert = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_makeCandidateListOf = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getNextCandidate = IBinder.FIRST_CALL_TRANSACTION + 3;
    }

    boolean predict(String inputStr, String resultStr, int index, int funcType) throws RemoteException;

    List<StrSegmentClause> convert(List<String> composingText, List<String> delimiterList, int funcId)
            throws RemoteException;

    void makeCandidateListOf(int clausePosition) throws RemoteException;

    /**
     * There is no argument, so which candidate comes next depends only on state held inside the
     * implementing service.
     */
    WnnWord getNextCandidate() throws RemoteException;
}
