/*
 * Singleton, created on first use, that answers feature questions by reading the bool, integer and
 * string-array resources of the application context. Every getter reads its resource again on each
 * call, so nothing is cached apart from the Resources object. The first call to getInstance needs
 * MySpinApplication.getAppContext() to return a context, and the Resources taken from it are kept
 * for the life of the process.
 */
package com.bosch.myspin.keyboardlib;

import android.content.res.Resources;

import com.bosch.myspin.disconnected.MySpinApplication;
import com.bosch.myspin.disconnected.R;

/**
 * The features of this build of the launcher app, read from the bool, integer and array resources of
 * the app (res/values/phone_flags.xml).
 */
public final class FeatureFlags {

    /**
     * Created by the first getInstance call and never replaced afterwards.
     */
    private static FeatureFlags instance;

    private final Resources resources;

    private FeatureFlags(final Resources resources) {
        this.resources = resources;
    }

    /**
     * Synchronized so that two threads racing on the first call cannot create two instances.
     */
    public static synchronized FeatureFlags getInstance() {
        if (instance == null) {
            instance = new FeatureFlags(MySpinApplication.getAppContext().getResources());
        }
        return instance;
    }

    public boolean isBlockScreenInfoEnabled() {
        return resources.getBoolean(R.bool.featureBlockScreenInfo);
    }

    /** The voice and data collection feature, which asks for the privacy consent during setup. */
    public boolean isFeatureEnabled() {
        // Despite its general name, this getter reads only the voice and data collection flag.
        return resources.getBoolean(R.bool.featureVoiceDataCollection);
    }

    public boolean isPrivacyFeatureAvailable() {
        return resources.getBoolean(R.bool.featurePrivacy);
    }

    public boolean isAlternateLayoutFeature() {
        return resources.getBoolean(R.bool.featureAlternateLayout);
    }

    public boolean isWhitelistSelectionEnabled() {
        return resources.getBoolean(R.bool.featureWhitelistSelection);
    }

    public boolean isCameraEnabled() {
        return resources.getBoolean(R.bool.featureCamera);
    }

    public boolean isWlanEnabled() {
        return resources.getBoolean(R.bool.featureWlan);
    }

    public boolean isWlanP2pSupported() {
        return resources.getBoolean(R.bool.featureWlanP2p);
    }

    public boolean isVehicleFinderEnabled() {
        return resources.getBoolean(R.bool.featureVehicleFinder);
    }

    public boolean isVehicleNotificationSupported() {
        return resources.getBoolean(R.bool.featureVehicleNotification);
    }

    public boolean isNewsFeatureEnabled() {
        return resources.getBoolean(R.bool.featureNews);
    }

    public boolean isNewsEnabledInChina() {
        // A flag separate from the general news flag. Callers that need the China case have to
        // check this one as well.
        return resources.getBoolean(R.bool.featureNewsInChina);
    }

    public boolean isDisconnectedPageEnabled() {
        return resources.getBoolean(R.bool.featureDisconnectedPage);
    }

    public boolean isExtendedFeatureEnabled() {
        return resources.getBoolean(R.bool.featureExtended);
    }

    public boolean isExtendedInfoEnabled() {
        return resources.getBoolean(R.bool.featureExtendedInfo);
    }

    public boolean isVoiceControlSupported() {
        return resources.getBoolean(R.bool.featureVoiceControl);
    }

    public boolean isA2dpTargetSwitchingSupported() {
        return resources.getBoolean(R.bool.featureA2dpTargetSwitching);
    }

    /** Stored version codes below this one reset the prompts and availabilities on start. */
    public int getUpgradeThreshold() {
        // Read as an integer resource on every call. For example, with a value of 120, a stored
        // code of 119 triggers the reset and 120 does not.
        return resources.getInteger(R.integer.upgradeThreshold);
    }

    /** Codes of the keyboards that the settings offer. */
    public String[] getSupportedKeyboards() {
        // Read from the array resource on each call.
        return resources.getStringArray(R.array.supportedKeyboards);
    }
}
