package com.bosch.myspin.keyboardlib.utils;

import android.content.Intent;

/**
 * Utility methods for creating service specific intents.
 */
public final class KeyboardIntentBuilder {
    /**
     * Contract for KeyboardIntentBuilder.intentProvider, specific intent providers.
     */
    public interface IntentProvider {
        /**
         * Builds a intent to start a service.
         * @return Intent intent which cen be used to start a service
         */
        Intent getServiceIntent();
    }

    /**
     * Null until a provider is set, and getRomajiServiceIntent returns null in that case.
     */
    private static IntentProvider intentProvider;

    /**
     * Builds a intent to start a romaji keyboard service.
     * @return Intent intent which cen be used to start a romaji keyboard service
     */
    public static Intent getRomajiServiceIntent() {
        // Copied to a local so a concurrent setIntentProvider cannot turn the value null between
        // the check and the call.
        final IntentProvider provider = intentProvider;
        if (provider != null) {
            return provider.getServiceIntent();
        }
        // Callers must handle null: no provider means no intent can be built.
        return null;
    }

    /**
     * Specify intent provider to be used to build a intent.
     * @param provider
     *            intent provider to be used to build a intent
     */
    public static void setIntentProvider(final IntentProvider provider) {
        // Replaces any earlier provider; passing null turns intent building off again.
        intentProvider = provider;
    }
}
