/*
 * Holds one raw resource ID, taken from the generated R.raw.faq_config entry.
 */
package com.bosch.myspin.disconnected;

/**
 * The RawResources class wraps all needed raw resource IDs of resources defined
 * by the Android resource system (aapt).
 */
public final class RawResources {
    public static final int config = R.raw.faq_config;
}
