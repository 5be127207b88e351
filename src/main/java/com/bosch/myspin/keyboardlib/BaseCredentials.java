/*
 * Holds login data (user name, password, two required flags, a key store and extra headers keyed
 * by ConfigKey) and checks that it is complete. Subclasses implement copy(). The copy constructor
 * gives each copy its own header map but shares the same KeyStore object. validate() throws
 * BaseKeyboardException at the first missing item, checking in a fixed order.
 */
package com.bosch.myspin.keyboardlib;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseCredentials {
    private Boolean communicationEnabled;
    private Map<ConfigKey, String> headers;
    private KeyStore keyStore;
    private Boolean genericUser;
    private String password;
    private String username;

    /**
     * Only the header map is created here. Both Boolean flags stay null until their setters run,
     * and validate rejects them while null.
     */
    public BaseCredentials() {
        this.headers = new HashMap();
    }

    public abstract BaseCredentials copy();

    public BaseCredentials(BaseCredentials baseCredentials) {
        this.username = baseCredentials.getUsername();
        this.password = baseCredentials.getPassword();
        // Both flags are read through unboxing getters, so the source must have them set before it
        // is copied.
        this.genericUser = baseCredentials.isGenericUser();
        this.communicationEnabled = baseCredentials.isCommunicationEnabled();
        this.keyStore = baseCredentials.getKeyStore();
        // The header map is rebuilt entry by entry, so changes to one copy's map do not reach the
        // other. A null source map leaves this map null.
        if (baseCredentials.headers != null) {
            this.headers = new HashMap();
            for (Map.Entry<ConfigKey, String> entry : baseCredentials.getHeaders().entrySet()) {
                this.headers.put(entry.getKey(), entry.getValue());
            }
        }
    }

    public Map<ConfigKey, String> getHeaders() {
        return this.headers;
    }

    public KeyStore getKeyStore() {
        return this.keyStore;
    }

    public String getPassword() {
        return this.password;
    }

    public String getUsername() {
        return this.username;
    }

    public boolean isCommunicationEnabled() {
        return this.communicationEnabled.booleanValue();
    }

    public boolean isGenericUser() {
        return this.genericUser.booleanValue();
    }

    /**
     * Stores the given map itself, so later changes by the caller show up here.
     */
    public void setHeaders(Map<ConfigKey, String> map) {
        this.headers = map;
    }

    public void setCommunicationEnabled(boolean communicationEnabled) {
        this.communicationEnabled = Boolean.valueOf(communicationEnabled);
    }

    public void setGenericUser(boolean genericUser) {
        this.genericUser = Boolean.valueOf(genericUser);
    }

    public void setKeyStore(KeyStore keyStore) {
        this.keyStore = keyStore;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Checks run in this order: user name, password, generic-user flag, communication flag, key
     * store. With a user name set but an empty password, the password message is thrown and the
     * flags are never examined.
     */
    public void validate() throws BaseKeyboardException {
        String user = this.username;
        if (user == null || user.isEmpty()) {
            throw new BaseKeyboardException("Missing or empty username.");
        }
        String pass = this.password;
        if (pass == null || pass.isEmpty()) {
            throw new BaseKeyboardException("Missing or empty password.");
        } else if (this.genericUser == null) {
            throw new BaseKeyboardException("isGenericUser not specified.");
        } else if (this.communicationEnabled == null) {
            throw new BaseKeyboardException("communicationEnabled not specified.");
        } else {
            try {
                KeyStore store = this.keyStore;
                // A key store holding zero entries counts as missing. A KeyStoreException from
                // size() is reported with the same message.
                if (store == null || store.size() == 0) {
                    throw new BaseKeyboardException("Missing or empty keystore.");
                }
            } catch (KeyStoreException e) {
                throw new BaseKeyboardException("Missing or empty keystore.");
            }
        }
    }
}
