/*
 * Holds shared configuration values: the application context, a client id, a name and a
 * BaseCredentials target that subclasses fill in. The copy constructor shares the context and the
 * strings and gives the copy target.copy(). validate throws IllegalStateException when a client id
 * or the target is missing.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;

/**
 * The configuration of the cloud service: the app's context and client id, and the connection
 * configuration (hosts, account, key store, device headers) that it builds.
 */
public abstract class AbstractCopyable {
    private final Context context;
    private String clientId;
    private String name;
    protected BaseCredentials target;

    public AbstractCopyable(Context context) {
        // Keeps only the application context, so holding this object does not keep an activity
        // alive; a null context throws here.
        this.context = context.getApplicationContext();
    }

    public AbstractCopyable(AbstractCopyable source) {
        this.context = source.context;
        this.clientId = source.clientId;
        this.name = source.name;
        // The copy gets the result of target.copy(), and a null target stays null.
        this.target = source.target == null ? null : source.target.copy();
    }

    public abstract AbstractCopyable copy();

    public Context getContext() {
        return context;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BaseCredentials getConnectionConfig() {
        return target;
    }

    public void validate() throws IllegalStateException {
        // An empty client id counts as missing, just like null.
        if (context == null || clientId == null || clientId.isEmpty()) {
            throw new IllegalStateException("The cloud configuration needs a context and a client id.");
        }
        if (target == null) {
            throw new IllegalStateException("The cloud configuration has no connection configuration.");
        }
    }
}
