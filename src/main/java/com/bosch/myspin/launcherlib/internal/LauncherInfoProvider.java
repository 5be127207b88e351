/*
 * Answers NavigationAppSource queries about the head unit and the software versions. It reads
 * LauncherPreferences, the CloudService singleton, integer app resources and the current launcher
 * session. Numeric versions are wrapped in the inner Version class, which formats them for
 * getVersionString. The context given at construction is used for every lookup.
 */
package com.bosch.myspin.launcherlib.internal;

import android.content.Context;
import android.content.res.Resources;

import com.bosch.myspin.keyboardlib.CloudService;
import com.bosch.myspin.keyboardlib.NavigationAppSource;
import com.bosch.myspin.launcherlib.ColorIds;
import com.bosch.myspin.launcherlib.ConfigurationInfo;
import com.bosch.myspin.launcherlib.MySpinLauncher;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Provides information about the IVI.
 */
class LauncherInfoProvider implements NavigationAppSource {

    private Context context;

    LauncherInfoProvider(Context context) {
        this.context = context;
    }

    @Override
    public String getIviExtendedVersion() {
        LauncherPreferences prefs = LauncherPreferences.getInstance(context);
        String info1, info2, info3, info4;
        String ivi = prefs.getIviMainmicroVersion();
        // A missing value, which the preferences return as "", becomes "-"; when all four are
        // missing the method returns "" rather than "- / - / - / -".
        info1 = "".equals(ivi) ? "-" : ivi;

        ivi = prefs.getIviSubmicroVersion();
        info2 = "".equals(ivi) ? "-" : ivi;

        ivi = prefs.getIviCansignalVersion();
        info3 = "".equals(ivi) ? "-" : ivi;

        ivi = prefs.getIviInfotainmentName();
        info4 = "".equals(ivi) ? "-" : ivi;

        String extendedVersion = info1 + " / " + info2 + " / " + info3 + " / " + info4;
        return "- / - / - / -".equals(extendedVersion) ? "" : extendedVersion;
    }

    @Override
    public ConfigurationInfo.Option getCloudServiceVersion() {
        // The free-form version string from the cloud service is parsed by Version's regex
        // constructor.
        return new LauncherInfoProvider.Version(CloudService.getInstance().getVersion());
    }

    @Override
    public String getCloudServiceInfo() {
        return CloudService.getInstance().getInfo();
    }

    @Override
    public ConfigurationInfo.Option getLauncherVersion() {
        Resources resources = context.getResources();
        // The four parts are read as integer resources, and toString drops a trailing zero patch
        // and build.
        return new LauncherInfoProvider.Version(
                resources.getInteger(ColorIds.versionMajor), resources.getInteger(ColorIds.versionMinor),
                resources.getInteger(ColorIds.versionPatch), resources.getInteger(ColorIds.versionBuild));
    }

    @Override
    public ConfigurationInfo.Option getSdkVersion() {
        // Fixed SDK version; getVersionString gives "2.11" followed by an underscore and the
        // suffix, because patch and build are zero.
        return new LauncherInfoProvider.Version(2, 11, 0, 0, "bf6c2fc65");
    }

    @Override
    public String getIviProtocolVersion() {
        return LauncherPreferences.getInstance(context).getIviProtocolVersion();
    }

    @Override
    public String getSessionIdentifier() {
        return MySpinLauncher.getInstance().requireLauncher().getSession().getIdentifier();
    }

    private class Version implements ConfigurationInfo.Option {

        private int major;
        private int minor;
        private int patch;
        private int build;
        private String suffix;

        Version(String cloudServiceVersionString) {

            // Takes the first four runs of digits as major, minor, patch and build: "v1.2.3-b4.5"
            // gives 1, 2, 3, 4, and levels with no match stay 0. A digit run too large for an int
            // makes Integer.valueOf throw NumberFormatException.
            Matcher m = Pattern.compile("(\\d+)").matcher(cloudServiceVersionString);
            final int MAX_NR_LEVELS = 4;
            int[] nr = {0, 0, 0, 0};
            for (int i = 0; m.find() && i < MAX_NR_LEVELS; i++) {
                    /* group() returns the input subsequence matched by the previous match */
                nr[i] = Integer.valueOf(m.group(0));
            }

            major = nr[0];
            minor = nr[1];
            patch = nr[2];
            build = nr[3];
        }

        public int getBuild() {
            return build;
        }

        public int getMajor() {
            return major;
        }

        public int getPatch() {
            return patch;
        }

        public int getMinor() {
            return minor;
        }

        @Override
        public String toString() {

            String stringVersion = getMajor() + "." + getMinor();

            if (getPatch() != 0 || getBuild() != 0) {
                stringVersion += "." + getPatch();
            }

            if (getBuild() != 0) {
                stringVersion += "." + getBuild();
            }

            return stringVersion;

        }

        Version(int major, int minor, int patch, int build) {
            this.major = major;
            this.minor = minor;
            this.patch = patch;
            this.build = build;
        }

        Version(int major, int minor, int patch, int build, String suffix) {
            this.major = major;
            this.minor = minor;
            this.patch = patch;
            this.build = build;
            this.suffix = suffix;
        }

        @Override
        public String getVersionString() {
            // The suffix is appended only when it is non-null and not blank.
            return toString() + ((suffix!= null && !suffix.trim().isEmpty() ? "_" + suffix : ""));
        }
    }

}
