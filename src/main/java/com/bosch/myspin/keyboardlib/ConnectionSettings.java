package com.bosch.myspin.keyboardlib;

import java.util.Map;

import org.slf4j.LoggerFactory;

public class ConnectionSettings {
    /**
     * Each constant is both the index into readStored's array and, as a decimal string, the
     * storage key. Slot 0 holds the default username, 1 the active username and 2 the active
     * password.
     */
    private static final int DEFAULT = 0;
    private static final int ACTIVE = 1;
    private static final int INITIAL_STATE = 2;

    static {
        LoggerFactory.getLogger("CredentialsHandler");
    }

    private final Credentials defaultCredentials;
    private final boolean enabled;
    private final KeyValueStore storage;

    private Credentials activeCredentials;
    private Map<ConfigKey, String> deviceInfo;

    public ConnectionSettings(String defaultUser, String defaultPassword, boolean enabled,
                              Map<ConfigKey, String> deviceInfo,
                              KeyValueStore store) {

        defaultCredentials = new Credentials(defaultUser, defaultPassword);
        this.enabled = enabled;
        this.storage = store;
        this.deviceInfo = deviceInfo;
        // This must run after defaultCredentials and storage are assigned, because restore
        // compares against the default username and reads the store.
        restore(enabled);
    }

    public ConnectionSettings(Credentials credentials, boolean enabled, Map<ConfigKey, String> deviceInfo,
                              KeyValueStore store) {
        // credentials must not be null; its username and password become the defaults.
        this(credentials.getUsername(), credentials.getPassword(), enabled, deviceInfo, store);
    }

    public Map<ConfigKey, String> getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * @return providing active credentials if any exist, if updated.
     *     the default credentials otherwise.
     */
    public Credentials getCredentials() {
        // A disabled instance always gets the defaults here.
        if (hasActiveCredentials()) {
            return activeCredentials;
        }
        return defaultCredentials;
    }

    /**
     * Delete current active credentials and reset them to default.
     */
    public synchronized void reset() {
        // If there are no active credentials (for example, when disabled), storage is left
        // untouched.
        if (hasActiveCredentials()) {
            activeCredentials = null;
            clearStorage();
        }
    }

    /**
     * @return true in case credentials were updated, false otherwise,
     *     if handler is not enabled this method will always return false
     */
    public boolean hasActiveCredentials() {
        return isEnabled() && activeCredentials != null;
    }

    /**
     * @return true in case there is a default credentials active
     *     and the feature is enabled, false otherwise
     */
    public boolean isDefaultActive() {
        return isEnabled() && activeCredentials == null;
    }

    /**
     * @return current state if functionality is enabled or disabled
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Sets credentials as new active credentials
     *     but only if functionality is enabled
     *
     * @param credentials new credentials to be used
     */
    public synchronized void updateCredentials(Credentials credentials) {
        if (isEnabled()) {
            // Saved first, then held in memory as a new Credentials built from the same values.
            // Slot 0 records which default username this login was saved against.
            save(credentials);
            activeCredentials = new Credentials(credentials.getUsername(), credentials.getPassword());
        }
    }

    /**
     * In case of enabled functionality tries to recover last active credentials
     * but may fallback (set null) to default credentials in case username
     * from storage does not match default assigned in constructor.
     *
     * @param enabled if feature is enabled, if not - it restore null that
     *     will result to default credentials when asked for credentials
     */
    private void restore(boolean enabled) {
        // Cleared first, so a disabled instance, an incomplete record or a mismatched record all
        // fall back to the defaults.
        this.activeCredentials = null;
        if (enabled) {
            final String[] stored = readStored();
            if (stored != null) {
                final String oldDefault = stored[DEFAULT];
                final String updatedUser = stored[ACTIVE];
                final String updatedPassword = stored[INITIAL_STATE];

                // A stored login only counts if it was saved against the current default username.
                // For example, slot 0 holding a while the default is b clears the store.
                if (oldDefault.equals(defaultCredentials.getUsername())) {
                    this.activeCredentials = new Credentials(updatedUser, updatedPassword);
                } else {
                    clearStorage();
                }
            }
        }
    }

    private String[] readStored() {
        final String defaultUsername = storage.getString(Integer.toString(DEFAULT), null);
        final String activeUsername = storage.getString(Integer.toString(ACTIVE), null);
        final String activePassword = storage.getString(Integer.toString(INITIAL_STATE), null);

        // All three slots must be present; if any one is missing, the whole record counts as
        // absent.
        if (defaultUsername == null || activeUsername == null || activePassword == null) {
            return null;
        } else {
            return new String[] {defaultUsername, activeUsername, activePassword};
        }
    }

    private void clearStorage() {
        storage.readValue(Integer.toString(DEFAULT));
        storage.readValue(Integer.toString(ACTIVE));
        storage.readValue(Integer.toString(INITIAL_STATE));
        storage.commit();
    }

    private void save(Credentials newLogin) {
        storage.putString(Integer.toString(DEFAULT), defaultCredentials.getUsername());
        storage.putString(Integer.toString(ACTIVE), newLogin.getUsername());
        storage.putString(Integer.toString(INITIAL_STATE), newLogin.getPassword());
        storage.commit();
    }
}
