package com.bosch.myspin.keyboardlib;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * The {@link SpinServiceConnection} class monitors the state of a bound application service.
 *
 * @see android.app.Service
 */
public abstract class SpinServiceConnection implements ServiceConnection {

    /**
     * Call if the service is connected.
     *
     * @param className Name of the service
     * @param service   {@link ServiceProxy} of the service
     */
    public abstract void onConnected(final ComponentName className, final ServiceProxy service);

    /**
     * Call after the Service is connected.
     *
     * @param className of the connected {@link android.app.Service}
     * @param service   {@link IBinder} of the connected Service
     */
    @Override
    public final void onServiceConnected(final ComponentName className, final IBinder service) {
        // Final, so subclasses get connections only through onConnected; the raw binder is wrapped
        // first.
        MySpinServiceAidl spinService = MySpinServiceAidl.Stub.asInterface(service);
        // A new proxy is built for every connection, so a reconnect hands over a different object.
        onConnected(className, new ServiceProxy(spinService, className) {
        });
    }
}
