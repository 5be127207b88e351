package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.os.Bundle;

import java.util.Objects;

/**
 * Represents a registered headunit application.
 * <p>
 * Instances keep the client, its settings, the SDK version and the screen id and
 * apply the app attributes passed in a {@link Bundle}.
 */
public final class RegisteredApp {

    private final MySpinServiceClient frameRateProvider;
    private final ClientId client;
    private final AppAttributes clientSettings;
    private final String sdkVersion;

    private int screenId;

    /**
     * This default of 1.5 is restored whenever null attributes are applied.
     */
    private float scaleFactor = 1.5f;

    /**
     * Null means no scaled density was provided, so getDensity computes one.
     */
    private Float scaledDensity;

    private Bundle appAttributes;

    /**
     * Instantiates a new RegisteredApp.
     *
     * @param frameRateProvider the service client
     * @param client            the ClientIds
     * @param sdkVersion        the SDK version number
     */
    public RegisteredApp(MySpinServiceClient frameRateProvider, ClientId client,
                         int sdkVersion) {

        this.client = client;

        this.frameRateProvider = frameRateProvider;
        this.sdkVersion = DensityCalculator.formatVersion(sdkVersion);

        // This is the client's own settings object, and setAttributeBundle changes it in place.
        clientSettings = client.getClient();
    }

    /**
     * Returns the settings of the client, taken from it in the constructor.
     *
     * @return the client settings
     */
    public AppAttributes getAppAttributes() {
        return clientSettings;
    }

    /**
     * Get frame rate provider
     *
     * @return frame rate provider
     */
    public MySpinServiceClient getClient() {
        return this.frameRateProvider;
    }

    /**
     * Returns the head unit application associated to this instance.
     *
     * @return the head unit application associated to this instance.
     */
    public ClientId getClientId() {
        return client;
    }

    /**
     * Returns the scaled density from the app attributes, or else the screen density
     * scaled by the scale factor and the given width relative to 424.
     *
     * @return the density to use
     */
    public float getDensity(Context context, int width) {
        // Example: density 3.0, scale factor 1.5 and width 848 give 3.0 / (1.5 * 848 / 424) = 1.0.
        return scaledDensity != null ? scaledDensity
                : DensityCalculator.getDisplayMetrics(context).density / (scaleFactor * width / 424.0F);
    }

    public int getScreenId() {
        return screenId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        RegisteredApp that = (RegisteredApp) o;
        // Equality and hashCode use only the client. The screen id and attributes are ignored.
        return Objects.equals(client, that.client);
    }

    /**
     * @return the SDK version
     */
    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setAttributeBundle(Bundle appAttributes) {
        this.appAttributes = appAttributes;
        if (appAttributes != null) {
            scaleFactor = appAttributes.getFloat("com.bosch.myspin.KEY_SCALE_FACTOR", 1.5F);
            // Bundle.getFloat returns 0 for a missing key, so presence is checked first to keep
            // null meaning "not provided".
            if (appAttributes.containsKey("com.bosch.myspin.KEY_MY_SPIN_SCALED_DENSITY")) {
                scaledDensity = appAttributes.getFloat("com.bosch.myspin.KEY_MY_SPIN_SCALED_DENSITY");
            } else {
                scaledDensity = null;
            }

            // Missing keys give null and clear these settings.
            clientSettings.setAlias(appAttributes.getString("com.bosch.myspin.KEY_WHITELIST_APP_ID"));
            clientSettings.setVirtualContainerApp(appAttributes.getString("com.bosch.myspin.KEY_VIRTUAL_APP_CLASS_NAME"));
            clientSettings.setHtmlContainerApp(appAttributes.getString("com.bosch.myspin.KEY_HTML_CONTAINER_APP_CLASS_NAME"));

            // A missing key sets screen 0. A null bundle leaves the screen id unchanged.
            screenId = appAttributes.getInt("com.bosch.myspin.KEY_SCREEN_ID", 0);
            Logger2.logInfo(Logger2.LogCategory.DynamicFrameSize, "MySpinAppClient/setting screenId from app attributes to " + screenId);
        } else {
            scaleFactor = 1.5F;
            scaledDensity = null;
            clientSettings.setAlias(null);
            clientSettings.setVirtualContainerApp(null);
            clientSettings.setHtmlContainerApp(null);
        }
    }

    void setScreenId(int screenId) {
        this.screenId = screenId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(client);
    }

    @Override
    public String toString() {
        return "ClientName: " + (client) + " SDK version: " + sdkVersion + " screenId: " + screenId;
    }
}
