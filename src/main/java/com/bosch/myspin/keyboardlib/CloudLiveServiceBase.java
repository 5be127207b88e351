/*
 * Base for a live service that is bound to a CloudService between activate and deactivate.
 * activate stores the service and fills the shared RequestInformation with the device's platform,
 * OS release and language, the SDK version, and the host app's package name and version.
 * Subclasses call checkActivated before work that needs the service.
 */
package com.bosch.myspin.keyboardlib;

import android.content.pm.PackageManager;
import android.os.Build;

import com.bosch.softtec.cloud.client.sdk.myspin.common.Language;
import com.bosch.softtec.cloud.client.sdk.myspin.common.Region;

import java.util.Locale;

/**
 * A live service of the cloud service: it runs while it is activated, and describes this client in
 * the header of its requests.
 */
public abstract class CloudLiveServiceBase implements Feature {
    protected CloudService cloudService;
    protected RequestInformation request = new RequestInformation();
    /**
     * The customer of the whitelist that this client asks for.
     */
    protected String platformVersion = "";
    protected String launcherId;
    protected String launcherVersion;
    protected Region regionSetting;

    public void activate(CloudService cloudService) {
        this.cloudService = cloudService;
        request.setPlatform(Platform.ANDROID);
        request.setPlatformVersion(Build.VERSION.RELEASE);
        // The language is read once here, so a later change of the default locale reaches requests
        // only after the next activate.
        request.setLanguageCode(getLanguage().getIsoCode());
        request.setCloudSdkVersion(cloudService.getVersion());
        // The customer id comes from platformVersion, which is empty unless a subclass sets it
        // before activate.
        request.setCustomerId(platformVersion);
        launcherId = cloudService.getContext().getPackageName();
        try {
            launcherVersion = cloudService.getContext().getPackageManager().getPackageInfo(launcherId, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package leaves the version null, and that null is still put into the
            // request below.
            launcherVersion = null;
        }
        request.setLauncherId(launcherId);
        request.setLauncherVersion(launcherVersion);
    }

    public void deactivate() {
        // Only the service reference is dropped; the request keeps the values written by activate.
        cloudService = null;
    }

    protected void checkActivated() throws IllegalStateException {
        if (cloudService == null) {
            throw new IllegalStateException("The live service is not activated.");
        }
    }

    /**
     * @return the language of the device, in which the service asks for its texts
     */
    protected Language getLanguage() {
        return new Language(Locale.getDefault().getLanguage());
    }
}
