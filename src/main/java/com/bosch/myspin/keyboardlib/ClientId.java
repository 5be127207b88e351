package com.bosch.myspin.keyboardlib;

import android.text.TextUtils;

/**
 * The combination of an {@link AppAttributes} <tt>client</tt> id and the process id (<tt>pid</tt>).
 */
public class ClientId {

    private final AppAttributes client;

    private final String clientKey;

    public ClientId(String appId, int pid) {
        // A null or empty app id is rejected. Pid 0 is allowed.
        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("client id must not be empty");
        }
        if (pid < 0) {
            throw new IllegalArgumentException("pid must be >= 0");
        }
        client = new AppAttributes(appId);
        // App id "com.example.app" with pid 1234 gives "com.example.app:1234". Equality and hash
        // use only this key.
        clientKey = appId + ":" + pid;
    }

    public AppAttributes getClient() {
        return client;
    }

    /**
     * The computed key used to identify the client.
     *
     * @return The key made of the client id and the pid.
     */
    public String getClientKey() {
        return clientKey;
    }

    @Override
    public boolean equals(Object obj) {
        // The same app in another process has a different key, so the two ids are not equal.
        return (obj instanceof ClientId) && getClientKey().equals(((ClientId) obj).getClientKey());
    }

    @Override
    public int hashCode() {
        return clientKey.hashCode();
    }

    @Override
    public String toString() {
        return "ClientId: {" + clientKey + "}";
    }
}
