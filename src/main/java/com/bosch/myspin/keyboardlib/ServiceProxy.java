/*
 * Holds a bound service's AIDL interface and its component name for subclasses. The
 * package-private constructor limits subclasses to this package.
 */
package com.bosch.myspin.keyboardlib;

import android.content.ComponentName;

/**
 * A bound mySPIN service with the name of its component, as handed to
 * {@link SpinServiceConnection#onConnected(ComponentName, ServiceProxy)}.
 */
public abstract class ServiceProxy {
    protected final MySpinServiceAidl service;
    protected final ComponentName componentName;

    ServiceProxy(MySpinServiceAidl service, ComponentName componentName) {
        this.service = service;
        this.componentName = componentName;
    }
}
