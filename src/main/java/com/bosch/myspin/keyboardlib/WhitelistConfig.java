package com.bosch.myspin.keyboardlib;

/**
 * A configuration class which needs to be used to enable the secure whitelist feature.
 */
public class WhitelistConfig implements FeatureListener {

    /**
     * Internal flag if the whitelist is enabled or disabled
     */
    private boolean enabled;

    /**
     * @return true if the whitelist is enabled
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * @param enabled enables or disables the whitelist
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Key of the whitelist storage
     */
    private byte[] storageKey;

    /**
     * Returns the stored array itself. Changes made by the caller also change this configuration.
     */
    public byte[] getStorageKey() {
        return storageKey;
    }
    /**
     * Path which is used to save the whitelist
     */
    private String storagePath;

    public String getStoragePath() {
        return storagePath;
    }
    /**
     * Value used to identify the integrated file for the whitelist
     */
    private String assetIdentifier;

    public String getAssetIdentifier() {
        return assetIdentifier;
    }
    /**
     * Android version
     */
    private String androidVersion;

    public String getAndroidVersion() {
        return androidVersion;
    }

    /**
     * Verifies that this configuration is fully set up so that it can be used to initialize the secure whitelist.
     * @throws InvalidServiceConfigException if the configuration contains invalid values or is not complete
     */
    public void validate() throws InvalidServiceConfigException {
        // Fields are checked in order, and the first missing one is reported. Strings made only of
        // whitespace count as missing, and so does an empty key.
        if ((storageKey == null) || (storageKey.length == 0)) {
            throw new InvalidServiceConfigException("The storage key must be provided.");
        }
        if ((storagePath == null) || (storagePath.trim().isEmpty())) {
            throw new InvalidServiceConfigException("A storage path for the whitelist must be provided.");
        }
        if (assetIdentifier == null || assetIdentifier.trim().isEmpty()) {
            throw new InvalidServiceConfigException("An identifier for the asset of"
                    + " the integrated whitelist must be provided.");
        }
        if (androidVersion == null || androidVersion.trim().isEmpty()) {
            throw new InvalidServiceConfigException("The android version must be provided.");
        }

    }

    /**
     * Configuration for the secure whitelist.
     * @param secureWhitelistKey key of the whitelist storage
     * @param secureWhitelistPath path which is used to save the whitelist
     * @param assetIdentifier value used to identify the integrated file for the whitelist
     * @param androidVersion Android version
     */
    public WhitelistConfig(byte[] secureWhitelistKey,
                           String secureWhitelistPath, String assetIdentifier,
                           String androidVersion) {
        this.storageKey = secureWhitelistKey;
        this.storagePath = secureWhitelistPath;
        this.assetIdentifier = assetIdentifier;
        this.androidVersion = androidVersion;
    }
    /**
     * Leaves every field null, so validate fails until the values are set in some other way.
     */
    @Deprecated
    public WhitelistConfig() {}
}
