/*
 * AIDL-style Binder interface with one one-way call, sendEvent, that passes an AnalyticsEvent
 * across processes. asInterface returns the local stub when the binder lives in the same process
 * and otherwise wraps it in a proxy. The proxy writes the interface token, a presence flag and the
 * parcelled event. The stub's onTransact reads them back in that order before calling its own
 * sendEvent.
 */
package com.bosch.myspin.serverimpl.service.analytics;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAnalyticsEventService extends IInterface {
    void sendEvent(AnalyticsEvent event) throws RemoteException;

    abstract class AnalyticsEventServiceStub extends Binder implements IAnalyticsEventService {
        public AnalyticsEventServiceStub() {
            // Registers this object under the descriptor so that queryLocalInterface returns the
            // stub itself, which lets asInterface skip the proxy in-process.
            attachInterface(this, "com.bosch.myspin.serverimpl.service.analytics.IAnalyticsEventService");
        }

        public static IAnalyticsEventService asInterface(IBinder obj) {
            if(obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.bosch.myspin.serverimpl.service.analytics.IAnalyticsEventService");
                // Example: the binder of a service running in another process has no local
                // interface here, so calls go through the proxy and are parcelled.
                return iin != null && iin instanceof IAnalyticsEventService?(IAnalyticsEventService)iin:new AnalyticsEventServiceStub.AnalyticsEventServiceProxy(obj);
            }
        }

        public static IAnalyticsEventService getDefaultImpl() {
            return AnalyticsEventServiceStub.AnalyticsEventServiceProxy.defaultImpl;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                // The first call is sendEvent. A leading int of 0 means a null event; otherwise the
                // event's parcel follows.
                case IBinder.FIRST_CALL_TRANSACTION:
                    // Throws SecurityException if the caller's token does not match this
                    // descriptor, rejecting parcels written for another interface.
                    data.enforceInterface("com.bosch.myspin.serverimpl.service.analytics.IAnalyticsEventService");
                    AnalyticsEvent event;
                    if(0 != data.readInt()) {
                        event = AnalyticsEvent.CREATOR.createFromParcel(data);
                    } else {
                        event = null;
                    }

                    // No reply is written: the proxy sends with FLAG_ONEWAY and a null reply
                    // parcel.
                    this.sendEvent(event);
                    return true;
                // The standard descriptor query, answered with the descriptor.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.bosch.myspin.serverimpl.service.analytics.IAnalyticsEventService");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class AnalyticsEventServiceProxy implements IAnalyticsEventService {
            private IBinder remote;
            public static IAnalyticsEventService defaultImpl;

            AnalyticsEventServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void sendEvent(AnalyticsEvent event) throws RemoteException {
                // Taken from the Parcel pool and handed back by recycle in the finally block, even
                // when writing the event throws.
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.bosch.myspin.serverimpl.service.analytics.IAnalyticsEventService");
                    if(event != null) {
                        _data.writeInt(1);
                        event.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    // one-way call; fall back to the default implementation if the transaction was not delivered
                    if(!this.remote.transact(IBinder.FIRST_CALL_TRANSACTION, _data, null, IBinder.FLAG_ONEWAY) && AnalyticsEventServiceStub.getDefaultImpl() != null) {
                        AnalyticsEventServiceStub.getDefaultImpl().sendEvent(event);
                        return;
                    }
                } finally {
                    _data.recycle();
                }

            }
        }
    }
}
