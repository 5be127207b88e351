package com.bosch.myspin.disconnected;

/**
 * The AssetResources class wraps all needed raw resource IDs of resources defined
 * by the Android resource system (aapt).
 */
public final class AssetResources {
    public static final int eulaConfig = R.raw.eula_config;
    public static final int privacyConfig = R.raw.privacy_config;
}
