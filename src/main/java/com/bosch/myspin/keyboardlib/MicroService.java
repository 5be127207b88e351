/*
 * Base for the clients of the cloud micro-services: the constructor resolves the service base URL
 * once and keeps it for subclasses, and getDeviceId gives the id under which this app's install
 * registers.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;

import java.io.IOException;

import com.bosch.myspin.disconnected.R;

/**
 * A client of the cloud's HTTP micro-services; their base URL is the setting
 * {@code cloud_microservices_url} (res/values/cloud.xml), overridden by the shared preferences
 * "cloud_settings" (key "microservices_url").
 */
public abstract class MicroService {
    protected final String serviceConfig;

    protected MicroService(Context context) {
        // Read only when the object is built; a later change to the preference reaches only new
        // instances.
        serviceConfig = context.getSharedPreferences("cloud_settings", Context.MODE_PRIVATE)
                .getString("microservices_url", context.getString(R.string.cloud_microservices_url));
    }

    /**
     * @return the id of this device for this app, under which it registers with the micro-services
     * @throws IOException if the device's id cannot be read
     */
    public static String getDeviceId(Context context) throws IOException {
        // The package name goes in with the context, so the id is tied to this app and not only to
        // the device.
        return DeviceInfo.hashDeviceId(context.getPackageName(), context);
    }
}
