package com.bosch.myspin.keyboardlib;

import android.os.Build;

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

    public void activate(CloudService cloudService) {
        this.cloudService = cloudService;
        request.setPlatform(Platform.ANDROID);
        request.setPlatformVersion(Build.VERSION.RELEASE);
        request.setLanguageCode(getLanguage2());
        request.setCloudSdkVersion(cloudService.getVersion());
    }

    public void deactivate() {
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
    protected String getLanguage2() {
        return Locale.getDefault().getLanguage();
    }
}
