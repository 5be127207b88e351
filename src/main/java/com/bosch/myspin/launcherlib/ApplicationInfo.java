package com.bosch.myspin.launcherlib;

import com.bosch.myspin.keyboardlib.WebAppInfo;

/**
 * This class describes an application with its package name, activity name and version.
 */
public class ApplicationInfo extends WebAppInfo {

    /**
     * Constructor.
     */
    public ApplicationInfo(final String activityName, final String packageName, final String category,
                           final String version) {
        // Adds no state; everything is kept by WebAppInfo in the order activity, package,
        // category, version.
        super(activityName, packageName, category, version);
    }

}
