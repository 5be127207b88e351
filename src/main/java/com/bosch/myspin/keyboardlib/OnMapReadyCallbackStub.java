/*
 * Binder stub that receives map-ready calls for the IOnMapReadyCallback descriptor and passes a
 * map delegate to onMapReady.
 */
package com.bosch.myspin.keyboardlib;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class OnMapReadyCallbackStub extends BinderStub implements MapReadyCallback {
    public OnMapReadyCallbackStub() {
        super("com.google.android.gms.maps.internal.IOnMapReadyCallback");
    }

    @Override
    protected final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        // Only transaction code 1 is handled; any other code returns false without reading the
        // parcel.
        if (i != 1) {
            return false;
        }
        IBinder binder = parcel.readStrongBinder();
        MapDelegate mapDelegate;
        if (binder == null) {
            mapDelegate = null;
        } else {
            // An object in the same process is used directly, a remote binder is wrapped in
            // MapDelegateProxy, and a null binder passes null.
            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            mapDelegate = localInterface instanceof MapDelegate ? (MapDelegate) localInterface : new MapDelegateProxy(binder);
        }
        onMapReady(mapDelegate);
        parcel2.writeNoException();
        return true;
    }
}
