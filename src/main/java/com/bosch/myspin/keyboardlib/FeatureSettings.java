/*
 * Fixed answers about which features the app offers. Every method returns a constant, and the
 * China variants let callers handle that region on its own. Of the shown pairs, only analytics
 * differs: it is on in general and off in China.
 */
package com.bosch.myspin.keyboardlib;

/**
 * The features that this app offers, in general and in China.
 */
public final class FeatureSettings {

    /**
     * Created eagerly when the class loads. The private constructor prevents any other instance.
     */
    private static final FeatureSettings INSTANCE = new FeatureSettings();

    public static FeatureSettings getInstance() {
        return INSTANCE;
    }

    public boolean isNavigationSupported() {
        return true;
    }

    public boolean isNavigationSupportedInChina() {
        return true;
    }

    public boolean isAnalyticsSupported() {
        return true;
    }

    public boolean isAnalyticsSupportedInChina() {
        return false;
    }

    public boolean isRecordStoreSupported() {
        return true;
    }

    public boolean isRecordStoreSupportedInChina() {
        return true;
    }

    public boolean isAppAutoStartEnabled() {
        return true;
    }

    public boolean isEmbeddedNavigationEnabled() {
        return true;
    }

    private FeatureSettings() {
    }
}
